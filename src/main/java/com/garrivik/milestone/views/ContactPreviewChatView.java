package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garrivik.milestone.models.Chats;

import java.util.Collections;

/**
 * The current user's own shared-contact row: the contact card of ChatContactMessageView in the own-message
 * style, without the sender's avatar.
 */
public class ContactPreviewChatView extends ChatContactMessageView {

    public ContactPreviewChatView(Context context, AttributeSet attrs, boolean isGroup, boolean isCompact) {
        super(context, attrs, isCompact, true);
        // The own card keeps to the end side, as the other own rows do.
        ((RelativeLayout.LayoutParams) bubble.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
    }

    public void bind(Chats chat, boolean showTime) {
        bind(chat, Collections.<Chats>emptyList(), chat.getNewUser(), false, showTime);
    }
}
