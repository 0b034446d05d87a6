/*
 * Edits and draws a tone curve built from control points in the unit square, where posY grows
 * downward as in view coordinates. addPoint and insertPoint re-sort the points by x, but movePoint
 * does not; isXInRange tests whether a new x keeps a point strictly between its neighbours.
 * computeSpline returns natural cubic spline second derivatives, and both getLookupTable and
 * drawCurve use them to interpolate between neighbouring points. Point images, point size and
 * padding are static, so every instance shares them.
 */
package mask.layer.kali.ari.com.tonecurve;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.Vector;

public class ToneCurveUtil {
    /**
     * Both drawables stay null until setPointImages is called, and drawing with points needs them.
     */
    private static Drawable pointDrawable;
    private static Drawable endPointDrawable;
    static int colorPrimary = 0xFF00FFE0;
    static int colorBlue = 0xFF0072BC;
    static int colorGreen = 0xFF00A651;
    static int colorRed =  0xFFFF0000;

    private static int pointSize = 20;
    private static int curveStrokeWidth = 4;
    /**
     * Computed once when the class loads, giving 4 + 32 = 36.
     */
    private static int viewPadding = curveStrokeWidth + 32;

    public static void setPointImages(Drawable edDrawable, Drawable ptDrawable, int size) {
        endPointDrawable = edDrawable;
        pointDrawable = ptDrawable;
        pointSize = size;
    }

    /**
     * Distance from the view edge to the plot area; with the default size of 20 it is 10 + 36 = 46
     * pixels.
     */
    public static int getOffset() {
        return pointSize/2 + viewPadding;
    }

    /**
     * Index 0, 1 and 2 give red, green and blue; any other index, such as 3 or -1, gives the
     * primary colour.
     */
    public static int getCurveColor(int idx) {
        if(idx == 0) {
            return colorRed;
        } else if(idx == 1) {
            return colorGreen;
        } else if(idx == 2) {
            return colorBlue;
        } else {
            return colorPrimary;
        }
    }

    /**
     * Kept in x order by sorting after each insert; ControlPoint.compareTo looks only at posX.
     */
    private final Vector<ControlPoint> points = new Vector<>();
    private int frameColor = 0xFFFFFFFF;
    private int frameStrokeWidth = 4;

    private int dashColor = 0xFF808080;
    private int dashWidth = 2;
    private int gridColor = 0xFF808080;
    private int gridWidth = 2;
    private final Paint paint = new Paint();

    private ControlPoint selectedPoint = null;

    private void setSelectedPoint(ControlPoint p) {
        selectedPoint = p;
    }

    /**
     * An index out of range is ignored. The point is changed in place and not re-sorted.
     */
    public void movePoint(int idx, float x, float y) {
        if (idx < 0 || idx > points.size() - 1) {
            return;
        }
        ControlPoint p = points.elementAt(idx);
        p.posX = x;
        p.posY = y;
        setSelectedPoint(p);
    }

    /**
     * Restores the two end points that make getLookupTable an identity ramp: 1 - posY gives 0 at x
     * 0 and 1 at x 1.
     */
    public void reset() {
        points.clear();
        addPoint(0, 1);
        addPoint(1, 0);
    }

    /**
     * Centres a pointSize square on the point, truncating to int; for x 100.7 and size 20, the
     * bounds run from 90 to 110.
     */
    private void drawPointIcon(Canvas canvas, Drawable drawable, float x, float y) {
        int offset = pointSize / 2;

        int startX = (int)x - offset;
        int startY = (int)y - offset;
        drawable.setBounds(startX, startY, startX + pointSize, startY + pointSize);
        drawable.draw(canvas);
    }

