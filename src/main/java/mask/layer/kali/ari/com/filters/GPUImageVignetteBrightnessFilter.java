package mask.layer.kali.ari.com.filters;

import android.graphics.PointF;

/**
 * Brightness that changes with the distance from the centre: the value, a brightness offset added
 * to each channel (0 leaves it), ramps from startValue inside vignetteStart to endValue beyond
 * vignetteEnd.
 */
public class GPUImageVignetteBrightnessFilter extends GPUImageVignetteAdjustFilter {

    /**
     * For example, an offset of 0.2 lifts 0.5 to 0.7, while 0.9 is clamped to 1.0.
     */
    public static final String VIGNETTE_BRIGHTNESS_FRAGMENT_SHADER =
            fragmentShader("color.rgb += vec3(value);");

    public GPUImageVignetteBrightnessFilter(PointF center, float startValue, float endValue, float vignetteStart, float vignetteEnd) {
        super(VIGNETTE_BRIGHTNESS_FRAGMENT_SHADER, center, startValue, endValue, vignetteStart, vignetteEnd);
    }
}
