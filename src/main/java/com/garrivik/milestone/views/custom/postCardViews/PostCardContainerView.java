/*
 * Shows at most one post card inside the inflated inner frame and picks its kind from the post's
 * state: an edit card for posts being edited, an upload card for posts not in sync that have no
 * transcode status, and a synced card otherwise. The inner frame's tag records which kind is
 * attached. On each bindPost the cached card is rebound in place when the tag and the cached field
 * still match. Otherwise the frame is cleared and a new card is built, tagged and added.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ObjectHelper;

import app.res.LayoutIds;
import app.res.ResourceIdsL;
import app.res.ViewIds;

public class PostCardContainerView extends FrameLayout {
    /**
     * Inner frame that holds the card; its tag is set to the card kind each time a new card is
     * added.
     */
    private FrameLayout container;
    /**
     * Each card field keeps the last card of its kind and is not cleared when another kind
     * replaces it, so a non-null field does not mean the card is on screen; the tag check decides
     * that.
     */
    private VideoPostCardView2 uploadCard = null;
    private SyncedPostCardView syncedCard = null;
    private AttachmentPostEditView editCard = null;

    public PostCardContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.postCardContainer, this);
        // Overrides any XML layout params: full parent width, height wrapping the card.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container = findViewById(ViewIds.flContainer);
    }

    /**
     * Collapses the upload card's description and readjusts the upload and edit cards for an
     * overlay; cards never created are skipped, but a cached card no longer shown is still
     * adjusted.
     */
    public void releaseCards() {
        if (uploadCard != null) {
            uploadCard.collapseDescription();
            uploadCard.adjustLayoutForOverlay();
        }

        if (editCard != null) {
            editCard.adjustLayoutForOverlay();
        }
    }

    public void bindPost(Post post, Object payload, boolean fromScroll) {
        if (post.isEdit()) {
            // The child-count check runs before the tag check, so a fresh frame whose tag was
            // never set does not reach equals on a null tag.
            if (editCard != null && container.getChildCount() > 0 && container.getTag().equals(ResourceIdsL.editPostTag)) {
                Logger.debugCaller("if");
                // A non-empty payload means a partial update, so only the status is refreshed; an
                // empty one rebinds the whole view and then the status.
                if (!ObjectHelper.isEmpty(payload)) {
                    editCard.updateStatus(post);
                } else {
                    editCard.updatePostView(post, fromScroll);
                    editCard.updateStatus(post);
                }
            } else {
                Logger.debugCaller("else");
                container.removeAllViews();
                editCard = new AttachmentPostEditView(getContext(), post, fromScroll);
                container.setTag(ResourceIdsL.editPostTag);
                container.addView(editCard);
            }
        } else if (!post.isInSync() && ObjectHelper.isEmpty(post.getTranscodeStatus())) {
            if (uploadCard != null && container.getChildCount() > 0 && container.getTag().equals(ResourceIdsL.unsyncedPostTag)) {
                if (!ObjectHelper.isEmpty(payload)) {
                    uploadCard.handlePayload(post, payload, fromScroll);
                } else {
                    uploadCard.bindPost4(post, fromScroll);
                }
            } else {
                container.removeAllViews();
                uploadCard = new VideoPostCardView2(getContext(), post, fromScroll);
                container.setTag(ResourceIdsL.unsyncedPostTag);
                container.addView(uploadCard);
            }
        } else {
            // Synced cards ignore payload and fromScroll and are always fully rebound.
            if (syncedCard != null && container.getChildCount() > 0 && container.getTag().equals(ResourceIdsL.syncedPostTag)) {
                syncedCard.bindPost(post);
            } else {
                container.removeAllViews();
                syncedCard = new SyncedPostCardView(getContext(), post);
                container.setTag(ResourceIdsL.syncedPostTag);
                container.addView(syncedCard);
            }
        }
    }

}
