/*
 * Reserves room above the first adapter item and paints a given header view there, so the header
 * scrolls with that item. getItemOffsets measures the header during layout, and onDraw reuses that
 * measured height to place and draw it.
 */
package se.obtadex.screens.devices.details;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DeviceDetailsHeaderDecoration extends RecyclerView.ItemDecoration {

    private View mHeaderView;

    public DeviceDetailsHeaderDecoration(View headerView) {
        mHeaderView = headerView;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);

        mHeaderView.layout(parent.getLeft(), 0, parent.getRight(), mHeaderView.getMeasuredHeight());

        for (int index = 0; index < parent.getChildCount(); index++) {
            View child = parent.getChildAt(index);
            // Only a visible first item gets the header; once that item leaves the attached
            // children, nothing is drawn.
            if (parent.getChildAdapterPosition(child) == 0) {
                canvas.save();

                final int height = mHeaderView.getMeasuredHeight();
                // With a 120 px header and the item top at 120, the header draws at 0; scrolled by
                // 50 px, it draws at -50, partly off screen.
                final int top = child.getTop() - height;

                canvas.translate(0, top);

                mHeaderView.draw(canvas);

                canvas.restore();
                break;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int adapterPosition = parent.getChildAdapterPosition(view);
        if (adapterPosition == 0) {
            // AT_MOST lets the header size itself up to the list's measured size.
            mHeaderView.measure(View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.AT_MOST));

            outRect.set(0, mHeaderView.getMeasuredHeight(), 0, 0);
        } else {
            outRect.setEmpty();
        }
    }
}
