// Stand-in for the zomato photofilters library, which no registry here serves: moves each
// pixel away from (above 1) or towards (below 1) its own grey level; 0 gives grey, 1 no change.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubFilter implements SubFilter {
    private final float level;

    public SaturationSubFilter(float level) {
        this.level = level;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            pixels[i] = (p & 0xFF000000)
                    | Filter.clamp(grey + (r - grey) * level) << 16
                    | Filter.clamp(grey + (g - grey) * level) << 8
                    | Filter.clamp(grey + (b - grey) * level);
        }
    }
}
