/*
 * Renders a recognition post card. The constructor inflates the layout, caches its views, sets the
 * recognition text color and wires the listeners. bindPost stores the post and spotlight flag and
 * refreshes the base-class like, comment and context views. setRecognitionView then fills the
 * recognition text, content, author name and the first attachment's image. Container clicks open
 * the feed detail for sponsored posts when online, image clicks open the full-screen viewer, and
 * any expand-state change of the recognition text opens the feed detail.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.theme.ThemeColors;

import app.image.ResourceLoadListener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class RecognitionPostCardView extends PinBasePostCardView {
    private ConstraintLayout container;
    private ImageView postImage;
    private ExpandableTextView postText;
    private SCTextView contentText;
    private SCTextView userNameText;

    public RecognitionPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must run first, because applyTextColor and setListeners dereference the fields
        // it assigns.
        initViews();
        applyTextColor();
        setListeners();
    }

    /**
     * Initialize UI elements
     */
    private void initViews() {
        // Passing this as root attaches the inflated children to this view, so the findViewById
        // calls below find them; initViews(rootView, ...) lets the base class bind its shared
        // views.
        View rootView = LayoutInflater.from(getContext()).inflate(LayoutIds.postcardview_recognition, this);
        initViews(rootView, getContext());

        postText = (ExpandableTextView) findViewById(ViewIds.recognition_text);
        container = (ConstraintLayout) findViewById(ViewIds.recognation_container);
        postImage = (ImageView) findViewById(ViewIds.post_image);
        contentText = (SCTextView) findViewById(ViewIds.post_content_text);
        userNameText = (SCTextView) findViewById(ViewIds.username_text);
    }

    private void setListeners() {
        // With callback behavior, expand-state changes are reported to the listener below, which
        // opens the feed detail.
        postText.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK);
        postText.setOnExpandStateChangeListener((view, isExpanded) -> onExpandStateChanged(view, isExpanded));
        // Both clicks route to onClick, which tells them apart by comparing the clicked view.
        container.setOnClickListener(this);
        postImage.setOnClickListener(this);
    }

    private void setRecognitionView(Post post) {
        // Any exception in here is logged as a warning and ends the method, so views not yet
        // reached keep the values from an earlier bind.
        try {
            // If the template text is missing or empty, postText is cleared.
            if (post.getTemplateData() != null && !post.getTemplateData().getText().isEmpty()) {
                try {
                    postText.setText(FeedUtils.getInstance().getSpannablePostText(post.getTemplateData().getText()));
                } catch (Exception e) {
                    // If building the spannable from the template text throws, the post's own text
                    // is shown instead.
                    postText.setText(FeedUtils.getInstance().getSpannablePostText(post.getText()));
                }
            } else {
                postText.setText("");
            }

            contentText.setText(FeedUtils.getInstance().getSpannablePostText(post.getContent()));

            userNameText.setText(post.getUser().getName());
            List<Attachment> attachments =
                    post.getAttachments();
            // Only the first attachment is shown. With no attachments, postImage is hidden.
            if (ObjectHelper.isNotEmpty(attachments)) {
                Attachment attachment = attachments.get(0);

                /**
                 * setting image w & h
                 */

                int width =
                        imageWidth;
                // The size comes from the base class's imageWidth and imageHeight, not from the
                // attachment, so every recognition image is requested at the same size.
                int height =
                        imageHeight;

                postImage.setOnClickListener(this);
                // Visibility is restored here because a bind with no attachments sets it to GONE.
                postImage.setVisibility(View.VISIBLE);
                postImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                int radius =
                        (int) postImage.getResources().getDimension(DimenRes.feeds_radius);

                // GIF URLs use the GIF loader with the default placeholder; other URLs load as a
                // bitmap with only an error drawable. Both apply the feeds_radius corners.
                if (FileUtils.getInstance().isGIFUrl(attachment.getImageLoadingUrl()))
                    GlideUtils.loadGifImageRoundedCorner(attachment.getImageLoadingUrl(), width, height, radius,
                            DrawableRes.img_glid_default, DrawableRes.img_glide_error,
                            new ResourceLoadListener<GifDrawable>() {
                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                    // Resource id 0 clears the drawable postImage held when the
                                    // load completes; returning false does not mark the event as
                                    // handled. The bitmap path below does the same.
                                    postImage.setImageResource(0);
                                    return false;
                                }
                            }, postImage);

                else
                    GlideUtils.loadImage(attachment.getImageLoadingUrl(), width, height, radius,
                            DrawableRes.img_glide_error,
                            new ResourceLoadListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                    postImage.setImageResource(0);
                                    return false;
                                }
                            }, postImage);
            } else {
                postImage.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            SCLogsManager.getInstance().warnThrowable(ex);
        }
    }

    /**
     * Stores the post and spotlight flag before anything else, because onClick and the expand
     * callback read post. It then refreshes the shared views, the recognition content and the
     * counters. Any exception is logged as an error.
     */
    public void bindPost(Post post, boolean isLiked, boolean isSpotLight) {
        try {
            this.post = post;
            this.isSpotLight = isSpotLight;

            applyPinLayoutSize(findViewById(ViewIds.parent_layout));

            refreshCommentLikeView();
            // Spotlight posts hide the time; the flag is set before setPost and refreshView.
            contextHelper.setTimeHidden(isSpotLight);
            contextHelper.setPost(post);
            contextHelper.refreshView(isLiked);

            setRecognitionView(post);
            updateLikeCount(post);
            updateCommentCount(post);
            updateTranslationVisibility(post);

        } catch (Exception ex) {
            SCLogsManager.getInstance().errorThrowable(ex);
        }
    }

    /**
     * Any change, expanded or collapsed, opens the feed detail for the current post with 0;
     * isExpanded is not read.
     */
    private void onExpandStateChanged(TextView textView, boolean isExpanded) {
        loadFeedDetailView(post, 0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (post != null) {
            // Container taps open the detail with -1 only for sponsored posts and only while
            // connected; otherwise nothing beyond super.onClick happens.
            if (view.equals(container)) {
                if (post.getSponsoredData() != null && NetworkUtils.getInstance().isNetworkConnected()) {
                    loadFeedDetailView(post, -1);
                }
            } else if (view.equals(postImage)) {
                openFullScreenImage(view, 0);
            }
        } else {
            SCLogsManager.getInstance().errorCaller("PostObject is null: ");
        }
    }

    private void applyTextColor() {
        // The color is read from the ThemeColors singleton for this context once, at construction.
        postText.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());
    }
}
