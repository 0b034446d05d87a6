package mask.layer.kali.ari.com.com.editormodulecommon;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The drawable is placed by getImageViewMatrix alone. Nothing here responds to touch.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns a new matrix each call. FIT_TO_SCREEN scales the drawable to fit the view, keeping its
     * aspect ratio, and centres it; NONE (or no drawable or size yet) gives the identity.
     */
    @Override
    public Matrix getImageViewMatrix() {
        Matrix m = new Matrix();
        Drawable d = getDrawable();
        if (d == null || mDisplayType != DisplayType.FIT_TO_SCREEN) {
            return m;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        float vw = getWidth();
        float vh = getHeight();
        // A zero size would divide by zero, so the identity is used until both sizes are known.
        if (dw <= 0 || dh <= 0 || vw <= 0 || vh <= 0) {
            return m;
        }
        // For example, 1000x500 in a 500x500 view gives scale 0.5: 500x250, moved down by 125.
        float scale = Math.min(vw / dw, vh / dh);
        m.setScale(scale, scale);
        m.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        return m;
    }
}
