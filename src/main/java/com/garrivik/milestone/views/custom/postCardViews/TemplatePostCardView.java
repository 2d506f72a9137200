/*
 * Renders a template post card. The constructor inflates the layout, caches the link, image and
 * body views, and stores the media width in reactionType. setPost2 binds a post through the base
 * class and header, applies the card margins and fills the body text, then calls bindTemplate.
 * bindTemplate fills the title and description, pulls a YouTube video id from the template link,
 * and sizes either the attachment image or a 16:9 link preview. The link container's touch
 * listener captures the returned id; on release it opens the link through DeeplinkManager and
 * publishes a UrlInfo.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.TemplateData;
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

import app.feed.header.FeedHeaderView;

import app.events.UrlInfo;
import app.events.SharedComponentHolder;

import app.image.ResourceLoadListener;

import deeplink.DeeplinkManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;

/**
 * Custom view for type template post card
 */

public class TemplatePostCardView extends BasePostCardView {
    public ImageView postImage;
    /**
     * Holds the post from the latest setPost2 call; onClick and the expand callback read it.
     */
    public Post post4;
    private RelativeLayout linkContainer;
    private View cardContainer;
    private ExpandableTextView bodyText;
    private RelativeLayout imageContainer;

    public TemplatePostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before the findViewById calls below, which look up the
        // children it attaches.
        initLayout();

        linkContainer = (RelativeLayout) findViewById(ViewIds.link_container);
        imageContainer = (RelativeLayout) findViewById(ViewIds.image_container);
        tooltipLayout = (ToolTipRelativeLayout) findViewById(ViewIds.tooltip_layout);
        cardContainer = findViewById(ViewIds.post_card_container);

