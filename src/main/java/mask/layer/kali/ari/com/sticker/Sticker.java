package mask.layer.kali.ari.com.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * Something drawn on a {@link StickerView}: content of a fixed size in its own coordinates, placed on
 * the view by a matrix, and mirrored about its own centre when flipped.
 */
public abstract class Sticker {

    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;
    private boolean flippedVertically;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the content in the sticker's own coordinates, (0,0)-(width,height). */
    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        // The flip is applied after the matrix, in sticker coordinates, and pivots on the content
        // centre. The sticker keeps its place on the view, and the mapped corners and centre stay
        // valid while flipped.
        canvas.scale(flippedHorizontally ? -1 : 1, flippedVertically ? -1 : 1, getWidth() / 2f, getHeight() / 2f);
        drawContent(canvas);
        canvas.restore();
    }

    public Matrix getMatrix() {
        // This is the live matrix, so changes made through it move the sticker.
        return matrix;
    }

    public void setMatrix(Matrix m) {
        // The values are copied, so the caller may keep reusing its own matrix.
        matrix.set(m);
    }

    /** The corners on the view: left-top, right-top, left-bottom, right-bottom, as x,y pairs. */
    public float[] getMappedCorners() {
        float[] pts = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    public PointF getMappedCenter() {
        float[] pts = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(pts);
        return new PointF(pts[0], pts[1]);
    }

    /** Whether the view point (x, y) falls on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A singular matrix, such as a zero scale, cannot be inverted; such a sticker is never
        // hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        // The point is tested in content coordinates, with the edges included.
        return pt[0] >= 0 && pt[0] <= getWidth() && pt[1] >= 0 && pt[1] <= getHeight();
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public void setFlippedHorizontally(boolean flipped) {
        flippedHorizontally = flipped;
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    public void setFlippedVertically(boolean flipped) {
        flippedVertically = flipped;
    }
}
