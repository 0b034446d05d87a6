/*
 * Maps one layer's placement, content paths, text style, flags and effect settings to a Sugar ORM
 * table row. Values enter only through the 36-argument constructor or through record loading, and
 * they leave through getters. The class has no setters, so a change to a stored layer means
 * building a new object.
 */
package mask.layer.kali.ari.com.api;

import android.graphics.drawable.Drawable;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

/**
 * Persisted record for one layer of a saved project. key holds the owning DBIconSample's id (the
 * KEY column). The drawable is not stored, so a layer read back has none. The no-argument
 * constructor is kept for record loading.
 */
public class DBLayerObject extends SugarRecord {

    /**
     * Boxed Long, set only through the constructor; the class has no getter for it.
     */
    private Long key;
    private int foregroundColor;
    private String foreType;
    private String clipartPath;
    private String pngPath;
    private String textValue;
    private String svgPath;
    private int xAxis;
    private int rotateAngle;
    private String fontType;
    private boolean isShadowAllowed;
    private int paddingPercent;
    private int yAxis;
    @Ignore
    private Drawable itemDrawable;
    private int layerNo;
    private String fontStyle;
    private boolean isLocked;
    private boolean iscutorcrop;
    /**
     * The effect values from here to opactiy are stored exactly as given, with no range checks.
     */
    private int contrast;
    private int saturation;
    private int hue;
    private int colordepth;
    private int sharpen;
    private int innGlow;
    private int outGlow;
    private int glowColor;
    private int blur;
    private int brightness;
    private int mergeleft;
    private int mergeright;
    private int mergetop;
    private int mergebottom;
    private int exposure;
    private int shadow;
    private int opactiy;
    private boolean isVisible;

    /**
     * Leaves every field at its Java default (0, false or null) until the loader fills it.
     */
    public DBLayerObject() {

    }

    /**
     * Arguments are assigned one to one, in the same order as the field declarations. Seventeen
     * ints run in a row from contrast to opactiy, so swapped arguments still compile. yAxis comes
     * after paddingPercent, not after xAxis.
     */
    public DBLayerObject(Long key, int foregroundColor, String foreType, String clipartPath, String pngPath, String textValue, String svgPath, int xAxis, int rotateAngle, String fontType, boolean isShadowAllowed, int paddingPercent, int yAxis, Drawable itemDrawable, int layerNo, String fontStyle, boolean isLocked, boolean iscutorcrop, int contrast, int saturation, int hue, int colordepth, int sharpen, int innGlow, int outGlow, int glowColor, int blur, int brightness, int mergeleft, int mergeright, int mergetop, int mergebottom, int exposure, int shadow, int opactiy, boolean isVisible) {
        this.key = key;
        this.foregroundColor = foregroundColor;
        this.foreType = foreType;
        this.clipartPath = clipartPath;
        this.pngPath = pngPath;
        this.textValue = textValue;
        this.svgPath = svgPath;
        this.xAxis = xAxis;
        this.rotateAngle = rotateAngle;
        this.fontType = fontType;
        this.isShadowAllowed = isShadowAllowed;
        this.paddingPercent = paddingPercent;
        this.yAxis = yAxis;
        this.itemDrawable = itemDrawable;
        this.layerNo = layerNo;
        this.fontStyle = fontStyle;
        this.isLocked = isLocked;
        this.iscutorcrop = iscutorcrop;
        this.contrast = contrast;
        this.saturation = saturation;
        this.hue = hue;
        this.colordepth = colordepth;
        this.sharpen = sharpen;
        this.innGlow = innGlow;
        this.outGlow = outGlow;
        this.glowColor = glowColor;
        this.blur = blur;
        this.brightness = brightness;
        this.mergeleft = mergeleft;
        this.mergeright = mergeright;
        this.mergetop = mergetop;
        this.mergebottom = mergebottom;
        this.exposure = exposure;
        this.shadow = shadow;
        this.opactiy = opactiy;
        this.isVisible = isVisible;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public String getForeType() {
        return foreType;
    }

    public String getClipartPath() {
        return clipartPath;
    }

    public String getPngPath() {
        return pngPath;
    }

    public String getTextValue() {
        return textValue;
    }

    public String getSvgPath() {
        return svgPath;
    }

    /**
     * The lowercase x after "get" follows the field name; getyAxis does the same.
     */
    public int getxAxis() {
        return xAxis;
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    public String getFontType() {
        return fontType;
    }

    public boolean isShadowAllowed() {
        return isShadowAllowed;
    }

    public int getPaddingPercent() {
        return paddingPercent;
    }

    public int getyAxis() {
        return yAxis;
    }

    /**
     * Null for any row that was read back rather than built with a drawable.
     */
    public Drawable getItemDrawable() {
        return itemDrawable;
    }

    public int getLayerNo() {
        return layerNo;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean iscutorcrop() {
        return iscutorcrop;
    }

    public int getContrast() {
        return contrast;
    }

    public int getSaturation() {
        return saturation;
    }

    public int getHue() {
        return hue;
    }

    public int getColordepth() {
        return colordepth;
    }

    public int getSharpen() {
        return sharpen;
    }

    public int getInnGlow() {
        return innGlow;
    }

    public int getOutGlow() {
        return outGlow;
    }

    public int getGlowColor() {
        return glowColor;
    }

    public int getBlur() {
        return blur;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getMergeleft() {
        return mergeleft;
    }

    public int getMergeright() {
        return mergeright;
    }

    public int getMergetop() {
        return mergetop;
    }

    public int getMergebottom() {
        return mergebottom;
    }

    public int getExposure() {
        return exposure;
    }

    public int getShadow() {
        return shadow;
    }

    public int getOpactiy() {
        return opactiy;
    }

    public boolean isVisible() {
        return isVisible;
    }
}
