/*
 * Shows a preview of the chat message being replied to: the sender's name, the message text and,
 * when attachments exist, an icon and possibly a thumbnail for the first one. The layout is
 * inflated and tinted once at construction, then bindChatReply fills the views and shows the card.
 * Tapping the close button hides the card and notifies the listener from
 * setCardReplyPreviewCloseListener, while hideCard hides it with no callback.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import res.StringIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

import java.util.List;

public class ChatReplyPreviewCard extends ConstraintLayout implements View.OnClickListener {

    /**
     * Looked up once in initViews and reused by every bind, so each bind must reset any visibility
     * or tint an earlier bind set.
     */
    private AppCompatImageView attachmentIcon, attachmentThumbnail, playIcon;
    private SCTextView senderNameText, messageText;
    private ImageView closeButton;
    private View container;

    public ChatReplyPreviewCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.chat_reply_preview_card, this);
        senderNameText = view.findViewById(ViewIds.tv_sender_name);
        messageText = view.findViewById(ViewIds.tv_message);
        closeButton = view.findViewById(ViewIds.iv_close);
        container = view.findViewById(ViewIds.view_container);
        attachmentThumbnail = view.findViewById(ViewIds.iv_thumbnail);
        playIcon = view.findViewById(ViewIds.iv_play);
        attachmentIcon = view.findViewById(ViewIds.iv_attachment_icon);
        closeButton.setOnClickListener(this);
        // The card itself is also clickable, but onClick acts only on the close button's id, so
        // taps elsewhere on the card do nothing.
        setOnClickListener(this);
        // Runs last because it tints the views found above.
        applyThemeColors();
    }

    private void applyThemeColors() {
        ColoriseUtil.coloriseText(senderNameText, ThemeColors.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(messageText, ThemeColors.getInstance(getContext()).getDarkColor());
        ColoriseUtil.coloriseBackgroundView(container, ThemeColors.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView(closeButton, ThemeColors.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseBackgroundView(this, ThemeColors.getInstance(getContext()).getTertiaryLightColor());
    }

    /**
     * Expects a non-null sender with a non-null id; when that id matches the current user's id
     * ignoring case, the current-user label replaces the name.
     */
    public void bindChatReply(Chats replyChat) {
        final String senderName;
        if (replyChat.getNewUser().getId().equalsIgnoreCase(UserRepository.getSharedInstance().getUserId()))
            senderName = getResources().getString(StringIds.label_current_user);
        else
            senderName = replyChat.getNewUser().getName();

        senderNameText.setText(senderName);

        // Null text becomes empty so the span builder always gets a string; each recognized
        // attachment type below then replaces this text with its own label.
        String msgText = replyChat.getText() != null ? replyChat.getText() : "";
        messageText.setText(FeedUtils.getInstance().getSpannablePostText(msgText, false));
        // Pixel size, truncated from the dimension resource, used for every thumbnail load below.
        int imageSize = (int) getResources().getDimension(DimenRes.reply_thumbnail_size);

        // Resets the tint and visibility left by an earlier bind; the file branch sets an icon
        // without tinting it, so it would otherwise keep an old tint.
        attachmentIcon.clearColorFilter();
        attachmentIcon.setVisibility(View.GONE);
        // Only the first attachment decides what is shown, and types compare ignoring case; a type
        // matching no branch leaves the icon visible with its earlier image and the thumbnail and
        // play icon as they were.
        if (!ObjectHelper.isEmpty(replyChat.getAttachments())) {
            List<Attachment> attachments = replyChat.getAttachments();
            if (attachments != null && attachments.size() > 0) {
                attachmentIcon.setVisibility(View.VISIBLE);
                if (attachments.get(0).getAttachmentType().equalsIgnoreCase("video")) {
                    // Videos load their snapshot image rather than the video, with the play icon
                    // shown over it.
                    GlideUtils.loadImageRoundedCorner(replyChat.getAttachments().get(0).getSnapshotUrl(), imageSize, null, attachmentThumbnail);
                    playIcon.setVisibility(View.VISIBLE);
                    attachmentThumbnail.setVisibility(View.VISIBLE);
                    attachmentThumbnail.setColorFilter(null);
                    messageText.setText(messageText.getResources().getText((StringIds.label_video)));
                    attachmentIcon.setImageResource(DrawableRes.ic_video);
                    ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
                } else if (attachments.get(0).getAttachmentType().equalsIgnoreCase("image")) {
                    String imageUrl = replyChat.getAttachments().get(0).getAttachmentUrl();
                    // The suffix check is case-sensitive and needs no dot: a.gif goes to the GIF
                    // loader, a.GIF loads as a still image.
                    if (imageUrl.endsWith("gif")) {
                        GlideUtils.loadGifImageRoundedCorner(imageUrl, imageSize, null, attachmentThumbnail);
                    } else {
                        GlideUtils.loadImageRoundedCorner(imageUrl, imageSize, null, attachmentThumbnail);
                    }
                    attachmentThumbnail.setColorFilter(null);
                    playIcon.setVisibility(View.GONE);
                    attachmentThumbnail.setVisibility(View.VISIBLE);
                    messageText.setText(messageText.getResources().getText((StringIds.label_image)));
                    attachmentIcon.setImageResource(DrawableRes.ic_image);
                    ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
                } else if (attachments.get(0).getAttachmentType().equalsIgnoreCase("file")) {
                    // The icon comes from the MIME type and the text becomes the file name, with
                    // the thumbnail hidden.
                    FileUtils.getInstance().setDocumentIcon(attachmentIcon, attachments.get(0).getMimeType());
                    playIcon.setVisibility(View.GONE);
                    attachmentThumbnail.setVisibility(View.GONE);
                    messageText.setText(attachments.get(0).getFileName());
                } else if (attachments.get(0).getAttachmentType().equalsIgnoreCase("contact")) {
                    String contactName = attachments.get(0).getContact().getName();
                    // Example: a contact named Ann shows Ann, while an empty name shows the
                    // generic contact label.
                    if (ObjectHelper.isNotEmpty(contactName))
                        messageText.setText(contactName);
                    else messageText.setText(messageText.getResources().getText((StringIds.label_contact)));
                    playIcon.setVisibility(View.GONE);
                    attachmentIcon.setVisibility(View.VISIBLE);
                    attachmentThumbnail.setVisibility(View.GONE);
                    attachmentIcon.setImageResource(DrawableRes.ic_contact);
                    ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
                } else if (attachments.get(0).getAttachmentType().equalsIgnoreCase("location")) {
                    playIcon.setVisibility(View.GONE);
                    attachmentThumbnail.setVisibility(View.GONE);
                    messageText.setText(messageText.getResources().getText((StringIds.label_location)));
                    attachmentIcon.setImageResource(DrawableRes.ic_location);
                    ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
                }
            }
        } else {
            // With no attachments, all three attachment views are hidden, so a text-only reply
            // shows no media.
            attachmentThumbnail.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
            attachmentIcon.setVisibility(View.GONE);
        }
        // Shows the card on every bind, even after close or hideCard hid it.
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Hides the card before calling the listener, which must be set through
        // setCardReplyPreviewCloseListener before the close button is tapped.
        if (id == ViewIds.iv_close) {
            setVisibility(View.GONE);
            closeListener.onCloseClicked();
        }
    }

    /**
     * Hides the card without notifying the close listener.
     */
    public void hideCard() {
        setVisibility(View.GONE);
    }

    public void setCardReplyPreviewCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Stays null until setCardReplyPreviewCloseListener is called.
     */
    private CloseListener closeListener;

    public interface CloseListener {
        void onCloseClicked();
    }
}
