/*
 * Shows a post card made of a text description and, when there is one, a rounded preview of the
 * post's first attachment, plus a counter for the other attachments. The constructor inflates the
 * layout, colours the description and wires the listeners. bindPost then fills inherited state
 * such as post and contextHelper, decides whether the attachment area shows, builds the preview
 * through buildAttachmentView, and sets the description's collapsed height from that outcome.
 * Clicks on the attachment area call openFullScreenImage with index 0, and any change to the
 * description's expand state calls loadFeedDetailView.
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

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.ExpandableTextView;

import res.Dimens;
import res.Drawables;
import app.res.LayoutIds;
import app.res.Plurals;
import app.res.ViewIds;

import app.image.ResourceLoadListener;
import app.theme.ThemeColors;

import java.util.List;

/**
 * post, imageWidth, imageHeight and contextHelper are used below but not declared here, so they
 * come from PinBasePostCardView or its ancestors.
 */
public class AttachmentPostCardView extends PinBasePostCardView {
    
    /**
     * Points at the preview inflated by the latest buildAttachmentView call and is replaced on
     * each rebind.
     */
    private ImageView imageView;
    private ImageView secondImageView;
    private RelativeLayout attachmentLayout;
    private ExpandableTextView descriptionText;
    /**
     * Visible only when there is more than one attachment, and its text counts the attachments
     * after the first.
     */
    private TextView moreCountText;

