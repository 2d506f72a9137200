/*
 * Renders a feed card for a post that carries a link preview. The constructor inflates the layout,
 * looks up the child views and registers click handlers. bindPost3 then fills the card for one
 * Post: it runs the base-class binding, sets the sponsor name, time, margins and description, and
 * calls bindLinkPreview. bindLinkPreview fills the embed's title, description and image, and
 * returns a video id taken from the link. A touch listener on the link area captures that id, so
 * lifting a finger there posts a UrlInfo event with the link and the id. Clicks on the action area
 * and changes to the description's expand state both open the feed detail for currentPost, which
 * bindPost3 sets.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.CalrodexInfo;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;

import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.events.UrlInfo;
import app.events.SharedComponentHolder;

import app.image.ResourceLoadListener;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkPostCardView extends BasePostCardView {

    /**
     * Matches http or https links on youtu.be, or on youtube.com in the watch?v=, v/, embed/ and
     * user/.../ forms. Group 1 captures the text after that prefix, up to the first &, #, ?, ], or
     * newline, and bindLinkPreview uses it as the video id. Example: a youtube.com watch?v=abc&t=5
     * link yields abc.
     */
    private static final Pattern youtubeRegExp = Pattern.compile("http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/|user/(?:[\\w\u200c\u200b#]+/)+))([^&#?\\]\\n]+)");
    RelativeLayout linkTouchArea;
    RelativeLayout imageContainer;
    SCTextView timeText, sponsorNameText;

    RelativeLayout actionArea;
    View embedContainer;
    View dividerView;
    View contentView;
    ExpandableTextView descriptionText;
    public Post currentPost;
    /**
     * Set in bindPost3, first from the first attachment's URL and then replaced by a test of
     * whether the attachment list is non-empty.
     */
    boolean hasAttachment = false;
    /**
     * Width in pixels used for both the preview image and the 16:9 video frame. Example: a 1080px
     * display at density 3 turns 25dp into 75px, giving 1080 - 150 = 930.
     */
    int contentWidth;
    public LinkPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the lookups below, because findViewById only finds these children once
        // the layout has been inflated into this view.
        initLayout();

        linkTouchArea = (RelativeLayout) findViewById(ViewIds.embed_touch_area);
        imageContainer = (RelativeLayout) findViewById(ViewIds.image_container);

        embedContainer = findViewById(ViewIds.embed_container);
        sponsorNameText = (SCTextView) findViewById(ViewIds.sponsor_name);
        timeText = (SCTextView) findViewById(ViewIds.post_time);

        dividerView = findViewById(ViewIds.time_divider);
        // postLayout is a base-class field; bindPost3 later sets its background for both regular
        // and sponsored posts.
        postLayout = (RelativeLayout) findViewById(ViewIds.post_layout);
        contentWidth = DisplayUtils.getInstance().getDisplayWidth() - 2 * (DisplayUtils.getInstance().convertDpToPixel(25));

        //initialize expandable text view
        descriptionText = (ExpandableTextView) findViewById(ViewIds.description_text);
        // With callback behaviour, each expand state change goes to onDescriptionExpandChanged,
        // which opens the feed detail.
        descriptionText.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK);
        descriptionText.setOnExpandStateChangeListener((textView, isExpanded) -> onDescriptionExpandChanged(textView, isExpanded));
        descriptionText.setTextColor(getAppTheme().getTextDarkColor());
        tooltipLayout = (ToolTipRelativeLayout) findViewById(ViewIds.tooltip_layout);
        actionArea = (RelativeLayout) findViewById(ViewIds.action_area);

        // This card is the click listener for all three areas; beyond the base-class handling,
        // onClick only acts on actionArea.
        embedContainer.setOnClickListener(this);
        actionArea.setOnClickListener(this);
        linkTouchArea.setOnClickListener(this);

        ColoriseUtil.coloriseText(sponsorNameText, getAppTheme().getTextDarkGrayColor());
        ColoriseUtil.coloriseText(timeText, getAppTheme().getTextDarkGrayColor());
    }

    private void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated children to this view, and inflate then
        // returns the root, so contentView is this card itself.
        contentView = inflater.inflate(LayoutIds.link_post_card_view, this);
        // The card fills its parent's width and wraps its content height; the params type is
        // RelativeLayout.LayoutParams.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews(contentView, getContext());
    }
    /**
     * Acts only on ACTION_UP and returns true to consume it; other actions return false and are
     * not consumed. The UrlInfo event is posted only when link data and its link are present, but
     * ACTION_UP is consumed either way.
     */
    private static boolean onLinkTouched(Post postObject, String videoId, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            CalrodexInfo calrodexInfo = postObject.getTemplateData().getLinkData();
            if (calrodexInfo != null && calrodexInfo.getLink() != null) {
                SharedComponentHolder.getComponent().post(new UrlInfo(calrodexInfo.getLink(), videoId));
            }
            return true;
        }
        return false;
    }

    public ImageView postImage;
    /**
     * Fills the embed from the post's link data and first attachment, and returns the video id
     * found in the link, or an empty string when none is found.
     */
    private String bindLinkPreview(Post postObject) {
        postImage = embedContainer.findViewById(ViewIds.post_image);
        RelativeLayout thumbnailContainer = embedContainer.findViewById(ViewIds.thumbnail_container);
        ImageView playView = embedContainer.findViewById(ViewIds.play_icon);

        SCTextView duration = embedContainer.findViewById(ViewIds.embed_caption);
        duration.setVisibility(View.GONE);


        // The transparent background, full-width wrap size and zero padding undo the video-frame
        // styling that the no-image branch below may have applied on an earlier bind of this view.
        thumbnailContainer.setBackgroundColor(Color.parseColor("#00000000"));
        ViewGroup.LayoutParams postImageLp = thumbnailContainer.getLayoutParams();
        postImageLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        postImageLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        thumbnailContainer.setPaddingRelative(0, 0, 0, 0);
        thumbnailContainer.requestLayout();


        postImage.setVisibility(View.VISIBLE);
        SCTextView headline = embedContainer.findViewById(ViewIds.embed_title);
        SCTextView subHeading = embedContainer.findViewById(ViewIds.embed_description);

        ColoriseUtil.coloriseText(headline, getAppTheme().getTextDarkColor());

        CalrodexInfo calrodexInfo = postObject.getTemplateData().getLinkData();

        // Title and description are each shown only when they hold non-blank text; otherwise the
        // view is hidden so text from an earlier bind does not show.
        if (calrodexInfo.getTitle() != null && !calrodexInfo.getTitle().trim().isEmpty()) {
            headline.setText(calrodexInfo.getTitle());
            headline.setVisibility(View.VISIBLE);

        } else {
            headline.setVisibility(View.GONE);
        }

        if (calrodexInfo.getDescription() != null && !calrodexInfo.getDescription().trim().isEmpty()) {
            subHeading.setText(calrodexInfo.getDescription());
            subHeading.setVisibility(View.VISIBLE);
        } else {
            subHeading.setVisibility(View.GONE);
        }


        String videoId = "";
        // The id is looked up only when both link and title are non-empty and the title is not
        // YouTube, ignoring case. Example: a youtu.be link titled "YouTube" keeps videoId empty,
        // so no play icon appears.
        if (ObjectHelper.isNotEmpty(calrodexInfo.getLink()) && ObjectHelper.isNotEmpty(calrodexInfo.getTitle()) && !calrodexInfo.getTitle().equalsIgnoreCase("YouTube")) {
            String videoUrl = calrodexInfo.getLink();
            Pattern compiledPattern = youtubeRegExp;
            Matcher matcher = compiledPattern.matcher(videoUrl);
            // find lets the match start anywhere in the link; only the first match's group is
            // used.
            if (matcher.find()) {
                videoId = matcher.group(1);
            }
        }

        Attachment attachment = null;

        // Only the first attachment feeds the preview image.
        if (postObject.getAttachments() != null && !postObject.getAttachments().isEmpty()) {
            attachment = postObject.getAttachments().get(0);
        }


        if (attachment != null && ObjectHelper.isNotEmpty(attachment.getAttachmentUrl())) {
            // Width and height strings are parsed with Integer.parseInt, so a non-numeric value
            // throws; the catch in bindPost3 logs it and the rest of that bind is skipped.
            int origWidth = Integer.parseInt(attachment.getWidth());
            int origHeight = Integer.parseInt(attachment.getHeight());

            // The image is scaled to content width with its aspect ratio kept. Example: a 1200x800
            // image at 930px width gives ratio 0.775 and height 620. A width of 0 keeps the
            // original height.
            float ratio = origWidth > 0 ? (float) contentWidth / origWidth : 1f;
            int scaledHeight = Math.round(origHeight * ratio);

            postImage.getLayoutParams().width = contentWidth;
            postImage.getLayoutParams().height = scaledHeight;
            postImage.requestLayout();
            postImage.setVisibility(View.VISIBLE);
            // CENTER_INSIDE holds while loading; the listeners switch to CENTER_CROP once the
            // image is ready.
            postImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageContainer.setVisibility(View.VISIBLE);
            if (videoId != null && !videoId.isEmpty()) {
                playView.setVisibility(View.VISIBLE);
            } else {
                playView.setVisibility(View.GONE);
            }

            // GIF URLs load as a GifDrawable and others as a Bitmap; both requests use
            // contentWidth by scaledHeight and the same placeholder and error drawables.
            if (FileUtils.getInstance().isGIFUrl(attachment.getImageLoadingUrl())) {  //load gifs

                GlideUtils.loadGifImage(attachment.getImageLoadingUrl(), contentWidth, scaledHeight, DrawableRes.image_placeholder,
                        DrawableRes.image_error, new ResourceLoadListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);

                                // Clears the placeholder resource and crops the image to fill the
                                // sized view. Returning false lets Glide go on to set the resource
                                // on postImage.
                                postImage.setImageResource(0);
                                postImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, postImage);
            } else {
                GlideUtils.loadImage(attachment.getImageLoadingUrl(), contentWidth, scaledHeight, DrawableRes.image_placeholder,
                        DrawableRes.image_error, new ResourceLoadListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);

                                // Same handling as the GIF branch: clear the placeholder, crop to
                                // fill, and let Glide set the bitmap.
                                postImage.setImageResource(0);
                                postImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, postImage);
            }


        } else {
            // No usable attachment: the image and its container are hidden.
            postImage.setVisibility(View.GONE);
            imageContainer.setVisibility(View.GONE);

            // With no image but a video id, the thumbnail container becomes a 16:9 frame at
            // content width, padded 10dp on top and both sides, with the video background, the
            // play icon and the caption. Example: a width of 930 gives a height of 930 * 9 / 16 =
            // 523 after integer division.
            if (videoId != null && !videoId.isEmpty()) {
                ViewGroup.LayoutParams imageContainerLp = thumbnailContainer.getLayoutParams();
                imageContainerLp.width = contentWidth;
                imageContainerLp.height = contentWidth * 9 / 16;
                thumbnailContainer.setPaddingRelative(DisplayUtils.getInstance().convertDpToPixel(10), DisplayUtils.getInstance().convertDpToPixel(10), DisplayUtils.getInstance().convertDpToPixel(10), 0);
                thumbnailContainer.requestLayout();

                thumbnailContainer.setBackgroundResource(ColorRes.video_embed_background);
                playView.setVisibility(View.VISIBLE);
                duration.setVisibility(View.VISIBLE);
            } else {
                playView.setVisibility(View.GONE);
            }
        }

        // Empty when no id was found; the caller's touch listener passes the value on in UrlInfo.
        return videoId;
    }


    public void bindPost3(Post postObject, boolean pagination) {
        try {
            // currentPost is set before the base setPostInfo and bindPost run. Any exception in
            // this method is logged by the catch below and leaves the card partly bound.
            currentPost = postObject;
            setPostInfo(postObject);
            bindPost(postObject, pagination);

            if (postObject != null) {
                currentPost = postObject;
                Attachment thumbnailAttachment = null;

                if (currentPost.getAttachments() != null && currentPost.getAttachments().size() > 0)
                    thumbnailAttachment = currentPost.getAttachments().get(0);
                if (thumbnailAttachment == null || thumbnailAttachment.getAttachmentUrl() == null || thumbnailAttachment.getAttachmentUrl().contains("NoImage"))
                    hasAttachment = false;
                else
                    hasAttachment = true;
            }
            currentPost = postObject;
            if (postObject != null) {
                sponsorNameText.setText(postObject.getSponsoredData().getAppName().toUpperCase());
                applyAppNameBadge();
                // The time label is built from the post's creation time by getTimeDiffText.
                String diff = getDateTimeUtils().getTimeDiffText(postObject.getCreatedAt().getTime());
                timeText.setText(diff);
                timeText.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
                sponsorNameText.setMaxWidth((int) getContext().getResources().getDimension(DimenRes.sponsor_name_max_width));
                List<Attachment> attachments = null;

                if (postObject.getAttachments() != null && postObject.getAttachments().size() > 0) {
                    attachments = postObject.getAttachments();
                } else {
                    SCLogsManager.getInstance().warnCaller("PostObject attachment is null: ");
                }
                // Overwrites the earlier value, so hasAttachment ends up true whenever the post
                // has at least one attachment.
                hasAttachment = !(attachments == null || attachments.isEmpty());

                // Non-sponsored posts with a user and sponsored posts get the same embed side
                // margins and card background. A post with a null type, or a non-sponsored post
                // with no user, keeps the params and background the view already had.
                if (postObject.getUser() != null && postObject.getType() != null && !postObject.getType().equalsIgnoreCase("SPONSORED")) {
                    FrameLayout.LayoutParams postImageLp = (FrameLayout.LayoutParams) embedContainer.getLayoutParams();
                    postImageLp.leftMargin = (int) getResources().getDimension(DimenRes.embed_margin);
                    postImageLp.rightMargin = (int) getResources().getDimension(DimenRes.embed_margin);
                    embedContainer.setLayoutParams(postImageLp);
                    postLayout.setBackgroundResource(DrawableRes.post_card_background);

                } else {

                    if (postObject.getType() != null && postObject.getType().equalsIgnoreCase("SPONSORED")) {
                        FrameLayout.LayoutParams postImageLp = (FrameLayout.LayoutParams) embedContainer.getLayoutParams();
                        postImageLp.leftMargin = (int) getResources().getDimension(DimenRes.embed_margin);
                        postImageLp.rightMargin = (int) getResources().getDimension(DimenRes.embed_margin);
                        embedContainer.setLayoutParams(postImageLp);
                        postLayout.setBackgroundResource(DrawableRes.post_card_background);

                    }
                }
                // Rich-text description data takes precedence. The plain description is set only
                // when non-empty; otherwise descriptionText keeps whatever text it already holds.
                if (postObject.getTemplateData() != null && postObject.getTemplateData().getDescriptionRichText() != null
                        && ObjectHelper.isNotEmpty(postObject.getTemplateData().getDescriptionRichText().getData())) {
                    bindAdminText(postObject.getTemplateData().getDescriptionRichText(), descriptionText);

                } else {
                    if (ObjectHelper.isNotEmpty(postObject.getTemplateData().getDescription())) {
                        descriptionText.setText(getFeedUtils().getSpannablePostText(postObject.getTemplateData().getDescription()));
                    }
                }

                // bindLinkPreview must run before the listener is set, because the lambda captures
                // its videoId along with this post. Each bind replaces the listener with one for
                // the current post.
                String videoId = bindLinkPreview(postObject);
                linkTouchArea.setOnTouchListener((v, event) -> onLinkTouched(postObject, videoId, v, event));
                // The description is made visible only when its text is non-blank; this method
                // never hides it, so otherwise it keeps its earlier visibility.
                if (!descriptionText.getText().toString().trim().isEmpty()) {
                    descriptionText.setVisibility(View.VISIBLE);
                }

                //Set relative position for translate and comment views
                RelativeLayout.LayoutParams translateLayoutNewLp = (RelativeLayout.LayoutParams) translationLayout.getLayoutParams();
                // Stacks the views: the translation layout goes below the link touch area, and the
                // comment view goes below the translation layout.
                translateLayoutNewLp.addRule(RelativeLayout.BELOW, ViewIds.embed_touch_area);
                translationLayout.requestLayout();
                RelativeLayout.LayoutParams commentNewLp = (RelativeLayout.LayoutParams) commentView.getLayoutParams();
                commentNewLp.addRule(RelativeLayout.BELOW, ViewIds.translate_layout);
                commentView.requestLayout();

                commentView.setLayoutParams(commentNewLp);


                if (!descriptionText.getText().toString().trim().isEmpty()) {
                    descriptionText.setVisibility(View.VISIBLE);
                }
            } else {
                SCLogsManager.getInstance().errorCaller("PostObject is null: ");
            }

            // Runs after both the null and non-null branches, as long as nothing above threw.
            updateUploadState(postObject);

        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }


    /**
     * Raises the collapsed line limit to 999 lines.
     */
    public void collapseDescription() {
        if (descriptionText != null) {
            descriptionText.setMaxCollapsedLines(999);
        }
    }

    /**
     * Base-class click handling runs first. Only actionArea opens the feed detail, with -1 as the
     * second argument. A null currentPost is logged after that call.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.equals(actionArea)) {
            openFeedDetail(currentPost, -1);
        }
        if (currentPost == null) {
            SCLogsManager.getInstance().errorCaller("PostObject is null: " );

        }

    }

    /**
     * Every expand state change, in either direction, opens the feed detail for currentPost with
     * 0; tv and isExpand are not read.
     */
    private void onDescriptionExpandChanged(final TextView tv, final boolean isExpand) {
        openFeedDetail(currentPost, 0);
    }

}
