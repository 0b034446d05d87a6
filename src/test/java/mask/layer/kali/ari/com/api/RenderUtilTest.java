/*
 * Tests colour rendering. The "HULK.png" preset is applied to a one-pixel grey bitmap and each
 * channel is checked exactly. FilterAdjuster's slider-to-value mapping is checked for exposure and
 * gamma filters by overriding their setters to record the value each adjust call passes.
 */
package mask.layer.kali.ari.com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RenderUtilTest {

    @Test
    public void hulkPresetLiftsTheGreenCurveAndBrightensEveryChannel() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A single pixel of 80 in every channel lets the curve and brightness results be predicted
        // per channel.
        Bitmap grey = Bitmap.createBitmap(new int[]{Color.rgb(80, 80, 80)}, 1, 1, Bitmap.Config.ARGB_8888);

        int out = new RenderUtil(ctx).addFilters(ctx, "HULK.png", grey).getPixel(0, 0);

        assertEquals(110, Color.red(out));     // +30 brightness
        assertEquals(190, Color.green(out));   // the (80, 160) curve, then +30
        assertEquals(110, Color.blue(out));
    }

    @Test
    public void exposureAndAmbianceAreNeutralWhereAdjustPhotoSkipsThemAndGoBothWays() {
        // The one-element array lets the anonymous filters, which can only capture effectively
        // final locals, report the last value they received.
        final float[] set = new float[1];
        GPUImageFilterTools.FilterAdjuster exposure = new GPUImageFilterTools.FilterAdjuster(new GPUImageExposureFilter() {
            @Override
            public void setExposure(float value) {
                set[0] = value;
            }
        });
        GPUImageFilterTools.FilterAdjuster gamma = new GPUImageFilterTools.FilterAdjuster(new GPUImageGammaFilter() {
            @Override
            public void setGamma(float value) {
                set[0] = value;
            }
        });
        // A slider value of 0 must give exactly 0 EV, and values either side must give exposure in
        // the matching direction.
        exposure.adjust(0);
        assertEquals(0f, set[0], 0f);   // 0 EV
        exposure.adjust(-50);
        assertTrue(set[0] < 0);
        exposure.adjust(50);
        assertTrue(set[0] > 0);
        gamma.adjust(35);
        assertEquals(1f, set[0], 0f);   // gamma 1
        // The slider ends, 0 and 100, must land below and above the neutral gamma reached at 35.
        gamma.adjust(0);
        assertTrue(set[0] < 1);
        gamma.adjust(100);
        assertTrue(set[0] > 1);
    }
}
