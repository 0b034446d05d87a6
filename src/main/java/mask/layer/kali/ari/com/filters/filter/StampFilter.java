package mask.layer.kali.ari.com.filters.filter;

/**
 * Rubber-stamp look: the image is blurred, then its luminance is thresholded softly, so dark
 * areas take the black colour and light areas the white colour, with a smooth band of
 * softness around the threshold.
 */
public class StampFilter {
    private float radius = 5;
    private float threshold = 0.5f;
    private float softness = 0;
    private int black = 0xFF000000;
    private int white = 0xFFFFFFFF;

    /**
     * Blur radius in pixels.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Luminance (0..1) where the output switches from black to white.
     */
    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    /**
     * Width (0..1) of the blend band centred on the threshold; 0 gives a hard edge.
     */
    public void setSoftness(float softness) {
        this.softness = softness;
    }

    public void setBlack(int black) {
        this.black = black;
    }

    public void setWhite(int white) {
        this.white = white;
    }

    public int[] filter(int[] pixels, int width, int height) {
        float[] lum = new float[width * height];
        for (int i = 0; i < lum.length; i++) {
            int p = pixels[i];
            lum[i] = (0.299f * ((p >> 16) & 0xFF) + 0.587f * ((p >> 8) & 0xFF) + 0.114f * (p & 0xFF)) / 255f;
        }
        int r = Math.round(radius);
        if (r > 0) {
            lum = boxBlur(lum, width, height, r, 1, 0);
            lum = boxBlur(lum, width, height, r, 0, 1);
        }
        float low = threshold - softness / 2;
        float high = threshold + softness / 2;
        int[] out = new int[width * height];
        for (int i = 0; i < out.length; i++) {
            float t;
            if (high <= low) {
                t = lum[i] < threshold ? 0 : 1;
            } else {
                t = Math.max(0, Math.min(1, (lum[i] - low) / (high - low)));
                t = t * t * (3 - 2 * t);
            }
            out[i] = TritoneFilter.mix(black, white, t);
        }
        return out;
    }

    /**
     * Mean over 2r+1 samples along x (dx=1) or y (dy=1), the edge samples repeated.
     */
    private static float[] boxBlur(float[] in, int width, int height, int r, int dx, int dy) {
        float[] out = new float[in.length];
        int lines = dx == 1 ? height : width;
        int len = dx == 1 ? width : height;
        for (int line = 0; line < lines; line++) {
            int base = dx == 1 ? line * width : line;
            int stride = dx == 1 ? 1 : width;
            float sum = 0;
            for (int k = -r; k <= r; k++) {
                sum += in[base + clamp(k, len) * stride];
            }
            for (int k = 0; k < len; k++) {
                out[base + k * stride] = sum / (2 * r + 1);
                sum += in[base + clamp(k + r + 1, len) * stride] - in[base + clamp(k - r, len) * stride];
            }
        }
        return out;
    }

    private static int clamp(int k, int len) {
        return k < 0 ? 0 : (k >= len ? len - 1 : k);
    }
}
