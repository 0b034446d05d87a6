package mask.layer.kali.ari.com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.kali.ari.com.snaptree.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import mask.layer.kali.ari.com.tonecurve.ControlPoint;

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

    @Test
    public void designedCurvesMapEachChannelAsTheirPointsSay() {
        // tone curve view order: red, green, blue, all; y counted from the top
        ArrayList<ArrayList<ControlPoint>> curves = new ArrayList<>();
        curves.add(new ArrayList<>(Arrays.asList(new ControlPoint(0f, 0f), new ControlPoint(1f, 1f))));
        curves.add(new ArrayList<ControlPoint>());
        curves.add(new ArrayList<ControlPoint>());
        curves.add(new ArrayList<>(Arrays.asList(new ControlPoint(0f, 1f), new ControlPoint(0.5f, 0.25f), new ControlPoint(1f, 0f))));
        Bitmap src = Bitmap.createBitmap(new int[]{0xFF0080FF}, 1, 1, Bitmap.Config.ARGB_8888);

        int out = GPUImageFilterTools.designToneCurveFilter(curves).processFilter(src).getPixel(0, 0);

        assertEquals(255, (out >> 16) & 0xFF);          // red 0 inverted by the red curve
        assertEquals(191, (out >> 8) & 0xFF, 2);         // green 128 lifted to 3/4 by the "all" curve
        assertEquals(255, out & 0xFF);                   // the ends stay
    }
}
