package mask.layer.kali.ari.com.filters.filter;

/**
 * Error-diffusion dither (Floyd-Steinberg weights 7/16, 3/16, 5/16, 1/16). Each value is snapped
 * to the nearest of the given number of levels and the rounding error is passed on to the pixels
 * not yet visited. Colour dithering works on each channel; otherwise the image is dithered on its
 * luminance into grey. Serpentine scanning reverses direction on every other row. Alpha is kept.
 */
public class DiffusionFilter {
    private int levels = 2;
    private boolean colorDither = true;
    private boolean serpentine = true;

    public void setLevels(int levels) {
        this.levels = levels;
    }

    public void setColorDither(boolean colorDither) {
        this.colorDither = colorDither;
    }

    public void setSerpentine(boolean serpentine) {
        this.serpentine = serpentine;
    }

    public int[] filter(int[] pixels, int width, int height) {
        int n = width * height;
        // working values per channel, carrying the diffused error
        float[][] work = new float[3][n];
        for (int i = 0; i < n; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
            if (colorDither) {
                work[0][i] = r;
                work[1][i] = g;
                work[2][i] = b;
            } else {
                float lum = 0.299f * r + 0.587f * g + 0.114f * b;
                work[0][i] = work[1][i] = work[2][i] = lum;
            }
        }
        float step = 255f / Math.max(1, levels - 1);
        int[] out = new int[n];
        for (int y = 0; y < height; y++) {
            boolean reverse = serpentine && (y & 1) == 1;
            int dir = reverse ? -1 : 1;
            for (int k = 0; k < width; k++) {
                int x = reverse ? width - 1 - k : k;
                int i = y * width + x;
                int[] q = new int[3];
                for (int c = 0; c < 3; c++) {
                    float old = work[c][i];
                    int value = Math.round(Math.round(old / step) * step);
                    value = Math.max(0, Math.min(255, value));
                    q[c] = value;
                    float err = old - value;
                    spread(work[c], width, height, x + dir, y, err * 7 / 16);
                    spread(work[c], width, height, x - dir, y + 1, err * 3 / 16);
                    spread(work[c], width, height, x, y + 1, err * 5 / 16);
                    spread(work[c], width, height, x + dir, y + 1, err / 16);
                }
                out[i] = (pixels[i] & 0xFF000000) | q[0] << 16 | q[1] << 8 | q[2];
            }
        }
        return out;
    }

    private static void spread(float[] work, int width, int height, int x, int y, float err) {
        if (x >= 0 && x < width && y < height) {
            work[y * width + x] += err;
        }
    }
}
