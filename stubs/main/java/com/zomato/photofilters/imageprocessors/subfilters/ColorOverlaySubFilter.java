// Stand-in for the zomato photofilters library, which no registry here serves: tints the image
// by adding depth * (red, green, blue) to each pixel's channels, e.g. depth 100 with
// (0, 0, 0.9) adds 90 to blue.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorOverlaySubFilter implements SubFilter {
    private final float addRed;
    private final float addGreen;
    private final float addBlue;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        addRed = depth * red;
        addGreen = depth * green;
        addBlue = depth * blue;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000)
                    | Filter.clamp(((p >> 16) & 0xFF) + addRed) << 16
                    | Filter.clamp(((p >> 8) & 0xFF) + addGreen) << 8
                    | Filter.clamp((p & 0xFF) + addBlue);
        }
    }
}
