package mask.layer.kali.ari.com.api;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Sets one font from the assets on every TextView (buttons and edit texts too) in a view tree. */
public class FontChangeCrawler {

    private final Typeface typeface;

    public FontChangeCrawler(AssetManager assets, String assetPath) {
        // The font is loaded once, so a missing asset fails here, not in replaceFonts.
        typeface = Typeface.createFromAsset(assets, assetPath);
    }

    public void replaceFonts(ViewGroup viewTree) {
        for (int i = 0; i < viewTree.getChildCount(); i++) {
            View child = viewTree.getChildAt(i);
            // Groups are descended into first. Views added later keep their old font.
            if (child instanceof ViewGroup) {
                replaceFonts((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }
}