    /**
     * Samples the curve at 256 evenly spaced x values and stores 1 - y, so that higher values mean
     * higher on screen. Needs at least two points, which reset provides.
     */
    public float[] getLookupTable() {
        float[] table = new float[256];
        // Works on copies, so the spline sees one consistent snapshot of the points.
        ControlPoint[] points = new ControlPoint[this.points.size()];

        for(int i = 0; i < this.points.size(); i++) {
            ControlPoint point = this.points.get(i);
            points[i] = new ControlPoint(point.posX, point.posY);
        }

        double[] y2 = computeSpline(points);
        // First x 0.25 gives begin 64, so entries 0 to 63 hold the first point's level; an end x
        // of exactly 1 makes end cover the whole table.
        int begin = points[0].posX != 0f ? (int)((points[0].posX) * 256.0f) : 0;
        int end = points[points.length - 1].posX != 1f ? (int)((points[points.length - 1].posX) * 256.0f) : 256;

        for (int i = 0; i < begin; i++) {
            table[i] = 1f - points[0].posY;
        }

        for (int i = end; i < 256; i++) {
            table[i] = 1f - points[points.length - 1].posY;
        }

        for (int x = begin; x < end; x++) {
            // Index 128 maps to t 0.5; the last index, 255, maps to about 0.996, never 1.
            double t = x / 256.0;
            int l = 0;
            // The last matching segment wins, so a t that lies exactly on a shared point uses the
            // right-hand segment, where b is 0.
            for (int j = 0; j < points.length - 1; j++) {
                if (t >= points[j].posX && t <= points[j + 1].posX) {
                    l = j;
                }
            }

            ControlPoint pL = points[l];
            ControlPoint pR = points[l + 1];
            // When no segment matched, l stays 0; a t past the second point then takes that
            // point's level.
            if (t > pR.posX) {
                table[x] = 1f - pR.posY;
                continue;
            }

            // cubic spline interpolation between pL and pR
            double span = (double) pR.posX - pL.posX;
            double b = (t - pL.posX) / span;
            double a = 1.0 - b;

            double y = a * pL.posY + b * pR.posY
                    + span * span / 6.0 * ((a * a * a - a) * y2[l] + (b * b * b - b) * y2[l + 1]);
            // Spline overshoot between points can leave the unit range, so y is clamped before it
            // is inverted.
            if (y > 1.0) {
                y = 1.0;
            }

            if (y < 0.0) {
                y = 0.0;
            }

            table[x] = (float)(1.0 - y);
        }

        return table;
    }

    /**
     * Draws the frame, four grid lines splitting the plot into thirds (at 100 and 200 for a width
     * of 300), and, once the curve is edited, a dashed diagonal showing the identity curve.
     */
    private void drawGrid(Canvas canvas, float width, float height) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(frameColor);
        paint.setStrokeWidth(frameStrokeWidth);

