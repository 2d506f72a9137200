/*
 * A chat row view that inflates a message layout into itself and fills it from a Chats object. It
 * shows the message text with an optional highlighted range, an optional quoted parent message
 * with its first attachment, a translation area, a timestamp and the sender's avatar or initials.
 * The constructor looks up the child views once and applies theme colours, and bind is then called
 * for each message. Translation depends on a memory-cached feature check and app settings, and
 * auto-translate posts a simulated button click that runs onTranslateClick. Avatar images load
 * through GlideUtils, whose callbacks switch between the picture and the initials.
 */
package com.garrivik.milestone.views;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DialogUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.SCTextView;

import app.extensions.StringUtilsKt;
import app.image.ResourceLoadListener;
import app.prefs.AppSettings;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ResourceIdsL;
import app.res.ViewIds;
import app.theme.ThemeColors;
import translate.CommentActions;

public class ChatTextMessageView extends RelativeLayout {

    RelativeLayout rootView, timeContainer;
    DetailTextView messageText;
    private DetailTextView translatedText;
    private View divider;
    private MaterialButton translateButton;
    private ImageView translateIcon;
    SCTextView timeText;
    LinearLayout contentContainer, bubble;
    FrameLayout avatarContainer;
    ShapeableImageView avatar;
    SCTextView userName, initialsText;
    private ConstraintLayout parentContainer;
    private SCTextView parentName, parentText;
    private AppCompatImageView attachmentIcon, attachmentThumbnail, playIcon;
    /**
     * isCompact comes from the constructor and changes the top margin, bubble shape and avatar
     * handling; autoTranslate is read once in initViews, so a later settings change is not seen by
     * an existing instance.
     */
    boolean isCompact, autoTranslate;

    public ChatTextMessageView(@NonNull Context context, @Nullable AttributeSet attrs, boolean isCompact) {
        super(context, attrs);
        this.isCompact = isCompact;
        // isCompact must already be assigned here, because initViews reads it to choose the top
        // margin.
        initViews();
    }

    private void initViews() {
        // With a non-null root the inflater attaches the layout to this view and returns that
        // root, so rootView is this view itself and the cast holds.
        rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(LayoutIds.chatMessage, this);
        autoTranslate=AppSettings.isAutoTranslateEnabled();
        timeContainer = rootView.findViewById(ViewIds.timeContainer);
        timeText = rootView.findViewById(ViewIds.timeText);
        messageText = rootView.findViewById(ViewIds.messageText);
        translatedText=rootView.findViewById(ViewIds.translatedText);
        divider=rootView.findViewById(ViewIds.divider);
        translateButton=rootView.findViewById(ViewIds.translateButton);
        // The button label depends on the auto-translate setting read just above.
        if(autoTranslate){
            translateButton.setText(ResourceIdsL.translateButtonAutoText);
        }else{
            translateButton.setText(ResourceIdsL.translateButtonText);
        }
        translateIcon=rootView.findViewById(ViewIds.translateIcon);
        contentContainer = rootView.findViewById(ViewIds.contentContainer);
        bubble = rootView.findViewById(ViewIds.bubble);
        avatarContainer = rootView.findViewById(ViewIds.avatarContainer);
        avatar = rootView.findViewById(ViewIds.avatar);
        userName = rootView.findViewById(ViewIds.userName);
        initialsText = rootView.findViewById(ViewIds.initialsText);
        // Initials start hidden; bind or the avatar load callbacks show them only when no image is
        // available.
        initialsText.setVisibility(GONE);
        parentContainer = rootView.findViewById(ViewIds.parentContainer);
        parentName = rootView.findViewById(ViewIds.parentName);
        parentText = rootView.findViewById(ViewIds.parentText);
        attachmentIcon = rootView.findViewById(ViewIds.attachmentIcon);
        attachmentThumbnail = rootView.findViewById(ViewIds.attachmentThumbnail);
        playIcon = rootView.findViewById(ViewIds.playIcon);
        // The cast requires contentContainer's parent in the layout to be a LinearLayout. Example:
        // if 4 dp converts to 8 px, the top margin is 0 when compact and 4 otherwise, with start
        // 8, end 120 and bottom 8.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
        int margin = DisplayUtils.getInstance().convertDpToPixel(4);
        if (isCompact) {
            params.topMargin = 0;
        } else {
            params.topMargin = margin / 2;
        }
        params.setMarginStart(margin);
        params.setMarginEnd(margin * 15);
        params.bottomMargin = margin;

        // Setting the params again makes the changed margins take effect in the next layout pass.
        contentContainer.setLayoutParams(params);
        applyThemeColors();
    }

