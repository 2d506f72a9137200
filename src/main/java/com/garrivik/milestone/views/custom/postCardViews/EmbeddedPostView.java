package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import deeplink.DeeplinkManager;
import app.events.SharedComponentHolder;
import app.events.UrlInfo;
import app.image.ResourceLoadListener;
import kotlin.Unit;
import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Embedded post view for embedded post type.
 */
public class EmbeddedPostView extends PinBasePostCardView {

    /**
     * Post data text view.
     */
    private SCTextView postText;

    /**
     * Embedded content container.
     */
    private ConstraintLayout embedContainer;

    /**
     * Thumbnail image.
     */
    private ImageView thumbnailImage;

    /**
     * Link preview layout.
     */
    private RelativeLayout linkPreviewLayout;

    /**
     * Play icon.
     */
    private ImageView playIcon;

    /**
     * Open link text.
     */
    private SCTextView openLinkText;

    /**
     * Title text.
     */
    private SCTextView titleText;

    /**
     * Description text.
     */
    private SCTextView descriptionText;

    /**
     * Video ID.
     */
    private String videoId;

    /**
     * initializes views
     */
    private void initViews() {
        // inflate root post card view
        View inflatedView = LayoutInflater.from(getContext()).inflate(LayoutIds.embedded_post_card, this);

        // initialize common views
        initViews(inflatedView, getContext());

        // embed content container
        embedContainer = findViewById(ViewIds.embed_container);

        // post data text
        postText = inflatedView.findViewById(ViewIds.post_text);

        // thumbnail image
        thumbnailImage = inflatedView.findViewById(ViewIds.thumbnail_image);

        // link preview layout
        linkPreviewLayout = inflatedView.findViewById(ViewIds.link_preview_layout);

        // play icon
        playIcon = inflatedView.findViewById(ViewIds.play_icon);

        // open link text
        openLinkText = inflatedView.findViewById(ViewIds.open_link_text);

        // title text
        titleText = inflatedView.findViewById(ViewIds.embed_title);

        // description
        descriptionText = inflatedView.findViewById(ViewIds.embed_description);
    }

