/*
 * Draws text wrapped inside a fixed box scaled by screen density: 300 by 100 dp with 8 dp of
 * padding on each side. The text is laid out with a StaticLayout that is cached in a field.
 * Setters that change the text, typeface or alignment drop the cached layout, and drawing rebuilds
 * it when it is missing. resizeText lowers the paint's size one pixel at a time until the wrapped
 * text fits the box height, then caches that layout.
 */
package mask.layer.kali.ari.com.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/** A sticker showing text wrapped in a fixed box; {@link #resizeText()} fits the text in the box. */
public class TextSticker extends Sticker {

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;
    private final int padding;
    private final float maxTextSize;
    private final float minTextSize;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 the box is 600 by 200 px with 16 px padding, and text sizes run from 96 px
        // down to 12 px.
        width = Math.round(300 * density);
        height = Math.round(100 * density);
        padding = Math.round(8 * density);
        maxTextSize = 48 * density;
        minTextSize = 6 * density;
        // A layout built before resizeText is ever called uses the largest size.
        paint.setTextSize(maxTextSize);
    }

    public TextSticker setText(String text) {
        this.text = text;
        layout = null;
        return this;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        layout = null;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
    }

    /** Takes the largest text size, down to a minimum, at which the wrapped text fits the box. */
    public void resizeText() {
        float size = maxTextSize;
        paint.setTextSize(size);
        // Each step builds a whole new layout to measure its height. At density 1 the text must
        // fit 100 - 16 = 84 px. The loop stops at the minimum size even if the text still
        // overflows.
        while (size > minTextSize && makeLayout().getHeight() > height - 2 * padding) {
            // The clamp makes the last step land exactly on the minimum: at density 1.3, 8.4 - 1 =
            // 7.4 becomes 7.8.
            size = Math.max(minTextSize, size - 1);
            paint.setTextSize(size);
        }
        layout = makeLayout();
    }

    private StaticLayout makeLayout() {
        // Wraps at the box width less padding on both sides, with normal line spacing and no extra
        // font padding.
        return new StaticLayout(text, paint, width - 2 * padding, alignment, 1f, 0f, false);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (layout == null) {
            layout = makeLayout();
        }
        // Save and restore keep the translation from leaking into later drawing on the caller's
        // canvas.
        canvas.save();
        // Centres the text vertically: a 60 px layout in a 100 px box starts 20 px down. Text that
        // overflows gets a negative offset and rises above the box.
        canvas.translate(padding, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
