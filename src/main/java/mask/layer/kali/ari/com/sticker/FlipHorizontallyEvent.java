/*
 * Flip icon handler that passes direction 1 to the inherited release handler.
 */
package mask.layer.kali.ari.com.sticker;

public class FlipHorizontallyEvent extends AbstractFlipEvent {

    @Override
    protected int getFlipDirection() {
        return 1;
    }

}
