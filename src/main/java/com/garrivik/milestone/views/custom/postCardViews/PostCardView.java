/*
 * Builds a post card from a sponsored Post and binds the post's data into it. The constructor
 * inflates the layout, looks up the child views and computes the image width into reactionType.
 * bindPost10 runs the base-class binding, then fills the app name, relative time and text. It then
 * calls setRecognitionView, which fills the badge area with the title, the content and a 16:9
 * image from the first attachment. Clicks and text expansion route to onClick or openFeedDetail,
 * and they act only after bindPost10 has stored currentPost.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.List;

import app.image.ResourceLoadListener;

/**
 * Its click listeners are registered with this view, so every click is handled in onClick.
 */
public class PostCardView extends BasePostCardView {

    RelativeLayout actionLayout;
    RelativeLayout commentLayout;

    SCTextView appNameText, descriptionText;


    View badgeView;
    View badgeViewContainer;

    RelativeLayout footerLayout;
    SCTextView contentText;
    /**
     * Set by bindPost10; while it is null, taps on commentLayout do nothing.
     */
    SponsoredData sponsoredData;


    public ImageView postImage, likeButton2, shareButton;

    ExpandableTextView expandableText;

    public Post currentPost;
    /**
     * Written twice in bindPost10, and the later write wins: true when the post's attachment list
     * is non-null and non-empty.
     */
    boolean hasAttachment = false;

    View rootView;

    /**
     * initView must run before any findViewById call, because the child views exist only after the
     * layout is inflated into this view.
     */
    public PostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        actionLayout = findViewById(ViewIds.action_layout);
        commentLayout = findViewById(ViewIds.comment_layout);
        badgeViewContainer = findViewById(ViewIds.badge_view_container);
        postLayout = findViewById(ViewIds.post_layout);
        appNameText = findViewById(ViewIds.app_name_text);
        ColoriseUtil.coloriseText(appNameText, getAppTheme().getTextDarkColor());
        descriptionText = findViewById(ViewIds.description_text);
        ColoriseUtil.coloriseText(descriptionText, getAppTheme().getTextDarkGrayColor());
        badgeView = findViewById(ViewIds.badge_view);

