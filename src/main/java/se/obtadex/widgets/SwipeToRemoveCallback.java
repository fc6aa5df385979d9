/*
 * Extends ItemTouchHelper's simple callback with dragging off and swipes allowed both ways.
 * getSwipeDirs narrows swiping to rows whose data binding is a ListItemMessageBinding. onChildDraw
 * paints a red strip over the area a row uncovers as it moves. What happens on a swipe (onSwiped)
 * is left to the subclass.
 */
package se.obtadex.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import se.obtadex.databinding.ListItemMessageBinding;

/**
 * Lets message rows be swiped away left or right, over a red background; other rows, such as the
 * headers, can't be swiped. The subclass decides what a swipe removes.
 */
public abstract class SwipeToRemoveCallback extends ItemTouchHelper.SimpleCallback {
    private final Paint background = new Paint();

    public SwipeToRemoveCallback(Context context) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        background.setColor(0xFFD32F2F);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Never reports a move, so rows cannot be reordered.
        return false;
    }

    @Override
    public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Rows with no data binding give null here, so they cannot be swiped either.
        if (!(DataBindingUtil.getBinding(viewHolder.itemView) instanceof ListItemMessageBinding)) {
            return 0;
        }
        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View item = viewHolder.itemView;
        // Swiping right by 120 px fills from the left edge to left + 120. Swiping left (dX = -120)
        // fills from right - 120 to the right edge. A dX of 0 draws nothing.
        if (dX > 0) {
            c.drawRect(item.getLeft(), item.getTop(), item.getLeft() + dX, item.getBottom(), background);
        } else if (dX < 0) {
            c.drawRect(item.getRight() + dX, item.getTop(), item.getRight(), item.getBottom(), background);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
