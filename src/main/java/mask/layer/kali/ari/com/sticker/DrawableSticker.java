/*
 * Wraps a Drawable as a sticker whose box is the drawable's intrinsic size, drawing it into that
 * box in the sticker's own coordinates after Sticker.draw has applied the matrix and flips.
 */
package mask.layer.kali.ari.com.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A sticker showing a drawable (an image) at its intrinsic size. */
public class DrawableSticker extends Sticker {

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // A Drawable paints into its bounds, so they are set on every draw to the sticker's own
        // box.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
