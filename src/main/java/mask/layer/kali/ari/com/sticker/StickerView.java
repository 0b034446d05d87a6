/*
 * Keeps an ordered list of stickers, later ones on top, and draws them after the children,
 * followed by the border and corner icons of handlingSticker. Touch handling is a small state
 * machine in mode. ACTION_DOWN picks an icon or the topmost sticker under the finger and snapshots
 * its matrix in downMatrix. Each move rebuilds moveMatrix from that snapshot, and applyMove copies
 * it onto the sticker. ACTION_UP reports a tap, double tap or finished drag. Stickers added before
 * the view has a size wait in unplaced until onSizeChanged can centre them.
 */
package mask.layer.kali.ari.com.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame that draws stickers over its children. A touch on a sticker makes it the current one: one
 * finger drags it, two fingers pinch-zoom and rotate it, a tap clicks it and a second tap on it soon
 * after double-taps it. The current sticker gets a border and the icons at its corners; a touch on an
 * icon runs the icon's event.
 */
public class StickerView extends FrameLayout {

    /** The position of {@link #addSticker(Sticker, int)}: stickers are centred. */
    public static final int CENTER = 1;

    /**
     * NONE means no gesture, DRAG means one finger on a sticker, ZOOM means two fingers, and ICON
     * means the gesture began on an icon and its moves go to that icon's event.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, ICON = 3;

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    /**
     * Drawing order: the last entry is drawn topmost, which is why hit tests search from the end.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Stickers added while the view had no size; their matrix is left untouched until
     * onSizeChanged places them.
     */
    private final List<Sticker> unplaced = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The sticker's matrix when the gesture, or its two-finger phase, began. Every move restarts
     * from it, so changes do not compound across move events.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * A scratch matrix reused on each move instead of allocating one per event.
     */
    private final Matrix moveMatrix = new Matrix();
    private final int touchSlop;
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private OnStickerOperationListener onStickerOperationListener;
    private boolean locked;
    private boolean constrained;
    private boolean hideControls;
    private int mode = NONE;
    private float downX, downY, oldDistance, oldRotation;
    /**
     * The pivot for scaling and rotating. On ACTION_DOWN it is the sticker's centre, used by
     * zoomAndRotateCurrentSticker; in ZOOM it is the midpoint of the two fingers.
     */
    private PointF midPoint = new PointF();
    private Sticker lastTapped;
    /**
     * Together with lastTapped, this records the previous tap for double-tap detection.
     */
    private long lastTapTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The distance a finger may wander and still count as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    public void addSticker(Sticker sticker) {
        addSticker(sticker, CENTER);
    }

