/*
 * Applies slider adjustments, named preset looks, glitch passes and artistic effects to Android
 * bitmaps, choosing the processing by comparing mode or preset strings case-insensitively. Most
 * GPU work goes through one GPUImage held in a static field that the constructor assigns, along
 * with the static mFilter and mFilterAdjuster that record the last single filter built, so the
 * static helpers need a RenderUtil to have been constructed first, and calls on different threads
 * share that state. A typical render sets a filter on the shared GPUImage, pushes a slider value
 * through the adjuster, then reads the filtered bitmap back. Other paths use photofilters
 * sub-filter chains, PhotoProcessing HDR and preset routines, the ImageFilter library, int-array
 * pixel filters and a skin-smoothing SDK. Unmatched names and resting slider values return the
 * input bitmap object unchanged.
 */
package mask.layer.kali.ari.com.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.palette.graphics.Palette;
import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;

import com.amnix.skinsmoothness.AmniXSkinSmooth;
import com.kali.ari.com.snaptree.R;
import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubFilter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import mask.layer.kali.ari.com.filters.GPUImageLightLeakBlendFilter;
import mask.layer.kali.ari.com.filters.GPUImageRGBGlitchFilter;
import mask.layer.kali.ari.com.filters.GPUImageScaleFilter;
import mask.layer.kali.ari.com.filters.GPUImageToneCurveMapFilter;
import mask.layer.kali.ari.com.filters.GPUImageVignetteBrightnessFilter;
import mask.layer.kali.ari.com.filters.GPUImageVignetteContrastFilter;
import mask.layer.kali.ari.com.filters.GPUImageVignetteExposureFilter;
import mask.layer.kali.ari.com.filters.GPUImageVignetteSharpenFilter;
import mask.layer.kali.ari.com.filters.GPUImageWaveGlitchFilter;
import mask.layer.kali.ari.com.filters.GlichStoreFilter;
import mask.layer.kali.ari.com.filters.PhotoProcessing;
import mask.layer.kali.ari.com.filters.filter.DiffusionFilter;
import mask.layer.kali.ari.com.filters.filter.OilFilter;
import mask.layer.kali.ari.com.filters.filter.PointillizeFilter;
import mask.layer.kali.ari.com.filters.filter.PosterizeFilter;
import mask.layer.kali.ari.com.filters.filter.SolarizeFilter;
import mask.layer.kali.ari.com.filters.filter.StampFilter;
import mask.layer.kali.ari.com.filters.filter.TritoneFilter;
import mask.layer.kali.ari.com.filters.filter.util.AndroidUtils;
import mask.layer.kali.ari.com.layermask.LayerObject;

import net.alhazmy13.imagefilter.ImageFilter;

public class RenderUtil {

    /**
     * One GPUImage shared by every RenderUtil and by the static methods. Each constructor call
     * replaces it, so all instances render through whichever GPUImage was created last, and the
     * static methods throw a NullPointerException if no RenderUtil has been constructed yet.
     */
    static GPUImage mGPUImage;
    /**
     * Wraps the most recently recorded single filter so that updateProgress can move its
     * parameter. It stays null until the first branch assigns it, and it is shared across
     * instances because it is static.
     */
    private static GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    /**
     * The last single filter created by a branch that records it. Branches that build a
     * GPUImageFilterGroup or call setFilter with a new glitch filter leave this field as it was,
     * so it can refer to an earlier filter than the one currently set on mGPUImage.
     */
    private static GPUImageFilter mFilter;
    private Allocation mInAllocation;
    private Allocation mInPixelsAllocation2;
    private Allocation mOutAllocation;
    private RenderScript mRS;
    private AmniXSkinSmooth amniXSkinSmooth;

    /**
     * Creating an instance has a class-wide side effect: it replaces the static GPUImage that
     * every other instance and every static method renders through.
     */
    public RenderUtil(Context ctx) {
        //create GPUImage
        mGPUImage = new GPUImage(ctx);
        // getInstance returns the smoothing object used only by the Clarity branch of adjustPhoto,
        // which drives its full init and uninit cycle on each use.
        amniXSkinSmooth = AmniXSkinSmooth.getInstance();
    }

    //Function to update progress of Image Filter

    public void updateProgress(int progress) {
        // Before any branch has built an adjuster, for example on the first call in a fresh
        // process, the slider value is dropped and nothing changes.
        if(mFilterAdjuster != null) {
            mFilterAdjuster.adjust(progress);
        }
    }

    /**
     * Passes a tone name along with the value. adjustPhoto uses "shadow" and "highlight" here so
     * the adjuster receives which part of the highlight and shadow filter the slider is meant to
     * move.
     */
    public void updateProgress(int progress,String tone) {
        if(mFilterAdjuster != null) {
            mFilterAdjuster.adjust(progress,tone);
        }
    }


    //Function to get modified bitmap from ACV curve filter

    public static Bitmap getAcvAdjustedImg(Bitmap src, InputStream in) {
        // Builds a curve filter from the stream and makes it the shared current filter and
        // adjuster, so a later updateProgress acts on this curve. Because the method is static but
        // renders through mGPUImage, a RenderUtil must have been constructed before it is called.
        mFilter = GPUImageFilterTools.createACVCurveFilter(in);
        mGPUImage.setFilter(mFilter);
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        // The result is read back from the shared GPUImage with the curve applied. Changing the
        // filter on mGPUImage before this line returns would change what is rendered.
        return mGPUImage.getBitmapWithFilterApplied(src);
    }

    //Function to get modified bitmap for RGB curve filter
    public static Bitmap getRGBFilterImg(Bitmap src, ArrayList rgbControlPoints) {
        // Same flow as the ACV variant, except that the curve comes from an in-memory list of
        // control points instead of a stream. The filter and adjuster replace the shared ones.
        mFilter = GPUImageFilterTools.createRGBCurveFilter(rgbControlPoints);
        mGPUImage.setFilter(mFilter);
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        return mGPUImage.getBitmapWithFilterApplied(src);
    }

    //Function to get modified bitmap for tone curve filter
    public Bitmap designToneFilterImg(Bitmap src, ArrayList toneCurvePoints) {
        // Builds a photofilters filter and applies it directly on the CPU. It does not touch
        // mGPUImage, mFilter or mFilterAdjuster, so an updateProgress after this call still moves
        // whichever GPU filter was recorded before.
        return GPUImageFilterTools.designToneCurveFilter(toneCurvePoints).processFilter(src);
    }