        // The cast throws ClassCastException if the context is not a FragmentActivity. The image
        // width is the display width minus two side margins. For example, on a 1080 px display
        // where 24dp converts to 72 px, it gives 1080 - 144 = 936.
        if (getFragmentUtils().getCurrentFragment((FragmentActivity) getContext()) instanceof FeedDetailFragment) {
            reactionType = (DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance().convertDpToPixel(9.0F) * 2);
        } else {
            reactionType = (DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance().convertDpToPixel(24.0F) * 2);
        }
        expandableText = findViewById(ViewIds.expandable_text);
        // With callback behavior, the expand state change is reported to the listener below rather
        // than handled only inside the view.
        expandableText.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK);

        expandableText.setOnExpandStateChangeListener((view, isExpanded) -> {
            onExpandStateChanged(view, isExpanded);
        });

        // These views share this class as their listener, and onClick tells them apart by
        // identity.
        badgeViewContainer.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
    }

    /**
     * Inflating with this as the parent attaches the layout directly to the card, and the returned
     * root is handed to the base class's initViews.
     */
    private void initView() {
        rootView = LayoutInflater.from(getContext())
                .inflate(LayoutIds.post_card_view, this);

        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        initViews(rootView, getContext());
    }

    /**
     * Errors are caught and logged as warnings, so an early exception leaves the later fields
     * unset. A null template text, a null user or a null attachment list all count as such errors.
     */
    private void setRecognitionView(Post post) {
        try {
            contentText = badgeViewContainer.findViewById(ViewIds.content_text);
            SCTextView titleText = badgeViewContainer.findViewById(ViewIds.title_text);

            // reactionType holds the width computed in the constructor; with 936 the height is 936
            // * 9 / 16 = 526, truncated by integer division.
            int width = reactionType;
            // 16:9 image area
            int height = (width * 9) / 16;

            postImage = badgeViewContainer.findViewById(ViewIds.post_image);
            postImage.setOnClickListener(this);

            postImage.getLayoutParams().height = height;
            postImage.getLayoutParams().width = width;
            postImage.requestLayout();
            postImage.setVisibility(VISIBLE);
            postImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The corner radius dimension is truncated to whole pixels before it goes to the
            // rounded-corner loaders.
            int angle = (int) postImage.getResources().getDimension(DimenRes.image_corner_radius);

            // Template text replaces the text bindPost10 already set. If building that spannable
            // throws, the plain post text is used instead. If the template is missing or empty,
            // the earlier text stays and the post is only logged.
            if (post.getTemplateData() != null) {
                if (post.getTemplateData().getText().length() > 0) {
                    try {
                        expandableText.setText(getFeedUtils().getSpannablePostText(post.getTemplateData().getText()));
                    } catch (Exception e) {
                        expandableText.setText(getFeedUtils().getSpannablePostText(post.getText()));
                    }
                } else {
                    SCLogsManager.getInstance().infoObject("TemplateText ", post);
                }
            } else {
                SCLogsManager.getInstance().infoObject("post.getTemplateData() ", post);
            }
            titleText.setText(post.getUser().getName());
            contentText.setText(getFeedUtils().getSpannablePostText(post.getContent()));

            List<Attachment> attachments = post.getAttachments();
            // Only the first attachment is shown; with none, postImage is hidden. A null list
            // throws, and the outer catch logs it as a warning.
            if (attachments.size() > 0) {

                Attachment attachment = attachments.get(0);
                // The URL decides the loader: GIF URLs get an animated drawable with a GIF
                // placeholder, and others get a bitmap.
                if (FileUtils.getInstance().isGIFUrl(attachment.getImageLoadingUrl())) {
                    GlideUtils.loadGifImageRoundedCorner(attachment.getImageLoadingUrl(), width, height, angle,
                            DrawableRes.gif_placeholder, DrawableRes.image_placeholder, new ResourceLoadListener<GifDrawable>() {
                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                    // Clears the image resource on postImage once loading
                                    // succeeds. Returning false leaves the result unconsumed by
                                    // this listener.
                                    postImage.setImageResource(0);
                                    return false;
                                }

                            }, postImage);
                } else {
                    GlideUtils.loadImageRoundedCorner(attachment.getImageLoadingUrl(), width, height, angle,
                            DrawableRes.image_placeholder, new ResourceLoadListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                    postImage.setImageResource(0);
                                    return false;
                                }
                            }, postImage);
                }

            } else {
                postImage.setVisibility(GONE);
            }

        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    /**
     * Order matters here. setPostInfo and the base bindPost run first, and the fields and layout
     * set after them override what they set. Any exception is logged twice and stops the remaining
     * binding.
     */
    public void bindPost10(Post post, boolean isMentor) {

        try {
            currentPost = post;

            setPostInfo(post);
            bindPost(post, isMentor);

            updateUploadState(post);

            // Assumes the container sits in a FrameLayout; other parent params would throw
            // ClassCastException on this cast.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) badgeViewContainer.getLayoutParams();
            params.leftMargin = (int) getResources().getDimension(DimenRes.badge_horizontal_margin);
            params.rightMargin = (int) getResources().getDimension(DimenRes.badge_horizontal_margin);
            badgeViewContainer.setLayoutParams(params);
            postLayout.setBackgroundResource(DrawableRes.post_card_background);

            Attachment attachment = null;
            if (post != null) {
                currentPost = post;

                if (post.getAttachments() != null && post.getAttachments().size() > 0) {
                    attachment = post.getAttachments().get(0);
                }
                // A first attachment whose URL contains "NoImage" counts as no attachment here. A
                // null attachment URL throws into the catch.
                hasAttachment = attachment != null && !attachment.getAttachmentUrl().contains("NoImage");
            }

            currentPost = post;

            if (post != null) {
                List<Attachment> attachmentList = null;
                if (post.getAttachments() != null && post.getAttachments().size() > 0) {
                    attachmentList = post.getAttachments();
                } else {
                    SCLogsManager.getInstance().warnCaller("PostObject attachment is null: ");
                }
                hasAttachment = attachmentList != null && attachmentList.size() > 0;
                sponsoredData = post.getSponsoredData();

                // A post without sponsored data throws here, skipping the date, text and badge
                // binding.
                appNameText.setText(post.getSponsoredData().getAppName().toUpperCase());
                applyAppNameBadge();

                // Shows the creation time as a difference from now, as formatted by DateTimeUtils.
                String dateTime = DateTimeUtils.getInstance().getTimeDiffText(post.getCreatedAt().getTime());
                descriptionText.setText(dateTime);
                descriptionText.setVisibility(VISIBLE);
                badgeView.setVisibility(GONE);
                appNameText.setMaxWidth((int) getContext().getResources().getDimension(DimenRes.app_name_max_width));

                // setRecognitionView may replace this text with the template text.
                expandableText.setText(getFeedUtils().getSpannablePostText(post.getText()));
                setRecognitionView(post);
                // Moves the translation block below the comment layout; requestLayout makes the
                // new rule take effect.
                RelativeLayout.LayoutParams translationParams = (RelativeLayout.LayoutParams) translationLayout.getLayoutParams();
                translationParams.addRule(RelativeLayout.BELOW, ViewIds.comment_layout);
                translationLayout.requestLayout();

            } else {
                SCLogsManager.getInstance().errorCaller("PostObject is null: ");
            }


        } catch (Exception e) {
            Logger.errorThrowable(e);
            SCLogsManager.getInstance().warnThrowable(e);
        }

    }

    /**
     * Show entire text on view
     */
    public void showFullText() {
        if (expandableText != null) {
            // 999 collapsed lines works as no limit for normal post lengths.
            expandableText.setMaxCollapsedLines(999);
        }
    }

    @Override
    public void onClick(final View v) {
        // The base class handles the click first; the branches below add this card's own behavior.
        super.onClick(v);
        if (currentPost != null) {
            // The second argument picks the target in the full-screen screen: 0 for the image or
            // footer, 1 for likeButton2 and 2 for shareButton.
            if (v.equals(postImage) || v.equals(footerLayout)) {
                SCLogsManager.getInstance().infoCaller("On Post image clicked: ");
                loadFullScreenImageActivity(v, 0);
            } else if (v.equals(likeButton2)) {
                loadFullScreenImageActivity(v, 1);
            } else if (v.equals(shareButton)) {
                loadFullScreenImageActivity(v, 2);
            } else if (v.equals(actionLayout)) {
                // Open post detail screen
                openFeedDetail(currentPost, -1);
            } else if (v.equals(commentLayout)) {
                // Commenting opens the detail screen only for sponsored posts with a network
                // connection; otherwise the tap is only logged or ignored.
                if (sponsoredData != null) {
                    if (NetworkUtils.getInstance().isNetworkConnected()) {
                        openFeedDetail(currentPost, -1);
                    } else {
                        SCLogsManager.getInstance().warnCaller("Can not Comment. No internet connection");
                    }
                }
            }
        } else {
            SCLogsManager.getInstance().errorCaller("PostObject is null: ");
        }
    }


    /**
     * Both expanding and collapsing open the detail screen, with 0 rather than the -1 used by the
     * action and comment taps.
     */
    private void onExpandStateChanged(TextView textView, boolean isExpanded) {
        openFeedDetail(currentPost, 0);
    }
}
