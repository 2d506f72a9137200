/*
 * Abstract view-model base holding paging state (page number, page size, reached-end and has-more
 * flags) and the target of a reaction query, which is a comment, post or chat id. buildRequest
 * combines that target with a channel id, an optional reaction and paging options into a
 * TeldeViaRequest. filterItems copies a response page into a mutable list, dropping a trailing
 * item of type 12.
 */
package spot.likes;

import com.garrivik.milestone.models.request.LikeOptionRequest;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.teldevia.models.request.TeldeViaRequest;
import com.garrivik.milestone.teldevia.models.response.TeldeViaData;

import attachment.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TeldeViaBasePresenter extends BaseViewModel {

    @NotNull
    public static final Companion Companion = new Companion();

    @Nullable
    private String postId;

    @Nullable
    private String commentId;

    @Nullable
    private String chatId;

    private int pageNumber;

    private boolean reachedEnd;

    /**
     * Starts at 0, not DEFAULT_PAGE_SIZE, until setPageSize is called.
     */
    private int pageSize;

    /**
     * Evaluates to 40 items, exposed through getDefaultPageSize and its Companion wrapper.
     */
    private final static int DEFAULT_PAGE_SIZE = 4 * 10;

    /**
     * Starts true, while reachedEnd starts false.
     */
    private boolean hasMore = true;

    public final static class Companion {
        private Companion() {
        }

        public final int getDefaultPageSize() {
            return TeldeViaBasePresenter.getDefaultPageSize();
        }

    }

    @Nullable
    public final TeldeViaRequest buildRequest(int pageNumber, int pageSize, int reaction, @NotNull String channelId) {

        TeldeViaRequest cmtRequest = new TeldeViaRequest();
        // Only one target is set, and precedence is comment, then post, then chat. For example,
        // with both commentId and postId present, only _comment is sent.
        if (!ObjectHelper.isEmpty(commentId)) {
            cmtRequest.set_comment(commentId);
        } else if (!ObjectHelper.isEmpty(postId)) {
            cmtRequest.set_post(postId);
        } else if (!ObjectHelper.isEmpty(chatId)) {
            cmtRequest.set_chat(chatId);
        }
        cmtRequest.set_channel(channelId);
        // A negative reaction leaves the field unset: -1 omits it, while 0 is sent.
        if (reaction >= 0) {
            cmtRequest.setReaction(reaction);
        }

        LikeOptionRequest options = new LikeOptionRequest();
        options.setPageNumber(pageNumber);
        options.setPageSize(pageSize);

        cmtRequest.setOptions(options);

        return cmtRequest;
    }

    /**
     * Copies the page items, trimming them first when the last one has item type 12.
     */
    @NotNull
    public final List<TeldeViaData> filterItems(@Nullable List<? extends TeldeViaData> replies) {

        List<TeldeViaData> output = new ArrayList<>();
        // A null or empty input returns a new empty list.
        if (replies != null && !replies.isEmpty()) {
            TeldeViaData last = replies.get(replies.size() - 1);
            // For example, five items whose last has type 12 yield the first four, while five
            // items ending in any other type yield all five.
            if (last.getItemType() == 12) {
                output = CollectionsKt.toMutableList(CollectionsKt.dropLast(replies, 1));
            } else {
                output = CollectionsKt.toMutableList(replies);
            }
        }
        return output;
    }

    public final static int getDefaultPageSize() {
        return DEFAULT_PAGE_SIZE;
    }

    @Nullable
    public final String getCommentId() {
        return this.commentId;
    }

    public final int getPageNumber() {
        return this.pageNumber;
    }

    public final boolean getReachedEnd() {
        return this.reachedEnd;
    }

    @Nullable
    public final String getPostId() {
        return this.postId;
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    public final boolean getHasMore() {
        return this.hasMore;
    }

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public final void setChatId(@Nullable String chatId) {
        this.chatId = chatId;
    }

    public final void setCommentId(@Nullable String commentId) {
        this.commentId = commentId;
    }

    public final void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public final void setReachedEnd(boolean reachedEnd) {
        this.reachedEnd = reachedEnd;
    }

    public final void setPostId(@Nullable String postId) {
        this.postId = postId;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
