/*
 * Picks one of three displays for a chat: a downloading placeholder when the chat's only
 * attachment is an image_preview, an upload-progress view while unsynced, or a ChatImageView once
 * synced. The tag on the container decides whether a later bind reuses the attached child.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.utils.ObjectHelper;

import app.res.LayoutIds;
import res.StringRes;
import app.res.ViewIds;

import java.util.List;

/**
 * Same reuse scheme as ChatItemContainerView, but synced chats use ChatImageView. A single
 * image_preview attachment is handled separately.
 */
public class ChatPreviewContainerView extends RelativeLayout{

    private FrameLayout container;
    private SelfAttachmentInProgressView uploadView = null;
    private ChatImageView syncedView = null;
    private boolean selectable;
    private boolean compact;

    public ChatPreviewContainerView(Context context, AttributeSet attributeSet, boolean isSelectable, boolean compact) {
        super(context, attributeSet);
        selectable = isSelectable;
        this.compact = compact;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.chat_item_frame, this);
        container = findViewById(ViewIds.chat_item_container);
    }

    public void bind(Chats chat, List<Chats> date, boolean isPreview, Object payload) {
        Logger.i(chat.getId() + " : upload percent: " + chat.getUploadPercent());
        Logger.i("uploading: " + chat.isUploading() + " : isSynched " +chat.isSynched());
        // Expects a non-null attachment list whose entries have a non-null type. The type
        // comparison ignores case.
        if(chat.getAttachments().size() == 1 && chat.getAttachments().get(0).getAttachmentType().equalsIgnoreCase("image_preview")) {
            // This branch always rebuilds the placeholder and never checks for reuse.
            container.removeAllViews();
            uploadView = new SelfAttachmentInProgressView(getContext(), chat, compact);
            container.addView(uploadView);
            // An empty tag matches neither reuse check, so the next bind of any kind rebuilds its
            // child.
            container.setTag("");
            uploadView.showDownloading();
        } else if (!chat.isSynched()) {
            // With no payload the upload view is dropped, so only binds that carry a payload can
            // update the existing progress view. For example, bind(chat, list, false, null) always
            // creates a new view, while a later bind with a non-null payload reuses it if the tag
            // still matches.
            if(null == payload) {
                uploadView = null;
            }
            if (uploadView != null
                    && container.getChildCount() > 0
                    && container.getTag().equals(StringRes.uploading_tag)) {
                uploadView.setUploadStatus(chat);
            } else {
                container.removeAllViews();
                uploadView = new SelfAttachmentInProgressView(getContext(), chat, compact);
                container.setTag(StringRes.uploading_tag);
                container.addView(uploadView);
                uploadView.setUploadStatus(chat);
            }
        } else if (chat.isSynched()) {
            if (syncedView != null
                    && container.getChildCount() > 0
                    && container.getTag().equals(StringRes.synced_tag)) {
                // A "DELETE_CHAT" payload updates only the selection of the reused image view.
                if(!ObjectHelper.isEmpty(payload) && payload.equals("DELETE_CHAT")) {
                    syncedView.updateSelection(chat);
                } else {
                    syncedView.bind(chat, date, isPreview);
                }
            } else {
                container.removeAllViews();
                // isPreview is passed as the third argument of ChatImageView.bind, both here and
                // on reuse.
                syncedView = new ChatImageView(getContext(), selectable, compact);
                container.setTag(StringRes.synced_tag);
                container.addView(syncedView);
                syncedView.bind(chat, date, isPreview);
            }
        }
    }
}
