package mask.layer.kali.ari.com.filters.filter;

/**
 * Reduces each colour channel to a fixed number of evenly spaced levels. Alpha is kept.
 */
public class PosterizeFilter {
    private int numLevels = 6;

    /**
     * Levels per channel; 2 leaves only 0 and 255.
     */
    public void setNumLevels(int numLevels) {
        this.numLevels = numLevels;
    }

    public int[] filter(int[] pixels, int width, int height) {
        int steps = Math.max(1, numLevels - 1);
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = Math.round(Math.round(i * steps / 255f) * 255f / steps);
        }
        int[] out = new int[width * height];
        for (int i = 0; i < out.length; i++) {
            int p = pixels[i];
            out[i] = (p & 0xFF000000) | table[(p >> 16) & 0xFF] << 16
                    | table[(p >> 8) & 0xFF] << 8 | table[p & 0xFF];
        }
        return out;
    }
}
