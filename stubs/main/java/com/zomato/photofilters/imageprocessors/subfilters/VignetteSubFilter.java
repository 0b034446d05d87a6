// Stand-in for the zomato photofilters library, which no registry here serves: darkens the
// image towards its corners. alpha (0..255) is the darkening at the far corners; the centre
// stays as it is and the shade grows smoothly with the distance from it.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class VignetteSubFilter implements SubFilter {
    private final int alpha;

    /** The context is taken for the caller's convenience; the shade is computed, not loaded. */
    public VignetteSubFilter(Context context, int alpha) {
        // The context is ignored here, unlike the library, which loads its vignette image through
        // it.
        this.alpha = alpha;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        float strength = Math.max(0, Math.min(255, alpha)) / 255f;
        float cx = (width - 1) / 2f, cy = (height - 1) / 2f;
        float maxDist = (float) Math.sqrt(cx * cx + cy * cy);
        if (strength == 0 || maxDist == 0) {
            return;
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float d = (float) Math.hypot(x - cx, y - cy) / maxDist;
                float keep = 1 - strength * d * d * (3 - 2 * d);
                int i = y * width + x;
                int p = pixels[i];
                pixels[i] = (p & 0xFF000000)
                        | Filter.clamp(((p >> 16) & 0xFF) * keep) << 16
                        | Filter.clamp(((p >> 8) & 0xFF) * keep) << 8
                        | Filter.clamp((p & 0xFF) * keep);
            }
        }
    }
}
