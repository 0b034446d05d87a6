package mask.layer.kali.ari.com.sticker;

import android.view.MotionEvent;

/**
 * Flips the current sticker only when the touch is released; down and move do nothing.
 */
public abstract class AbstractFlipEvent implements StickerIconEvent {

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
        stickerView.flipCurrentSticker(getFlipDirection());
    }

    /**
     * @return the direction passed to {@link StickerView#flipCurrentSticker}.
     */
    protected abstract int getFlipDirection();
}
