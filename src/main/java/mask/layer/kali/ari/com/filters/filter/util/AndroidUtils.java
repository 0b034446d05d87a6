package mask.layer.kali.ari.com.filters.filter.util;

import android.graphics.Bitmap;

/**
 * Bridges Android bitmaps and the pixel-array filters of this package.
 */
public class AndroidUtils {

    /**
     * Reads every pixel of the bitmap, row by row, as width*height ARGB ints.
     */
    public static int[] bitmapToIntArray(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }
}
