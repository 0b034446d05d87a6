/*
 * Flip icon handler that passes direction 2 to the inherited release handler.
 */
package mask.layer.kali.ari.com.sticker;

/**
 * Flip sticker vertically.
 */
public class FlipVerticallyEvent extends AbstractFlipEvent {

    @Override
    protected int getFlipDirection() {
        return 2;
    }
}
