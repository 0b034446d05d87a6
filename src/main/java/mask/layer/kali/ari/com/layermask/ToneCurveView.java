/*
 * Draws an editable tone curve and lets the user tap to select or insert control points and drag
 * them, keeping four point lists (rgb, red, green, blue) in view pixels. `points` is an alias for
 * the list of the current channel. getNormalizedPoints maps that list to 0..1 values for the
 * CurveChangeListener, and toPoints maps 0..1 values back to pixels. The curve's shape and its
 * y-at-x lookup come from a ToneCurvePathCreator, which must be set before updateCurvePath runs.
 * Curves and channel colours given before the view has a size are held in PendingCurves and
 * PendingStyle, and onMeasure or onSizeChanged applies them once the graph rectangle is known.
 */
package mask.layer.kali.ari.com.layermask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ToneCurveView extends View {

    private static final String TAG = "ToneCurveView";

    public ToneCurveView(Context context) {
        this(context, null, 0);
    }

    public ToneCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Raw measured size from onMeasure, zero until the first measure; setChannelColors and
     * onSizeChanged test it to decide whether to run styling and curve conversion now or defer it.
     */
    private int viewWidth;
    public int viewHeight;

    /**
     * Last normalized curves passed to setCurves, with x from 0 to 1 left to right and y from 0 to
     * 1 bottom to top; onSizeChanged converts them to pixels again for the new size.
     */
    PointF[] rgbCurve;
    PointF[] redCurve;
    PointF[] greenCurve;
    PointF[] blueCurve;

    /**
     * Index into points of the point being edited, or -1 for none; it is drawn solid instead of as
     * a ring, and dragging moves it.
     */
    public int selectedIndex;
    /**
     * 0 is rgb and 1 to 3 are red, green and blue; setChannel also accepts -1, which stores the
     * value but applies no style.
     */
    public int channel = 0;
    private boolean ignoreTouch;

    /**
     * One remembered selection per channel, indexed by channel; PendingStyle restores the slot
     * when a channel is shown again.
     */
    public int[] selectedIndexes;

    private Rect bounds;
    private Path curvePath;
    private Path rgbPath;
    private Path redPath;
    private Path greenPath;
    private Path bluePath;

    /**
     * An alias for one of the four channel lists, not a copy, so inserts, drags and removals
     * through it change that channel's list directly.
     */
    public List<Point> points;
    public List<Point> rgbPoints;
    public List<Point> redPoints;
    public List<Point> greenPoints;
    public List<Point> bluePoints;

    /**
     * Graph rectangle in view pixels; y grows downward, so graphTop is above graphBottom on
     * screen.
     */
    private int graphTop;
    private int graphRight;
    public int graphBottom;
    public int graphLeft;

    public int gradientTop;
    public int gradientBottom;

    /**
     * Half-width of the square hit area around a point, and also the minimum horizontal gap kept
     * between neighbours while dragging.
     */
    private int touchSlop;
    private int strokeWidth;
    private int pointRadius;
    /**
     * Radius of the hole cut into an unselected point; at 5dp and 2dp this leaves a ring 2dp wide.
     */
    private int innerPointRadius;

    private Paint diagonalPaint;

    private PendingStyle pendingStyle;
    private PendingCurves pendingCurves;

    public EditableChangeListener editableListener;
    private CurveChangeListener curveListener;
    private TouchEndListener touchEndListener;
    private ToneCurvePathCreator pathCreator;

    public Paint curvePaint;
    public Paint gradientPaint;
    public Paint pointPaint;
    public Paint pointHolePaint;

    public ToneCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // XOR compositing for point holes runs in this view's own software buffer, so the hole
        // clears only the point drawn just before it.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        ignoreTouch = false;
        // Four slots, one per channel, all starting with no selection.
        selectedIndexes = new int[]{-1, -1, -1, -1};

        touchSlop = dpToPx(40);
        strokeWidth = dpToPx(2);
        pointRadius = dpToPx(5);
        innerPointRadius = pointRadius - strokeWidth;

        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeJoin(Paint.Join.ROUND);
        curvePaint.setStrokeWidth(strokeWidth);

        diagonalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        diagonalPaint.setStrokeCap(Paint.Cap.ROUND);
        diagonalPaint.setStrokeWidth(strokeWidth);
        diagonalPaint.setColor(0x99FFFFFF);

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStrokeWidth(strokeWidth * 2);
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.WHITE);

        pointHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointHolePaint.setColor(Color.WHITE);
        // XOR of an opaque colour over the opaque filled point leaves zero alpha, so the inner
        // circle becomes a transparent hole and the point shows as a ring.
        pointHolePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        bounds = new Rect();
        curvePath = new Path();
        rgbPath = new Path();
        redPath = new Path();
        greenPath = new Path();
        bluePath = new Path();

        points = new ArrayList<>();
        rgbPoints = new ArrayList<>();
        redPoints = new ArrayList<>();
        greenPoints = new ArrayList<>();
        bluePoints = new ArrayList<>();
    }

    /**
     * Returns early while points is null; otherwise it rebuilds the path, redraws and reports the
     * change.
     */
    public void resetAll() {
        if (points == null) {
            return;
        }
        rgbPoints.clear();
        redPoints.clear();
        greenPoints.clear();
        bluePoints.clear();
        points.clear();
        rgbPoints.add(new Point(graphLeft, graphBottom));
        rgbPoints.add(new Point(graphRight, graphTop));
        // Every list is emptied; rgb and the shown channel get the default diagonal. The other
        // channels stay empty until they are shown, when ensureValidPoints refills them.
        ensureValidPoints(this);
        selectedIndexes[channel] = -1;
        selectedIndex = -1;
        if (editableListener != null) {
            editableListener.onEditableChanged(isMiddlePointSelected());
        }
        updateCurvePath();
        postInvalidate();
        if (curveListener != null) {
            // Passes 4, a value outside the 0..3 channel range, together with the normalized
            // points of the channel now shown.
            curveListener.onCurveChanged(getNormalizedPoints(), 4);
        }
    }

    /**
     * Restores only the current channel to the identity diagonal; because points is an alias,
     * clearing it clears that channel's list.
     */
    public void resetChannel() {
        if (points == null) {
            return;
        }
        points.clear();
        points.add(new Point(graphLeft, graphBottom));
        points.add(new Point(graphRight, graphTop));
        selectedIndexes[channel] = -1;
        selectedIndex = -1;
        if (editableListener != null) {
            editableListener.onEditableChanged(isMiddlePointSelected());
        }
        updateCurvePath();
        postInvalidate();
        if (curveListener != null) {
            curveListener.onCurveChanged(getNormalizedPoints(), channel);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A curve needs both end points, so fewer than two points draws nothing.
        if (points == null || points.size() < 2) {
            return;
        }
        canvas.save();

        // The vertical colour bar sits on the left edge, and the faint line from bottom-left to
        // top-right marks the identity curve under the edited one.
        canvas.drawLine(graphLeft, gradientTop, graphLeft, gradientBottom, gradientPaint);
        canvas.drawLine(graphLeft, graphBottom, graphRight, graphTop, diagonalPaint);
        canvas.drawPath(curvePath, curvePaint);
        int pointsSize = points.size();
        for (int i = 0; i < pointsSize; i++) {
            float cx = points.get(i).x;
            float cy = points.get(i).y;
            canvas.drawCircle(cx, cy, pointRadius, pointPaint);
            // The selected point keeps its full fill; every other point gets the XOR hole.
            if (i != selectedIndex) {
                canvas.drawCircle(cx, cy, innerPointRadius, pointHolePaint);
            }
        }
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        double factor = viewHeight;
        // The margin is 20dp rounded to the nearest pixel. For a height of 1000 px at density 2,
        // margin is 40, graphBottom is 960 and graphTop is 960 - 700 = 260.
        int margin = (int) (getContext().getResources().getDisplayMetrics().density * 20.0F + 0.5F);
        graphLeft = margin;
        graphRight = viewWidth - margin;
        graphBottom = viewHeight - margin;
        graphTop = graphBottom - (int) (factor * 0.7);
        bounds.set(graphLeft, graphTop, graphRight, graphBottom);
        // Curves run before style because PendingStyle then checks the freshly converted channel
        // list and restores that channel's selection.
        if (pendingCurves != null) {
            pendingCurves.run();
            pendingCurves = null;
        }
        if (pendingStyle != null) {
            pendingStyle.run();
            pendingStyle = null;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change switches back to the rgb channel, and the pixel points are rebuilt
        // from the arrays last given to setCurves or applyCurves so that they follow the new size.
        setChannel(0);
        pendingCurves = new PendingCurves(rgbCurve, redCurve, greenCurve, blueCurve);
        if (viewWidth > 0 && viewHeight > 0) {
            pendingCurves.run();
            pendingCurves = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touch coordinates are truncated to whole pixels to match the integer Point storage.
        int touchX = (int)event.getX();
        int touchY = (int)event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int index = -1;
                // Picks the first point whose centre lies inside the touchSlop square around the
                // touch, so the lower index wins when squares overlap. With slop 80 px, a touch at
                // (100,200) hits a point at (150,260).
                int pointCount = points.size();

                float touchXPlusTouchSlop = touchX + touchSlop;
                float touchXMinusTouchSlop = touchX - touchSlop;
                float touchYPlusTouchSlop = touchY + touchSlop;
                float touchYMinusTouchSlop = touchY - touchSlop;

                for (int i = 0; i < pointCount; i++) {

                    float cx = points.get(i).x;
                    float cy = points.get(i).y;

                    if ((cx > touchXMinusTouchSlop && cx < touchXPlusTouchSlop)
                            && (cy > touchYMinusTouchSlop && cy < touchYPlusTouchSlop)) {

                        index = i;
                        break;
                    }
                }

                // we found an existing point
                if (index >= 0) {
                    selectedIndex = index;
                    if (editableListener != null) {
                        editableListener.onEditableChanged(isMiddlePointSelected());
                    }

                // create a new point
                } else {

                    // -1 means no insertion; the later test treats any y above zero as accepted.
                    float newLineY = -1f;

                    if (pathCreator != null) {

                        // Curve y in pixels at the touch x, taken from the creator.
                        float funcPointY = pathCreator.yForX(touchX);

                        // if touchY == top
                        if (funcPointY <= graphTop) {
                            if (touchY > graphTop - touchSlop
                                    && touchY < graphTop + touchSlop) {
                                newLineY = graphTop;
                            }

                        // if touchY == bottom
                        } else if (funcPointY >= graphBottom) {
                            if (touchY > graphBottom - touchSlop
                                    && touchY < graphBottom + touchSlop) {
                                newLineY = graphBottom;
                            }

                        // if touchY == "y on the tone curve line"
                        } else if (funcPointY > touchYMinusTouchSlop && funcPointY < touchYPlusTouchSlop) {
                            newLineY = clamp(touchY, graphTop, graphBottom);
                        }
                    }

                    if (newLineY > 0) {

                        int ty = (int)newLineY;

                        // insert position
                        int insertIndex = -1;

                        // if touchX < first.X
                        if (touchX < points.get(0).x) {
                            points.add(0, new Point(touchX, ty));
                            insertIndex = 0;

                        // if Last.x < touchX
                        } else if (touchX > points.get(points.size() - 1).x) {
                            int addIndex = points.size();
                            points.add(addIndex, new Point(touchX, ty));
                            insertIndex = points.size() - 1;

                        // mid insert
                        } else {
                            for (int i = 1; i < points.size(); i++) {
                                if (points.get(i - 1).x < touchX
                                        && points.get(i).x > touchX) {
                                    insertIndex = i;
                                    points.add(insertIndex, new Point(touchX, ty));
                                    break;
                                }
                            }
                        }

                        if (insertIndex != -1) {
                            selectedIndex = insertIndex;
                            if (editableListener != null) {
                                editableListener.onEditableChanged(isMiddlePointSelected());
                            }
                        } else {
                            // The gesture is consumed, but nothing is inserted, redrawn or
                            // reported.
                            ignoreTouch = false;
                            return true;
                        }

                    } else {
                        ignoreTouch = false;
                        // Returning false from a down event tells Android this view does not want
                        // the rest of the gesture, so no move or up events follow.
                        return false;
                    }
                }

                // Saves the selection so it comes back when the user returns to this channel
                // (channel -1 has no slot).
                if (channel >= 0) {
                    selectedIndexes[channel] = selectedIndex;
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (ignoreTouch) {
                    return true;
                }

                if (System.currentTimeMillis() < 50) {
                    return true;
                }

                // Moves only act on a valid selection; without one, the path is still rebuilt and
                // reported below.
                if (points != null && selectedIndex >= 0 && selectedIndex < points.size()) {

                    int leftLimit = -1;
                    int rightLimit;

                    int selectedX = points.get(selectedIndex).x;
                    rightLimit = graphRight;
                    leftLimit = graphLeft;

                    // if selected point is first
                    if (selectedIndex == 0) {

                        // keep the first point on the left or bottom border, whichever is nearer

                        int lb = leftLimit;
                        int bb = graphBottom;

                        int tx = touchX < lb ? lb : touchX;
                        int ty = touchY > bb ? bb : touchY;

                        if (Math.abs(tx - lb) > Math.abs(ty - bb)) {
                            touchY = bb;
                            touchX = tx;
                            rightLimit = points.get(selectedIndex + 1).x - touchSlop;
                        } else {
                            // Nearer the left border, x is pinned there and y is left free, to be
                            // limited to the graph below.
                            touchX = lb;
                        }

                    // if selected point is last
                    } else if (selectedIndex == points.size() - 1) {

                        // keep the last point on the right or top border, whichever is nearer

                        int rb = rightLimit;
                        int tb = graphTop;

                        int tx = touchX > rb ? rb : touchX;
                        int ty = touchY < tb ? tb : touchY;

                        if (Math.abs(tx - rb) > Math.abs(ty - tb)) {
                            touchY = tb;
                            touchX = tx;
                            leftLimit = points.get(selectedIndex - 1).x + touchSlop;
                        } else {
                            touchX = rb;
                        }

                    // selected point is in the middle of list
                    } else {
                        // Interior points stay at least touchSlop away from both neighbours
                        // horizontally.
                        leftLimit = points.get(selectedIndex - 1).x + touchSlop;
                        rightLimit = points.get(selectedIndex + 1).x - touchSlop;
                    }

                    // When neighbours are closer than the slop allows, a limit can pass the
                    // point's current x; widening the range to include selectedX keeps the point
                    // from jumping. For example, a left limit of 300 with selectedX 250 becomes
                    // 250.
                    int tx = clamp(touchX, leftLimit > selectedX ? selectedX : leftLimit,
                            rightLimit < selectedX ? selectedX : rightLimit);

                    int ty = clamp(touchY, graphTop, graphBottom);

                    // The Point is changed in place, so the channel list sees the move without
                    // reassignment.
                    points.get(selectedIndex).x = tx;
                    points.get(selectedIndex).y = ty;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Up and cancel always notify the touch-end listener. The method then returns
                // false unless ignoreTouch is set, in which case it clears the flag and falls
                // through to rebuild and report.
                if (touchEndListener != null) {
                    touchEndListener.onTouchEnd();
                }

                if (ignoreTouch) {
                    ignoreTouch = false;
                } else {
                    return false;
                }
        }

        // After a down or move, the path is rebuilt, the view redrawn and the listener given the
        // normalized points of the channel.
        updateCurvePath();
        invalidate();

        if (curveListener != null) {
            curveListener.onCurveChanged(getNormalizedPoints(), channel);
        }

        return true;
    }

    /**
     * x maps from graphLeft to 0 and graphRight to 1, and y is flipped so graphBottom is 0 and
     * graphTop is 1. With graphLeft 40 and width 920, x 500 gives 0.5.
     */
    private PointF[] getNormalizedPoints() {
        float height = graphBottom - graphTop;
        float width = graphRight - graphLeft;
        PointF[] pointFs = new PointF[points.size()];
        for (int i = 0; i < points.size(); i++) {
            pointFs[i] = new PointF((points.get(i).x - graphLeft) / width,
                    (graphBottom - points.get(i).y) / height);
        }
        return pointFs;
    }

    /**
     * Each channel reuses its own Path object; any other channel value gets a fresh one. The
     * creator's path is copied into it after a reset, and a missing creator throws
     * NullPointerException with the message below.
     */
    public void updateCurvePath() {

        Path newPath = null;

        if (channel == 0) {
            newPath = rgbPath;
        } else if (channel == 1) {
            newPath = redPath;
        } else if (channel == 2) {
            newPath = greenPath;
        } else if (channel == 3) {
            newPath = bluePath;
        }

        curvePath = newPath;
        if (curvePath == null) {
            curvePath = new Path();
        }

        Objects.requireNonNull(pathCreator, "Call setToneCurvePathCreator() to set a NotNull creator.");

        curvePath.reset();
        curvePath.addPath(pathCreator.createPath(points, bounds));
    }

    /**
     * yForX is compared against graphTop and graphBottom in pixels during hit testing, and
     * createPath receives pixel points with the graph rectangle, so both work in view coordinates.
     */
    public abstract static class ToneCurvePathCreator {

        public abstract float yForX(float x);

        public abstract Path createPath(List<Point> points, Rect bounds);

    }

    /**
     * Colours apply now only once the view has been measured; otherwise onMeasure runs the stored
     * style later.
     */
    private void setChannelColors(int rgbColor, int topColor, int bottomColor) {
        pendingStyle = new PendingStyle(rgbColor, topColor, bottomColor);
        if (viewWidth > 0 && viewHeight > 0) {
            pendingStyle.run();
            pendingStyle = null;
        }
    }

    /**
     * @return id of channel 0-rgb 1-red 2-green 3-blue
     */
    public int getChannel() {
        return channel;
    }

    /**
     * Rebinds points to the current channel's list, and refills that same list in place with the
     * diagonal when it has fewer than two points.
     */
    static void ensureValidPoints(ToneCurveView toneCurveView) {

        toneCurveView.points = toneCurveView.getChannelPoints();

        if (!toneCurveView.isValidPointList(toneCurveView.points)) {
            toneCurveView.points.clear();
            toneCurveView.points.add(new Point(toneCurveView.graphLeft, toneCurveView.graphBottom));
            toneCurveView.points.add(new Point(toneCurveView.graphRight, toneCurveView.graphTop));
        }
    }

    /**
     * Returns the live list, not a copy; any channel value outside 0 to 3 gives null.
     */
    public List<Point> getChannelPoints() {

        if (channel == 0) {
            return rgbPoints;
        } else if (channel == 1) {
            return redPoints;
        } else if (channel == 2) {
            return greenPoints;
        } else if (channel == 3) {
            return bluePoints;
        }

        return null;
    }

    /**
     * For -1 the channel is stored but points and the selection stay as they were.
     */
    public void setChannel(int newChannel) {
        channel = newChannel;

        int style = channel;
        if (style == -1) {
            return;
        }

        if (style == 0) {
            // Each channel pairs a curve colour with the two ends of the side gradient bar.
            setChannelColors(Color.WHITE, 0xFFA9A6A6, 0xFF535555);
        } else if (style == 1) {
            setChannelColors(Color.RED, Color.RED, Color.CYAN);
        } else if (style == 2) {
            setChannelColors(Color.GREEN, Color.GREEN, Color.MAGENTA);
        } else if (style == 3) {
            setChannelColors(Color.BLUE, Color.BLUE, Color.YELLOW);
        }
    }
    /**
     * Only stores the normalized arrays; nothing is converted to pixels until applyCurves or a
     * size change.
     */
    public void setCurves(PointF[] rgb, PointF[] red, PointF[] green, PointF[] blue) {
        rgbCurve = rgb;
        redCurve = red;
        greenCurve = green;
        blueCurve = blue;
    }

    /**
     * Converts at once using the current graph geometry, then drops the pending object; it does
     * not rebuild the path or invalidate.
     */
    public void applyCurves(PointF[] rgb, PointF[] red, PointF[] green, PointF[] blue) {
        setCurves(rgb, red, green, blue);

        if (pendingCurves == null) {
            pendingCurves = new PendingCurves(rgbCurve, redCurve, greenCurve, blueCurve);
        } else {
            // An already pending conversion is reused by swapping its arrays before it runs.
            pendingCurves.replaceCurves(pendingCurves, rgbCurve, redCurve, greenCurve, blueCurve);
        }

        pendingCurves.run();
        pendingCurves = null;
    }

    /**
     * Holds its own array references, separate from the outer fields with the same names, so the
     * arrays captured at creation are the ones converted.
     */
    private class PendingCurves implements Runnable {

        private PointF[] rgbCurve;
        private PointF[] redCurve;
        private PointF[] greenCurve;
        private PointF[] blueCurve;

        PendingCurves(PointF[] rgb, PointF[] red, PointF[] green, PointF[] blue) {
            rgbCurve = rgb;
            redCurve = red;
            greenCurve = green;
            blueCurve = blue;
        }

        /**
         * Writes into the instance passed in rather than into this one.
         */
        void replaceCurves(PendingCurves pendingCurves, PointF[] rgb, PointF[] red, PointF[] green, PointF[] blue) {
            pendingCurves.rgbCurve = rgb;
            pendingCurves.redCurve = red;
            pendingCurves.greenCurve = green;
            pendingCurves.blueCurve = blue;
        }

        @Override
        public void run() {
            // Each run builds new lists, so the old lists are dropped and points has to be fetched
            // again from the new channel list.
            rgbPoints = toPoints(ToneCurveView.this, rgbCurve);
            redPoints = toPoints(ToneCurveView.this, redCurve);
            greenPoints = toPoints(ToneCurveView.this, greenCurve);
            bluePoints = toPoints(ToneCurveView.this, blueCurve);
            points = getChannelPoints();
        }
    }

    private class PendingStyle implements Runnable {
        private int rgbColor;
        private int topColor;
        private int bottomColor;

        PendingStyle(int rgbColor, int topColor, int bottomColor) {
            this.rgbColor = rgbColor;
            this.topColor = topColor;
            this.bottomColor = bottomColor;
        }

        @Override
        public void run() {

            curvePaint.setColor(rgbColor);

            // gradientTop ends up 16dp above graphBottom, and gradientBottom equals graphTop
            // because it uses the same integer 0.7 × height offset as onMeasure. With bottom 960,
            // 16dp = 32 and top 260, the bar runs from y 928 up to 260.
            gradientTop = graphBottom - dpToPx(16);
            gradientBottom = gradientTop + dpToPx(16);

            double viewHeight = ToneCurveView.this.viewHeight;
            gradientBottom = gradientBottom - (int) (viewHeight * 0.7);

            // bottomColor starts at the lower end and topColor at graph top; CLAMP holds the end
            // colours past the line.
            LinearGradient gradient = new LinearGradient(graphLeft, gradientTop,
                    graphLeft, gradientBottom, bottomColor, topColor, Shader.TileMode.CLAMP);

            gradientPaint.setShader(gradient);

            pointHolePaint.setColor(rgbColor);
            pointPaint.setColor(rgbColor);
            // The remembered selection must be restored before ensureValidPoints rebinds points to
            // this channel.
            selectedIndex = selectedIndexes[channel];
            ensureValidPoints(ToneCurveView.this);

            if (editableListener != null) {
                editableListener.onEditableChanged(isMiddlePointSelected());
            }
        }
    }

    /**
     * A curve needs at least its two end points.
     */
    private boolean isValidPointList(List<Point> p) {
        return (p != null && p.size() >= 2);
    }

    /**
     * End points are excluded, so only interior points count as editable; removeSelectedPoint uses
     * the same test.
     */
    public boolean isMiddlePointSelected() {
        return (points != null && selectedIndex > 0
                && selectedIndex < points.size() - 1);
    }

    public void setEditableListener(EditableChangeListener listener) {
        editableListener = listener;
    }

    public void setCurveListener(CurveChangeListener listener) {
        curveListener = listener;
    }

    public void setTouchEndListener(TouchEndListener listener) {
        touchEndListener = listener;
    }

    public interface EditableChangeListener {
        void onEditableChanged(boolean isEditable);
    }

    public interface CurveChangeListener {
        void onCurveChanged(PointF[] points, int channel);
    }

    public interface TouchEndListener {
        void onTouchEnd();
    }

    /**
     * Only an interior point can be removed. The path is rebuilt and the listener told even when
     * nothing was removed.
     */
    public void removeSelectedPoint() {
        if (points != null && selectedIndex > 0 && selectedIndex < points.size() - 1) {
            points.remove(selectedIndex);
            selectedIndex = -1;
            if (editableListener != null) {
                editableListener.onEditableChanged(isMiddlePointSelected());
            }
        }
        updateCurvePath();
        invalidate();
        if (curveListener != null) {
            curveListener.onCurveChanged(getNormalizedPoints(), channel);
        }
    }

    /**
     * Inverse of getNormalizedPoints, truncating to int. With width 920 and graphLeft 40, x 0.5
     * gives 500. Null or fewer than two points gives the diagonal.
     */
    static List toPoints(ToneCurveView view, PointF[] pointFs) {
        float height = view.graphBottom - view.graphTop;
        float width = view.graphRight - view.graphLeft;
        List<Point> l = new ArrayList<>();
        if (pointFs != null && pointFs.length >= 2) {
            for (int i = 0; i < pointFs.length; i++) {
                l.add(new Point((int) (pointFs[i].x * width + view.graphLeft),
                        (int) (view.graphBottom - pointFs[i].y * height)));
            }
        } else {
            l.add(new Point(view.graphLeft, view.graphBottom));
            l.add(new Point(view.graphRight, view.graphTop));
        }
        return l;
    }

    /**
     * The result is truncated, so 5dp at density 2.625 gives 13.125, which becomes 13.
     */
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Both bounds are inclusive. min is tested first, so if min exceeds max, values below min
     * return min and all others return max.
     */
    private int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }
}
