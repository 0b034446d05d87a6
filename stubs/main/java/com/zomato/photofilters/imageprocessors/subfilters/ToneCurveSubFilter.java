// Stand-in for the zomato photofilters library, which no registry here serves: tone curves.
// Each curve is given by (input, output) points on 0..255; a smooth (natural cubic spline)
// curve through them becomes a 256-entry table, flat before the first and after the last point.
// A null curve is a straight line (no change). The rgb curve applies to all three channels,
// then the red, green and blue curves to their own channel.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

import java.util.Arrays;
import java.util.Comparator;

public class ToneCurveSubFilter implements SubFilter {
    private final int[] rgbTable;
    private final int[] redTable;
    private final int[] greenTable;
    private final int[] blueTable;

    public ToneCurveSubFilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        rgbTable = curveTable(rgbKnots);
        redTable = curveTable(redKnots);
        greenTable = curveTable(greenKnots);
        blueTable = curveTable(blueKnots);
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000)
                    | redTable[rgbTable[(p >> 16) & 0xFF]] << 16
                    | greenTable[rgbTable[(p >> 8) & 0xFF]] << 8
                    | blueTable[rgbTable[p & 0xFF]];
        }
    }

    /** The curve through the points as a table of 256 outputs, identity for a null curve. */
    static int[] curveTable(Point[] knots) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = i;
        }
        if (knots == null || knots.length == 0) {
            return table;
        }
        Point[] pts = knots.clone();
        Arrays.sort(pts, new Comparator<Point>() {
            @Override
            public int compare(Point a, Point b) {
                return Float.compare(a.x, b.x);
            }
        });
        // drop points that repeat an input value (the spline needs distinct x)
        int n = 0;
        for (Point p : pts) {
            if (n > 0 && p.x == pts[n - 1].x) {
                pts[n - 1] = p;
            } else {
                pts[n++] = p;
            }
        }
        float[] x = new float[n], y = new float[n];
        for (int i = 0; i < n; i++) {
            x[i] = pts[i].x;
            y[i] = pts[i].y;
        }
        float[] m = secondDerivatives(x, y);
        for (int v = 0; v < 256; v++) {
            float out;
            if (v <= x[0]) {
                out = y[0];
            } else if (v >= x[n - 1]) {
                out = y[n - 1];
            } else {
                int k = 0;
                while (v > x[k + 1]) {
                    k++;
                }
                float h = x[k + 1] - x[k];
                float a = (x[k + 1] - v) / h, b = (v - x[k]) / h;
                out = a * y[k] + b * y[k + 1]
                        + ((a * a * a - a) * m[k] + (b * b * b - b) * m[k + 1]) * h * h / 6f;
            }
            table[v] = Filter.clamp(out);
        }
        return table;
    }

    /** Second derivatives of the natural cubic spline through (x, y) (zero at both ends). */
    private static float[] secondDerivatives(float[] x, float[] y) {
        int n = x.length;
        float[] m = new float[n];
        if (n < 3) {
            return m;
        }
        float[] c = new float[n], d = new float[n];
        for (int i = 1; i < n - 1; i++) {
            float h0 = x[i] - x[i - 1], h1 = x[i + 1] - x[i];
            float diag = 2 * (h0 + h1) - h0 * c[i - 1];
            c[i] = h1 / diag;
            d[i] = (6 * ((y[i + 1] - y[i]) / h1 - (y[i] - y[i - 1]) / h0) - h0 * d[i - 1]) / diag;
        }
        for (int i = n - 2; i >= 1; i--) {
            m[i] = d[i] - c[i] * m[i + 1];
        }
        return m;
    }
}
