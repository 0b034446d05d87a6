/*
 * Drives the editor into the sticker screen through its menu, works that screen with simulated
 * touches, dialog clicks and a local HTTP server, then hands the screen's result back to the
 * editor and checks the preview's pixels. open makes a 16-pixel red photo, opens the editor on it,
 * checks the started intent and builds StickerActivity from it. done presses Done and the dialog's
 * positive button and delivers the result. row, touch, idle and waitFor drain the paused main
 * looper between steps. The fields carry the editor, the intent and the screen across these
 * helpers.
 */
package mask.layer.kali.ari.com.layermask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import mask.layer.kali.ari.com.sticker.Sticker;
import mask.layer.kali.ari.com.sticker.StickerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Stickers and Fill from the editor: the screen's result comes back as the editor's photo. */
@RunWith(RobolectricTestRunner.class)
public class StickerScreenTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private EditorActivity editor;
    private Intent started;
    private StickerActivity screen;
    private HttpServer server;

    @After
    public void tearDown() {
        // A property set by a test would otherwise stay for every later test in the same JVM.
        System.clearProperty("fills.url");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void textStickerWithFontAndColourMovedEndsInTheEditor() throws Exception {
        open(R.id.action_stickers, "sticker");
        screen.findViewById(R.id.textPick).performClick();
        row(R.id.recycler_view_Text, 0).findViewById(R.id.fill_sec_name).performClick(); // free font "Arial"
        StickerView stickers = screen.findViewById(R.id.sticker_view);
        Sticker text = stickers.getCurrentSticker();
        // Eight numbers: x and y of four corners. Here 0/1 is the delete icon, 2/3 the flip icon
        // and 4/5 the colour icon. Corners 0/1 and 6/7 are opposite, so their midpoint is the
        // sticker's centre.
        float[] c = text.getMappedCorners();
        // The same start and end point makes this a tap, not a drag.
        touch(stickers, c[4], c[5], c[4], c[5]); // colour icon
        EditText hex = ShadowDialog.getLatestDialog().findViewById(R.id.codHex);
        hex.setText("00FF00");
        ShadowDialog.getLatestDialog().findViewById(R.id.okColorButton).performClick();
        touch(stickers, c[2], c[3], c[2], c[3]); // flip icon
        assertTrue(text.isFlippedHorizontally());
        float cx = (c[0] + c[6]) / 2, cy = (c[1] + c[7]) / 2;
        // Drags from the centre down by a quarter of the view's height. The pixel check below
        // needs every green pixel in the lower half.
        touch(stickers, cx, cy, cx, cy + stickers.getHeight() / 4f);
        row(R.id.recycler_view_Text, 0).findViewById(R.id.fill_sec_name).performClick(); // a second, white text
        float[] d = stickers.getCurrentSticker().getMappedCorners();
        // The newly added sticker is the current one, so its delete icon removes only it and
        // leaves no current sticker.
        touch(stickers, d[0], d[1], d[0], d[1]); // its delete icon: only it goes
        assertNull(stickers.getCurrentSticker());

        Bitmap shown = done();
        int green = 0;
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                int p = shown.getPixel(x, y);
                // Green above 200 with red and blue below 80 matches the 00FF00 text. It does not
                // match the red photo or white text.
                if (Color.green(p) > 200 && Color.red(p) < 80 && Color.blue(p) < 80) {
                    green++;
                    assertTrue("text moved down", y > shown.getHeight() / 2);
                }
            }
        }
        // More than 20 matching pixels, so a few stray pixels cannot pass for the text.
        assertTrue(green > 20);
    }

    @Test
    public void fillPutsThePhotoOverAPatternAndAddsTheServersFills() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build fills.url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fillJson.json", exchange -> {
            byte[] body = ("{\"Fills\":[{\"name\":\"More\",\"path\":\"p\",\"thumbnailPath\":\"p\",\"isPaid\":false,"
                    + "\"images\":[]}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("fills.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        open(R.id.action_fill, "fill");
        final RecyclerView fills = screen.findViewById(R.id.recycler_view_filters);
        // Three rows means the server's single "More" pack was added to the two the screen lists
        // itself.
        waitFor(() -> fills.getAdapter().getItemCount() == 3);
        waitFor(() -> ((ImageView) screen.findViewById(R.id.background_img)).getDrawable() != null);
        row(R.id.recycler_view_filters, 0).findViewById(R.id.fill_Sections).performClick(); // free "Pattern"
        assertEquals(View.INVISIBLE, row(R.id.recycler_view_inner, 0).findViewById(R.id.label_layout).getVisibility());

        Bitmap shown = done();
        int h = shown.getHeight(), w = shown.getWidth();
        // The centre stays exactly red, so the photo sits over the pattern. A point at a twentieth
        // of the width is outside the photo and shows the pattern.
        assertEquals(Color.RED, shown.getPixel(w / 2, h / 2));
        int side = shown.getPixel(w / 20, h / 2); // pattern wall1.jpg, teal #00897B
        assertTrue(Color.red(side) < 20 && Math.abs(Color.green(side) - 0x89) < 20 && Math.abs(Color.blue(side) - 0x7B) < 20);
    }

    @Test
    public void paidPackAsksForTheAdAndStaysLocked() throws Exception {
        open(R.id.action_fill, "fill");
        row(R.id.recycler_view_filters, 1).findViewById(R.id.fill_Sections).performClick(); // paid "Wood"
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // WATCH: no ad is loaded
        idle();
        // The pack list still shows and the inner list stays gone, so the paid pack was not
        // opened.
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_view_inner).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recycler_view_filters).getVisibility());
    }

    private void open(int tool, String type) throws Exception {
        Bitmap red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        editor = EditorPhoto.open(EditorPhoto.write(red, tmp.newFile("photo.png")));
        editor.onOptionsItemSelected(new RoboMenuItem(tool));
        // Recording the request lets receiveResult in done deliver the result against this same
        // intent.
        started = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(StickerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(type, started.getStringExtra("type"));
        screen = Robolectric.buildActivity(StickerActivity.class, started).setup().get();
        idle();
    }

    /** Done, Continue: the screen's result goes back to the editor, which shows it. */
    private Bitmap done() {
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // The editor's preview bitmap after it handled the result; the checks read its pixels.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iconPreview)).getDrawable()).getBitmap();
    }

    private View row(int list, int position) {
        idle();
        // Idling first lets the list lay out its rows. findViewHolderForAdapterPosition gives null
        // for a row that is not laid out, and itemView would then throw.
        return ((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void touch(View view, float x0, float y0, float x1, float y1) {
        // Down, move and up at event times 0, 10 and 20 ms, then idle so that any work the touch
        // posted runs.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds of a 10 ms sleep and a 10 ms idle, about three seconds. The final
        // assert reports a condition that never came true.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
            System.gc(); // Picasso holds its targets weakly: a collection must not lose a load
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.call());
    }
}
