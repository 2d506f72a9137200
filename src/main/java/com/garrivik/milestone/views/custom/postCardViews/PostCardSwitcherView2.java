/*
 * Hosts one post card in an inner FrameLayout and swaps or rebinds it as a post moves between
 * edit, plain and synced states. ImagePostCardView serves edited posts without attachments
 * (tagEdit) and unedited posts that lack attachments or are out of sync without a transcode status
 * (tagPost). AttachmentPostEditView serves edited posts with attachments (tagEdit), and
 * SyncedPostCardView serves the rest (tagSynced). The container's tag, child count and first child
 * decide whether a cached card is reused, through a payload update or a full rebind, or replaced
 * by a new one. release adjusts the cached image and edit cards for an overlay.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Custom view used for the showing the post card<br>
 */
public final class PostCardSwitcherView2 extends FrameLayout {

    /**
     * Shared by the tagEdit and tagPost cases, this field holds whichever ImagePostCardView was
     * built last.
     */
    @Nullable
    private ImagePostCardView postCardView;

    @Nullable
    private SyncedPostCardView syncedPostCard;

    @Nullable
    private AttachmentPostEditView attachmentEditView;

    @NotNull
    private final FrameLayout containerLayout;

    public PostCardSwitcherView2(@NotNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LayoutIds.postCardContainer, this);
        // The view gives itself match-parent width and wrap-content height, so callers need not
        // set layout params before adding it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);

