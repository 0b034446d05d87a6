/*
 * Listener methods for tone-curve edits: an editing change, a reset, a point added or removed
 * (identified by a timestamp), and the curve cleared.
 */
package mask.layer.kali.ari.com.tonecurve;

public interface ToneCurveCallback {
    void onEditingChanged(boolean added);
    void onReset();
    void onPointAdded(Long timestamp);
    void onPointRemoved(Long timestamp);
    void onCurveCleared();
}
