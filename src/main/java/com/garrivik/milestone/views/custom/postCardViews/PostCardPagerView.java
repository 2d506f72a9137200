package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ObjectHelper;

import java.util.Objects;

import app.res.LayoutIds;
import res.LayoutTags;
import app.res.ViewIds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Post card view that shows a {@link PostUploadCard} while the post is edited,
 * a {@link VideoPostCardView} while the post is not in sync and has no transcode status,
 * and a {@link SyncedPostCardView} otherwise.
 * <p>
 * Existing card instances inside the {@link FrameLayout} container are reused where possible.
 */
public final class PostCardPagerView extends FrameLayout {

    /** Reference to a video post card instance (if applicable). */
    @Nullable
    private VideoPostCardView videoCard;

    /** Reference to a synced post card instance. */
    @Nullable
    private SyncedPostCardView syncedPostCard;

    /** Reference to a post upload card instance (for edit state). */
    @Nullable
    private PostUploadCard uploadCard;

    /** The container layout where the various child views are added/removed. */
    @NotNull
    private final FrameLayout containerLayout;

    /**
     * Creates a new {@link PostCardPagerView} and initializes the layout container.
     *
     * @param context The context used to inflate and create child views.
     */
    public PostCardPagerView(@NotNull Context context) {
        super(context);

        // Inflate the general container layout used for displaying posts.
        LayoutInflater.from(context).inflate(LayoutIds.postCardContainer, this);

        // Initialize the main container FrameLayout.
        View containerView = findViewById(ViewIds.flContainer);
        // flContainer must be a FrameLayout in postCardContainer, or this cast throws.
        this.containerLayout = (FrameLayout) containerView;
    }

    /**
     * Binds the provided post data to the view and updates the UI accordingly.
     * <p>
     * Depending on the post's current state (e.g., "edit", "in sync", "transcoding"),
     * the method either creates a new card or updates an existing one.
     *
     * @param post The post data model to bind.
     * @param payload Optional payload containing partial data or change info.
     * @param isPostList Indicates whether this is shown in a list context.
     */
    public final void bindPost(@NotNull final Post post, @Nullable final Object payload, final boolean isPostList, final boolean isImagePost) {

        // Case 1: Post is being edited.
        if (post.isEdit()) {
            // Unlike the other containers, edit state always uses the upload card, with or without
            // attachments.
            if (uploadCard != null && containerLayout.getChildCount() > 0 &&
                    Objects.equals(containerLayout.getTag(), LayoutTags.tagEdit)) {
                Logger.debugCaller("if");

                if (!ObjectHelper.isEmpty(payload)) {
                    // Update upload status only
                    uploadCard.updateStatus(post);
                } else {
                    // Bind new data and update status
                    uploadCard.bindCard(post, isPostList);
                    // Status is refreshed after bindCard so it reflects the newly bound post.
                    uploadCard.updateStatus(post);
                }
            } else {
                // Create a fresh upload card if the current one cannot be reused
                Logger.debugCaller("else");
                containerLayout.removeAllViews();

                Context context = getContext();
                // The constructor receives the post, so no bindCard or updateStatus call follows.
                uploadCard = new PostUploadCard(context, post, isPostList);

                containerLayout.setTag(LayoutTags.tagEdit);
                containerLayout.addView(uploadCard);
            }

        } else {
            /*
             * Case 2: Normal display flow when Post is not in Edit mode
             */

            // Sub-case 2.1: Post not in sync and without transcode status
            if (!post.isInSync() && ObjectHelper.isEmpty(post.getTranscodeStatus())) {
                // There is no attachment check here, so an in-sync post without attachments goes
                // to the synced card.
                if (videoCard != null && containerLayout.getChildCount() > 0 &&
                        Objects.equals(containerLayout.getTag(), LayoutTags.tagPost)) {

                    // Update or payload-bind the existing video card
                    if (payload != null && !ObjectHelper.isEmpty(payload)) {
                        // isImagePost is forwarded to the video card on both the partial and the
                        // full path.
                        videoCard.bindWithPayload(post, payload, isPostList, isImagePost);
                    } else {
                        videoCard.bindPost(post, isPostList, isImagePost);
                    }
                } else {
                    // Create a new video post card and attach it
                    containerLayout.removeAllViews();

                    videoCard = new VideoPostCardView(getContext(), null);
                    // Bound before being attached; the tagPost tag lets the next bind in this
                    // state reuse it.
                    videoCard.bindPost(post, isPostList, isImagePost);

                    containerLayout.setTag(LayoutTags.tagPost);
                    containerLayout.addView(videoCard);
                }

            } else {
                // Sub-case 2.2: Post in sync or with transcode status
                if (syncedPostCard != null && containerLayout.getChildCount() > 0 &&
                        Objects.equals(containerLayout.getTag(), LayoutTags.tagSynced)) {
                    // Bind to existing sync card
                    syncedPostCard.bindPost(post);
                } else {
                    // Create a new synced post card view
                    containerLayout.removeAllViews();

                    Context context = getContext();
                    syncedPostCard = new SyncedPostCardView(context, post);

                    containerLayout.setTag(LayoutTags.tagSynced);
                    containerLayout.addView(syncedPostCard);
                }
            }
        }
    }
}
