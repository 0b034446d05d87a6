package mask.layer.kali.ari.com.filters;

import android.graphics.PointF;

/**
 * Exposure that changes with the distance from the centre: the value, an exposure in stops (0
 * leaves it), ramps from startValue inside vignetteStart to endValue beyond vignetteEnd.
 */
public class GPUImageVignetteExposureFilter extends GPUImageVignetteAdjustFilter {

    /**
     * Each stop doubles the channels: 1 doubles, -1 halves, and the result is then clamped.
     */
    public static final String VIGNETTE_EXPOSURE_FRAGMENT_SHADER =
            fragmentShader("color.rgb *= pow(2.0, value);");

    public GPUImageVignetteExposureFilter(PointF center, float startValue, float endValue, float vignetteStart, float vignetteEnd) {
        super(VIGNETTE_EXPOSURE_FRAGMENT_SHADER, center, startValue, endValue, vignetteStart, vignetteEnd);
    }
}
