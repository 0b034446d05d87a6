/*
 * Drives the photo editor's tool menus under Robolectric on a generated 16x16 gradient photo and
 * checks what each tool records and shows. Each test opens a fresh editor through open(), selects
 * a menu item, then reaches a tool by binding and clicking a tool-list row with tapRow, so a row
 * position stands for a tool. The shown preview is compared pixel by pixel with a snapshot taken
 * before any tool ran. The editor's own fields (iconSample, filterMap, curves) are read to see
 * what a tool stored.
 */
package mask.layer.kali.ari.com.layermask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import mask.layer.kali.ari.com.api.HistogramView;
import mask.layer.kali.ari.com.api.ImagesCache;
import mask.layer.kali.ari.com.api.RulerView;
import mask.layer.kali.ari.com.tonecurve.ToneCurveUtil;
import mask.layer.kali.ari.com.tonecurve.ToneCurveView;

@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a photo in which every pixel differs, so smoothing or posterizing has something to
     * change: red rises with x and green with y. For example, pixel (2,3) has red 40+20=60, green
     * 30+30=60 and blue 100. The largest values are red 190 and green 180, so no channel leaves
     * 0..255.
     */
    private EditorActivity open() throws Exception {
        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                photo.setPixel(x, y, 0xFF000000 | (40 + x * 10) << 16 | (30 + y * 10) << 8 | 100);
            }
        }
        return EditorPhoto.open(EditorPhoto.write(photo, folder.newFile("photo.png")));
    }

    /**
     * Copies the preview row by row into one flat array, so two states can be compared exactly
     * with Arrays.equals.
     */
    private static int[] shown(EditorActivity activity) {
        Bitmap b = EditorPhoto.shown(activity);
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return pixels;
    }

    /** Binds the tool list's row at the position and taps it; returns the row. */
    private static View tapRow(EditorActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.toolList);
        // The holder is created and bound by hand instead of being laid out by the RecyclerView,
        // so any position can be tapped without scrolling or layout.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        holder.itemView.performClick();
        return holder.itemView;
    }

    @Test
    public void cpuEffectChangesThePhotoAndNoneRestoresIt() throws Exception {
        EditorActivity activity = open();
        int[] before = shown(activity);
        // Opening the effects menu is what fills the tool list with effect rows, so it has to come
        // before tapRow.
        shadowOf(activity).clickMenuItem(R.id.action_effects);

        tapRow(activity, 15); // POSTERIZE.png, a CPU effect
        assertEquals("POSTERIZE.png", activity.iconSample.getEffect());
        assertFalse(Arrays.equals(before, shown(activity)));

        tapRow(activity, 0); // NONE.png
        // The first row must give back exactly the untouched photo's pixels, not just similar
        // ones.
        assertTrue(Arrays.equals(before, shown(activity)));
    }

    @Test
    public void paidEffectShowsItsLabelAndStaysLocked() throws Exception {
        EditorActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_effects);

        View row = tapRow(activity, 22); // WATERCOLOR-3.png, paid
        assertEquals(View.VISIBLE, row.findViewById(R.id.label_layout).getVisibility());
        // A locked row shows its label but leaves the applied effect at "none", the value it had
        // before any tap.
        assertEquals("none", activity.iconSample.getEffect());
    }

    @Test
    public void claritySliderSmoothsThePhotoAndItsNeutralValueLeavesTheMap() throws Exception {
        EditorActivity activity = open();
        int[] before = shown(activity);
        shadowOf(activity).clickMenuItem(R.id.action_adjust);
        tapRow(activity, 11); // Clarity
        SeekBar bar = activity.findViewById(R.id.adjustBar);

        // Setting the progress fires the bar's change listener, which stores the value as a string
        // keyed by the tool's row position.
        bar.setProgress(40);
        assertEquals("40", activity.filterMap.get(11));
        assertFalse(Arrays.equals(before, shown(activity)));
        // the histogram is the shown image's
        HistogramView ofShown = new HistogramView(activity, null);
        // The second histogram gets its own copy of the real one's background through the constant
        // state, so both draw the same frame and any difference comes from the data.
        ofShown.setBackground(activity.findViewById(R.id.histogram).getBackground().getConstantState().newDrawable());
        ofShown.setBitmap(EditorPhoto.shown(activity));
        assertTrue(drawn(ofShown).sameAs(drawn(activity.findViewById(R.id.histogram))));

        // Zero is this tool's neutral value: the key is removed from the map and the photo returns
        // to its exact original pixels.
        bar.setProgress(0);
        assertFalse(activity.filterMap.containsKey(11));
        assertTrue(Arrays.equals(before, shown(activity)));

        tapRow(activity, 2); // Exposure: neutral (0 EV) in the middle of the bar, darker below it
        assertEquals(bar.getMax() / 2, bar.getProgress());
        // Forty steps below the middle is stored as "-40", so this tool records its progress minus
        // half the maximum.
        bar.setProgress(bar.getMax() / 2 - 40);
        assertEquals("-40", activity.filterMap.get(2));
    }

    /**
     * Lays the view out at a fixed 256x40, so both histograms render at the same size before
     * sameAs compares them.
     */
    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(256, 40, Bitmap.Config.ARGB_8888);
        view.layout(0, 0, 256, 40);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void cloudCurvesLoadAndADragChangesTheTableThatApplyTakes() throws Exception {
        // Four control-point lists, one per curve. Indices 0 and 2 get a three-point curve from
        // (0,1) through (0.5,0.3) to (1,0); indices 1 and 3 stay empty.
        ArrayList<ArrayList<String>> cloud = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            cloud.add(new ArrayList<>(i % 2 == 0 ? Arrays.asList("0,1", "0.5,0.3", "1,0") : Arrays.<String>asList()));
        }
        // Seeded in the shared ImagesCache before the editor opens, so the curves screen finds the
        // points when it loads.
        ImagesCache.getInstance().setControlPoints(cloud);
        EditorActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_curves);
        // Runs the posted main-thread work, so the curve view is laid out and has loaded the
        // points before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ToneCurveView view = activity.findViewById(R.id.toneCurveView);
        assertEquals(3, view.curves[0].getPointCount()); // the cloud's red and blue curves
        assertEquals(3, view.curves[2].getPointCount());
        // Entry 128 of the fourth table, whose curve got no points, is read before the drag as the
        // value to compare against.
        float identity = view.curveLookup[3][128];
        float offset = ToneCurveUtil.getOffset();
        // Maps the normalized point (0.5, 0.2) into the area inside the offset margin. With width
        // W, x = offset + 0.5*(W - 2*offset) is the horizontal centre, and y lies a fifth of the
        // way down.
        float x = offset + 0.5f * (view.getWidth() - 2 * offset);
        float y = offset + 0.2f * (view.getHeight() - 2 * offset);
        long t = SystemClock.uptimeMillis();
        // Down, move and up at one point and one timestamp make a single gesture that adds a point
        // to the curve.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        // With a delta of 0.1, the entry has to move by more than 0.1 for the assertion to pass.
        assertNotEquals(identity, view.curveLookup[3][128], 0.1f);

        activity.findViewById(R.id.curveApply).performClick();
        assertEquals(3, activity.curves.get(2).size());
        assertEquals(3, activity.curves.get(3).size());
    }

    @Test
    public void gridShowsAndHides() throws Exception {
        EditorActivity activity = open();
        ViewGroup frame = activity.findViewById(R.id.imageFrame);
        // The grid toggle adds a RulerView as the frame's last child, and a second toggle removes
        // it, leaving only the frame's one original child.
        shadowOf(activity).clickMenuItem(R.id.action_grid);
        assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof RulerView);
        shadowOf(activity).clickMenuItem(R.id.action_grid);
        assertEquals(1, frame.getChildCount());
    }
}
