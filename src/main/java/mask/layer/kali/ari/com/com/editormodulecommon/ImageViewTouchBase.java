package mask.layer.kali.ari.com.com.editormodulecommon;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that places its drawable through a matrix chosen by its display type. Every
 * layout applies that matrix again, so the picture follows the view's size.
 */
public abstract class ImageViewTouchBase extends AppCompatImageView {

    public enum DisplayType { NONE, FIT_TO_SCREEN }

    /**
     * Under NONE the drawable is drawn at its own size from the top-left corner.
     */
    protected DisplayType mDisplayType = DisplayType.NONE;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the MATRIX scale type draws with the matrix given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
    }

    /** The matrix that maps the drawable into the view for the current display type. */
    public abstract Matrix getImageViewMatrix();

    public void setDisplayType(DisplayType type) {
        mDisplayType = type;
        // This applies the matrix now. The layout applies it again once the view has its final
        // size.
        setImageMatrix(getImageViewMatrix());
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This runs after super.onLayout, so getWidth and getHeight already hold the new size.
        setImageMatrix(getImageViewMatrix());
    }
}
