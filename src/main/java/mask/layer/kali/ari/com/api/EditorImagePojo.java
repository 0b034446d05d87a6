/*
 * Carries a preset name, an image file path, a degrade ratio and a map from filter number to
 * filter value. savePresetFilters reads the name and the map from it.
 */
package mask.layer.kali.ari.com.api;

import java.util.HashMap;

public class EditorImagePojo {
    String presetName;
    String filePath;


    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public EditorImagePojo(String presetName, HashMap<Integer, String> allFilters) {
        this.presetName = presetName;
        this.allFilters = allFilters;
    }

    public EditorImagePojo(String filePath) {
        this.filePath = filePath;
    }

    public EditorImagePojo() {

    }

    /**
     * Defaults to 0 unless it is set.
     */
    float degradeRatio;

    public float getDegradeRatio() {
        return degradeRatio;
    }

    public void setDegradeRatio(float degradeRatio) {
        this.degradeRatio = degradeRatio;
    }

    /**
     * Starts as an empty map, so objects built with the no-argument or file-path constructor have
     * a non-null map. The preset constructor replaces it with its argument, which may be null.
     */
    HashMap<Integer, String> allFilters = new HashMap<Integer, String>();

    public HashMap<Integer, String> getAllFilters() {
        return allFilters;
    }

    public void setAllFilters(HashMap<Integer, String> allFilters) {
        this.allFilters = allFilters;
    }
}
