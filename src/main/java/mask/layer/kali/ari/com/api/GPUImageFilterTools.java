package mask.layer.kali.ari.com.api;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import mask.layer.kali.ari.com.filters.GPUImageHighlightFilter;
import mask.layer.kali.ari.com.filters.GPUImageLightLeakBlendFilter;
import mask.layer.kali.ari.com.tonecurve.ControlPoint;

/**
 * Builds the GPU filters of the editor's adjustments, blends and tone curves, and the adjuster
 * that turns a 0..100 slider into each filter's own parameter range.
 *
 * Curve lists, as the tone curve view serialises them: four lists of ControlPoint, for red,
 * green, blue and then all channels (luminance), each point x 0..1 the input and y 0..1 the
 * output counted from the top (y 1 is black).
 */
public class GPUImageFilterTools {

    public enum FilterType {
        HIGHLIGHT_SHADOW, HIGHLIGHT, EXPOSURE, BRIGHTNESS, GAMMA, CONTRAST, SATURATION, COLOR_BALANCE,
        HUE, SHARPEN, GAUSSIAN_BLUR, BLEND_COLOR_DODGE, BLEND_OVERLAY, LIGHTLEAK
    }

    /**
     * A filter of the given type at its neutral setting.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        // Drawable 0 means no resource, so the blend types get no second texture.
        return createFilterForType(context, type, 0);
    }

    /**
     * As above; the two blend types take the drawable as their second texture.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type, int drawable) {
        // Each filter starts at its neutral value: exposure, brightness and hue at 0; gamma,
        // contrast and saturation at 1; shadows at 0 and highlights at 1.
        switch (type) {
            case HIGHLIGHT_SHADOW:
                return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
            case HIGHLIGHT:
                return new GPUImageHighlightFilter();
            case EXPOSURE:
                return new GPUImageExposureFilter(0.0f);
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter(0.0f);
            case GAMMA:
                return new GPUImageGammaFilter(1.0f);
            case CONTRAST:
                return new GPUImageContrastFilter(1.0f);
            case SATURATION:
                return new GPUImageSaturationFilter(1.0f);
            case COLOR_BALANCE:
                return new GPUImageColorBalanceFilter();
            case HUE:
                return new GPUImageHueFilter(0.0f);
            case SHARPEN:
                return new GPUImageSharpenFilter(0.0f);
            case GAUSSIAN_BLUR:
                return new GPUImageGaussianBlurFilter(0.0f);
            case BLEND_COLOR_DODGE:
                return withDrawable(context, new GPUImageColorDodgeBlendFilter(), drawable);
            case BLEND_OVERLAY:
                return withDrawable(context, new GPUImageOverlayBlendFilter(), drawable);
            case LIGHTLEAK:
                // The light leak ignores the drawable.
                return new GPUImageLightLeakBlendFilter();
            default:
                // This is reached only by a FilterType added without a case here.
                throw new IllegalArgumentException("No filter for " + type);
        }
    }

    private static GPUImageFilter withDrawable(Context context, GPUImageTwoInputFilter filter, int drawable) {
        // 0 is never a resource id, so it stands for none, and the filter is returned without a
        // second texture.
        if (drawable != 0) {
            filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), drawable));
        }
        return filter;
    }

    /**
     * A two-input filter of the given class whose second texture is the image in the assets.
     */
    public static GPUImageFilter createFilterForTwoInputFilter(Context context, String asset,
                                                               Class<? extends GPUImageTwoInputFilter> filterClass) {
        try {
            // The class needs an accessible no-argument constructor. If that fails, or the asset
            // is missing, the result is one IllegalStateException naming both.
            GPUImageTwoInputFilter filter = filterClass.getDeclaredConstructor().newInstance();
            InputStream in = context.getAssets().open(asset);
            filter.setBitmap(BitmapFactory.decodeStream(in));
            in.close();
            return filter;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot build " + filterClass.getSimpleName() + " with " + asset, e);
        }
    }

    /**
     * The tone curves of a Photoshop curve file (.acv) in res/raw.
     */
    public static GPUImageToneCurveFilter returnToneCurveFilter(Context context, int raw) {
        return createACVCurveFilter(context.getResources().openRawResource(raw));
    }

    /**
     * The tone curves of a Photoshop curve file (.acv): composite, red, green and blue. The
     * stream is read to its end and closed.
     */
    public static GPUImageToneCurveFilter createACVCurveFilter(InputStream in) {
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        filter.setFromCurveFileInputStream(in);
        try {
            in.close();
        } catch (IOException ignored) {
            // the curves are already read
        }
        return filter;
    }

    /**
     * A GPU tone curve filter from the four curve lists (see the class comment); a missing or
     * empty list leaves that curve straight.
     */
    public static GPUImageToneCurveFilter createRGBCurveFilter(ArrayList curves) {
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        // Index 0 is red, 1 green, 2 blue and 3 all channels. Only non-null curves are set, so the
        // others keep the filter's default.
        PointF[] red = pointsF(curves, 0), green = pointsF(curves, 1), blue = pointsF(curves, 2), all = pointsF(curves, 3);
        if (red != null) {
            filter.setRedControlPoints(red);
        }
        if (green != null) {
            filter.setGreenControlPoints(green);
        }
        if (blue != null) {
            filter.setBlueControlPoints(blue);
        }
        if (all != null) {
            filter.setRgbCompositeControlPoints(all);
        }
        return filter;
    }

