/*
 * End-to-end tests of the colour splash tool. Each test opens the editor on a 16x16 photo and
 * starts SplashActivity from the editor's menu, keeping the start intent. It then drives touch
 * strokes on the splash screen and accepts. The result is fed back to the editor, which must store
 * a new photo file. In that file, stroked areas keep their colour and unstroked areas are grey.
 * Helpers turn fractions of the image into pixel or screen positions, so the checks do not depend
 * on the bitmap's display size.
 */
package mask.layer.kali.ari.com.layermask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;


import mask.layer.kali.ari.com.com.editormodulecommon.ImageViewTouch;
import mask.layer.kali.ari.com.com.splashmodule.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class ColourSplashTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final int RED = Color.rgb(220, 40, 40), BLUE = Color.rgb(40, 40, 220);
    private EditorActivity editor;
    private Intent started;
    private SplashActivity splash;

    /** Opens a 16x16 photo (left half red, right half blue) in the editor and the splash tool on it. */
    @Before
    public void openSplash() throws Exception {
        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                photo.setPixel(x, y, x < 8 ? RED : BLUE);
            }
        }
        editor = EditorPhoto.open(EditorPhoto.write(photo, tmp.newFile("photo.png")));
        shadowOf(editor).clickMenuItem(R.id.action_colour_splash);
        // The captured intent is kept so the splash result can later be delivered to the editor as
        // the reply to this request.
        started = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // The editor stays open while it waits for the splash result.
        assertFalse(editor.isFinishing());
        splash = Robolectric.buildActivity(SplashActivity.class, started).setup().get();
        // Running queued main-thread work lets the splash screen finish setting up its image
        // before any stroke.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger across the image at height fy (a fraction), on the view the screen listens on. */
    private void stroke(float fy) {
        ImageView target = splash.findViewById(R.id.mainImage);
        Bitmap surface = ((BitmapDrawable) target.getDrawable()).getBitmap();
        // The display matrix maps bitmap coordinates to view coordinates, so each stroke point is
        // first placed on the bitmap and then mapped to where a finger would touch.
        Matrix fit = ((ImageViewTouch) splash.findViewById(R.id.imageViewCenter)).getImageViewMatrix();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The stroke runs from 5/16 to 15/16 of the width, crossing the red/blue edge at 1/2. On a
        // 16 px surface that is x = 5, 10, 15, and the last point repeats for the lift.
        float[] fxs = {5 / 16f, 10 / 16f, 15 / 16f, 15 / 16f};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            float[] p = {fxs[i] * surface.getWidth(), fy * surface.getHeight()};
            fit.mapPoints(p);
            // Every event shares the down time t, and event times rise by one millisecond each so
            // the moves arrive in order.
            MotionEvent event = MotionEvent.obtain(t, t + i, actions[i], p[0], p[1], 0);
            target.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Accepts on the screen, hands its result to the editor and returns the editor's new photo. */
    private Bitmap acceptAndReturn() {
        // Comparing paths before and after shows that accepting writes a new file instead of
        // overwriting the old one.
        String before = editor.iconSample.getLayers().get(0).getPngPath();
        shadowOf(splash).clickMenuItem(R.id.action_accept);
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
        assertTrue(splash.isFinishing());
        // The splash screen's result intent is handed to the editor as the reply to the request it
        // started.
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, shadowOf(splash).getResultIntent());
        String after = editor.iconSample.getLayers().get(0).getPngPath();
        assertNotEquals(before, after);
        return BitmapFactory.decodeFile(after);
    }

    private int at(Bitmap b, float fx, float fy) {
        // Fractions are truncated to pixel indices: 3/8 of 16 gives 6.
        return b.getPixel((int) (fx * b.getWidth()), (int) (fy * b.getHeight()));
    }

    private static void assertGrey(int pixel) {
        assertEquals(255, Color.alpha(pixel));
        // A tolerance of 1 allows for rounding when channels are averaged to grey.
        assertEquals(Color.red(pixel), Color.green(pixel), 1);
        assertEquals(Color.green(pixel), Color.blue(pixel), 1);
    }

    private static void assertSameColour(int expected, int pixel) {
        assertEquals(Color.red(expected), Color.red(pixel), 3);
        assertEquals(Color.green(expected), Color.green(pixel), 3);
        assertEquals(Color.blue(expected), Color.blue(pixel), 3);
    }

    @Test
    public void colourStrokeKeepsItsColourOverGreyImage() {
        Bitmap photo = editor.shownBitmap;
        stroke(5 / 8f);
        Bitmap result = acceptAndReturn();
        // The editor's photo taken before the stroke must still be red, not grey.
        assertSameColour(RED, at(photo, 3 / 8f, 5 / 8f));
        assertSameColour(RED, at(result, 3 / 8f, 5 / 8f));
        // The stroke at row 5/8 spans x from 5/16 to 15/16, so x = 6 and x = 14 are both on it,
        // while row 7/8 is never stroked.
        assertSameColour(BLUE, at(result, 7 / 8f, 5 / 8f));
        assertGrey(at(result, 3 / 8f, 7 / 8f));
        assertGrey(at(result, 7 / 8f, 7 / 8f));
    }

    @Test
    public void undoRemovesTheLastStroke() {
        // AsyncTasks run inline on the calling thread, so the undo's work finishes before the next
        // step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        stroke(3 / 8f);
        stroke(7 / 8f);
        // Undo must drop only the later stroke at row 7/8 and leave the one at 3/8.
        shadowOf(splash).clickMenuItem(R.id.undo);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap result = acceptAndReturn();
        assertSameColour(RED, at(result, 3 / 8f, 3 / 8f));
        assertGrey(at(result, 3 / 8f, 7 / 8f));
        assertGrey(at(result, 7 / 8f, 7 / 8f));
    }

    @Test
    public void customColourModePaintsThePickedColour() {
        RecyclerView tools = splash.findViewById(R.id.rvDispersionFilters);
        // The fourth tool opens a colour dialog; dismissing it without choosing leaves the default
        // colour.
        tools.findViewHolderForAdapterPosition(3).itemView.performClick();
        ShadowDialog.getLatestDialog().dismiss(); // no colour picked: the default red paints
        stroke(3 / 8f);
        tools.findViewHolderForAdapterPosition(3).itemView.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.codHex)).setText("00FF00");
        picker.findViewById(R.id.okColorButton).performClick();
        stroke(5 / 8f);
        Bitmap result = acceptAndReturn();
        int red = at(result, 3 / 8f, 3 / 8f);
        assertTrue(Color.red(red) > 40);
        // Near-zero green shows that the painted red replaced the photo's own channels, which are
        // all at least 40.
        assertEquals(0, Color.green(red), 1);
        for (float fx : new float[]{3 / 8f, 7 / 8f}) {
            int pixel = at(result, fx, 5 / 8f);
            // The green stroke covers both halves, so red and blue drop to about 0 on what was red
            // and what was blue.
            assertEquals(0, Color.red(pixel), 1);
            assertEquals(0, Color.blue(pixel), 1);
            assertTrue(Color.green(pixel) > 40);
        }
        assertGrey(at(result, 3 / 8f, 7 / 8f));
    }
}