    /** Adds the sticker on top at half the view's size, centred, and makes it current. */
    public void addSticker(Sticker sticker, int position) {
        stickers.add(sticker);
        // A view that has not been laid out yet cannot centre the sticker, so placement is
        // deferred.
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker);
        } else {
            unplaced.add(sticker);
        }
        // The new sticker becomes current even when it is still unplaced.
        handlingSticker = sticker;
        invalidate();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
    }

    private void place(Sticker sticker) {
        // setScale replaces any earlier matrix. For a 1000x800 view and a 200x100 sticker, the
        // scale is min(5, 8) / 2 = 2.5, giving 500x250, then a shift of (250, 275) centres it.
        float scale = Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()) / 2;
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The list is cleared after placing, so each deferred sticker is placed once.
        if (w > 0 && h > 0) {
            for (Sticker sticker : unplaced) {
                place(sticker);
            }
            unplaced.clear();
        }
    }

    /** Puts the given sticker in the current one's place, keeping its matrix and flips. */
    public boolean replace(Sticker sticker) {
        if (handlingSticker == null || sticker == null) {
            return false;
        }
        // Sticker.setMatrix copies the values, so the old and new stickers do not share one Matrix
        // object.
        sticker.setMatrix(handlingSticker.getMatrix());
        sticker.setFlippedHorizontally(handlingSticker.isFlippedHorizontally());
        sticker.setFlippedVertically(handlingSticker.isFlippedVertically());
        // The new sticker takes the old one's slot, keeping its place in the drawing order.
        stickers.set(stickers.indexOf(handlingSticker), sticker);
        handlingSticker = sticker;
        invalidate();
        return true;
    }

    public boolean removeCurrentSticker() {
        Sticker removed = handlingSticker;
        // Returns false when there is no current sticker or it is no longer in the list.
        if (removed == null || !stickers.remove(removed)) {
            return false;
        }
        handlingSticker = null;
        invalidate();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(removed);
        }
        return true;
    }

    /**
     * Unlike removeCurrentSticker, this does not notify the listener.
     */
    public void removeAllStickers() {
        stickers.clear();
        handlingSticker = null;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        // The given list is copied, so later changes to the caller's list do not affect the icons
        // shown.
        this.icons.addAll(icons);
        invalidate();
    }

    /** A locked view ignores touches and shows no border or icons. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    /** A constrained view keeps each sticker's centre inside the view while it is moved. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    /** Flips the current sticker: bit 1 horizontally, bit 2 vertically (3 both). */
    public void flipCurrentSticker(int direction) {
        if (handlingSticker == null) {
            return;
        }
        // Each set bit toggles its flag, so calling with the same direction twice restores the
        // sticker.
        if ((direction & 1) != 0) {
            handlingSticker.setFlippedHorizontally(!handlingSticker.isFlippedHorizontally());
        }
        if ((direction & 2) != 0) {
            handlingSticker.setFlippedVertically(!handlingSticker.isFlippedVertically());
        }
        invalidate();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(handlingSticker);
        }
    }

    /** Scales and rotates the current sticker about its centre so the touch-down point follows the event. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        // Uses the state set on ACTION_DOWN from the sticker's centre and the touch point, so the
        // finger's span from the centre drives the change. A finger that started 100px from the
        // centre and is now 150px away at the same angle scales by 1.5.
        scaleAndRotate(midPoint.x, midPoint.y, event.getX(), event.getY());
    }

    /** The children and the stickers as shown, without the border and icons. */
    public Bitmap createBitmap() {
        // Returns null before layout, because a bitmap needs a positive size.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // draw runs dispatchDraw synchronously, which reads hideControls to skip the border and
        // icons for this one pass.
        hideControls = true;
        draw(new Canvas(bitmap));
        hideControls = false;
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so stickers appear over them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker == null || locked || hideControls) {
            return;
        }
        // The corners arrive as pairs: 0-1 left-top, 2-3 right-top, 4-5 left-bottom, 6-7
        // right-bottom. The four lines are the top, left, right and bottom edges.
        float[] c = handlingSticker.getMappedCorners();
        canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
        canvas.drawLine(c[0], c[1], c[4], c[5], borderPaint);
        canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
        canvas.drawLine(c[4], c[5], c[6], c[7], borderPaint);
        // Icons are moved on every frame, because the sticker may have moved since the last one.
        placeIcons();
        for (BitmapStickerIcon icon : icons) {
            icon.draw(canvas);
        }
    }

    private void placeIcons() {
        float[] c = handlingSticker.getMappedCorners();
        for (BitmapStickerIcon icon : icons) {
            // Position p reads pair 2p, 2p+1, so positions must lie in 0 to 3 to stay within the
            // eight values.
            icon.moveTo(c[2 * icon.getPosition()], c[2 * icon.getPosition() + 1]);
        }
    }

    private BitmapStickerIcon iconAt(float x, float y) {
        if (handlingSticker != null) {
            // Placing the icons first makes the hit test use the sticker's current corners even if
            // nothing has been drawn since it moved. When icons overlap, the first in list order
            // wins.
            placeIcons();
            for (BitmapStickerIcon icon : icons) {
                if (icon.contains(x, y)) {
                    return icon;
                }
            }
        }
        return null;
    }

    private Sticker stickerAt(float x, float y) {
        // Searches from the top of the drawing order, so overlapping stickers yield the one drawn
        // last.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // touches that start on a sticker or an icon are the view's; the rest go to the children
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (iconAt(ev.getX(), ev.getY()) != null || stickerAt(ev.getX(), ev.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            // A locked view falls back to FrameLayout's default handling.
            return super.onTouchEvent(ev);
        }
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Icons are tested before stickers, so an icon wins over a sticker beneath it. A
                // touch on an icon keeps the current sticker.
                currentIcon = iconAt(x, y);
                if (currentIcon == null) {
                    handlingSticker = stickerAt(x, y);
                    if (handlingSticker == null) {
                        invalidate();
                        // Returning false on a down means no further events of this gesture
                        // arrive. The invalidate removes the border, since the current sticker is
                        // now null.
                        return false;
                    }
                }
                mode = currentIcon != null ? ICON : DRAG;
                // This snapshot, the centre pivot and the distance and angle from centre to finger
                // are what DRAG and icon events measure later moves against.
                downMatrix.set(handlingSticker.getMatrix());
                midPoint = handlingSticker.getMappedCenter();
                oldDistance = distance(midPoint.x, midPoint.y, x, y);
                oldRotation = rotation(midPoint.x, midPoint.y, x, y);
                if (mode == ICON) {
                    if (currentIcon.getIconEvent() != null) {
                        currentIcon.getIconEvent().onActionDown(this, ev);
                    }
                } else if (onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerTouchedDown(handlingSticker);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger during a drag starts a zoom. Icon gestures and any third
                // finger are ignored.
                if (mode == DRAG && ev.getPointerCount() == 2) {
                    mode = ZOOM;
                    // Re-snapshotting lets the zoom start from wherever the drag left the sticker.
                    downMatrix.set(handlingSticker.getMatrix());
                    midPoint = new PointF((ev.getX(0) + ev.getX(1)) / 2, (ev.getY(0) + ev.getY(1)) / 2);
                    oldDistance = distance(ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1));
                    oldRotation = rotation(ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    moveMatrix.set(downMatrix);
                    // The translation is the total offset since the down, applied to the snapshot.
                    // A down at (100,100) and a move to (130,90) shift by (30,-10), however many
                    // moves came between.
                    moveMatrix.postTranslate(x - downX, y - downY);
                    applyMove();
                } else if (mode == ZOOM && ev.getPointerCount() >= 2) {
                    scaleAndRotate(ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1));
                } else if (mode == ICON && currentIcon.getIconEvent() != null) {
                    currentIcon.getIconEvent().onActionMove(this, ev);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM) {
                    // After a zoom, mode becomes NONE, so the remaining finger does not drag and
                    // the lift is not taken as a tap.
                    mode = NONE;
                    if (onStickerOperationListener != null) {
                        onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == ICON && currentIcon.getIconEvent() != null) {
                    currentIcon.getIconEvent().onActionUp(this, ev);
                } else if (mode == DRAG) {
                    // A tap means the lift is within the slop on both axes. A drag that comes back
                    // near its start also counts as one.
                    if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
                        tapped(ev.getEventTime());
                    } else if (onStickerOperationListener != null) {
                        onStickerOperationListener.onStickerDragFinished(handlingSticker);
                    }
                }
                // Every gesture ends here, whatever its mode.
                mode = NONE;
                currentIcon = null;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel resets the state without notifying the listener or redrawing.
                mode = NONE;
                currentIcon = null;
                break;
        }
        // Every event of a gesture that began on a sticker or icon is consumed.
        return true;
    }

    private void tapped(long time) {
        // A double tap is a second tap on the same sticker within the system timeout. With a 300
        // ms timeout, taps at 0, 200 and 400 ms give a click, then a double tap, then a click.
        boolean doubleTap = handlingSticker == lastTapped && time - lastTapTime <= ViewConfiguration.getDoubleTapTimeout();
        // Clearing lastTapped after a double tap makes a third quick tap a plain click.
        lastTapped = doubleTap ? null : handlingSticker;
        lastTapTime = time;
        if (onStickerOperationListener == null) {
            return;
        }
        if (doubleTap) {
            onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
        } else {
            onStickerOperationListener.onStickerClicked(handlingSticker);
        }
    }

    /** From the touch-down matrix: scales by the change of the (x0,y0)-(x1,y1) span and rotates by its turn, about midPoint. */
    private void scaleAndRotate(float x0, float y0, float x1, float y1) {
        // oldDistance is zero when the down landed exactly on the pivot; returning early avoids a
        // division by zero.
        if (handlingSticker == null || oldDistance == 0) {
            return;
        }
        float scale = distance(x0, y0, x1, y1) / oldDistance;
        moveMatrix.set(downMatrix);
        // Scaling and rotation share the same pivot, so the point under midPoint stays fixed.
        moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        moveMatrix.postRotate(rotation(x0, y0, x1, y1) - oldRotation, midPoint.x, midPoint.y);
        applyMove();
    }

    private void applyMove() {
        handlingSticker.setMatrix(moveMatrix);
        if (constrained) {
            // Clamps the mapped centre into the view. With a width of 1000 and a centre at x =
            // -40, the sticker shifts right by 40.
            PointF c = handlingSticker.getMappedCenter();
            handlingSticker.getMatrix().postTranslate(Math.min(Math.max(c.x, 0), getWidth()) - c.x,
                    Math.min(Math.max(c.y, 0), getHeight()) - c.y);
        }
        invalidate();
    }

    private static float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    private static float rotation(float x0, float y0, float x1, float y1) {
        // The angle is in degrees within -180 to 180. Crossing that boundary changes the
        // difference by 360, which is the same turn.
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}
