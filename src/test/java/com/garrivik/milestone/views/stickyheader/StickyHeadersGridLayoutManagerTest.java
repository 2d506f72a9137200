/*
 * Checks that a one-column StickyHeadersGridLayoutManager pins a copy of the current section's
 * header at the top once that header's own row scrolls off. The nested adapter marks every
 * twentieth row as a header and records the view the manager reports as pinned, or null once it is
 * hidden. After each scroll the test lays the list out again, then reads the recorded view's text
 * and position.
 */
package com.garrivik.milestone.views.stickyheader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Once its header row scrolls away, a section's header is pinned at the top of the list until the
 * next section's header arrives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickyHeadersGridLayoutManagerTest {

    /**
     * Serves as the items, as the source of header positions and as the listener for pinned
     * headers, all in one object, so one field can hold what the manager last reported.
     */
    static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements StickyHeaderItem, StickyHeaderItem.StickyHeaderFilter {
        /**
         * Holds the pinned view from the latest shown callback, or null when none is pinned or the
         * last one was hidden.
         */
        View shown;

        @Override
        public boolean isFilterPosition(int position) {
            // Of the 60 rows, 0, 20 and 40 are headers, so the list has three sections of twenty
            // rows.
            return position % 20 == 0;
        }

        @Override
        public void onStickyHeaderShown(View stickyHeader) {
            shown = stickyHeader;
        }

        @Override
        public void onStickyHeaderHidden(View stickyHeader) {
            shown = null;
        }

        /**
         * Every row is 100 pixels tall and as wide as the list, so a scroll offset divided by 100
         * gives the row at the top.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // ViewHolder is abstract, so an empty anonymous subclass is enough to hold the view.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(position));
        }

        @Override
        public int getItemCount() {
            return 60;
        }
    }

    /**
     * The list is not attached to a window, so the test measures and lays it out itself, always at
     * 300 by 1000 pixels, which shows ten rows at a time.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 1000);
    }

    @Test
    public void headerOfTheFirstVisibleSectionIsPinned() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new StickyHeadersGridLayoutManager<Adapter>(context, 1));
        Adapter adapter = new Adapter();
        list.setAdapter(adapter);
        layout(list);
        // Row 0 is on screen, so the header needs no pinned copy yet.
        assertNull(adapter.shown);

        // At an offset of 550, rows 5 to 15 show. Header row 0 is off screen, and the next header,
        // row 20 at 2000, is still below, so section 0's header is pinned at top 0.
        list.scrollBy(0, 550);
        layout(list);
        assertEquals("0", ((TextView) adapter.shown).getText().toString());
        assertEquals(0, adapter.shown.getTop());

        // The total offset is now 2100, so row 21 sits exactly at the top and header row 20 has
        // just scrolled off above it.
        list.scrollBy(0, 1550);
        layout(list);
        assertEquals("20", ((TextView) adapter.shown).getText().toString());
        // The pinned copy is not counted as a visible row.
        assertEquals(21, ((StickyHeadersGridLayoutManager<?>) list.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
