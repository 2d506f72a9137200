/*
 * Keeps one post card inside an inner FrameLayout and rebinds it as a post changes state. An
 * edited post goes to an AttachmentPostCardView when it has no attachments and to a PostUploadCard
 * when it has some, both tagged tagEdit. An unedited post goes to an AttachmentPostCardView tagged
 * tagPost when it is out of sync with no transcode status or has no attachments, and to a
 * SyncedPostCardView tagged tagSynced otherwise. The container's tag and the cached card fields
 * together decide whether the current card is reused or replaced.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ObjectHelper;

import java.util.Objects;

import app.res.LayoutIds;
import res.LayoutTags;
import app.res.ViewIds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PostCardContainerView2 extends FrameLayout {

    /**
     * There is one cached instance per card kind. A field stays set after its card is removed, so
     * reuse checks the container's tag and children, not the field alone.
     */
    @Nullable
    private SyncedPostCardView syncedPostCard;

    @Nullable
    private AttachmentPostCardView attachmentCard;

    @Nullable
    private PostUploadCard uploadCard;

    @NotNull
    private final FrameLayout containerLayout;

    public PostCardContainerView2(@NotNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LayoutIds.postCardContainer, this);

        View containerView = findViewById(ViewIds.flContainer);
        // The inflated layout must contain a FrameLayout with id flContainer, or this cast fails.
        this.containerLayout = (FrameLayout) containerView;
    }

    /**
     * On a reused card, a non-empty payload asks for a partial update and an empty one for a full
     * rebind. A card of the wrong kind is never rebound: the container is cleared, and a new card
     * is built, bound, tagged and added.
     */
    public final void bindPost(@NotNull final Post post, @Nullable final Object payload, final boolean isPostList, final boolean isDescriptionExpanded) {
        if (post.isEdit()) {
            // Both edit sub-cases use tagEdit, so each reuse check also requires the container's
            // first child to be that exact cached card.
            if (ObjectHelper.isEmpty(post.getAttachments())) {
                // editing post without attachment
                if (this.attachmentCard != null && this.containerLayout.getChildCount() > 0 &&
                        this.containerLayout.getChildAt(0) == this.attachmentCard &&
                        Objects.equals(this.containerLayout.getTag(), LayoutTags.tagEdit)) {
                    if (payload != null && !ObjectHelper.isEmpty(payload)) {
                        PinBasePostCardView attachmentCard = this.attachmentCard;
                        if (attachmentCard != null) {
                            attachmentCard.bindWithPayload(post, payload, isPostList, isDescriptionExpanded);
                        }
                    } else {
                        //prepare fresh layout to bind post
                        AttachmentPostCardView attachmentCard = this.attachmentCard;
                        if (attachmentCard != null) {
                            attachmentCard.bindPost(post, isPostList, isDescriptionExpanded);
                        }
                    }
                } else {
                    containerLayout.removeAllViews();
                    Context context = this.getContext();
                    // A new card always gets a full bindPost, even when a payload was passed,
                    // because it has no earlier state to patch.
                    AttachmentPostCardView attachmentCard1 = new AttachmentPostCardView(context, null);
                    this.attachmentCard = attachmentCard1;
                    attachmentCard1.bindPost(post, isPostList, isDescriptionExpanded);
                    containerLayout.setTag(LayoutTags.tagEdit);
                    this.containerLayout.addView(this.attachmentCard);
                }
            } else {
                if (this.uploadCard != null && containerLayout.getChildCount() > 0 &&
                        containerLayout.getChildAt(0) == this.uploadCard &&
                        Objects.equals(containerLayout.getTag(), LayoutTags.tagEdit)) {
                    if (!ObjectHelper.isEmpty(payload)) {
                        //update only card status, and ui
                        PostUploadCard uploadCard = this.uploadCard;
                        if (uploadCard != null) {
                            // With a payload only the status is refreshed; without one, bindCard
                            // rebinds the content and updateStatus then refreshes the status.
                            uploadCard.updateStatus(post);
                        }
                    } else {
                        //bind new data
                        PostUploadCard uploadCard = this.uploadCard;
                        if (uploadCard != null) {
                            uploadCard.bindCard(post, isPostList);
                        }
                        //also update status
                        PostUploadCard uploadCard1 = this.uploadCard;
                        if (uploadCard1 != null) {
                            uploadCard1.updateStatus(post);
                        }
                    }
                } else {
                    containerLayout.removeAllViews();
                    Context context = getContext();
                    // The upload card takes the post in its constructor, so no separate bind call
                    // follows.
                    this.uploadCard = new PostUploadCard(context, post, isPostList);
                    containerLayout.setTag(LayoutTags.tagEdit);
                    containerLayout.addView(this.uploadCard);
                }
            }
        } else {
            // && binds tighter than ||, so this reads as (out of sync and no transcode status) or
            // no attachments. Example: an unedited post that is in sync and has two attachments
            // fails both parts and gets the synced card, while the same post with no attachments
            // gets the attachment card.
            if (!post.isInSync() && ObjectHelper.isEmpty(post.getTranscodeStatus())
                    || ObjectHelper.isEmpty(post.getAttachments())) {
                // Reuse here needs only the tagPost tag and a child, because the attachment card
                // is the only card ever tagged tagPost.
                if (this.attachmentCard != null && this.containerLayout.getChildCount() > 0 &&
                        Objects.equals(this.containerLayout.getTag(), LayoutTags.tagPost)) {
                    if (payload != null && !ObjectHelper.isEmpty(payload)) {
                        PinBasePostCardView attachmentCard = this.attachmentCard;
                        if (attachmentCard != null) {
                            attachmentCard.bindWithPayload(post, payload, isPostList, isDescriptionExpanded);
                        }
                    } else {
                        //prepare fresh layout to bind post
                        AttachmentPostCardView attachmentCard = this.attachmentCard;
                        if (attachmentCard != null) {
                            attachmentCard.bindPost(post, isPostList, isDescriptionExpanded);
                        }
                    }
                } else {
                    containerLayout.removeAllViews();

                    Context context = this.getContext();
                    AttachmentPostCardView attachmentCard = new AttachmentPostCardView(context, null);
                    this.attachmentCard = attachmentCard;
                    attachmentCard.bindPost(post, isPostList, isDescriptionExpanded);
                    containerLayout.setTag(LayoutTags.tagPost);
                    containerLayout.addView(this.attachmentCard);
                }
            } else {
                if (this.syncedPostCard != null && this.containerLayout.getChildCount() > 0 &&
                        Objects.equals(this.containerLayout.getTag(), LayoutTags.tagSynced)) {
                    BasePostCardUploadInProgress syncedPostCard = this.syncedPostCard;
                    if (syncedPostCard != null) {
                        // The synced card has a single bind path, and the payload is not passed to
                        // it.
                        syncedPostCard.bindPost(post);
                    }
                } else {
                    containerLayout.removeAllViews();

                    Context context = getContext();
                    this.syncedPostCard = new SyncedPostCardView(context, post);
                    containerLayout.setTag(LayoutTags.tagSynced);
                    containerLayout.addView(this.syncedPostCard);
                }
            }
        }
    }
}
