package mask.layer.kali.ari.com.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class Utils {

    public static boolean isChanged;
    public static float scaleX;

    /** Converts dp to pixels with the system display density, so it needs no Context. */
    public static int dpToPx(int dp) {
        // The result is truncated, not rounded. At density 2.5, 3dp gives 7.5, which becomes 7
        // pixels.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Returns a new bitmap: the source with each channel scaled by the colour's, so a grayscale
     * source becomes that colour from black to full strength. The source is left as it was.
     */
    public static Bitmap getFilteredBitmap(Bitmap src, int color) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix cm = new ColorMatrix();
        // For colour (255, 128, 0), a grey of 128 becomes (128, 64, 0). An alpha scale of 1 keeps
        // the source's alpha.
        cm.setScale(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        // The new bitmap starts transparent and the source covers it exactly, at the same size.
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
