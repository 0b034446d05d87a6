/*
 * Tests the Glitch screen that the editor starts for a result. The test captures the intent the
 * editor started, builds GlitchActivity from it, picks modes by name in its list and sets its two
 * sliders. It then returns the result to the editor through receiveResult. What the editor keeps
 * is read from its glitchFilter: accepted modes and slider values, changes dropped on back, and a
 * paid mode that stays unset. Every test starts from a fresh editor opened in openEditor.
 */
package mask.layer.kali.ari.com.layermask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.xw.repo.BubbleSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import mask.layer.kali.ari.com.filters.GlichStoreFilter;

@RunWith(RobolectricTestRunner.class)
public class GlitchScreenTest {
    private EditorActivity editor;

    @Before
    public void openEditor() throws Exception {
        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // A solid colour with one red pixel at (3,3), so the photo is not uniform. It is written
        // to the app's cache folder.
        photo.eraseColor(0xFF3366CC);
        photo.setPixel(3, 3, 0xFFFF0000);
        editor = EditorPhoto.open(EditorPhoto.write(photo, new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png")));
    }

    /** Chooses the editor's Glitch tool and starts the screen it asks for. */
    private GlitchActivity openGlitch() {
        assertTrue(shadowOf(editor).clickMenuItem(R.id.action_glitch));
        // The captured intent is used twice: to build the Glitch screen and, in handBack, as the
        // request that the result answers.
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(GlitchActivity.class.getName(), started.getComponent().getClassName());
        GlitchActivity glitch = Robolectric.buildActivity(GlitchActivity.class, started).setup().get();
        // Idling lets the list create its rows before pick searches them.
        shadowOf(Looper.getMainLooper()).idle();
        return glitch;
    }

    /** Taps the thumbnail of the list row with that mode name. */
    private void pick(GlitchActivity glitch, String mode) {
        RecyclerView list = glitch.findViewById(R.id.recycler_view_filters);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view and the looper idled, because
            // findViewHolderForAdapterPosition returns null for rows that are not laid out. Rows
            // are matched by their name text, so the test does not depend on list order.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && ((TextView) row.itemView.findViewById(R.id.filter_name)).getText().toString().equals(mode)) {
                // The thumbnail is clicked, as a user taps the image, not the row as a whole.
                row.itemView.findViewById(R.id.filter_type).performClick();
                return;
            }
        }
        // Reached only when no row's name matches the mode.
        throw new AssertionError("no row " + mode);
    }

    /**
     * The sliders take integer steps. The accept test expects 7 and 3 back as 0.7 and 0.3, so each
     * stored value is the progress divided by ten.
     */
    private void slide(GlitchActivity glitch, int intense, int y) {
        ((BubbleSeekBar) glitch.findViewById(R.id.seekIntense)).setProgress(intense);
        ((BubbleSeekBar) glitch.findViewById(R.id.seekY)).setProgress(y);
    }

    /** Hands the finished screen's result back to the editor. */
    private void handBack(GlitchActivity glitch) {
        // Passes the original request, the screen's result code and its result intent to the
        // editor's result handling, as if the screen had just returned.
        shadowOf(editor).receiveResult(glitch.getIntent(), shadowOf(glitch).getResultCode(), shadowOf(glitch).getResultIntent());
    }

    @Test
    public void acceptStoresModeAndSlidersAndBackKeepsThem() {
        GlitchActivity glitch = openGlitch();
        pick(glitch, "RGB Glitch");
        slide(glitch, 7, 3);
        glitch.onOptionsItemSelected(new RoboMenuItem(R.id.action_accept));
        assertTrue(glitch.isFinishing());
        handBack(glitch);

        // The RGB mode's X value comes from the intense slider and its Y value from the Y slider.
        GlichStoreFilter accepted = editor.glitchFilter;
        assertEquals("RGB Glitch", accepted.getRGBMode());
        assertEquals(0.7f, accepted.getRGBX(), 1e-6);
        assertEquals(0.3f, accepted.getRGBY(), 1e-6);

        // changes left with back are dropped
        glitch = openGlitch();
        pick(glitch, "Noise");
        slide(glitch, 5, 9);
        pick(glitch, "RGB Glitch");
        slide(glitch, 2, 2);
        glitch.onBackPressed();
        // Back ends the screen as cancelled, so the editor keeps the first accept's values and
        // still has no wave mode.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(glitch).getResultCode());
        handBack(glitch);
        assertEquals("RGB Glitch", editor.glitchFilter.getRGBMode());
        assertEquals(0.7f, editor.glitchFilter.getRGBX(), 1e-6);
        assertEquals(0.3f, editor.glitchFilter.getRGBY(), 1e-6);
        assertNull(editor.glitchFilter.getWaveMode());

        // reopened again and accepted: the new mode is added to the kept one
        glitch = openGlitch();
        // Noise is stored as the wave mode with its own 0.5 and 0.9, while the earlier RGB values
        // stay as they were.
        pick(glitch, "Noise");
        slide(glitch, 5, 9);
        glitch.onOptionsItemSelected(new RoboMenuItem(R.id.action_accept));
        handBack(glitch);
        assertEquals("RGB Glitch", editor.glitchFilter.getRGBMode());
        assertEquals(0.7f, editor.glitchFilter.getRGBX(), 1e-6);
        assertEquals("Noise", editor.glitchFilter.getWaveMode());
        assertEquals(0.5f, editor.glitchFilter.getWaveX(), 1e-6);
        assertEquals(0.9f, editor.glitchFilter.getWaveY(), 1e-6);
    }

    @Test
    public void thumbnailsComeAfterACollection() throws Exception {
        GlitchActivity glitch = openGlitch();
        // Collecting before waiting checks that thumbnails still arrive even though weakly held
        // targets could be gone.
        System.gc(); // Picasso holds the rows' targets only weakly
        HomeScreensTest.idle();
        RecyclerView list = glitch.findViewById(R.id.recycler_view_filters);
        ImageView thumbnail = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.filter_type);
        assertNotNull(thumbnail.getDrawable());
    }

    @Test
    public void paidModeStaysLockedWithoutTheRewardedAd() {
        GlitchActivity glitch = openGlitch();
        pick(glitch, "RG Glitch");
        // Picking a paid mode opens an offer dialog, and its positive button asks for the rewarded
        // ad.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With no reward, accepting afterwards leaves the RGB mode null and its X value at zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the ad load fails
        slide(glitch, 6, 6);
        glitch.onOptionsItemSelected(new RoboMenuItem(R.id.action_accept));
        handBack(glitch);
        assertNull(editor.glitchFilter.getRGBMode());
        assertEquals(0f, editor.glitchFilter.getRGBX(), 0);
    }
}
