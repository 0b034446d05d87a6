/*
 * Stores icon samples with their layers, and filter presets, using the static finders and the save
 * and delete calls of the record classes. A sample is one DBIconSample row. Each of its layers is
 * a DBLayerObject row whose KEY column holds the sample's id, and every read, delete and overwrite
 * finds layers with that same query. Saving an existing sample deletes all its layer rows before
 * it inserts the current ones, so layers are always rewritten whole. A preset is stored as one row
 * per filter, grouped by a key made fresh for each save, and is rebuilt into nested maps when
 * read.
 */
package mask.layer.kali.ari.com.api;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import mask.layer.kali.ari.com.layermask.IconSample;
import mask.layer.kali.ari.com.layermask.LayerObject;

public class DBUtils {

    /**
     * Copies obj into a new sample row whose name has " - Copy" appended and which is stamped with
     * today's date, then writes a copy of each non-null layer keyed to the new row's id. The id of
     * obj is never read, so the source row is not touched. Returns true in every case, including a
     * null obj.
     */
    public static boolean cloneRecordById(IconSample obj) {
        long iconSampleId = -1;
        Calendar c = Calendar.getInstance();
        // The pattern gives the day, the abbreviated month name and a two-digit year, using the
        // default locale.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yy");
        String formattedDate = df.format(c.getTime());
        if (obj != null) {

            //Save Icon Sample
            //Create new icon sample object
            DBIconSample db = new DBIconSample(-1L, obj.getIconName() + " - Copy", obj.getLayerDrawableName(), obj.getCurrentWorkingLayer(), obj.getTotalNoOfLayers(), formattedDate);
            Log.e("DBUtils", "Db Icon Sample with previous ID :" + db.getId());
            // save() returns the id given to the row. The layers below are keyed with it, so they
            // can only be written after the sample is saved.
            iconSampleId = db.save();
            Log.e("DBUtils", "Icon Sample saved with id :" + iconSampleId);
            if (obj.getLayers() != null && obj.getLayers().size() > 0) {
                for (int i = 0; i < obj.getLayers().size(); i++) {

                    LayerObject layerObj = obj.getLayers().get(i);
                    if (layerObj != null) {
                        // The DBLayerObject arguments are the LayerObject getters with the sample
                        // id in front, in the same order the LayerObject constructor takes them in
                        // fetchItemById and getAllRecords. A property added to one of these four
                        // copies must be added to all of them.
                        DBLayerObject dbLayer = new DBLayerObject(Long.valueOf(iconSampleId), layerObj.getForegroundColor(), layerObj.getForeType(), layerObj.getClipartPath(), layerObj.getPngPath(), layerObj.getTextValue(), layerObj.getSvgPath(), layerObj.getxAxis(), layerObj.getRotateAngle(), layerObj.getFontType(), layerObj.isShadowAllowed(), layerObj.getPaddingPercent(), layerObj.getyAxis(), layerObj.getItemDrawable(), layerObj.getLayerNo(), layerObj.getFontStyle(), layerObj.isLocked(), layerObj.iscutorcrop(), layerObj.getContrast(), layerObj.getSaturation(), layerObj.getHue(), layerObj.getColordepth(),
                                layerObj.getSharpen(), layerObj.getInnGlow(), layerObj.getOutGlow(), layerObj.getGlowColor(), layerObj.getBlur(), layerObj.getBrightness(), layerObj.getMergeleft(), layerObj.getMergeright(), layerObj.getMergetop(), layerObj.getMergebottom(), layerObj.getExposure(), layerObj.getShadow(), layerObj.getOpactiy(), layerObj.isVisible());
                        dbLayer.save();
                    }
                }

            }
        }

        return true;
    }

