// Stand-in for the zomato photofilters library, which no registry here serves: a curve point
// (input, output) on the 0..255 scale, as RenderUtil builds them for ToneCurveSubFilter.
package com.zomato.photofilters.geometry;

public class Point {
    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
