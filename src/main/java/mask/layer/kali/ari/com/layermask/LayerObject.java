/*
 * Holds the settings of one layer: which content it shows (a type string plus clipart, PNG or SVG
 * paths, or text), where and how it is drawn (position, rotation, padding, font, flips, opacity,
 * visibility, lock), and numeric adjustment levels. Almost every member is a plain getter/setter
 * pair that stores values unchecked, so every range rule lives with the callers. Three
 * constructors cover defaults-only, layer-number-only and full setup, and clone() gives a shallow
 * copy for duplicating a layer.
 */
package mask.layer.kali.ari.com.layermask;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.Serializable;

/**
 * Marked Serializable and Cloneable; clone() below depends on Cloneable, since Object.clone throws
 * CloneNotSupportedException without it.
 */
public class LayerObject implements Serializable,Cloneable{
    /**
     * Color.BLACK is the opaque-black ARGB int, used until a constructor or setForegroundColor
     * replaces it.
     */
    private int foregroundColor = Color.BLACK;
    private String foreType;
    private String clipartPath;
    private String pngPath;
    private String textValue;
    private String svgPath;
    /**
     * Starts at 25, as yAxis does, for the no-argument and layer-number constructors; the full
     * constructor overwrites both.
     */
    private int xAxis = 25;
	/**
	 * Package-private, so classes in this package may read or write it directly besides using
	 * isVisible/setVisible.
	 */
	boolean isVisible = true;
    private int rotateAngle = 0;
    /**
     * A font file name, not a family name; with fontStyle "Normal" it is what a new layer starts
     * with.
     */
    private String fontType = "Arial.otf";
    private boolean isShadowAllowed;
    private int feather = 0;
    private int yAxis = 25;
    private int paddingPercent = 50;
    private Drawable ItemDrawable;
	private int layerNo;
	private boolean flipVertical = false;
	private boolean flipHorizontal = false;
	/**
	 * Starts at 255; the field and its accessors are spelled opactiy, so callers must use
	 * getOpactiy/setOpactiy.
	 */
	private int opactiy = 255;

	/**
	 * Package-private, like iscutorcrop below, so the accessors are not the only way these flags
	 * change.
	 */
	boolean isLocked = false;
	boolean iscutorcrop = false;

	/**
	 * Runtime images and the name kept beside them; no constructor sets them, and clone() shares
	 * these Bitmap objects rather than copying pixels.
	 */
	Bitmap loadedPng;
	String loadedPngName;
	Bitmap loadedLayerPng;

	/**
	 * Public and unbounded: callers can write these directly past the setters; contrast,
	 * saturation and hue start at the midpoint 50, the merge margins and colordepth at 0.
	 */
	public int mergeleft = 0,mergeright = 0,mergetop = 0,mergebottom = 0,contrast = 50,saturation = 50,hue = 50,colordepth = 0;
	public int sharpen = 0;
	public int innGlow = 0;
	public int outGlow = 0;
	public int glowColor = Color.BLACK;

	/**
	 * Brightness, ambiance and exposure start at 50 and blur and shadow at 0, matching the
	 * midpoint-or-zero pattern above.
	 */
	public int blur = 0, brightness = 50, ambiance = 50, exposure = 50, shadow = 0;
	private String fontStyle = "Normal";

	public int getFeather() {
		return feather;
	}

	public void setFeather(int feather) {
		this.feather = feather;
	}

	/**
	 * Object.clone copies each field value: ints, booleans and Strings end up independent, while
	 * ItemDrawable, the loaded Bitmaps and id are references shared with the original. Because the
	 * class is Cloneable the catch is not reached, so null is returned only on that logged path.
	 */
	@Override
	public LayerObject clone() {
		try {
			return (LayerObject) super.clone();
		} catch (CloneNotSupportedException e) {
			Log.d("LayerObject","Unable to clone or opy existing layer");
		}
		return null;
	}

	/**
	 * Stays null until setId is called; no constructor assigns it.
	 */
	Long id;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Every field keeps its declared default, and layerNo is 0.
	 */
	public LayerObject(){ }
	public LayerObject(int layerNo) { this.layerNo = layerNo; }

