package mask.layer.kali.ari.com.filters.filter;

/**
 * Maps each pixel's luminance through three colours: black goes to the shadow colour, mid grey
 * to the mid colour and white to the high colour, blending linearly in between. The source alpha
 * is kept.
 */
public class TritoneFilter {
    private int shadowColor = 0xFF000000;
    private int midColor = 0xFF888888;
    private int highColor = 0xFFFFFFFF;

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setMidColor(int midColor) {
        this.midColor = midColor;
    }

    public void setHighColor(int highColor) {
        this.highColor = highColor;
    }

    public int[] filter(int[] pixels, int width, int height) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = i < 128 ? mix(shadowColor, midColor, i / 127f) : mix(midColor, highColor, (i - 128) / 127f);
        }
        int[] out = new int[width * height];
        for (int i = 0; i < out.length; i++) {
            int p = pixels[i];
            int lum = (77 * ((p >> 16) & 0xFF) + 150 * ((p >> 8) & 0xFF) + 29 * (p & 0xFF)) >> 8;
            out[i] = (p & 0xFF000000) | (table[lum] & 0x00FFFFFF);
        }
        return out;
    }

    static int mix(int a, int b, float t) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xFF;
            int cb = (b >>> shift) & 0xFF;
            result |= Math.round(ca + (cb - ca) * t) << shift;
        }
        return result;
    }
}
