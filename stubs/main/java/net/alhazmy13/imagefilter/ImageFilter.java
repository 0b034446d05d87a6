// Stand-in for the alhazmy13 ImageFilter library, which no registry here serves: the effects
// RenderUtil names, each a plain version of what its name says, computed in Java on the
// bitmap's pixels. The result is a new ARGB_8888 bitmap; the source is left as it is.
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;

public final class ImageFilter {

    public enum Filter { GRAY, OIL, PIXELATE, TV, BLOCK, OLD, SHARPEN, LIGHT, HDR, SKETCH, GOTHAM, MOTION_BLUR }

    private ImageFilter() {
    }

    /**
     * Applies one effect. An int option, where given, is its strength: the oil brush radius,
     * the sharpening amount (10 = one unit sharpening), the light's brightness or the motion
     * blur length (scaled to the image width).
     */
    public static Bitmap applyFilter(Bitmap src, Filter filter, Object... options) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        int option = options.length > 0 && options[0] instanceof Number ? ((Number) options[0]).intValue() : -1;
        int[] out;
        switch (filter) {
            case GRAY: out = gray(px); break;
            case OIL: out = oil(px, w, h, option); break;
            case PIXELATE: out = pixelate(px, w, h, Math.max(2, Math.min(w, h) / 40)); break;
            case TV: out = tv(px, w); break;
            case BLOCK: out = block(px); break;
            case OLD: out = sepia(px); break;
            case SHARPEN: out = detail(px, blur(px, w, h, 1, false), option / 10f); break;
            case LIGHT: out = light(px, w, h, option); break;
            case HDR: out = detail(px, blur(px, w, h, Math.max(2, Math.min(w, h) / 50), false), 1f); break;
            case SKETCH: out = sketch(px, w, h); break;
            case GOTHAM: out = gotham(px); break;
            default: out = blur(px, w, h, Math.max(1, option * w / 100), true); break;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : (v > 255 ? 255 : Math.round(v));
    }

    private static int argb(int alphaOf, float r, float g, float b) {
        return (alphaOf & 0xFF000000) | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static float luma(int p) {
        return 0.299f * ((p >> 16) & 0xFF) + 0.587f * ((p >> 8) & 0xFF) + 0.114f * (p & 0xFF);
    }

    private static int[] gray(int[] px) {
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            float l = luma(px[i]);
            out[i] = argb(px[i], l, l, l);
        }
        return out;
    }

