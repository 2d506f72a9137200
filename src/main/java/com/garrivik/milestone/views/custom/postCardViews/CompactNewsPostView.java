package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import app.image.ResourceLoadListener;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

/**
 * Compact news post  view for Compact news post type.
 */
public class CompactNewsPostView extends PinBasePostCardView {

    /**
     * News image.
     */
    private ImageView newsImage;

    /**
     * News title.
     */
    private SCTextView newsTitle;

    /**
     * initializes views
     */
    private void initViews() {
        // inflate root post card view
        View inflatedView = LayoutInflater.from(getContext()).inflate(LayoutIds.compact_news_post_card, this);

        // initialize common views
        initViews(inflatedView, getContext());

        // news image
        newsImage = findViewById(ViewIds.news_image);

        // news title
        newsTitle = findViewById(ViewIds.news_title);
    }

    /**
     * Sets listeners.
     */
    private void setListeners() {
        // on click listener
        newsImage.setOnClickListener(this);
        // Both the image and the title are clickable. onClick tells them apart.
        newsTitle.setOnClickListener(this);
    }

    /**
     * Construct the news view.
     *
     * @param post post
     */
    private void setNewsView(Post post) {
        // getTemplateData() must be non-null. This method has no catch, so an exception here
        // propagates out of bindCompactNewsPost.
        newsTitle.setText(post.getTemplateData().getTitle());

        // Only the first attachment is shown. The title gets 3 lines beside an image and 8 without
        // one.
        if (post.getAttachments().size() > 0) {
            // show image view
            newsImage.setVisibility(VISIBLE);

            // code for image state
            newsTitle.setMaxLines(3);

            //Image handling
            // MOVE TO STARTING POINT
            final int finalImageWidth = imageWidth;
            // The image is sized from the base card's imageWidth and imageHeight.
            final int finalImageHeight = imageHeight;

            // SET POST IMAGE VIEW TO VISIBLE
            newsImage.setVisibility(VISIBLE);
            // The placeholder is shown uncropped while loading. The listeners clear it and switch
            // to CENTER_CROP once the image arrives.
            newsImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // GIF URLs go through loadGifImage so they load as an animated GifDrawable instead of
            // a Bitmap.
            if (FileUtils.getInstance().isGIFUrl(post.getAttachments().get(0).getImageLoadingUrl())) {
                GlideUtils.loadGifImage(post.getAttachments().get(0).getImageLoadingUrl(),
                        finalImageWidth, finalImageHeight, DrawableRes.image_placeholder, DrawableRes.image_fallback, new ResourceLoadListener<GifDrawable>() {

                    @Override
                    public boolean onResourceReady(GifDrawable resource,
                                                   Object model,
                                                   Target<GifDrawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource,
                                isFirstResource);
                        newsImage.setImageResource(0);
                        newsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Returning false leaves Glide to set the loaded resource on newsImage.
                        return false;
                    }
                }, newsImage);
            } else {
                GlideUtils.loadImage(post.getAttachments().get(0).getImageLoadingUrl(),
                        finalImageWidth, finalImageHeight, DrawableRes.image_placeholder, DrawableRes.image_fallback, new ResourceLoadListener<Bitmap>() {

                    @Override
                    public boolean onResourceReady(Bitmap resource,
                                                   Object model,
                                                   Target<Bitmap> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource,
                                isFirstResource);
                        newsImage.setImageResource(0);
                        newsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }
                }, newsImage);
            }
        } else {
            newsImage.setVisibility(GONE);
            // code for without news image state
            newsTitle.setMaxLines(8);
        }
    }

    /**
     * Instantiates a new Compact news post view.
     *
     * @param context the application context.
     * @param attrs   the attributes set.
     */
    public CompactNewsPostView(Context context, AttributeSet attrs) {
        // initViews must run first, because setListeners and applyColors both dereference the
        // fields it assigns.
        super(context, attrs);
        // initialize views
        initViews();
        // set listeners
        setListeners();
        // apply colors
        applyColors();
    }

    /**
     * Binds post data to the view.
     *
     * @param post        post
     * @param isSpotLight flag to check if its spotlight type
     * @param resetStates should reset state views
     */
    public void bindCompactNewsPost(Post post, boolean resetStates, boolean isSpotLight) {
        // save post
        this.post = post;
        // isSpotLight is saved before the helper reads it.
        this.isSpotLight = isSpotLight;

        applyPinLayoutSize(findViewById(ViewIds.compact_news_layout));
        // SETUP LIKE COMMENT VIEW
        refreshCommentLikeView();

        // Set up the context helper
        contextHelper.setTimeHidden(this.isSpotLight);
        contextHelper.setPost(post);
        contextHelper.refreshView(resetStates);

        // Set up news view
        setNewsView(post);

        // SET LIKES AND LIKE STATE
        updateLikeCount(post);

        // SET COMMENT COUNT
        updateCommentCount(post);

        // on update language
        updateTranslationVisibility(post);
    }


    /**
     * @see android.view.View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // null checks for news
        if (post != null) {
            // The image opens full screen at index 0. The title opens the detail only when online;
            // offline taps do nothing and log nothing.
            if (view.equals(newsImage)) {
                openFullScreenImage(view, 0);
            } else if (view.equals(newsTitle)) {
                if (NetworkUtils.getInstance().isNetworkConnected()) {
                    loadFeedDetailView(post, -1);
                }
            }
        } else {
            SCLogsManager.getInstance().errorCaller("PostObject is null: ");
        }
    }

    /**
     * Apply colors.
     */
    private void applyColors() {
        // set news title
        newsTitle.setTextColor(ThemeColors.getInstance(getContext()).getLightGrayAltColor());
    }
}
