package mask.layer.kali.ari.com.filters;

import android.content.Context;
import android.graphics.Bitmap;

import mask.layer.kali.ari.com.filters.filter.util.AndroidUtils;

/**
 * Feathers a layer's edges: pixels closer than the feather amount (in pixels) to a transparent
 * pixel or to the border of the bitmap get their alpha scaled down in proportion to that
 * distance, so the layer fades out towards its outline. Runs on the CPU.
 */
public class GPUSmooth {
    private final float amount;
    private final Bitmap source;

    public GPUSmooth(float amount, Bitmap source, Context context) {
        this.amount = amount;
        // The source is kept, not copied, and is read only when getProcessedBmp runs.
        this.source = source;
    }

    /**
     * A new ARGB_8888 bitmap with the feathered alpha; the source is left as it is.
     */
    public Bitmap getProcessedBmp() {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = AndroidUtils.bitmapToIntArray(source);
        // An amount of 0 or less returns an unchanged copy.
        if (amount > 0) {
            float[] dist = distanceToEdge(pixels, width, height);
            for (int i = 0; i < pixels.length; i++) {
                // With amount 10, a pixel 4 away keeps 40% of its alpha. Pixels 10 or more away
                // keep all of it.
                float f = Math.min(1f, dist[i] / amount);
                int alpha = Math.round((pixels[i] >>> 24) * f);
                // Only the alpha is replaced. It never exceeds the old alpha, so it fits in the
                // top byte.
                pixels[i] = (alpha << 24) | (pixels[i] & 0x00FFFFFF);
            }
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /**
     * Chamfer distance (steps of 1 and 1.414), in pixels, from each pixel to the nearest fully
     * transparent pixel or to the outside of the bitmap: a pixel on the border is 1 away.
     */
    private static float[] distanceToEdge(int[] pixels, int width, int height) {
        float[] d = new float[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                // The starting value is 0 for transparent pixels. Otherwise it is the distance to
                // the nearest border, with the border pixel counting as 1, so a corner pixel
                // starts at 1.
                d[i] = (pixels[i] >>> 24) == 0 ? 0 : Math.min(Math.min(x + 1, y + 1), Math.min(width - x, height - y));
            }
        }
        // The forward pass takes distances from the left and upper neighbours.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                if (x > 0) d[i] = Math.min(d[i], d[i - 1] + 1);
                if (y > 0) d[i] = Math.min(d[i], d[i - width] + 1);
                if (x > 0 && y > 0) d[i] = Math.min(d[i], d[i - width - 1] + 1.414f);
                if (x < width - 1 && y > 0) d[i] = Math.min(d[i], d[i - width + 1] + 1.414f);
            }
        }
        // The backward pass takes them from the right and lower neighbours. Together the passes
        // reach every pixel, with 1.414 standing in for the square root of 2 on diagonals.
        for (int y = height - 1; y >= 0; y--) {
            for (int x = width - 1; x >= 0; x--) {
                int i = y * width + x;
                if (x < width - 1) d[i] = Math.min(d[i], d[i + 1] + 1);
                if (y < height - 1) d[i] = Math.min(d[i], d[i + width] + 1);
                if (x < width - 1 && y < height - 1) d[i] = Math.min(d[i], d[i + width + 1] + 1.414f);
                if (x > 0 && y < height - 1) d[i] = Math.min(d[i], d[i + width - 1] + 1.414f);
            }
        }
        return d;
    }
}
