/*
 * Reserves space in getItemOffsets and paints in onDraw by the same rules. A row gets a divider
 * after it unless it is the last adapter item and showLastDivider is off. Adapter position 0 gets
 * one before it only when showFirstDivider is on. Both methods take the thickness from size(),
 * measured along the list direction.
 */
package se.obtadex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider between the rows of a list laid out in the given orientation,
 * and, when asked, before the first row and after the last.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mOrientation;
    private final boolean mShowFirstDivider;
    private final boolean mShowLastDivider;

    public DividerItemDecoration(Context context, int orientation, boolean showFirstDivider, boolean showLastDivider) {
        // Reads the theme's android:listDivider and recycles the TypedArray right away. A theme
        // without that attribute leaves mDivider null, which turns the whole decoration off.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
        mShowFirstDivider = showFirstDivider;
        mShowLastDivider = showLastDivider;
    }

    private int size() {
        if (mDivider == null) {
            return 0;
        }
        int size = mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        // A drawable with no intrinsic size, such as a plain color, reports -1, so the size is
        // raised to 1 pixel. A 2-pixel-high divider in a vertical list gives 2.
        return Math.max(size, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed report NO_POSITION and get no extra space.
        if (mDivider == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean last = position == state.getItemCount() - 1;
        int before = position == 0 && mShowFirstDivider ? size() : 0;
        // With 3 items and neither flag set, position 0 gets (0, size), position 1 gets (0, size),
        // and position 2 is last and gets (0, 0).
        int after = !last || mShowLastDivider ? size() : 0;
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int size = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            boolean last = position == state.getItemCount() - 1;
            if (position == 0 && mShowFirstDivider) {
                // The negative offset puts the first divider in the band that getItemOffsets
                // reserved above or left of the row, since child bounds exclude decoration
                // offsets.
                draw(c, child, -size, size);
            }
            if (!last || mShowLastDivider) {
                draw(c, child, mOrientation == LinearLayoutManager.VERTICAL ? child.getHeight() : child.getWidth(), size);
            }
        }
    }

    private void draw(Canvas c, View child, int offset, int size) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            int top = child.getTop() + offset;
            mDivider.setBounds(child.getLeft(), top, child.getRight(), top + size);
        } else {
            int left = child.getLeft() + offset;
            mDivider.setBounds(left, child.getTop(), left + size, child.getBottom());
        }
        mDivider.draw(c);
    }
}
