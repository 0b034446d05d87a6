/*
 * A round colour swatch view that draws a ring in a settable stroke colour around its centre. The
 * ring has an outer radius of 13dp and a stroke 3dp thick. Selecting the view thickens the stroke
 * and puts a white dot in the middle, with an optional black border around the dot. When the view
 * is not selected and the outline flag is set, a solid disc is drawn instead. onMeasure stores the
 * centre and onDraw reads it.
 */
package mask.layer.kali.ari.com.layermask;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class HslCircleView extends View {
    private boolean selected;
    private int centerX;
    private int centerY;
    private float radius;
    private int baseSizeDp = 13;
    /**
     * Holds 7, the stroke thickness in dp used while selected.
     */
    private int selectedStrokeDp = baseSizeDp - 6;
    private Paint dotPaint;
    /**
     * Runs during construction after the View superclass is set up, so getResources is already
     * usable.
     */
    private float dotRadius = dpToPx(6);

    private Paint strokePaint;

    private boolean innerRingVisible;
    private Paint borderPaint;
    private boolean outlineVisible;

    public HslCircleView(Context context) {
        this(context, null, 0);
    }

    public void setOutlineVisible(boolean visible) {
        this.outlineVisible = visible;
        invalidate();
    }

    public void setInnerRingVisible(boolean visible) {
        // Unlike the other setters this does not request a redraw, so the change appears on the
        // next draw.
        this.innerRingVisible = visible;
    }

    public HslCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HslCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.WHITE);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);

        borderPaint.setStrokeWidth(dpToPx(2));

    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        // postInvalidate, unlike invalidate, may be called from a non-UI thread.
        postInvalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int centerX = width / 2;
        int centerY = height / 2;
        this.centerX = centerX;
        this.centerY = centerY;
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The radius is in pixels, so each draw recomputes it from the current display density.
        this.radius = dpToPx(baseSizeDp);
        float strokeWidth = dpToPx(3);

        if (selected) {
            strokeWidth = dpToPx(selectedStrokeDp);
        }

        float strokeHaifWidth = strokeWidth / 2;
        // Insetting by half the stroke keeps the ring's outer edge at 13dp: at 3dp the circle is
        // drawn at 11.5dp, and when selected (7dp) at 9.5dp, so the band spans 6 to 13dp and the
        // 6dp white dot fills the hole exactly.
        float drawingRadius = radius - strokeHaifWidth;
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centerX, centerY, drawingRadius, strokePaint);

        if (selected) {
            canvas.drawCircle(centerX, centerY, dotRadius, dotPaint);
            if(innerRingVisible) {
                canvas.drawCircle(centerX, centerY, dotRadius, borderPaint);
            }
        }

        else if(outlineVisible){
            // Leaves the paint at this width, but the next draw sets the stroke width again first.
            strokePaint.setStrokeWidth(radius);
            canvas.drawCircle(centerX, centerY, dotRadius, strokePaint);
        }

    }
    private float dpToPx(float dp) {
        Resources r = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                r.getDisplayMetrics());
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        postInvalidate();
    }
}
