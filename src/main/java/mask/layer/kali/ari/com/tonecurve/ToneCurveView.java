/*
 * Shows an editable tone curve for one of four channels over a histogram of the source image as
 * the curves would change it. In the histogram, each pixel's red, green and blue values pass
 * through curve 3 first and then through their own channel's curve. Touches are clamped to the
 * area inside a fixed offset and scaled to 0..1, then used to pick, add, move or drop control
 * points on the current curve. Each edit sends that curve's lookup table to the listener. On
 * release, all four tables are copied into curveLookup and the histogram is marked dirty, so the
 * next draw starts a background task that recounts it.
 */
package mask.layer.kali.ari.com.tonecurve;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

public class ToneCurveView extends View {

    /**
     * Indices 0-2 hold the red, green and blue curves; index 3 is the curve the histogram task
     * applies to every channel before that channel's own curve.
     */
    public ToneCurveUtil[] curves = new ToneCurveUtil[4]; // RGB + Luminance
    /**
     * Also chooses which histogram channels onDraw paints: 3 shows all three, while 0, 1 or 2
     * shows only its own channel.
     */
    public int currentCurve = 3; // 0=Red, 1=Green, 2=Blue, 3=Luminance

    /**
     * Point grabbed by the current drag, with its index below; both are cleared on up or cancel,
     * so the next gesture searches again.
     */
    private ControlPoint selectedPoint = null;
    private int selectedIndex = -1;
    /**
     * Set when a point is removed by a drag or a double tap; onTouchEvent then ignores moves until
     * up or cancel clears it.
     */
    public boolean pointDeleted = false;
    private boolean dragging = false;
    public ToneCurveView.CurveChangeListener listener = null;
    private GestureDetector gestureDetector;

    public interface CurveChangeListener {
        void onCurveChanged(float[] newLookup, int channelIndex);
        void onDrawFinished();
        Bitmap fetchSourceBitmap();
    }

    public int[] redHistogram = new int[256];
    public int[] greenHistogram = new int[256];
    public int[] blueHistogram = new int[256];
    private Bitmap sourceImage;
    private Path histogramPath = new Path();
    public boolean histogramDirty = true;
    private Bitmap histogramBitmap;
    /**
     * Per-channel 256-entry tables read by the histogram task; entries are scaled by 255 and used
     * as array indices, so they are expected to lie in 0..1.
     */
    public float[][] curveLookup;

    /**
     * Limits only the points that a drag adds; double taps and restored point lists are not
     * checked against it.
     */
    private int maxPoints = 6;
    /**
     * Returns null instead of throwing when the allocation runs out of memory.
     */
    public static Bitmap createBitmapSafe(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
    public ToneCurveView(Context context) {
        this(context, null);
    }
    /**
     * Runs off the UI thread and returns one array of 768 counts: red in 0-255, green in 256-511
     * and blue in 512-767.
     */
    private class HistogramTask extends AsyncTask<Bitmap, Void, int[]> {
        @Override
        public int[] doInBackground(Bitmap... bitmaps) {
            Bitmap image = bitmaps[0];
            if (image == null) return null;

            int[] histogram = new int[256 * 3];
            int width = image.getWidth();
            int height = image.getHeight();
            int stride = width;
            int[] pixels = new int[width * height]; // full-res

            image.getPixels(pixels, 0, stride, 0, 0, width, height); // full resolution

            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    int index = y * width + x;
                    int color = pixels[index];

                    int redIn = Color.red(color);
                    int greenIn = Color.green(color);
                    int blueIn = Color.blue(color);

                    // For example, redIn 128 with curveLookup[3][128] = 0.5 gives index (int)127.5
                    // = 127; if curveLookup[0][127] = 0.6, then redOut = (int)153.0 = 153.
                    int redOut = (int)(255f * curveLookup[0][(int)(255f*curveLookup[3][redIn])]);
                    int greenOut = (int)(255f * curveLookup[1][(int)(255f*curveLookup[3][greenIn])]);
                    int blueOut = (int)(255f * curveLookup[2][(int)(255f*curveLookup[3][blueIn])]);

                    histogram[redOut]++;
                    histogram[256 + greenOut]++;
                    histogram[512 + blueOut]++;
                }
            }
            return histogram;
        }