    /** Oil paint: each pixel takes the mean colour of the most common brightness around it. */
    private static int[] oil(int[] px, int w, int h, int radius) {
        final int levels = 20;
        int[] out = new int[px.length];
        int[] count = new int[levels], sr = new int[levels], sg = new int[levels], sb = new int[levels];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                java.util.Arrays.fill(count, 0);
                java.util.Arrays.fill(sr, 0);
                java.util.Arrays.fill(sg, 0);
                java.util.Arrays.fill(sb, 0);
                for (int yy = Math.max(0, y - radius); yy <= Math.min(h - 1, y + radius); yy++) {
                    for (int xx = Math.max(0, x - radius); xx <= Math.min(w - 1, x + radius); xx++) {
                        int p = px[yy * w + xx];
                        int bin = (int) (luma(p) * (levels - 1) / 255f);
                        count[bin]++;
                        sr[bin] += (p >> 16) & 0xFF;
                        sg[bin] += (p >> 8) & 0xFF;
                        sb[bin] += p & 0xFF;
                    }
                }
                int best = 0;
                for (int k = 1; k < levels; k++) {
                    if (count[k] > count[best]) {
                        best = k;
                    }
                }
                int n = count[best];
                out[y * w + x] = argb(px[y * w + x], sr[best] / (float) n, sg[best] / (float) n, sb[best] / (float) n);
            }
        }
        return out;
    }

    /** Square blocks of the given size, each filled with its mean colour. */
    private static int[] pixelate(int[] px, int w, int h, int size) {
        int[] out = new int[px.length];
        for (int by = 0; by < h; by += size) {
            for (int bx = 0; bx < w; bx += size) {
                int yEnd = Math.min(h, by + size), xEnd = Math.min(w, bx + size);
                long r = 0, g = 0, b = 0;
                for (int y = by; y < yEnd; y++) {
                    for (int x = bx; x < xEnd; x++) {
                        int p = px[y * w + x];
                        r += (p >> 16) & 0xFF;
                        g += (p >> 8) & 0xFF;
                        b += p & 0xFF;
                    }
                }
                float n = (yEnd - by) * (xEnd - bx);
                for (int y = by; y < yEnd; y++) {
                    for (int x = bx; x < xEnd; x++) {
                        out[y * w + x] = argb(px[y * w + x], r / n, g / n, b / n);
                    }
                }
            }
        }
        return out;
    }

    /** Old TV screen: every other row is a dark scan line. */
    private static int[] tv(int[] px, int w) {
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            float k = (i / w) % 2 == 0 ? 1f : 0.5f;
            out[i] = argb(p, ((p >> 16) & 0xFF) * k, ((p >> 8) & 0xFF) * k, (p & 0xFF) * k);
        }
        return out;
    }

    /** Block print: pure black or white by brightness. */
    private static int[] block(int[] px) {
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int v = luma(px[i]) >= 128 ? 255 : 0;
            out[i] = argb(px[i], v, v, v);
        }
        return out;
    }

    /** Old photo: sepia tones. */
    private static int[] sepia(int[] px) {
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            int r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
            out[i] = argb(p, 0.393f * r + 0.769f * g + 0.189f * b,
                    0.349f * r + 0.686f * g + 0.168f * b,
                    0.272f * r + 0.534f * g + 0.131f * b);
        }
        return out;
    }

    /** Adds amount times the difference between the image and its blur (sharpen, local contrast). */
    private static int[] detail(int[] px, int[] blurred, float amount) {
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int p = px[i], q = blurred[i];
            float r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
            out[i] = argb(p, r + amount * (r - ((q >> 16) & 0xFF)),
                    g + amount * (g - ((q >> 8) & 0xFF)), b + amount * (b - (q & 0xFF)));
        }
        return out;
    }

    /** A light shining on the centre: brightens by up to 50 per strength unit, fading to the edge. */
    private static int[] light(int[] px, int w, int h, int strength) {
        int[] out = new int[px.length];
        float cx = w / 2f, cy = h / 2f, radius = Math.max(1, Math.min(w, h) / 2f);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = px[y * w + x];
                float add = 50f * strength * Math.max(0, 1 - (float) Math.hypot(x - cx, y - cy) / radius);
                out[y * w + x] = argb(p, ((p >> 16) & 0xFF) + add, ((p >> 8) & 0xFF) + add, (p & 0xFF) + add);
            }
        }
        return out;
    }

    /** Pencil sketch: the grey image colour-dodged with its blurred negative. */
    private static int[] sketch(int[] px, int w, int h) {
        int[] grey = gray(px);
        int[] negative = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            negative[i] = grey[i] ^ 0x00FFFFFF;
        }
        int[] soft = blur(negative, w, h, Math.max(2, Math.min(w, h) / 60), false);
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int g = grey[i] & 0xFF, n = soft[i] & 0xFF;
            float v = n == 255 ? 255 : Math.min(255f, g * 255f / (255 - n));
            out[i] = argb(px[i], v, v, v);
        }
        return out;
    }

    /** Gotham: cold, washed-out colour with hard contrast. */
    private static int[] gotham(int[] px) {
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            float l = luma(p);
            float r = l + 0.3f * (((p >> 16) & 0xFF) - l), g = l + 0.3f * (((p >> 8) & 0xFF) - l), b = l + 0.3f * ((p & 0xFF) - l);
            out[i] = argb(p, (r - 128) * 1.3f + 128 - 10, (g - 128) * 1.3f + 128, (b - 128) * 1.3f + 128 + 20);
        }
        return out;
    }

    /** Box blur of the given radius; horizontal only gives a sideways motion blur. */
    private static int[] blur(int[] px, int w, int h, int radius, boolean horizontalOnly) {
        int[] out = pass(px, w, h, radius, 1, 0);
        return horizontalOnly ? out : pass(out, w, h, radius, 0, 1);
    }

    private static int[] pass(int[] px, int w, int h, int radius, int dx, int dy) {
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = 0, g = 0, b = 0, n = 0;
                for (int k = -radius; k <= radius; k++) {
                    int xx = x + k * dx, yy = y + k * dy;
                    if (xx < 0 || yy < 0 || xx >= w || yy >= h) {
                        continue;
                    }
                    int p = px[yy * w + xx];
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                out[y * w + x] = argb(px[y * w + x], r / (float) n, g / (float) n, b / (float) n);
            }
        }
        return out;
    }
}
