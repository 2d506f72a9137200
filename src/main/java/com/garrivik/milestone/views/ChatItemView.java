package com.garrivik.milestone.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ObjectHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One row of the chat inbox: the photo, the name and last message of a joined chat with its unread
 * label, or the name and description of a group chat to join.
 */
public class ChatItemView extends LinearLayout {

    private final ImageView photoView;
    private final TextView titleText;
    private final TextView messageText;
    private final TextView unreadText;

    public ChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int photoSize = (int) (40 * getResources().getDisplayMetrics().density);
        photoView = new ImageView(context);
        addView(photoView, new LayoutParams(photoSize, photoSize));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        titleText = new TextView(context);
        messageText = new TextView(context);
        messageText.setSingleLine(true);
        messageText.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(titleText);
        texts.addView(messageText);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        unreadText = new TextView(context);
        addView(unreadText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** A joined chat: a group chat shows its group, a 1:1 chat the other user. */
    public void setMerchantCard(Chats chat) {
        Groups group = chat.getGroup();
        SpotUser user = chat.getNewUser();
        if (group != null) {
            bind(group.getName(), chat.getText(), group.getIcon());
        } else {
            bind(user != null ? user.getName() : "", chat.getText(), user != null ? user.getProfileImage() : null);
        }
        String unread = chat.getUnreadLabel();
        unreadText.setText(unread);
        unreadText.setVisibility(ObjectHelper.isEmpty(unread) ? GONE : VISIBLE);
    }

    /** A group chat the user can join. */
    public void setMerchantCard(Groups group) {
        bind(group.getName(), group.getDescription(), group.getIcon());
        unreadText.setVisibility(GONE);
    }

    public void setOnPhotoClickListener(Function1<View, Unit> listener) {
        photoView.setOnClickListener(listener::invoke);
    }

    private void bind(String title, String message, String photoUrl) {
        titleText.setText(title);
        messageText.setText(message);
        if (ObjectHelper.isEmpty(photoUrl)) {
            photoView.setImageDrawable(null);
        } else {
            Glide.with(photoView).load(photoUrl).into(photoView);
        }
    }
}
