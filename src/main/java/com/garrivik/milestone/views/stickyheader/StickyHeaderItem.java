package com.garrivik.milestone.views.stickyheader;

import android.view.View;

/**
 * Implemented by an adapter whose rows at some positions stay pinned to the top of the list while
 * the rows below them scroll.
 */
public interface StickyHeaderItem {

    boolean isFilterPosition(int position);

    /**
     * Told when the pinned copy of a header row appears and goes away.
     */
    interface StickyHeaderFilter {

        void onStickyHeaderShown(View stickyHeader);

        void onStickyHeaderHidden(View stickyHeader);
    }
}
