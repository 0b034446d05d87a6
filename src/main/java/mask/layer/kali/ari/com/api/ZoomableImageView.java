package mask.layer.kali.ari.com.api;

import android.content.Context;
import android.util.AttributeSet;

import mask.layer.kali.ari.com.api.photoview.PhotoView;

/**
 * The glitch screen's preview: an ImageView that the user zooms with two fingers and pans with one
 * (the zoom of PhotoView); a new image resets the zoom.
 */
public class ZoomableImageView extends PhotoView {

    /**
     * All zoom and pan behaviour comes from PhotoView. This only passes the layout attributes on.
     */
    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
