/*
 * Tests the editor's layers and projects panels against Robolectric's SQLite. Each test opens a
 * fresh EditorActivity on the same generated photo and selects a panel through its menu item. It
 * then clicks views by id and checks list and grid adapters, the rendered bitmap and DBUtils
 * record counts. Projects and presets saved from one activity are read from another through the
 * shared database.
 */
package mask.layer.kali.ari.com.layermask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import mask.layer.kali.ari.com.api.DBUtils;

/** The editor's layers and projects panels: layers, saved projects and presets on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class EditorLayersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File photo;

    @Before
    public void writePhoto() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                // Red varies with x and y (100 to 159), blue varies with x (160 to 199) and green
                // stays at 150, so an overlay can be seen as changed pixels. For example, pixel
                // (1, 2) is (133, 150, 161).
                bitmap.setPixel(x, y, Color.rgb(100 + (x * 7 + y * 13) % 60, 150, 160 + x % 40));
            }
        }
        // Written once per test; every editor a test opens reads this same file.
        photo = EditorPhoto.write(bitmap, folder.newFile("photo.png"));
    }

    @Test
    public void textLayerShowsInTheListAndTheRender() {
        EditorActivity activity = editor(R.id.action_layers);
        Bitmap before = EditorPhoto.shown(activity);
        addText(activity, "Hi");

        ListView list = activity.findViewById(R.id.layerList);
        // Two rows: the photo layer first, then the new text layer at position 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Hi", ((LayerObject) list.getAdapter().getItem(1)).getTextValue());
        Bitmap after = EditorPhoto.shown(activity);
        // The corner pixel lies outside the text box, so adding text must not change it.
        assertEquals(before.getPixel(5, 5), after.getPixel(5, 5));
        boolean changed = false; // the text sits in the layer's box, the middle half
        int w = after.getWidth();
        for (int x = w / 4; x < w * 3 / 4; x++) {
            for (int y = w / 4; y < w * 3 / 4; y++) {
                changed |= before.getPixel(x, y) != after.getPixel(x, y);
            }
        }
        assertTrue(changed);

        // The working layer's row shows the accent once the list is laid out, and only it; a row tap makes
        // the photo the working layer; hiding it leaves the text alone.
        assertEquals(Arrays.asList(false, true), rowsShowingTheAccent(list));
        // Clicking row 0 with no view makes the photo layer the working layer.
        list.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList(true, false), rowsShowingTheAccent(list));
        activity.findViewById(R.id.layerVisible).performClick();
        // With the photo hidden, nothing covers the corner, so it becomes fully transparent.
        assertEquals(0, Color.alpha(EditorPhoto.shown(activity).getPixel(5, 5)));
    }

    @Test
    public void savedProjectReopensWithItsLayers() {
        EditorActivity first = editor(R.id.action_layers);
        addText(first, "Hi");
        Bitmap saved = EditorPhoto.shown(first);
        first.onOptionsItemSelected(new RoboMenuItem(R.id.action_projects));
        ((EditText) first.findViewById(R.id.projectName)).setText("Trip");
        first.findViewById(R.id.saveProject).performClick();

        // A second editor shows the project list saved by the first through the shared database.
        EditorActivity second = editor(R.id.action_projects);
        second.findViewById(R.id.openProject).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.projectGrid);
        // The grid cell is built through the adapter to read the project name it shows.
        assertEquals("Trip", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_text)).getText().toString());
        grid.performItemClick(null, 0, 0);

        // Opening a project takes on its stored id, so a later save updates that record.
        assertEquals(first.iconSample.getId(), second.iconSample.getId());
        LinkedList<LayerObject> layers = second.iconSample.getLayers();
        assertEquals(2, layers.size());
        assertEquals(photo.getPath(), layers.get(0).getPngPath());
        assertEquals("text", layers.get(1).getForeType());
        assertEquals("Hi", layers.get(1).getTextValue());
        // sameAs compares every pixel, so the reopened project must render exactly as saved.
        assertTrue(saved.sameAs(EditorPhoto.shown(second)));
    }

    @Test
    public void clonedAndDeletedProjects() {
        EditorActivity activity = editor(R.id.action_projects);
        activity.findViewById(R.id.saveProject).performClick();
        activity.findViewById(R.id.cloneProject).performClick();
        pickProject(0);
        // Saving and then cloning the project picked from the dialog leaves two records.
        assertEquals(2, DBUtils.getRecordCount());

        activity.findViewById(R.id.deleteProject).performClick();
        pickProject(0);
        assertEquals(1, DBUtils.getRecordCount());
        assertNull(activity.iconSample.getId()); // the open project was the one deleted: saving stores it anew
        activity.findViewById(R.id.saveProject).performClick();
        assertEquals(2, DBUtils.getRecordCount());
    }

    @Test
    public void savedPresetAppliesFromTheList() {
        EditorActivity activity = editor(R.id.action_projects);
        activity.filterMap.put(11, "80"); // Clarity, a CPU path
        activity.render();
        // The filtered render is kept before the preset is saved, for comparison after reapplying.
        Bitmap filtered = EditorPhoto.shown(activity);
        ((EditText) activity.findViewById(R.id.projectName)).setText("Soft");
        activity.findViewById(R.id.savePreset).performClick();
        activity.filterMap.clear();
        activity.render();
        // Clearing the filters must change the render; otherwise the final equality would prove
        // nothing.
        assertFalse(filtered.sameAs(EditorPhoto.shown(activity)));

        activity.findViewById(R.id.choosePreset).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Preset labels start with the saved name followed by " - ".
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Soft - "));
        list.performItemClick(null, 0, 0);
        // Picking the preset restores the filter value and renders again with it.
        assertEquals("80", activity.filterMap.get(11));
        assertTrue(filtered.sameAs(EditorPhoto.shown(activity)));
    }

    private EditorActivity editor(int tool) {
        EditorActivity activity = EditorPhoto.open(photo);
        activity.onOptionsItemSelected(new RoboMenuItem(tool));
        return activity;
    }

    private static void addText(EditorActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.layerText)).setText(text);
        activity.findViewById(R.id.addText).performClick();
    }

    private static List<Boolean> rowsShowingTheAccent(ListView list) {
        // Running queued main-thread work lets the list lay out its child rows before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Boolean> accent = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // getCurrent resolves a state-dependent background to the drawable shown for the row's
            // present state.
            Drawable shown = list.getChildAt(i).getBackground().getCurrent();
            accent.add(shown instanceof ColorDrawable && ((ColorDrawable) shown).getColor() == list.getContext().getColor(R.color.colorAccent));
        }
        return accent;
    }

    private static void pickProject(int position) {
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.projectGrid)).performItemClick(null, position, 0);
    }

}