    /**
     * Inserts obj as a new sample, or overwrites the stored sample that has its id. Returns the id
     * that save() reports, or -1 when obj is null.
     */
    public static long saveRecord(IconSample obj) {
        long iconSampleId = -1;
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yy");
        String formattedDate = df.format(c.getTime());
        if (obj != null) {

            //Save Icon Sample
            DBIconSample db;
            // A null id is treated the same as -1, so obj is saved as a new row.
            if (obj.getId() != null)
                iconSampleId = obj.getId();
            if (iconSampleId != -1) {

                db = DBIconSample.findById(DBIconSample.class, iconSampleId);
                if (db == null) { // its row is gone: the sample is stored anew under its id
                    db = new DBIconSample(iconSampleId, obj.getIconName(), obj.getLayerDrawableName(), obj.getCurrentWorkingLayer(), obj.getTotalNoOfLayers(), formattedDate);
                }
                //By default all old layer objects should be removed from DB, only if samples are already saved in DB
                if (db != null) {
                    // Old layers must go before the current ones are inserted, or stored layers
                    // would pile up across saves. For example, sample 7 stored with 3 layers and
                    // saved again with 2 layers ends with exactly 2 rows keyed "7".
                    List<DBLayerObject> list = DBLayerObject.findWithQuery(DBLayerObject.class, "select * from DB_LAYER_OBJECT where KEY= ?", "" + iconSampleId);
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            DBLayerObject toDelete = list.get(i);
                            if (toDelete != null) {
                                toDelete.delete();
                            }
                        }
                    }
                }
                // Only these four fields are copied onto a row found in storage. Its layer
                // drawable name keeps the value it was stored with.
                db.setCurrentWorkingLayer(obj.getCurrentWorkingLayer());
                db.setLastUpdatedDate(formattedDate);
                db.setTotalNoOfLayers(obj.getTotalNoOfLayers());
                db.setIconName(obj.getIconName());

            } else {
                db = new DBIconSample(iconSampleId, obj.getIconName(), obj.getLayerDrawableName(), obj.getCurrentWorkingLayer(), obj.getTotalNoOfLayers(), formattedDate);
            }
            Log.e("DBUtils", "Db Icon Sample with previous ID :" + db.getId());
            // The id is replaced by the result of save(), so the layers are keyed to the id that
            // was actually stored.
            iconSampleId = db.save();
            Log.e("DBUtils", "Icon Sample saved with id :" + iconSampleId);
            if (obj.getLayers() != null && obj.getLayers().size() > 0) {
                for (int i = 0; i < obj.getLayers().size(); i++) {

                    LayerObject layerObj = obj.getLayers().get(i);
                    if (layerObj != null) {
                        DBLayerObject dbLayer = new DBLayerObject(Long.valueOf(iconSampleId), layerObj.getForegroundColor(), layerObj.getForeType(), layerObj.getClipartPath(), layerObj.getPngPath(), layerObj.getTextValue(), layerObj.getSvgPath(), layerObj.getxAxis(), layerObj.getRotateAngle(), layerObj.getFontType(), layerObj.isShadowAllowed(), layerObj.getPaddingPercent(), layerObj.getyAxis(), layerObj.getItemDrawable(), layerObj.getLayerNo(), layerObj.getFontStyle(), layerObj.isLocked(), layerObj.iscutorcrop(), layerObj.getContrast(), layerObj.getSaturation(), layerObj.getHue(), layerObj.getColordepth(),
                                layerObj.getSharpen(), layerObj.getInnGlow(), layerObj.getOutGlow(), layerObj.getGlowColor(), layerObj.getBlur(), layerObj.getBrightness(), layerObj.getMergeleft(), layerObj.getMergeright(), layerObj.getMergetop(), layerObj.getMergebottom(), layerObj.getExposure(), layerObj.getShadow(), layerObj.getOpactiy(), layerObj.isVisible());
                        dbLayer.save();
                    }
                }

            }
        }

        return iconSampleId;
    }

    /**
     * Deletes every layer row keyed to id, then the sample row itself, and returns the result of
     * that last delete; false when id has no sample row.
     */
    public static boolean deleteRecordById(long id) {
        boolean isRecordDeleted = false;
        DBIconSample db = DBIconSample.findById(DBIconSample.class, id);
        if (db != null) {
            List<DBLayerObject> list = DBLayerObject.findWithQuery(DBLayerObject.class, "select * from DB_LAYER_OBJECT where KEY= ?", "" + id);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    DBLayerObject toDelete = list.get(i);
                    if (toDelete != null) {
                        toDelete.delete();
                    }
                }
            }
            // Only the result of deleting the sample row is returned. The results of the layer
            // deletions are not checked.
            isRecordDeleted = db.delete();
        }
        return isRecordDeleted;
    }

    public static long getRecordCount() {
        // Counts sample rows only. Layer rows are not included.
        return DBIconSample.count(DBIconSample.class);
    }

    /**
     * Returns null when no sample row has this id. Otherwise the layer list is never null and is
     * empty when the sample has no layers.
     */
    public static IconSample fetchItemById(long id) {
        DBIconSample db = DBIconSample.findById(DBIconSample.class, id);
        IconSample iconRecord = null;
        if (db != null) {
            iconRecord = new IconSample(id, db.getIconName(), db.getLayerDrawableName(), db.getCurrentWorkingLayer(), db.getTotalNoOfLayers(), db.getLastUpdatedDate());
            // The query has no ORDER BY, so layers come back in the order the query returns them,
            // not sorted by layer number.
            List<DBLayerObject> list = DBLayerObject.findWithQuery(DBLayerObject.class, "select * from DB_LAYER_OBJECT where KEY= ?", "" + id);
            if (list != null && list.size() > 0) {
                LinkedList<LayerObject> layers = new LinkedList<LayerObject>();
                for (int i = 0; i < list.size(); i++) {
                    DBLayerObject tmp = list.get(i);
                    if (tmp != null) {
                        LayerObject obj = new LayerObject(tmp.getForegroundColor(), tmp.getForeType(), tmp.getClipartPath(), tmp.getPngPath(), tmp.getTextValue(), tmp.getSvgPath(), tmp.getxAxis(), tmp.getRotateAngle(), tmp.getFontType(), tmp.isShadowAllowed(), tmp.getPaddingPercent(), tmp.getyAxis(), tmp.getItemDrawable(), tmp.getLayerNo(), tmp.getFontStyle(), tmp.isLocked(), tmp.iscutorcrop(), tmp.getContrast(), tmp.getSaturation(), tmp.getHue(), tmp.getColordepth(),
                                tmp.getSharpen(), tmp.getInnGlow(), tmp.getOutGlow(), tmp.getGlowColor(), tmp.getBlur(), tmp.getBrightness(), tmp.getMergeleft(), tmp.getMergeright(), tmp.getMergetop(), tmp.getMergebottom(), tmp.getExposure(), tmp.getShadow(), tmp.getOpactiy(), tmp.isVisible());
                        layers.add(obj);
                    }
                }
                iconRecord.setLayers(layers);

            } else {
                // An empty list is set so callers get a layer list even when none is stored.
                iconRecord.setLayers(new LinkedList<LayerObject>());
            }

        }
        return iconRecord;
    }

    /**
     * Runs one layer query for each sample, so N samples cost N + 1 queries. Returns an empty
     * list, never null, when nothing is stored.
     */
    public static ArrayList<IconSample> getAllRecords() {
        ArrayList<IconSample> allIconSamples = new ArrayList<IconSample>();

        ArrayList<DBIconSample> list = (ArrayList<DBIconSample>) DBIconSample.listAll(DBIconSample.class);
        if (list != null) {
            for (DBIconSample db : list) {
                if (db != null) {
                    long id = db.getId();
                    IconSample iconRecord = new IconSample(id, db.getIconName(), db.getLayerDrawableName(), db.getCurrentWorkingLayer(), db.getTotalNoOfLayers(), db.getLastUpdatedDate());
                    List<DBLayerObject> lis = DBLayerObject.findWithQuery(DBLayerObject.class, "select * from DB_LAYER_OBJECT where KEY= ?", "" + id);
                    if (lis != null && lis.size() > 0) {
                        LinkedList<LayerObject> layers = new LinkedList<LayerObject>();
                        for (int i = 0; i < lis.size(); i++) {
                            DBLayerObject tmp = lis.get(i);
                            Log.d("DBUtils", "Layer found:" + tmp.getLayerNo() + " : Layer Png:" + tmp.getPngPath()
                                    + " : Layer Icon Path:" + tmp.getSvgPath());
                            if (tmp != null) {
                                LayerObject obj = new LayerObject(tmp.getForegroundColor(), tmp.getForeType(), tmp.getClipartPath(), tmp.getPngPath(), tmp.getTextValue(), tmp.getSvgPath(), tmp.getxAxis(), tmp.getRotateAngle(), tmp.getFontType(), tmp.isShadowAllowed(), tmp.getPaddingPercent(), tmp.getyAxis(), tmp.getItemDrawable(), tmp.getLayerNo(), tmp.getFontStyle(), tmp.isLocked(), tmp.iscutorcrop(), tmp.getContrast(), tmp.getSaturation(), tmp.getHue(), tmp.getColordepth(),
                                        tmp.getSharpen(), tmp.getInnGlow(), tmp.getOutGlow(), tmp.getGlowColor(), tmp.getBlur(), tmp.getBrightness(), tmp.getMergeleft(), tmp.getMergeright(), tmp.getMergetop(), tmp.getMergebottom(), tmp.getExposure(), tmp.getShadow(), tmp.getOpactiy(), tmp.isVisible());
                                layers.add(obj);
                            }
                        }
                        iconRecord.setLayers(layers);
                        Log.d("DBUtils", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");

                    } else {
                        iconRecord.setLayers(new LinkedList<LayerObject>());
                    }
                    allIconSamples.add(iconRecord);
                }
            }
        }
        return allIconSamples;

    }

    /**
     * Rebuilds presets saved by savePresetFilters as a map from "name - key" to that preset's
     * filter-number-to-value map. For example, rows (Warm, ab12, 3, "0.5") and (Warm, ab12, 7,
     * "1.2") become one entry "Warm - ab12" mapped to {3="0.5", 7="1.2"}.
     */
    public static HashMap<String, HashMap<Integer, String>> getAllPresetFilters() {
        ArrayList<PresetPojo> list = (ArrayList<PresetPojo>) PresetPojo.listAll(PresetPojo.class);
        HashMap<String, HashMap<Integer, String>> allPresets = new HashMap<String, HashMap<Integer, String>>();
        for (PresetPojo db : list) {
            // Rows with a null or empty key are skipped.
            if (db != null && db.getPresetKey() != null && !"".equalsIgnoreCase(db.getPresetKey())) {
                // The key is part of the map key, so two saves under the same preset name stay as
                // two separate entries.
                if (allPresets.containsKey(db.getPresetName() + " - " + db.getPresetKey())) {
                    HashMap<Integer, String> filters = allPresets.get(db.getPresetName() + " - " + db.getPresetKey());
                    // If a group has two rows with the same filter number, the row read later
                    // replaces the earlier value.
                    filters.put(db.getFilterNumber(), db.getFilterValue());
                } else {
                    HashMap<Integer, String> filters = new HashMap<Integer, String>();
                    filters.put(db.getFilterNumber(), db.getFilterValue());
                    allPresets.put(db.getPresetName() + " - " + db.getPresetKey(), filters);
                }

            }
        }
        return allPresets;
    }

    /**
     * Writes one row for each filter in obj that has a non-empty value, all under the preset name
     * of obj. Returns the id of the last row saved, or -1 when no row was written.
     */
    public static long savePresetFilters(EditorImagePojo obj) {
        long filterId = -1;
        // A single random UUID with its dashes removed is shared by every row this call writes.
        // That shared key is what lets getAllPresetFilters group the rows back together.
        String uuid= UUID.randomUUID().toString().replaceAll("-", "");
        System.out.println("uuid = " + uuid);
        PresetPojo db;
        if (obj != null && obj.getAllFilters() != null && obj.getAllFilters().size() > 0) {
            Iterator<Integer> itr = obj.getAllFilters().keySet().iterator();
            while (itr.hasNext()) {
                Integer filterNumber = itr.next();
                String filterValue = obj.getAllFilters().get(filterNumber);
                if (filterValue != null && !"".equalsIgnoreCase(filterValue)) {
                    db = new PresetPojo(uuid+"", obj.getPresetName(), filterNumber, filterValue);
                    // The filters come from a HashMap, whose iteration order is not specified, so
                    // which row's id ends up returned is not fixed.
                    filterId = db.save();
                }
            }
        }
        return filterId;

    }
}
