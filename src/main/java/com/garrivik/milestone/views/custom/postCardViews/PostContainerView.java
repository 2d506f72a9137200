/*
 * Holds one post card at a time inside contentContainer and chooses its kind from the post's
 * state. An edited post gets AttachmentPostEditView, a post not yet in sync gets DefaultPostView,
 * and any other post gets SyncedPostCardView. The container's tag records which kind is shown, so
 * a later bind of the same kind updates the existing view, while a different kind clears the
 * container and creates a fresh view. The three fields keep the last view of each kind even after
 * it is removed, so the tag, not field nullness, decides reuse.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ObjectHelper;

import app.res.LayoutIds;
import app.res.ResourceIdsL;
import app.res.ViewIds;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PostContainerView extends FrameLayout {

    @Nullable private DefaultPostView defaultView;

    @Nullable private SyncedPostCardView attachmentView;

    @Nullable private AttachmentPostEditView linkView;

    /**
     * Host for the current card, taken from the inflated layout; every bind method replaces or
     * updates its single child.
     */
    @NotNull private final FrameLayout contentContainer;

    /**
     * initView must inflate the layout before flContainer is looked up, and the cast requires that
     * view to be a FrameLayout.
     */
    public PostContainerView(@NotNull Context context) {
        super(context);

        this.initView();
        final View container = this.findViewById(ViewIds.flContainer);

        this.contentContainer = (FrameLayout) container;
    }

    /**
     * Acts on any cached default and edit views, even when another kind is currently shown; the
     * synced view is not touched.
     */
    public final void releaseViews() {
        if (defaultView != null) defaultView.collapseDescription();
        if (defaultView != null) defaultView.adjustLayoutForOverlay();
        if (linkView != null) linkView.adjustLayoutForOverlay();
    }

    public final void bindPost(@NotNull Post postObject, @Nullable Object payload, boolean isBookmark) {
        // The edit flag is checked first, so an edited post uses the edit view even when it is not
        // in sync.
        if (postObject.isEdit()) {
            this.bindLinkView(postObject, payload, isBookmark);
        } else if (!postObject.isInSync()) {
            this.bindDefaultView(postObject, payload, isBookmark);
        } else {
            this.bindAttachmentView(postObject);
        }
    }

    private final void bindDefaultView(Post postObject, Object payload, boolean isBookmark) {
        boolean notEmpty;
        // Reuse needs a cached view, a child in the container and the strCapV tag; a missing or
        // different tag falls through to rebuilding.
        if (this.defaultView != null && this.contentContainer.getChildCount() > 0) {
            Object tag = this.contentContainer.getTag();
            Integer defaultTag = ResourceIdsL.strCapV;
            if (Objects.equals(tag, defaultTag)) {
                // A non-null, non-empty payload triggers only a partial update through
                // handlePayload; otherwise the whole post is bound again with bindPost8.
                if (payload != null) {
                    notEmpty = ObjectHelper.isNotEmpty(payload);
                } else {
                    notEmpty = false;
                }

                if (notEmpty) {
                    BasePostCardView payloadView = this.defaultView;
                    if (payloadView != null) {
                        payloadView.handlePayload(postObject, payload, isBookmark);
                    }
                } else {
                    DefaultPostView currentView = this.defaultView;
                    if (currentView != null) {
                        currentView.bindPost8(postObject, isBookmark);
                    }
                }

                return;
            }
        }

        // The new view is bound before it is added, and the tag is set so the next bind of this
        // kind reuses it.
        this.contentContainer.removeAllViews();
        this.defaultView = new DefaultPostView(this.getContext(), (AttributeSet) null);
        DefaultPostView newView = this.defaultView;
        if (newView != null) {
            newView.bindPost8(postObject, isBookmark);
        }

        this.contentContainer.setTag(ResourceIdsL.strCapV);
        this.contentContainer.addView((View) this.defaultView);
    }

    private final void bindLinkView(Post postObject, Object payload, boolean isBookmark) {
        if (this.linkView != null && this.contentContainer.getChildCount() > 0) {
            Object tag = this.contentContainer.getTag();
            Integer editTag = ResourceIdsL.strCapA1;
            if (Objects.equals(tag, editTag)) {
                // A non-empty payload refreshes only the status; without one, the post view is
                // updated and then the status is refreshed.
                if (!ObjectHelper.isEmpty(payload)) {
                    AttachmentPostEditView statusView = this.linkView;
                    if (statusView != null) {
                        statusView.updateStatus(postObject);
                    }
                } else {
                    AttachmentPostEditView currentView = this.linkView;
                    if (currentView != null) {
                        currentView.updatePostView(postObject, isBookmark);
                    }

                    AttachmentPostEditView statusView = this.linkView;
                    if (statusView != null) {
                        statusView.updateStatus(postObject);
                    }
                }

                return;
            }
        }

        this.contentContainer.removeAllViews();
        Context context = this.getContext();

        // The new edit view receives the post and bookmark flag through its constructor, so no
        // separate bind call follows.
        this.linkView = new AttachmentPostEditView(context, postObject, isBookmark);
        this.contentContainer.setTag(ResourceIdsL.strCapA1);
        this.contentContainer.addView((View) this.linkView);
    }

    private final void bindAttachmentView(Post postObject) {
        // This path has no payload handling: a reused synced view is always fully rebound.
        if (this.attachmentView != null && this.contentContainer.getChildCount() > 0
                && Objects.equals(this.contentContainer.getTag(), ResourceIdsL.strCapD1)) {
            BasePostCardUploadInProgress currentView = this.attachmentView;
            if (currentView != null) {
                currentView.bindPost(postObject);
            }

        } else {
            this.contentContainer.removeAllViews();
            // The post is passed to the constructor and is also bound right after, before the view
            // is tagged and added.
            this.attachmentView = new SyncedPostCardView(this.getContext(), postObject);
            SyncedPostCardView newView = this.attachmentView;
            if (newView != null) {
                newView.bindPost(postObject);
            }

            this.contentContainer.setTag(ResourceIdsL.strCapD1);
            this.contentContainer.addView((View) this.attachmentView);
        }
    }

    private final void initView() {
        LayoutInflater.from(this.getContext()).inflate(LayoutIds.postContainer, this);
        // Full width, and height set by the card.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
