/*
 * Renders a news post card. The constructor inflates the card layout, keeps a copy of the bottom
 * title's original layout params and computes the content width from the display width.
 * bindNewsPost stores the post in currentPost and sponsoredData, runs the base-class binding, then
 * calls setNewsView and places translationLayout below the news layout. setNewsView chooses
 * between an image layout sized 16:9 from contentWidth and a colored-background layout with the
 * title moved below an anchor. onClick reads currentPost and sponsoredData, so its branches act
 * only after a bind.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.List;

import app.image.ResourceLoadListener;
import app.res.DrawableRes;
import app.res.LayoutIds;
import res.StringRes;
import app.res.ViewIds;

public class NewsPostView extends BasePostCardView {


    View newsView;
    public ImageView postImageView, leftActionIcon, rightActionIcon;
    SponsoredData sponsoredData;
    RelativeLayout postImageLayout, newsLayout;
    /**
     * Overwritten on each bind; the value that remains is the later one in bindNewsPost, true
     * whenever the attachment list is non-empty.
     */
    boolean hasAttachments = false;
    /**
     * Pixel width available to the image, fixed in the constructor; if convertDpToPixel(16)
     * returns 32, a 1080px display gives 1080 - 64 = 1016.
     */
    int contentWidth;
    public Post currentPost;
    /**
     * A detached copy of the layout's original bottom-title params, so the image branch can
     * restore them after the no-image branch has edited the live params.
     */
    private RelativeLayout.LayoutParams defaultBottomTitleParams;

    View inflatedView;

    @Override
    public void onClick(View view) {
        // The base class handles its shared controls first; the branches below map the tapped view
        // to a full-screen image index of 0, 1 or 2, or open the detail screen.
        super.onClick(view);
        if (currentPost != null) {
            if (view.equals(postImageView) || view.equals(postImageLayout)) {
                SCLogsManager.getInstance().infoCaller("On Post image clicked: ");
                loadFullScreenImageActivity(view, 0);
            } else if (view.equals(leftActionIcon)) {
                loadFullScreenImageActivity(view, 1);
            } else if (view.equals(rightActionIcon)) {
                loadFullScreenImageActivity(view, 2);
            } else if (view.equals(newsLayout) && sponsoredData != null) {
                if (NetworkUtils.getInstance().isNetworkConnected()) {
                    openFeedDetail(currentPost, -1);
                } else {
                    SCLogsManager.getInstance().warnCaller("Can not Comment. No internet connection");
                }
            }
        } else {
            SCLogsManager.getInstance().errorCaller("PostObject is null: ");
        }
    }

    private void initLayout() {
        inflatedView = LayoutInflater.from(getContext()).inflate(LayoutIds.news_post_card, this);
        // The layout is attached to this view, then the card itself is set to match its parent's
        // width and wrap its content.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews(inflatedView, getContext());
    }

    public NewsPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        newsLayout = findViewById(ViewIds.news_layout);
        newsView = findViewById(ViewIds.news_view);
        SCTextView defaultBottomTitle = newsView.findViewById(ViewIds.bottom_title);
        // Copied rather than referenced, because setNewsView edits bottomTitle's live params in
        // place.
        defaultBottomTitleParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) defaultBottomTitle.getLayoutParams());

        contentWidth = DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance().convertDpToPixel(16.0F) * 2;

        newsView.setOnClickListener(this);
        newsLayout.setOnClickListener(this);
    }

    private void setNewsView(Post post) {
        final ImageView postBackgroundView = newsView.findViewById(ViewIds.post_background_image);
        try {

            final SCTextView centeredTitle = newsView.findViewById(ViewIds.centered_title);
            final SCTextView bottomTitle = newsView.findViewById(ViewIds.bottom_title);
            centeredTitle.setText(centeredTitle.getContext().getString(StringRes.news_label).toUpperCase());
            if (post.getAttachments().size() > 0) {
                newsLayout.setBackground(null);
                // A fresh copy on each bind undoes the BELOW rule and margins that an earlier
                // no-image bind may have left on this reused title.
                bottomTitle.setLayoutParams(new RelativeLayout.LayoutParams(defaultBottomTitleParams));
                int finalImageWidth = contentWidth;
                // Division runs first in integer math: contentWidth 1016 gives 1016 / 16 = 63,
                // times 9 = 567, slightly under the exact 571.5.
                int finalImageHeight = contentWidth / 16 * 9;// 16:9 height for the available width
                postImageView = newsView.findViewById(ViewIds.post_image);
                postImageView.getLayoutParams().height = finalImageHeight;
                // The view is made 5% wider than the requested load width, truncated: 1016 * 1.05
                // = 1066.8 becomes 1066.
                postImageView.getLayoutParams().width = (int) (finalImageWidth * 1.05);
                postImageView.requestLayout();
                postImageView.setVisibility(VISIBLE);
                postImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                Attachment attachment = post.getAttachments().get(0);
                postBackgroundView.setVisibility(VISIBLE);
                if (FileUtils.getInstance().isGIFUrl(attachment.getImageLoadingUrl())) {
                    GlideUtils.loadGifImage(attachment.getImageLoadingUrl(), finalImageWidth, finalImageHeight, DrawableRes.image_placeholder, DrawableRes.image_fallback, new ResourceLoadListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            // Once the image is ready, the placeholder resource is cleared and the
                            // scale type switches from CENTER_INSIDE to CENTER_CROP so the image
                            // fills the 16:9 box.
                            postImageView.setImageResource(0);
                            postImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                            return false;
                        }
                    }, postImageView);
                } else {
                    GlideUtils.loadImage(attachment.getImageLoadingUrl(), finalImageWidth, finalImageHeight, DrawableRes.image_placeholder, DrawableRes.image_fallback, new ResourceLoadListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            postImageView.setImageResource(0);
                            postImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, postImageView);
                }


            } else {
                // A null background throws at trim and a malformed one throws in Color.parseColor;
                // either is caught below, which also skips setting the bottom title text.
                String color = post.getTemplateData().getBackground();
                if (!color.trim().isEmpty()) {
                    // A blank color leaves the layout's current background, which may still be the
                    // color from an earlier bind of this view.
                    newsLayout.setBackgroundColor(Color.parseColor(color));
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomTitle.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, ViewIds.title_anchor);
                bottomTitle.setLayoutParams(layoutParams);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) bottomTitle.getLayoutParams();
                // These edit the same params object already set on bottomTitle, in raw pixels: 50
                // above and below, 0 at the start and 50 at the end.
                marginLayoutParams.setMargins(0, 50, 0, 50);
                marginLayoutParams.setMarginStart(0);
                marginLayoutParams.setMarginEnd(50);
                postBackgroundView.setVisibility(GONE);
            }
            bottomTitle.setText(post.getTemplateData().getTitle());
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    public void bindNewsPost(Post post, boolean resetComment) {
        try {
            currentPost = post;
            // These run before the null check below, so a null post is passed to them as well; any
            // exception they throw is caught and logged at the end.
            setPostInfo(post);
            bindPost(post, resetComment);
            updateUploadState(post);
            if (post != null) {
                Attachment attachment;
                currentPost = post;
                //check for post data object
                if (post.getAttachments() != null && post.getAttachments().size() > 0) {
                    attachment = post.getAttachments().get(0);
                } else attachment = null;

                // A null attachment URL makes contains throw, which ends the bind through the
                // catch; otherwise this value is replaced by the assignment further down.
                hasAttachments = attachment != null && !attachment.getAttachmentUrl().contains("NoImage");
                // onClick opens the detail screen from the news layout only when this is non-null.
                sponsoredData = post.getSponsoredData();
            }
            currentPost = post;
            List<Attachment> attachments = null;
            if (post != null) {
                //check for post data object
                if (post.getAttachments() != null && post.getAttachments().size() > 0) {
                    attachments = post.getAttachments();
                } else {
                    SCLogsManager.getInstance().warnCaller("PostObject attachment is null: ");
                }

                hasAttachments = attachments != null && !attachments.isEmpty();
                setNewsView(post);
                // translationLayout is inherited from the base class; anchoring it below
                // news_layout places the translation under the news content.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) translationLayout.getLayoutParams();
                // addRule replaces any earlier BELOW rule rather than adding one, so repeated
                // binds do not pile up rules on translationLayout.
                layoutParams.addRule(RelativeLayout.BELOW, ViewIds.news_layout);
                translationLayout.requestLayout();
            } else {
                SCLogsManager.getInstance().errorCaller("PostObject is null: ");
            }


        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

}
