/*
 * Wraps SeekBar so its listener sees values from minimumValue to maximumValue, while the base bar
 * itself always runs from 0 to their difference. Each setter recomputes that difference, and the
 * internal listener that every constructor installs adds minimumValue back onto each progress
 * report.
 */
package mask.layer.kali.ari.com.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar that reports progress within a range that may start below zero.
 */
public class NegativeSeekbar extends SeekBar {

    protected int minimumValue;

    protected int maximumValue;

    protected OnSeekBarChangeListener listener;

    public NegativeSeekbar(Context context) {
        super(context);
        setUpInternalListener();
    }

    public NegativeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpInternalListener();
    }

    public NegativeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpInternalListener();
    }

    /**
     * Re-runs the size-change handling at the current width and height, with 0 as the old size, so
     * the drawables are laid out again without a real resize.
     */
    public void updateThumb() {
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    /**
     * The base setMin is not called, so the base range stays 0-based. The order of calls with
     * setMax does not matter: setMin(-50) then setMax(50), or the reverse, both end with a base
     * max of 100.
     */
    @Override
    public void setMin(int minimumValue) {
        this.minimumValue = minimumValue;
        super.setMax(maximumValue - minimumValue);
    }

    @Override
    public void setMax(int maximumValue) {
        this.maximumValue = maximumValue;
        super.setMax(maximumValue - minimumValue);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private void setUpInternalListener() {
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener!=null) {
                    // A base progress of 30 with minimumValue -50 is reported as -20.
                    listener.onProgressChanged(seekBar, progress + minimumValue, fromUser);
                    seekBar.refreshDrawableState();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener!=null) {
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener!=null) {
                    listener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }
}
