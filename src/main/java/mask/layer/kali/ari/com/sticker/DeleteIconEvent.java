/*
 * Icon handler that deletes the view's current sticker when the touch on the icon is released;
 * touch down and move events on the icon are ignored.
 */
package mask.layer.kali.ari.com.sticker;

import android.view.MotionEvent;

/**
 * Delete sticker
 */
public class DeleteIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        //do nothing, just override
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        //do nothing, just override
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