        View containerView = findViewById(ViewIds.flContainer);
        this.containerLayout = (FrameLayout) containerView;
    }

    /**
     * Acts on each cached card that is non-null, whether or not it is still in the container. The
     * image card first shows its full description and then adjusts for the overlay, and the edit
     * view adjusts for the overlay. Before any bindPost, both fields are null and the call does
     * nothing.
     */
    public final void release() {
        if (this.postCardView != null) {
            this.postCardView.showFullDescription();
        }

        if (this.postCardView != null) {
            this.postCardView.adjustLayoutForOverlay();
        }

        if (this.attachmentEditView != null) {
            this.attachmentEditView.adjustLayoutForOverlay();
        }
    }

    /**
     * Same dispatch as PostCardContainerView2, but it uses ImagePostCardView for plain posts and
     * AttachmentPostEditView for edited posts with attachments, and has no expanded flag.
     */
    public final void bindPost(@NotNull final Post post, @Nullable final Object payload, final boolean isPostList) {
        if (post.isEdit()) {
            // Both edit sub-cases set tagEdit, so each reuse check also requires the first child
            // to be the cached card itself; otherwise a tagEdit image card could be taken for an
            // edit view, or the reverse.
            if (ObjectHelper.isEmpty(post.getAttachments())) {
                // editing post without attachment
                if (this.postCardView != null && this.containerLayout.getChildCount() > 0 &&
                        Objects.equals(this.containerLayout.getTag(), LayoutTags.tagEdit) &&
                        this.containerLayout.getChildAt(0) == this.postCardView) {
                    Logger.debugCaller("if: editing post without attachment");
                    // A non-null, non-empty payload goes to handlePayload as a partial update;
                    // anything else makes setPost3 rebind the whole card.
                    if (payload != null && !ObjectHelper.isEmpty(payload)) {
                        BasePostCardView postCardView = this.postCardView;
                        if (postCardView != null) {
                            postCardView.handlePayload(post, payload, isPostList);
                        }
                    } else {
                        //prepare fresh layout to bind post
                        ImagePostCardView view = this.postCardView;
                        if (view != null) {
                            view.setPost3(post, isPostList);
                        }
                    }
                } else {
                    Logger.debugCaller("else: editing post without attachment");
                    // Fields of the removed card kinds stay set; the tag, child count and current
                    // child decide on reuse next time.
                    containerLayout.removeAllViews();
                    Context context = this.getContext();
                    // A new card always gets a full setPost3, even if a payload came in, because
                    // there is nothing to patch yet.
                    ImagePostCardView view = new ImagePostCardView(context, null);
                    this.postCardView = view;
                    view.setPost3(post, isPostList);
                    containerLayout.setTag(LayoutTags.tagEdit);
                    this.containerLayout.addView(this.postCardView);
                }
            } else {
                if (this.attachmentEditView != null && containerLayout.getChildCount() > 0 &&
                        Objects.equals(containerLayout.getTag(), LayoutTags.tagEdit) &&
                        containerLayout.getChildAt(0) == this.attachmentEditView) {
                    Logger.debugCaller("if");
                    // A non-empty payload only refreshes the status. Otherwise updatePostView runs
                    // first and then updateStatus.
                    if (!ObjectHelper.isEmpty(payload)) {
                        //update only card status, and ui
                        AttachmentPostEditView attachmentEditView = this.attachmentEditView;
                        if (attachmentEditView != null) {
                            attachmentEditView.updateStatus(post);
                        }
                    } else {
                        //bind new data
                        AttachmentPostEditView attachmentEditView = this.attachmentEditView;
                        if (attachmentEditView != null) {
                            attachmentEditView.updatePostView(post, isPostList);
                        }
                        //also update status
                        AttachmentPostEditView attachmentEditView1 = this.attachmentEditView;
                        if (attachmentEditView1 != null) {
                            attachmentEditView1.updateStatus(post);
                        }
                    }
                } else {
                    Logger.debugCaller("else");
                    containerLayout.removeAllViews();
                    Context context = getContext();
                    // The edit view receives the post in its constructor, so a new one needs no
                    // separate bind step.
                    this.attachmentEditView = new AttachmentPostEditView(context, post, isPostList);
                    containerLayout.setTag(LayoutTags.tagEdit);
                    containerLayout.addView(this.attachmentEditView);
                }
            }
        } else {
            // Reads as (not in sync AND no transcode status) OR no attachments, so every post
            // without attachments lands on ImagePostCardView.
            if (!post.isInSync() && ObjectHelper.isEmpty(post.getTranscodeStatus())
                    || ObjectHelper.isEmpty(post.getAttachments())) {
                // Reuse needs only tagPost and a child, because only ImagePostCardView is ever
                // tagged tagPost. Example: when the same post is bound again with its edit flag
                // cleared, the tag is still tagEdit, so the old image card is dropped and a new
                // one is built.
                if (this.postCardView != null && this.containerLayout.getChildCount() > 0 &&
                        Objects.equals(this.containerLayout.getTag(), LayoutTags.tagPost)) {
                    if (payload != null && !ObjectHelper.isEmpty(payload)) {
                        BasePostCardView postCardView = this.postCardView;
                        if (postCardView != null) {
                            postCardView.handlePayload(post, payload, isPostList);
                        }
                    } else {
                        //prepare fresh layout to bind post
                        ImagePostCardView view = this.postCardView;
                        if (view != null) {
                            view.setPost3(post, isPostList);
                        }
                    }
                } else {
                    containerLayout.removeAllViews();

                    Context context = this.getContext();
                    ImagePostCardView view = new ImagePostCardView(context, null);
                    this.postCardView = view;
                    view.setPost3(post, isPostList);

                    containerLayout.setTag(LayoutTags.tagPost);
                    this.containerLayout.addView(this.postCardView);
                }
            } else {
                // Reached by unedited posts that have attachments and are either in sync or carry
                // a transcode status; the synced card is reused whenever tagSynced is set.
                if (this.syncedPostCard != null && this.containerLayout.getChildCount() > 0 &&
                        Objects.equals(this.containerLayout.getTag(), LayoutTags.tagSynced)) {
                    BasePostCardUploadInProgress syncedPostCard = this.syncedPostCard;
                    if (syncedPostCard != null) {
                        // The payload is not passed to synced cards, so each call is a full
                        // bindPost.
                        syncedPostCard.bindPost(post);
                    }
                } else {
                    containerLayout.removeAllViews();

                    Context context = getContext();
                    // The synced card takes the post in its constructor, so no bind call follows.
                    this.syncedPostCard = new SyncedPostCardView(context, post);
                    containerLayout.setTag(LayoutTags.tagSynced);
                    containerLayout.addView(this.syncedPostCard);
                }
            }
        }

    }
}