	/**
	 * The arguments are positional and many adjacent ones are ints, so a swapped pair compiles
	 * silently; note paddingPercent comes before yAxis here. Feather, ambiance, both flips, id and
	 * the loaded bitmaps are not parameters and keep their defaults.
	 */
	public LayerObject(int foregroundColor, String foreType, String clipartPath, String pngPath, String textValue, String svgPath, int xAxis, int rotateAngle, String fontType, boolean isShadowAllowed, int paddingPercent, int yAxis, Drawable ItemDrawable, int layerNo, String fontStyle, boolean isLocked, boolean iscutorcrop, int contrast, int saturation, int hue, int colordepth, int sharpen, int innGlow, int outGlow, int glowColor, int blur, int brightness, int mergeleft, int mergeright, int mergetop, int mergebottom, int exposure, int shadow, int opactiy, boolean isVisible) {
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
		this.ItemDrawable = ItemDrawable;
		this.layerNo = layerNo;
		this.fontStyle = fontStyle;
		this.isLocked = isLocked;
		this.iscutorcrop = iscutorcrop;
		this.colordepth = colordepth;
		this.contrast = contrast;
		this.saturation = saturation;
		this.sharpen = sharpen;
		this.innGlow = innGlow;
		this.outGlow = outGlow;
		this.glowColor = glowColor;
		this.blur = blur;
		this.brightness = brightness;
		this.hue = hue;

		this.mergeleft = mergeleft;
		this.mergeright = mergeright;
		this.mergebottom = mergebottom;
		this.mergetop = mergetop;

		this.exposure = exposure;
		this.shadow = shadow;

		this.opactiy = opactiy;
		this.isVisible = isVisible;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	public boolean isFlipVertical() {
		return flipVertical;
	}

	public void setFlipVertical(boolean flipVertical) {
		this.flipVertical = flipVertical;
	}

	public boolean isFlipHorizontal() {
		return flipHorizontal;
	}

	public void setFlipHorizontal(boolean flipHorizontal) {
		this.flipHorizontal = flipHorizontal;
	}

	public int getOpactiy() {
		return opactiy;
	}

	public void setOpactiy(int opactiy) {
		this.opactiy = opactiy;
	}

	public int getMergeleft() {
		return mergeleft;
	}

	public void setMergeleft(int mergeleft) {
		this.mergeleft = mergeleft;
	}

	public int getMergeright() {
		return mergeright;
	}

	public void setMergeright(int mergeright) {
		this.mergeright = mergeright;
	}

	public int getMergetop() {
		return mergetop;
	}

	public void setMergetop(int mergetop) {
		this.mergetop = mergetop;
	}

	public int getMergebottom() {
		return mergebottom;
	}

	public void setMergebottom(int mergebottom) {
		this.mergebottom = mergebottom;
	}

	public int getAmbiance() {
		return ambiance;
	}

	public void setAmbiance(int ambiance) {
		this.ambiance = ambiance;
	}

	public int getShadow() {
		return shadow;
	}

	public void setShadow(int shadow) {
		this.shadow = shadow;
	}

	public int getExposure() {
		return exposure;
	}

	public void setExposure(int exposure) {
		this.exposure = exposure;
	}

	public int getRotateAngle() {
		return rotateAngle;
	}

	public void setRotateAngle(int rotateAngle) {
		this.rotateAngle = rotateAngle;
	}

	public String getFontType() {
		return fontType;
	}

	public void setFontType(String fontType) {
		this.fontType = fontType;
	}

	public String getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}

	public boolean isShadowAllowed() {
		return isShadowAllowed;
	}

	public void setIsShadowAllowed(boolean isShadowAllowed) {
		this.isShadowAllowed = isShadowAllowed;
	}

	public int getxAxis() {
		return xAxis;
	}

	public void setxAxis(int xAxis) {
		this.xAxis = xAxis;
	}

	public int getyAxis() {
		return yAxis;
	}

	public void setyAxis(int yAxis) {
		this.yAxis = yAxis;
	}

	public int getPaddingPercent() {
		return paddingPercent;
	}

	public void setPaddingPercent(int paddingPercent) {
		this.paddingPercent = paddingPercent;
	}

	public String getSvgPath() {
		return svgPath;
	}

	public void setSvgPath(String svgPath) {
		this.svgPath = svgPath;
	}

	public int getForegroundColor() {
		return foregroundColor;
	}

	public void setForegroundColor(int foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public String getForeType() {
		return foreType;
	}

	public void setForeType(String foreType) {
		this.foreType = foreType;
	}

	public String getClipartPath() {
		return clipartPath;
	}

	public void setClipartPath(String clipartPath) {
		this.clipartPath = clipartPath;
	}

	public String getPngPath() {
		return pngPath;
	}

	public void setPngPath(String pngPath) {
		this.pngPath = pngPath;
	}

	public String getTextValue() {
		return textValue;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}

	public int getLayerNo() {
		return layerNo;
	}

	public void setLayerNo(int layerNo) {
		this.layerNo = layerNo;
	}

	public Drawable getItemDrawable() {
		return ItemDrawable;
	}

	public void setItemDrawable(Drawable ItemDrawable) {
		this.ItemDrawable = ItemDrawable;
	}

	public Bitmap getLoadedPng() {
		return loadedPng;
	}

	public void setLoadedPng(Bitmap loadedPng) {
		this.loadedPng = loadedPng;
	}

	public Bitmap getLoadedLayerPng() {
		return loadedLayerPng;
	}

	public String getLoadedPngName() {
		return loadedPngName;
	}

	public void setLoadedPngName(String loadedPngName) {
		this.loadedPngName = loadedPngName;
	}

	public void setLoadedLayerPng(Bitmap loadedLayerPng) {
		this.loadedLayerPng = loadedLayerPng;
	}

	public boolean isLocked() {
		return isLocked;
	}

	public void setIsLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public boolean iscutorcrop() {
		return iscutorcrop;
	}

	public void setIscutorcrop(boolean iscutorcrop) {
		this.iscutorcrop = iscutorcrop;
	}

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public int getContrast() {
		return contrast;
	}

	public void setContrast(int contrast) {
		this.contrast = contrast;
	}

	public int getSaturation() {
		return saturation;
	}

	public void setSaturation(int saturation) {
		this.saturation = saturation;
	}

	public int getHue() {
		return hue;
	}

	public void setHue(int hue) {
		this.hue = hue;
	}

	public int getColordepth() {
		return colordepth;
	}

	public void setColordepth(int colordepth) {
		this.colordepth = colordepth;
	}

	public int getSharpen() {
		return sharpen;
	}

	public void setSharpen(int sharpen) {
		this.sharpen = sharpen;
	}

	public int getBlur() {
		return blur;
	}

	public void setBlur(int blur) {
		this.blur = blur;
	}

	public int getInnGlow() {
		return innGlow;
	}

	public void setInnGlow(int innGlow) {
		this.innGlow = innGlow;
	}

	public int getOutGlow() {
		return outGlow;
	}

	public void setOutGlow(int outGlow) {
		this.outGlow = outGlow;
	}

	public int getGlowColor() {
		return glowColor;
	}

	public void setGlowColor(int glowColor) {
		this.glowColor = glowColor;
	}
}
