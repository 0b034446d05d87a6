/*
 * Round-trip tests for DBUtils: saving a project made of an IconSample and its LayerObject layers,
 * reading it back, re-saving it and deleting it. Layers are filled by reflection, so every
 * LayerObject field outside NOT_STORED gets its own value. The same field list is used to compare
 * what was saved with what was read. A field added to LayerObject without a column therefore fails
 * the first test until it is stored or listed in NOT_STORED.
 */
package mask.layer.kali.ari.com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mask.layer.kali.ari.com.layermask.IconSample;
import mask.layer.kali.ari.com.layermask.LayerObject;

@RunWith(RobolectricTestRunner.class)
public class DBUtilsTest {

    // LayerObject fields that the layer table does not hold.
    private static final List<String> NOT_STORED = Arrays.asList("feather", "flipVertical", "flipHorizontal",
            "ambiance", "loadedPng", "loadedPngName", "loadedLayerPng", "id", "ItemDrawable");

    @Test
    public void savedProjectReadsBackWithEveryLayerValue() throws Exception {
        // Seeds 1 and 40 give the two layers different values. Swapped layer order would then fail
        // the comparison, as long as there are fewer than 39 stored fields.
        IconSample saved = project("Beach", layer(1, "png"), layer(40, "text"));
        long id = DBUtils.saveRecord(saved);

        IconSample read = DBUtils.fetchItemById(id);
        assertEquals("Beach", read.getIconName());
        assertEquals(1, read.getCurrentWorkingLayer());
        assertEquals(2, read.getTotalNoOfLayers());
        for (int i = 0; i < 2; i++) {
            for (Field f : storedFields()) {
                // The field name is the assertion message, so a failure names the value that did
                // not survive storage.
                assertEquals(f.getName(), f.get(saved.getLayers().get(i)), f.get(read.getLayers().get(i)));
            }
        }
        // No project was stored under the next id, so the lookup must give null rather than some
        // other record.
        assertNull(DBUtils.fetchItemById(id + 1));
    }

    @Test
    public void resaveReplacesTheLayers() throws Exception {
        long id = DBUtils.saveRecord(project("Beach", layer(1, "png"), layer(40, "text")));
        IconSample edited = DBUtils.fetchItemById(id);
        edited.getLayers().removeFirst();
        // Re-saving a project that has an id updates that record in place and returns the same id.
        assertEquals(id, DBUtils.saveRecord(edited));
        // One layer rather than three shows that the stored layers are replaced, not appended to.
        assertEquals(1, DBUtils.fetchItemById(id).getLayers().size());
    }

    @Test
    public void deletedProjectSavesAgainAndCannotBeDeletedTwice() throws Exception {
        IconSample sample = project("Beach", layer(1, "png"));
        long id = DBUtils.saveRecord(sample);
        // The sample keeps its id after the delete, so the next save goes through the existing-id
        // path and is expected to insert it again under that id.
        sample.setId(id);
        DBUtils.deleteRecordById(id);
        // No row is left to remove, so the second delete reports false.
        assertFalse(DBUtils.deleteRecordById(id));
        assertEquals(id, DBUtils.saveRecord(sample));
        assertEquals("Beach", DBUtils.fetchItemById(id).getIconName());
        assertEquals(1, DBUtils.fetchItemById(id).getLayers().size());
    }

    private static IconSample project(String name, LayerObject... layers) {
        IconSample sample = new IconSample(-1, name, 0, 1, layers.length, null); // -1: not stored yet
        sample.setLayers(new LinkedList<LayerObject>(Arrays.asList(layers)));
        return sample;
    }

    /** A layer whose every stored field holds its own value: a png path or a text, and distinct numbers. */
    private static LayerObject layer(int seed, String kind) throws Exception {
        LayerObject layer = new LayerObject();
        int n = seed;
        for (Field f : storedFields()) {
            Class<?> t = f.getType();
            // Each field takes one number in turn. Ints get the number itself, booleans get its
            // parity, and any other field type must accept a String of the kind plus the number.
            // With seed 1 that gives int 1, boolean true (2 is even), then "png3".
            f.set(layer, t == int.class ? (Object) n++ : t == boolean.class ? (Object) (n++ % 2 == 0) : kind + n++);
        }
        // These are set after the loop, so a layer holds only the value of its own kind. The other
        // field stays null, which checks that nulls also round-trip.
        layer.setPngPath("png".equals(kind) ? "layers/png" + seed + ".png" : null);
        layer.setTextValue("text".equals(kind) ? "text" + seed : null);
        return layer;
    }

    private static List<Field> storedFields() {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : LayerObject.class.getDeclaredFields()) {
            // setAccessible lets the tests read and write private fields.
            if (!Modifier.isStatic(f.getModifiers()) && !NOT_STORED.contains(f.getName())) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }
}
