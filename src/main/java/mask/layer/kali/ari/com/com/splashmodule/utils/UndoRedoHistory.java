package mask.layer.kali.ari.com.com.splashmodule.utils;

import android.graphics.Path;

/** One finished colour-splash stroke: its path, mode (SplashActivity.MODE_*), colour and width. */
public class UndoRedoHistory {
    /**
     * The path is held, not copied, so changing it later changes the stroke that is replayed.
     */
    public Path path;
    public int type;
    public int color;
    public float paintStrokeWidth;
}