        @Override
        public void onPostExecute(int[] result) {
            // A null result comes from a missing source bitmap; the old counts stay and
            // histogramDirty stays true, so every later draw starts another task.
            if (result == null) {
                invalidate();
                return;
            }

            System.arraycopy(result, 0, redHistogram, 0, 256);
            System.arraycopy(result, 256, greenHistogram, 0, 256);
            System.arraycopy(result, 512, blueHistogram, 0, 256);

            invalidate();
            // The flag clears only once a result arrives, so each onDraw before then starts its
            // own task.
            histogramDirty = false;
        }
    }

    public ToneCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each table is taken from a freshly reset curve, so the first histogram matches the reset
        // curves.
        curveLookup = new float[4][256];
        for (int i = 0; i < 4; i++) {
            curves[i] = new ToneCurveUtil();
            curves[i].reset();
            curveLookup[i] = curves[i].getLookupTable();
        }
        // The detector gets every single-pointer event from onTouchEvent and passes double taps to
        // CurveGestureListener.
        gestureDetector = new GestureDetector(context, new CurveGestureListener());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bitmap is the view height minus the offset above and below, and is drawn at y =
        // offset further down.
        histogramBitmap = createBitmapSafe(canvas.getWidth(), canvas.getHeight()-ToneCurveUtil.getOffset()*2, Bitmap.Config.ARGB_8888);
        Canvas histogramCanvas = new Canvas(histogramBitmap);

        Bitmap source = getImage();
        if(histogramDirty){
            // The task reads curveLookup as it stands while it runs; during a drag that is still
            // the state from the last release.
            new HistogramTask().execute(source);
        }

        // maxBin is the tallest bin across all three channels, and every channel is scaled against
        // it.
        int maxBin = 0;
        for(int i = 0; i < redHistogram.length; ++i) {
            if(redHistogram[i] > maxBin)
                maxBin = redHistogram[i];
            if(greenHistogram[i] > maxBin)
                maxBin = greenHistogram[i];
            if(blueHistogram[i] > maxBin)
                maxBin = blueHistogram[i];
        }
        if(source != null) {
            // Caps the scale at three times the average bin count so one spike does not flatten
            // the rest; for example, a 100x100 image gives 10000/256 = 39, so the cap is 117.
            int expectedCount = (source.getWidth() * source.getHeight()) / redHistogram.length;
            maxBin = (int) Math.min(maxBin, 3.0 * expectedCount);
        }

        // Draw histogram first
        if (currentCurve == 3 || currentCurve == 0)
            drawHistogramChannel(histogramCanvas, redHistogram, Color.argb(64, 255, 0, 0), PorterDuff.Mode.SCREEN, maxBin);
        if (currentCurve == 3 || currentCurve == 1)
            drawHistogramChannel(histogramCanvas, greenHistogram, Color.argb(64, 0, 255, 0), PorterDuff.Mode.SCREEN, maxBin);
        if (currentCurve == 3 || currentCurve == 2)
            drawHistogramChannel(histogramCanvas, blueHistogram, Color.argb(64, 0, 0, 255), PorterDuff.Mode.SCREEN, maxBin);

        canvas.drawBitmap(histogramBitmap, 0, ToneCurveUtil.getOffset(), new Paint());

        // Now draw curve on top
        curves[currentCurve].drawCurve(canvas, ToneCurveUtil.getCurveColor(currentCurve), getWidth(), getHeight(), true, dragging);

        if (listener != null) listener.onDrawFinished();
    }
    /**
     * Distances are in normalized 0..1 units. The nearest index is returned when its distance
     * times the view width is at most 100 px, or always once the curve has 10 or more points;
     * otherwise the result is -1. For example, at width 500 a distance of 0.15 gives 75 and a hit,
     * while 0.25 gives 125 and -1.
     */
    public int findNearestPoint(float nx, float ny) {
        ToneCurveUtil curve = curves[currentCurve];
        int index = 0;
        float dx = curve.getPoint(0).posX - nx, dy = curve.getPoint(0).posY - ny;
        double min = Math.sqrt(dx * dx + dy * dy);
        for (int i = 1; i < curve.getPointCount(); i++) {
            dx = curve.getPoint(i).posX - nx;
            dy = curve.getPoint(i).posY - ny;
            double d = Math.sqrt(dx * dx + dy * dy);
            if (d < min) {
                min = d;
                index = i;
            }
        }
        return min * getWidth() <= 100 || curve.getPointCount() >= 10 ? index : -1;
    }

    /**
     * Touches outside the inner rectangle are pinned to its edge. For example, with offset 20 and
     * width 420, x = 220 maps to (220-20)/380, about 0.526, and y grows downward.
     */
    public PointF normalizeEvent(MotionEvent e) {
        float offset = ToneCurveUtil.getOffset();
        float x = e.getX();
        float y = e.getY();

        if (x < offset) x = offset;
        if (y < offset) y = offset;
        if (x > getWidth() - offset) x = getWidth() - offset;
        if (y > getHeight() - offset) y = getHeight() - offset;

        // Now normalize x and y inside the visible area
        float visibleWidth = getWidth() - 2 * offset;
        float visibleHeight = getHeight() - 2 * offset;

        float normX = (x - offset) / visibleWidth;
        float normY = (y - offset) / visibleHeight;

        return new PointF(normX, normY);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        synchronized (this) {
            synchronized (this) {
                // Multi-touch events are swallowed whole, so pinches never edit the curve.
                if (event.getPointerCount() != 1) return true;

                // The detector runs before the move handling, so a double tap's removal sets
                // pointDeleted before this event is processed further.
                gestureDetector.onTouchEvent(event);

                PointF norm = normalizeEvent(event);
                float normX = norm.x;
                float normY = norm.y;


                // While dragging, only the listener receives new tables. curveLookup and the
                // histogram catch up here on release or cancel, for all four channels.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    selectedPoint = null;
                    selectedIndex = -1;
                    pointDeleted = false;
                    dragging = false;
                    for(int i = 0; i < 4; ++i)
                        curveLookup[i] = curves[i].getLookupTable();
                    histogramDirty = true;
                    invalidate();
                    return true;
                }

                if (pointDeleted) return true;

                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    dragging = true;
                    ToneCurveUtil curve = curves[currentCurve];
                    int index = selectedIndex;

                    // The first move of a gesture chooses the point. A miss with room left inserts
                    // a new point at the finger. A miss on a full curve leaves index at -1, and
                    // the move does nothing.
                    if (selectedPoint == null) {
                        index = findNearestPoint(normX, normY);

                        if (index == -1) {
                            if (curve.getPointCount() < maxPoints) {
                                selectedPoint = new ControlPoint(normX, normY);
                                index = curve.insertPoint(selectedPoint);
                            }
                        } else {
                            selectedPoint = curve.getPoint(index);
                        }
                        selectedIndex = index;
                    }
                    if (index >= 0) {
                        // When isXInRange rejects the new x for this index, the point is removed
                        // rather than moved, as long as more than two points remain.
                        if (curve.isXInRange(normX, index)) {
                            curve.movePoint(index, normX, normY);
                        } else if(index != -1 && curve.getPointCount() > 2){
                            curve.removePoint(index);
                            pointDeleted = true;
                        }
                        invalidate();
                        // The listener gets a fresh table on every move, while curveLookup and the
                        // histogram wait for the release.
                        if (listener != null)
                            listener.onCurveChanged(curves[currentCurve].getLookupTable(), currentCurve);
                    }
                }
                return true;
            }
        }
    }



    /**
     * A double tap removes whichever point findNearestPoint returns, then sets pointDeleted so the
     * rest of that gesture's moves are ignored.
     */
    private class CurveGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            PointF norm = normalizeEvent(e);
            int index = findNearestPoint(norm.x, norm.y);
            if (index >= 0) {
                curves[currentCurve].removePoint(index);
                pointDeleted = true;
                if (listener != null)
                    listener.onCurveChanged(curves[currentCurve].getLookupTable(), currentCurve);
            }
            return true;
        }
    }

    /**
     * Only the current channel is reset; its table is refreshed for the histogram, but the
     * listener is not notified.
     */
    public void resetCurrentCurve() {
        curves[currentCurve].reset();
        curveLookup[currentCurve] = curves[currentCurve].getLookupTable();
        histogramDirty = true;
        invalidate();
    }

    public float[] getCurve() {
        return curves[currentCurve].getLookupTable();
    }

    public boolean isCurrentCurveDefault() {
        return curves[currentCurve].isDefaultCurve();
    }
    public boolean isCurveDefault(int channel) {
        return curves[channel].isDefaultCurve();
    }


    public void setListenter(ToneCurveView.CurveChangeListener lstn)
    {
        this.listener = lstn;
    }

    /**
     * Only changes which curve is drawn and edited and which histogram channels are shown; the
     * counts themselves are untouched.
     */
    public void setCurrentCurve(int curve)
    {
        currentCurve = curve;
        invalidate();
    }


    // Source image is fetched once from the listener and cached
    private Bitmap getImage() {
        // While the listener returns null, each call asks again; after the first non-null bitmap,
        // later bitmaps from the listener are never fetched.
        if (sourceImage == null && listener != null) {
            sourceImage = listener.fetchSourceBitmap();
        }
        return sourceImage;
    }

    /**
     * Returns the bitmap made by the latest onDraw; it is null before the first draw or when that
     * allocation failed.
     */
    public Bitmap getBitmapOfHistogram() {
        return histogramBitmap;
    }

    /**
     * Builds one filled outline that stays on the baseline through empty bins. It rises at the
     * first non-empty bin, traces the top of each later non-empty bin and drops back after the
     * last one. Heights are scaled so localMax fills histHeight. For example, with histHeight 300
     * and localMax 117, a count of 39 is 100 px tall, with its top at y = 200.
     */
    private void drawHistogramChannel(Canvas canvas, int[] histogram, int color, PorterDuff.Mode mode, int localMax) {
        // Histogram drawing
        float histWidth = getWidth() - 2*ToneCurveUtil.getOffset();
        float histHeight = getHeight()-2*ToneCurveUtil.getOffset();
        float histLeft = ToneCurveUtil.getOffset();
        float binWidth = histWidth / histogram.length;
        float drawScale = histHeight / localMax;
        final int thickness = 6;

        Paint histPaint = new Paint();

        histPaint.setColor(color);
        histPaint.setStrokeWidth(thickness);
        histPaint.setXfermode(new PorterDuffXfermode(mode));

        // The path field is shared across channels, so it must be reset before each channel is
        // traced.
        histogramPath.reset();
        histogramPath.moveTo(histLeft, histHeight);
        boolean onNonZero = false;
        // x of the last non-empty bin
        float x = 0.0f;
        for (int i = 0; i < histogram.length; ++i) {
            float binX = i*binWidth + histLeft;
            float y = histogram[i]*drawScale;

            if(y != 0.0f) {
                float y2 = histHeight - y;
                if (onNonZero == false) {
                    histogramPath.lineTo(binX, histHeight);
                    onNonZero = true;
                }
                histogramPath.lineTo(binX, y2);
                x = binX;
            }
        }
        histogramPath.lineTo(x, histHeight);
        histogramPath.lineTo(histWidth, histHeight);
        histogramPath.close();
        canvas.drawPath(histogramPath, histPaint);
    }

    public int getCurrentCurveIndex() {
        return currentCurve;
    }
    /**
     * Produces one list per channel in order 0..3, holding the points exactly as getPoint returns
     * them.
     */
    public Serializable getControlPointsSerializable() {
        ArrayList<ArrayList<ControlPoint>> allControlPoints = new ArrayList<>();
        for (int cc = 0; cc < 4; ++cc) {
            ToneCurveUtil curve = curves[cc];
            ArrayList<ControlPoint> controlPoints = new ArrayList<>();
            for (int i = 0; i < curve.getPointCount(); ++i) {
                controlPoints.add(curve.getPoint(i));
            }
            allControlPoints.add(controlPoints);
        }
        return allControlPoints;
    }

    /**
     * Gives each channel two points, (0,1) and (1,0); in the normalized space, where y grows
     * downward, these are the bottom-left and top-right corners.
     */
    public Serializable resetSerialize(){
        ArrayList<ArrayList<ControlPoint>> allControlPoints = new ArrayList<>();
        for (int cc = 0; cc < 4; ++cc) {
            ArrayList<ControlPoint> controlPoints = new ArrayList<>();
            controlPoints.add(new ControlPoint(0.0f,1.0f));
            controlPoints.add(new ControlPoint(1.0f,0.0f));
            allControlPoints.add(controlPoints);
        }
        return allControlPoints;
    }

    /**
     * Merges rather than replaces: only points with no compareTo match on the curve are inserted,
     * and existing points are kept. The input must hold at least four lists. Any exception is
     * caught, and channels handled before the failure keep their changes.
     */
    public void setControlPointsSerializable(Serializable input) {
        try {
            ArrayList<ArrayList<ControlPoint>> allControlPoints =
                    (ArrayList<ArrayList<ControlPoint>>) input;
            for (int cc = 0; cc < 4; ++cc) {
                ToneCurveUtil curve = curves[cc];
                int beforeCount = curve.getPointCount();

                ArrayList<ControlPoint> controlPoints =
                        allControlPoints.get(cc);
                for (ControlPoint cp : controlPoints) {
                    boolean found = false;
                    for (int i = 0; i < curve.getPointCount(); ++i) {
                        ControlPoint tcp = curve.getPoint(i);
                        if (tcp.compareTo(cp) == 0) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        curve.insertPoint(cp);
                    }
                }

                // Update curve lookup
                curveLookup[cc] = curve.getLookupTable();

                // Count has changed
                if (curve.getPointCount() != beforeCount) {
                    if (listener != null) {
                        listener.onCurveChanged(curveLookup[cc], cc);
                    }
                }
            }
        }
        catch(Exception e)
        {
            getClass().getSimpleName();
            e.getLocalizedMessage();
        }
    }

}
