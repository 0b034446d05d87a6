package mask.layer.kali.ari.com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.kali.ari.com.snaptree.R;

import java.lang.reflect.Field;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GPUImageFilterToolsTest {

    @Test
    public void everyCurveFileLoadsAllFourCurvesFromBlackToWhite() throws Exception {
        for (Field raw : R.raw.class.getFields()) {
            GPUImageToneCurveFilter filter = GPUImageFilterTools.returnToneCurveFilter(
                    RuntimeEnvironment.getApplication(), raw.getInt(null));
            for (String curve : new String[]{"rgbCompositeControlPoints", "redControlPoints", "greenControlPoints", "blueControlPoints"}) {
                Field field = GPUImageToneCurveFilter.class.getDeclaredField(curve);
                field.setAccessible(true);
                PointF[] points = (PointF[]) field.get(filter);
                String where = raw.getName() + " " + curve;
                assertTrue(where, points.length >= 2);
                assertEquals(where, 0f, points[0].x, 0f);
                assertEquals(where, 1f, points[points.length - 1].x, 0f);
            }
        }
    }
}
