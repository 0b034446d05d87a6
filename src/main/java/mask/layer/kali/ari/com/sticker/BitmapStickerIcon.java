/*
 * A round, tappable handle for one corner of the current sticker. StickerView calls moveTo with
 * that corner's view coordinates before each draw and each hit test, so x and y hold the last
 * corner it was placed on. contains tests a circle of the given radius around that point, and draw
 * paints a dark disc there with the drawable centred inside it.
 */
package mask.layer.kali.ari.com.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * An icon shown at one corner of the current sticker (0 left-top, 1 right-top, 2 left-bottom,
 * 3 right-bottom, the order of {@link Sticker#getMappedCorners()}); a touch on it runs its
 * {@link StickerIconEvent}.
 */
public class BitmapStickerIcon {

    private final Drawable drawable;
    private final int position;
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StickerIconEvent iconEvent;
    private float x;
    private float y;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
        int size = Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The radius is the larger intrinsic side, so a 48x24 drawable gives 48 and a disc 96
        // wide. A drawable with no intrinsic size reports -1, which falls back to 30.
        radius = size > 0 ? size : 30;
        paint.setColor(0xFF333333);
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    int getPosition() {
        return position;
    }

    void moveTo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    boolean contains(float px, float py) {
        // Compares squared distances, so no square root is needed. A point exactly on the rim
        // counts as a hit.
        return (px - x) * (px - x) + (py - y) * (py - y) <= radius * radius;
    }

    void draw(Canvas canvas) {
        canvas.drawCircle(x, y, radius, paint);
        // The drawable fills a square of side radius centred on the disc. For radius 48 that is a
        // 48x48 square inside a 96-wide disc.
        int half = Math.round(radius / 2);
        drawable.setBounds(Math.round(x) - half, Math.round(y) - half, Math.round(x) + half, Math.round(y) + half);
        drawable.draw(canvas);
    }
}
