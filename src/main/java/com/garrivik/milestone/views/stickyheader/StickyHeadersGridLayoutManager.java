/*
 * Pins a copy of the nearest header row at or above the first laid-out row over the top of the
 * grid, as one extra child view. Layout passes, scrolls and visible-position queries first detach
 * that copy so the base GridLayoutManager sees only real rows, then reattach it. After a full
 * layout or a non-zero scroll, updateStickyHeader finds the header and reuses or binds its view.
 * It then places the view at the top padding, pushed up once the next header's top comes within
 * its height. The adapter, pinned view and pinned position are shared state, and an adapter change
 * resets the position.
 */
package com.garrivik.milestone.views.stickyheader;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical grid that pins the last header row above the first visible row to the top of the
 * list. The next header pushes the pinned one up as it arrives. Header rows are the positions the
 * adapter's {@link StickyHeaderItem#isFilterPosition} names.
 */
public class StickyHeadersGridLayoutManager<T extends RecyclerView.Adapter<?> & StickyHeaderItem> extends GridLayoutManager {

    /**
     * Null unless the current adapter implements StickyHeaderItem, and header lookup is skipped
     * while it is null.
     */
    private T adapter;
    private View stickyHeader;
    /**
     * Adapter position bound into stickyHeader, or NO_POSITION when none; a mismatch with the
     * newly found header forces a rebind.
     */
    private int stickyHeaderPosition = RecyclerView.NO_POSITION;

    public StickyHeadersGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        setAdapter(view.getAdapter());
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        setAdapter(newAdapter);
    }

    @SuppressWarnings("unchecked")
    private void setAdapter(RecyclerView.Adapter<?> newAdapter) {
        // An adapter without the interface turns pinning off, and resetting the position makes any
        // existing pinned view rebind on the next update.
        adapter = newAdapter instanceof StickyHeaderItem ? (T) newAdapter : null;
        stickyHeaderPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Keeps the pinned copy out of the base class's child walk, so it is not laid out as an
        // ordinary row.
        detachStickyHeader();
        super.onLayoutChildren(recycler, state);
        attachStickyHeader();
        // Pre-layout serves predictive animations, so the pinned copy is placed only on the real
        // pass.
        if (!state.isPreLayout()) {
            updateStickyHeader(recycler, true);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachStickyHeader();
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        attachStickyHeader();
        // A zero scroll moved no rows, so the pinned copy can keep its place.
        if (scrolled != 0) {
            updateStickyHeader(recycler, false);
        }
        return scrolled;
    }

    @Override
    public int findFirstVisibleItemPosition() {
        // Detaching keeps the pinned copy from being counted among the visible rows.
        detachStickyHeader();
        int position = super.findFirstVisibleItemPosition();
        attachStickyHeader();
        return position;
    }

    @Override
    public int findLastVisibleItemPosition() {
        detachStickyHeader();
        int position = super.findLastVisibleItemPosition();
        attachStickyHeader();
        return position;
    }

    private void detachStickyHeader() {
        if (stickyHeader != null) {
            detachView(stickyHeader);
        }
    }

    private void attachStickyHeader() {
        if (stickyHeader != null) {
            attachView(stickyHeader);
        }
    }

    private void updateStickyHeader(RecyclerView.Recycler recycler, boolean layout) {
        // With the copy detached, getChildAt and getChildCount see only real rows.
        detachStickyHeader();
        int headerPosition = RecyclerView.NO_POSITION;
        View firstChild = null;
        int nextHeaderTop = Integer.MAX_VALUE;
        if (adapter != null && getChildCount() > 0) {
            firstChild = getChildAt(0);
            int first = getPosition(firstChild);
            // Walks back from the first row, so a first row at 7 with headers at 0 and 5 gives 5;
            // with no header it stays NO_POSITION.
            for (int position = first; position >= 0; position--) {
                if (adapter.isFilterPosition(position)) {
                    headerPosition = position;
                    break;
                }
            }
            // Takes the top of the first laid-out header after the pinned one; Integer.MAX_VALUE
            // when none is in view, so nothing pushes.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int position = getPosition(child);
                if (position > headerPosition && adapter.isFilterPosition(position)) {
                    nextHeaderTop = getDecoratedTop(child);
                    break;
                }
            }
        }
        attachStickyHeader();
        // A header row that still sits fully in view needs no pinned copy.
        boolean headerInView = firstChild != null && getPosition(firstChild) == headerPosition
                && getDecoratedTop(firstChild) >= getPaddingTop();
        if (headerPosition == RecyclerView.NO_POSITION || headerInView) {
            scrapStickyHeader(recycler);
            return;
        }
        if (stickyHeader == null || stickyHeaderPosition != headerPosition) {
            scrapStickyHeader(recycler);
            stickyHeader = recycler.getViewForPosition(headerPosition);
            stickyHeaderPosition = headerPosition;
            addView(stickyHeader);
            measureChildWithMargins(stickyHeader, 0, 0);
            // Ignored views are left alone by the recycler during ordinary layout and scrolling.
            ignoreView(stickyHeader);
            if (adapter instanceof StickyHeaderItem.StickyHeaderFilter) {
                ((StickyHeaderItem.StickyHeaderFilter) adapter).onStickyHeaderShown(stickyHeader);
            }
        } else if (layout) {
            // Only a full layout remeasures a reused copy; scrolls keep its last measure.
            measureChildWithMargins(stickyHeader, 0, 0);
        }
        int height = getDecoratedMeasuredHeight(stickyHeader);
        // With padding 0 and height 40, a next header at top 25 gives -15 so the copy slides up,
        // while one at 300 leaves it at 0.
        int top = Math.min(getPaddingTop(), nextHeaderTop - height);
        layoutDecoratedWithMargins(stickyHeader, getPaddingLeft(), top,
                getPaddingLeft() + getDecoratedMeasuredWidth(stickyHeader), top + height);
    }

    private void scrapStickyHeader(RecyclerView.Recycler recycler) {
        if (stickyHeader == null) {
            return;
        }
        View header = stickyHeader;
        stickyHeader = null;
        stickyHeaderPosition = RecyclerView.NO_POSITION;
        if (adapter instanceof StickyHeaderItem.StickyHeaderFilter) {
            ((StickyHeaderItem.StickyHeaderFilter) adapter).onStickyHeaderHidden(header);
        }
        // Undoes ignoreView before the view is removed and handed back to the recycler.
        stopIgnoringView(header);
        removeView(header);
        if (recycler != null) {
            recycler.recycleView(header);
        }
    }
}
