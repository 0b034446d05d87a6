/*
 * Holds four curve arrays: a combined RGB curve and one each for red, green and blue. Access is
 * only through getters and setters, with no processing of its own. Arrays are kept and returned by
 * reference.
 */
package mask.layer.kali.ari.com.tonecurve;

public class ToneCurveProcessor {
    private float[] rgbCurve;
    private float[] redCurve;
    private float[] greenCurve;
    private float[] blueCurve;

    /**
     * Leaves all four curves null until the setters fill them.
     */
    public ToneCurveProcessor() {
    }

    /**
     * Stores the caller's arrays, not copies, so later changes to them also change this processor.
     */
    public ToneCurveProcessor(float[] rgbCurve,float[] redCurve, float[] greenCurve, float[] blueCurve) {
        this.rgbCurve = rgbCurve;
        this.redCurve = redCurve;
        this.greenCurve = greenCurve;
        this.blueCurve = blueCurve;
    }

    public float[] getRgbCurve() {
        return rgbCurve;
    }

    public void setRgbCurve(float[] rgbCurve) {
        this.rgbCurve = rgbCurve;
    }

    public float[] getRedCurve() {
        return redCurve;
    }

    public void setRedCurve(float[] redCurve) {
        this.redCurve = redCurve;
    }

    public float[] getGreenCurve() {
        return greenCurve;
    }

    public void setGreenCurve(float[] greenCurve) {
        this.greenCurve = greenCurve;
    }

    public float[] getBlueCurve() {
        return blueCurve;
    }

    public void setBlueCurve(float[] blueCurve) {
        this.blueCurve = blueCurve;
    }
}
