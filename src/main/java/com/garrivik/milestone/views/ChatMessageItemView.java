/*
 * Renders one text chat message row. Construction inflates the layout, gives the content block
 * fixed margins and applies theme text colors. bindChatItem then sets the visibility of the avatar
 * frame, name and time, and fills the bubble and message text. For full header rows from another
 * user it loads the sender's avatar through Glide, falling back to an initial over a tinted
 * avatar. Tapping the avatar opens the sender's profile. The compact flag removes the top margin
 * and collapses the header avatar.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import app.extensions.StringUtilsKt;
import app.image.ResourceLoadListener;
import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

public class ChatMessageItemView extends RelativeLayout {

    RelativeLayout rootLayout;
    boolean compact;
    SCTextView nameText;
    SCTextView timeText;
    LinearLayout contentLayout;
    SCTextView messageText;
    ShapeableImageView avatarImage;
    SCTextView initialsText;
    FrameLayout imageContainer;

    public ChatMessageItemView(final Context context, AttributeSet attrs, boolean compact) {
        super(context, attrs);
        this.compact = compact;
        initViews();
    }

    /**
     * Inflate the layout and look up its child views
     */
    private void initViews() {
        // Inflating with this as the root attaches the layout to this view and returns this, which
        // is why the cast to RelativeLayout holds.
        rootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(LayoutIds.chatMessageLayout, this);
        timeText = rootLayout.findViewById(ViewIds.timeTextId);
        nameText = rootLayout.findViewById(ViewIds.nameTextId);
        contentLayout = rootLayout.findViewById(ViewIds.contentLayoutId);
        imageContainer = rootLayout.findViewById(ViewIds.imageContainerId);
        avatarImage = rootLayout.findViewById(ViewIds.chatAvatarImageId);
        messageText = rootLayout.findViewById(ViewIds.messageTextId);
        initialsText = rootLayout.findViewById(ViewIds.secondaryTextId);
        // Initials start hidden and are shown only when a bind finds no avatar image, or when an
        // image fails to load.
        initialsText.setVisibility(GONE);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Start 8dp, end 24dp and bottom 3dp apply to both modes; only the non-compact mode adds a
        // 2dp top margin.
        int startMargin = DisplayUtils.getInstance().convertDpToPixel(8f);
        int endMargin = DisplayUtils.getInstance().convertDpToPixel(24f);
        int bottomMargin = DisplayUtils.getInstance().convertDpToPixel(3f);
        if (compact) {
            lp.setMargins(startMargin, 0, endMargin, bottomMargin);
        } else {
            int topMargin = DisplayUtils.getInstance().convertDpToPixel(2f);
            lp.setMargins(startMargin, topMargin, endMargin, bottomMargin);
        }
        // Relative start and end margins are set as well, so the 8dp and 24dp follow the text
        // direction instead of fixed left and right.
        lp.setMarginStart(startMargin);
        lp.setMarginEnd(endMargin);
        contentLayout.setLayoutParams(lp);
        applyTextColors();
    }

    /**
     * Open user profile
     * @param chats
     * @param view
     */
    private void openUserProfile(final Chats chats, final View view) {
        final Bundle bundle = new Bundle();
        // The context is cast to Activity, so this view must be created with an Activity context
        // or opening the profile throws.
        bundle.putParcelable("extra_user_info", chats.getNewUser());
        //open user profile screen
        FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), bundle);
    }

    /**
     * Set appropriate theme colors to UI elements
     */
    private void applyTextColors() {
        nameText.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText(nameText, ThemeColors.getInstance(getContext()).getTextDarkColor());
        // Time and message text share the light gray alt color, while the name uses the dark text
        // color.
        ColoriseUtil.coloriseText(timeText, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
        ColoriseUtil.coloriseText(messageText, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
    }

    /**
     * Bind the chat text message data to chat item view
     * @param chats
     * @param prevProfile
     * @param forHeader
     * @param showTime
     */
    public void bindChatItem(final Chats chats, final SpotUser prevProfile, boolean forHeader, boolean showTime) {
        try {
            // The time starts hidden and is shown again below only when requested, so each bind
            // sets it afresh.
            timeText.setVisibility(GONE);
            // Non-header rows remove the avatar frame and name from layout. Compact header rows
            // keep the frame INVISIBLE at 1 pixel high. Full header rows show both.
            if (!forHeader) {
                imageContainer.setVisibility(GONE);
                nameText.setVisibility(GONE);
            } else if (forHeader && compact) {
                imageContainer.setVisibility(INVISIBLE);
                imageContainer.getLayoutParams().height = 1;
                nameText.setVisibility(GONE);
            } else {
                imageContainer.setVisibility(VISIBLE);
                nameText.setVisibility(VISIBLE);
            }
            messageText.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.bubbleBackground));
            final float radius = DisplayUtils.getInstance().convertDpToPixel(8f);
            ColoriseUtil.coloriseViewSelectorwithRadius(radius, messageText, ContextCompat.getColor(messageText.getContext(), ColorRes.rippleColor),
                    ContextCompat.getColor(messageText.getContext(), ColorRes.rippleColor), 1);
            // Null or empty text becomes an empty string, so the view never keeps text from an
            // earlier bind.
            if (chats.getText() != null && !chats.getText().isEmpty()) {
                final String message = chats.getText();
                messageText.setText(message);
            } else {
                messageText.setText("");
            }
            // The time is shown only when the caller asks for it and the chat has a modified time,
            // formatted by DateTimeUtils.
            if (showTime && chats.getModifiedAt() != null) {
                timeText.setVisibility(VISIBLE);
                final String time = DateTimeUtils.getInstance().getDateTime(chats.getModifiedAt());
                timeText.setText(time);
            } else {
                timeText.setVisibility(GONE);
            }
            // Name and avatar are filled only for non-compact header rows whose sender id differs,
            // ignoring case, from the signed-in user's id.
            if (forHeader && !compact && chats.getNewUser() != null && !chats.getNewUser().getId().equalsIgnoreCase(UserRepository.getSharedInstance().getUserId())) {
                SpotUser spotUser;
                // prevProfile replaces the chat's embedded user when the ids match ignoring case,
                // so a prevProfile with id "ab" is used for a sender with id "AB".
                if (prevProfile != null && prevProfile.getId() != null && prevProfile.getId().equalsIgnoreCase(chats.getNewUser().getId())) {
                    spotUser = prevProfile;
                } else {
                    spotUser = chats.getNewUser();
                }
                initialsText.setVisibility(GONE);
                nameText.setText(spotUser.getName());
                // The full profile image is tried first, then the thumbnail. With neither, the
                // initial is drawn over the avatar tinted dark.
                if (chats.getNewUser().getProfileImage() != null && !chats.getNewUser().getProfileImage().isEmpty()) {
                    loadAvatar(chats, spotUser, chats.getNewUser().getProfileImage());
                } else if (chats.getNewUser().getThumbNailImage() != null && !chats.getNewUser().getThumbNailImage().isEmpty()) {
                    loadAvatar(chats, spotUser, chats.getNewUser().getThumbNailImage());
                } else {
                    initialsText.setVisibility(VISIBLE);
                    initialsText.setText(StringUtilsKt.getInitial(spotUser.getName()));
                    ColoriseUtil.coloriseText(initialsText, ThemeColors.getInstance(getContext()).getTextLightColor());
                    // Clearing the Glide request stops an earlier load from later replacing the
                    // fallback tint and initial.
                    Glide.with(avatarImage).clear(avatarImage);
                    avatarImage.setVisibility(VISIBLE);
                    avatarImage.setColorFilter(ThemeColors.getInstance(getContext()).getDarkColor());
                }
                DisplayUtils.getInstance().addRoundedCorner(avatarImage, DimenRes.avatarCornerRadius);
            }
            //open user profile
            if (forHeader && chats.getNewUser() != null) {
                avatarImage.setOnClickListener((View view) -> {
                    openUserProfile(chats, view);
                });
            }
        } catch(Exception ex) {
            SCLogsManager.getInstance().errorThrowable(ex);
        }
    }

    /**
     * Loads the avatar image
     * @param chats
     * @param spotUser
     * @param url
     */
    public void loadAvatar(final Chats chats, SpotUser spotUser, final String url) {
        // GlideUtils loads url into avatarImage. This listener undoes the fallback state on
        // success and restores the initial on failure.
        GlideUtils.loadImage(url, new ResourceLoadListener<Bitmap>() {
            @Override
            public boolean onResourceReady(final Bitmap resource, final Object model, final Target<Bitmap> target,
                                           final DataSource dataSource, final boolean isFirstResource) {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                initialsText.setVisibility(GONE);
                avatarImage.clearColorFilter();
                DisplayUtils.getInstance().addRoundedCorner(avatarImage, DimenRes.avatarCornerRadius);
                // Returning false lets Glide still deliver the bitmap to the avatar target after
                // this callback.
                return false;
            }

            @Override
            public boolean onLoadFailed(final GlideException e, final Object model, final Target<Bitmap> target, final boolean isFirstResource) {
                //log error
                SCLogsManager.getInstance().warnThrowable(e);
                //show initial
                initialsText.setVisibility(VISIBLE);
                // The initial here comes from the chat's embedded user, not from the spotUser
                // argument, which may be prevProfile.
                initialsText.setText(StringUtilsKt.getInitial(chats.getNewUser().getName()));
                return super.onLoadFailed(e, model, target, isFirstResource);
            }
        }, avatarImage);
    }

}
