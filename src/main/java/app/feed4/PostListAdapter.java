/*
 * Keeps a feed adapter's post list in step with list-change callbacks and sends the RecyclerView
 * notification that matches each change. Inserts splice new posts into the list returned by
 * getPosts(). Change, move and replace callbacks copy the whole new list in and then notify only
 * the affected rows. String updates either delete a row or forward the string as a bind payload.
 * No footer row is shown, and payload updates send no notification.
 */
package app.feed4;

import android.content.Context;

import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ObjectHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.feed2.PostFeedAdapter;
import app.theme.ThemeColors;

public final class PostListAdapter extends PostFeedAdapter {
    @Override
    public void onPayloadUpdate(int position, @NotNull Object payload) {
    }

    @Override
    public void onPostsInserted(@NotNull List<Post> postList, int position) {
        if (ObjectHelper.isEmpty(postList)) {
            return;
        }
        // The size is taken before addAll so the notified count equals what was actually added; 10
        // posts plus 3 inserted at position 4 notifies range (4, 3).
        final int previousSize = getPosts().size();
        // Posts are inserted at the position given, and the range is reported starting at that
        // same position.
        getPosts().addAll(position, postList);
        notifyItemRangeInserted(position, ObjectHelper.getSize(getPosts()) - previousSize);
    }

    /**
     * The full list is swapped in but only one row is rebound, so postList must differ from the
     * old contents only at position for the other rows to stay correct.
     */
    @Override
    public void onPostChanged(@NotNull List<Post> postList, int position) {
        getPosts().clear();
        getPosts().addAll(postList);
        notifyItemChanged(position);
    }

    @Override
    public void onPostsMoved(@NotNull List<Post> postList, int fromPosition, int toPosition) {
        getPosts().clear();
        getPosts().addAll(postList);
        // Calling remove and then insert lets RecyclerView animate the row leaving fromPosition
        // and appearing at toPosition; postList must already hold the item at toPosition.
        notifyItemRemoved(fromPosition);
        notifyItemInserted(toPosition);
    }

    @Override
    public synchronized void onPostsReplaced(@NotNull List<Post> postList) {
        getPosts().clear();
        getPosts().addAll(postList);
        notifyDataSetChanged();
    }

    @Override
    public boolean hasFooter() {
        return false;
    }

    @Override
    public synchronized void onStringUpdate(int position, @NotNull String pString) {
        Logger.debugChunked("OnBindViewHolder", "BeforeeditmPostList");
        // A position at or past the end is ignored; with 5 posts, position 5 returns before any
        // change.
        if (ObjectHelper.getSize(getPosts()) <= position) {
            return;
        }

        if ("REMOVE".equalsIgnoreCase(pString)) {
            getPosts().remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount());
        } else {
            // Strings other than "REMOVE" (matched ignoring case) go out as a payload, so the bind
            // step can update part of the row instead of rebinding all of it.
            notifyItemChanged(position, pString);
        }
        Logger.debugChunked("OnBindViewHolder", "AftereditmPostList");
    }

    public PostListAdapter(@NotNull List<Post> postList, boolean showDivider,
                    @NotNull CyroToUtilsMemoryCache cyroToUtilsMemoryCache, @NotNull Context context,
                    @NotNull ThemeColors appTheme) {
        super(postList, showDivider, cyroToUtilsMemoryCache, context, appTheme);
    }
}
