/*
 * Keeps the user's zoom and pan as one matrix that is applied after a base fit matrix. update()
 * rebuilds the image matrix from the drawable size, the view size and the base scale type, then
 * appends the zoom. Pinches reach the zoom through the scale detector, and one-finger drags
 * translate it directly. A size change keeps the zoom and only recomputes the base.
 */
package mask.layer.kali.ari.com.api.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that the user zooms with two fingers (1x to 8x) and pans with one. The image is first
 * fitted by the scale type set (FIT_CENTER unless CENTER_CROP is set); a new image or scale type
 * resets the zoom.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * This caps the zoom's own scale, measured against the fitted image.
     */
    private static final float MAX_ZOOM = 8f;

    private ScaleType baseScaleType; // no initializer: ImageView's constructor may set it first
    /**
     * This is assigned only after super returns. resetZoom and update skip their work while it is
     * null, in case ImageView's constructor calls an override first.
     */
    private Matrix zoom;
    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoom = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float[] v = new float[9];
                zoom.getValues(v);
                // The zoom only ever gets uniform scales and translations, so MSCALE_X is its
                // whole scale. The factor is clamped so that scale stays between 1 and MAX_ZOOM.
                // At 6x, a pinch factor of 1.5 is cut to 8/6, so the zoom ends at 8x.
                float f = Math.max(1f / v[Matrix.MSCALE_X], Math.min(detector.getScaleFactor(), MAX_ZOOM / v[Matrix.MSCALE_X]));
                zoom.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                update();
                return true;
            }
        });
        // This calls the superclass directly, so baseScaleType stays unset and the base is a fit.
        super.setScaleType(ScaleType.MATRIX);
        update();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        baseScaleType = scaleType;
        // The view always draws through its matrix. The requested type only chooses how update()
        // computes the base.
        super.setScaleType(ScaleType.MATRIX);
        resetZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    private void resetZoom() {
        if (zoom != null) {
            zoom.reset();
            update();
        }
    }

    private void update() {
        Drawable d = getDrawable();
        // This waits for a drawable with a real size and a laid-out view, which also keeps the
        // divisions below away from zero.
        if (zoom == null || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float sx = (float) getWidth() / d.getIntrinsicWidth(), sy = (float) getHeight() / d.getIntrinsicHeight();
        // View 1000x500 and image 2000x2000 give sx 0.5 and sy 0.25. A fit uses 0.25, which shows
        // the whole image at 500x500; CENTER_CROP uses 0.5, which fills the view.
        float s = baseScaleType == ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        Matrix m = new Matrix();
        m.setScale(s, s);
        // In the fit case above, this gives offsets of (1000 - 500) / 2 = 250 and 0.
        m.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2, (getHeight() - d.getIntrinsicHeight() * s) / 2);
        // The zoom is applied last, in view coordinates. This matches the pinch focus points and
        // touch deltas it is built from.
        m.postConcat(zoom);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // A drag moves the image by the distance since the previous event. It is ignored while a
        // pinch is in progress.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
            update();
        }
        // when the first finger of two lifts, panning goes on from the other one
        int i = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        // The last position is recorded on every event, including ACTION_DOWN, so the first move
        // starts from the finger's real position.
        lastX = event.getX(i);
        lastY = event.getY(i);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
