package mask.layer.kali.ari.com.filters.filter;

/**
 * Oil-paint effect: every pixel takes the average colour of the most frequent intensity bucket
 * in the square neighbourhood around it, which flattens detail into brush-like patches.
 */
public class OilFilter {
    private int levels = 256;
    private int range = 3;

    /**
     * Number of intensity buckets the 0..255 luminance is split into.
     */
    public void setLevels(int levels) {
        this.levels = levels;
    }

    /**
     * Neighbourhood radius in pixels.
     */
    public void setRange(int range) {
        this.range = range;
    }

    public int[] filter(int[] pixels, int width, int height) {
        int buckets = Math.max(1, Math.min(256, levels));
        int[] bucketOf = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int lum = (77 * ((p >> 16) & 0xFF) + 150 * ((p >> 8) & 0xFF) + 29 * (p & 0xFF)) >> 8;
            bucketOf[i] = lum * buckets / 256;
        }
        int[] count = new int[buckets];
        int[] sumR = new int[buckets];
        int[] sumG = new int[buckets];
        int[] sumB = new int[buckets];
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                java.util.Arrays.fill(count, 0);
                java.util.Arrays.fill(sumR, 0);
                java.util.Arrays.fill(sumG, 0);
                java.util.Arrays.fill(sumB, 0);
                for (int ny = Math.max(0, y - range); ny <= Math.min(height - 1, y + range); ny++) {
                    for (int nx = Math.max(0, x - range); nx <= Math.min(width - 1, x + range); nx++) {
                        int i = ny * width + nx;
                        int b = bucketOf[i];
                        int p = pixels[i];
                        count[b]++;
                        sumR[b] += (p >> 16) & 0xFF;
                        sumG[b] += (p >> 8) & 0xFF;
                        sumB[b] += p & 0xFF;
                    }
                }
                int best = 0;
                for (int b = 1; b < buckets; b++) {
                    if (count[b] > count[best]) {
                        best = b;
                    }
                }
                int n = count[best];
                out[y * width + x] = (pixels[y * width + x] & 0xFF000000)
                        | (sumR[best] / n) << 16 | (sumG[best] / n) << 8 | (sumB[best] / n);
            }
        }
        return out;
    }
}
