/*
 * Renders one chat row whose content is a file attachment, with an optional date header, a
 * reply-to preview, sender name and avatar, and the attachment itself. The constructor inflates
 * the layout, looks up the child views once, sizes the message container and applies theme
 * colours. After that, bind() can be called again and again on the same view. Each call resets and
 * refills every part from the given Chats. bindAttachment() fills the reply preview from the
 * parent message's first attachment. loadProfileImage() loads the avatar asynchronously and
 * switches between picture and initials in its callbacks.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.extensions.StringUtilsKt;
import app.image.ResourceLoadListener;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import res.StringIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class ChatFileMessageView extends LinearLayout implements View.OnClickListener {

    LinearLayout rootView;
    RelativeLayout dateLayout;
    SCTextView dateText;
    RelativeLayout attachmentLayout;
    FrameLayout attachmentFrame;
    /**
     * Usable row width in pixels, fixed at construction: display width minus 16dp on each side;
     * bind() gives the attachment two thirds of it.
     */
    int contentWidth;
    int displayHeight;
    Chats chat;
    FrameLayout replyIconFrame;
    SCTextView userName;
    ShapeableImageView profileImage;
    SCTextView initialsText;
    /**
     * Private copy of the list last passed to bind(); each bind replaces its contents rather than
     * appending.
     */
    public List<Chats> chatList = new ArrayList<>();
    /**
     * Both flags are set once by the constructor and never change, so one instance keeps the same
     * sender and compact layout for every bind.
     */
    boolean showSender;
    boolean compact;
    LinearLayout messageContainer;
    private ConstraintLayout parentContainer;
    private SCTextView parentName, parentText;
    private LinearLayout parentBubble;
    private ImageView attachmentIcon;
    private AppCompatImageView attachmentThumbnail, playIcon;


    /**
     * The flags are assigned before initViews() because initViews() reads compact to choose the
     * container's top margin.
     */
    public ChatFileMessageView(Context context, AttributeSet attributeSet, boolean showSender, boolean compact) {
        super(context, attributeSet);
        this.showSender = showSender;
        this.compact = compact;
        initViews();
    }

    private void initViews() {
        // Inflating with this as root and attaching returns this view itself, so rootView and this
        // are the same LinearLayout and the cast holds.
        rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(LayoutIds.chatMessageView, this);
        dateLayout = (RelativeLayout) rootView.findViewById(ViewIds.dateLayout);
        dateText = (SCTextView) rootView.findViewById(ViewIds.dateText);
        attachmentLayout = (RelativeLayout) rootView.findViewById(ViewIds.attachmentLayout);
        attachmentFrame = (FrameLayout) rootView.findViewById(ViewIds.attachmentFrame);
        attachmentFrame.setOnClickListener(this);
        replyIconFrame = (FrameLayout) rootView.findViewById(ViewIds.replyIconFrame);
        profileImage = (ShapeableImageView) rootView.findViewById(ViewIds.profileImage);
        userName = (SCTextView) rootView.findViewById(ViewIds.userName);
        initialsText = (SCTextView) rootView.findViewById(ViewIds.initialsText);
        messageContainer = (LinearLayout) rootView.findViewById(ViewIds.messageContainer);
        parentContainer = (ConstraintLayout) rootView.findViewById(ViewIds.parentContainer);
        parentName = (SCTextView) rootView.findViewById(ViewIds.parentName);
        parentText = (SCTextView) rootView.findViewById(ViewIds.parentText);
        attachmentIcon = (ImageView) rootView.findViewById(ViewIds.attachmentIcon);
        attachmentThumbnail = (AppCompatImageView) rootView.findViewById(ViewIds.attachmentThumbnail);
        playIcon = (AppCompatImageView) rootView.findViewById(ViewIds.playIcon);
        parentBubble = (LinearLayout) rootView.findViewById(ViewIds.parentBubble);
        // Initials start hidden; bind() shows them only when the sender has no usable profile
        // image or the image load fails.
        initialsText.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Four dp in pixels drives every margin. At density 2 pedding is 8: top 4 (0 when compact,
        // by integer halving), start 8, end 120, bottom 8.
        int pedding = DisplayUtils.getInstance().convertDpToPixel(4);
        if(compact) {
            params.topMargin = 0;
        }
        else {
            params.topMargin = pedding/2;
        }
        params.setMarginStart(pedding);
        params.setMarginEnd(pedding*15);
        params.bottomMargin = pedding;
        messageContainer.setLayoutParams(params);
        // Example at 1080px wide and density 2: 16dp is 32px, so contentWidth is 1080 - 64 = 1016,
        // and the attachment later gets 1016 * 2 / 3 = 677px.
        contentWidth = DisplayUtils.getInstance().getDisplayWidth() - (DisplayUtils.getInstance().convertDpToPixel(16) * 2);
        displayHeight = DisplayUtils.getInstance().getDisplayHeight();
        applyTheme();
    }

    /**
     * Hands the message sender to the profile screen under the key "extra_user_info"; the context
     * is cast to Activity, so this view must be built with an Activity context or the cast throws.
     */
    private void openUserProfile(Chats chat, View view) {
        Bundle userBundle = new Bundle();
        userBundle.putParcelable("extra_user_info", chat.getNewUser());
        FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), userBundle);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Tints the name, date and reply texts, then recolours the layer with id colorLayer inside the
     * themed background with the primary colour. The casts require that resource to be a
     * LayerDrawable whose layer is a GradientDrawable.
     */
    private void applyTheme() {
        ColoriseUtil.coloriseText(userName, ThemeColors.getInstance(getContext()).getAccentColor());
        ColoriseUtil.coloriseText(dateText, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
        parentName.setTextColor(ThemeColors.getInstance(getContext()).getAccentColor());
        parentText.setTextColor(ThemeColors.getInstance(getContext()).getAccentColor());
        LayerDrawable background = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), DrawableRes.themedLayerBackground, null);
        Drawable draw = background.findDrawableByLayerId(ViewIds.colorLayer);
        GradientDrawable gd = (GradientDrawable) draw;
        gd.setColor(ThemeColors.getInstance(getContext()).getPrimaryColor());
    }

    /**
     * Sets the reply preview's icon, thumbnail and label from the attachment's type string.
     * playIcon is hidden first, so only the video branch shows it on a reused view. Types other
     * than the six handled ones hide both icon and thumbnail, just as an empty type does.
     */
    private void bindAttachment(Attachment attachment) {
        String fileType = attachment.getAttachmentType();
        String mimeType = attachment.getMimeType();
        playIcon.setVisibility(View.GONE);
        if (ObjectHelper.isEmpty(fileType)) {
            // The fileType is empty
            attachmentIcon.setVisibility(View.GONE);
            attachmentThumbnail.setVisibility(View.GONE);
        } else {
            // The fileType is not empty
            attachmentIcon.setVisibility(View.VISIBLE);
            attachmentThumbnail.setVisibility(View.VISIBLE);
            // Video thumbnails come from the snapshot URL, while both image types load the
            // attachment URL itself.
            if (ObjectHelper.isSame(fileType, "video")) {
                // file is a video
                attachmentIcon.setImageResource(DrawableRes.videoIcon);
                playIcon.setVisibility(View.VISIBLE);
                parentText.setText(attachment.getFileName());
                GlideUtils.loadImage(attachment.getSnapshotUrl(), attachmentThumbnail);
                parentText.setText(StringIds.videoLabel);
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else if (ObjectHelper.isSame(fileType, "image")) {
                // file is an image
                attachmentIcon.setImageResource(DrawableRes.imageIcon);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), attachmentThumbnail);
                parentText.setText(StringIds.imageLabel);
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else if (ObjectHelper.isSame(fileType, "image_preview")) {
                // file is an image preview
                attachmentIcon.setImageResource(DrawableRes.imageIcon);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), attachmentThumbnail);
                parentText.setText(StringIds.imageLabel);
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else if (ObjectHelper.isSame(fileType, "file")) {
                // file is a document
                attachmentIcon.clearColorFilter();
                FileUtils.getInstance().setDocumentIcon(attachmentIcon, mimeType);
                parentText.setText(attachment.getFileName());
                parentText.setSingleLineEllipsis();
                attachmentThumbnail.setVisibility(View.GONE);
            } else if (ObjectHelper.isSame(fileType, "contact")) {
                // file is a contact
                attachmentIcon.setImageResource(DrawableRes.contactIcon);
                attachmentThumbnail.setVisibility(View.GONE);
                // The contact's name becomes the preview text, so a contact attachment needs a
                // non-null getContact().
                parentText.setText(attachment.getContact().getName());
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else if (ObjectHelper.isSame(fileType, "location")) {
                // file is a location
                attachmentIcon.setImageResource(DrawableRes.locationIcon);
                attachmentThumbnail.setVisibility(View.GONE);
                parentText.setText(StringIds.locationLabel);
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else {
                // file is of undefined type
                attachmentIcon.setVisibility(View.GONE);
                attachmentThumbnail.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets and fills every part of the row for one message. Work runs in order: sender
     * visibility, date header, reply preview, bubble background, avatar, then the attachment. Any
     * exception stops the remaining steps and is only logged.
     */
    public void bind(final Chats chat, final List<Chats> chatList, SpotUser postUser, boolean shouldDisplayDate) {
        try {
            this.chat = chat;
            this.chatList.clear();
            // The parameter chatList shadows the field; the caller's list, not this copy, is what
            // is later passed to AttachmentItemView.
            this.chatList.addAll(chatList);

            // Without sender info, the name and reply frame are removed. In compact mode the name
            // is removed, but the reply frame stays INVISIBLE so it keeps its space. Otherwise
            // both are shown.
            if (!showSender) {
                replyIconFrame.setVisibility(View.GONE);
                userName.setVisibility(View.GONE);
            } else {
                if (showSender && compact) {
                    userName.setVisibility(View.GONE);
                    replyIconFrame.setVisibility(View.INVISIBLE);
                } else {
                    replyIconFrame.setVisibility(View.VISIBLE);
                    userName.setVisibility(View.VISIBLE);
                }
            }

            // The date header appears only when the caller asks for it and the message has a
            // modified time; otherwise it is removed so a reused view drops an old date.
            if (shouldDisplayDate && chat.getModifiedAt() != null) {
                dateLayout.setVisibility(View.VISIBLE);
                dateText.setText(DateTimeUtils.getInstance().getDateTime(chat.getModifiedAt()));
            } else {
                dateLayout.setVisibility(View.GONE);
            }

            // bind parent
            if(ObjectHelper.isEmpty(chat.getParent())){
                parentContainer.setVisibility(View.GONE);
                parentBubble.setBackground(null);
            }
            else {
                parentContainer.setVisibility(View.VISIBLE);
                parentText.setText(FeedUtils.getInstance().getSpannablePostText(chat.getParent().getText(), false));
                if (ObjectHelper.isNotEmpty(chat.getParent().getNewUser())) {
                    // The parent's author is compared with the signed-in user's id from
                    // UserRepository, and a match shows the selfName string instead of the
                    // author's name.
                    if (ObjectHelper.isSame(chat.getParent().getNewUser().getId(), UserRepository.getSharedInstance().getUserId())) {
                        parentName.setText(StringIds.selfName);
                    } else {
                        parentName.setText(chat.getParent().getNewUser().getName());
                    }
                }
                else {
                    // The name is blanked so a parent without an author cannot show the name from
                    // a previous bind.
                    parentName.setText("");
                }
                // Only the parent's first attachment is previewed; bindAttachment may hide the
                // icon and thumbnail again after they are made visible here.
                if (ObjectHelper.isEmpty(chat.getParent().getAttachments())) {
                    attachmentIcon.setVisibility(View.GONE);
                    attachmentThumbnail.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                } else {
                    attachmentIcon.setVisibility(View.VISIBLE);
                    attachmentThumbnail.setVisibility(View.VISIBLE);
                    bindAttachment(chat.getParent().getAttachments().get(0));
                }
            }

            // Whether or not a parent exists, the bubble gets a background again: the compact
            // drawable tinted with an 8dp radius, or the regular drawable shape-tinted, both with
            // the tertiary light colour.
            if(compact) {
                parentBubble.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.compactBubbleBackground));
                ColoriseUtil.coloriseViewSelectorwithRadius(DisplayUtils.getInstance().convertDpToPixel(8), parentBubble,
                        ThemeColors.getInstance(getContext()).getTertiaryLightColor(),
                        ThemeColors.getInstance(getContext()).getTertiaryLightColor(), 1);
            }
            else {
                parentBubble.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.bubbleBackground));
                ColoriseUtil.coloriseShapeDrawable(parentBubble,
                        ThemeColors.getInstance(getContext()).getTertiaryLightColor(),
                        ThemeColors.getInstance(getContext()).getTertiaryLightColor(), 1);
            }

            // Clear the sender name, avatar and initials left from an earlier bind of this view.
            userName.setText("");
            initialsText.setVisibility(View.GONE);
            Glide.with(profileImage).clear(profileImage);
            profileImage.clearColorFilter();
            // A name and avatar are filled only for full, non-compact rows from another user; the
            // current user's own messages keep the blank name and cleared avatar set just above.
            if (showSender && !compact) {
                if (chat.getNewUser() != null) {
                    // The sender's id is compared case-insensitively with the signed-in user; a
                    // null id throws here, which the outer catch logs, and the attachment is then
                    // never bound.
                    if (!chat.getNewUser().getId().equalsIgnoreCase(UserRepository.getSharedInstance().getUserId())) {
                        // The user is not current user
                        if (postUser == null || postUser.getId() == null || !postUser.getId().equalsIgnoreCase(chat.getNewUser().getId())) {
                            // Update only if post's user and pass user are unequal
                            postUser = chat.getNewUser();
                        }
                        userName.setText(postUser.getName());
                        // The full profile image is preferred, then the thumbnail. With neither,
                        // initials are shown over an avatar tinted with the dark theme colour.
                        if ((chat.getNewUser().getProfileImage() !=null) && (!chat.getNewUser().getProfileImage().isEmpty())) {
                            loadProfileImage(chat, postUser, chat.getNewUser().getProfileImage());
                        } else if ((chat.getNewUser().getThumbNailImage() !=null) && (!chat.getNewUser().getThumbNailImage().isEmpty())) {
                            loadProfileImage(chat, postUser, chat.getNewUser().getThumbNailImage());
                        } else {
                            // User don't have profile image
                            initialsText.setVisibility(VISIBLE);
                            initialsText.setText(StringUtilsKt.getInitial(postUser.getName()));
                            ColoriseUtil.coloriseText(initialsText, ThemeColors.getInstance(getContext()).getTextLightColor());
                            profileImage.setVisibility(View.VISIBLE);
                            profileImage.setColorFilter(ThemeColors.getInstance(getContext()).getDarkColor());
                        }
                        DisplayUtils.getInstance().addRoundedCorner(profileImage, DimenRes.profileImageCornerRadius);
                    }
                }
            }
            // The frame is re-enabled and emptied so a reused row holds only the attachment view
            // created for this message.
            attachmentFrame.setEnabled(true);
            // Remove all the attachemt views
            attachmentFrame.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            AttachmentItemView itemView = new AttachmentItemView(getContext());
            // Only the first attachment is shown; an empty attachment list throws here and the
            // catch leaves the frame empty.
            itemView.bind(null, chat.getAttachments().get(0), 0, chatList);
            attachmentFrame.addView(itemView.getRootView(), layoutParams);
            // Width is two thirds of contentWidth. Height copies the frame's declared layout
            // height, which may be a size constant such as WRAP_CONTENT rather than pixels.
            attachmentLayout.getLayoutParams().width = (contentWidth * 2) / 3;
            attachmentLayout.getLayoutParams().height = attachmentFrame.getLayoutParams().height;
            attachmentLayout.requestLayout();
            // The click handler captures this bind's chat, so tapping the avatar opens the profile
            // of the message sender.
            if (showSender && chat.getNewUser() != null) {
                profileImage.setOnClickListener(view -> openUserProfile(chat, view));
            }
        } catch (Exception e) {
            // Errors anywhere in bind are logged instead of thrown, so a bad message leaves the
            // row partly filled rather than crashing the list.
            Logger.errorThrowable(e);
        }
    }

    /**
     * Loads url into profileImage through GlideUtils. The callbacks run after the request
     * finishes, which may be after bind() has returned.
     */
    public void loadProfileImage(final Chats chat, final SpotUser postUser, final String url) {
        GlideUtils.loadImage(url, new ResourceLoadListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                // On success the initials and the dark tint from the no-image path are removed and
                // corners are rounded again for the new bitmap.
                initialsText.setVisibility(GONE);
                profileImage.clearColorFilter();
                DisplayUtils.getInstance().addRoundedCorner(profileImage, DimenRes.profileImageCornerRadius);
                // Returning false leaves the request to put the bitmap into profileImage as usual.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // On failure the error is logged as a warning and initials from the message
                // sender's name are shown; the return value is whatever the base listener decides.
                SCLogsManager.getInstance().warnThrowable(e);
                initialsText.setVisibility(VISIBLE);
                initialsText.setText(StringUtilsKt.getInitial(chat.getNewUser().getName()));
                return super.onLoadFailed(e, model, target, isFirstResource);
            }
        }, profileImage);
    }
}
