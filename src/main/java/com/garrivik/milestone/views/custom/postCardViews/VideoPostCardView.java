/*
 * Shows a post with a video attachment: a sized thumbnail with a play icon and a duration label,
 * an expandable description, and like and comment counts. The constructor inflates the layout,
 * applies the theme text color and wires listeners. bindPost stores the post and spotlight flag,
 * refreshes shared parts through the base class and contextHelper, and lays out the thumbnail from
 * the first attachment. It then shows or hides the description, using the media visibility to set
 * how many lines stay collapsed. Outside spotlight, releasing a touch on the media posts an
 * AttachmentUrlsEvent. Any change in the description's expand state opens the feed detail view.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.ExpandableTextView;

import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.events.AttachmentUrlsEvent;
import app.events.SharedComponentHolder;

import app.image.ResourceLoadListener;

import app.theme.ThemeColors;

public class VideoPostCardView extends PinBasePostCardView {
    private RelativeLayout thumbnailContainer;
    private ImageView thumbnailImage, playIcon;
    private ExpandableTextView descriptionView;
    private ConstraintLayout mediaContainer;
    TextView durationText;

    public VideoPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyTextColor();
        setListeners();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.videoPostCardView, this);
        // Passes the inflated root to the two-argument initViews so the shared card views are set
        // up before the video-specific ones below.
        initViews(view, getContext());
        mediaContainer = findViewById(ViewIds.mediaContainer);
        descriptionView = view.findViewById(ViewIds.descriptionText);
        descriptionView.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK);
        thumbnailImage = view.findViewById(ViewIds.thumbnailImage);
        thumbnailContainer = view.findViewById(ViewIds.thumbnailContainer);
        playIcon = view.findViewById(ViewIds.playIcon);
        durationText = view.findViewById(ViewIds.durationText);
    }

    private void setListeners() {
        descriptionView.setOnExpandStateChangeListener((view, isExpanded) -> onExpandStateChanged(view, isExpanded));
        // The card itself serves as the media click listener.
        mediaContainer.setOnClickListener(this);
        mediaContainer.setOnTouchListener((view, event) -> onMediaTouch(view, event));
    }

    /**
     * In spotlight mode every touch is left unconsumed. Otherwise, on ACTION_UP only, the first
     * attachment's URL and snapshot URL are posted as an event and true is returned. That consumes
     * the up event, so the view's own touch handling and its click listener do not run for it.
     */
    private boolean onMediaTouch(View v, MotionEvent event) {
        if (!isSpotLight) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Attachment attachment = post.getAttachments().get(0);
                if (attachment != null) {
                    SharedComponentHolder.getComponent().post(new AttachmentUrlsEvent(attachment.getAttachmentUrl(), attachment.getSnapShotLoadingUrl()));
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * A null or empty duration hides the label instead of showing blank text.
     */
    private void setDurationBgAndVisibility(String durationInDigit) {
        if (ObjectHelper.isNotEmpty(durationInDigit)) {
            durationText.setVisibility(VISIBLE);
            durationText.setText(durationInDigit);
        } else {
            durationText.setVisibility(GONE);
        }
    }

    /**
     * Uses the first attachment only when the list is non-null and non-empty and its URL is
     * non-empty; otherwise the whole media block is hidden. The thumbnail box is sized to the base
     * class's imageWidth and imageHeight.
     */
    private void setVideoThumbnailLayout(Post post) {
        Attachment attachment = post.getAttachments() != null && !post.getAttachments().isEmpty() ? post.getAttachments().get(0) : null;
        if (attachment != null && ObjectHelper.isNotEmpty(attachment.getAttachmentUrl())) {
            final int cornerRadius = (int) getResources().getDimension(DimenRes.thumbnailCornerRadius);
            int thumbnailW = imageWidth, thumbnailH = imageHeight;
            thumbnailContainer.getLayoutParams().width = thumbnailW;
            thumbnailContainer.getLayoutParams().height = thumbnailH;
            thumbnailContainer.requestLayout();
            mediaContainer.setVisibility(VISIBLE);
            thumbnailImage.setVisibility(VISIBLE);
            playIcon.setVisibility(VISIBLE);
            // CENTER_INSIDE fits the placeholder; it is switched to CENTER_CROP once the bitmap is
            // ready.
            thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Full duration wins when positive. Otherwise the trimmed span is used only if both
            // trim times are positive, so a trim starting at 0 shows no duration.
            if (ObjectHelper.isNotEmpty(attachment.getDuration()) && attachment.getDuration() > 0) {
                //Duration of the whole file
                setDurationBgAndVisibility(DateTimeUtils.getInstance().getDurationBySec(attachment.getDuration()));
            } else {
                //Duration of the trimmed part
                if (attachment.getVideoTrimStartTime() > 0 && attachment.getVideoTrimEndTime() > 0) {
                    setDurationBgAndVisibility(DateTimeUtils.getInstance().getDurationBySec(DateTimeUtils.getInstance().getVideoDuration(attachment.getVideoTrimStartTime(), attachment.getVideoTrimEndTime())));
                } else {
                    //No duration known
                    setDurationBgAndVisibility("");
                }
            }
            GlideUtils.loadImageRoundedCorner(attachment.getSnapShotLoadingUrl(), thumbnailW, thumbnailH, cornerRadius, DrawableRes.thumbnailPlaceholder, DrawableRes.thumbnailError, new ResourceLoadListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Clears the current drawable; returning false does not consume the load
                    // result.
                    thumbnailImage.setImageResource(0);
                    return false;
                }
            }, thumbnailImage);
        } else {
            mediaContainer.setVisibility(GONE);
        }
    }

    /**
     * The whole bind is inside try, so an exception is logged as a warning and the steps after it
     * are skipped for this bind. setVideoThumbnailLayout runs before the description so its media
     * visibility is known: 2 collapsed lines with media shown, 10 without.
     */
    public void bindPost(Post post, boolean isFromHistory, boolean fromSpotlight) {
        try {
            this.post = post;
            isSpotLight = fromSpotlight;
            applyPinLayoutSize(findViewById(ViewIds.pinLayout));
            refreshCommentLikeView();
            // The time label is hidden in spotlight mode.
            contextHelper.setTimeHidden(fromSpotlight);
            contextHelper.setPost(post);
            contextHelper.refreshView(isFromHistory);
            setVideoThumbnailLayout(post);
            // Hidden only when both plain text and rich text, or the rich text's data, are empty.
            if (ObjectHelper.isEmpty(post.getText()) && (ObjectHelper.isEmpty(post.getRichText()) || ObjectHelper.isEmpty(post.getRichText().getData()))) {
                descriptionView.setVisibility(GONE);
            } else {
                descriptionView.setVisibility(VISIBLE);
                descriptionView.setMaxCollapsedLines(mediaContainer.getVisibility() == VISIBLE ? 2 : 10);
            }
            // Feed text is bound even when the description was just hidden.
            bindFeedText(descriptionView);
            updateLikeCount(post);
            updateCommentCount(post);
            updateTranslationVisibility(post);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    /**
     * Ignores the view and the new state; every expand or collapse opens the detail view with 0.
     */
    private void onExpandStateChanged(TextView textView, boolean isExpanded) {
        loadFeedDetailView(post, 0);
    }

    private void applyTextColor() {
        // The color is read from the theme once, at construction.
        descriptionView.setTextColor(ThemeColors.getInstance(descriptionView.getContext()).getTextDarkGrayColor());
    }
}
