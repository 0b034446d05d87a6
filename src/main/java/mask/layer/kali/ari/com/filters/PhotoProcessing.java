package mask.layer.kali.ari.com.filters;

import android.graphics.Bitmap;

import mask.layer.kali.ari.com.filters.filter.util.AndroidUtils;

/**
 * Preset photo looks and an HDR-style tone mapping, computed in plain Java on the pixels. Each
 * call returns a new ARGB_8888 bitmap and leaves the given one unchanged; alpha is kept.
 */
public class PhotoProcessing {

    /**
     * Applies the preset look with the given index: 1 Instafix (auto levels), 2 Ansel (contrasty
     * black and white), 3 Testino (punchy, warm), 4 XPro (cross-processed), 5 Retro (faded,
     * yellowed), 8 Cyano (cyanotype blue), 9 Georgia (soft, bright, warm), 10 Sahara (dusty,
     * sandy). Any other index returns the bitmap itself.
     */
    public static Bitmap filterPhoto(Bitmap bitmap, int index) {
        int[] px = AndroidUtils.bitmapToIntArray(bitmap);
        switch (index) {
            case 1:
                autoLevels(px);
                saturate(px, 1.1f);
                break;
            case 2:
                saturate(px, 0);
                apply(px, curve(0.6f, 0, 255, 1), null, null);
                break;
            case 3:
                apply(px, curve(0.5f, 0, 255, 1.1f), curve(0.5f, 0, 255, 1), curve(0.5f, 0, 255, 0.9f));
                saturate(px, 1.3f);
                break;
            case 4:
                apply(px, curve(0.6f, 0, 255, 1), curve(0.4f, 0, 255, 1), curve(0, 40, 215, 1));
                saturate(px, 1.1f);
                break;
            case 5:
                saturate(px, 0.7f);
                apply(px, curve(0, 30, 230, 1.1f), curve(0, 30, 230, 1.05f), curve(0, 30, 230, 0.85f));
                break;
            case 8:
                saturate(px, 0);
                apply(px, curve(0, 0, 140, 1), curve(0, 40, 230, 1), curve(0, 80, 255, 1));
                break;
            case 9:
                apply(px, curve(-0.1f, 20, 255, 1.3f), curve(-0.1f, 10, 250, 1.25f), curve(-0.1f, 0, 240, 1.2f));
                saturate(px, 0.9f);
                break;
            case 10:
                saturate(px, 0.65f);
                apply(px, curve(0, 25, 240, 1.1f), curve(0, 25, 235, 1), curve(0, 20, 215, 0.85f));
                break;
            default:
                return bitmap;
        }
        return toBitmap(px, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * HDR-style tone mapping: the local mean brightness, taken over a square of the given radius
     * in pixels, is compressed towards the middle tones while each pixel's difference from that
     * mean (its local detail) is doubled; the colours are then scaled by the saturation factor
     * (1 keeps them).
     */
    public static Bitmap filterPhotoHDR(Bitmap bitmap, float radius, float saturation) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = AndroidUtils.bitmapToIntArray(bitmap);
        float[] lum = new float[px.length];
        long[] integral = new long[(w + 1) * (h + 1)];
        for (int y = 0; y < h; y++) {
            long row = 0;
            for (int x = 0; x < w; x++) {
                lum[y * w + x] = luminance(px[y * w + x]);
                row += Math.round(lum[y * w + x]);
                integral[(y + 1) * (w + 1) + x + 1] = integral[y * (w + 1) + x + 1] + row;
            }
        }
        int r = Math.max(1, Math.round(radius));
        for (int y = 0; y < h; y++) {
            int y0 = Math.max(0, y - r), y1 = Math.min(h, y + r + 1);
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(0, x - r), x1 = Math.min(w, x + r + 1);
                long sum = integral[y1 * (w + 1) + x1] - integral[y0 * (w + 1) + x1]
                        - integral[y1 * (w + 1) + x0] + integral[y0 * (w + 1) + x0];
                float mean = (float) sum / ((x1 - x0) * (y1 - y0));
                float l = lum[y * w + x];
                float mapped = 255f * (float) Math.pow(mean / 255f, 0.75) + 2 * (l - mean);
                float k = l > 0 ? mapped / l : 0;
                int p = px[y * w + x];
                float rr = ((p >> 16) & 0xFF) * k, gg = ((p >> 8) & 0xFF) * k, bb = (p & 0xFF) * k;
                if (l == 0) {
                    rr = gg = bb = mapped;
                }
                px[y * w + x] = (p & 0xFF000000) | clamp(rr) << 16 | clamp(gg) << 8 | clamp(bb);
            }
        }
        saturate(px, saturation);
        return toBitmap(px, w, h);
    }

    /**
     * A tone table: an S-curve of the given strength (negative flattens), the output range
     * squeezed into black..white, then a gamma (above 1 brightens).
     */
    private static int[] curve(float sCurve, int black, int white, float gamma) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            double x = i / 255.0;
            x = x - sCurve * Math.sin(2 * Math.PI * x) / (2 * Math.PI);
            x = Math.pow(Math.max(0, Math.min(1, x)), 1 / gamma);
            table[i] = clamp((float) (black + x * (white - black)));
        }
        return table;
    }

    /**
     * Passes each channel through its table; null tables take the red one.
     */
    private static void apply(int[] px, int[] red, int[] green, int[] blue) {
        green = green == null ? red : green;
        blue = blue == null ? red : blue;
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            px[i] = (p & 0xFF000000) | red[(p >> 16) & 0xFF] << 16 | green[(p >> 8) & 0xFF] << 8 | blue[p & 0xFF];
        }
    }

    /**
     * Stretches the luminance range between its 0.5% and 99.5% points to the full 0..255.
     */
    private static void autoLevels(int[] px) {
        int[] histogram = new int[256];
        for (int p : px) {
            histogram[Math.round(luminance(p))]++;
        }
        int low = 0, high = 255, seen = 0, cut = px.length / 200;
        while (low < 255 && seen + histogram[low] <= cut) {
            seen += histogram[low++];
        }
        seen = 0;
        while (high > 0 && seen + histogram[high] <= cut) {
            seen += histogram[high--];
        }
        if (high <= low) {
            return;
        }
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = clamp((i - low) * 255f / (high - low));
        }
        apply(px, table, null, null);
    }

    /**
     * Moves each colour away from (factor above 1) or towards (below 1) its own grey; 0 gives
     * grey.
     */
    private static void saturate(int[] px, float factor) {
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            float l = luminance(p);
            px[i] = (p & 0xFF000000)
                    | clamp(l + (((p >> 16) & 0xFF) - l) * factor) << 16
                    | clamp(l + (((p >> 8) & 0xFF) - l) * factor) << 8
                    | clamp(l + ((p & 0xFF) - l) * factor);
        }
    }

    private static float luminance(int p) {
        return 0.299f * ((p >> 16) & 0xFF) + 0.587f * ((p >> 8) & 0xFF) + 0.114f * (p & 0xFF);
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : (v > 255 ? 255 : Math.round(v));
    }

    private static Bitmap toBitmap(int[] px, int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }
}
