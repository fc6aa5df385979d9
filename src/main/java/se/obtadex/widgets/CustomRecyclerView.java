/*
 * A RecyclerView that trades places with a separate empty view. An adapter data observer calls
 * updateEmptyView on data changes. That method shows the empty view and hides the list when the
 * adapter has no items, and does the reverse otherwise. setForcedVisibility can pin the list's own
 * visibility, and while any force is set, updateEmptyView leaves both views alone. setEmptyView
 * only stores the view. Visibility follows at the next notification, setAdapter call or
 * setForcedVisibility(FORCE_NONE).
 */
package se.obtadex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

    /**
     * Null until setEmptyView runs; while it is null, updateEmptyView returns without touching
     * either view.
     */
    private View mEmptyView;
    /**
     * Holds one of the ForcedVisibility values; only FORCE_NONE lets the item count drive
     * visibility.
     */
    private int mForceVisibility = ForcedVisibility.FORCE_NONE;

    /**
     * Full-change, insert and remove notifications re-check emptiness. setAdapter moves this
     * observer from the old adapter to the new one.
     */
    private AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    private void updateEmptyView() {
        if (mEmptyView == null || getAdapter() == null) {
            return;
        }

        boolean empty = getAdapter().getItemCount() == 0;

        // Under a force, neither view changes here, so the empty view keeps whatever visibility it
        // last had.
        if (mForceVisibility == ForcedVisibility.FORCE_NONE) {
            mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            setVisibility(empty ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered before super.setAdapter replaces getAdapter(), because
        // after that call it can no longer be reached.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(mDataObserver);
        }

        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }

        super.setAdapter(adapter);

        // Re-checks at once, so the views match the new adapter's count without waiting for a data
        // notification.
        updateEmptyView();
    }

    public void setForcedVisibility(int visibility) {

        mForceVisibility = visibility;

        // FORCE_VISIBLE and FORCE_GONE equal View.VISIBLE and View.GONE, so the list is shown or
        // hidden directly. Any other value calls updateEmptyView, which acts only when the stored
        // value is FORCE_NONE. For example, View.INVISIBLE changes nothing.
        if (visibility == ForcedVisibility.FORCE_VISIBLE) {
            setVisibility(View.VISIBLE);
        } else if (visibility == ForcedVisibility.FORCE_GONE) {
            setVisibility(View.GONE);
        } else {
            updateEmptyView();
        }

    }

    public static class ForcedVisibility {

        /**
         * -1 differs from every View visibility constant, so "no force" can't collide with a
         * forced state.
         */
        public static final int FORCE_NONE = -1;
        public static final int FORCE_VISIBLE = View.VISIBLE;
        public static final int FORCE_GONE = View.GONE;
    }
}