    /**
     * The same four curves as a CPU filter, with points on the 0..255 scale.
     */
    public static Filter designToneCurveFilter(ArrayList curves) {
        Filter filter = new Filter();
        // ToneCurveSubFilter takes the composite curve first, then red, green and blue, which is
        // why index 3 comes first.
        filter.addSubFilter(new ToneCurveSubFilter(points(curves, 3), points(curves, 0), points(curves, 1), points(curves, 2)));
        return filter;
    }

    private static PointF[] pointsF(ArrayList curves, int channel) {
        // This returns null for a missing list, a non-list entry or an empty list. Every entry of
        // a list must be a ControlPoint, or the cast throws.
        if (curves == null || curves.size() <= channel || !(curves.get(channel) instanceof List)
                || ((List) curves.get(channel)).isEmpty()) {
            return null;
        }
        List<?> list = (List<?>) curves.get(channel);
        PointF[] points = new PointF[list.size()];
        for (int i = 0; i < points.length; i++) {
            ControlPoint cp = (ControlPoint) list.get(i);
            // The view counts y from the top and the filter from the bottom, so (0.25, 0.75)
            // becomes (0.25, 0.25).
            points[i] = new PointF(cp.posX, 1f - cp.posY);
        }
        return points;
    }

    private static Point[] points(ArrayList curves, int channel) {
        PointF[] pointsF = pointsF(curves, channel);
        if (pointsF == null) {
            return null;
        }
        Point[] points = new Point[pointsF.length];
        for (int i = 0; i < points.length; i++) {
            // The point is scaled to 0..255 and not rounded, so (0.5, 0.25) becomes (127.5,
            // 63.75).
            points[i] = new Point(pointsF[i].x * 255f, pointsF[i].y * 255f);
        }
        return points;
    }

    /**
     * Sends a 0..100 slider value (-100..100 for exposure) to the parameter of the filter it was
     * built for. Exposure is neutral at 0 and gamma (Ambiance) at 35, where adjustPhoto skips them;
     * the other mid-centred sliders (brightness, contrast, saturation, hue) at 50; the others
     * (shadow, highlight, colour balance, sharpen, blur) at 0; the vignette grows with the value.
     * Filters without a parameter are left alone.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percentage) {
            // With no tone, a highlight/shadow filter moves its shadows.
            adjust(percentage, null);
        }

        /**
         * tone "highlight" picks the highlights of a highlight/shadow filter; anything else,
         * "shadow" included, the shadows.
         */
        public void adjust(int percentage, String tone) {
            // A null tone counts as shadows.
            boolean highlight = "highlight".equalsIgnoreCase(tone);
            // The first matching class wins, so a subclass of an earlier class takes that earlier
            // branch.
            if (filter instanceof GPUImageHighlightShadowFilter) {
                // Highlights run from 1 at 0 (untouched) down to 0 at 100.
                if (highlight) {
                    ((GPUImageHighlightShadowFilter) filter).setHighlights(range(percentage, 1f, 0f));
                } else {
                    ((GPUImageHighlightShadowFilter) filter).setShadows(range(percentage, 0f, 1f));
                }
            } else if (filter instanceof GPUImageHighlightFilter) {
                // For the highlight filter the highlight runs 1..2, so 50 gives 1.5.
                if (highlight) {
                    ((GPUImageHighlightFilter) filter).setHighlight(range(percentage, 1f, 2f));
                } else {
                    ((GPUImageHighlightFilter) filter).setShadows(range(percentage, 0f, 1f));
                }
            } else if (filter instanceof GPUImageExposureFilter) {
                // -100..100, 0 EV at 0 (where adjustPhoto leaves Exposure alone)
                ((GPUImageExposureFilter) filter).setExposure(range(percentage, 0f, 2f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -0.5f, 0.5f));
            } else if (filter instanceof GPUImageGammaFilter) {
                // gamma 1 at 35 (where adjustPhoto leaves Ambiance alone): 0.2 at 0, 1.8 at 100
                ((GPUImageGammaFilter) filter).setGamma(percentage < 35 ? 0.2f + 0.8f * percentage / 35
                        : 1f + 0.8f * (percentage - 35) / 65);
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0f, 2f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0f, 2f));
            } else if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(range(percentage, -180f, 180f));
            } else if (filter instanceof GPUImageColorBalanceFilter) {
                // warmer midtones: more red, less blue
                float warmth = range(percentage, 0f, 0.5f);
                ((GPUImageColorBalanceFilter) filter).setMidtones(new float[]{warmth, 0f, -warmth});
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, 0f, 4f));
            } else if (filter instanceof GPUImageGaussianBlurFilter) {
                ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percentage, 0f, 2f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                // a higher value starts the darkening closer to the centre; at 0 only the corners
                // (0.71 from the centre) are touched
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0.7f, 0f));
            }
        }

        /**
         * This is a straight line with no clamping. For example, range(50, -0.5, 0.5) is 0,
         * range(50, 0, 2) gives contrast and saturation 1, and exposure -100 gives -2 EV. Colour
         * balance at 100 sets midtones {0.5, 0, -0.5}. Values outside 0..100 go past the ends,
         * such as contrast 3 at 150.
         */
        private static float range(int percentage, float start, float end) {
            return start + (end - start) * percentage / 100f;
        }
    }
}