    /**
     * The confirmation dialog appears only when a language is given, auto-translate is off and the
     * auto-translate counter is 0. A translation is requested only when the message is not already
     * translated, so repeated clicks do not request it twice.
     */
    private void onTranslateClick(String language, Chats chats,View view){
        if(language!=null && !autoTranslate && AppSettings.getAutoTranslateCounter()==0){
            DialogUtils.getInstance().showAutoTranslateConfirmation(language);
        }
        if(!chats.isTranslated()){
            CommentActions.getInstance().requestChatTranslation(chats);
        }
    }

    private void openUserProfile(Chats chats, View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_user_info", chats.getNewUser());
        // Casting getContext() to Activity requires the view to have been created with an Activity
        // context; otherwise a ClassCastException is thrown.
        FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), bundle);
    }

    private void applyThemeColors() {
        messageText.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());
        translatedText.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText(userName, ThemeColors.getInstance(getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText(timeText,ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
        parentName.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());
        parentText.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText(translateButton,ThemeColors.getInstance(translateButton.getContext()).getPrimaryColor());
        // The drawable must be a LayerDrawable whose layer with this id is a GradientDrawable, or
        // a cast fails. That layer is tinted with the theme's primary colour.
        GradientDrawable playIconBg =
                (GradientDrawable) ((LayerDrawable) ResourcesCompat.getDrawable(getResources(),
                        DrawableRes.primaryLayerDrawable, null))
                        .findDrawableByLayerId(ViewIds.primaryLayer);
        playIconBg.setColor(ThemeColors.getInstance(getContext()).getPrimaryColor());
    }

    // Translated text shown: hide the translate button.
    private  void setTranslatedVisible(boolean translated){
        // With false, the translated text, divider and icon are hidden and the button is shown, so
        // only one of the translation or the button is visible.
        translatedText.setVisibility(translated ? VISIBLE : GONE);
        divider.setVisibility(translated ? VISIBLE : GONE);
        translateIcon.setVisibility(translated ? VISIBLE : GONE);
        translateButton.setVisibility(translated ? GONE : VISIBLE);
    }

    /**
     * Unlike setTranslatedVisible, the button follows the same flag, so false hides all four
     * translation views; the shown code calls it only with false.
     */
    private void setTranslateButtonVisible(boolean translateable){
        translatedText.setVisibility(translateable ? VISIBLE : GONE);
        divider.setVisibility(translateable ? VISIBLE : GONE);
        translateIcon.setVisibility(translateable ? VISIBLE : GONE);
        translateButton.setVisibility(translateable ? VISIBLE : GONE);
    }

    /**
     * Fills the quote row's icon, thumbnail and label from one attachment. An empty or unknown
     * type hides both icon and thumbnail.
     */
    private void bindAttachment(Attachment attachment) {
        String attachmentType = attachment.getAttachmentType(),
                mimeType = attachment.getMimeType();
        // The play icon is hidden first so that only the video branch shows it again.
        playIcon.setVisibility(GONE);
        if (ObjectHelper.isEmpty(attachmentType)) {
            attachmentIcon.setVisibility(GONE);
            attachmentThumbnail.setVisibility(GONE);
        } else {
            attachmentIcon.setVisibility(VISIBLE);
            attachmentThumbnail.setVisibility(VISIBLE);
            if (ObjectHelper.isSame(attachmentType, "video")) {
                attachmentIcon.setImageResource(DrawableRes.videoIcon);
                playIcon.setVisibility(VISIBLE);
                parentText.setText(attachment.getFileName());
                GlideUtils.loadImage(attachment.getSnapshotUrl(), attachmentThumbnail);
                parentText.setText(ResourceIdsL.videoLabel);
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
            } else if (ObjectHelper.isSame(attachmentType, "image")) {
                attachmentIcon.setImageResource(DrawableRes.imageIcon);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), attachmentThumbnail);
                parentText.setText(ResourceIdsL.imageLabel);
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
            } else if (ObjectHelper.isSame(attachmentType, "image_preview")) {
                attachmentIcon.setImageResource(DrawableRes.imageIcon);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), attachmentThumbnail);
                parentText.setText(ResourceIdsL.imageLabel);
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
            } else if (ObjectHelper.isSame(attachmentType, "file")) {
                // Other branches tint the icon; clearing the filter stops a tint left by an
                // earlier bind from covering the document icon.
                attachmentIcon.clearColorFilter();
                FileUtils.getInstance().setDocumentIcon(attachmentIcon, mimeType);
                parentText.setText(attachment.getFileName());
                parentText.setSingleLineEllipsis();
                attachmentThumbnail.setVisibility(GONE);
            } else if (ObjectHelper.isSame(attachmentType, "location")) {
                attachmentIcon.setImageResource(DrawableRes.locationIcon);
                attachmentThumbnail.setVisibility(GONE);
                parentText.setText(ResourceIdsL.locationLabel);
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
            } else if (ObjectHelper.isSame(attachmentType, "contact")) {
                attachmentIcon.setImageResource(DrawableRes.contactIcon);
                attachmentThumbnail.setVisibility(GONE);
                // Requires getContact() to be non-null for contact attachments; otherwise the
                // exception is caught and logged by bind.
                parentText.setText(attachment.getContact().getName());
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
            } else {
                attachmentIcon.setVisibility(GONE);
                attachmentThumbnail.setVisibility(GONE);
            }
        }
    }

    /**
     * Called once per message. previousUser is only reassigned locally and used for the displayed
     * name. A null language suppresses the auto-translate dialog. Any exception is logged, which
     * can leave the row partly updated.
     */
    public void bind(Chats chats, SpotUser previousUser, boolean showAvatar, boolean showDateTime, String language) {
        try {
            // Translation controls are shown only when the feature is enabled and this message is
            // translatable; otherwise every translation view is hidden.
            if(CyroToUtilsMemoryCache.getInstanceSafe().isTranslateEnabled()) {
                if(CyroToUtilsMemoryCache.getInstanceSafe().isChatTranslatable(chats)) {
                    translateButton.setOnClickListener(view -> onTranslateClick(language,chats, view));
                    // Each bind with auto-translate on posts another click; onTranslateClick skips
                    // the request once the message is translated.
                    if(autoTranslate){
                        // Auto-translate: trigger the button once the view is laid out.
                        post(this::performTranslateClick);
                    }
                    setTranslatedVisible(chats.isTranslated());
                }else{
                    setTranslateButtonVisible(false);
                }
            }else{
                setTranslateButtonVisible(false);
            }
            // Hidden first, then shown again further down only when a date is requested and
            // available.
            timeContainer.setVisibility(GONE);
            if (!showAvatar) {
                avatarContainer.setVisibility(GONE);
                userName.setVisibility(GONE);
            } else if (showAvatar && isCompact) {
                avatarContainer.setVisibility(INVISIBLE);
                avatarContainer.getLayoutParams().height=1;
                userName.setVisibility(GONE);
            } else {
                avatarContainer.setVisibility(VISIBLE);
                userName.setVisibility(VISIBLE);
            }
            if (isCompact) {
                bubble.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.compactBubbleBackground));
                ColoriseUtil.coloriseViewSelectorwithRadius(DisplayUtils.getInstance().convertDpToPixel(8), bubble, ThemeColors.getInstance(getContext()).getTertiaryLightColor(), ThemeColors.getInstance(getContext()).getTertiaryLightColor(), 1);
            } else {
                bubble.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.bubbleBackground));
                ColoriseUtil.coloriseShapeDrawable(bubble, ThemeColors.getInstance(getContext()).getTertiaryLightColor(), ThemeColors.getInstance(getContext()).getTertiaryLightColor(), 1);
            }
            // With no parent, the quote row is hidden and the minimum width is cleared. With a
            // parent, the bubble is kept at least 200 dp wide so the quote has room.
            if (ObjectHelper.isEmpty(chats.getParent())) {
                parentContainer.setVisibility(GONE);
                bubble.setMinimumWidth(0);
            } else {
                bubble.setMinimumWidth(DisplayUtils.getInstance().convertDpToPixel(200));
                parentContainer.setVisibility(VISIBLE);
                parentText.setText(FeedUtils.getInstance().getSpannablePostText(chats.getParent().getText(), false));
                // The parent author shows the self label when their id matches the logged-in user,
                // and an empty name when the parent has no user.
                if (ObjectHelper.isNotEmpty(chats.getParent().getNewUser())) {
                    if (ObjectHelper.isSame(chats.getParent().getNewUser().getId(), UserRepository.getSharedInstance().getUserId())) {
                        parentName.setText(ResourceIdsL.selfLabel);
                    } else {
                        parentName.setText(chats.getParent().getNewUser().getName());
                    }
                } else {
                    parentName.setText("");
                }

                // Only the first attachment of the parent is shown.
                if (ObjectHelper.isEmpty(chats.getParent().getAttachments())) {
                    attachmentIcon.setVisibility(GONE);
                    attachmentThumbnail.setVisibility(GONE);
                    playIcon.setVisibility(GONE);
                } else {
                    attachmentIcon.setVisibility(VISIBLE);
                    attachmentThumbnail.setVisibility(VISIBLE);
                    bindAttachment(chats.getParent().getAttachments().get(0));
                }
            }
            if (ObjectHelper.isNotEmpty(chats.getText())) {
                SpannableStringBuilder ssb = FeedUtils.getInstance().getSpannablePostText(chats.getText());
                messageText.setText(ssb);
                // A range is highlighted only when both indexes are 0 or more. The range is
                // converted by getIndexInPlainText, whose two results are used as the span start
                // and end. Highlighted messages get a primary background with light text; others
                // get a primary-light background with dark text.
                if (chats.getStartIndex() > -1 && chats.getEndIndex() > -1) {
                    int backgroundColor = chats.isHighlight() ? ThemeColors.getInstance(messageText.getContext()).getPrimaryColor() : ThemeColors.getInstance(messageText.getContext()).getPrimaryLightColor();
                    int foregroundColor = chats.isHighlight() ? ThemeColors.getInstance(messageText.getContext()).getTextLightColor() : ThemeColors.getInstance(messageText.getContext()).getTextDarkColor();
                    int[] indexes = FeedUtils.getInstance().getIndexInPlainText(chats.getStartIndex(), chats.getEndIndex(), chats.getText());
                    messageText.applyForegroundColor(indexes[0], indexes[1], foregroundColor);
                    messageText.applyBackgroundColor(indexes[0], indexes[1], backgroundColor);
                }
            } else {
                messageText.setText("");
            }
            // setTextSize(float) uses sp units. The original text is 16 sp when there is no
            // translation and drops to 12 sp when a translation is shown.
            if(chats.getTranslatedText()==null || chats.getTranslatedText().isEmpty()){
                messageText.setTextSize(16);
            }else{
                SpannableStringBuilder ssb = FeedUtils.getInstance().getSpannablePostText(chats.getTranslatedText());
                translatedText.setText(ssb);
                messageText.setTextSize(12);
            }
            // Links in the message are clickable normally; in chat selection mode the movement
            // method is removed so link handling is off while selecting.
            if (!AppSettings.isChatSelectionMode()) {
                messageText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                messageText.setMovementMethod(null);
            }
            // A null modifiedAt hides the time, even when showDateTime is true.
            if (showDateTime && chats.getModifiedAt() != null) {
                timeContainer.setVisibility(VISIBLE);
                timeText.setText(DateTimeUtils.getInstance().getDateTime(chats.getModifiedAt()));
            } else {
                timeContainer.setVisibility(GONE);
            }
            // Avatars and names are filled only in full mode, for messages whose sender differs
            // from the logged-in user. getId() must be non-null here or the exception is logged.
            if (showAvatar && !isCompact && chats.getNewUser() != null) {
                if (!chats.getNewUser().getId().equalsIgnoreCase(UserRepository.getSharedInstance().getUserId())) {
                    // previousUser is replaced by the sender when it is null, has no id, or has a
                    // different id ignoring case. So the name shown always belongs to a user whose
                    // id matches the sender's.
                    if (previousUser == null || previousUser.getId() == null || !previousUser.getId().equalsIgnoreCase(chats.getNewUser().getId())) {
                        previousUser = chats.getNewUser();
                    }
                    initialsText.setVisibility(GONE);
                    userName.setText(previousUser.getName());
                    // A profile image is preferred, then a thumbnail. With neither, initials are
                    // drawn over the avatar tinted with the dark theme colour.
                    if (chats.getNewUser().getProfileImage() != null && !chats.getNewUser().getProfileImage().isEmpty()) {
                        loadAvatar(chats, previousUser, chats.getNewUser().getProfileImage());
                    } else if (chats.getNewUser().getThumbNailImage() != null && !chats.getNewUser().getThumbNailImage().isEmpty()) {
                        loadAvatar(chats, previousUser, chats.getNewUser().getThumbNailImage());
                    } else {
                        initialsText.setVisibility(VISIBLE);
                        initialsText.setText(StringUtilsKt.getInitial(previousUser.getName()));
                        ColoriseUtil.coloriseText(initialsText, ThemeColors.getInstance(getContext()).getTextLightColor());
                        // Clearing cancels any pending Glide load into the avatar, so a late image
                        // cannot replace the initials.
                        Glide.with(avatar).clear(avatar);
                        avatar.setVisibility(VISIBLE);
                        avatar.setColorFilter(ThemeColors.getInstance(getContext()).getDarkColor());
                    }
                    DisplayUtils.getInstance().addRoundedCorner(avatar, DimenRes.avatarCornerRadius);
                }

            }
            // The profile click is attached whenever the avatar is shown and the sender is known,
            // including compact rows and the user's own messages.
            if (showAvatar && chats.getNewUser() != null) {
                avatar.setOnClickListener(view -> openUserProfile(chats, view));
            }
        } catch (Exception exception) {
            SCLogsManager.getInstance().errorThrowable(exception);
        }
    }

    private void performTranslateClick(){
        // This runs the click listener that bind set on the button.
        translateButton.performClick();
    }


    /**
     * On success, the initials are hidden and the colour filter from the initials case is removed.
     * On failure, the warning is logged and the sender's initials are shown.
     */
    public void loadAvatar(Chats chat, SpotUser previousUser, String url) {
        GlideUtils.loadImage(url, new ResourceLoadListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                initialsText.setVisibility(GONE);
                avatar.clearColorFilter();
                DisplayUtils.getInstance().addRoundedCorner(avatar, DimenRes.avatarCornerRadius);
                // Returning false lets Glide still place the bitmap into the avatar target.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                SCLogsManager.getInstance().warnThrowable(e);
                initialsText.setVisibility(VISIBLE);
                initialsText.setText(StringUtilsKt.getInitial(chat.getNewUser().getName()));
                return super.onLoadFailed(e, model, target, isFirstResource);
            }
        }, avatar);
    }
}
