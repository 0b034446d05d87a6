/*
 * Draws a grid of square cells centred on the view, with thicker center axes. setSize must be
 * called first: it stores the size and derives the cell step from the width, and until then the
 * step and the size are 0, so every line collapses to the origin. onDraw splits the view into four
 * quadrants at the center and hands each to a helper that lays out lines outward from the center.
 */
package mask.layer.kali.ari.com.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class RulerView extends View {

    private Paint thinPaint, thickPaint;
    /**
     * Static, so every instance shares it; a change affects the step only at the next setSize.
     */
    public static int divisions = 30;
    private float step;
    private int viewWidth;
    private int viewHeight;
    private Path verticalPath;
    private Path horizontalPath;

    public RulerView(Context context) {
        super(context);
        initPaints(context);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        thinPaint   =   new Paint(Paint.ANTI_ALIAS_FLAG);
        thinPaint.setAntiAlias(true);
        thinPaint.setStrokeWidth(1);
        thinPaint.setStyle(Paint.Style.STROKE);
        thinPaint.setColor(Color.BLACK);

        thickPaint  =   new Paint(Paint.ANTI_ALIAS_FLAG);
        thickPaint.setAntiAlias(true);
        thickPaint.setStrokeWidth(3);
        thickPaint.setStyle(Paint.Style.STROKE);
        thickPaint.setColor(Color.BLACK);

    }

    /**
     * Draws grid lines for one quadrant, stepping leftwards from the right edge.
     * When mirror is set, horizontal lines step upwards from the bottom edge.
     */
    private void drawLeftQuadrant(Canvas c, int left, int right, int top, int bottom, float spacing, boolean mirror) {
        // divisions / 2 is integer division: with 30, i runs from 0 to 15, giving 16 lines in each
        // direction, the first one on the center edge.
        for (int i = 0; i <= divisions / 2; i++) {
            verticalPath = new Path();
            // With left 0 and right at the center, this is the center minus i times the spacing;
            // for a width of 1000 that gives 500, 466.67 and so on down to 0.
            verticalPath.moveTo(right - i * spacing + left, top);
            verticalPath.lineTo(right - i * spacing + left, bottom);
            horizontalPath = new Path();
            if (mirror) {
                horizontalPath.moveTo(left,
                        bottom - i * spacing + top);
                horizontalPath.lineTo(right,
                        bottom - i * spacing + top);
            } else {
                horizontalPath.moveTo(left,
                        i * spacing + top);
                horizontalPath.lineTo(right,
                        i * spacing + top);
            }
            c.drawPath(horizontalPath, thinPaint);
            c.drawPath(verticalPath, thinPaint);
        }
    }

    /**
     * Draws grid lines for one quadrant, stepping rightwards from the left edge.
     * When mirror is set, horizontal lines step upwards from the bottom edge.
     */
    private void drawRightQuadrant(Canvas c, int left, int right, int top, int bottom, float spacing, boolean mirror) {
        for (int i = 0; i <= divisions / 2; i++) {
            verticalPath = new Path();
            // Mirrors the left helper: the center plus i times the spacing, reaching the right
            // edge at i = 15.
            verticalPath.moveTo(i * spacing + left, top);
            verticalPath.lineTo(i * spacing + left, bottom);
            horizontalPath = new Path();
            if (mirror) {
                horizontalPath.moveTo(left,
                        bottom - i * spacing + top);
                horizontalPath.lineTo(right,
                        bottom - i * spacing + top);
            } else {
                horizontalPath.moveTo(left,
                        i * spacing + top);
                horizontalPath.lineTo(right,
                        i * spacing + top);
            }
            c.drawPath(horizontalPath, thinPaint);
            c.drawPath(verticalPath, thinPaint);
        }
    }

    public void setSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;
        // Float division, so w 1000 and 30 divisions gives step 33.33 and the lines reach the edges.
        step = (float) w / divisions;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The top quadrants pass mirror as true so their horizontal lines climb from the center
        // line; the bottom quadrants start at the center and go down.
        drawLeftQuadrant(canvas, 0, viewWidth / 2, 0,
                viewHeight / 2, step, true);
        drawRightQuadrant(canvas, viewWidth / 2, viewWidth,
                0, viewHeight / 2, step, true);
        // The horizontal spacing also comes from the width, so cells stay square; on a 1000 by
        // 1600 view the top half's lines stop 500 px above the center, at y 300.
        drawLeftQuadrant(canvas, 0, viewWidth / 2,
                viewHeight / 2, viewHeight, step, false);
        drawRightQuadrant(canvas, viewWidth / 2, viewWidth,
                viewHeight / 2, viewHeight, step, false);
        verticalPath = new Path();
        verticalPath.moveTo(viewWidth / 2 - 1, 0);
        verticalPath.lineTo(viewWidth / 2 - 1, viewHeight);
        horizontalPath = new Path();
        horizontalPath.moveTo(0, viewHeight / 2 - 1);
        horizontalPath.lineTo(viewWidth, viewHeight / 2 - 1);
        // Drawn last with the 3-pixel paint so the axes sit on top of the thin lines; the minus
        // one shifts them one pixel up and left of the exact center.
        canvas.drawPath(verticalPath, thickPaint);
        canvas.drawPath(horizontalPath, thickPaint);
    }
}
