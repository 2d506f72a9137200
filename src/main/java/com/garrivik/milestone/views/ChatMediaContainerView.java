/*
 * Shows one child inside an inflated frame: an upload-progress view while the chat message is not
 * yet synched, or a media view once it is. bindChat chooses between them. The frame's tag records
 * which kind was last attached. The cached uploadView or chatView is updated in place when that
 * tag matches and a child exists; otherwise the frame is emptied and a new child is built. The
 * sender and group-chat flags given to the constructor are passed on to each child it creates.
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
import app.res.ViewIds;
import res.ViewTags;

public class ChatMediaContainerView extends RelativeLayout {

    private FrameLayout container;

    boolean isOwnMessage;

    private SelfAttachmentInProgressView uploadView = null;
    private ChatMediaView chatView = null;

    boolean isGroupChat;

    public ChatMediaContainerView(final Context context, AttributeSet attrs, boolean isOwnMessage, boolean isGroupChat) {
        super(context, attrs);
        this.isOwnMessage = isOwnMessage;
        this.isGroupChat = isGroupChat;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.chatItemLayout, this);
        container = findViewById(ViewIds.uploadContainerId);
    }

    public void bindChat(Chats chats, boolean forHeader, Object payload) {
        Logger.i(chats.getId() + " : upload percent: " + chats.getUploadPercent());
        Logger.i("uploading: " + chats.isUploading() + " : isSynched " + chats.isSynched());
        Logger.i(" transcode status: " + chats.getTranscodeStatus());
        Logger.i("is retry transcode: " + chats.isRetryTranscode());
        if (!chats.isSynched()) {
            // Reuse needs a cached upload view, at least one child and the upload tag, so a frame
            // last holding media is rebuilt rather than updated.
            if (uploadView != null &&  container.getChildCount() > 0
                    && container.getTag().equals(ViewTags.uploadViewTag)) {
                uploadView.setUploadStatus(chats);
            } else {
                // Emptying the frame before adding keeps the tag describing the only child this
                // method attached.
                container.removeAllViews();
                uploadView = new SelfAttachmentInProgressView(getContext(), chats, isGroupChat);
                container.setTag(ViewTags.uploadViewTag);
                container.addView(uploadView);
                uploadView.setUploadStatus(chats);
            }
        } else {
            if (chats.isSynched()) {
                if (chatView != null &&  container.getChildCount() > 0
                        && container.getTag().equals(ViewTags.mediaViewTag)) {
                    // A non-empty "DELETE_CHAT" payload only refreshes selection state through
                    // updateSelection and skips the full bind of the media view.
                    if (!ObjectHelper.isEmpty(payload) && payload.equals("DELETE_CHAT")) {
                        chatView.updateSelection(chats);
                    } else {
                        chatView.bind(chats, forHeader);
                    }
                } else {
                    // Reached on the first synched bind or after the frame held an upload view;
                    // the new media view replaces it and is bound at once.
                    container.removeAllViews();
                    chatView = new ChatMediaView(getContext(), isOwnMessage, isGroupChat);
                    container.setTag(ViewTags.mediaViewTag);
                    container.addView(chatView);
                    chatView.bind(chats, forHeader);
                }
            }
        }
    }

}
