package feed;

import android.content.Context;

import app.feed2.PostFeedAdapter;
import app.theme.ThemeColors;

import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ObjectHelper;

import kotlin.text.StringsKt;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PostListAdapter extends PostFeedAdapter {
    public PostListAdapter(@NotNull List<Post> postList, boolean showActions, @NotNull CyroToUtilsMemoryCache cyroToUtilsMemoryCache, @NotNull Context context, @NotNull ThemeColors appTheme) {
        super(postList, showActions, cyroToUtilsMemoryCache, context, appTheme);
    }

    @Override
    public boolean hasFooter() {
        // The footer is present only when actions are shown.
        return getShowActions();
    }

    @Override
    public void onPayloadUpdate(int pos, @NotNull Object payload) {
    }

    @Override
    public void onPostChanged(@NotNull List<Post> postList, int pos) {
        // The whole list is replaced but only pos is redrawn, so postList must differ from the
        // current list only at pos.
        getPosts().clear();
        getPosts().addAll(postList);
        notifyItemChanged(pos);
    }

    @Override
    public void onPostsInserted(@NotNull List<Post> list, int startIndex) {
        if (ObjectHelper.isEmpty(list)) {
            return;
        }
        // The size is taken before inserting at startIndex, so the count is the number of new rows. For
        // example, 10 posts plus 3 notifies 3 rows from startIndex.
        int size = getPosts().size();
        getPosts().addAll(startIndex, list);
        notifyItemRangeInserted(startIndex, ObjectHelper.getSize(getPosts()) - size);
    }

    @Override
    public void onPostsMoved(@NotNull List<Post> list, int fromIndex, int toIndex) {
        getPosts().clear();
        getPosts().addAll(list);
        // The list is already in its new order, and the move is reported as a removal at fromIndex plus an
        // insertion at toIndex.
        notifyItemRemoved(fromIndex);
        notifyItemInserted(toIndex);
    }

    @Override
    public synchronized void onPostsReplaced(@NotNull List<Post> list) {
        getPosts().clear();
        getPosts().addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public synchronized void onStringUpdate(int position, @NotNull String payloadString) {
        // An index outside the list is ignored.
        if (ObjectHelper.getSize(getPosts()) > position) {
            if (StringsKt.equals("REMOVE", payloadString, true)) {
                getPosts().remove(position);
                notifyItemRemoved(position);
                // Rows after a removal shift up, so they are rebound from position onward.
                notifyItemRangeChanged(position, getItemCount());
                return;
            }
            // Any other string is passed on as a partial-change payload for row position.
            notifyItemChanged(position, payloadString);
        }
    }
}