    public AttachmentPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run first, because applyTextColor and setListeners dereference descriptionText and
        // attachmentLayout, which stay null until inflateViews assigns them.
        inflateViews();
        applyTextColor();
        setListeners();
    }

    /**
     * Returns a new frame with a preview of items[0], or null when there is no inflater, the list
     * is empty or the first item has no loading URL; bindPost treats null as "hide the attachment
     * area". It sets moreCountText as a side effect before the preview is built.
     */
    private FrameLayout buildAttachmentView(List<Attachment> items) {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        if (inflater == null || ObjectHelper.isEmpty(items) || ObjectHelper.isEmpty(items.get(0).getImageLoadingUrl())) {
            return null;
        }

        if (items.size() > 1) {
            moreCountText.setVisibility(VISIBLE);
            // Example: 3 attachments pass 2 as both the quantity and the format argument, so the
            // plural form for 2 is chosen and 2 is shown.
            moreCountText.setText(getResources().getQuantityString(Plurals.moreAttachments, items.size() - 1, items.size() - 1));
        } else {
            moreCountText.setVisibility(GONE);
        }

        int defaultRadius = (int) (getResources().getDimension(Dimens.attachmentCornerRadius));
        // Inflated without a parent, so the item root's layout_ attributes are not applied;
        // bindPost adds the frame to attachmentLayout later.
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(LayoutIds.attachmentImageItem, null);
        imageView = frameLayout.findViewById(ViewIds.ivAttachment);
        int width = imageWidth;
        int height = imageHeight;
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // GIF URLs go through the GIF loader with a GifDrawable listener, and every other URL
        // loads as a Bitmap with the same size, radius and placeholder.
        if(items.get(0).getImageLoadingUrl() != null && FileUtils.getInstance().isGIFUrl(items.get(0).getImageLoadingUrl())){
            GlideUtils.loadGifImageRoundedCorner(items.get(0).getImageLoadingUrl(), width,
                    height, defaultRadius, Drawables.attachmentPlaceholder, new ResourceLoadListener<GifDrawable>(){
                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model,
                                                       Target<GifDrawable> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            // Clears the view's resource and returns false; unlike the Bitmap
                            // branch, it does not call the superclass handler.
                            imageView.setImageResource(0);

                            return false;
                        }
                    }, imageView);
        }else{
            GlideUtils.loadImageRoundedCorner(items.get(0).getImageLoadingUrl(), width,
                    height, defaultRadius, Drawables.attachmentPlaceholder, new ResourceLoadListener<Bitmap>(){
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            imageView.setImageResource(0);
                            return false;
                        }
                    }, imageView);
        }

        return frameLayout;
    }

    private void inflateViews() {
        // Given a root and no attach flag, inflate attaches the layout to this view and returns
        // this, so lookups on v and on this search the same tree.
        View v = LayoutInflater.from(getContext()).inflate(LayoutIds.attachmentPostCard, this);
        initViews(v, getContext());
        attachmentLayout = findViewById(ViewIds.rlAttachment);
        descriptionText = v.findViewById(ViewIds.tvDescription);
        descriptionText.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK);
        moreCountText = findViewById(ViewIds.tvMoreCount);
    }

    private void setListeners() {
        // Every expand-state change is routed to loadFeedDetailView with 0, whatever the new state.
        descriptionText.setOnExpandStateChangeListener((view, expanded) -> onExpandStateChanged(view, expanded));
        attachmentLayout.setOnClickListener(this);
    }

    private void onExpandStateChanged(final TextView view, boolean isExpanded) {
        loadFeedDetailView(post, 0);
    }

    /**
     * Rebinds every part of the card for postObject. The whole body sits in a try block, so an
     * exception is logged and the remaining steps for that post are skipped.
     */
    public void bindPost(final Post postObject, boolean isPostList, boolean isDescriptionExpanded) {
        try {
            this.post = postObject;
            this.isSpotLight = isDescriptionExpanded;
            applyPinLayoutSize(findViewById(ViewIds.pinLayout));
            refreshCommentLikeView();

            contextHelper.setTimeHidden(isDescriptionExpanded);
            contextHelper.setPost(postObject);
            contextHelper.refreshView(isPostList);

            if (!postObject.getAttachments().isEmpty()) {
                // Sponsored posts that have an app name show no preview even when they have
                // attachments.
                if (!ObjectHelper.isEmpty(postObject.getSponsoredData()) && !ObjectHelper.isEmpty(postObject.getSponsoredData().getAppName())) {
                    attachmentLayout.setVisibility(GONE);
                    moreCountText.setVisibility(GONE);
                } else {
                    attachmentLayout.setVisibility(VISIBLE);
                    // buildAttachmentView has already set moreCountText; if it returns null, both
                    // views are hidden again.
                    FrameLayout frameLayout = buildAttachmentView(postObject.getAttachments());
                    if (frameLayout != null) {
                        attachmentLayout.removeAllViews();
                        attachmentLayout.addView(frameLayout);
                    } else {
                        attachmentLayout.setVisibility(GONE);
                        moreCountText.setVisibility(GONE);
                    }
                }
            } else {
                attachmentLayout.setVisibility(GONE);
                moreCountText.setVisibility(GONE);
            }

            if (ObjectHelper.isEmpty(postObject.getText()) &&
                    (ObjectHelper.isEmpty(postObject.getRichText()) || ObjectHelper.isEmpty(postObject.getRichText().getData()))) {
                descriptionText.setVisibility(GONE);
            } else {
                descriptionText.setVisibility(VISIBLE);
                // Reads attachmentLayout's visibility, so it must come after the attachment block:
                // the text collapses to 2 lines when a preview shows and to 10 lines when none
                // does.
                descriptionText.setMaxCollapsedLines(attachmentLayout.getVisibility() == VISIBLE ? 2 : 10);
            }

            bindFeedText(descriptionText);
            updateLikeCount(postObject);
            updateCommentCount(postObject);
            updateTranslationVisibility(postObject);


        } catch (Exception e) {
            SCLogsManager.getInstance().errorThrowable(e);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // With no bound post nothing opens, and the call is logged instead.
        if (this.post != null) {
            if (view.equals(imageView) || view.equals(attachmentLayout))
                openFullScreenImage(view, 0);
            else if (view.equals(secondImageView)) {
                openFullScreenImage(view, 1);
            }
        } else {
            SCLogsManager.getInstance().errorCaller("PostObject is null: ");
        }
    }

    private void applyTextColor() {
        descriptionText.setTextColor(ThemeColors.getInstance(descriptionText.getContext()).getTextDarkGrayColor());
    }

}
