/*
 * Shrinks the text in one-pixel steps, starting each time from the size it had when built, until a
 * StaticLayout of the whole text fits inside the padded box or the size reaches 8 scaled pixels.
 * Each text change and each resize runs the fit again, so the text can also grow back to the
 * starting size when it gets shorter.
 */
package mask.layer.kali.ari.com.api;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/** An EditText that shrinks its text size, down from the size it was given, until the text fits the box. */
public class AutofitEdittext extends AppCompatEditText {

    /**
     * The starting size of every fit. It is read once in the constructor and is not changed
     * afterwards, even though fit changes the view's own size.
     */
    private float maxTextSize;
    private float minTextSize;

    public AutofitEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        // 8 sp in pixels; for example, a scaledDensity of 2 gives 16 px.
        minTextSize = 8 * getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // maxTextSize is still 0 if onTextChanged fires from the superclass constructor before the
        // fields are assigned. Width and height are 0 or less before the first layout.
        if (maxTextSize == 0 || width <= 0 || height <= 0) {
            return;
        }
        // Trial sizes are set on a copy, so the paint the view draws with keeps its size until the
        // final choice.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size > minTextSize && new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false).getHeight() > height) {
            // The clamp lands exactly on the minimum. With a minimum of 16 and a size of 16.5, the
            // next size is 16, not 15.5, and the loop then stops.
            size = Math.max(minTextSize, size - 1);
            paint.setTextSize(size);
        }
        // The size is applied only when it differs from the current one.
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
