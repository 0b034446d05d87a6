package mask.layer.kali.ari.com.filters;

/**
 * The glitch settings of a picture: which RGB channel shift, wave and scale effects are chosen
 * (by name, as in the glitch list) and the x/y strength of each. A mode left null is not applied.
 * The public no-argument constructor and setters let stored cloud documents map onto it.
 */
public class GlichStoreFilter implements Cloneable {
    private String RGBMode;
    private float RGBX;
    private float RGBY;
    private String waveMode;
    private float waveX;
    private float waveY;
    private String scaleMode;
    private float scaleX;
    private float scaleY;

    /**
     * Starts with every mode null and every strength 0, the same as after reset.
     */
    public GlichStoreFilter() {
    }

    /**
     * A copy with the same settings: editing it leaves this filter as it is.
     */
    public GlichStoreFilter copy() {
        try {
            // clone copies fields one by one. Strings are immutable and the rest are floats, so
            // the copy shares nothing that can be edited.
            return (GlichStoreFilter) clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /**
     * Back to no effect: every mode null and every strength 0.
     */
    public void reset() {
        // A null mode means that effect is not applied.
        RGBMode = null;
        RGBX = 0;
        RGBY = 0;
        waveMode = null;
        waveX = 0;
        waveY = 0;
        scaleMode = null;
        scaleX = 0;
        scaleY = 0;
    }

    public String getRGBMode() {
        return RGBMode;
    }

    public void setRGBMode(String RGBMode) {
        this.RGBMode = RGBMode;
    }

    public float getRGBX() {
        return RGBX;
    }

    public void setRGBX(float RGBX) {
        this.RGBX = RGBX;
    }

    public float getRGBY() {
        return RGBY;
    }

    public void setRGBY(float RGBY) {
        this.RGBY = RGBY;
    }

    public String getWaveMode() {
        return waveMode;
    }

    public void setWaveMode(String waveMode) {
        this.waveMode = waveMode;
    }

    public float getWaveX() {
        return waveX;
    }

    public void setWaveX(float waveX) {
        this.waveX = waveX;
    }

    public float getWaveY() {
        return waveY;
    }

    public void setWaveY(float waveY) {
        this.waveY = waveY;
    }

    public void setScaleMode(String scaleMode) {
        this.scaleMode = scaleMode;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }
}
