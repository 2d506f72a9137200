/*
 * Displays posts in a RecyclerView, choosing one of several card views per post. getItemViewType
 * picks a type from the post version or a shared PostTypeResolver, and onCreateViewHolder turns
 * that type into a holder wrapping a freshly built card. The two onBindViewHolder overloads pass
 * the post, compactMode and selectionEnabled to the card, either fully or with a payload.
 * insertPosts, changePost, swapPosts and replaceAll copy the caller's whole list into the
 * adapter's own list and then notify only what each names, while updateItem edits one row in
 * place.
 */
package app.feed.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.postcard.holders.QuindenaryPostCardHolder;

import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.postCardViews.PinEventAnnouncementCardView;
import com.garrivik.milestone.views.custom.postCardViews.PostCardSwitcherView;
import com.garrivik.milestone.views.custom.postCardViews.EmbeddedPostView;
import com.garrivik.milestone.views.custom.postCardViews.CompactNewsPostView;
import com.garrivik.milestone.views.custom.postCardViews.EmbedLinkPostView;
import com.garrivik.milestone.views.custom.postCardViews.RecognitionPostCardView;
import com.garrivik.milestone.views.custom.postCardViews.SponsoredPostView2;
import com.garrivik.milestone.views.custom.postCardViews.PostCardContainerView2;
import com.garrivik.milestone.views.custom.postCardViews.PostCardPagerView;
import com.garrivik.milestone.views.custom.postCardViews.UpdateAppView;

