/*
 * Holds exactly one child inside a FrameLayout and picks it from the chat's sync state: an
 * upload-progress view for unsynced chats and a ChatSyncedView for synced ones. The container tag
 * records which kind is attached. A later bind with the same kind updates the existing child, and
 * a change of kind clears the container and builds a new child.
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

public class ChatItemContainerView extends RelativeLayout {

    private FrameLayout container;
    private SelfAttachmentInProgressView uploadView = null;
    private ChatSyncedView syncedView = null;
    private boolean selectable;
    private boolean compact;
    /**
     * The flags are kept only to pass into the child views created later in bind; selectable goes
     * only to ChatSyncedView.
     */
    public ChatItemContainerView(Context context, AttributeSet attributeSet, boolean isSelectable, boolean compact) {
        super(context, attributeSet);
        selectable = isSelectable;
        this.compact = compact;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.chat_item_frame, this);
        container = findViewById(ViewIds.chat_item_container);
    }

    /**
     * The date list and isEnclosed are passed through unchanged to the synced view; payload only
     * matters when an existing synced view is reused.
     */
    public void bind(Chats chat, List<Chats> date, boolean isEnclosed, Object payload) {
        Logger.i(chat.getId() + " : upload percent: " + chat.getUploadPercent());
        Logger.i("uploading: " + chat.isUploading() + " : isSynched " +chat.isSynched());
        if (!chat.isSynched()) {
            // Reuse needs three things: a view of this kind already built, a child still attached,
            // and a tag that matches. The null check comes first, so getTag is only reached after
            // a tag has been set by an earlier creation.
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
                // A "DELETE_CHAT" payload refreshes only the selection state of the reused view
                // instead of rebinding it fully.
                if(!ObjectHelper.isEmpty(payload) && payload.equals("DELETE_CHAT")) {
                    syncedView.updateSelection(chat);
                } else {
                    syncedView.bind(chat, date, isEnclosed);
                }
            } else {
                container.removeAllViews();
                // The old upload view stays in its field, but the tag now says synced, so a later
                // switch back to unsynced fails the tag check and builds a fresh upload view.
                syncedView = new ChatSyncedView(getContext(), selectable, compact);
                container.setTag(StringRes.synced_tag);
                container.addView(syncedView);
                syncedView.bind(chat, date, isEnclosed);
            }
        }
    }
}
