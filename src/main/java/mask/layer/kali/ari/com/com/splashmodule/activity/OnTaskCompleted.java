/*
 * UndoAsyncTask calls this with the undone result bitmap, the drawing bitmap and its canvas.
 */
package mask.layer.kali.ari.com.com.splashmodule.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public interface OnTaskCompleted {
    void onTaskCompleted(Bitmap returnBitmap, Bitmap destinationBitmap, Canvas destinationCanvas);
}
