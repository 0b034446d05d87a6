package mask.layer.kali.ari.com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.kali.ari.com.snaptree.R;
import com.zomato.photofilters.geometry.Point;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import mask.layer.kali.ari.com.tonecurve.ControlPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RenderUtilTest {

    private static final int[] LEVELS = {0, 36, 73, 109, 146, 182, 219, 255};   // k * 255 / 7

    private Context ctx;
    private RenderUtil renderUtil;
    private Bitmap photo;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        renderUtil = new RenderUtil(ctx);
        // 8x8 colour gradient: red grows to the right, green downwards, blue stays 50
        int[] px = new int[64];
        for (int i = 0; i < 64; i++) {
            px[i] = Color.rgb(i % 8 * 32, i / 8 * 32, 50);
        }
        photo = Bitmap.createBitmap(px, 8, 8, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void hulkPresetLiftsTheGreenCurveAndBrightensEveryChannel() {
        Bitmap grey = Bitmap.createBitmap(new int[]{Color.rgb(80, 80, 80)}, 1, 1, Bitmap.Config.ARGB_8888);

        int out = renderUtil.addFilters(ctx, "HULK.png", grey).getPixel(0, 0);

        assertEquals(110, Color.red(out));     // +30 brightness
        assertEquals(190, Color.green(out));   // the (80, 160) curve, then +30
        assertEquals(110, Color.blue(out));
    }

    @Test
    public void grayscaleEffectLeavesOnlyGreys() {
        Bitmap out = renderUtil.addEffects(ctx, "GRAYSCALE.png", photo);

        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                int p = out.getPixel(x, y), in = photo.getPixel(x, y);
                assertEquals(Color.red(p), Color.green(p));
                assertEquals(Color.red(p), Color.blue(p));
                int luma = Math.round(0.299f * Color.red(in) + 0.587f * Color.green(in) + 0.114f * Color.blue(in));
                assertEquals(luma, Color.red(p), 2);
            }
        }
    }

    @Test
    public void posterizeEffectRoundsEachChannelToTheNearestOfEightLevels() {
        Bitmap out = renderUtil.addEffects(ctx, "POSTERIZE.png", photo);

        assertEquals(8, out.getWidth());
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                int p = out.getPixel(x, y), in = photo.getPixel(x, y);
                int[] got = {Color.red(p), Color.green(p), Color.blue(p)};
                int[] was = {Color.red(in), Color.green(in), Color.blue(in)};
                for (int c = 0; c < 3; c++) {
                    assertTrue(got[c] + " is a level", Arrays.binarySearch(LEVELS, got[c]) >= 0);
                    assertEquals(was[c], got[c], 255 / 14f);
                }
            }
        }
    }

    @Test
    public void cloudFilterAppliesSaturationBrightnessAndTheRedCurve() {
        Point[] invert = {new Point(0, 255), new Point(255, 0)};
        Filter cloud = new Filter("cloud", false, true, new CloudFilter("0", "1", "20", null, invert, null, null));
        Bitmap src = Bitmap.createBitmap(new int[]{Color.rgb(200, 100, 50)}, 1, 1, Bitmap.Config.ARGB_8888);

        int out = renderUtil.addCloudFilters(ctx, cloud, src).getPixel(0, 0);

        int grey = Math.round(0.299f * 200 + 0.587f * 100 + 0.114f * 50) + 20;  // saturation 0, then +20
        assertEquals(grey, Color.green(out), 1);
        assertEquals(grey, Color.blue(out), 1);
        assertEquals(255 - grey, Color.red(out), 1);                            // red curve inverts
    }

    @Test
    public void designedToneCurveMapsPixelsAsItsPointsSay() {
        // red, green, blue, all; y counted from the top, so (0, 0) to (1, 1) is an inverting curve
        ArrayList<ArrayList<ControlPoint>> curves = new ArrayList<>();
        curves.add(new ArrayList<>(Arrays.asList(new ControlPoint(0f, 0f), new ControlPoint(1f, 1f))));
        curves.add(new ArrayList<ControlPoint>());
        curves.add(new ArrayList<ControlPoint>());
        curves.add(new ArrayList<>(Arrays.asList(new ControlPoint(0f, 1f), new ControlPoint(0.5f, 0.25f), new ControlPoint(1f, 0f))));
        Bitmap src = Bitmap.createBitmap(new int[]{0xFF0080FF}, 1, 1, Bitmap.Config.ARGB_8888);

        int out = renderUtil.designToneFilterImg(src, curves).getPixel(0, 0);

        assertEquals(255, Color.red(out));       // red 0 inverted by the red curve
        assertEquals(191, Color.green(out), 2);  // green 128 lifted to 3/4 by the "all" curve
        assertEquals(255, Color.blue(out));      // the ends stay
    }

    @Test
    public void gpuAdjustmentsAndCurveFilesRunThroughTheRendererAndKeepTheSize() throws Exception {
        Bitmap adjusted = renderUtil.adjustPhoto("Brightness", 80, photo, ctx);

        // the slider value reached the filter the renderer was given: 80 of -0.5..0.5
        GPUImageFilter installed = (GPUImageFilter) field(GPUImage.class, "filter").get(RenderUtil.mGPUImage);
        assertEquals(0.3f, field(GPUImageBrightnessFilter.class, "brightness").getFloat(installed), 1e-5f);

        Bitmap curved = RenderUtil.getAcvAdjustedImg(photo, ctx.getResources().openRawResource(R.raw.lomo));
        for (Bitmap out : new Bitmap[]{adjusted, curved}) {
            assertEquals(8, out.getWidth());
            assertEquals(8, out.getHeight());
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
