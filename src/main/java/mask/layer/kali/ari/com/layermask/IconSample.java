/*
 * A serializable model of one layered image, holding its name, a drawable resource id, a list of
 * LayerObject layers, and which layer is being edited. It also stores a layer count, a
 * last-updated date kept as a string, the chosen filter and effect names, and a fit size with the
 * path of a saved PNG. Most members are plain accessors. The count and the working-layer index are
 * stored apart from the list, and nothing here keeps them in step with it.
 */
package mask.layer.kali.ari.com.layermask;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Java serialization of an instance also needs every LayerObject in layers to be serializable, or
 * writing it fails.
 */
public class IconSample implements Serializable{
    /**
     * Boxed, so an instance built by a constructor that does not take an id has a null id.
     */
    Long id;
    public String iconName;
    public int layerDrawableName;
    public LinkedList<LayerObject> layers = new LinkedList<>();
    /**
     * Zero-based index into layers; getCurrentWorkingLayerObject relies on it being in range.
     */
    public int currentWorkingLayer=0;
    /**
     * addLayer does not change this count, so callers must update it themselves.
     */
    public int totalNoOfLayers=0;
    public String lastUpdatedDate;
    /**
     * Both filter and effect use the string "none" to mean nothing is applied.
     */
    private String filter="none";
    private String effect="none";
    /**
     * Fit width and height stay 0 until a setter assigns them.
     */
    int fitWidth=0;
    int fitHeight=0;

    String pngPathToFitSaved;

    IconSample(String sampleName){
        this.iconName=sampleName;
    }
    IconSample(String sampleName, int layerDrawableResourceImage){
        this.iconName=sampleName;
        this.layerDrawableName=layerDrawableResourceImage;
    }
    public IconSample(long id, String iconName, int layerDrawableName, int currentWorkingLayer
            , int totalNoOfLayers, String lastUpdatedDate) {


        this.id = id;
        this.iconName = iconName;
        this.layerDrawableName = layerDrawableName;
        this.currentWorkingLayer = currentWorkingLayer;
        this.totalNoOfLayers = totalNoOfLayers;
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public IconSample() {

    }

    /**
     * Appends at the end of the list. It silently does nothing if setLayers installed null, and it
     * returns the list itself, not a copy, which may then be null.
     */
    public LinkedList<LayerObject>  addLayer(LayerObject layerObject){
        if(this.layers!=null) {
            this.layers.add(layerObject);
        }
        return this.layers;
    }
    public LayerObject getCurrentWorkingLayerObject(){
        // Throws IndexOutOfBoundsException unless 0 <= currentWorkingLayer < layers.size(); for
        // example, an empty list with index 0 fails.
        return this.layers.get(this.currentWorkingLayer);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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


    public LinkedList<LayerObject> getLayers() {
        return layers;
    }

    /**
     * Replaces the list by reference, so later edits through either reference are shared, and null
     * is accepted.
     */
    public void setLayers(LinkedList<LayerObject> layers) {
        this.layers = layers;
    }


    public int getLayerDrawableName() {
        return layerDrawableName;
    }

    public void setLayerDrawableName(int layerDrawableName) {
        this.layerDrawableName = layerDrawableName;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public int getFitWidth() {
        return fitWidth;
    }

    public void setFitWidth(int fitWidth) {
        this.fitWidth = fitWidth;
    }

    public int getFitHeight() {
        return fitHeight;
    }

    public void setFitHeight(int fitHeight) {
        this.fitHeight = fitHeight;
    }

    public String getPngPathToFitSaved() {
        return pngPathToFitSaved;
    }

    public void setPngPathToFitSaved(String pngPathToFitSaved) {
        this.pngPathToFitSaved = pngPathToFitSaved;
    }
}
