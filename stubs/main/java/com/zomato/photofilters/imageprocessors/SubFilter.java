// Stand-in for the zomato photofilters library, which no registry here serves: one step of a
// Filter, working in place on the image's ARGB pixels (row by row, width * height ints).
package com.zomato.photofilters.imageprocessors;

public interface SubFilter {
    void process(int[] pixels, int width, int height);
}
