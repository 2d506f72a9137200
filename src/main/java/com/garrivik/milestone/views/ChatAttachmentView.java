/*
 * Shows a chat message that carries a video attachment: a size-capped, rounded thumbnail with a
 * duration badge, an optional preview of the replied-to message, the sender's avatar and name, and
 * a timestamp. The constructor inflates the layout, caches the child views, sets margins, derives
 * the width limit and applies theme colours. bind must then be called for each message; it sizes
 * the thumbnail, fills every section and starts the Glide load. A tap on the thumbnail container
 * or image looks up the tagged chat id in the list copied by bind and opens the video player with
 * that chat's first attachment.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import app.extensions.StringUtilsKt;
import app.image.GlideApp;
import app.image.ResourceLoadListener;
import app.prefs.AppSettings;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import res.StringRes;
import app.res.ViewIds;
import app.theme.ThemeColors;

import java.util.ArrayList;
import java.util.List;

public class ChatAttachmentView extends LinearLayout implements View.OnClickListener {

    /**
     * Private copy of the chats passed to bind, used only by onClick to find the chat whose id
     * matches the thumbnail tag.
     */
    public List<Chats> chatList = new ArrayList<>();
    int screenHeight;
    Chats chat;
    boolean showSender;
    LinearLayout rootLayout;
    RelativeLayout timeContainer;
    RelativeLayout thumbnailLayout;
    SCTextView senderName;
    private RelativeLayout thumbnailContainer;
    LinearLayout messageContainer;
    FrameLayout avatarFrame;
    ShapeableImageView avatarImage;
    SCTextView initialsText;
    SCTextView timeText;
    ImageView thumbnailImage;
    int maxWidth;
    private LinearLayout parentContainer;
    private ConstraintLayout parentLayout;
    private SCTextView parentName;
    private SCTextView parentText;
    private ImageView attachmentIcon;
    private AppCompatImageView attachmentThumb;
    private AppCompatImageView playIcon;
    private SCTextView durationText;
    /**
     * Compact rows drop the top margin, hide the sender name and keep an invisible avatar gap, so
     * consecutive messages read as one group.
     */
    boolean isCompact;

    /**
     * isSender and isCompact are stored before initViews runs because initViews already reads
     * isCompact to pick the margins.
     */
    public ChatAttachmentView(Context context, AttributeSet attrs, boolean isSender, boolean isCompact) {
        super(context, attrs);
        this.showSender = isSender;
        this.isCompact = isCompact;
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout to this view, so the cast returns this
        // LinearLayout and every lookup below searches it.
        rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(LayoutIds.chat_video_attachment, this);
        timeContainer = rootLayout.findViewById(ViewIds.time_container);
        thumbnailContainer = rootLayout.findViewById(ViewIds.thumbnail_container);
        thumbnailContainer.setVisibility(View.VISIBLE);
        timeText = rootLayout.findViewById(ViewIds.time_text);
        thumbnailLayout = rootLayout.findViewById(ViewIds.thumbnail_layout);
        thumbnailImage = rootLayout.findViewById(ViewIds.thumbnail_image);
        messageContainer = rootLayout.findViewById(ViewIds.message_container);
        thumbnailLayout.setOnClickListener(this);
        avatarFrame = rootLayout.findViewById(ViewIds.avatar_frame);
        avatarImage = rootLayout.findViewById(ViewIds.avatar_image);
        senderName = rootLayout.findViewById(ViewIds.sender_name);
        initialsText = rootLayout.findViewById(ViewIds.initials_text);
        initialsText.setVisibility(View.GONE);
        parentContainer = rootLayout.findViewById(ViewIds.parent_container);
        parentLayout = rootLayout.findViewById(ViewIds.parent_layout);
        parentName = rootLayout.findViewById(ViewIds.parent_name);
        parentText = rootLayout.findViewById(ViewIds.parent_text);
        attachmentIcon = rootLayout.findViewById(ViewIds.attachment_icon);
        attachmentThumb = rootLayout.findViewById(ViewIds.attachment_thumb);
        playIcon = rootLayout.findViewById(ViewIds.play_icon);
        durationText = rootLayout.findViewById(ViewIds.duration_text);
        thumbnailContainer.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Compact mode uses a top margin of 0 dp instead of 12 dp; the left, right and bottom
        // margins are the same in both modes.
        if (isCompact) {
            layoutParams.setMargins(DisplayUtils.getInstance().convertDpToPixel(8), 0,
                    DisplayUtils.getInstance().convertDpToPixel(16), DisplayUtils.getInstance().convertDpToPixel(3));
        } else {
            layoutParams.setMargins(DisplayUtils.getInstance().convertDpToPixel(8), DisplayUtils.getInstance().convertDpToPixel(12),
                    DisplayUtils.getInstance().convertDpToPixel(16), DisplayUtils.getInstance().convertDpToPixel(3));
        }
        // Start and end margins are set again so that in right-to-left layouts the 8 dp and 16 dp
        // sides follow reading direction rather than left and right.
        layoutParams.setMarginStart(DisplayUtils.getInstance().convertDpToPixel(8));
        layoutParams.setMarginEnd(DisplayUtils.getInstance().convertDpToPixel(16));
        messageContainer.setLayoutParams(layoutParams);

        // Display width minus 16 dp on each side; bind takes two thirds of this as the cap for the
        // thumbnail's longer side.
        maxWidth = DisplayUtils.getInstance().getDisplayWidth() - (DisplayUtils.getInstance().convertDpToPixel(16) * 2);
        screenHeight = DisplayUtils.getInstance().getDisplayHeight();
        applyColors();
    }

    /**
     * Tints the sender, time and reply texts from the theme and colours the fill layer of the
     * bubble drawable with the primary colour.
     */
    private void applyColors() {
        ColoriseUtil.coloriseText(senderName, ThemeColors.getInstance(getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText(timeText, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
        parentName.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());
        parentText.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), DrawableRes.chat_bubble_layer, null);
        LayerDrawable layerDrawable = (LayerDrawable) drawable;
        // The casts require the bubble resource to be a LayerDrawable whose bubble_fill layer is a
        // GradientDrawable, otherwise a ClassCastException is thrown during construction.
        GradientDrawable solid = (GradientDrawable) layerDrawable.findDrawableByLayerId(ViewIds.bubble_fill);
        solid.setColor(ThemeColors.getInstance(getContext()).getPrimaryColor());
    }

    /**
     * Fills the reply preview's icon, thumbnail and text from the replied-to message's first
     * attachment, choosing the branch by its type string.
     */
    private void bindAttachmentPreview(Attachment attachment) {
        String attachmentType = attachment.getAttachmentType();
        String mimeType = attachment.getMimeType();
        // The play overlay is hidden up front so that only the video branch shows it, even when
        // the view is reused for another message.
        playIcon.setVisibility(View.GONE);
        if (ObjectHelper.isEmpty(attachmentType)) {
            attachmentIcon.setVisibility(View.GONE);
            attachmentThumb.setVisibility(View.GONE);
        } else {
            attachmentIcon.setVisibility(View.VISIBLE);
            attachmentThumb.setVisibility(View.VISIBLE);
            // Video previews load the snapshot URL, whereas image previews load the attachment URL
            // itself.
            if (ObjectHelper.isSame(attachmentType, "video")) {
                attachmentIcon.setImageResource(DrawableRes.ic_video);
                playIcon.setVisibility(View.VISIBLE);
                parentText.setText(attachment.getFileName());
                GlideUtils.loadImage(attachment.getSnapshotUrl(), attachmentThumb);
                parentText.setText(StringRes.video);
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else if (ObjectHelper.isSame(attachmentType, "image")) {
                attachmentIcon.setImageResource(DrawableRes.ic_image);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), attachmentThumb);
                parentText.setText(StringRes.image);
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else if (ObjectHelper.isSame(attachmentType, "image_preview")) {
                attachmentIcon.setImageResource(DrawableRes.ic_image);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), attachmentThumb);
                parentText.setText(StringRes.image);
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else if (ObjectHelper.isSame(attachmentType, "file")) {
                // The tint left by an earlier bind is cleared so the mime-type specific document
                // icon keeps its own colours.
                attachmentIcon.clearColorFilter();
                FileUtils.getInstance().setDocumentIcon(attachmentIcon, mimeType);
                parentText.setText(attachment.getFileName());
                parentText.setSingleLineEllipsis();
                attachmentThumb.setVisibility(View.GONE);
            } else if (ObjectHelper.isSame(attachmentType, "location")) {
                attachmentIcon.setImageResource(DrawableRes.ic_location);
                attachmentThumb.setVisibility(View.GONE);
                parentText.setText(StringRes.location);
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else if (ObjectHelper.isSame(attachmentType, "contact")) {
                attachmentIcon.setImageResource(DrawableRes.ic_contact);
                attachmentThumb.setVisibility(View.GONE);
                parentText.setText(attachment.getContact().getName());
                ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else {
                attachmentIcon.setVisibility(View.GONE);
                attachmentThumb.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A non-empty string is shown on the duration badge; an empty one hides the badge.
     */
    private void setDurationBgAndVisibility(String duration) {
        if (ObjectHelper.isNotEmpty(duration)) {
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(duration);
        } else {
            durationText.setVisibility(View.GONE);
        }
    }

    /**
     * Every step assumes chat has at least one attachment; an empty list, a malformed size or a
     * missing field throws, the catch logs it, and the remaining steps are skipped for this bind.
     */
    public void bind(Chats chat, List<Chats> chatList, SpotUser user,
                     boolean isLastSentMessage) {
        try {
            this.chat = chat;
            // Clearing before adding keeps repeated binds of a recycled view from piling up stale
            // chats.
            this.chatList.clear();
            this.chatList.addAll(chatList);
            // Neither side of the thumbnail exceeds two thirds of maxWidth; with maxWidth 960 px
            // the cap is 640 px.
            int maxVideoHeight = maxWidth * 2 / 3;
            // Without a stored width the thumbnail keeps whatever size its layout params already
            // hold; with one, both dimensions are parsed as floats in dp and converted to pixels.
            if (!TextUtils.isEmpty(chat.getAttachments().get(0).getWidth())) {
                int width = DisplayUtils.getInstance().convertDpToPixel(Float.parseFloat(chat.getAttachments().get(0).getWidth()));
                int height = DisplayUtils.getInstance().convertDpToPixel(Float.parseFloat(chat.getAttachments().get(0).getHeight()));
                // A square (height equal to width) takes the landscape branch.
                if (height > width) {
                    SCLogsManager.getInstance().debugCaller("Thumbnail Image is a Portrait Image");
                    if (maxVideoHeight > height) {
                        thumbnailLayout.getLayoutParams().width = width;
                        thumbnailLayout.getLayoutParams().height = height;
                    } else {
                        // Scales the width by the same factor as the height: 500×900 px with a cap
                        // of 640 becomes 500*640/900 = 355 px wide (integer division) and 640 px
                        // high.
                        thumbnailLayout.getLayoutParams().width = (width * maxVideoHeight) / height;
                        thumbnailLayout.getLayoutParams().height = maxVideoHeight;
                    }
                } else {
                    SCLogsManager.getInstance().debugCaller("Thumbnail Image is a Landscape Image");
                    // A landscape size is capped by its width: 900×500 px with a cap of 640
                    // becomes 640 px wide and 640*500/900 = 355 px high; smaller sizes are kept as
                    // they are.
                    if (maxVideoHeight > width) {
                        thumbnailLayout.getLayoutParams().width = width;
                        thumbnailLayout.getLayoutParams().height = height;
                    } else {
                        thumbnailLayout.getLayoutParams().width = maxVideoHeight;
                        thumbnailLayout.getLayoutParams().height = (maxVideoHeight * height) / width;
                    }
                }
            }
            // The image and its container are given the thumbnail size so all three layers line up
            // and the rounded corners fall on the visible edges.
            thumbnailImage.getLayoutParams().width = thumbnailLayout.getLayoutParams().width;
            thumbnailImage.getLayoutParams().height = thumbnailLayout.getLayoutParams().height;
            thumbnailContainer.getLayoutParams().width = thumbnailLayout.getLayoutParams().width;
            thumbnailContainer.getLayoutParams().height = thumbnailLayout.getLayoutParams().height;
            thumbnailLayout.requestLayout();
            thumbnailContainer.setTag(chat.getId());
            thumbnailContainer.setOnClickListener(this);
            // The chat id on the thumbnail lets onClick find the attachment to play
            thumbnailImage.setTag(ViewIds.thumbnail_layout, chat.getId());
            // With no parent message the reply block is hidden and its background is removed, so a
            // recycled view shows no leftover reply styling.
            if (ObjectHelper.isEmpty(chat.getParent())) {
                parentLayout.setVisibility(View.GONE);
                parentContainer.setBackground(null);
            } else {
                parentLayout.setVisibility(View.VISIBLE);
                // Sets the parent's text first; bindAttachmentPreview may later replace it with a
                // type label, file name or contact name.
                parentText.setText(FeedUtils.getInstance().getSpannablePostText(chat.getParent().getText(), false));
                if (ObjectHelper.isNotEmpty(chat.getParent().getNewUser())) {
                    // Shows the localised "you" label when the parent's author is the signed-in
                    // user; a parent without an author gets an empty name.
                    if (ObjectHelper.isSame(chat.getParent().getNewUser().getId(), UserRepository.getSharedInstance().getUserId())) {
                        parentName.setText(StringRes.you);
                    } else {
                        parentName.setText(chat.getParent().getNewUser().getName());
                    }
                } else {
                    parentName.setText("");
                }
                if (ObjectHelper.isEmpty(chat.getParent().getAttachments())) {
                    attachmentIcon.setVisibility(View.GONE);
                    attachmentThumb.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                } else {
                    attachmentIcon.setVisibility(View.VISIBLE);
                    attachmentThumb.setVisibility(View.VISIBLE);
                    bindAttachmentPreview(chat.getParent().getAttachments().get(0));
                }
            }
            // Reply blocks use the compact background and selector tint in compact mode and the
            // regular shape background otherwise, both with the tertiary light colour.
            if (ObjectHelper.isNotEmpty(chat.getParent()) && isCompact) {
                parentContainer.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.bg_reply_compact));
                ColoriseUtil.coloriseViewSelectorwithRadius(DisplayUtils.getInstance().convertDpToPixel(8),
                        parentContainer, ThemeColors.getInstance(getContext()).getTertiaryLightColor(),
                        ThemeColors.getInstance(getContext()).getTertiaryLightColor(), 1);
            } else if (ObjectHelper.isNotEmpty(chat.getParent())) {
                parentContainer.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.bg_reply));
                ColoriseUtil.coloriseShapeDrawable(parentContainer,
                        ThemeColors.getInstance(getContext()).getTertiaryLightColor(),
                        ThemeColors.getInstance(getContext()).getTertiaryLightColor(), 1);
            }
            thumbnailImage.setOnClickListener(this);
            thumbnailLayout.setBackground(null);
            // Hidden sender info removes the avatar entirely, while compact mode makes it
            // INVISIBLE so it keeps its width and the bubbles stay aligned.
            if (!showSender) {
                avatarFrame.setVisibility(View.GONE);
                senderName.setVisibility(View.GONE);
            } else if (showSender && isCompact) {
                avatarFrame.setVisibility(View.INVISIBLE);
                senderName.setVisibility(View.GONE);
            } else {
                avatarFrame.setVisibility(View.VISIBLE);
                senderName.setVisibility(View.VISIBLE);
            }
            // The timestamp appears only on the last sent message and only when it has a modified
            // time.
            if (isLastSentMessage && chat.getModifiedAt() != null) {
                timeContainer.setVisibility(View.VISIBLE);
                timeText.setText(DateTimeUtils.getInstance().getDateTime(chat.getModifiedAt()));
            } else {
                timeContainer.setVisibility(View.GONE);
            }
            // The avatar and name are loaded only for full rows from another user; the ids are
            // compared without regard to case.
            if (showSender && !isCompact && chat.getNewUser() != null && !chat.getNewUser().getId().equalsIgnoreCase(UserRepository.getSharedInstance().getUserId())) {
                // A missing user, or one whose id differs from the message author, is replaced by
                // the author so the name always matches the message.
                if (user == null || user.getId() == null || !user.getId().equalsIgnoreCase(chat.getNewUser().getId())) {
                    user = chat.getNewUser();
                }
                senderName.setText(user.getName());
                // Prefers the profile image, then the thumbnail image, and only then falls back to
                // initials.
                if ((chat.getNewUser().getProfileImage() != null) && !chat.getNewUser().getProfileImage().isEmpty()) {
                    loadAvatar(chat, user, chat.getNewUser().getProfileImage());
                } else {
                    if ((chat.getNewUser().getThumbNailImage() != null) && !chat.getNewUser().getThumbNailImage().isEmpty()) {
                        loadAvatar(chat, user, chat.getNewUser().getThumbNailImage());
                    } else {
                        initialsText.setVisibility(View.VISIBLE);
                        initialsText.setText(StringUtilsKt.getInitial(user.getName()));
                        ColoriseUtil.coloriseText(initialsText, ThemeColors.getInstance(getContext()).getTextLightColor());
                        // Clears any pending or earlier Glide image so a recycled avatar shows
                        // only the initials over a dark tint.
                        Glide.with(avatarImage).clear(avatarImage);
                        avatarImage.setVisibility(View.VISIBLE);
                        avatarImage.setColorFilter(ThemeColors.getInstance(getContext()).getDarkColor());
                    }
                }
            }
            // CENTER_INSIDE suits the placeholder while loading; the load listener switches to
            // FIT_CENTER once the real bitmap arrives.
            thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ColoriseUtil.coloriseText(durationText, ThemeColors.getInstance(durationText.getContext()).getTextLightColor());
            // A positive stored duration wins; otherwise, when both trim start and trim end are
            // positive, the length of that trim window is shown; otherwise the badge is hidden.
            if (ObjectHelper.isNotEmpty(chat.getAttachments().get(0).getDuration()) && chat.getAttachments().get(0).getDuration() > 0) {
                setDurationBgAndVisibility(DateTimeUtils.getInstance().getDurationBySec(chat.getAttachments().get(0).getDuration()));
            } else if (chat.getAttachments().get(0).getVideoTrimStartTime() > 0 && chat.getAttachments().get(0).getVideoTrimEndTime() > 0) {
                setDurationBgAndVisibility(DateTimeUtils.getInstance().getDurationBySec(DateTimeUtils.getInstance().getVideoDuration(chat.getAttachments().get(0).getVideoTrimStartTime(), chat.getAttachments().get(0).getVideoTrimEndTime())));
            } else {
                setDurationBgAndVisibility("");
            }

            // Loads the snapshot at exactly the computed thumbnail size with rounded corners; the
            // URL is the cache signature, memory caching is skipped and only the transformed
            // result is kept on disk.
            GlideApp.withContext(getContext())
                .asBitmap()
                .transform(new MultiTransformation<>(new RoundedCorners((int) getResources().getDimension(DimenRes.thumbnail_corner_radius))))
                .load(chat.getAttachments().get(0).getSnapShotLoadingUrl())
                .override(thumbnailLayout.getLayoutParams().width, thumbnailLayout.getLayoutParams().height)
                .signature(new ObjectKey(chat.getAttachments().get(0).getSnapShotLoadingUrl()))
                .placeholder(DrawableRes.video_placeholder)
                .error(DrawableRes.video_error)
                .fallback(DrawableRes.video_error)
                .transition(BitmapTransitionOptions.withCrossFade())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new ResourceLoadListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        super.onResourceReady(bitmap, model, target, dataSource, isFirstResource);
                        // Drops the placeholder and switches to FIT_CENTER; returning false lets
                        // Glide still place the bitmap into thumbnailImage.
                        thumbnailImage.setImageResource(0);
                        thumbnailImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        return false;
                    }
                })
                .into(thumbnailImage);
            // Re-enables the thumbnail layout, which is reached only when every earlier step
            // succeeded.
            thumbnailLayout.setEnabled(true);
        } catch (Exception e) {
            SCLogsManager.getInstance().errorThrowable(e);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the container or its image opens the player, and nothing opens while chat selection mode is on.
        if (view.equals(thumbnailContainer) || view.equals(thumbnailImage)) {
            // Taps are ignored while chat selection mode is on, so selecting messages never opens
            // the player.
            if (AppSettings.isChatSelectionMode()) {
                return;
            }
            Attachment attachment = null;
            // The id is read from the keyed tag set in bind; with no tag or no matching chat,
            // nothing is launched.
            if (thumbnailImage != null && thumbnailImage.getTag(ViewIds.thumbnail_layout) != null) {
                String id = (String) thumbnailImage.getTag(ViewIds.thumbnail_layout);
                // The first chat whose id matches case-insensitively supplies its first
                // attachment.
                for (Chats item : chatList) {
                    if (null != id && null != item.getId() && item.getId().equalsIgnoreCase(id)) {
                        attachment = item.getAttachments().get(0);
                        break;
                    }
                }
            }
            // The host activity's intent is flagged with skipBackgroundCheck before the player
            // starts; getContext() must be an Activity here or the cast throws.
            if (attachment != null) {
                ((Activity) getContext()).getIntent().putExtra("skipBackgroundCheck", true);
                Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
                intent.putExtra("video_url", attachment.getAttachmentUrl());
                intent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Loads url into the avatar through GlideUtils; on success the initials are hidden, the dark
     * tint used behind them is cleared and the corners are rounded.
     */
    public void loadAvatar(Chats chat, SpotUser user, String url) {
        GlideUtils.loadProfileImage(url, new ResourceLoadListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                super.onResourceReady(bitmap, model, target, dataSource, isFirstResource);
                initialsText.setVisibility(View.GONE);
                avatarImage.clearColorFilter();
                DisplayUtils.getInstance().addRoundedCorner(avatarImage, DimenRes.avatar_corner_radius);
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // On failure the initials come from the message author's name rather than from the
                // user argument.
                initialsText.setVisibility(View.VISIBLE);
                initialsText.setText(StringUtilsKt.getInitial(chat.getNewUser().getName()));
                return super.onLoadFailed(e, model, target, isFirstResource);
            }
        }, avatarImage);
    }
}
