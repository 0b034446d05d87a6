// Stand-in for the AmniX skin-smoothness library, which no registry here serves. Used in the
// order storeBitmap, initSdk, startSkinSmoothness(level), getBitmapAndFree, unInitSdk; fetching
// without initSdk, or after unInitSdk, gives null. Smoothing is an edge-preserving (surface)
// blur in plain Java: neighbours count less the more their colour differs, and both the
// radius and the tolerated difference grow with the level (0..100).
package com.amnix.skinsmoothness;

import android.graphics.Bitmap;

public class AmniXSkinSmooth {
    private static AmniXSkinSmooth instance;

    private int[] pixels;
    private int width;
    private int height;
    private boolean initialised;

    public static synchronized AmniXSkinSmooth getInstance() {
        if (instance == null) {
            instance = new AmniXSkinSmooth();
        }
        return instance;
    }

    /** Keeps a copy of the bitmap's pixels (the caller never asks to recycle it). */
    public void storeBitmap(Bitmap bitmap, boolean recycle) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    public void initSdk() {
        initialised = true;
    }

    public void startSkinSmoothness(int level) {
        if (!initialised || pixels == null || level <= 0) {
            return;
        }
        level = Math.min(level, 100);
        int radius = 1 + level / 20;
        float tolerance = 2.5f * (10 + level * 0.4f);
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = pixels[y * width + x];
                float r = 0, g = 0, b = 0, sum = 0;
                for (int yy = Math.max(0, y - radius); yy <= Math.min(height - 1, y + radius); yy++) {
                    for (int xx = Math.max(0, x - radius); xx <= Math.min(width - 1, x + radius); xx++) {
                        int q = pixels[yy * width + xx];
                        float weight = 1 - difference(p, q) / tolerance;
                        if (weight > 0) {
                            r += weight * ((q >> 16) & 0xFF);
                            g += weight * ((q >> 8) & 0xFF);
                            b += weight * (q & 0xFF);
                            sum += weight;
                        }
                    }
                }
                out[y * width + x] = (p & 0xFF000000) | Math.round(r / sum) << 16 | Math.round(g / sum) << 8 | Math.round(b / sum);
            }
        }
        pixels = out;
    }

    /** The smoothed image as a new bitmap, then the stored pixels are dropped. */
    public Bitmap getBitmapAndFree() {
        if (!initialised || pixels == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        pixels = null;
        return result;
    }

    public void unInitSdk() {
        initialised = false;
        pixels = null;
    }

    /** The largest difference between the two pixels' red, green or blue. */
    private static int difference(int p, int q) {
        return Math.max(Math.abs(((p >> 16) & 0xFF) - ((q >> 16) & 0xFF)),
                Math.max(Math.abs(((p >> 8) & 0xFF) - ((q >> 8) & 0xFF)), Math.abs((p & 0xFF) - (q & 0xFF))));
    }
}
