/*
 * Renders one chat message in a reply layout: the message text with an optional highlighted range,
 * an optional quoted parent message with its sender and a first-attachment preview, an optional
 * timestamp, and a read/sent status icon. Child views are looked up once in initViews, and bind
 * fills them in for each chat. Because of that, each branch in bind sets visibility and text
 * explicitly so values from an earlier chat do not remain. Colours come from ThemeColors. All of
 * bind runs inside a try/catch that logs any exception, so a failure leaves the view only partly
 * bound.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import res.StringRes;
import app.res.ViewIds;
import app.theme.ThemeColors;

public class ChatReplyView extends RelativeLayout {

    RelativeLayout rootLayout;
    DetailTextView messageText;
    SCTextView dateText;
    LinearLayout containerLayout;
    boolean selected = false;
    RelativeLayout selectionBackground;
    RelativeLayout timestampLayout;
    private ConstraintLayout parentLayout;
    private SCTextView parentMessageText;
    private SCTextView parentSenderText;
    private AppCompatImageView attachmentIcon;
    private AppCompatImageView attachmentPreview;
    private AppCompatImageView playIconView;
    RelativeLayout readStatusLayout;
    SCImageView readStatusIcon;
    /**
     * Fixed at construction. The status layout starts GONE and bind only makes it visible when
     * this is false, so true keeps it hidden for the life of the view.
     */
    boolean hideReadStatus;
    /**
     * The chat last passed to bind, stored before any other step.
     */
    Chats chat;
    boolean compact;

    public ChatReplyView(Context context, AttributeSet attributeSet, boolean hideReadStatus, boolean compact) {
        super(context, attributeSet);
        this.hideReadStatus = hideReadStatus;
        this.compact = compact;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout to it and returns the root, so
        // rootLayout is this view itself and the cast is valid.
        rootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(LayoutIds.chat_reply_item, this);
        messageText = rootLayout.findViewById(ViewIds.message_text);
        containerLayout = rootLayout.findViewById(ViewIds.message_container);
        timestampLayout = rootLayout.findViewById(ViewIds.timestamp_layout);
        dateText = rootLayout.findViewById(ViewIds.date_text);
        selectionBackground = rootLayout.findViewById(ViewIds.selection_background);
        parentLayout = rootLayout.findViewById(ViewIds.parent_layout);
        parentSenderText = rootLayout.findViewById(ViewIds.parent_sender_text);
        parentMessageText = rootLayout.findViewById(ViewIds.parent_message_text);
        attachmentIcon = rootLayout.findViewById(ViewIds.attachment_icon);
        attachmentPreview = rootLayout.findViewById(ViewIds.attachment_preview);
        playIconView = rootLayout.findViewById(ViewIds.play_icon);
        readStatusLayout = rootLayout.findViewById(ViewIds.read_status_layout);
        readStatusIcon = rootLayout.findViewById(ViewIds.read_status_icon);
        // Hidden until bind finds a read status to show.
        readStatusLayout.setVisibility(GONE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // 4 dp converted to pixels. At a density of 2.0 this is 8 px, giving a top margin of 4 px
        // in normal mode (integer halving) and 0 in compact mode, with 8 px on the sides and
        // bottom.
        int margin = DisplayUtils.getInstance().convertDpToPixel(4);
        if(compact) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = margin / 2;
        }
        layoutParams.setMarginStart(margin);
        layoutParams.setMarginEnd(margin);
        layoutParams.bottomMargin = margin;
        // These rules place the message bubble on the trailing side, under the timestamp row.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.BELOW, ViewIds.timestamp_layout);
        containerLayout.setLayoutParams(layoutParams);
        applyColors();
    }

    private void applyColors() {
        ColoriseUtil.coloriseText(dateText, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
        messageText.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());
        parentSenderText.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());
        parentMessageText.setTextColor(ThemeColors.getInstance(getContext()).getLightGrayAltColor());
        ColoriseUtil.coloriseImageView(readStatusIcon, ThemeColors.getInstance(getContext()).getPrimaryColor());
        // Expects the resource to be a LayerDrawable that holds a GradientDrawable under the
        // background_shape id; otherwise the casts throw ClassCastException.
        Drawable drawable =  ResourcesCompat.getDrawable(getResources(), DrawableRes.reply_background_layers, null);
        LayerDrawable layerDrawable = (LayerDrawable) drawable;
        GradientDrawable bgShape = (GradientDrawable) layerDrawable.findDrawableByLayerId(ViewIds.background_shape);
        bgShape.setColor(ThemeColors.getInstance(getContext()).getPrimaryColor());
    }

    /**
     * Fills in the quoted block's icon, preview image and caption from one attachment. The play
     * icon is reset first so it only shows for video. An empty type or an unrecognised type hides
     * both the icon and the preview.
     */
    private void bindAttachment(Attachment attachmentHolder) {
        String attachmentType = attachmentHolder.getAttachmentType();
        String mimeType = attachmentHolder.getMimeType();
        playIconView.setVisibility(GONE);
        if (ObjectHelper.isEmpty(attachmentType)) {
            attachmentIcon.setVisibility(GONE);
            attachmentPreview.setVisibility(GONE);
        } else {
            attachmentIcon.setVisibility(VISIBLE);
            attachmentPreview.setVisibility(VISIBLE);
            if (ObjectHelper.isSame(attachmentType, "video")) {
                attachmentIcon.setImageResource(DrawableRes.ic_video);
                playIconView.setVisibility(VISIBLE);
                parentMessageText.setText(attachmentHolder.getFileName());
                // For video the preview loads the snapshot URL, while the image types load the
                // attachment URL itself.
                GlideUtils.loadImage(attachmentHolder.getSnapshotUrl(), attachmentPreview);
                parentMessageText.setText(StringRes.video_label);
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else if (ObjectHelper.isSame(attachmentType, "image")) {
                attachmentIcon.setImageResource(DrawableRes.ic_image);
                GlideUtils.loadImage(attachmentHolder.getAttachmentUrl(), attachmentPreview);
                parentMessageText.setText(StringRes.image_label);
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else if(ObjectHelper.isSame(attachmentType, "image_preview")) {
                attachmentIcon.setImageResource(DrawableRes.ic_image);
                GlideUtils.loadImage(attachmentHolder.getAttachmentUrl(), attachmentPreview);
                parentMessageText.setText(StringRes.image_label);
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else if (ObjectHelper.isSame(attachmentType, "file")) {
                // Document icons keep their own colours, so any tint left by an earlier bind of
                // another type is removed before setting the icon.
                attachmentIcon.clearColorFilter();
                FileUtils.getInstance().setDocumentIcon(attachmentIcon, mimeType);
                parentMessageText.setText(attachmentHolder.getFileName());
                parentMessageText.setSingleLineEllipsis();
                attachmentPreview.setVisibility(GONE);
            } else if (ObjectHelper.isSame(attachmentType, "location")) {
                attachmentIcon.setImageResource(DrawableRes.ic_location);
                attachmentPreview.setVisibility(GONE);
                parentMessageText.setText(StringRes.location_label);
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else if (ObjectHelper.isSame(attachmentType, "contact")) {
                attachmentIcon.setImageResource(DrawableRes.ic_contact);
                attachmentPreview.setVisibility(GONE);
                // A contact attachment must carry a contact object; a null one throws inside
                // bind's try block and is only logged.
                parentMessageText.setText(attachmentHolder.getContact().getName());
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else {
                attachmentIcon.setVisibility(GONE);
                attachmentPreview.setVisibility(GONE);
            }
        }
    }


    /**
     * isEnclosed controls whether the timestamp row is shown. Every other part is derived from the
     * chat itself.
     */
    public void bind(Chats chat, boolean isEnclosed) {
        try {
            this.chat = chat;
            // A selected chat gets the primary colour at 20% alpha behind it. The other branch
            // tests the View's own selected state through isSelected(), not the selected field.
            if (chat.isSelected()) {
                selectionBackground.setBackgroundColor(ColoriseUtil.getColorWithAlpha
                        (ThemeColors.getInstance(selectionBackground
                                .getContext()).getPrimaryColor(), 0.2f));
                selected = true;
            } else if (!isSelected()) {
                ColoriseUtil.coloriseBackgroundView(selectionBackground,
                        ContextCompat.getColor(selectionBackground.getContext(), ColorRes.chat_unselected_background));
            }
            // Compact mode uses its own background shape with an 8 dp radius. Both modes pass the
            // secondary light colour for both colour arguments.
            if(compact) {
                containerLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.compact_message_background));
                ColoriseUtil.coloriseViewSelectorwithRadius(DisplayUtils.getInstance().convertDpToPixel(8), containerLayout,
                        ThemeColors.getInstance(getContext()).getSecondaryLightColor(), ThemeColors.getInstance(getContext()).getSecondaryLightColor(), 1);
            } else {
                containerLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.message_background));
                ColoriseUtil.coloriseShapeDrawable(containerLayout, ThemeColors.getInstance(getContext()).getSecondaryLightColor(), ThemeColors.getInstance(getContext()).getSecondaryLightColor(), 1);
            }
            // With no parent message the whole quoted block is hidden and its text is left as it
            // was.
            if(ObjectHelper.isEmpty(chat.getParent())) {
                parentLayout.setVisibility(GONE);
            } else {
                parentLayout.setVisibility(VISIBLE);
                parentMessageText.setText(FeedUtils.getInstance().getSpannablePostText(chat.getParent().getText(), false));
                if(ObjectHelper.isNotEmpty(chat.getParent().getNewUser())) {
                    // When the parent's sender id equals the signed-in user's id, a fixed label
                    // replaces the sender's name.
                    if(ObjectHelper.isSame(chat.getParent().getNewUser().getId(), UserRepository.getSharedInstance().getUserId())) {
                        parentSenderText.setText(StringRes.current_user_label);
                    } else {
                        parentSenderText.setText(chat.getParent().getNewUser().getName());
                    }
                } else {
                    // Cleared so that a sender name from an earlier chat does not remain when the
                    // parent has no user.
                    parentSenderText.setText("");
                }
                // Only the first parent attachment is shown. bindAttachment may hide the icon or
                // preview again that were just made visible, for file, location and unrecognised
                // types.
                if(ObjectHelper.isEmpty(chat.getParent().getAttachments())) {
                    attachmentIcon.setVisibility(GONE);
                    attachmentPreview.setVisibility(GONE);
                    playIconView.setVisibility(GONE);
                } else {
                    attachmentIcon.setVisibility(VISIBLE);
                    attachmentPreview.setVisibility(VISIBLE);
                    bindAttachment(chat.getParent().getAttachments().get(0));
                    
                }
            }
            if(ObjectHelper.isNotEmpty(chat.getText())) {
                SpannableStringBuilder spannableBuilder = FeedUtils.getInstance().
                        getSpannablePostText(chat.getText());
                messageText.setText(spannableBuilder);
                // A range is applied only when both indices are 0 or more, so -1 in either index
                // means no highlight. isHighlight picks a strong style (primary background, light
                // text) or a soft one (primary light background, dark text).
                if (chat.getStartIndex() > -1
                        && chat.getEndIndex() > -1) {
                    int bgColor = chat.isHighlight() ? ThemeColors
                            .getInstance(messageText.getContext()).getPrimaryColor() :
                            ThemeColors.getInstance(messageText.getContext())
                                    .getPrimaryLightColor();
                    int textColor = chat.isHighlight() ? ThemeColors
                            .getInstance(messageText.getContext()).getTextLightColor() :
                            ThemeColors.getInstance(messageText.getContext())
                                    .getTextDarkColor();
                    // The stored indices refer to the raw chat text. getIndexInPlainText maps them
                    // to a start and end in the displayed text before the span colours are
                    // applied.
                    int foldedTextPosition[] = FeedUtils.getInstance()
                            .getIndexInPlainText(chat.getStartIndex(),
                                    chat.getEndIndex(), chat.getText());
                    messageText.applyForegroundColor(foldedTextPosition[0],
                            foldedTextPosition[1], textColor);
                    messageText.applyBackgroundColor(foldedTextPosition[0],
                            foldedTextPosition[1], bgColor);
                }
            } else {
                messageText.setText("");
            }
            // The timestamp shows only when the caller asks for it and a modified time exists.
            if (isEnclosed && chat.getModifiedAt() != null) {
                timestampLayout.setVisibility(VISIBLE);
                dateText.setText(DateTimeUtils.getInstance().getDateTime
                        (chat.getModifiedAt()));
            } else {
                timestampLayout.setVisibility(GONE);
            }
            // "read" and "sent" use the same icon in different colours: primary for read, the
            // sent_status_icon colour for sent. Any other non-empty value makes the layout visible
            // but keeps whatever icon and tint it already had.
            if(ObjectHelper.isEmpty(chat.getReadStatus())) {
                readStatusLayout.setVisibility(GONE);
            } else if(ObjectHelper.isNotEmpty(chat.getReadStatus()) && !hideReadStatus) {
                readStatusLayout.setVisibility(VISIBLE);
                if(ObjectHelper.isSame(chat.getReadStatus(), "read")) {
                    readStatusIcon.setImageResource(DrawableRes.ic_read_status);
                    ColoriseUtil.coloriseImageView(readStatusIcon, ThemeColors.getInstance(getContext()).getPrimaryColor());
                } else if (ObjectHelper.isSame(chat.getReadStatus(), "sent")) {
                    readStatusIcon.setImageResource(DrawableRes.ic_read_status);
                    ColoriseUtil.coloriseImageView(readStatusIcon,ContextCompat.getColor(getContext(), ColorRes.sent_status_icon));
                }
            }
        } catch (Exception e) {
            // Any exception while binding is logged with its stack trace at debug level and not
            // rethrown.
            SCLogsManager.getInstance()
                    .d("Some error while setting merchant card: "
                            + Log.getStackTraceString(e));
        }
    }
}
