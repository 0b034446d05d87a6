/*
 * Draws the label over the children once they are drawn. The constructor sets the paints, the
 * label text and the padding a single time. Each draw measures the text again to size the rounded
 * accent-coloured badge.
 */
package mask.layer.kali.ari.com.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import mask.layer.kali.ari.com.layermask.R;

/** A frame that draws a "PRO" badge in its top-right corner over its children, marking a paid item. */
public class LabelLayout extends FrameLayout {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String label;
    private final float padding;

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        label = context.getString(R.string.label_pro);
        // The padding is 3dp, so 9px at density 3. It is also used as the badge's corner radius.
        padding = 3 * density;
        badgePaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        // The text size is set in scaled pixels, so it follows the user's font size setting as
        // well as the screen density.
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the badge is painted on top of them.
        super.dispatchDraw(canvas);
        float textWidth = textPaint.measureText(label);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The badge's right edge is the view's width and its top is 0. Its width is the text width
        // plus padding on each side, so text 60px wide with padding 9 gives a left edge of
        // getWidth() - 78. Its height is the ascent-to-descent line height plus both paddings.
        RectF badge = new RectF(getWidth() - textWidth - 2 * padding, 0, getWidth(), fm.descent - fm.ascent + 2 * padding);
        canvas.drawRoundRect(badge, padding, padding, badgePaint);
        // Ascent is negative, so subtracting it puts the baseline one ascent below top + padding.
        // That places the glyphs' top at the padding.
        canvas.drawText(label, badge.left + padding, badge.top + padding - fm.ascent, textPaint);
    }
}
