package mask.layer.kali.ari.com.filters.filter;

/**
 * Photographic solarisation: channel values above the midpoint are inverted, so the highlights
 * turn dark while the shadows stay. Alpha is kept.
 */
public class SolarizeFilter {

    public int[] filter(int[] pixels, int width, int height) {
        int[] out = new int[width * height];
        for (int i = 0; i < out.length; i++) {
            int p = pixels[i];
            out[i] = (p & 0xFF000000) | solarize((p >> 16) & 0xFF) << 16
                    | solarize((p >> 8) & 0xFF) << 8 | solarize(p & 0xFF);
        }
        return out;
    }

    private static int solarize(int v) {
        return v > 127 ? 255 - v : v;
    }
}