import app.feed5.PostTypeResolver;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PostCardAdapter extends RecyclerView.Adapter {
    @NotNull
    private final Context context;
    /**
     * Owned list of posts; callers' lists are copied into it rather than kept.
     */
    @NotNull
    private final List<Post> posts;
    private boolean compactMode;
    /**
     * Starts false and is changed only by replaceAll; every bind passes it to the card.
     */
    private boolean selectionEnabled;

    public PostCardAdapter(@Nullable List<Post> posts, boolean compactMode, @NotNull Context context) {
        this.context = context;
        this.posts = new ArrayList<>();
        // A null list yields an empty adapter; otherwise the caller's elements are copied, so
        // later changes to that list are not seen until a mutation method copies it again.
        List<Post> list = posts == null ? new ArrayList<>() : posts;
        this.posts.clear();
        this.posts.addAll(list);
        this.compactMode = compactMode;
    }

    public final synchronized void replaceAll(@NotNull List<Post> posts, boolean selectionEnabled) {
        this.posts.clear();
        this.posts.addAll(posts);
        this.selectionEnabled = selectionEnabled;
        // Reports a full refresh, so every visible row rebinds without payloads.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Post post = getPost(position);
        // A null element in the list falls back to the base type 0, which onCreateViewHolder turns
        // into a plain card.
        if (post == null) return super.getItemViewType(position);
        // posts with a version above 5 use view type 19
        if (!ObjectHelper.isEmpty(post.getPostVersion()) && 5 < post.getPostVersion())
            return 19;
        // The classifier is fetched on each call; a null type from it also falls back to the base
        // type 0.
        PostTypeResolver resolver = PostTypeResolver.Companion.getClassifier();
        Integer viewType = resolver.resolveViewType(post);
        return viewType != null ? viewType : super.getItemViewType(position);
    }

    public final synchronized void updateItem(int index, @NotNull String pString) {
        Logger.debugCaller("index " + index + " pString: " + pString);
        // Callers must pass a non-negative index; indexes at or past the end are ignored.
        if (index >= ObjectHelper.getSize(posts)) return;
        // The match is case-insensitive; any other string becomes a payload for notifyItemChanged
        // and reaches the payload overload of onBindViewHolder.
        if (StringsKt.equals("REMOVE", pString, true)) {
            posts.remove(index);
            notifyItemRemoved(index);
            // Rows from index onward are marked changed so they rebind with their new positions.
            notifyItemRangeChanged(index, getItemCount());
        } else {
            notifyItemChanged(index, pString);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position, @NotNull List payloads) {
        Logger.debugCaller("Position: " + position + " | payloads: " + payloads + " | holder: " + holder);
        // Each payload is applied in turn to the same post. An empty list falls through to the
        // base implementation, which calls the two-argument onBindViewHolder for a full bind.
        if (!payloads.isEmpty()) {
            Post post = getPost(position);
            Logger.debugCaller("selected post: " + post);
            for (Object payload : payloads) {
                Logger.debugCaller("Process payload: " + payload);
                // Sponsored cards treat the SPONSORED_ACTION_REFRESH payload as a full rebind, and
                // every other holder type in the chain forwards each payload to its card. Holders
                // of classes not listed here, such as the one built for type 19, ignore payloads.
                if (holder instanceof SponsoredCardViewHolder) {
                    if (Objects.equals(payload, "SPONSORED_ACTION_REFRESH"))
                        ((SponsoredCardViewHolder) holder).getCardView().bindPost(post, compactMode, selectionEnabled);
                    else
                        ((SponsoredCardViewHolder) holder).getCardView().bindWithPayload(post, payload, compactMode, selectionEnabled);
                } else if (holder instanceof MediaCardViewHolder)
                    ((MediaCardViewHolder) holder).getCardView().bindWithPayload(post, payload, compactMode, selectionEnabled);
                else if (holder instanceof VideoCardViewHolder)
                    ((VideoCardViewHolder) holder).getCardView().bindWithPayload(post, payload, compactMode, selectionEnabled);
                else if (holder instanceof LinkCardViewHolder)
                    ((LinkCardViewHolder) holder).getCardView().bindPost(post, payload, compactMode, selectionEnabled);
                else if (holder instanceof PollCardViewHolder)
                    ((PollCardViewHolder) holder).getCardView().bind(post, payload, compactMode, selectionEnabled);
                else if (holder instanceof ActionCardViewHolder)
                    ((ActionCardViewHolder) holder).getCardView().bindWithPayload(post, payload, compactMode, selectionEnabled);
                else if (holder instanceof PlainCardViewHolder)
                    ((PlainCardViewHolder) holder).getCardView().bindPost(post, payload, compactMode, selectionEnabled);
                else if (holder instanceof ShareCardViewHolder)
                    ((ShareCardViewHolder) holder).getCardView().bindWithPayload(post, payload, compactMode, selectionEnabled);
                else if (holder instanceof ReviewCardViewHolder)
                    ((ReviewCardViewHolder) holder).getCardView().bindWithPayload(post, payload, compactMode, selectionEnabled);
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Types 2 and 22 both give a sponsored card, type 19 gives a QuindenaryPostCardHolder
        // around an UpdateAppView, and any unlisted type gives a plain card, as type 0 does.
        if (viewType == 0) return new PlainCardViewHolder(createPlainCard());
        else if (viewType == 1) return new VideoCardViewHolder(createVideoCard());
        else if (viewType == 2) return new SponsoredCardViewHolder(createSponsoredCard());
        else if (viewType == 3) return new MediaCardViewHolder(createMediaCard());
        else if (viewType == 4) return new ShareCardViewHolder(createShareCard());
        else if (viewType == 5) return new ReviewCardViewHolder(createReviewCard());
        else if (viewType == 9) return new ActionCardViewHolder(createActionCard());
        else if (viewType == 22) return new SponsoredCardViewHolder(createSponsoredCard());
        else if (viewType == 15) return new LinkCardViewHolder(createLinkCard());
        else if (viewType == 16) return new PollCardViewHolder(createPollCard());
        else if (viewType == 19) return new QuindenaryPostCardHolder(createAdCard());
        else return new PlainCardViewHolder(createPlainCard());
    }

    public final void insertPosts(@NotNull List<Post> posts, int index) {
        final int before = this.posts.size();
        this.posts.clear();
        this.posts.addAll(posts);
        // The notified count is the growth in size, e.g. going from 10 posts to 13 reports 3 rows
        // inserted at index.
        int mSize = ObjectHelper.getSize(this.posts) - before;
        notifyItemRangeInserted(index, mSize);
    }

    public final void changePost(@NotNull List<Post> posts, int index) {
        this.posts.clear();
        this.posts.addAll(posts);
        // Only the row at index is reported, so other rows whose content differs in the new list
        // keep their old binding until rebound.
        notifyItemChanged(index);
    }

    public final void swapPosts(@Nullable List<Post> posts, int oldIndex, int newIndex) {
        this.posts.clear();
        // A null list clears the adapter. The move is reported as a removal at oldIndex followed
        // by an insertion at newIndex, which rebinds the moved row.
        if (posts != null) this.posts.addAll(posts);
        notifyItemRemoved(oldIndex);
        notifyItemInserted(newIndex);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // Positions beyond the list are skipped. Each holder type uses its own card's bind method,
        // and link, poll and plain cards receive a null payload for a full bind.
        if (position < getItemCount()) {
            Post post = getPost(position);
            // Holders matching none of these classes, such as the type-19 holder, are left unbound
            // here.
            if (holder instanceof SponsoredCardViewHolder)
                ((SponsoredCardViewHolder) holder).getCardView().bindPost(post, compactMode, selectionEnabled);
            else if (holder instanceof MediaCardViewHolder)
                ((MediaCardViewHolder) holder).getCardView().bindCompactNewsPost(post, compactMode, selectionEnabled);
            else if (holder instanceof VideoCardViewHolder)
                ((VideoCardViewHolder) holder).getCardView().bindEmbeddedPost(post, compactMode, selectionEnabled);
            else if (holder instanceof LinkCardViewHolder)
                ((LinkCardViewHolder) holder).getCardView().bindPost(post, null, compactMode, selectionEnabled);
            else if (holder instanceof PollCardViewHolder)
                ((PollCardViewHolder) holder).getCardView().bind(post, null, compactMode, selectionEnabled);
            else if (holder instanceof ActionCardViewHolder)
                ((ActionCardViewHolder) holder).getCardView().bindPost(post, compactMode, selectionEnabled);
            else if (holder instanceof PlainCardViewHolder)
                ((PlainCardViewHolder) holder).getCardView().bindPost(post, null, compactMode, selectionEnabled);
            else if (holder instanceof ShareCardViewHolder)
                ((ShareCardViewHolder) holder).getCardView().bindPost(post, compactMode, selectionEnabled);
            else if (holder instanceof ReviewCardViewHolder)
                ((ReviewCardViewHolder) holder).getCardView().bindPost(post, compactMode, selectionEnabled);
        }
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @NotNull
    public final Post getPost(int position) {
        // Throws IndexOutOfBoundsException for positions outside the list.
        return this.posts.get(position);
    }

    /**
     * Builds the card for view type 5; like the other factories it creates a new view on the
     * adapter's context on each call.
     */
    @ExcludeGenerated
    @NotNull
    public final PinEventAnnouncementCardView createReviewCard() {
        return new PinEventAnnouncementCardView(this.context, null);
    }

    /**
     * Card for view type 16.
     */
    @ExcludeGenerated
    @NotNull
    public final PostCardSwitcherView createPollCard() {
        return new PostCardSwitcherView(this.context);
    }

    /**
     * Card for view type 1.
     */
    @ExcludeGenerated
    @NotNull
    public final EmbeddedPostView createVideoCard() {
        return new EmbeddedPostView(this.context, null);
    }

    /**
     * Card for view type 3.
     */
    @ExcludeGenerated
    @NotNull
    public final CompactNewsPostView createMediaCard() {
        return new CompactNewsPostView(this.context, null);
    }

    /**
     * Card for view type 9.
     */
    @ExcludeGenerated
    @NotNull
    public final EmbedLinkPostView createActionCard() {
        return new EmbedLinkPostView(this.context, null);
    }

    /**
     * Card for view type 4.
     */
    @ExcludeGenerated
    @NotNull
    public final RecognitionPostCardView createShareCard() {
        return new RecognitionPostCardView(this.context, null);
    }

    /**
     * Card for view types 2 and 22.
     */
    @ExcludeGenerated
    @NotNull
    public final SponsoredPostView2 createSponsoredCard() {
        return new SponsoredPostView2(this.context, null);
    }

    /**
     * Card for view type 0 and for any type onCreateViewHolder does not list.
     */
    @ExcludeGenerated
    @NotNull
    public final PostCardContainerView2 createPlainCard() {
        return new PostCardContainerView2(this.context);
    }

    /**
     * Card for view type 15.
     */
    @ExcludeGenerated
    @NotNull
    public final PostCardPagerView createLinkCard() {
        return new PostCardPagerView(this.context);
    }

    /**
     * Returns the live internal list; changes made through it are not reported to the
     * RecyclerView.
     */
    @NotNull
    public final List<Post> getPosts() {
        return this.posts;
    }

    /**
     * Card for view type 19, wrapped in a QuindenaryPostCardHolder.
     */
    @ExcludeGenerated
    @NotNull
    public final UpdateAppView createAdCard() {
        return new UpdateAppView(this.context, null);
    }

    /**
     * Does not notify, so the new mode applies only as rows are next bound.
     */
    public final void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    /**
     * Wraps the card for view type 9. Like every holder here, it passes its card to the base class
     * as the item view and keeps a typed reference, so the bind methods can call card-specific
     * methods after one cast of the holder.
     */
    public static final class ActionCardViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private EmbedLinkPostView cardView;

        public ActionCardViewHolder(@NotNull EmbedLinkPostView postCardView) {
            super(postCardView);
            this.cardView = postCardView;
        }

        @NotNull
        public final EmbedLinkPostView getCardView() {
            return this.cardView;
        }
    }

    /**
     * Wraps the card built for view type 3.
     */
    public static final class MediaCardViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private CompactNewsPostView cardView;

        public MediaCardViewHolder(@NotNull CompactNewsPostView postCardView) {
            super(postCardView);
            this.cardView = postCardView;
        }

        @NotNull
        public final CompactNewsPostView getCardView() {
            return this.cardView;
        }
    }

    /**
     * Wraps the card built for view type 15.
     */
    public static final class LinkCardViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private PostCardPagerView cardView;

        public LinkCardViewHolder(@NotNull PostCardPagerView postCardView) {
            super(postCardView);
            this.cardView = postCardView;
        }

        @NotNull
        public final PostCardPagerView getCardView() {
            return this.cardView;
        }
    }

    /**
     * Wraps the card built for view type 4.
     */
    public static final class ShareCardViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private RecognitionPostCardView cardView;

        public ShareCardViewHolder(@NotNull RecognitionPostCardView postCardView) {
            super(postCardView);
            this.cardView = postCardView;
        }

        @NotNull
        public final RecognitionPostCardView getCardView() {
            return this.cardView;
        }
    }

    /**
     * Wraps the card built for view types 2 and 22, the only holder whose payload handling can
     * fall back to a full bind.
     */
    public static final class SponsoredCardViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private SponsoredPostView2 cardView;

        public SponsoredCardViewHolder(@NotNull SponsoredPostView2 postCardView) {
            super(postCardView);
            this.cardView = postCardView;
        }

        @NotNull
        public final SponsoredPostView2 getCardView() {
            return this.cardView;
        }
    }

    /**
     * Wraps the card built for view type 0 and for unlisted types.
     */
    public static final class PlainCardViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private PostCardContainerView2 cardView;

        public PlainCardViewHolder(@NotNull PostCardContainerView2 postCardView) {
            super(postCardView);
            this.cardView = postCardView;
        }

        @NotNull
        public final PostCardContainerView2 getCardView() {
            return this.cardView;
        }
    }

    /**
     * Wraps the card built for view type 5.
     */
    public static final class ReviewCardViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private PinEventAnnouncementCardView cardView;

        public ReviewCardViewHolder(@NotNull PinEventAnnouncementCardView postCardView) {
            super(postCardView);
            this.cardView = postCardView;
        }

        @NotNull
        public final PinEventAnnouncementCardView getCardView() {
            return this.cardView;
        }
    }

    /**
     * Wraps the card built for view type 16.
     */
    public static final class PollCardViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private PostCardSwitcherView cardView;

        public PollCardViewHolder(@NotNull PostCardSwitcherView postCardView) {
            super(postCardView);
            this.cardView = postCardView;
        }

        @NotNull
        public final PostCardSwitcherView getCardView() {
            return this.cardView;
        }
    }

    /**
     * Wraps the card built for view type 1.
     */
    public static final class VideoCardViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private EmbeddedPostView cardView;

        public VideoCardViewHolder(@NotNull EmbeddedPostView postCardView) {
            super(postCardView);
            this.cardView = postCardView;
        }

        @NotNull
        public final EmbeddedPostView getCardView() {
            return this.cardView;
        }
    }
}
