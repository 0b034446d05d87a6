package mask.layer.kali.ari.com.api;

import android.graphics.Bitmap;

/**
 * Scales a bitmap into a box, keeping its aspect ratio. The result is always a new mutable
 * bitmap, as the layer code draws into it (Util.getGradientBitmap).
 */
public class ScalingUtilities {

    /**
     * FIT: the whole bitmap fits in the box, touching it on one side.
     */
    public enum ScalingLogic {
        FIT
    }

    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight,
                                            ScalingLogic scalingLogic) {
        // The smaller ratio makes both sides fit. For example, 400x200 into 100x100 gives scale
        // 0.25 and a 100x50 result.
        float scale = Math.min((float) dstWidth / unscaledBitmap.getWidth(),
                (float) dstHeight / unscaledBitmap.getHeight());
        // At least 1 pixel, so a very thin image never asks for a zero-sized bitmap.
        int width = Math.max(1, Math.round(unscaledBitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(unscaledBitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(unscaledBitmap, width, height, true);
        // createScaledBitmap can return the source itself when the size is unchanged. Copying
        // keeps the result new and mutable.
        return scaled == unscaledBitmap ? unscaledBitmap.copy(Bitmap.Config.ARGB_8888, true) : scaled;
    }
}
