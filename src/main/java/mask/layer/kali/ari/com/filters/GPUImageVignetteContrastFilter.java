package mask.layer.kali.ari.com.filters;

import android.graphics.PointF;

/**
 * Contrast that changes with the distance from the centre: the value, a contrast factor around
 * mid grey (1 leaves it), ramps from startValue inside vignetteStart to endValue beyond
 * vignetteEnd.
 */
public class GPUImageVignetteContrastFilter extends GPUImageVignetteAdjustFilter {

    /**
     * With value 2, 0.75 becomes 1.0 and 0.5 stays 0.5. With value 0, every pixel becomes mid
     * grey.
     */
    public static final String VIGNETTE_CONTRAST_FRAGMENT_SHADER =
            fragmentShader("color.rgb = (color.rgb - vec3(0.5)) * value + vec3(0.5);");

    public GPUImageVignetteContrastFilter(PointF center, float startValue, float endValue, float vignetteStart, float vignetteEnd) {
        super(VIGNETTE_CONTRAST_FRAGMENT_SHADER, center, startValue, endValue, vignetteStart, vignetteEnd);
    }
}
