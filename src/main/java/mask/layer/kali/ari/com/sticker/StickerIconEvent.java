/*
 * Touch callbacks for a sticker icon, each given the owning StickerView and the raw MotionEvent.
 */
package mask.layer.kali.ari.com.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);
    void onActionMove(StickerView stickerView, MotionEvent event);
    void onActionUp(StickerView stickerView, MotionEvent event);
}