    /**
     * on link touch / click listener.
     *
     * @param v     view
     * @param event motion event
     * @return true if the listener has consumed the event, false otherwise
     */
    private boolean onLinkTouch(View v, MotionEvent event) {
        // Only a non-spotlight ACTION_UP is consumed. Because the touch listener returns true
        // there, the view's own touch handling never sees that up event and the container's click
        // does not fire. In spotlight mode every event returns false, so normal click handling
        // runs.
        if (!isSpotLight && (event.getAction() == MotionEvent.ACTION_UP)) {
            // The post field must be set by bindEmbeddedPost before any touch arrives.
            final TemplateData templateData = post.getTemplateData();

            // validate data
            if (templateData != null && templateData.getLink() != null) {
                // onLinkClicked is the callback, so the published URL is paired with whatever
                // videoId holds at that moment.
                DeeplinkManager.getInstance().handleUrlClick(templateData.getLink(),
                        this::onLinkClicked);
            }

            // The up event is consumed even when there is no link to open.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets all listeners.
     */
    private void setListeners() {
        // on embed container click listener
        embedContainer.setOnClickListener(this);

        // on click / touch listener
        embedContainer.setOnTouchListener((v, event) -> onLinkTouch(v, event));
    }

    /**
     * Apply colors.
     */
    private void applyColors() {
        // set post data text color
        postText.setTextColor(ThemeColors.getInstance(postText.getContext())
                .getTextDarkGrayColor());
        // Links inside the post text use the theme primary colour.
        postText.setLinkTextColor(ThemeColors.getInstance(getContext()).getPrimaryColor());

        // set title text color
        ColoriseUtil.coloriseText(titleText,
                ThemeColors.getInstance(getContext()).getTextDarkColor());
    }

    public EmbeddedPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views must exist before applyColors and setListeners dereference them.
        initViews();
        applyColors();
        setListeners();
    }

    /**
     * Sets embedded layout and data.
     */
    private void setEmbeddedLayout(final Post post) {
        // template data
        final TemplateData templateData = post.getTemplateData();

        // link url, title and description
        String linkUrl = null;
        String title = null;
        String description = null;

        videoId = null;

        // validate template data
        if (templateData != null) {
            // linkUrl
            if (templateData.getLink() != null && !templateData.getLink().trim().isEmpty() &&
                    !"YouTube".equalsIgnoreCase(templateData.getTitle())) {
                // This runs only for non-null, non-blank links whose title is not "YouTube" in any
                // letter case. A null title is allowed here.
                linkUrl = templateData.getLink();
                Pattern compiledPattern =
                        Pattern.compile("http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch" +
                                "\\?v=|v/|embed/|user/(?:[\\w\u200C\u200B#]+/)+))([^&#?\\]\\n]+)");
                Matcher compiledMatcher = compiledPattern.matcher(linkUrl);
                // find() accepts a match anywhere in the link, not only at its start.
                if (compiledMatcher.find()) {
                    videoId = compiledMatcher.group(1);
                }
            }
        }

        // attachment data
        final Attachment attachment = post.getAttachments().isEmpty()
                ? null
                : post.getAttachments().get(0);

        // set title and description
        if (templateData != null) {
            // Title and description come only from template data. Without template data both stay
            // null and both views are hidden.
            title = templateData.getTitle();
            description = templateData.getDescription();
        }
        if (title != null && !title.trim().isEmpty()) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(GONE);
        }

        if (description != null && !description.trim().isEmpty()) {
            descriptionText.setText(description);
            descriptionText.setVisibility(VISIBLE);
        } else {
            descriptionText.setVisibility(GONE);
        }

        // load the image from url, we will use this otherwise.
        if ((attachment != null)
                && ObjectHelper.isNotEmpty(attachment.getAttachmentUrl())) {

            // CALCULATE ROUNDED CORNER RADIUS
            int roundedCornerRadius = (int) getContext().getResources().getDimension(DimenRes.image_corner_radius);

            // MOVE TO STARTING POINT
            int finalImageWidth = imageWidth;
            // Thumbnail size comes from the imageWidth and imageHeight fields of the base card.
            int finalImageHeight = imageHeight;

            // SET POST IMAGE VIEW TO VISIBLE
            thumbnailImage.setVisibility(View.VISIBLE);

            // IF VIDEOID IS AVAILABLE PLAY ICON MUST BE VISIBLE
            playIcon.setVisibility((videoId != null && !videoId.isEmpty())
                    ? VISIBLE
                    : GONE);
            // The placeholder is shown uncropped until the image loads. The listeners then clear
            // it and switch to CENTER_CROP.
            thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // CUSTOM AVATAR
            if (FileUtils.getInstance().isGIFUrl(attachment.getImageLoadingUrl())) {
                GlideUtils.loadGifImageRoundedCorner(attachment.getImageLoadingUrl(),
                        finalImageWidth, finalImageHeight, roundedCornerRadius, DrawableRes.image_placeholder,
                        DrawableRes.image_fallback, new ResourceLoadListener<GifDrawable>() {

                    @Override
                    public boolean onResourceReady(GifDrawable resource,
                                                   Object model,
                                                   Target<GifDrawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource,
                                isFirstResource);
                        thumbnailImage.setImageResource(0);
                        thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Returning false lets Glide set the loaded image on thumbnailImage.
                        return false;
                    }
                }, thumbnailImage);
            } else {
                //CUSTOM AVATAR
                GlideUtils.loadImageRoundedCorner(attachment.getImageLoadingUrl(),
                        finalImageWidth, finalImageHeight, roundedCornerRadius, DrawableRes.image_placeholder,
                        DrawableRes.image_fallback, new ResourceLoadListener<Bitmap>() {

                    @Override
                    public boolean onResourceReady(Bitmap resource,
                                                   Object model,
                                                   Target<Bitmap> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource,
                                isFirstResource);
                        thumbnailImage.setImageResource(0);
                        thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }
                }, thumbnailImage);
            }
        } else {
            // With no usable attachment URL and a video id, the link preview box takes the image
            // size with 10dp padding on start, top and end (none at the bottom) and shows the play
            // icon and open-link text.
            thumbnailImage.setVisibility(GONE);

            if (videoId != null && !videoId.isEmpty()) {
                // The existing layout params are edited in place, so requestLayout below is needed
                // for the new size to apply.
                linkPreviewLayout.getLayoutParams().width = imageWidth;
                linkPreviewLayout.getLayoutParams().height = imageHeight;
                linkPreviewLayout.setPaddingRelative(DisplayUtils.getInstance().convertDpToPixel(10.0F),
                        DisplayUtils.getInstance().convertDpToPixel(10.0F),
                        DisplayUtils.getInstance().convertDpToPixel(10.0F), 0);
                linkPreviewLayout.requestLayout();
                linkPreviewLayout.setBackgroundResource(ColorRes.link_preview_background);
                playIcon.setVisibility(View.VISIBLE);
                openLinkText.setVisibility(View.VISIBLE);
            } else {
                playIcon.setVisibility(GONE);
                openLinkText.setVisibility(GONE);
            }
        }
    }

    /**
     * Binds post data to the view.
     *
     * @param post        post
     * @param resetStates should reset state views
     * @param isSpotLight is it spotlight view
     */
    public void bindEmbeddedPost(Post post, boolean resetStates, boolean isSpotLight) {
        try {
            // save post
            this.post = post;
            // isSpotLight is saved before the helper reads it, and onLinkTouch reads it on later
            // touches.
            this.isSpotLight = isSpotLight;

            applyPinLayoutSize(findViewById(ViewIds.embedded_post_layout));
            // SETUP LIKE COMMENT VIEW
            refreshCommentLikeView();

            // Set up the context helper
            contextHelper.setTimeHidden(this.isSpotLight);
            contextHelper.setPost(post);
            contextHelper.refreshView(resetStates);

            // open embedded data
            setEmbeddedLayout(post);

            // text
            if (ObjectHelper.isEmpty(post.getText()) &&
                    (ObjectHelper.isEmpty(post.getRichText()) ||
                            ObjectHelper.isEmpty(post.getRichText().getData()))) {
                // The text is hidden only when plain text is empty and rich text is absent or has
                // empty data.
                postText.setVisibility(GONE);
            } else {
                postText.setVisibility(VISIBLE);
            }
            bindFeedSCText(postText);

            // SET LIKES AND LIKE STATE
            updateLikeCount(post);

            // SET COMMENT COUNT
            updateCommentCount(post);

            // on update language
            updateTranslationVisibility(post);
        } catch (Exception e) {
            // Any failure is logged and leaves the card partly bound.
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    /**
     * on link clicked.
     *
     * @param url url
     */
    private Unit onLinkClicked(String url) {
        // publish the clicked url together with the video id
        SharedComponentHolder.getComponent().post(
                new UrlInfo(url, videoId));
        // The callback type requires a Unit return, but the value carries nothing.
        return null;
    }
}