        bodyText = (ExpandableTextView) findViewById(ViewIds.body_text);
        // Callback behavior sends expand-state changes to onExpandStateChanged, which opens the
        // feed detail.
        bodyText.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK);
        bodyText.setOnExpandStateChangeListener((textView, isExpanded) -> onExpandStateChanged(textView, isExpanded));
        bodyText.setTextColor(getAppTheme().getTextDarkColor());

        postLayout = (RelativeLayout) findViewById(ViewIds.base_post_layout);

        // The context must be a FragmentActivity, since it is cast here. Inside FeedDetailFragment
        // the margin per side is 14dp, elsewhere 29dp. reactionType holds the resulting pixel
        // width used for images and link previews. For example, a 1080px display where
        // convertDpToPixel(29) returns 87 gives 1080 - 174 = 906.
        if (getFragmentUtils().getCurrentFragment((FragmentActivity) getContext()) instanceof FeedDetailFragment) {
            reactionType = DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance().convertDpToPixel(14.0F) * 2;
        } else {
            reactionType = DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance().convertDpToPixel(29.0F) * 2;
        }

        // Both clicks go to onClick; linkContainer also gets the touch listener set in setPost2.
        cardContainer.setOnClickListener(this);
        linkContainer.setOnClickListener(this);
    }

    private void initLayout() {
        View rootView = LayoutInflater.from(getContext()).inflate(LayoutIds.postcardview_template_view, this);
        // Width matches the parent and height wraps the content, replacing any params set before.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        initViews(rootView, getContext());
        // A header helper is created for each card and bound to views inside the inflated layout.
        menuHelper = new FeedHeaderView(getContext());
        menuHelper.bindViews(rootView);
    }

    /**
     * Opens the template link when the finger lifts. Only ACTION_UP is consumed (returns true);
     * other actions return false and continue through the view's normal handling. With no template
     * data or no link, the up event is still consumed but nothing opens.
     */
    private static boolean handleLinkTouch(Post post, String videoId, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            TemplateData templates = post.getTemplateData();
            if (templates != null && templates.getLink() != null) {
                // The callback receives the resolved URL; videoId is the video id extracted in
                // bindTemplate.
                DeeplinkManager.getInstance().handleUrlClick(templates.getLink(), (url) -> publishLinkEvent(videoId, url));
            }
            return true;
        }
        return false;
    }

    /**
     * Set template view from post template
     *
     * @param post object
     */
    private String bindTemplate(Post post) {

        // Returns the YouTube video id found in the template link, or an empty string. The views
        // are looked up and reset on each call, because the no-image link branch below changes
        // linkLayout's size and background and shows the details text.
        postImage = cardContainer.findViewById(ViewIds.post_or_thumbnail_image);
        RelativeLayout linkLayout = cardContainer.findViewById(ViewIds.link_extra_layout);
        ImageView linkPlayImage = cardContainer.findViewById(ViewIds.link_play_image);
        SCTextView deatils = cardContainer.findViewById(ViewIds.details_text);
        deatils.setVisibility(View.GONE);
        // A transparent background undoes the YouTube background resource that the link-only case
        // sets.
        linkLayout.setBackgroundColor(Color.parseColor("#00000000"));
        linkLayout.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        linkLayout.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
        linkLayout.requestLayout();
        postImage.setVisibility(View.VISIBLE);
        SCTextView title = cardContainer.findViewById(ViewIds.name_text);
        SCTextView description = cardContainer.findViewById(ViewIds.description_text);

        ColoriseUtil.coloriseText(title, getAppTheme().getTextDarkColor());

        String titleStr = null;
        String descriptionStr = null;
        String linkStr = "";
        // Only the first attachment is used; a null or empty list leaves attachments null, which
        // hides the image below.
        Attachment attachments = null;
        if (post.getAttachments() != null && !post.getAttachments().isEmpty()) {
            attachments = post.getAttachments().get(0);
        }

        TemplateData templateData = post.getTemplateData();
        if (templateData != null) {
            titleStr = templateData.getTitle();
            descriptionStr = templateData.getDescription();
        }

        if (titleStr != null && !titleStr.trim().isEmpty()) {
            title.setText(titleStr);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }


        if (descriptionStr != null && !descriptionStr.trim().isEmpty()) {
            description.setText(descriptionStr);
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }

        // A null or blank link skips this check. The title must
        // also be non-null once the link is non-blank.
        if (templateData != null && templateData.getLink() != null && !templateData.getLink().trim().isEmpty() &&
                !templateData.getTitle().equalsIgnoreCase("YouTube")) {
            linkStr = templateData.getLink();
            // Extract the YouTube video id from the link
            Pattern yt1 = Pattern.compile("http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/|user/(?:[\\w\u200c\u200b#]+/)+))([^&#?\\]\\n]+)");

            Matcher matcher1 = yt1.matcher(linkStr);
            if (matcher1.find()) {
                linkStr = matcher1.group(1);
            } else {
                linkStr = "";
            }
        }

        // An image is shown only when the first attachment has a non-empty attachment URL; the
        // load itself uses getImageLoadingUrl.
        if (attachments != null && ObjectHelper.isNotEmpty(attachments.getAttachmentUrl())) {
            /**
             * setting image w & h
             */
            float aspectRatio;
            // A non-numeric width or height throws NumberFormatException from parseInt, which
            // setPost2's catch logs, and the rest of that bind is skipped.
            int attachmentWidth =
                    Integer.parseInt(attachments.getWidth());
            int attachmentHeight =
                    Integer.parseInt(attachments.getHeight());

            int width =
                    reactionType;
            // The image is scaled to reactionType wide, keeping the attachment's ratio. A width of
            // 906 and an attachment of 1200x800 give 906/1200 = 0.755 and a height of round(0.755
            // * 800) = 604. The float division does not throw on a zero width; that case keeps
            // postImage's current layout height.
            aspectRatio = (float) width / attachmentWidth;
            int height = attachmentWidth > 0 ? Math.round(aspectRatio * attachmentHeight) : postImage.getLayoutParams().height;

            postImage.getLayoutParams().width = width;
            postImage.getLayoutParams().height = height;
            postImage.requestLayout();
            postImage.setVisibility(View.VISIBLE);
            postImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            int radius =
                    (int) postImage.getResources().getDimension(DimenRes.feeds_radius);

            imageContainer.setVisibility(View.VISIBLE);
            // The play icon overlays the image only when a video id was extracted.
            if (linkStr != null && !linkStr.isEmpty()) {
                linkPlayImage.setVisibility(View.VISIBLE);
            } else {
                linkPlayImage.setVisibility(View.GONE);
            }
            // GIFs load without rounded corners, while other images get the feeds_radius corners.
            // Both start with the default placeholder and CENTER_INSIDE, then switch to
            // CENTER_CROP once the resource is ready.
            if (FileUtils.getInstance().isGIFUrl(attachments.getImageLoadingUrl()))
                GlideUtils.loadGifImage(attachments.getImageLoadingUrl(), width, height,
                        DrawableRes.img_glid_default, DrawableRes.img_glide_error,
                        new ResourceLoadListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                // Resource id 0 clears the drawable postImage held before the load
                                // finished; returning false does not claim the event as handled.
                                postImage.setImageResource(0);
                                postImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, postImage);

            else
                GlideUtils.loadImageRoundedCorner(attachments.getImageLoadingUrl(), width, height, radius, DrawableRes.img_glid_default, DrawableRes.img_glide_error,
                        new ResourceLoadListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                postImage.setImageResource(0);
                                postImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, postImage);
        } else {
            postImage.setVisibility(View.GONE);
            imageContainer.setVisibility(View.GONE);

            // With a video id but no image, the link area becomes a 16:9 preview box reactionType
            // wide. A width of 906 gives 906 * 9 / 16 = 509 high after integer division, with 10dp
            // padding on start, top and end, plus the YouTube background and the details text.
            if (linkStr == null || linkStr.isEmpty()) {
                linkPlayImage.setVisibility(View.GONE);
            } else {
                linkLayout.getLayoutParams().width = reactionType;
                linkLayout.getLayoutParams().height = reactionType * 9 / 16;
                linkLayout.setPaddingRelative(DisplayUtils.getInstance().convertDpToPixel(10), DisplayUtils.getInstance().convertDpToPixel(10), DisplayUtils.getInstance().convertDpToPixel(10), 0);
                linkLayout.requestLayout();
                linkLayout.setBackgroundResource(ColorRes.youtube_background);
                linkPlayImage.setVisibility(View.VISIBLE);
                deatils.setVisibility(View.VISIBLE);
            }
        }
        return linkStr;
    }

    /**
     * bind post data and template view
     *
     * @param post        entity
     * @param isLearnPost boolean
     */

    public void setPost2(Post post, boolean isLearnPost) {
        // Any exception anywhere in this bind is logged as an error and skips the remaining steps.
        try {
            this.post4 = post;

            setPostInfo(post);
            bindPost(post, isLearnPost);

            menuHelper.setPost(post);

            menuHelper.updateProfileImageVisibility();
            menuHelper.bind();
            Attachment media = null;
            if (post != null) {
                post4 = post;
                if (post.getAttachments() != null && post.getAttachments().size() > 0) {
                    media = post.getAttachments().get(0);
                }

                if (media != null && media.getAttachmentUrl() != null) {
                    media.getAttachmentUrl().contains("NoImage");
                }
            } else {
                post4 = post;
            }

            if (post != null) {
                List<Attachment> attachments = null;
                FrameLayout.LayoutParams params;

                if (post.getAttachments() != null && post.getAttachments().size() > 0) {
                    attachments = post.getAttachments();
                } else {
                    SCLogsManager.getInstance().warnCaller("PostObject attachment is null: ");
                }
                if (attachments != null) {
                    attachments.isEmpty();
                }

                // Both branches apply the same side margins and card background. A non-sponsored
                // post with no user, or a post with no type, keeps its current params and
                // background.
                if (post.getUser() != null && post.getType() != null && !post.getType().equalsIgnoreCase("SPONSORED")) {
                    params = (FrameLayout.LayoutParams) cardContainer.getLayoutParams();
                    params.leftMargin = (int) getResources().getDimension(DimenRes.leftmargin_for_card_in_cardview);
                    params.rightMargin = (int) getResources().getDimension(DimenRes.leftmargin_for_card_in_cardview);
                    cardContainer.setLayoutParams(params);
                    postLayout.setBackgroundResource(DrawableRes.cardview_background);
                } else if (post.getType() != null && post.getType().equalsIgnoreCase("SPONSORED")) {
                    params = (FrameLayout.LayoutParams) cardContainer.getLayoutParams();
                    params.leftMargin = (int) getResources().getDimension(DimenRes.leftmargin_for_card_in_cardview);
                    params.rightMargin = (int) getResources().getDimension(DimenRes.leftmargin_for_card_in_cardview);
                    cardContainer.setLayoutParams(params);
                    postLayout.setBackgroundResource(DrawableRes.cardview_background);
                }
                // Body text is bound before the template. bindTemplate must run before the touch
                // listener is set, because the listener captures the video id it returns.
                bindPostText(bodyText);
                String link = bindTemplate(post);

                // The lambda captures this call's post and video id, so each setPost2 call
                // replaces the previous binding.
                linkContainer.setOnTouchListener((view, event) -> {
                    return handleLinkTouch(post, link, view, event);
                });

                // Body text is only ever made visible here; a blank text leaves its visibility as
                // the layout or an earlier bind set it.
                if (!bodyText.getText().toString().trim().isEmpty()) {
                    bodyText.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams translateParams;
                translateParams = (RelativeLayout.LayoutParams) translationLayout
                        .getLayoutParams();
                // The translation block sits below the link container, the comment view below the
                // divider line, and the body text below the header container.
                translateParams.addRule(RelativeLayout.BELOW, ViewIds.link_container);
                translationLayout.requestLayout();

                RelativeLayout.LayoutParams likeParams;
                likeParams = (RelativeLayout.LayoutParams) commentView
                        .getLayoutParams();
                likeParams.addRule(RelativeLayout.BELOW, ViewIds.view_line);
                commentView.requestLayout();

                RelativeLayout.LayoutParams textParams;
                textParams = (RelativeLayout.LayoutParams) bodyText
                        .getLayoutParams();
                textParams.addRule(RelativeLayout.BELOW, menuHelper.container.getId());
                bodyText.setLayoutParams(textParams);

                commentView.setLayoutParams(likeParams);

                if (!bodyText.getText().toString().trim().isEmpty()) {
                    bodyText.setVisibility(View.VISIBLE);
                }
            } else {
                SCLogsManager.getInstance().errorCaller("PostObject is null: ");
            }

            updateUploadState(post);
            // This check runs only for a non-blank link; otherwise linkContainer keeps the
            // visibility set by the layout or an earlier bind.
            if (post.getTemplateData() != null && post.getTemplateData().getLink() != null && !post.getTemplateData().getLink().trim().isEmpty()) {
                // Links of the app.link form hide the link container
                String pattern = "https://[a-zA-Z0-9.]+[.]app[.]link/[a-zA-Z0-9.]+";
                Pattern p = Pattern.compile(pattern);
                Matcher matcher = p.matcher(post.getTemplateData().getLink());
                if (matcher.find()) {
                    linkContainer.setVisibility(GONE);
                } else {
                    linkContainer.setVisibility(VISIBLE);
                }
            }

        } catch (Exception ex) {
            SCLogsManager.getInstance().errorThrowable(ex);
        }
    }

    public void removeCollapseLimit() {
        if (bodyText != null) {
            // Raises the collapsed-line cap to 999, so body text of up to 999 lines shows without
            // collapsing.
            bodyText.setMaxCollapsedLines(999);
        }
    }


    // ON CLICK LISTENER
    @Override
    public void onClick(View view) {
        // Base handling runs first; this override only logs when no post has been bound through
        // setPost2.
        super.onClick(view);
        if (post4 == null) {
            SCLogsManager.getInstance().errorCaller("PostObject is null: ");
        }
    }

    private void onExpandStateChanged(TextView textView, boolean isExpanded) {
        // Any expand-state change opens the feed detail for post4 with 0; isExpanded is not read.
        openFeedDetail(post4, 0);
    }

    /**
     * Publishes a UrlInfo with the resolved url and the video id on the shared component; the Unit
     * return type fits the callback lambda built in handleLinkTouch.
     */
    private static Unit publishLinkEvent(String videoId, String url) {
        SharedComponentHolder.getComponent().post(new UrlInfo(url, videoId));
        return null;
    }

}
