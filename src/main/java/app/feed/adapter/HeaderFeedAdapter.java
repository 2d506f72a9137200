/*
 * Keeps a post feed whose list starts with up to three synthetic rows ahead of the real posts: a
 * header when a header view is given, a sticky row when the memory cache reports bots, and an
 * ask-bot row. Each is held as a blank Post, and every rebuild skips all three under the MICROAPPS
 * appearance type. Each list callback clears the shared post list, rebuilds the leading rows
 * through updateStickyItem, updateHeaderItem and addAskBotItem, and appends the incoming posts. It
 * then shifts the caller's index by the number of leading rows before notifying. The inherited
 * selected position marks the ask-bot row and is -1 when none is shown.
 */
package app.feed.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.StickyPayLoad;
import com.garrivik.milestone.utils.ObjectHelper;

import app.feed2.PostFeedAdapter;
import app.postcard.holders.PrimaryPostCardHolder;
import app.prefs.AppSettings;
import app.theme.ThemeColors;

import kotlin.text.StringsKt;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HeaderFeedAdapter extends PostFeedAdapter {
    /**
     * Optional view shown as the first row; when null, no header row is inserted and isHeaderItem
     * returns false for every position.
     */
    @Nullable
    private final View headerView;
    /**
     * Set by updateHeaderItem to whether it actually inserted a header placeholder, and read to
     * offset caller positions.
     */
    private boolean hasHeaderItem;
    private boolean hasStickyItem;
    @Nullable
    private PrimaryPostCardHolder askBotHolder;
    private int stickyPosition;

    /**
     * Order matters: updateStickyItem inserts at index 0 first, so the header inserted next at
     * index 0 pushes the sticky row to index 1, and addAskBotItem appends after both.
     */
    public HeaderFeedAdapter(@NotNull List<Post> postList, @Nullable View headerView, boolean compactMode, @NotNull CyroToUtilsMemoryCache cyroToUtilsMemoryCache, @NotNull Context context, @NotNull ThemeColors appTheme) {
        super(postList, compactMode, cyroToUtilsMemoryCache, context, appTheme);
        this.headerView = headerView;
        stickyPosition = -1;
        updateStickyItem();
        updateHeaderItem();
        addAskBotItem();
    }


    @Override
    public void onPostsInserted(@NotNull List<Post> postList, int index) {
        // Size is taken before clearing so the notified count is the net growth, e.g. 3 leading
        // rows plus 10 posts before and 3 plus 12 after gives 2 inserted rows.
        final int before = getPosts().size();
        getPosts().clear();
        updateStickyItem();
        updateHeaderItem();
        int targetIndex = index;
        // Tests the pending flag left by the previous build, then addAskBotItem recomputes it;
        // with header, sticky and ask-bot rows present, index 4 becomes 7.
        if (isPendingUpdate()) {
            addAskBotItem();
            targetIndex++;
        }
        if (hasHeaderItem) targetIndex++;
        if (hasStickyItem) targetIndex++;
        getPosts().addAll(postList);
        notifyItemRangeInserted(targetIndex, ObjectHelper.getSize(getPosts()) - before);
    }

    @Override
    public boolean isSpacerItem(int position) {
        if (ObjectHelper.isSame(AppSettings.getAppearanceType(), "MICROAPPS")) {
            return false;
        }
        return headerView != null ? position == 1 && hasStickyEnabled() : position == 0 && hasStickyEnabled();
    }

    @Override
    public boolean isHeaderItem(int position) {
        if (ObjectHelper.isSame(AppSettings.getAppearanceType(), "MICROAPPS")) {
            return false;
        }
        if (headerView != null) {
            return position == 0;
        }
        return false;
    }


    @Override
    public void onPostChanged(@NotNull List<Post> postList, int index) {
        // Same rebuild as onPostsInserted, but only the single row at the shifted index is
        // reported as changed.
        getPosts().clear();
        updateStickyItem();
        updateHeaderItem();
        int targetIndex = index;
        if (isPendingUpdate()) {
            addAskBotItem();
            targetIndex++;
        }
        getPosts().addAll(postList);
        if (hasHeaderItem) targetIndex++;
        if (hasStickyItem) targetIndex++;
        notifyItemChanged(targetIndex);
    }

    @Override
    public void onPostsMoved(@NotNull List<Post> postList, int oldPosition, int newPosition) {
        getPosts().clear();
        updateStickyItem();
        updateHeaderItem();
        int targetOldIndex = oldPosition;
        int targetNewIndex = newPosition;
        // Both ends of the move get the same offset, so a move from 0 to 2 behind header, sticky
        // and ask-bot rows is reported as a removal at 3 and an insertion at 5.
        if (isPendingUpdate()) {
            addAskBotItem();
            targetOldIndex++;
            targetNewIndex++;
        }
        getPosts().addAll(postList);
        if (hasHeaderItem) {
            targetOldIndex++;
            targetNewIndex++;
        }
        if (hasStickyItem) {
            targetOldIndex++;
            targetNewIndex++;
        }
        notifyItemRemoved(targetOldIndex);
        notifyItemInserted(targetNewIndex);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public synchronized void onPostsReplaced(@NotNull List<Post> postList) {
        final int before = getPosts().size();
        getPosts().clear();
        updateStickyItem();
        updateHeaderItem();
        int startInserted = 0;
        if (hasHeaderItem) startInserted += 1;
        if (hasStickyItem) startInserted += 1;
        if (isPendingUpdate()) {
            addAskBotItem();
            startInserted += 1;
        }

        getPosts().addAll(postList);

        // Range insertion is used only when the old list held nothing beyond the leading rows,
        // e.g. before is 3 with all three rows present, so postList.size() rows are inserted at 3;
        // any other prior content triggers a full refresh.
        if (before <= startInserted) {
            notifyItemRangeInserted(startInserted, postList.size());
        } else {
            notifyDataSetChanged();
        }
    }

    public final void updateStickyItem() {
        // The flag is first set from the cache and then cleared under MICROAPPS, so it matches
        // whether a placeholder row was really inserted.
        hasStickyItem = hasStickyEnabled();
        if (hasStickyItem && !ObjectHelper.isSame(AppSettings.getAppearanceType(), "MICROAPPS")) {
            // empty post standing in for a non-post row
            getPosts().add(0, new Post());
        } else {
            hasStickyItem = false;
        }
    }

    public final void updateHeaderItem() {
        hasHeaderItem = headerView != null;
        // Inserted at index 0 after the sticky row, so the header ends up first.
        if (hasHeaderItem && !ObjectHelper.isSame(AppSettings.getAppearanceType(), "MICROAPPS")) {
            getPosts().add(0, new Post());
        } else {
            hasHeaderItem = false;
        }
    }

    public final void addAskBotItem() {
        // The pending flag doubles as the ask-bot row's presence; addAskBotItem sets it true for
        // every appearance type except MICROAPPS.
        setPendingUpdate(!ObjectHelper.isSame(AppSettings.getAppearanceType(), "MICROAPPS"));
        if (isPendingUpdate()) {
            // Records the row's index before appending, which equals the number of leading rows
            // already in the list, e.g. 2 with header and sticky.
            setSelectedPosition(getPosts().size());
            getPosts().add(new Post());
        }
    }

    public final void insertStickyPost() {
        // Runs only when no ask-bot row is tracked; the new row goes right after the header and
        // sticky rows and shifts every later post down by one.
        if (getSelectedPosition() == -1) {
            setSelectedPosition(0);
            if (hasHeaderItem) setSelectedPosition(getSelectedPosition() + 1);
            if (hasStickyItem) setSelectedPosition(getSelectedPosition() + 1);
            setPendingUpdate(true);
            getPosts().add(getSelectedPosition(), new Post());
        }
    }

    @Override
    public void onPayloadUpdate(int position, @NotNull Object payload) {
        // Positions at or past the list size are dropped without notifying.
        if (ObjectHelper.getSize(getPosts()) <= position) return;
        if (payload instanceof StickyPayLoad) {
            // Sticky payloads target the ask-bot row directly, so no offset is applied.
            notifyItemChanged(getSelectedPosition(), payload);
        } else {
            int pos = position;
            // Other payloads are shifted past the header, sticky and ask-bot rows that are present.
            if (hasHeaderItem) pos++;
            if (hasStickyItem) pos++;
            if (isPendingUpdate()) pos++;
            notifyItemChanged(pos, payload);
        }
    }

    @Override
    public synchronized void onStringUpdate(int position, @NotNull String pString) {
        Logger.debugChunked("OnBindViewHolder", "BeforeeditmPostList");
        // This case-insensitive signal removes the ask-bot row rather than a post and ignores the
        // position argument. The flag and selected position are reset so later offsets skip that
        // row.
        if (StringsKt.equals("PAYLOAD_STICKY_FEEDS_CONTAINER_REMOVED", pString, true)) {
            if (getSelectedPosition() != -1) {
                getPosts().remove(getSelectedPosition());
                notifyItemRemoved(getSelectedPosition());
                notifyItemRangeChanged(getSelectedPosition(), getItemCount());
                setPendingUpdate(false);
                setSelectedPosition(-1);
            }
            return;
        }
        // offset by the items placed before the posts
        var targetPosition = position;
        if (hasHeaderItem) targetPosition++;
        if (hasStickyItem) targetPosition++;
        if (isPendingUpdate()) targetPosition++;
        // The bound check runs after offsetting, so it is made against the full list including the
        // leading rows.
        if (ObjectHelper.getSize(getPosts()) <= targetPosition) return;
        if (StringsKt.equals("REMOVE", pString, true)) {
            getPosts().remove(targetPosition);
            notifyItemRemoved(targetPosition);
            notifyItemRangeChanged(targetPosition, getItemCount());
        } else {
            notifyItemChanged(targetPosition, pString);
        }
        Logger.debugChunked("OnBindViewHolder", "AftereditmPostList");
    }

    @Override
    public boolean hasFooter() {
        return false;
    }

    @Override
    public boolean isAskBotItem(int position) {
        // With no ask-bot row the selected position is -1, which matches no adapter position.
        return position == getSelectedPosition();
    }

    @Override
    public void onAskBotBound(@NotNull PrimaryPostCardHolder holder) {
        // Keeps the most recently bound ask-bot holder so dismissAskBot can recolour it later.
        askBotHolder = holder;
    }

    public final boolean hasStickyEnabled() {
        return getMemoryCache().hasBots();
    }

    public final boolean getHasHeaderItem() {
        return hasHeaderItem;
    }

    public final void dismissAskBot() {
        // Does nothing if no ask-bot holder has been bound yet or its view is null.
        PrimaryPostCardHolder holder = askBotHolder;
        if (holder != null) {
            var view = holder.getView();
            if (view != null) view.applyColors();
        }
    }

    public final void setStickyPosition(int position) {
        stickyPosition = position;
    }
}
