// Stand-in for the BubbleSeekBar library's slider: a plain drawn track and thumb with a float
// progress in [min, max], set up through getConfigBuilder(). setProgress reports with
// fromUser=false; a touch drag reports with fromUser=true, and on release getProgressOnActionUp,
// then getProgressOnFinally.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {
    private float min = 0, max = 100, progress = 0;
    private OnProgressChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius = 8 * getResources().getDisplayMetrics().density;

    /**
     * Unlike the library, which reads its bsb_ attributes such as min, max, progress and colours
     * from XML, this constructor ignores the AttributeSet beyond passing it to View, so only
     * getConfigBuilder sets the range.
     */
    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /** Collects min, max and progress; build() applies them to the bar without reporting. */
    public class ConfigBuilder {
        private float min = BubbleSeekBar.this.min, max = BubbleSeekBar.this.max, progress = BubbleSeekBar.this.progress;

        public ConfigBuilder min(float min) {
            this.min = min;
            return this;
        }

        public ConfigBuilder max(float max) {
            this.max = max;
            return this;
        }

        public ConfigBuilder progress(float progress) {
            this.progress = progress;
            return this;
        }

        public void build() {
            BubbleSeekBar.this.min = min;
            BubbleSeekBar.this.max = Math.max(min, max);
            BubbleSeekBar.this.progress = clamp(progress);
            invalidate();
        }
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        change(progress, false);
        if (listener != null) {
            listener.getProgressOnFinally(this, Math.round(this.progress), this.progress, false);
        }
    }

    private void change(float value, boolean fromUser) {
        progress = clamp(value);
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, Math.round(progress), progress, fromUser);
        }
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingRight() - thumbRadius - trackStart());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = min + (event.getX() - trackStart()) / trackWidth() * (max - min);
        switch (event.getActionMasked()) {
            // The stub seeks to any touched point of the track at once; the library, unless
            // touch-to-seek is enabled, starts a drag only when the thumb itself is touched.
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                change(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (clamp(value) != progress) {
                    change(value, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (clamp(value) != progress) {
                    change(value, true);
                }
                if (listener != null) {
                    listener.getProgressOnActionUp(this, Math.round(progress), progress);
                }
                // fall through: a drag ends either way
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.getProgressOnFinally(this, Math.round(progress), progress, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Only a track and thumb in fixed colours are drawn; the library also shows its bubble with
     * the current value while dragging.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = trackStart() + (max > min ? (progress - min) / (max - min) : 0) * trackWidth();
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(trackStart(), y, trackStart() + trackWidth(), y, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawLine(trackStart(), y, x, y, paint);
        canvas.drawCircle(x, y, thumbRadius, paint);
    }
}
