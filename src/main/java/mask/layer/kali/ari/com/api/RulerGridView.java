/*
 * LinearLayout that fills its measured area and then strokes thin black lines over it. The width
 * and height come from the latest measure pass and stay 0 until one runs.
 */
package mask.layer.kali.ari.com.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;

public class RulerGridView extends LinearLayout{

    Paint paint = new Paint();
    Context context;

    private int width;
    private int height;

    public RulerGridView(Context c) {
        super(c);
        this.context = c;
        paint.setColor(Color.BLACK);    /*Default Color*/
    }

    @Override
    public void onDraw(Canvas canvas) {

        /*設定背景色*/
        canvas.drawRect(0, 0, width, height, new android.graphics.Paint());

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStrokeWidth(1);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.BLACK);

        /*   (0,0)-------------
        *       |           |
        *       |           |
        *       -------------   */

        for(int x = 0; x <= width; x++){
            // For every integer point up to the measured size, a line is drawn to the bottom-right
            // corner, so a 100 by 100 view strokes 101 × 101 lines on each draw.
            for(int y = 0; y <= height; y++){
                canvas.drawLine(x, y, width, height, p);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec , int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the size in the spec is kept, whatever its mode, so AT_MOST and EXACTLY specs give
        // the same width.
        width  = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }
}
