package mask.layer.kali.ari.com.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RenderUtilTest {

    @Test
    public void hulkPresetLiftsTheGreenCurveAndBrightensEveryChannel() {
        Context ctx = RuntimeEnvironment.getApplication();
        Bitmap grey = Bitmap.createBitmap(new int[]{Color.rgb(80, 80, 80)}, 1, 1, Bitmap.Config.ARGB_8888);

        int out = new RenderUtil(ctx).addFilters(ctx, "HULK.png", grey).getPixel(0, 0);

        assertEquals(110, Color.red(out));     // +30 brightness
        assertEquals(190, Color.green(out));   // the (80, 160) curve, then +30
        assertEquals(110, Color.blue(out));
    }
}
