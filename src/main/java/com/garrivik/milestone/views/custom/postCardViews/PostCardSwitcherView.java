/*
 * Chooses the card to show for a post and keeps it alone in one inner frame. bind routes edited
 * posts to bindEditedPost, posts not in sync to bindUnsyncedPost and the rest to bindSyncedPost.
 * Each helper reuses its cached card only when that card exists, the frame has a child, and the
 * frame's tag names that kind. Otherwise the helper clears the frame, builds a new card, tags the
 * frame and adds the card. For edited and unsynced posts a non-empty payload selects a partial
 * update of the reused card. The Intrinsics calls are Kotlin runtime null checks that throw at
 * once on a null value.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ObjectHelper;

import app.res.LayoutIds;
import app.res.ResourceIdsL;
import app.res.ViewIds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class PostCardSwitcherView extends FrameLayout {
    @NotNull
    private final FrameLayout container;

    @Nullable
    private DocumentPostView uploadCard;

    @Nullable
    private SyncedPostCardView syncedCard;

    @Nullable
    private PostUploadCard editCard;

    /**
     * The only constructor takes just a Context, so this view is meant to be built in code rather
     * than inflated from XML.
     */
    public PostCardSwitcherView(@NotNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LayoutIds.postCardContainer, this);
        View view = findViewById(ViewIds.flContainer);
        // Fails immediately if the inflated layout has no flContainer, rather than leaving a null
        // container for later binds.
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.flContainer)");
        container = (FrameLayout) view;
    }

    /**
     * A new card is built with null attributes and gets the post through setPost afterwards. A
     * reused card with no payload is reset through setPost. A non-empty payload goes to
     * bindWithPayload, which is the only place fromSpotlight is used.
     */
    private final void bindUnsyncedPost(Post post, Object payload, boolean fromScroll, boolean fromSpotlight) {
        // Any one of these (no cached card, empty frame, different or null tag) forces a rebuild;
        // areEqual tolerates a null tag.
        if (uploadCard == null || container.getChildCount() <= 0 || !Intrinsics.areEqual(container.getTag(), ResourceIdsL.unsyncedPostTag)) {
            container.removeAllViews();
            uploadCard = new DocumentPostView(getContext(), null);
            DocumentPostView documentPostView = uploadCard;
            if (documentPostView != null) {
                documentPostView.setPost(post, fromScroll);
            }
            container.setTag(ResourceIdsL.unsyncedPostTag);
            container.addView(uploadCard);
        } else if (payload == null || ObjectHelper.isEmpty(payload)) {
            DocumentPostView documentPostView = uploadCard;
            if (documentPostView != null) {
                documentPostView.setPost(post, fromScroll);
            }
        } else {
            // Held as PinBasePostCardView because bindWithPayload is reached through that type;
            // DocumentPostView is assignable to it.
            PinBasePostCardView pinBasePostCardView = uploadCard;
            if (pinBasePostCardView != null) {
                pinBasePostCardView.bindWithPayload(post, payload, fromScroll, fromSpotlight);
            }
        }
    }

    /**
     * A new edit card receives the post through its constructor and needs no separate bind. On
     * reuse, an empty payload rebinds the card and then its status, while a non-empty payload
     * refreshes only the status.
     */
    private final void bindEditedPost(Post post, Object payload, boolean fromScroll) {
        if (editCard != null && container.getChildCount() > 0 && Intrinsics.areEqual(container.getTag(), ResourceIdsL.editPostTag)) {
            if (ObjectHelper.isEmpty(payload)) {
                PostUploadCard postUploadCard = editCard;
                if (postUploadCard != null) {
                    postUploadCard.bindCard(post, fromScroll);
                }
                PostUploadCard statusCard = editCard;
                if (statusCard != null) {
                    statusCard.updateStatus(post);
                }
            } else {
                PostUploadCard postUploadCard = editCard;
                if (postUploadCard != null) {
                    postUploadCard.updateStatus(post);
                }
            }
        } else {
            container.removeAllViews();
            Context context = getContext();
            // PostUploadCard takes a non-null Context, so the context is checked before
            // construction.
            Intrinsics.checkNotNullExpressionValue(context, "context");
            editCard = new PostUploadCard(context, post, fromScroll);
            container.setTag(ResourceIdsL.editPostTag);
            container.addView(editCard);
        }
    }

    private final void bindSyncedPost(Post post) {
        // Reuse here needs an existing synced card, a non-empty container and the synced tag.
        if (syncedCard == null || container.getChildCount() <= 0 || !Intrinsics.areEqual(container.getTag(), ResourceIdsL.syncedPostTag)) {
            container.removeAllViews();
            syncedCard = new SyncedPostCardView(getContext(), post);
            SyncedPostCardView syncedPostCardView = syncedCard;
            if (syncedPostCardView != null) {
                syncedPostCardView.bindPost(post);
            }
            container.setTag(ResourceIdsL.syncedPostTag);
            container.addView(syncedCard);
            // Returning here keeps the reuse path below from binding the new card again.
            return;
        }
        SyncedPostCardView syncedPostCardView = syncedCard;
        if (syncedPostCardView != null) {
            syncedPostCardView.bindPost(post);
        }
    }

    /**
     * isEdit is tested first, so an edited post gets the edit card even when it is not in sync;
     * payload and fromSpotlight are dropped for synced posts.
     */
    public final void bind(@NotNull Post post, @Nullable Object payload, boolean fromScroll, boolean fromSpotlight) {
        Intrinsics.checkNotNullParameter(post, "post");
        if (post.isEdit()) {
            bindEditedPost(post, payload, fromScroll);
        } else if (!post.isInSync()) {
            bindUnsyncedPost(post, payload, fromScroll, fromSpotlight);
        } else {
            bindSyncedPost(post);
        }
    }
}
