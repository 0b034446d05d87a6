/*
 * Keeps the current red, green and blue values in three fields, seeded by the constructor and
 * copied into the sliders in onCreate. Each slider change updates one field and repaints the
 * preview. A valid hex entry moves all three sliders through setProgress, which calls back into
 * onProgressChanged. The hex field is rewritten only on the first show and on slider moves made by
 * the user, so the sliders moving in response to typing do not overwrite the text being typed.
 */
package mask.layer.kali.ari.com.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.SeekBar;

import mask.layer.kali.ari.com.layermask.R;

/**
 * A dialog to pick a colour with red, green and blue sliders and a hex field (six hex digits, no '#').
 * Moving a slider writes the hex field; typing six hex digits moves the sliders. The caller reads the
 * hex field when its okColorButton is pressed.
 */
public class ColorPicker extends Dialog implements SeekBar.OnSeekBarChangeListener {

    /**
     * These are written only by the constructor and by onProgressChanged.
     */
    private int red, green, blue;
    private SeekBar redSeekBar, greenSeekBar, blueSeekBar;
    private View colorView;
    private EditText codHex;

    public ColorPicker(Context context, int red, int green, int blue) {
        super(context);
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.color_picker_dialog);
        colorView = findViewById(R.id.colorView);
        codHex = findViewById(R.id.codHex);
        redSeekBar = findViewById(R.id.redSeekBar);
        greenSeekBar = findViewById(R.id.greenSeekBar);
        blueSeekBar = findViewById(R.id.blueSeekBar);
        // The progress is set before the listeners are attached, so these calls do not reach
        // onProgressChanged.
        redSeekBar.setProgress(red);
        greenSeekBar.setProgress(green);
        blueSeekBar.setProgress(blue);
        redSeekBar.setOnSeekBarChangeListener(this);
        greenSeekBar.setOnSeekBarChangeListener(this);
        blueSeekBar.setOnSeekBarChangeListener(this);
        // Writes the starting hex once; for example, 255, 128, 0 gives "FF8000".
        showColor(true);
        codHex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only exactly six hex digits are accepted. Partial input such as "FF80" leaves
                // the sliders where they are.
                if (s.toString().matches("[0-9a-fA-F]{6}")) {
                    // "FF8000" parses to 0xFF8000. Color.red, green and blue read only their own
                    // byte, giving 255, 128 and 0.
                    int color = Integer.parseInt(s.toString(), 16);
                    // These programmatic changes reach onProgressChanged with fromUser false, so
                    // the hex field is not rewritten underneath the watcher.
                    redSeekBar.setProgress(Color.red(color));
                    greenSeekBar.setProgress(Color.green(color));
                    blueSeekBar.setProgress(Color.blue(color));
                }
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any slider that is not the red or green one counts as blue.
        if (seekBar == redSeekBar) {
            red = progress;
        } else if (seekBar == greenSeekBar) {
            green = progress;
        } else {
            blue = progress;
        }
        showColor(fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void showColor(boolean writeHex) {
        colorView.setBackgroundColor(Color.rgb(red, green, blue));
        if (writeHex) {
            // %02X pads each channel to two uppercase digits; 5 becomes "05".
            codHex.setText(String.format("%02X%02X%02X", red, green, blue));
        }
    }
}
