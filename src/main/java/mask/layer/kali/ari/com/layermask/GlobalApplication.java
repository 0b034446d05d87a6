/*
 * Extends the Sugar ORM application class and keeps a working bitmap, an untouched bitmap and an
 * int curve value for the life of the process. Any code holding the application object can read
 * them; the public bitmap fields can also be set directly.
 */
package mask.layer.kali.ari.com.layermask;

import android.graphics.Bitmap;

import com.orm.SugarApp;

public class GlobalApplication extends SugarApp {
    public Bitmap getBitmapWorkingBitmap() {
        return bitmapWorkingBitmap;
    }

    public void setBitmapWorkingBitmap(Bitmap bitmapWorkingBitmap) {
        this.bitmapWorkingBitmap = bitmapWorkingBitmap;
    }

    public Bitmap getUntouchedBitmap() {
        return untouchedBitmap;
    }

    public void setUntouchedBitmap(Bitmap untouchedBitmap) {
        this.untouchedBitmap = untouchedBitmap;
    }

    public Bitmap bitmapWorkingBitmap;
    public Bitmap untouchedBitmap;
    private int currentCurve;

    public int getCurrentCurve() {
        return currentCurve;
    }

    public void setCurrentCurve(int currentCurve) {
        this.currentCurve = currentCurve;
    }
}