        if (!isDefaultCurve()) {
            Paint dashLinePaint = new Paint();

            dashLinePaint.setStyle(Paint.Style.STROKE);
            dashLinePaint.setColor(dashColor);
            dashLinePaint.setStrokeWidth(dashWidth);
            dashLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

            // Dashes are 25 pixels on, then 25 pixels off.
            dashLinePaint.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0));

            Path dashPath = new Path();

            dashPath.moveTo(0, height);
            dashPath.lineTo(width, 0);

            canvas.drawPath(dashPath, dashLinePaint);
        }

        canvas.drawLine(0, 0, 0, height, paint);
        canvas.drawLine(width, 0, width, height, paint);
        canvas.drawLine(0, 0, width, 0, paint);
        canvas.drawLine(0, height, width, height, paint);

        paint.setColor(gridColor);
        paint.setStrokeWidth(gridWidth);

        float verDivide = height / 3;
        float horDivide = width / 3;

        for (int i = 1; i < 3; i++) {
            canvas.drawLine(0, verDivide * i, width, verDivide * i, paint);
            canvas.drawLine(horDivide * i, 0, horDivide * i, height, paint);
        }
    }

    /**
     * width and height are the full view size; the curve is drawn inside a plot shrunk by
     * getOffset on every side.
     */
    public void drawCurve(Canvas canvas, int lineColor, int width, int height,
                           boolean drawPoints, boolean active) {
        int extra = getOffset();
        int offsetX = extra;
        int offsetY = extra;

        // A 500 by 500 view with offset 46 leaves a 408 by 408 plot.
        width -= 2 * offsetX;
        height -= 2 * offsetY;

        ControlPoint[] points = new ControlPoint[this.points.size()];

        for(int i = 0; i < this.points.size(); i++) {
            ControlPoint point = this.points.get(i);
            points[i] = new ControlPoint(point.posX * width, point.posY * height);
        }

        // The spline is solved again in pixel coordinates, because the points were scaled first.
        double y2[] = computeSpline(points);
        Path path = new Path();

        // The path starts at the left edge, level with the first point. The lineTo calls after
        // drawGrid add the matching flat run to the right edge.
        path.moveTo(0, points[0].posY);

        for (int i = 0; i < points.length - 1; i++) {
            double x0 = points[i].posX;
            double x1 = points[i + 1].posX;
            double y0 = points[i].posY;
            double y1 = points[i + 1].posY;

            // Samples one pixel column at a time; x1 itself is excluded, and the last point is
            // added after the loop.
            for (double x = x0; x < x1; x += 1.0) {
                // cubic spline interpolation between the two control points
                double span = x1 - x0;
                double b = (x - x0) / span;
                double a = 1.0 - b;

                double y = a * y0 + b * y1
                        + span * span / 6.0 * ((a * a * a - a) * y2[i] + (b * b * b - b) * y2[i + 1]);
                // Keeps the stroke inside the plot when the spline overshoots.
                if (y > height) {
                    y = height;
                }

                if (y < 0) {
                    y = 0;
                }

                path.lineTo((float) x, (float) y);
            }
        }

        // The path was built at the plot origin, so the translate shifts grid, curve and icons
        // together by the padding; restore below undoes it.
        canvas.save();
        canvas.translate(offsetX, offsetY);

        drawGrid(canvas, width, height);

        ControlPoint controlPoint = points[points.length - 1];

        path.lineTo(controlPoint.posX, controlPoint.posY);
        path.lineTo(width, controlPoint.posY);

        // A fresh local Paint, so the curve style does not disturb the member paint that drawGrid
        // reuses.
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(curveStrokeWidth);
        paint.setColor(lineColor);
        canvas.drawPath(path, paint);

        if (drawPoints) {
            for (int k = 0; k < points.length; k++) {
                float pX = points[k].posX;
                float pY = points[k].posY;

                // The two end points get the end-point image, and interior points get the regular
                // one.
                if (k == 0 || k == points.length - 1) {
                    drawPointIcon(canvas, endPointDrawable, pX, pY);
                } else {
                    drawPointIcon(canvas, pointDrawable, pX, pY);
                }
            }
        }
        canvas.restore();
    }

    /**
     * Solves a tridiagonal system (sub, main and super diagonals in columns 0 to 2) by forward
     * elimination and back substitution. Expects x strictly increasing, since h0 and h2 divide the
     * slopes. For the points (0,0), (0.5,1) and (1,0), the result is [0, -12, 0].
     */
    public double[] computeSpline(ControlPoint[] points) {
        double[][] matrix = new double[points.length][3];
        double[] h = new double[points.length];
        double[] y2 = new double[points.length];

        // The end rows have 1 on the diagonal and a right side of 0, which forces zero second
        // derivatives at both ends, as in a natural spline.
        matrix[0][1] = 1.0;
        matrix[points.length - 1][1] = 1.0;

        for (int i = 1; i < points.length - 1; i++) {
            double h0 = points[i].posX - points[i - 1].posX;
            double h1 = points[i + 1].posX - points[i - 1].posX;
            double h2 = points[i + 1].posX - points[i].posX;
            double d1 = points[i + 1].posY - points[i].posY;
            double d0 = points[i].posY - points[i - 1].posY;

            matrix[i][0] = 1.0 / 6.0 * h0;
            matrix[i][1] = 1.0 / 3.0 * h1;
            matrix[i][2] = 1.0 / 6.0 * h2;
            // The right side is the change in slope across point i; in the example it is -2 - 2 =
            // -4.
            h[i] = d1 / h2 - d0 / h0;
        }

        // Removes the sub-diagonal row by row; row 1's multiplier meets a zero super entry and a
        // zero right side in row 0.
        for (int i = 1; i < points.length; i++) {
            double z = matrix[i][0] / matrix[i -1][1];

            matrix[i][1] = matrix[i][1] - matrix[i - 1][2] * z;
            h[i] -= z * h[i - 1];
        }

        // Back substitution starts at the last row, which gives 0 because of its boundary row.
        y2[points.length - 1] = h[points.length - 1] / matrix[points.length - 1][1];

        for (int i = points.length - 2; i >= 0; i--) {
            y2[i] = (h[i] - matrix[i][2] * y2[i + 1]) / matrix[i][1];
        }

        return y2;
    }

    /**
     * Returns the new point's index after sorting, which a caller can use to select it.
     */
    public int addPoint(float posX, float posY) {
        return insertPoint(new ControlPoint(posX, posY));
    }

    public int insertPoint(ControlPoint p) {
        points.add(p);
        Collections.sort(points);

        // indexOf relies on equals, which ControlPoint does not override, so it finds this exact
        // object. A stable sort keeps a new point after existing points with the same x.
        return points.indexOf(p);
    }

    /**
     * Never shrinks a two-point curve. An index out of range throws from Vector.remove, unlike
     * movePoint, which ignores it.
     */
    public void removePoint(int idx) {
        if (points.size() == 2) {
            return;
        }

        points.remove(idx);
        Collections.sort(points);
    }

    public int getPointCount() {
        return points.size();
    }

    public ControlPoint getPoint(int idx) {
        return points.elementAt(idx);
    }

    /**
     * Compares x with every other point's current x, skipping idx; for points at 0, 0.5 and 1 with
     * idx 1, x 0.3 passes but x 0 fails.
     */
    public boolean isXInRange(float x, int idx) {
        for(int i = 0; i < idx; i++) {
            if (points.elementAt(i).posX >= x) {
                return false;
            }
        }

        for(int i = idx + 1; i < points.size(); i++) {
            if(points.elementAt(i).posX <= x) {
                return false;
            }
        }
        
        return true;
    }

    /**
     * Uses exact float equality against reset's state, so moving a point back to the exact spot
     * also counts as default.
     */
    public boolean isDefaultCurve() {
        return points.size() == 2 &&
                points.elementAt(0).posX == 0 &&
                points.elementAt(0).posY == 1 &&
                points.elementAt(1).posX == 1 &&
                points.elementAt(1).posY == 0;
    }

}
