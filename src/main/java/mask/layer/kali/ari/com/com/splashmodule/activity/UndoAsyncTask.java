package mask.layer.kali.ari.com.com.splashmodule.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mask.layer.kali.ari.com.com.splashmodule.utils.UndoRedoHistory;

/**
 * Undoes the last colour-splash stroke: drops it from the history, rebuilds the surface from the
 * screen's undo base and replays the strokes that remain, then shows the result and hands the
 * rebuilt bitmap and its canvas back. With no history it hands back what it was given.
 */
public class UndoAsyncTask extends AsyncTask<Void, Void, Bitmap> {

    private final OnTaskCompleted listener;
    private final ArrayList<UndoRedoHistory> history;
    private final ImageView mainImage;
    private final SplashActivity activity;
    private Bitmap returnBitmap;
    private Bitmap bitmap;
    private Canvas canvas;

    /**
     * history is the screen's own list, and it is shortened in place.
     */
    public UndoAsyncTask(OnTaskCompleted listener, Bitmap tempBitmap, ArrayList<UndoRedoHistory> history,
                         int lastUndoIndex, Bitmap bitmap, RecyclerView.Adapter adapter, Canvas canvas,
                         ImageView mainImage, SplashActivity activity) {
        this.listener = listener;
        this.returnBitmap = tempBitmap;
        this.history = history;
        this.bitmap = bitmap;
        this.canvas = canvas;
        this.mainImage = mainImage;
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // The base already holds the strokes before activity.lastUndoIndex. It is taken before the
        // last stroke goes, so that index never passes the end of the shortened history.
        Bitmap base = activity.getInternalBitmapForUndo();
        // Without a base, the history is left whole and the given bitmaps are handed back.
        if (base == null) {
            return null;
        }
        history.remove(history.size() - 1);
        // This replays the strokes from activity.lastUndoIndex up to the end of the shortened
        // history.
        return activity.proccessBitmapForUndo(base, activity.lastUndoIndex, history.size());
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result != null) {
            returnBitmap = result;
            bitmap = result;
            // A new canvas over the rebuilt bitmap makes later strokes land in it rather than in
            // the old one.
            canvas = new Canvas(result);
            mainImage.setImageBitmap(result);
            mainImage.invalidate();
            // The options menu is built again for the shortened history.
            activity.invalidateOptionsMenu();
        }
        // The listener is always called, even when no rebuilt bitmap was made.
        listener.onTaskCompleted(returnBitmap, bitmap, canvas);
    }
}
