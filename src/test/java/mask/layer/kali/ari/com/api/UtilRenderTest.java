/*
 * Checks that Util.generateIconDummy renders a single photo layer at the photo's own pixel size
 * with its colours kept. A 12x8 PNG, red on the left half and blue on the right, is written to a
 * temporary folder and referenced as a png layer at the origin. The render's size and one pixel on
 * each side are then checked.
 */
package mask.layer.kali.ari.com.api;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

import mask.layer.kali.ari.com.layermask.IconSample;
import mask.layer.kali.ari.com.layermask.LayerObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilRenderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void photoLayerIsDrawnAtItsOwnSizeWithItsColours() throws Exception {
        // a 12x8 photo: red left half, blue right half
        Bitmap photo = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 12; x++) {
            for (int y = 0; y < 8; y++) {
                photo.setPixel(x, y, x < 6 ? Color.RED : Color.BLUE);
            }
        }
        File file = tmp.newFile("photo.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the decoded pixels are exactly red and blue.
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        LayerObject layer = new LayerObject(0);
        layer.setForeType("png");
        layer.setPngPath(file.getPath());
        // At the origin, layer pixels map to the same coordinates in the render.
        layer.setxAxis(0);
        layer.setyAxis(0);
        IconSample sample = new IconSample();
        sample.addLayer(layer);

        Bitmap gen = Util.generateIconDummy(RuntimeEnvironment.getApplication(), sample, null, true, "highview", true);

        assertEquals(12, gen.getWidth());
        assertEquals(8, gen.getHeight());
        // The sample points x = 2 and x = 9 sit away from the colour edge at x = 6, so blending at
        // the edge does not reach them.
        assertEquals(Color.RED, gen.getPixel(2, 4));
        assertEquals(Color.BLUE, gen.getPixel(9, 4));
    }
}