    //Adjust Photo Creative Filters
    public Bitmap getFilteredBitmap(LayerObject layer,Bitmap src,Context ctx) {
        // Runs up to ten adjustment stages in a fixed order, and each stage consumes the previous
        // stage's output. A stage runs only when the layer's value differs from its resting value:
        // 0 for shadow, colour depth, sharpen and blur, and 50 for the rest. For example, a layer
        // with brightness 70 and every other value at rest gets a single brightness pass. Within
        // each stage the adjuster must be built after setFilter and fed before rendering, so that
        // the value lands on this stage's filter and is in place when the bitmap is read back.
        if (layer.getShadow() != 0) {
            // Uses the single-argument adjust. adjustPhoto drives the same filter type through the
            // tone-name overload instead.
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.HIGHLIGHT_SHADOW);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(layer.getShadow());
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }
        // Exposure rests at 50 here, but adjustPhoto treats 0 as the resting exposure, so the same
        // number can produce a pass in one method and be skipped in the other.
        if (layer.getExposure() != 50) {
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.EXPOSURE);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(layer.getExposure());
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }
        // Brightness is the third stage, so it works on the image after the shadow and exposure
        // passes.
        if(layer.getBrightness() != 50) {
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.BRIGHTNESS);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(layer.getBrightness());
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }
        // Ambiance is rendered with the GAMMA filter type and rests at 50 here. adjustPhoto rests
        // it at 35, so a layer holding 35 gets a gamma pass in this method.
        if (layer.getAmbiance() != 50) {
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.GAMMA);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(layer.getAmbiance());
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }
        // Contrast, like saturation, hue and brightness, treats 50 as the middle of the slider,
        // which this method skips.
        if (layer.getContrast() != 50) {
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.CONTRAST);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(layer.getContrast());
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }
        // Saturation is applied after contrast, so it changes colours whose spread the contrast
        // pass has already altered.
        if (layer.getSaturation() != 50) {
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.SATURATION);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(layer.getSaturation());
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }
        // Colour depth is rendered with the COLOR_BALANCE filter type and rests at 0, so any
        // nonzero value triggers a pass.
        if (layer.getColordepth() != 0) {
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.COLOR_BALANCE);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(layer.getColordepth());
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }
        // Hue rests at 50, the same as the other centred sliders.
        if (layer.getHue() != 50) {
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.HUE);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(layer.getHue());
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }
        // Sharpen comes after every colour stage, so it sharpens the colour-adjusted image rather
        // than the original.
        if (layer.getSharpen() != 0) {
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.SHARPEN);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(layer.getSharpen());
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }
        // Blur is the last stage, so it softens the output of every earlier pass, including the
        // sharpen pass.
        if (layer.getBlur() != 0) {
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.GAUSSIAN_BLUR);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(layer.getBlur());
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }
        // If no stage ran, this is the same object the caller passed in, not a copy.
        return src;
    }

    //Adjust Photo Creative Filters
    public Bitmap adjustPhoto(String adjustMode,int progress,Bitmap src,Context ctx) {
        // At most one branch runs per call, because each branch checks a different mode name. The
        // resting progress differs by mode: 0 for Shadow, Highlight, Exposure, Warmth, Sharpness,
        // Blur and Clarity; 50 for Brightness, Contrast, Saturation and Hue; 35 for Ambiance.
        // Vignette has no resting value. For example, ("contrast", 50) returns src untouched,
        // while ("Contrast", 62) renders one contrast pass. A null mode matches no branch.
        if (progress != 0 && adjustMode != null && "Shadow".equalsIgnoreCase(adjustMode)) {
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.HIGHLIGHT_SHADOW);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            // The tone-name overload tells the adjuster to move the shadow part of the highlight
            // and shadow filter.
            updateProgress(progress,"shadow");
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }

        if (progress != 0 && adjustMode != null && "Highlight".equalsIgnoreCase(adjustMode)) {
            // Highlight uses its own HIGHLIGHT filter type and passes "highlight" through the
            // tone-name overload.
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.HIGHLIGHT);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(progress,"highlight");
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }


        // Exposure rests at 0 in this method, unlike getFilteredBitmap, where 50 is its resting
        // value.
        if (progress != 0 && adjustMode != null && "Exposure".equalsIgnoreCase(adjustMode)) {
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.EXPOSURE);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(progress);
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }


        // Brightness rests at 50, so a slider centred at 50 leaves the image untouched.
        if (progress != 50 && adjustMode != null && "Brightness".equalsIgnoreCase(adjustMode)) {
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.BRIGHTNESS);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(progress);
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }

        // Ambiance rests at 35 here and is rendered with the GAMMA filter type. Any other value,
        // including 50, produces a gamma pass.
        if (progress != 35 && adjustMode != null && "Ambiance".equalsIgnoreCase(adjustMode)) {
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.GAMMA);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(progress);
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }

        // Contrast and saturation both rest at 50 and share the create, set, adjust and render
        // flow.
        if (progress != 50 && adjustMode != null && "Contrast".equalsIgnoreCase(adjustMode)) {
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.CONTRAST);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(progress);
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }

        if (progress != 50 && adjustMode != null && "Saturation".equalsIgnoreCase(adjustMode)) {
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.SATURATION);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(progress);
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }

        // Warmth is rendered with the COLOR_BALANCE filter type, the same type getFilteredBitmap
        // uses for colour depth.
        if (progress != 0 && adjustMode != null && "Warmth".equalsIgnoreCase(adjustMode)) {
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.COLOR_BALANCE);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(progress);
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }


        // Hue rests at 50, matching getFilteredBitmap.
        if (progress != 50 && adjustMode != null && "Hue".equalsIgnoreCase(adjustMode)) {
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.HUE);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(progress);
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }

        // Sharpness rests at 0, so any positive slider value triggers a sharpen pass.
        if (progress != 0&& adjustMode != null && "Sharpness".equalsIgnoreCase(adjustMode)) {
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.SHARPEN);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(progress);
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }

        // Blur rests at 0 and uses the Gaussian blur filter type.
        if (progress != 0 && adjustMode != null && "Blur".equalsIgnoreCase(adjustMode)) {
            mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.GAUSSIAN_BLUR);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(progress);
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }


        // The smoothing SDK calls follow a store, init, process, fetch, uninit order. The result
        // is the bitmap returned by getBitmapAndFree, which is fetched before unInitSdk tears the
        // SDK down, and progress is passed straight through as the smoothing strength.
        if (progress != 0 && adjustMode != null && "Clarity".equalsIgnoreCase(adjustMode)) {
            amniXSkinSmooth.storeBitmap(src, false);
            amniXSkinSmooth.initSdk();
            amniXSkinSmooth.startSkinSmoothness(progress);
            src = amniXSkinSmooth.getBitmapAndFree();
            amniXSkinSmooth.unInitSdk();
        }


        // Vignette runs for every progress value, including 0. The centre is 0.5, 0.5 in
        // normalised image coordinates, the colour is black (0, 0, 0), and the fade runs from 0.3
        // to 0.75 before the adjuster applies the slider value.
        if (adjustMode != null && "Vignette".equalsIgnoreCase(adjustMode)) {
            PointF centerPoint = new PointF();
            centerPoint.x =0.5f;
            centerPoint.y = 0.5f;
            // This filter is constructed directly instead of through createFilterForType, so its
            // starting centre, colour and range are set on this line.
            mFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(progress);
            src = mGPUImage.getBitmapWithFilterApplied(src);
        }
        // Returns src itself when no branch matched or the progress equalled that mode's resting
        // value.
        return src;
    }


    /**
     * Returns a mutable copy of the given image; a RenderScript allocation is created for it but not used.
     *
     * @param bm The source Bitmap
     * @return A mutable copy of the source Bitmap
     */
    public static Bitmap histogramEqualization(Bitmap bm,Context context)
    {
        bm.getWidth();
        bm.getHeight();

        // clone the input image into a new one
        Bitmap new_img = bm.copy(bm.getConfig(),true);

        // A RenderScript context is created on every call, so each call pays its setup cost; it and
        // its allocations are destroyed before returning.
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, new_img);
        Allocation.createTyped(rs, input.getType()).destroy();
        input.destroy();
        rs.destroy();
        return new_img;
    }




    /**
     * Builds one photofilters filter from the string fields of the cloud info, adding a sub-filter
     * only for fields that are present, in the order saturation, contrast, brightness, vignette,
     * tone curve. A null filter or null cloud info returns the input unchanged.
     */
    public Bitmap addCloudFilters(Context ctx,Filter filter,Bitmap bitmap) {
        // resBitmap keeps the input until processFilter returns. Any exception before then, such
        // as Integer.parseInt failing on a brightness of "12.5", is caught below and leaves the
        // caller with the input bitmap.
        Bitmap resBitmap = bitmap;
        com.zomato.photofilters.imageprocessors.Filter myFilter = null;
        try {
            if (filter != null  && filter.getCloudInfo() != null) {
                myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                CloudFilter cloudFilter = filter.getCloudInfo();
                // Saturation and contrast are parsed as floats, so "1.2" is accepted. Brightness
                // and vignette strength are parsed as ints.
                if (cloudFilter.getSat() != null) {
                    SaturationSubFilter saturationSubFilter = new
                            SaturationSubFilter(Float.parseFloat(cloudFilter.getSat()));
                    myFilter.addSubFilter(saturationSubFilter);
                }
                if (cloudFilter.getCon() != null) {
                    ContrastSubFilter contrastSubFilter = new
                            ContrastSubFilter(Float.parseFloat(cloudFilter.getCon()));
                    myFilter.addSubFilter(contrastSubFilter);
                }
                if (cloudFilter.getBri() != null) {
                    BrightnessSubFilter brightnessSubFilter = new
                            BrightnessSubFilter(Integer.parseInt(cloudFilter.getBri()));
                    myFilter.addSubFilter(brightnessSubFilter);
                }
                // The vignette sub-filter needs the Context in addition to the parsed strength.
                if (cloudFilter.getSha() != null) {
                    VignetteSubFilter vignetteSubFilter = new
                            VignetteSubFilter(ctx, Integer.parseInt(cloudFilter.getSha()));
                    myFilter.addSubFilter(vignetteSubFilter);
                }
                // One tone-curve sub-filter is added when any of the three channel curves is
                // present. The argument order here (all-channel slot, red, green, blue) is the
                // same order every ToneCurveSubFilter call in this file follows, with the
                // all-channel slot left null.
                if(cloudFilter.getBlue() != null || cloudFilter.getRed() != null || cloudFilter.getGreen() != null) {
                    ToneCurveSubFilter colorCurveSubFilter = new
                            ToneCurveSubFilter(null,cloudFilter.getRed(),cloudFilter.getGreen(),cloudFilter.getBlue());
                    myFilter.addSubFilter(colorCurveSubFilter);
                }
                // Processes the caller's bitmap itself, with no copy, unlike addFilters, which
                // copies before using the same kind of filter.
                resBitmap = myFilter.processFilter(bitmap);
            }
        } catch (Exception e) {

        }
        return  resBitmap;
    }



    //Render filters
    /**
     * Function to add filters to particular effects
     *
     * @param ctx Context
     * @param path String
     * @param bitmap Bitmap
     * @return Filtered Bitmap
     */


    public Bitmap addFilters(Context ctx, String path, Bitmap bitmap) {
        // Starts as the input so that branches assigning newBitmap have a default. Every matching
        // branch returns directly, and the final fall-through returns bitmap instead of this
        // variable.
        Bitmap newBitmap = bitmap;
        // Collects the stages for a GPUImageFilterGroup, which renders them in list order.
        // Reordering the add calls in a branch therefore changes that preset's result.
        List<GPUImageFilter> filtersList = new LinkedList<>();
        // The default centre is the middle of the image in normalised coordinates. Branches that
        // do not move it, such as Alice, place their vignette there.
        PointF centerPoint = new PointF();
        centerPoint.x =0.5f;
        centerPoint.y = 0.5f;
        // The path is matched case-insensitively against each preset name in if/else order, and
        // the first match returns. A null path or "NONE.png" skips the whole chain, and a name
        // that matches nothing falls through to return the original bitmap, discarding the copy.
        if (path != null && !"NONE.png".equalsIgnoreCase(path)) {
            // Every preset works on an ARGB_8888 mutable copy, so filters that write into their
            // input alter the copy and leave the caller's bitmap intact.
            Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (path != null && "AUTO-CORRECT.png".equalsIgnoreCase(path)) {
               // AUTO-CORRECT hands the copy to histogramEqualization, which makes yet another
               // copy before returning.
               return histogramEqualization(mutableBitmap,ctx);
            }
            else if (path != null && "HDR.png".equalsIgnoreCase(path)) {
                // The HDR, Cloudy, Landscape, Skinny and Portrait presets call filterPhotoHDR with
                // two numbers that vary by preset and are passed through without further handling.
                mutableBitmap = PhotoProcessing.filterPhotoHDR(mutableBitmap, 20, 1.0f);
                return mutableBitmap;
            }
            else if (path != null && "Cloudy".equalsIgnoreCase(path)) {
                mutableBitmap = PhotoProcessing.filterPhotoHDR(mutableBitmap, 4f, 1.1f);
                return mutableBitmap;
            }
            else if (path != null && "CloudyStrong".equalsIgnoreCase(path)) {
                // CloudyStrong starts at neutral contrast 1.0, then raises exposure, sharpens and
                // lifts shadows and highlights before applying two vignette-shaped passes.
                filtersList.add(new GPUImageContrastFilter(1.0f));
                filtersList.add(new GPUImageExposureFilter(0.2f));
                filtersList.add(new GPUImageSharpenFilter(0.51f));
                filtersList.add(new GPUImageHighlightShadowFilter(0.2f,0.4f));
                // The shared centre is moved to 0.2, 0.2 before the vignette filters are built, so
                // both filters receive that centre instead of the default.
                centerPoint.x =0.2f;
                centerPoint.y = 0.2f;
                filtersList.add(new GPUImageVignetteContrastFilter(centerPoint, 0.70f, 1.20f, 0.2f, 0.75f));
                filtersList.add(new GPUImageVignetteSharpenFilter(centerPoint, 0.18f, -0.45f, 0.2f, 0.75f));
                // The group is set on the shared GPUImage first, but the image it renders is the
                // HDR result computed two lines later. In the image pipeline, therefore, the HDR
                // pass comes before every GPU stage.
                mGPUImage.setFilter(new GPUImageFilterGroup(filtersList));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                // filterPhotoHDR runs on the CPU with 9.0 and 1.3, and its output is what the
                // group renders.
                Bitmap hdr =  PhotoProcessing.filterPhotoHDR(mutableBitmap, 9.0f, 1.3f);
                return mGPUImage.getBitmapWithFilterApplied(hdr);
            }
            else if (path != null && "CloudyMedium".equalsIgnoreCase(path)) {
                // CloudyMedium uses contrast 0.8, below the library's neutral 1.0, which flattens
                // the image, together with a milder sharpen and one vignette sharpen pass centred
                // at 0.2, 0.2.
                filtersList.add(new GPUImageContrastFilter(0.8f));
                filtersList.add(new GPUImageSharpenFilter(0.4f));
                centerPoint.x =0.2f;
                centerPoint.y = 0.2f;
                filtersList.add(new GPUImageVignetteSharpenFilter(centerPoint, 0.18f, -0.45f, 0.2f, 0.75f));
                mGPUImage.setFilter(new GPUImageFilterGroup(filtersList));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                Bitmap hdr =  PhotoProcessing.filterPhotoHDR(mutableBitmap, 6.0f, 1.2f);
                return mGPUImage.getBitmapWithFilterApplied(hdr);
            }

            else if (path != null && "Skinny1".equalsIgnoreCase(path)) {
                // Skinny1 lowers contrast to 0.7 and raises brightness by 0.2 on the GPU, after a
                // CPU HDR pass with 7.0 and 1.0.
                filtersList.add(new GPUImageContrastFilter(0.7f));
                filtersList.add(new GPUImageBrightnessFilter(0.2f));
                mGPUImage.setFilter(new GPUImageFilterGroup(filtersList));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                Bitmap hdr =  PhotoProcessing.filterPhotoHDR(mutableBitmap, 7.0f, 1.0f);
                return mGPUImage.getBitmapWithFilterApplied(hdr);
            }
            else if (path != null && "Skinny2-Vibrant".equalsIgnoreCase(path)) {
                // Skinny2-Vibrant uses only the CPU HDR pass, with stronger numbers (10.0, 1.4)
                // and no GPU stage.
                Bitmap hdr =  PhotoProcessing.filterPhotoHDR(mutableBitmap, 10.0f, 1.4f);
                return hdr;
            }
            else if (path != null && "Skinny3".equalsIgnoreCase(path)) {
                // Skinny3 chains four GPU stages (contrast 0.5, exposure 0.4, brightness 0.1,
                // sharpen 0.8) on top of a 10.0 and 1.0 HDR pass.
                filtersList.add(new GPUImageContrastFilter(0.5f));
                filtersList.add(new GPUImageExposureFilter(0.4f));
                filtersList.add(new GPUImageBrightnessFilter(0.1f));
                filtersList.add(new GPUImageSharpenFilter(0.8f));
                mGPUImage.setFilter(new GPUImageFilterGroup(filtersList));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                Bitmap hdr =  PhotoProcessing.filterPhotoHDR(mutableBitmap, 10.0f, 1.0f);
                return mGPUImage.getBitmapWithFilterApplied(hdr);
            }
            else if (path != null && "Portrait".equalsIgnoreCase(path)) {
                // This Portrait branch matches first, so the second Portrait comparison further
                // down the chain is reached only for names that do not equal "Portrait".
                filtersList.add(new GPUImageBrightnessFilter(0.02f));
                mGPUImage.setFilter(new GPUImageFilterGroup(filtersList));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                Bitmap hdr =  PhotoProcessing.filterPhotoHDR(mutableBitmap, 5.0f, 1.2f);
                return mGPUImage.getBitmapWithFilterApplied(hdr);
            }
            else if (path != null && "PortraitNoisy".equalsIgnoreCase(path)) {
                // PortraitNoisy sharpens by 0.6 and then brightens by 0.05, both after a 7.0 and
                // 1.1 HDR pass.
                filtersList.add(new GPUImageSharpenFilter(0.6f));
                filtersList.add(new GPUImageBrightnessFilter(0.05f));
                mGPUImage.setFilter(new GPUImageFilterGroup(filtersList));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                Bitmap hdr =  PhotoProcessing.filterPhotoHDR(mutableBitmap, 7.0f, 1.1f);
                return mGPUImage.getBitmapWithFilterApplied(hdr);
            }
            else if (path != null && "Landscape".equalsIgnoreCase(path)) {
                // The three Landscape presets differ only in the two HDR numbers: 5 and 0.7, 45
                // and 1.0, and 100 and 1.2.
                Bitmap hdr =  PhotoProcessing.filterPhotoHDR(mutableBitmap, 5.0f, 0.7f);
                return hdr;
            }
            else if (path != null && "Landscape Pale".equalsIgnoreCase(path)) {
                Bitmap hdr =  PhotoProcessing.filterPhotoHDR(mutableBitmap, 45f, 1.0f);
                return hdr;
            }
            else if (path != null && "Landscape Strong".equalsIgnoreCase(path)) {
                Bitmap hdr =  PhotoProcessing.filterPhotoHDR(mutableBitmap, 100f, 1.2f);
                return hdr;
            }
            else if (path != null && "Instafix".equalsIgnoreCase(path)) {
                // filterPhoto takes an integer that selects a PhotoProcessing preset. This chain
                // passes 1 to 5 and 8 to 10, one per preset name.
                newBitmap = PhotoProcessing.filterPhoto(mutableBitmap, 1);
                return newBitmap;
            }
            else if (path != null && "Ansel".equalsIgnoreCase(path)) {
                newBitmap = PhotoProcessing.filterPhoto(mutableBitmap, 2);
                return newBitmap;
            }
            else if (path != null && "Testino".equalsIgnoreCase(path)) {
                newBitmap = PhotoProcessing.filterPhoto(mutableBitmap, 3);
                return newBitmap;
            }
            else if (path != null && "XPro".equalsIgnoreCase(path)) {
                newBitmap = PhotoProcessing.filterPhoto(mutableBitmap, 4);
                return newBitmap;
            }
            else if (path != null && "Retro".equalsIgnoreCase(path)) {
                newBitmap = PhotoProcessing.filterPhoto(mutableBitmap, 5);
                return newBitmap;
            }
            else if (path != null && "Cyano".equalsIgnoreCase(path)) {
                newBitmap = PhotoProcessing.filterPhoto(mutableBitmap, 8);
                return newBitmap;
            }
            else if (path != null && "Georgia".equalsIgnoreCase(path)) {
                newBitmap = PhotoProcessing.filterPhoto(mutableBitmap, 9);
                return newBitmap;
            }
            else if (path != null && "Sahara".equalsIgnoreCase(path)) {

                newBitmap = PhotoProcessing.filterPhoto(mutableBitmap, 10);
                return newBitmap;
            }
            else if (path != null && "BLUEMESS.png".equalsIgnoreCase(path)) {
                // These five presets come ready-made from the photofilters SampleFilters class and
                // run on the mutable copy.
                com.zomato.photofilters.imageprocessors.Filter myFilter = SampleFilters.getBlueMessFilter();
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }
            else if (path != null && "AWESTRUCK.png".equalsIgnoreCase(path)) {
                 com.zomato.photofilters.imageprocessors.Filter myFilter = SampleFilters.getAweStruckVibeFilter();
                 newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }
            else if (path != null && "NIGHTWHISPER.png".equalsIgnoreCase(path)) {
                com.zomato.photofilters.imageprocessors.Filter myFilter = SampleFilters.getNightWhisperFilter();
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }
            else if (path != null && "LIME.png".equalsIgnoreCase(path)) {
                com.zomato.photofilters.imageprocessors.Filter myFilter = SampleFilters.getLimeStutterFilter();
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }
            else if (path != null && "STARLIT.png".equalsIgnoreCase(path)) {
                com.zomato.photofilters.imageprocessors.Filter myFilter = SampleFilters.getStarLitFilter();
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }
            else if (path != null && "HULK.png".equalsIgnoreCase(path)) {
                // Tone curves are lists of (input, output) points on a 0 to 255 scale. The arrays
                // are routed by argument position, not by their names.
                Point[] rgb = {
                        new Point(0, 0),
                        new Point(80, 160),
                        new Point(255, 255)
                };
                Point[] blue = {
                        new Point(0, 0),
                        new Point(125, 125),
                        new Point(255, 255)
                };
                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                // The array named blue goes to the all-channel slot, where its points (0,0),
                // (125,125), (255,255) lie on a straight line and leave values unchanged. The
                // array named rgb goes to the green slot, so a green value of 80 becomes 160.
                myFilter.addSubFilter(new ToneCurveSubFilter(blue,null, rgb, null));
                myFilter.addSubFilter(new BrightnessSubFilter(30));
                myFilter.addSubFilter(new ContrastSubFilter(1f));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }
            else if (path != null && "VINTAGE-LITE.png".equalsIgnoreCase(path)) {
                // VINTAGE-LITE sends the array named rgb to the blue slot, so a blue value of 180
                // is pulled down to 152. Its other two curves are straight lines.
                Point[] rgb = {
                        new Point(0, 0),
                        new Point(180, 152),
                        new Point(255, 255)
                };
                Point[] blue = {
                        new Point(0, 0),
                        new Point(125, 125),
                        new Point(255, 255)
                };
                Point[] lightBlue = {
                        new Point(0, 0),
                        new Point(125, 125),
                        new Point(255, 255)
                };
                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                // All-channel and green receive straight-line curves. Only the blue channel is
                // actually reshaped before the brightness and contrast sub-filters run.
                myFilter.addSubFilter(new ToneCurveSubFilter(lightBlue, null, blue, rgb));
                myFilter.addSubFilter(new BrightnessSubFilter(30));
                myFilter.addSubFilter(new ContrastSubFilter(1f));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }
            else if (path != null && "BLUE_BEACH.png".equalsIgnoreCase(path)) {

                // BLUE_BEACH routes the array named rgb to the blue slot, so blue 80 is lifted to
                // 100. The arrays named green and red go to the all-channel and green slots as
                // straight lines.
                Point[] rgb = {
                        new Point(0, 0),
                        new Point(80, 100),
                        new Point(255, 255)
                };
                Point[] red = {
                        new Point(0, 0),
                        new Point(125, 125),
                        new Point(255, 255)
                };
                Point[] green;
                green = new Point[]{
                        new Point(0, 0),
                        new Point(125, 125),
                        new Point(255, 255)
                };
                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();

                myFilter.addSubFilter(new ToneCurveSubFilter(green, null, red, rgb));
                myFilter.addSubFilter(new BrightnessSubFilter(30));
                // Colour overlay with depth 100 and red, green, blue factors 0, 0 and 0.9, applied
                // after the curve and brightness and before contrast.
                myFilter.addSubFilter(new ColorOverlaySubFilter(100, 0.0f, 0.0f, 0.9f));
                myFilter.addSubFilter(new ContrastSubFilter(1f));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;

            }
            else if (path != null && "WARM.png".equalsIgnoreCase(path)) {

                // WARM passes only the array named blue, and it goes to the all-channel slot:
                // every channel's 0 becomes 20, 63 becomes 79, and inputs of 212 and above reach
                // 255.
                Point[] rgb = {
                        new Point(0, 0),
                        new Point(80, 100),
                        new Point(255, 255)
                };

                Point[] red = {
                        new Point(0, 0),
                        new Point(125, 125),
                        new Point(255, 255)
                };

                Point[] blue = {
                        new Point(0, 20),
                        new Point(63, 79),
                        new Point(212, 255)
                };

                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();

                myFilter.addSubFilter(new ToneCurveSubFilter(blue, null, null, null));
                myFilter.addSubFilter(new BrightnessSubFilter(0));
                myFilter.addSubFilter(new ContrastSubFilter(1f));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;

            }
            else if (path != null && "OLD-CINEMA.png".equalsIgnoreCase(path)) {

                // OLD-CINEMA routes the array named rgb to the red slot (red 0 becomes 29), the
                // array named red to the green slot (44 becomes 54) and the array named blue to
                // the blue slot (151 becomes 176).
                Point[] rgb = {
                        new Point(0, 29),
                        new Point(127, 147),
                        new Point(255, 255)
                };
                Point[] red = {
                        new Point(0, 0),
                        new Point(44, 54),
                        new Point(255, 255)
                };
                Point[] blue = {
                        new Point(0, 0),
                        new Point(151, 176),
                        new Point(255, 255)
                };

                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                myFilter.addSubFilter(new ToneCurveSubFilter(null, rgb, red, blue));
                myFilter.addSubFilter(new BrightnessSubFilter(20));
                myFilter.addSubFilter(new ContrastSubFilter(1.2f));
                // The vignette strength of 75 is also used by OVER-TONE.
                myFilter.addSubFilter(new VignetteSubFilter(ctx, 75));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;

            }
            else if (path != null && "OVER-TONE.png".equalsIgnoreCase(path)) {

                // OVER-TONE shapes red with five points, green with four and blue with five, then
                // applies contrast 1.5, the strongest contrast among the photofilters presets that
                // use a vignette.
                Point[] rgb = {
                        new Point(0, 0),
                        new Point(42, 64),
                        new Point(90, 129),
                        new Point(177, 190),
                        new Point(255, 255)
                };

                Point[] red = {
                        new Point(0, 0),
                        new Point(33, 64),
                        new Point(108, 141),
                        new Point(255, 255)
                };

                Point[] blue = {
                        new Point(0, 0),
                        new Point(32, 57),
                        new Point(89, 110),
                        new Point(202, 250),
                        new Point(255, 255)
                };

                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                // As in OLD-CINEMA, the array named rgb drives red, red drives green and blue
                // drives blue.
                myFilter.addSubFilter(new ToneCurveSubFilter(null, rgb, red, blue));
                myFilter.addSubFilter(new BrightnessSubFilter(10));
                myFilter.addSubFilter(new ContrastSubFilter(1.5f));
                myFilter.addSubFilter(new VignetteSubFilter(ctx, 75));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;

            }
            else if (path != null && "WARM-2.png".equalsIgnoreCase(path)) {
                // The single-curve presets share one pattern: returnToneCurveFilter loads a curve
                // from the named res/raw resource, the filter is recorded in mFilter and
                // mFilterAdjuster so a later updateProgress acts on it, and the copy is rendered
                // once. Only the resource differs between these branches.
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.red_dark);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "LOMO-2.png".equalsIgnoreCase(path)) {
                // LOMO-2 loads the lomo curve, a different resource from the lomo_new curve used
                // further down the chain.
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.lomo);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "AUTUMN.png".equalsIgnoreCase(path)) {

                // AUTUMN and SUMMER load the bv1 and bv2 curves through the same single-curve
                // pattern.
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.bv1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "SUMMER.png".equalsIgnoreCase(path)) {

                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.bv2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "BNW-HAZE.png".equalsIgnoreCase(path)) {

                // BNW-HAZE desaturates to grey first (saturation 0), darkens by exposure -0.5,
                // then applies three vignette-shaped passes centred at 0.35, 0.35, and finishes
                // with the bwr curve on the grey result.
                filtersList.add(new GPUImageSaturationFilter(0.0f));
                filtersList.add(new GPUImageExposureFilter(-0.5f));
                centerPoint.x=0.35f;
                centerPoint.y = 0.35f;
                filtersList.add(new GPUImageVignetteExposureFilter(centerPoint, 0.20f, -0.5f, 0.4f, 0.85f));
                filtersList.add(new GPUImageVignetteContrastFilter(centerPoint, 0.70f, 1.20f, 0.2f, 0.75f));
                filtersList.add(new GPUImageVignetteSharpenFilter(centerPoint, 0.18f, -0.45f, 0.2f, 0.75f));
                // A curve filter loaded from resources can be a stage inside a group, not only the
                // sole filter.
                filtersList.add(GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.bwr));
                mGPUImage.setFilter(new GPUImageFilterGroup(filtersList));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Noir".equalsIgnoreCase(path)) {

                // Noir reuses the CloudyStrong contrast, exposure, shadow and vignette stages, but
                // starts from a grey image and ends with the bwr curve.
                filtersList.add(new GPUImageSaturationFilter(0.0f));
                filtersList.add(new GPUImageContrastFilter(1.0f));
                filtersList.add(new GPUImageExposureFilter(0.2f));
                filtersList.add(new GPUImageSharpenFilter(0.1f));
                filtersList.add(new GPUImageHighlightShadowFilter(0.2f,0.4f));
                centerPoint.x =0.2f;
                centerPoint.y = 0.2f;
                filtersList.add(new GPUImageVignetteContrastFilter(centerPoint, 0.70f, 1.20f, 0.2f, 0.75f));
                filtersList.add(new GPUImageVignetteSharpenFilter(centerPoint, 0.18f, -0.45f, 0.2f, 0.75f));
                filtersList.add(GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.bwr));
                mGPUImage.setFilter(new GPUImageFilterGroup(filtersList));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "BW-Vibrant".equalsIgnoreCase(path)) {

                // BW-Vibrant ends with the jea curve, the same resource the Jeans preset applies
                // on its own to a colour image.
                filtersList.add(new GPUImageSaturationFilter(0.0f));
                filtersList.add(new GPUImageContrastFilter(1.0f));
                filtersList.add(new GPUImageExposureFilter(0.4f));
                filtersList.add(new GPUImageSharpenFilter(0.3f));
                filtersList.add(GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.jea));
                mGPUImage.setFilter(new GPUImageFilterGroup(filtersList));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "BNW.png".equalsIgnoreCase(path)) {
                // BNW greys the image and then applies a two-input filter whose second input is
                // the asset filters/c1.png. No adjuster is built here, so mFilter and
                // mFilterAdjuster keep their earlier values.
                filtersList.add(new GPUImageSaturationFilter(0.0f));
                filtersList.add(GPUImageFilterTools.createFilterForTwoInputFilter(ctx, "filters/c1.png",GPUImageToneCurveMapFilter.class));
                mGPUImage.setFilter(new GPUImageFilterGroup(filtersList));
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "BNW-ALIVE.png".equalsIgnoreCase(path)) {
                // BNW-ALIVE applies saturation 0 twice, before and after the contrast and vignette
                // stages, so anything earlier stages could tint stays grey before the c2 map is
                // applied.
                centerPoint.x =0.35f;
                centerPoint.y = 0.35f;
                filtersList.add(new GPUImageBrightnessFilter(0.05f));
                filtersList.add(new GPUImageSaturationFilter(0.0f));
                filtersList.add(new GPUImageContrastFilter(1.5f));
                filtersList.add(new GPUImageSharpenFilter(0.5f));
                // The two highlight and shadow strengths are passed as given.
                filtersList.add(new GPUImageHighlightShadowFilter(0.37659633f,0.6542146f));
                filtersList.add(new GPUImageContrastFilter(1.1f));
                filtersList.add(new GPUImageVignetteBrightnessFilter(centerPoint, 0.18f, -0.2f, 0.2f, 0.75f));
                filtersList.add(new GPUImageSaturationFilter(0.0f));
                filtersList.add(GPUImageFilterTools.createFilterForTwoInputFilter(ctx, "filters/c2.png",GPUImageToneCurveMapFilter.class));
                mGPUImage.setFilter(new GPUImageFilterGroup(filtersList));
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "BNW-HOT.png".equalsIgnoreCase(path)) {
                // BNW-HOT keeps 30 percent saturation instead of full grey before the c3 map is
                // applied.
                filtersList.add(new GPUImageSaturationFilter(0.3f));
                filtersList.add(GPUImageFilterTools.createFilterForTwoInputFilter(ctx, "filters/c3.png",
                        GPUImageToneCurveMapFilter.class));
                mGPUImage.setFilter(new GPUImageFilterGroup(filtersList));
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "CLASSIC.png".equalsIgnoreCase(path)) {

                // CLASSIC runs five stages in this order: brightness 0.04, the classic curve,
                // brightness 0.13, per-channel levels, then the classic2 curve.
                filtersList.add(new GPUImageBrightnessFilter(0.04f));
                filtersList.add(GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.classic));
                filtersList.add(new GPUImageBrightnessFilter(0.13f));

                // Each setXMin call takes the minimum, middle and maximum input levels for one
                // channel.
                GPUImageLevelsFilter gpuImageLevelsFilter = new GPUImageLevelsFilter();
                gpuImageLevelsFilter.setRedMin(0.00f, 0.94f, 1.00f);
                gpuImageLevelsFilter.setGreenMin(0.00f, 0.96f, 1.00f);
                gpuImageLevelsFilter.setBlueMin(0.05490196f, 0.89f, 0.96862745f);
                filtersList.add(gpuImageLevelsFilter);

                filtersList.add(GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.classic2));

                mGPUImage.setFilter(new GPUImageFilterGroup(filtersList));
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "FOG.png".equalsIgnoreCase(path)) {

                // FOG lowers saturation to 0.53, applies one levels setting to all channels
                // through setMin, adds the lust curve, and ends with an opacity stage of 0.6.
                filtersList.add(new GPUImageSaturationFilter(0.53f));
                GPUImageLevelsFilter foglevelFilter = new GPUImageLevelsFilter();
                foglevelFilter.setMin(0.00f, 0.71f, 0.8901961f);
                filtersList.add(foglevelFilter);
                filtersList.add(GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.lust));
                filtersList.add(new GPUImageOpacityFilter(0.6f));
                mGPUImage.setFilter(new GPUImageFilterGroup(filtersList));
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "COOL.png".equalsIgnoreCase(path)) {
                // COOL applies its curve before the saturation and exposure stages, the reverse of
                // presets that adjust first and curve last.
                filtersList.add(GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.cool));
                filtersList.add(new GPUImageSaturationFilter(0.8f));
                filtersList.add(new GPUImageExposureFilter(0.3f));
                mGPUImage.setFilter(new GPUImageFilterGroup(filtersList));
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "LOW-TONE.png".equalsIgnoreCase(path)) {

                // LOW-TONE places three brightness-vignette spots at separate centres. The shared
                // centre is moved to 0.3, 0.18, and each of the other two spots gets its own
                // PointF.
                centerPoint.x =0.3f;
                centerPoint.y = 0.18f;
                filtersList.add(new GPUImageVignetteBrightnessFilter(centerPoint, 0.08f, 0.0f, 0.1f, 0.25f));
                PointF centerPoint1= new PointF();
                centerPoint1.x =0.45f;
                centerPoint1.y = 0.55f;
                filtersList.add(new GPUImageVignetteBrightnessFilter(centerPoint1, 0.05f, 0.0f, 0.1f, 0.2f));
                PointF centerPoint2= new PointF();
                centerPoint2.x =0.83f;
                centerPoint2.y = 0.99f;
                filtersList.add(new GPUImageVignetteBrightnessFilter(centerPoint2, 0.1f, 0.0f, 0.1f, 0.25f));
                filtersList.add(new GPUImageSaturationFilter(0.7f));
                // The c4 map is applied after the saturation is lowered to 0.7.
                filtersList.add(GPUImageFilterTools.createFilterForTwoInputFilter(ctx, "filters/c4.png",
                        GPUImageToneCurveMapFilter.class));
                mGPUImage.setFilter(new GPUImageFilterGroup(filtersList));
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Vintage3".equalsIgnoreCase(path)) {
                // The Vintage, OldAero, Nepoleon, Lenin, Jeans and later single-curve names follow
                // the raw-resource pattern described at WARM-2, each with its own resource.
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.vin3);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Vintage2".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.vin2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Vintage1".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.vin1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "OldAero".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.old);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Nepoleon".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.nap);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Lenin".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.len);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Jeans".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.jea);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "FadedVin".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.fadedv);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "In Ocean".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.inoc);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Matte".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.maatt);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Electric".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.elec);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "lomo_new".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.lomo_new);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Cold Heart".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.coldh);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Twin".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.twin);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Peacock".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.peacock);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Rain".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.rai);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Carousel".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.ca);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Cool Day".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.col1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Pastry".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.col2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Lovely".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.col3);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Calm".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.col4);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Breezy".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.col5);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Play".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.col6);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Ocean".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.col7);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Simoko".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.col8);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Esta".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.col9);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Gontu".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.col10);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Choco".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.col11);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Hello".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.col12);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Cake".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.col13);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "yellow_pink".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.yellow_pink);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "green_blue".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.green_blue);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "golden_hour".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.golden_hour);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "fogy_blue".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.fogy_blue);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "coffee".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.coffee);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "tender_petals".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.tender_petals);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Fall 1".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.fal1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Fall 2".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.fal2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Summer 1".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.sum1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Summer 2".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.sum2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Summer 3".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.sum3);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Summer 4".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.sum4);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Summer 5".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.sum5);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Spring 1".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.spr1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Spring 2".equalsIgnoreCase(path)) {
                // Spring 2 is the only Spring preset with a group: saturation rises to 1.5 and
                // contrast to 1.2 before the spr2 curve is applied.
                filtersList.add(new GPUImageSaturationFilter(1.5f));
                filtersList.add(new GPUImageContrastFilter(1.2f));
                filtersList.add(GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.spr2));
                mGPUImage.setFilter(new GPUImageFilterGroup(filtersList));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Winter 1".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.win1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Winter 2".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.win2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Winter 3".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.win3);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Winter 4".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.win4);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }

            else if (path != null && "Portrait".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.port);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Coral".equalsIgnoreCase(path)) {
                // Coral, Breeze and Midnight Hour each load their own single curve.
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.cora);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Breeze".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.breeze);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Midnight Hour".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.mnh);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }

            else if (path != null && "Rose".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.rose);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Thorn".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.thorn);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Blue&Yellow".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.blueyellow);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Alice".equalsIgnoreCase(path)) {
                // Alice never moves centerPoint, so its vignette contrast stage is centred at 0.5,
                // 0.5, unlike the presets that move it to 0.2 or 0.35.
                filtersList.add(new GPUImageSaturationFilter(0.80f));
                filtersList.add(new GPUImageContrastFilter(1.0f));
                filtersList.add(new GPUImageVignetteContrastFilter(centerPoint, 0.70f, 1.20f, 0.2f, 0.75f));
                filtersList.add(GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.alice));
                mGPUImage.setFilter(new GPUImageFilterGroup(filtersList));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if ("Beauty".equalsIgnoreCase(path)) {
                if (path != null) {
                    // Beauty applies saturation, colour overlay, contrast and brightness first,
                    // then a curve whose slots route bluePoints to red, redPoints to green and
                    // rgbPoints to blue.
                    Point[] bluePoints, rgbPoints, redPoints;
                    rgbPoints = new Point[]{
                            new Point(0, 0),
                            new Point(11, 40),
                            new Point(36, 99),
                            new Point(86, 151),
                            new Point(167, 209),
                            new Point(255, 255)
                    };
                    redPoints = new Point[]{
                            new Point(0, 0),
                            new Point(113, 142),
                            new Point(255, 255)
                    };
                    bluePoints = new Point[]{
                            new Point(0, 0),
                            new Point(45, 64),
                            new Point(100, 150),
                            new Point(255, 255),
                    };
                    com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                    myFilter.addSubFilter(new SaturationSubFilter(1.2f));
                    myFilter.addSubFilter(new ColorOverlaySubFilter(50, 0.1f, 0.2f, 0.5f));
                    myFilter.addSubFilter(new ContrastSubFilter(1.9f));
                    myFilter.addSubFilter(new BrightnessSubFilter(10));
                    // A red value of 45 becomes 64 and a green value of 113 becomes 142, from the
                    // points routed to those slots.
                    myFilter.addSubFilter(new ToneCurveSubFilter(null, bluePoints, redPoints, rgbPoints));
                    newBitmap = myFilter.processFilter(mutableBitmap);
                    return newBitmap;
                }
            }
            else if (path != null && "Love-Me".equalsIgnoreCase(path)) {
                // Love-Me routes redPoints to the red slot (100 becomes 150) and rgbPoints to the
                // green slot (113 becomes 142), after a vignette of strength 100.
                Point[] rgbPoints, redPoints;
                rgbPoints = new Point[]{
                        new Point(0, 0),
                        new Point(113, 142),
                        new Point(255, 255)
                };
                redPoints = new Point[]{
                        new Point(0, 0),
                        new Point(100, 150),
                        new Point(255, 255)
                };
                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                myFilter.addSubFilter(new SaturationSubFilter(0.7f));
                myFilter.addSubFilter(new ContrastSubFilter(1.2f));
                myFilter.addSubFilter(new BrightnessSubFilter(4));
                myFilter.addSubFilter(new VignetteSubFilter(ctx, 100));
                myFilter.addSubFilter(new ToneCurveSubFilter(null, redPoints, rgbPoints, null));

                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }
            else if (path != null && "Old-Note".equalsIgnoreCase(path)) {
                // Old-Note routes the array named red to the green slot and the array named blue
                // to the blue slot, so blue 167 is raised to 209.
                Point[] blue, red;
                blue = new Point[]{
                        new Point(0, 0),
                        new Point(50, 40),
                        new Point(167, 209),
                        new Point(255, 255)
                };
                red = new Point[]{
                        new Point(0, 0),
                        new Point(113, 142),
                        new Point(255, 255)
                };

                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                myFilter.addSubFilter(new SaturationSubFilter(0.8f));
                myFilter.addSubFilter(new ContrastSubFilter(1.3f));
                myFilter.addSubFilter(new BrightnessSubFilter(4));
                myFilter.addSubFilter(new VignetteSubFilter(ctx, 150));
                myFilter.addSubFilter(new ToneCurveSubFilter(null, null, red, blue));

                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }
            else if (path != null && "Old-Coin".equalsIgnoreCase(path)) {
                // Old-Coin's only curve goes to the red slot, so red 100 becomes 150, after a
                // red-factor overlay of depth 20.
                Point[] red;
                red = new Point[]{
                        new Point(0, 0),
                        new Point(100, 150),
                        new Point(255, 255)
                };

                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                myFilter.addSubFilter(new SaturationSubFilter(0.9f));
                myFilter.addSubFilter(new ContrastSubFilter(1.2f));
                myFilter.addSubFilter(new BrightnessSubFilter(5));
                myFilter.addSubFilter(new ColorOverlaySubFilter(20, 0.3f, 0.0f, 0.0f));
                myFilter.addSubFilter(new VignetteSubFilter(ctx, 121));
                myFilter.addSubFilter(new ToneCurveSubFilter(null, red, null, null));

                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }
            else if (path != null && "Blue-SEA".equalsIgnoreCase(path)) {
                Point[] blue;
                // The last point (255, 225) caps the blue channel, so a blue value of 255 comes
                // out as 225 and the curve has no point reaching 255.
                blue = new Point[]{
                        new Point(0, 0),
                        new Point(70, 40),
                        new Point(200, 210),
                        new Point(255, 225)
                };

                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                myFilter.addSubFilter(new SaturationSubFilter(1.4f));
                myFilter.addSubFilter(new ContrastSubFilter(1.0f));
                myFilter.addSubFilter(new BrightnessSubFilter(10));
                // The overlay's blue factor of 1.5 is larger than the other factors passed to
                // ColorOverlaySubFilter in this file.
                myFilter.addSubFilter(new ColorOverlaySubFilter(20, 0.0f, 0.3f, 1.5f));
                myFilter.addSubFilter(new VignetteSubFilter(ctx, 49));
                myFilter.addSubFilter(new ToneCurveSubFilter(null, null, null, blue));

                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }
            else if (path != null && "Cold".equalsIgnoreCase(path)) {
                // Cold through LoveHazard are single-curve presets following the same raw-resource
                // pattern.
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.colddesert);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "CriminalHeart".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.criminal);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Evolve".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.evolution);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Gold".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.gold);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Envy".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.goldenvy);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Shades of Gray".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.grey_light);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "LoveHazard".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.hazard);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }

            else if (path != null && "Lust1".equalsIgnoreCase(path)) {
                // Lust1 halves saturation and sets contrast to 0.5 before the lust curve. Lust2 to
                // Lust4 load lust_1 to lust_3 on their own.
                filtersList.add(new GPUImageSaturationFilter(0.50f));
                filtersList.add(new GPUImageContrastFilter(0.50f));
                filtersList.add(GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.lust));
                mGPUImage.setFilter(new GPUImageFilterGroup(filtersList));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Lust2".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.lust_1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Lust3".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.lust_2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Lust4".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.lust_3);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Night1".equalsIgnoreCase(path)) {
                // The Night names do not line up with the resource names: Night1 loads night2, and
                // Night2 to Night5 load the night3 and night6 variants.
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.night2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Night2".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.night3_1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Night3".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.night3_2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Night4".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.night6_1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Night5".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.night6_2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Pistol4Love".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.pistol);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "PremiumLove".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.premium_6);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Free".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.setfree);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Brandy1".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.rendezvous_1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Brandy2".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.rendezvous_2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Brandy3".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.rendezvous_3);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Spirit1".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.spirit_1);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Spirit2".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.spirit_2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "Spirit3".equalsIgnoreCase(path)) {
                mFilter = GPUImageFilterTools.returnToneCurveFilter(ctx, R.raw.spirit_3);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                return mGPUImage.getBitmapWithFilterApplied(mutableBitmap);
            }
            else if (path != null && "AMAZON".equalsIgnoreCase(path)) {
                // AMAZON sends its six-point curve to the blue slot, so blue 11 becomes 40 and 86
                // becomes 151. The same points form the all-channel curve of Beauty.
                Point[] nativePoint = {
                        new Point(0, 0),
                        new Point(11, 40),
                        new Point(36, 99),
                        new Point(86, 151),
                        new Point(167, 209),
                        new Point(255, 255)
                };
                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                myFilter.addSubFilter(new ContrastSubFilter(1.2f));
                myFilter.addSubFilter(new ToneCurveSubFilter(null, null, null, nativePoint));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }
            else if (path != null && "BW_LOVE".equalsIgnoreCase(path)) {
                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                // A saturation of -100 is passed as the only sub-filter, so BW_LOVE changes only
                // saturation.
                myFilter.addSubFilter(new SaturationSubFilter(-100f));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }

            else if (path != null && "NIGHT_LOVE".equalsIgnoreCase(path)) {
                // NIGHT_LOVE uses the same overlay factors as Beauty (0.1, 0.2, 0.5), but at depth
                // 100 instead of 50, with saturation 1.8 and brightness 15.
                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                myFilter.addSubFilter(new SaturationSubFilter(1.8f));
                myFilter.addSubFilter(new ColorOverlaySubFilter(100, 0.1f, 0.2f, 0.5f));
                myFilter.addSubFilter(new ContrastSubFilter(1.9f));
                myFilter.addSubFilter(new BrightnessSubFilter(15));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }
            else if (path != null && "CRUISE".equalsIgnoreCase(path)) {
                // CRUISE removes colour with saturation -100, tints with a blue-factor overlay,
                // and then reshapes only the blue slot (175 becomes 180, 220 becomes 210).
                Point[] nativePoint = {
                        new Point(0, 0),
                        new Point(175, 180),
                        new Point(220, 210),
                        new Point(255, 255)
                };
                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                myFilter.addSubFilter(new SaturationSubFilter(-100f));
                myFilter.addSubFilter(new ContrastSubFilter(1.3f));
                myFilter.addSubFilter(new BrightnessSubFilter(20));
                myFilter.addSubFilter(new ColorOverlaySubFilter(100, 0.0f, 0.0f, 0.7f));
                myFilter.addSubFilter(new ToneCurveSubFilter(null, null, null, nativePoint));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }

            else if (path != null && "CITY_LOVE".equalsIgnoreCase(path)) {
                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                // CITY_LOVE passes saturation -1.0 together with contrast 1.7 and brightness 70,
                // the largest brightness among these presets.
                myFilter.addSubFilter(new SaturationSubFilter(-1.0f));
                myFilter.addSubFilter(new ContrastSubFilter(1.7f));
                myFilter.addSubFilter(new BrightnessSubFilter(70));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }

            else if (path != null && "HONEY_LOVE".equalsIgnoreCase(path)) {
                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                // HONEY_LOVE reshapes only the red slot, so red 124 becomes 138.
                Point[] rgbPoints = {
                        new Point(0, 0),
                        new Point(124, 138),
                        new Point(255, 255)
                };
                myFilter.addSubFilter(new SaturationSubFilter(1.5f));
                myFilter.addSubFilter(new ContrastSubFilter(1.3f));
                myFilter.addSubFilter(new BrightnessSubFilter(20));
                myFilter.addSubFilter(new ToneCurveSubFilter(null, rgbPoints, null, null));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }

            else if (path != null && "LOVE_RISE".equalsIgnoreCase(path)) {
                // LOVE_RISE routes the array named red to the red slot and the array named rgb to
                // the blue slot, so blue 39 becomes 70.
                Point[] rgb = {
                        new Point(0, 0),
                        new Point(39, 70),
                        new Point(150, 200),
                        new Point(255, 255)
                };
                Point[] red = {
                        new Point(0, 0),
                        new Point(45, 64),
                        new Point(170, 190),
                        new Point(255, 255)
                };
                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                myFilter.addSubFilter(new ContrastSubFilter(1.9f));
                myFilter.addSubFilter(new BrightnessSubFilter(60));
                myFilter.addSubFilter(new VignetteSubFilter(ctx, 200));
                myFilter.addSubFilter(new ToneCurveSubFilter(null, red, null, rgb));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }

            else if (path != null && "RED_LOVE".equalsIgnoreCase(path)) {
                // RED_LOVE reshapes only the red slot: 175 becomes 180, and 200 becomes 210.
                Point[] nativePoint = {
                        new Point(0, 0),
                        new Point(175, 180),
                        new Point(200, 210),
                        new Point(255, 255)
                };
                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                myFilter.addSubFilter(new ContrastSubFilter(1.8f));
                myFilter.addSubFilter(new BrightnessSubFilter(8));
                myFilter.addSubFilter(new ToneCurveSubFilter(null, nativePoint, null, null));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }

            else if (path != null && "SEASONAL".equalsIgnoreCase(path)) {
                // SEASONAL uses the same two curves and slots as LOVE_RISE, with weaker contrast
                // (1.5), brightness (5) and vignette (150) in place of 1.9, 60 and 200.
                Point[] rgb = {
                        new Point(0, 0),
                        new Point(39, 70),
                        new Point(150, 200),
                        new Point(255, 255)
                };
                Point[] red = {
                        new Point(0, 0),
                        new Point(45, 64),
                        new Point(170, 190),
                        new Point(255, 255)
                };
                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                myFilter.addSubFilter(new ContrastSubFilter(1.5f));
                myFilter.addSubFilter(new BrightnessSubFilter(5));
                myFilter.addSubFilter(new VignetteSubFilter(ctx, 150));
                myFilter.addSubFilter(new ToneCurveSubFilter(null, red, null, rgb));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }
            else if (path != null && "HAAN".equalsIgnoreCase(path)) {
                // HAAN's only curve goes to the green slot, so green 113 becomes 142.
                Point[] rgb = {
                        new Point(0, 0),
                        new Point(113, 142),
                        new Point(255, 255)
                };
                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                myFilter.addSubFilter(new ContrastSubFilter(1.3f));
                myFilter.addSubFilter(new BrightnessSubFilter(60));
                myFilter.addSubFilter(new VignetteSubFilter(ctx, 200));
                myFilter.addSubFilter(new ToneCurveSubFilter(null, null, rgb, null));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }

            else if (path != null && "OLD_LOVE".equalsIgnoreCase(path)) {
                // OLD_LOVE has no curve. Brightness comes first, and a warm overlay with factors
                // 0.2, 0.2, 0.1 comes last.
                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                myFilter.addSubFilter(new BrightnessSubFilter(30));
                myFilter.addSubFilter(new SaturationSubFilter(0.8f));
                myFilter.addSubFilter(new ContrastSubFilter(1.3f));
                myFilter.addSubFilter(new VignetteSubFilter(ctx, 100));
                myFilter.addSubFilter(new ColorOverlaySubFilter(100, 0.2f, 0.2f, 0.1f));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }
            else if (path != null && "CUTE".equalsIgnoreCase(path)) {
                // CUTE's curve goes to the all-channel slot, so 65 becomes 34 on every channel
                // before saturation is raised to 1.72.
                Point[] rgbKnots = {
                        new Point(0, 0),
                        new Point(65, 34),
                        new Point(255, 255)
                };
                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                myFilter.addSubFilter(new ToneCurveSubFilter(rgbKnots, null, null, null));
                myFilter.addSubFilter(new SaturationSubFilter(1.72f));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;
            }
            else if (path != null && "PURPLE".equalsIgnoreCase(path)) {
                // PURPLE darkens every channel (89 becomes 67) and then overlays red and blue
                // factors of 0.41 and 0.68 at depth 100.
                Point[] rgbKnots = {
                        new Point(0, 0),
                        new Point(89, 67),
                        new Point(255, 255)
                };
                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                myFilter.addSubFilter(new ToneCurveSubFilter(rgbKnots, null, null, null));
                myFilter.addSubFilter(new ColorOverlaySubFilter(100, 0.41f, 0.0f, 0.68f));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;

            }
            else if (path != null && "CLARENDON".equalsIgnoreCase(path)) {
                // CLARENDON routes rgbKnots to red, rKnots to green and gKnots to blue, so green
                // 33 becomes 86 and blue 126 becomes 220.
                Point[] rgbKnots, rKnots, gKnots;
                rgbKnots = new Point[]{
                        new Point(0, 0),
                        new Point(56, 68),
                        new Point(196, 206),
                        new Point(255, 255)
                };

                rKnots = new Point[]{
                        new Point(0, 0),
                        new Point(46, 77),
                        new Point(160, 200),
                        new Point(255, 255)
                };

                gKnots = new Point[]{
                        new Point(0, 0),
                        new Point(33, 86),
                        new Point(126, 220),
                        new Point(255, 255)
                };
                com.zomato.photofilters.imageprocessors.Filter myFilter = new com.zomato.photofilters.imageprocessors.Filter();
                myFilter.addSubFilter(new ContrastSubFilter(1.5f));
                myFilter.addSubFilter(new BrightnessSubFilter(-10));
                myFilter.addSubFilter(new ToneCurveSubFilter(null, rgbKnots, rKnots, gKnots));
                newBitmap = myFilter.processFilter(mutableBitmap);
                return newBitmap;

            }
        }
        // Reached for a null path, for "NONE.png" and for any name with no matching branch. The
        // caller gets back its own bitmap, not the copy.
        return bitmap;
    }

    /**
     * Function to add Glitch filters
     *
     * @param ctx Context
     * @param path String
     * @param value float
     * @param value1 float
     * @param bitmap Bitmap
     * @return Filtered Bitmap
     */


    public Bitmap addGltchEffects(Context ctx,String path,float value,float value1,Bitmap bitmap) {
        Bitmap newBitmap = bitmap;
        // A null path or "NONE" returns the input. Otherwise at most one named glitch is rendered,
        // each with a freshly constructed filter and fixed strengths.
        if (path != null &&  !"NONE".equalsIgnoreCase(path)) {

           if(path != null && "RGB Glitch".equalsIgnoreCase(path)) {
               // The integers 1, 6, 4, 5 and 8 select the variant for RGB, GB, RG, RB and GR.
               // renderGltchEffects uses the same pairing, so a change to one method needs the
               // same change in the other.
               mGPUImage.setFilter(new GPUImageRGBGlitchFilter(1,0.8f,0f));
               mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
               newBitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
           }
           else if(path != null && "GB Glitch".equalsIgnoreCase(path)) {
              mGPUImage.setFilter(new GPUImageRGBGlitchFilter(6,0.8f,0f));
               mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
              newBitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
           }

            else if(path != null && "RG Glitch".equalsIgnoreCase(path)) {
                mGPUImage.setFilter(new GPUImageRGBGlitchFilter(4,0.8f,0f));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                newBitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
            }


            else if(path != null && "RB Glitch".equalsIgnoreCase(path)) {
                mGPUImage.setFilter(new GPUImageRGBGlitchFilter(5,0.8f,0f));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                newBitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
            }

            else if(path != null && "GR Glitch".equalsIgnoreCase(path)) {
                mGPUImage.setFilter(new GPUImageRGBGlitchFilter(8,0.8f,0f));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                newBitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
            }

            else if(path != null && "Noise".equalsIgnoreCase(path)) {
               // Noise uses the wave glitch filter with 1, 0.1 and 0.8. renderGltchEffects takes
               // the last two values from the stored filter instead.
               mGPUImage.setFilter(new GPUImageWaveGlitchFilter(1,0.1f,0.8f));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
               newBitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
            else if(path != null && "Flicker".equalsIgnoreCase(path)) {
              // Flicker uses the scale filter with 0.1 and 0.8, the pair that renderGltchEffects
              // reads from getScaleX and getScaleY.
              mGPUImage.setFilter(new GPUImageScaleFilter (0.1f,0.8f));
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                newBitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
            }
        }

            // Names without a branch, such as an unknown glitch, return the input bitmap
            // unchanged.
            return newBitmap;
    }

    /**
     * Function to render Glitch filters stored in a GlichStoreFilter
     *
     * @param ctx Context
     * @param filter GlichStoreFilters
     * @param bitmap Bitmap
     * @return Filtered Bitmap
     */
    public Bitmap renderGltchEffects(Context ctx,GlichStoreFilter filter,Bitmap bitmap) {
        // Up to three passes run in sequence: one RGB split chosen by mode, a wave pass on that
        // result, then a scale pass on the latest result. A null filter matches no condition and
        // returns the input.
        Bitmap newBitmap = bitmap;
        // An RGB mode of "NONE" returns at once, before the wave and scale settings are read. For
        // example, RGB mode "none" with wave mode "Noise" gives back the input unchanged, whereas
        // a null RGB mode lets the wave and scale passes run.
        if (filter != null && filter.getRGBMode()!= null && "NONE".equalsIgnoreCase(filter.getRGBMode())) {
            return bitmap;
        }

        // The RGB pass renders from the original bitmap, while the wave and scale passes below
        // render from newBitmap, so each later pass builds on the earlier output.
        if(filter != null && filter.getRGBMode() != null && "RGB Glitch".equalsIgnoreCase(filter.getRGBMode())) {
            mGPUImage.setFilter(new GPUImageRGBGlitchFilter(1,filter.getRGBX(),filter.getRGBY()));
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            newBitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }
        else if(filter != null && filter.getRGBMode() != null &&  "GB Glitch".equalsIgnoreCase(filter.getRGBMode())) {
            mGPUImage.setFilter(new GPUImageRGBGlitchFilter(6,filter.getRGBX(),filter.getRGBY()));
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            newBitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }

        else if(filter != null && filter.getRGBMode() != null &&  "RG Glitch".equalsIgnoreCase(filter.getRGBMode())) {
            mGPUImage.setFilter(new GPUImageRGBGlitchFilter(4,filter.getRGBX(),filter.getRGBY()));
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            newBitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }


        else if(filter != null && filter.getRGBMode() != null &&  "RB Glitch".equalsIgnoreCase(filter.getRGBMode())) {
            mGPUImage.setFilter(new GPUImageRGBGlitchFilter(5,filter.getRGBX(),filter.getRGBY()));
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            newBitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }

        else if(filter != null && filter.getRGBMode() != null &&  "GR Glitch".equalsIgnoreCase(filter.getRGBMode())) {
            mGPUImage.setFilter(new GPUImageRGBGlitchFilter(8,filter.getRGBX(),filter.getRGBY()));
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            newBitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }


        // Only the "Noise" wave mode is recognised, and it applies after any RGB pass.
        if (filter != null && filter.getWaveMode() != null &&  "Noise".equalsIgnoreCase(filter.getWaveMode())) {
            mGPUImage.setFilter(new GPUImageWaveGlitchFilter(1,filter.getWaveX(),filter.getWaveY()));
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            newBitmap = mGPUImage.getBitmapWithFilterApplied(newBitmap);
        }

        // Scale runs only when both factors are nonzero. For example, scaleX 0.5 with scaleY 0
        // skips this pass.
        if (filter != null && filter.getScaleX() != 0 && filter.getScaleY() != 0) {
            mGPUImage.setFilter(new GPUImageScaleFilter (filter.getScaleX(),filter.getScaleY()));
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            newBitmap = mGPUImage.getBitmapWithFilterApplied(newBitmap);
        }

        // When no pass matched, this is still the caller's bitmap object.
        return newBitmap;
    }


    /**
     * Function to add effects to a bitmap
     *
     * @param ctx  Context
     * @param path String
     * @param bitmap Bitmap
     * @return Filtered Bitmap
     */


    public Bitmap addEffects(Context ctx, String path, Bitmap bitmap) {
        // Effects are chosen by name, and unlike addFilters the caller's bitmap is handed to the
        // filters without first being copied. Library effects go through ImageFilter.applyFilter,
        // some of them with an extra strength argument (OIL 4, SHARPEN 10, LIGHT 3, MOTION_BLUR
        // 2).
        Bitmap newBitmap = bitmap;
        // A null path, "NONE.png" or an unknown name returns the input bitmap.
        if (path != null && !"NONE.png".equalsIgnoreCase(path)) {
            if (path != null && "GRAYSCALE.png".equalsIgnoreCase(path)) {
                newBitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.GRAY);
            }
            else if (path != null && "OIL.png".equalsIgnoreCase(path)) {
                newBitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.OIL,4);
            }

            else if (path != null && "pixelate.png".equalsIgnoreCase(path)) {
                newBitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.PIXELATE);
            }
            else if (path != null && "TV.png".equalsIgnoreCase(path)) {
                newBitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.TV);
            }
            else if (path != null && "BRICK.png".equalsIgnoreCase(path)) {
                newBitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.BLOCK);
            }
            else if (path != null && "OLD.png".equalsIgnoreCase(path)) {
                newBitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.OLD);
            }
            else if (path != null && "SHARPEN.png".equalsIgnoreCase(path)) {
                newBitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.SHARPEN,10);
            }
            else if (path != null && "LIGHT.png".equalsIgnoreCase(path)) {
                newBitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.LIGHT,3);
            }
            else if (path != null && "HDR.png".equalsIgnoreCase(path)) {
                // This "HDR.png" is the ImageFilter library's HDR. addFilters handles the same
                // name with PhotoProcessing instead.
                newBitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.HDR);
            }
            else if (path != null && "SKETCH.png".equalsIgnoreCase(path)) {
                newBitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.SKETCH);
            }
            else if (path != null && "GOTHAM.png".equalsIgnoreCase(path)) {
                newBitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.GOTHAM);
            }
            else if (path != null && "MOTION-BLUR.png".equalsIgnoreCase(path)) {
                newBitmap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.MOTION_BLUR,2);
            }
            else if (path != null && "POINTILLIZE.png".equalsIgnoreCase(path)) {
                // The edge colour is opaque black in ARGB. The scale, randomness and the other
                // settings are passed through to the pointillize filter unchanged.
                PointillizeFilter pointillizeFilter = new PointillizeFilter();
                pointillizeFilter.setEdgeColor(0xFF000000);
                pointillizeFilter.setScale(7);
                pointillizeFilter.setRandomness(0.1f);
                pointillizeFilter.setAmount(0.1f);
                pointillizeFilter.setFuzziness(0.1f);
                pointillizeFilter.setTurbulence(10);
                pointillizeFilter.setGridType(1);
                // Pixel filters work on a flat int array of width times height ARGB values. A 1000
                // by 800 image gives 800,000 ints, about 3.2 MB each for the input and output
                // arrays, and createBitmap wraps the output in a new ARGB_8888 bitmap.
                int pixels[] = AndroidUtils.bitmapToIntArray(bitmap);
                int outPixels[] = pointillizeFilter.filter(pixels, bitmap.getWidth(), bitmap.getHeight());
                newBitmap = Bitmap.createBitmap(outPixels,bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }


            else if (path != null && "STAMP-1.png".equalsIgnoreCase(path)) {
                StampFilter stampFilter = new StampFilter();
                stampFilter.setRadius(1.0f);
                // getValue converts percentages into fractions, so the threshold is 0.3 and the
                // softness 0.5.
                stampFilter.setThreshold(getValue(30));
                stampFilter.setSoftness(getValue(50));
                // The stamp's two colours come from palette swatches of the image itself. Each
                // call generates the palette again, and a missing swatch gives 0, which is
                // transparent black as an ARGB int.
                stampFilter.setBlack(getPaletteColorTypes("dark",bitmap));
                stampFilter.setWhite(getPaletteColorTypes("light",bitmap));
                int pixels[] = AndroidUtils.bitmapToIntArray(bitmap);
                int outPixels[] = stampFilter.filter(pixels, bitmap.getWidth(), bitmap.getHeight());
                newBitmap = Bitmap.createBitmap(outPixels,bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }

            else if (path != null && "POSTERIZE.png".equalsIgnoreCase(path)) {
                PosterizeFilter posterizeFilter = new PosterizeFilter();
                posterizeFilter.setNumLevels(8);
                int pixels[] = AndroidUtils.bitmapToIntArray(bitmap);
                int outPixels[] = posterizeFilter.filter(pixels, bitmap.getWidth(), bitmap.getHeight());
                newBitmap = Bitmap.createBitmap(outPixels,bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }

            else if (path != null && "QUANTIZE.png".equalsIgnoreCase(path)) {
                // Despite the variable name, this is an error-diffusion filter that quantises to 3
                // levels per channel with colour dithering and serpentine scanning.
                DiffusionFilter posterizeFilter = new DiffusionFilter();
                posterizeFilter.setColorDither(true);
                posterizeFilter.setSerpentine(true);
                posterizeFilter.setLevels(3);
                int pixels[] = AndroidUtils.bitmapToIntArray(bitmap);
                int outPixels[] = posterizeFilter.filter(pixels, bitmap.getWidth(), bitmap.getHeight());
                newBitmap = Bitmap.createBitmap(outPixels,bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }

            else if (path != null && "STAMP-2.png".equalsIgnoreCase(path)) {
                // The tritone colours come from three palette lookups: the high colour from the
                // "shadow" mode (the light muted swatch), the mid colour from "dark" (vibrant) and
                // the shadow colour from "verydark" (dark vibrant).
                TritoneFilter tritoneFilter = new TritoneFilter();
                tritoneFilter.setHighColor(getPaletteColorTypes("shadow",bitmap));
                tritoneFilter.setMidColor(getPaletteColorTypes("dark",bitmap));
                tritoneFilter.setShadowColor(getPaletteColorTypes("verydark",bitmap));
                int pixels[] = AndroidUtils.bitmapToIntArray(bitmap);
                int outPixels[] = tritoneFilter.filter(pixels, bitmap.getWidth(), bitmap.getHeight());
                newBitmap = Bitmap.createBitmap(outPixels,bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }


            else if (path != null && "SOLAR.png".equalsIgnoreCase(path)) {
                // The solarize filter runs with its default settings.
                SolarizeFilter solarizeFilter = new SolarizeFilter();
                int pixels[] = AndroidUtils.bitmapToIntArray(bitmap);
                int outPixels[] = solarizeFilter.filter(pixels, bitmap.getWidth(), bitmap.getHeight());
                newBitmap = Bitmap.createBitmap(outPixels,bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }

            else if (path != null && "OIL-2.png".equalsIgnoreCase(path)) {
                // The oil filter uses 10 intensity levels and a neighbourhood range of 5.
                OilFilter oilFilter = new OilFilter();
                oilFilter.setLevels(10);
                oilFilter.setRange(5);
                int pixels[] = AndroidUtils.bitmapToIntArray(bitmap);
                int outPixels[] = oilFilter.filter(pixels, bitmap.getWidth(), bitmap.getHeight());
                newBitmap = Bitmap.createBitmap(outPixels,bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }


            else if (path != null && "WATERCOLOR.png".equalsIgnoreCase(path)) {
                // Each texture effect first makes a grey image, then blends a drawable over it as
                // the filter's second image. The WATERCOLOR and PATTERN names use colour dodge,
                // while the PENCIL names use overlay. The filter is recorded in mFilter and
                // mFilterAdjuster.
                Bitmap grayImage = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.GRAY);
                mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.BLEND_COLOR_DODGE, R.drawable.watercolor);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                newBitmap = mGPUImage.getBitmapWithFilterApplied(grayImage);
            }


            else if (path != null && "PATTERN-2.png".equalsIgnoreCase(path)) {
                Bitmap grayImage = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.GRAY);
                mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.BLEND_COLOR_DODGE, R.drawable.watercolor2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                newBitmap = mGPUImage.getBitmapWithFilterApplied(grayImage);
            }



            else if (path != null && "WATERCOLOR-3.png".equalsIgnoreCase(path)) {
                Bitmap grayImage = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.GRAY);
                mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.BLEND_COLOR_DODGE, R.drawable.watercolor3);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                newBitmap = mGPUImage.getBitmapWithFilterApplied(grayImage);
            }


            else if (path != null && "WATERCOLOR-4.png".equalsIgnoreCase(path)) {
                Bitmap grayImage = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.GRAY);
                mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.BLEND_COLOR_DODGE, R.drawable.watercolor4);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                newBitmap = mGPUImage.getBitmapWithFilterApplied(grayImage);
            }



            else if (path != null && "PATTERN.png".equalsIgnoreCase(path)) {
                Bitmap grayImage = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.GRAY);
                mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.BLEND_COLOR_DODGE, R.drawable.leaves);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                newBitmap = mGPUImage.getBitmapWithFilterApplied(grayImage);
            }

            else  if (path != null && "PENCIL.png".equalsIgnoreCase(path)) {
                Bitmap grayImage = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.GRAY);
                // PENCIL switches to overlay blending with a pencil texture. The two COLOR-PENCIL
                // effects use the same mode with coloured textures.
                mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.BLEND_OVERLAY, R.drawable.pencil2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                newBitmap = mGPUImage.getBitmapWithFilterApplied(grayImage);
            }

            else  if (path != null && "COLOR-PENCIL-1.png".equalsIgnoreCase(path)) {
                Bitmap grayImage = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.GRAY);
                mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.BLEND_OVERLAY, R.drawable.pencil_colored2);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                newBitmap = mGPUImage.getBitmapWithFilterApplied(grayImage);
            }

            else  if (path != null && "COLOR-PENCIL-2.png".equalsIgnoreCase(path)) {
                Bitmap grayImage = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.GRAY);
                mFilter = GPUImageFilterTools.createFilterForType(ctx, GPUImageFilterTools.FilterType.BLEND_OVERLAY, R.drawable.pencil_colored);
                mGPUImage.setFilter(mFilter);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                newBitmap = mGPUImage.getBitmapWithFilterApplied(grayImage);
            }

        }
        // Either a new bitmap produced by the chosen effect or the input when nothing matched.
        return newBitmap;
    }

    /**
     * Maps a mode name to one palette swatch colour of the bitmap. The names do not follow the
     * swatch names: "dark" is the vibrant swatch, "light" light vibrant, "shadow" light muted,
     * "verydark" dark vibrant, "lightshadow" muted and "darkshadow" dark muted. A missing swatch,
     * a null mode or an unknown mode returns 0.
     */
    public static int getPaletteColorTypes(String mode,Bitmap bitmap) {
        int colorId = 0;
        // The palette is generated synchronously on the calling thread for every call, including
        // calls whose mode matches nothing.
        Palette palette = Palette.generate(bitmap);
        if(mode != null && "dark".equalsIgnoreCase(mode)) {
            colorId =  palette.getVibrantColor(0);
        }
        else if(mode != null && "light".equalsIgnoreCase(mode)) {
            colorId =  palette.getLightVibrantColor(0);
        }

        else if(mode != null && "shadow".equalsIgnoreCase(mode)) {
            colorId =  palette.getLightMutedColor(0);
        }

        else if(mode != null && "verydark".equalsIgnoreCase(mode)) {
            colorId =  palette.getDarkVibrantColor(0);
        }

        else if(mode != null && "lightshadow".equalsIgnoreCase(mode)) {
            colorId =  palette.getMutedColor(0);
        }

        else if(mode != null && "darkshadow".equalsIgnoreCase(mode)) {
            colorId =  palette.getDarkMutedColor(0);
        }
        return colorId;
    }




    /**
     * The same single brightness stage as in getFilteredBitmap. A progress of 50 returns the same
     * bitmap object without rendering.
     */
    public Bitmap brightenBitmap(int progress, Bitmap bitmap, Context context) {
        if (progress != 50) {
            mFilter = GPUImageFilterTools.createFilterForType(context, GPUImageFilterTools.FilterType.BRIGHTNESS);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(progress);
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }
        return bitmap;
    }

    /**
     * Contrast follows the same pattern, with 50 as its resting value.
     */
    public Bitmap contrastBitmap(int progress, Bitmap bitmap,Context context) {
        if (progress != 50) {
            mFilter = GPUImageFilterTools.createFilterForType(context, GPUImageFilterTools.FilterType.CONTRAST);
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            updateProgress(progress);
            bitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
        }
        return bitmap;
    }

    public Bitmap getLeakFlareAdjustedBitmap(Bitmap actualImg, Bitmap flareImg,Context context) {
        // The cast relies on the LIGHTLEAK type producing a GPUImageLightLeakBlendFilter. Any
        // other filter class would throw ClassCastException here.
        final GPUImageLightLeakBlendFilter lightLeakBlendFilter1= (GPUImageLightLeakBlendFilter)
                GPUImageFilterTools.createFilterForType(context, GPUImageFilterTools.FilterType.LIGHTLEAK);
         // The flare image becomes the blend's second input, and actualImg is the base image it is
         // blended over.
         lightLeakBlendFilter1.setBitmap(flareImg);
        // mFilter and mFilterAdjuster are not updated here, so a later updateProgress still
        // targets the filter that was recorded before this call.
        mGPUImage.setImage(actualImg);
        mGPUImage.setFilter(lightLeakBlendFilter1);
        return mGPUImage.getBitmapWithFilterApplied(actualImg);
    }

    private float getAmout(int progress) {
        return (float) progress/100.0f;
    }

    private int getColorValue(int color) {
        return color - 16777216;
    }

    /**
     * Casting before dividing keeps the fraction. 30 gives 0.3f, whereas integer division would
     * give 0.
     */
    private float getValue(int size) {
        return (float) size/100.0f;
    }
}
