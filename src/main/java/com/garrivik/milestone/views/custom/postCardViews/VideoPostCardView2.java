/*
 * Renders a video post as a feed card whose whole first binding happens in the constructor. The
 * constructor inflates the layout, builds a FeedHeaderView menu helper on the inflated views, sets
 * reactionType to an available content width and calls bindPost4. bindPost4 runs the base binding,
 * binds the header, sets margins and description, and calls setEmbeddedLayout. setEmbeddedLayout
 * sizes the thumbnail to reactionType, shows a duration label and loads a rounded-corner snapshot.
 * Lifting a finger on the touch area posts an AttachmentUrlsEvent with the first attachment's URL
 * and snapshot URL, and any change to the description's expand state opens the feed detail.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.feed.header.FeedHeaderView;

import app.events.AttachmentUrlsEvent;
import app.events.SharedComponentHolder;

import app.image.ResourceLoadListener;

public class VideoPostCardView2 extends BasePostCardView {
    RelativeLayout touchArea;
    View rootView;
    View embedContainer;
    RelativeLayout thumbnailFrame;
    ImageView overlayImage;
    /**
     * Thumbnail views are looked up in setEmbeddedLayout, so they stay null until the first bind
     * reaches it.
     */
    public ImageView thumbnailImage;
    RelativeLayout thumbnailContainer;
    TextView durationText;
    ExpandableTextView descriptionText;

    public Post currentPost;

    public VideoPostCardView2(Context context, Post postObject, boolean pagination) {
        super(context);
        initLayout();
        touchArea = findViewById(ViewIds.embed_touch_area);
        thumbnailFrame = findViewById(ViewIds.image_container);
        tooltipLayout = findViewById(ViewIds.tooltip_layout);
        embedContainer = findViewById(ViewIds.embed_container);
        descriptionText = findViewById(ViewIds.description_text);
        descriptionText.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK);
        postLayout = (RelativeLayout) findViewById(ViewIds.post_layout);
        // The context must be a FragmentActivity for this cast. Inside FeedDetailFragment the
        // width leaves 16dp per side, elsewhere 31dp. Example: a 1080px display at density 3 gives
        // 1080 - 96 = 984 in the detail view and 1080 - 186 = 894 elsewhere.
        if (getFragmentUtils().getCurrentFragment((FragmentActivity) getContext()) instanceof FeedDetailFragment) {
            reactionType = DisplayUtils.getInstance().getDisplayWidth() - 2 * (DisplayUtils.getInstance().convertDpToPixel(16));
        } else {
            reactionType = DisplayUtils.getInstance().getDisplayWidth() - 2 * (DisplayUtils.getInstance().convertDpToPixel(31));
        }
        embedContainer.setOnClickListener(this);
        touchArea.setOnClickListener(this);
        // Called last because binding reads descriptionText, embedContainer, reactionType and
        // postLayout.
        bindPost4(postObject, pagination);
    }

    private void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(LayoutIds.video_post_card_view, this);
        initViews(rootView, getContext());
        // The helper is created and bound to the inflated views here; bindPost4 later gives it the
        // post and binds it.
        menuHelper = new FeedHeaderView(getContext());
        menuHelper.bindViews(rootView);
    }

    /**
     * Consumes only ACTION_UP and posts both the attachment URL and the snapshot URL; other
     * actions return false.
     */
    private static boolean onVideoTouched(Attachment attachment, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            SharedComponentHolder.getComponent().post(new AttachmentUrlsEvent(attachment.getAttachmentUrl(), attachment.getSnapShotLoadingUrl()));
            return true;
        }
        return false;
    }

    /**
     * Logs the post id at error level, then opens the feed detail for the post captured when the
     * listener was set.
     */
    private void onDescriptionExpandChanged(final Post postObject, final TextView tv, final boolean isExpand) {
        SCLogsManager.getInstance().error("VideoPostCardView", postObject.getId());
        openFeedDetail(postObject, 0);
    }

    /**
     * A null or empty string hides the duration label; any other value is shown as given.
     */
    private void setDurationBgAndVisibility(String durationInSec) {
        if (ObjectHelper.isNotEmpty(durationInSec)) {
            durationText.setText(durationInSec);
            durationText.setVisibility(View.VISIBLE);
        } else {
            durationText.setVisibility(View.GONE);
        }
    }

    /**
     * A non-numeric or null value yields 0, so setEmbeddedLayout falls back to the image's current
     * height instead of throwing.
     */
    private static int parseDimension(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void setEmbeddedLayout(Post postObject) {
        thumbnailImage = embedContainer.findViewById(ViewIds.post_image);
        thumbnailContainer = embedContainer.findViewById(ViewIds.thumbnail_container);
        overlayImage = embedContainer.findViewById(ViewIds.play_icon);

        durationText = embedContainer.findViewById(ViewIds.video_duration);

        SCTextView duration = embedContainer.findViewById(ViewIds.embed_caption);
        duration.setVisibility(View.GONE);

        // The container first copies the image's current layout size; once a thumbnail is loaded
        // below, both are set to the scaled size.
        ViewGroup.LayoutParams thumbnailContainerLP = thumbnailContainer.getLayoutParams();
        thumbnailContainerLP.width = thumbnailImage.getLayoutParams().width;
        thumbnailContainerLP.height = thumbnailImage.getLayoutParams().height;
        thumbnailContainer.requestLayout();

        thumbnailImage.setVisibility(View.VISIBLE);
        SCTextView headline = embedContainer.findViewById(ViewIds.embed_title);
        SCTextView subHeading = embedContainer.findViewById(ViewIds.embed_description);
        String headLineText = null;
        String subHeadingText = null;
        // With no template data, both headline and subheading are hidden.
        TemplateData templateData = postObject.getTemplateData();
        if (templateData != null) {
            headLineText = templateData.getTitle();
            subHeadingText = templateData.getDescription();
        }
        if (headLineText != null && !headLineText.trim().isEmpty()) {
            headline.setText(headLineText);
            headline.setVisibility(View.VISIBLE);
        } else {
            headline.setVisibility(View.GONE);
        }
        if (subHeadingText != null && !subHeadingText.trim().isEmpty()) {
            subHeading.setText(subHeadingText);
            subHeading.setVisibility(View.VISIBLE);
        } else {
            subHeading.setVisibility(View.GONE);
        }
        Attachment attachment = null;
        if (postObject.getAttachments() != null && !postObject.getAttachments().isEmpty()) {
            attachment = postObject.getAttachments().get(0);
        }


        // With no first attachment or an empty URL, nothing below runs, and the thumbnail, overlay
        // and touch listener are left as they were.
        if (attachment != null && ObjectHelper.isNotEmpty(attachment.getAttachmentUrl())) {
            int origWidth = parseDimension(attachment.getWidth());
            int origHeight = parseDimension(attachment.getHeight());
            int round = (int) getResources().getDimension(DimenRes.thumbnail_corner_radius);

            int scaledHeight;
            // Scales to reactionType width, keeping the aspect ratio. Example: 1920x1080 at 894px
            // gives a ratio of 0.465625 and a height of round(502.875) = 503. A zero or unparsable
            // dimension keeps the image's current height.
            if (origWidth > 0 && origHeight > 0) {
                float ratio = (float) reactionType / origWidth;
                scaledHeight = Math.round(origHeight * ratio);
            } else {
                scaledHeight = thumbnailImage.getLayoutParams().height;
            }

            thumbnailImage.getLayoutParams().width = reactionType;
            thumbnailImage.getLayoutParams().height = scaledHeight;
            thumbnailImage.requestLayout();
            thumbnailImage.setVisibility(View.VISIBLE);
            thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            thumbnailFrame.setVisibility(View.VISIBLE);
            // A positive attachment duration is preferred. Failing that, a duration comes from
            // getVideoDuration when both trim start and end are positive. Otherwise the label is
            // hidden.
            if (ObjectHelper.isNotEmpty(attachment.getDuration()) && attachment.getDuration() > 0) {
                setDurationBgAndVisibility(DateTimeUtils.getInstance().getDurationBySec(attachment.getDuration()));
            } else if (attachment.getVideoTrimStartTime() > 0 && attachment.getVideoTrimEndTime() > 0) {
                setDurationBgAndVisibility(DateTimeUtils.getInstance().getDurationBySec(DateTimeUtils.getInstance().getVideoDuration(attachment.getVideoTrimStartTime(),
                        attachment.getVideoTrimEndTime())));
            } else {
                setDurationBgAndVisibility("");
            }
            // The rounded snapshot, not the video URL, is loaded at the scaled size with the
            // corner radius taken from thumbnail_corner_radius.
            GlideUtils.loadImageRoundedCorner(attachment.getSnapShotLoadingUrl(), reactionType, scaledHeight, round, DrawableRes.image_placeholder, DrawableRes.image_error, new ResourceLoadListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    // Once ready, the image is cropped to fill and the placeholder resource is
                    // cleared; false lets Glide set the bitmap on thumbnailImage.
                    thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    thumbnailImage.setImageResource(0);
                    return false;
                }
            }, thumbnailImage);

            // The lambda needs an effectively final variable, and attachment is assigned twice
            // above.
            Attachment finalAttachment = attachment;
            touchArea.setOnTouchListener((v, event) -> onVideoTouched(finalAttachment, v, event));

            // Matches the container to the image's new size so the overlay sits over the whole
            // thumbnail.
            thumbnailContainer.getLayoutParams().width = reactionType;
            thumbnailContainer.getLayoutParams().height = scaledHeight;
            thumbnailContainer.requestLayout();
            overlayImage.setVisibility(View.VISIBLE);
            duration.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds the card for a post; any exception is logged by the catch below and stops the bind
     * partway. menuHelper must already exist, as the constructor ensures.
     */
    public void bindPost4(Post postObject, boolean pagination) {
        try {
            this.currentPost = postObject;
            setPostInfo(postObject);
            bindPost(postObject, pagination);
            menuHelper.setPost(postObject);
            menuHelper.updateProfileImageVisibility();
            menuHelper.bind();
            // Registered on each bind so the callback carries this post rather than an earlier
            // one.
            descriptionText.setOnExpandStateChangeListener((textView, isExpanded) -> onDescriptionExpandChanged(postObject, textView, isExpanded));
            currentPost = postObject;
            if (postObject != null) {
                // Non-sponsored posts with a user and sponsored posts get identical embed margins
                // and background; other posts keep their current layout.
                if (postObject.getUser() != null && postObject.getType() != null && !postObject.getType().equalsIgnoreCase("SPONSORED")) {
                    FrameLayout.LayoutParams postImageLp = (FrameLayout.LayoutParams) embedContainer.getLayoutParams();
                    postImageLp.leftMargin = (int) getResources().getDimension(DimenRes.embed_margin);
                    postImageLp.rightMargin = (int) getResources().getDimension(DimenRes.embed_margin);
                    embedContainer.setLayoutParams(postImageLp);
                    postLayout.setBackgroundResource(DrawableRes.post_card_background);
                } else if (postObject.getType() != null && postObject.getType().equalsIgnoreCase("SPONSORED")) {
                    FrameLayout.LayoutParams postImageLp = (FrameLayout.LayoutParams) embedContainer.getLayoutParams();
                    postImageLp.leftMargin = (int) getResources().getDimension(DimenRes.embed_margin);
                    postImageLp.rightMargin = (int) getResources().getDimension(DimenRes.embed_margin);
                    embedContainer.setLayoutParams(postImageLp);
                    postLayout.setBackgroundResource(DrawableRes.post_card_background);
                }
                // bindPostText fills the description before its visibility is decided from the
                // resulting text.
                bindPostText(descriptionText);
                descriptionText.setTextColor(getAppTheme().getTextDarkColor());
                setEmbeddedLayout(postObject);
                if (!ObjectHelper.isEmpty(descriptionText.getText())) {
                    descriptionText.setVisibility(View.VISIBLE);
                } else {
                    descriptionText.setVisibility(View.GONE);
                }
                //Set relative position for translate and comment views
                RelativeLayout.LayoutParams translateLayoutNewLp = (RelativeLayout.LayoutParams) translationLayout.getLayoutParams();
                translateLayoutNewLp.addRule(RelativeLayout.BELOW, ViewIds.embed_touch_area);
                translationLayout.requestLayout();
                RelativeLayout.LayoutParams commentNewLp = (RelativeLayout.LayoutParams) commentView.getLayoutParams();
                commentNewLp.addRule(RelativeLayout.BELOW, ViewIds.translate_layout);
                commentView.requestLayout();

                RelativeLayout.LayoutParams descriptionNewLp = (RelativeLayout.LayoutParams) descriptionText.getLayoutParams();
                // The description is placed below the header container supplied by menuHelper.
                descriptionNewLp.addRule(RelativeLayout.BELOW, menuHelper.container.getId());
                descriptionText.setLayoutParams(descriptionNewLp);

                commentView.setLayoutParams(commentNewLp);

                // This trimmed check decides the final visibility, so whitespace-only text ends up
                // hidden.
                if (!descriptionText.getText().toString().trim().isEmpty()) {
                    descriptionText.setVisibility(View.VISIBLE);
                } else {
                    descriptionText.setVisibility(View.GONE);
                }
            } else {
                SCLogsManager.getInstance().errorCaller("PostObject is null: ");
            }


        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    /**
     * Raises the collapsed line limit to 999 lines, as in LinkPostCardView.
     */
    public void collapseDescription() {
        if (descriptionText != null) {
            descriptionText.setMaxCollapsedLines(999);
        }
    }
}
