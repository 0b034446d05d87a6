// Stand-in for the zomato photofilters library, which no registry here serves: a chain of
// sub-filters. processFilter reads the bitmap's pixels once, runs the sub-filters in the order
// they were added and writes the result into a new mutable ARGB_8888 bitmap.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /**
     * Unlike the library, which filters the given bitmap in place, this stub returns a new bitmap.
     */
    public Bitmap processFilter(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (SubFilter subFilter : subFilters) {
            subFilter.process(pixels, w, h);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Clamps a channel value to 0..255. */
    public static int clamp(float v) {
        return v < 0 ? 0 : (v > 255 ? 255 : Math.round(v));
    }
}
