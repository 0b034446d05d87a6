/*
 * setBitmap counts every pixel into one of 256 luminance bins and records the largest count.
 * onDraw scales every bar against that count, so the fullest level reaches the top.
 */
package mask.layer.kali.ari.com.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import mask.layer.kali.ari.com.filters.filter.util.AndroidUtils;

/**
 * Shows the luminance histogram of the last bitmap given to setBitmap, one bar per level.
 */
public class HistogramView extends View {
    private final int[] levels = new int[256];
    private int max;
    private final Paint paint = new Paint();

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.LTGRAY);
    }

    public void setBitmap(Bitmap bitmap) {
        int[] pixels = AndroidUtils.bitmapToIntArray(bitmap);
        // Clearing the bins keeps counts from an earlier bitmap out of the new histogram.
        java.util.Arrays.fill(levels, 0);
        max = 0;
        for (int p : pixels) {
            // The weights sum to 1000, so white maps to 255 and l stays within 0..255. Pure red
            // (255, 0, 0) gives 76245 / 1000 = 76.
            int l = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            max = Math.max(max, ++levels[l]);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // max is 0 before the first setBitmap or for a bitmap with no pixels, which also avoids
        // dividing by zero below.
        if (max == 0) {
            return;
        }
        float barWidth = getWidth() / 256f;
        for (int i = 0; i < 256; i++) {
            // A bin holding half the largest count tops out at half the view's height.
            float top = getHeight() * (1f - (float) levels[i] / max);
            canvas.drawRect(i * barWidth, top, (i + 1) * barWidth, getHeight(), paint);
        }
    }
}
