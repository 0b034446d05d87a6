/*
 * Draws the divider drawable from the context theme after each visible child of a RecyclerView:
 * below each child in a vertical list, or to its right in a horizontal list. It also reserves a
 * matching gap through getItemOffsets. The orientation must be HORIZONTAL_LIST or VERTICAL_LIST,
 * and it picks both the drawing path and the offset shape.
 */
package mask.layer.kali.ari.com.api;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * The array holds a single attribute, so the drawable is read at index 0.
	 */
	private static final int[] ATTRS = new int[] { android.R.attr.listDivider
	};

	public static final int HORIZONTAL_LIST = 0;

	public static final int VERTICAL_LIST = 1;
	private Drawable mDivider;
	private int mOrientation;

	@SuppressWarnings("deprecation")
	public DividerItemDecoration(Context context, int orientation) {
		final TypedArray a = context.obtainStyledAttributes(ATTRS);
		mDivider = a.getDrawable(0);
		// The TypedArray must be recycled once the drawable has been read from it.
		a.recycle();

		setOrientation(orientation);
	}

	public void setOrientation(int orientation) {
		// Any value other than 0 or 1 is rejected, so later code only has to handle these two
		// cases.
		if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
			throw new IllegalArgumentException("invalid orientation");
		}
		mOrientation = orientation;
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == VERTICAL_LIST) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}

	}

	public void drawVertical(Canvas c, RecyclerView parent) {
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Each divider starts just past the child's bottom margin and is as tall as the
			// drawable's intrinsic height.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + mDivider.getIntrinsicHeight();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}

	public void drawHorizontal(Canvas c, RecyclerView parent) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int left = child.getRight() + params.rightMargin;
			final int right = left + mDivider.getIntrinsicWidth();
			mDivider.setBounds(left, top, right, bottom);
			// Horizontal dividers are tinted white with SRC_ATOP on every draw. Vertical dividers
			// keep the theme colour.
			mDivider.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == VERTICAL_LIST) {
			// The offset equals the divider's size, so each drawn divider falls inside the gap
			// reserved for it. The gap is reserved after every item, including the last one.
			outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
		}
	}
}
