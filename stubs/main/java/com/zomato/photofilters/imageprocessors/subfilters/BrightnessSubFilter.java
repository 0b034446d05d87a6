// Stand-in for the zomato photofilters library, which no registry here serves: adds the given
// amount to the red, green and blue of every pixel (0 leaves the image as it is).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter implements SubFilter {
    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000)
                    | Filter.clamp(((p >> 16) & 0xFF) + brightness) << 16
                    | Filter.clamp(((p >> 8) & 0xFF) + brightness) << 8
                    | Filter.clamp((p & 0xFF) + brightness);
        }
    }
}
