// Stand-in for the zomato photofilters library, which no registry here serves: scales every
// channel's distance from mid-grey by the given factor (1 leaves the image as it is).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter implements SubFilter {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000)
                    | Filter.clamp((((p >> 16) & 0xFF) - 128) * contrast + 128) << 16
                    | Filter.clamp((((p >> 8) & 0xFF) - 128) * contrast + 128) << 8
                    | Filter.clamp(((p & 0xFF) - 128) * contrast + 128);
        }
    }
}
