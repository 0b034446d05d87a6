package mask.layer.kali.ari.com.api;

import com.orm.SugarRecord;

/**
 * Persisted record for a saved project (an IconSample without its layers); its layers are
 * DBLayerObject rows whose KEY is this record's id. The no-argument constructor is kept for
 * record loading.
 */
public class DBIconSample extends SugarRecord {

    private String iconName;
    private int layerDrawableName;
    private int currentWorkingLayer;
    private int totalNoOfLayers;
    private String lastUpdatedDate;

    public DBIconSample() {

    }

    /**
     * An id of -1 marks a sample that is not stored yet, so the record gets a new id on save.
     */
    public DBIconSample(long id, String iconName, int layerDrawableName, int currentWorkingLayer, int totalNoOfLayers, String lastUpdatedDate) {
        // Only -1 is the unsaved mark. Any other id, 0 included, is set, so saving writes over the
        // row with that id.
        if (id != -1) {
            setId(id);
        }
        this.iconName = iconName;
        this.layerDrawableName = layerDrawableName;
        this.currentWorkingLayer = currentWorkingLayer;
        this.totalNoOfLayers = totalNoOfLayers;
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * There is no setter, so this value is fixed once the record is built.
     */
    public int getLayerDrawableName() {
        return layerDrawableName;
    }

    public int getCurrentWorkingLayer() {
        return currentWorkingLayer;
    }

    public void setCurrentWorkingLayer(int currentWorkingLayer) {
        this.currentWorkingLayer = currentWorkingLayer;
    }

    public int getTotalNoOfLayers() {
        return totalNoOfLayers;
    }

    public void setTotalNoOfLayers(int totalNoOfLayers) {
        this.totalNoOfLayers = totalNoOfLayers;
    }

    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }
}
