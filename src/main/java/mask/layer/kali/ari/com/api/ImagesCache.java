package mask.layer.kali.ari.com.api;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.HashMap;

import mask.layer.kali.ari.com.filters.GlichStoreFilter;

/**
 * The one process-wide store through which the screens hand each other images (by key, such as
 * "HIGH_QUALITY" and "WORKING_COPY") and the settings of a chosen cloud filter: its filter map,
 * its curve points and its glitch filter. The glitch filter goes in and out as a copy, so a screen
 * that edits what it got changes nothing until it stores it back.
 */
public class ImagesCache {
    private static ImagesCache instance;

    private final HashMap<String, Bitmap> warehouse = new HashMap<>();
    private EditorImagePojo filePojo;
    private Serializable controlPoints;
    private GlichStoreFilter glitchFilter;

    /**
     * Creation and clearing are synchronized; the instance methods are not.
     */
    public static synchronized ImagesCache getInstance() {
        if (instance == null) {
            instance = new ImagesCache();
        }
        return instance;
    }

    /**
     * Drops everything stored; the next getInstance starts empty.
     */
    public static synchronized void clearInstance() {
        // A screen still holding the old instance keeps using it.
        instance = null;
    }

    public Bitmap getImageFromWarehouse(String key) {
        return warehouse.get(key);
    }

    public void setImageToWarehouse(String key, Bitmap bitmap) {
        // This replaces any bitmap under the key, and the old one is not recycled here.
        warehouse.put(key, bitmap);
    }

    public EditorImagePojo getFilePojo() {
        return filePojo;
    }

    public void setFilePojo(EditorImagePojo filePojo) {
        this.filePojo = filePojo;
    }

    public Serializable getControlPoints() {
        return controlPoints;
    }

    public void setControlPoints(Serializable controlPoints) {
        // The points are stored as given, not copied, unlike the glitch filter.
        this.controlPoints = controlPoints;
    }

    public GlichStoreFilter getGlitchFilter() {
        // The filter is copied on the way out as on the way in, so a caller never holds the stored
        // object.
        return glitchFilter == null ? null : glitchFilter.copy();
    }

    public void setGlitchFilter(GlichStoreFilter glitchFilter) {
        this.glitchFilter = glitchFilter == null ? null : glitchFilter.copy();
    }

    /**
     * A new glitch filter with nothing applied; it is stored only when setGlitchFilter is called.
     */
    public GlichStoreFilter createGlitchFilter() {
        return new GlichStoreFilter();
    }
}
