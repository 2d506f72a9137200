/*
 * Keeps a feed list whose first row can be an empty placeholder Post that stands for a sticky
 * container. Each update callback clears the shared posts list and refills it from the incoming
 * list. While the pending-update flag is set, it re-adds the placeholder first and shifts incoming
 * positions by one before notifying the view. The placeholder's row index is kept in the selected
 * position, where -1 means there is none. addStickyPlaceholder and ensureStickyPlaceholder set it,
 * and the container-removed string payload clears it.
 */
package app.feed3;

import android.content.Context;

import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.StickyPayLoad;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.ObjectHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.feed2.PostFeedAdapter;
import app.theme.ThemeColors;

public final class StickyPostAdapter extends PostFeedAdapter {

    @Override
    public void onPostsInserted(@NotNull List<Post> postList, int pos) {
        Intrinsics.checkNotNullParameter(postList, "postList");
        if (ObjectHelper.isEmpty(postList)) {
            return;
        }
        // Counted before the clear, so it includes any old placeholder, and the inserted count is
        // the growth. Example: 6 old rows, pending, and 8 new posts give 9 rows, so 3 are inserted
        // at pos + 1.
        int previousSize = getPosts().size();
        getPosts().clear();
        if (isPendingUpdate()) {
            this.addStickyPlaceholder();
            ++pos;
        }

        getPosts().addAll(postList);
        this.notifyItemRangeInserted(pos, ObjectHelper.getSize(this.getPosts()) - previousSize);
    }

    @Override
    public void onPostChanged(@NotNull List<Post> postList, int pos) {
        Intrinsics.checkNotNullParameter(postList, "postList");
        // This callback has no empty check, so an empty list leaves only the placeholder, if there
        // is one.
        getPosts().clear();
        if (isPendingUpdate()) {
            addStickyPlaceholder();
            ++pos;
        }
        getPosts().addAll(postList);
        this.notifyItemChanged(pos);
    }

    @Override
    public void onPostsMoved(@NotNull List<Post> postList, int fromPos, int toPos) {
        Intrinsics.checkNotNullParameter(postList, "postList");
        getPosts().clear();
        // Both ends move by one because the placeholder sits ahead of every incoming post.
        if (isPendingUpdate()) {
            addStickyPlaceholder();
            ++fromPos;
            ++toPos;
        }

        getPosts().addAll(postList);
        this.notifyItemRemoved(fromPos);
        this.notifyItemInserted(toPos);
    }

    @Override
    public synchronized void onPostsReplaced(@NotNull List<Post> postList) {
        Intrinsics.checkNotNullParameter(postList, "postList");
        getPosts().clear();
        if (isPendingUpdate()) {
            this.addStickyPlaceholder();
            // A single post of view type 13 is dropped while the sticky container is shown
            if (postList.size() == 1 && postList.get(0).getPostViewType() == 13) {
                // This empties the caller's own list object, so the caller also sees it cleared.
                postList.clear();
            }
        }

        getPosts().addAll(postList);
        this.notifyDataSetChanged();
    }

    // Appends an empty post that holds the place of the sticky container
    public final void addStickyPlaceholder() {
        this.setPendingUpdate(true);
        // The index is the current list size, so when called right after a clear the placeholder
        // lands at row 0 and the selected position becomes 0.
        this.setSelectedPosition(getPosts().size());
        getPosts().add(getSelectedPosition(), new Post());
    }

    public final void ensureStickyPlaceholder() {
        // Acts only when no placeholder is recorded, so repeated calls do not stack extra empty
        // posts at the top.
        if (getSelectedPosition() == -1) {
            this.setSelectedPosition(0);
            this.setPendingUpdate(true);
            getPosts().add(this.getSelectedPosition(), new Post());
        }
    }

    @Override
    public void onPayloadUpdate(int pos, @NotNull Object payLoad) {
        Intrinsics.checkNotNullParameter(payLoad, "payload");
        if (ObjectHelper.getSize(getPosts()) <= pos) {
            return;
        }

        if (payLoad instanceof StickyPayLoad) {
            // Sticky payloads always go to the placeholder row, whatever pos was passed.
            this.notifyItemChanged(getSelectedPosition(), payLoad);
        } else {
            int finalPos = pos;
            if (isPendingUpdate())
                finalPos = pos + 1;
            this.notifyItemChanged(finalPos, payLoad);
        }

    }


    @Override
    public synchronized void onStringUpdate(int pos, @NotNull String payloadString) {
        Intrinsics.checkNotNullParameter(payloadString, "pString");
        // Matched ignoring case. The placeholder row is removed and notified using the old
        // selected position, and only then is it reset to -1 and the flag cleared.
        if (StringsKt.equals("PAYLOAD_STICKY_FEEDS_CONTAINER_REMOVED", payloadString, true)) {
            this.getPosts().remove(this.getSelectedPosition());
            this.notifyItemRemoved(this.getSelectedPosition());
            this.notifyItemRangeChanged(this.getSelectedPosition(), this.getItemCount());
            this.setSelectedPosition(-1);
            this.setPendingUpdate(false);
        } else {
            // Here pos is shifted before the bounds check, so a pos of 2 with a placeholder
            // addresses row 3 and needs at least 4 rows.
            if (isPendingUpdate()) {
                pos += 1;
            }


            if (ObjectHelper.getSize(getPosts()) <= pos) {
                return;
            }

            // A case-insensitive REMOVE drops the row and refreshes the rows after it so their
            // positions rebind; any other string is sent as a change payload.
            if (StringsKt.equals("REMOVE", payloadString, true)) {
                this.getPosts().remove(pos);
                this.notifyItemRemoved(pos);
                this.notifyItemRangeChanged(pos, this.getItemCount());
            } else {
                this.notifyItemChanged(pos, payloadString);
            }
        }

    }

    @Override
    public boolean hasFooter() {
        return true;
    }

    @Override
    @ExcludeGenerated
    public boolean isAskBotItem(int position) {
        return position == getSelectedPosition();
    }

    public StickyPostAdapter(@NotNull List<Post> postList, boolean isPublic, @NotNull CyroToUtilsMemoryCache cyroToUtilsMemoryCache, @NotNull Context context, @NotNull ThemeColors appTheme) {
        super(postList, isPublic, cyroToUtilsMemoryCache, context, appTheme);
        Intrinsics.checkNotNullParameter(postList, "postList");
        Intrinsics.checkNotNullParameter(cyroToUtilsMemoryCache, "cyroToUtilsMemoryCache");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appTheme, "appTheme");
    }
}
