package mask.layer.kali.ari.com.sticker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    @Test
    public void cornerIconsFlipAndDeleteOnlyTheCurrentSticker() {
        StickerView view = new StickerView(RuntimeEnvironment.getApplication());
        BitmapStickerIcon delete = new BitmapStickerIcon(drawable(20), 0);
        delete.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon flip = new BitmapStickerIcon(drawable(20), 1);
        flip.setIconEvent(new FlipHorizontallyEvent());
        view.setIcons(Arrays.asList(delete, flip));
        Sticker below = new DrawableSticker(drawable(100));
        Sticker current = new DrawableSticker(drawable(100));
        view.addSticker(below);
        view.addSticker(current, 1);
        view.layout(0, 0, 400, 400);

        float[] c = current.getMappedCorners();
        tap(view, c[2], c[3]);
        assertTrue(current.isFlippedHorizontally());
        assertFalse(below.isFlippedHorizontally());

        tap(view, c[0], c[1]);
        assertNull(view.getCurrentSticker());
        tap(view, (c[0] + c[6]) / 2, (c[1] + c[7]) / 2);
        assertSame(below, view.getCurrentSticker());
    }

    private static BitmapDrawable drawable(int size) {
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
    }

    private static void tap(StickerView view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
