/*
 * Keeps an optional empty view and the list itself in opposite visibility. The pair is recomputed
 * when the adapter is replaced, when the empty view is set, and when the adapter reports a full
 * change, an insertion or a removal. setAdapter moves the one shared observer from the old adapter
 * to the new one. setEmptyView and setAdapter may be called in either order, because each one
 * recomputes once both are present.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that shows its empty view instead of itself while its adapter holds no items.
 */
public class RecycleEmptyErrorView extends RecyclerView {

    private View emptyView;

    /**
     * Only full changes, inserts and removals are handled here, since item-change and move events
     * never alter the item count.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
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

    public RecycleEmptyErrorView(Context context) {
        super(context);
    }

    public RecycleEmptyErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleEmptyErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is detached first so the shared observer is never registered on two
        // adapters at once, which would let a replaced adapter still toggle visibility.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        // With no empty view or no adapter nothing is toggled, so setting a null adapter leaves
        // the last visibility in place.
        if (emptyView == null || getAdapter() == null) {
            return;
        }
        // For example, with 0 items the empty view shows and the list hides; after one insert the
        // count is 1 and the two swap.
        boolean empty = getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
