/*
 * Flip icon handler that passes direction 3 to the inherited release handler.
 */
package mask.layer.kali.ari.com.sticker;

public class FlipBothDirectionsEvent extends AbstractFlipEvent {

    @Override
    protected int getFlipDirection() {
        // horizontal and vertical
        return 3;
    }

}
