/*
 * Renders one sponsored feed post as a card. The constructor inflates the card, applies theme
 * colours and registers click targets. bindSponsoredPost then fills the header, the post text and
 * the document list. For SPONSORED posts it calls buildContentLayout, which inflates one of four
 * content layouts based on the inline media count and places it in the sponsored-content
 * container. refreshActions rebuilds the action buttons from the actions field that
 * buildContentLayout prepares, in the same order, so button i belongs to action i. onClick sends
 * taps on images, header, documents and buttons to viewers, feed detail or action-state updates,
 * using the views and post stored by the last bind.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.fragments.FullDocumentViewFragment;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Action;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.AttachmentItemView;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.Plurals;
import res.StringRes;
import app.res.ViewIds;

import app.image.ResourceLoadListener;

import app.events.SharedComponentHolder;
import app.events.SponsoredDataPosition;

import app.feed5.PostService;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Card view for sponsored posts. It builds on BasePostCardView, whose inherited helpers and fields
 * it uses throughout: bindPost, openFeedDetail, getFeedUtils, postLayout and translationLayout. It
 * keeps the bound post and the views of the current content layout in fields, so each bind
 * overwrites the state left by the previous one.
 */
public class SponsoredPostView extends BasePostCardView {
    /**
     * Image views taken from the most recently inflated content layout. They are assigned only by
     * builds that show media and stay null before such a build. onClick compares clicked views
     * against whatever was last assigned here.
     */
    public ImageView primaryImage;
    public ImageView secondaryImage;
    public ImageView tertiaryImage;
    /**
     * Post from the last call to bindSponsoredPost. While it is null, onClick only logs an error.
     * openDocuments and onDefaultExpand read it.
     */
    public Post currentPost;
    View bodyWrapper, rootView, divider;
    SCTextView appNameTextView, timeText, subtitleText;
    ExpandableTextView descriptionText;
    TextView durationText;
    /**
     * LoadingButton wrappers created by refreshActions in the same order as actions, so index i
     * here and index i in the action list refer to the same action.
     */
    List<View> actionButtons;
    ImageView playIcon;
    RelativeLayout contentLayout, appNameText, headerLayout, moreDocumentsLayout;
    LinearLayout actionsLayout, documentsLayout;
    /**
     * Action list taken from the post's sponsored data in buildContentLayout. refreshActions and
     * handlePayload work on this stored list rather than reading the post again.
     */
    List<Action> actions;
    /**
     * Sponsored data of the last built post. onClick opens feed detail from the content area only
     * when this is set.
     */
    SponsoredData sponsoredData;
    boolean hasImage = false;
    /**
     * Documents for the inline list and the more-documents view. bindSponsoredPost recreates this
     * as a new ArrayList on every bind, which the ArrayList cast in openDocuments depends on.
     */
    List<Attachment> documentAttachments = null;
    /**
     * Attachment shown by the single-media layout. buildContentLayout resets it to null first, so
     * onClick can tell the single-media case apart from the others.
     */
    Attachment selectedAttachment = null;
    SCTextView moreDocumentsText;
    /**
     * Set by showFullText and never cleared here. buildContentLayout checks it so that each newly
     * inflated description also gets the raised line limit.
     */
    private boolean maxLinesLifted = false;
    ExpandableTextView postText;
    Action firstAction;

    /**
     * Calls initLayout before any lookup, because every findViewById below needs the inflated
     * children. The context is cast to FragmentActivity, so the view must be created inside one.
     * The constructor themes the header texts and the more-documents chip, stores the content
     * width in reactionType and routes postText expansion to onDefaultExpand. It makes this view
     * the click listener for the body, header, content container and document areas.
     */
    public SponsoredPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();

        postLayout = findViewById(ViewIds.post_layout);
        headerLayout = findViewById(ViewIds.header_layout);
        appNameText = findViewById(ViewIds.sponsored_content);
        bodyWrapper = findViewById(ViewIds.body_wrapper);

        appNameTextView = findViewById(ViewIds.app_name);
        ColoriseUtil.coloriseText(appNameTextView, getAppTheme().getTextDarkColor());
        timeText = findViewById(ViewIds.post_time);
        ColoriseUtil.coloriseText(timeText, getAppTheme().getTextDarkGrayColor());
        divider = findViewById(ViewIds.divider);
        documentsLayout = findViewById(ViewIds.documents_layout);
        moreDocumentsLayout = findViewById(ViewIds.more_documents_layout);
        ColoriseUtil.coloriseShapeDrawable(moreDocumentsLayout, getAppTheme().getLightColor(), getAppTheme().getPrimaryColor(), 1);
        ColoriseUtil.coloriseImageView((ImageView) findViewById(ViewIds.more_documents_icon), getAppTheme().getPrimaryColor());
        // The more-documents chip starts hidden. setDocumentView shows it only when there are more
        // than two documents.
        moreDocumentsLayout.setVisibility(View.GONE);
        moreDocumentsText = findViewById(ViewIds.more_documents_text);

        ColoriseUtil.coloriseText(moreDocumentsText, getAppTheme().getPrimaryColor());
        actionsLayout = findViewById(ViewIds.actions_layout);

        // The feed detail screen uses narrower side margins than the feed list.
        if (getFragmentUtils().getCurrentFragment((FragmentActivity) getContext()) instanceof FeedDetailFragment) {
            // Example: on a 1080-pixel display where 9 dp converts to 27 pixels, the width is 1080
            // - 54 = 1026. In the feed-list branch, 24 dp as 72 pixels gives 1080 - 144 = 936. The
            // one-, two- and three-image layouts size their images from this value.
            reactionType = DisplayUtils.getInstance().getDisplayWidth() - 2 * DisplayUtils.getInstance().convertDpToPixel(9);

        } else {
            reactionType = DisplayUtils.getInstance().getDisplayWidth() - 2 * DisplayUtils.getInstance().convertDpToPixel(24);

        }

        postText = findViewById(ViewIds.post_text);
        // Any expand-state change of postText goes to onDefaultExpand, which ignores the state and
        // opens the feed detail of currentPost.
        postText.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK);
        postText.setOnExpandStateChangeListener((textView, isCollapsed) -> {
            onDefaultExpand(textView, isCollapsed);
        });
        postText.setTextColor(getAppTheme().getTextDarkColor());

        // These five targets all dispatch to onClick below. Image views and action buttons are
        // given the same listener later, when they are created.
        bodyWrapper.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        appNameText.setOnClickListener(this);
        documentsLayout.setOnClickListener(this);
        moreDocumentsLayout.setOnClickListener(this);
    }

    /**
     * Sets postText, prepares the stored action list and inflates one of four content layouts by
     * inline media count: none, one, two, or three and more. It binds subtitle, description and
     * images into that layout and returns it; bindSponsoredPost places it in the sponsored-content
     * container. An exception is logged, after which the method still sets the action row's
     * visibility and returns contentLayout. That may then be partly bound or left over from an
     * earlier build.
     */
    private RelativeLayout buildContentLayout(LayoutInflater inflater, Post post, List<Attachment> attachmentList) {
        selectedAttachment = null;
        try {

            // Template text takes precedence over plain post text. If neither is present, postText
            // keeps the text bindSponsoredPost set. A failure here is only logged, so the rest of
            // the build continues.
            try {
                if(ObjectHelper.isNotEmpty(post.getTemplateData()) && ObjectHelper.isNotEmpty(post.getTemplateData().getText())) {
                    postText.setText(getFeedUtils().getSpannablePostText(post.getTemplateData().getText()));
                }else if (ObjectHelper.isNotEmpty(post.getText())) {
                    postText.setText(getFeedUtils().getSpannablePostText(post.getText()));
                }
                postText.setTextColor(getAppTheme().getTextDarkColor());

            }catch(Exception e){
                SCLogsManager.getInstance().debugCaller(e.getMessage());
            }


            // A post without sponsored data or without an action list throws here or on the next
            // line. The outer catch logs it and skips the whole layout build.
            sponsoredData = post.getSponsoredData();
            actions = sponsoredData.getActions();
            if (!actions.isEmpty()) {
                firstAction = actions.get(0);
                for (int i = 0; i < actions.size(); i++) {
                    // An action with an empty status but a normal or selected state gets the empty
                    // string as its status before the submit rule below runs.
                    if (ObjectHelper.isEmpty(actions.get(i).getStatus())
                            && ObjectHelper.isNotEmpty(actions.get(i).getNormalState())) {
                        actions.get(i).setStatus("");
                    } else if (ObjectHelper.isEmpty(actions.get(i).getStatus())
                            && ObjectHelper.isNotEmpty(actions.get(i).getSelectedState())) {
                        actions.get(i).setStatus("");
                    }

                    // A submit action with no get-state starts from its normal state.
                    // refreshActions then labels the button with that state and stops its spinner
                    // instead of showing loading. Example: status empty, get-state empty, normal
                    // state set gives a status equal to the normal state.
                    if (actions.get(i) != null && actions.get(i).getActionType().equalsIgnoreCase("submit")) {
                        if (ObjectHelper.isEmpty(actions.get(i).getGetState())) {
                            actions.get(i).setStatus(actions.get(i).getNormalState());
                        }
                    }
                }
            }

            if (actions != null && !actions.isEmpty()) {
                for (int i = 0; i < actions.size(); i++) {
                    if (actions.get(i) != null && !actions.get(i).isWaiting()) {
                        actions.get(i).setWaiting(false);
                    }
                }
            }
            // Corner radius in pixels, read from a dimension resource and shared by every rounded
            // image request below.
            int radius = (int) getResources().getDimension(DimenRes.image_corner_radius);
            Attachment selectedItem;
            // The count is capped at 3, so four or more inline items still use the three-image
            // layout and only the first three are shown. Example: five inline images select case 3
            // and load attachments 0, 1 and 2.
            switch (attachmentList.size() > 3 ? 3 : attachmentList.size()) {
                case 0:
                    // Text-only layout, inflated without a parent; bindSponsoredPost sets its
                    // layout parameters. The description is taken from content rich text, then
                    // template description rich text, then plain content. If none is present, it
                    // is left unset.
                    contentLayout = (RelativeLayout) inflater.inflate(LayoutIds.sponsored_content_text, null);
                    subtitleText = contentLayout.findViewById(ViewIds.subtitle);

                    descriptionText = contentLayout.findViewById(ViewIds.description);

                    descriptionText.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK);
                    descriptionText.setOnExpandStateChangeListener((textView, isExpanded) -> {
                        onTextOnlyExpand(post, textView, isExpanded);
                    });


                    descriptionText.setTextColor(getAppTheme().getTextDarkColor());
                    // Each case calls refreshActions after inflating, to rebuild the buttons from
                    // the actions prepared above. The buttons go into actionsLayout, which belongs
                    // to the card, not to the inflated layout.
                    refreshActions();
                    ColoriseUtil.coloriseText(subtitleText, getAppTheme().getTextDarkColor());
                    if (post.getContentRichText() != null && ObjectHelper.isNotEmpty(post.getContentRichText().getData())) {
                        bindAdminText(post.getContentRichText(), descriptionText);
                    } else if (post.getTemplateData() != null && ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText())
                            && ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText().getData())) {
                        bindAdminText(post.getTemplateData().getDescriptionRichText(), descriptionText);
                    } else if (post.getContent() != null) {
                        descriptionText.setText(getFeedUtils().getSpannablePostText(post.getContent()));
                    }

                    // In this case and the single-media case, an empty subtitle hides the view.
                    // The two- and three-image cases only set the text when it is non-null.
                    if (ObjectHelper.isNotEmpty(post.getSubtitle())) {
                        subtitleText.setVisibility(View.VISIBLE);
                        subtitleText.setText(getFeedUtils().getSpannablePostText(post.getSubtitle()));
                    } else {
                        subtitleText.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // Single-media layout. The play icon and duration start hidden; they are shown
                    // below only for a video.
                    contentLayout = (RelativeLayout) inflater.inflate(LayoutIds.sponsored_content_single_media, null);
                    primaryImage = contentLayout.findViewById(ViewIds.primary_image);
                    playIcon = contentLayout.findViewById(ViewIds.play_icon);
                    durationText = contentLayout.findViewById(ViewIds.duration);
                    playIcon.setVisibility(View.GONE);
                    durationText.setVisibility(View.GONE);
                    primaryImage.setOnClickListener(this);
                    selectedItem = attachmentList.get(0);
                    int width = reactionType;
                    // 16:9 frame for the single media item
                    int height = (width / 16) * 9;
                    // Example: with width 936, integer division gives 936 / 16 = 58, and 58 * 9
                    // gives a height of 522.
                    primaryImage.getLayoutParams().width = width;
                    primaryImage.getLayoutParams().height = height;
                    primaryImage.requestLayout();
                    primaryImage.setVisibility(View.VISIBLE);

                    subtitleText = contentLayout.findViewById(ViewIds.subtitle);

                    descriptionText = contentLayout.findViewById(ViewIds.description);
                    descriptionText.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK);
                    descriptionText.setOnExpandStateChangeListener((textView, isExpanded) -> {
                        onSingleMediaExpand(post, textView, isExpanded);
                    });

                    descriptionText.setTextColor(getAppTheme().getTextDarkColor());

                    refreshActions();
                    ColoriseUtil.coloriseText(subtitleText, getAppTheme().getTextDarkColor());

                    if (post.getContentRichText() != null && ObjectHelper.isNotEmpty(post.getContentRichText().getData())) {
                        bindAdminText(post.getContentRichText(), descriptionText);
                    } else if (post.getTemplateData() != null && ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText())
                            && ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText().getData())) {
                        bindAdminText(post.getTemplateData().getDescriptionRichText(), descriptionText);
                    } else if (post.getContent() != null) {
                        descriptionText.setText(getFeedUtils().getSpannablePostText(post.getContent()));
                    }

                    if (ObjectHelper.isNotEmpty(post.getSubtitle())) {
                        subtitleText.setVisibility(View.VISIBLE);
                        subtitleText.setText(getFeedUtils().getSpannablePostText(post.getSubtitle()));
                    } else {
                        subtitleText.setVisibility(View.GONE);
                    }

                    String imageLoadingUrl = null;
                    // selectedAttachment is set to an attachment only here, in the single-media layout;
                    // onClick uses it to pick between link, image and video.
                    selectedAttachment = selectedItem;
                    // A video uses its snapshot URL as the preview and shows the play icon and a
                    // duration formatted from the attachment's seconds. An image uses its image
                    // URL and keeps both overlays hidden.
                    if (selectedItem.getAttachmentType().equalsIgnoreCase("video")) {
                        imageLoadingUrl = selectedItem.getSnapShotLoadingUrl();
                        playIcon.setVisibility(View.VISIBLE);
                        durationText.setVisibility(View.VISIBLE);
                        durationText.setText(DateTimeUtils.getInstance().getDurationBySec(selectedItem.getDuration()));
                    } else if (selectedItem.getAttachmentType().equalsIgnoreCase("image")) {
                        imageLoadingUrl = selectedItem.getImageLoadingUrl();
                        playIcon.setVisibility(View.GONE);
                        durationText.setVisibility(View.GONE);

                    }

                    // GIF URLs load as an animated GifDrawable and others as a bitmap, both with
                    // rounded corners at the 16:9 size. On success each listener clears the view's
                    // image resource before returning false. The GIF listener also switches the
                    // view to CENTER_CROP.
                    if (FileUtils.getInstance().isGIFUrl(imageLoadingUrl)) {
                        GlideUtils.loadGifImageRoundedCorner(imageLoadingUrl, width, height, radius, DrawableRes.image_placeholder,
                                DrawableRes.image_error, new ResourceLoadListener<GifDrawable>() {
                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model,
                                                                   Target<GifDrawable> target, DataSource dataSource,
                                                                   boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        primaryImage.setImageResource(0);
                                        primaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, primaryImage);
                    } else {
                        GlideUtils.loadImageRoundedCorner(imageLoadingUrl, width, height, radius, DrawableRes.image_placeholder,
                                DrawableRes.image_error, new ResourceLoadListener<Bitmap>() {
                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model,
                                                                   Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        primaryImage.setImageResource(0);
                                        return false;
                                    }
                                }, primaryImage);
                    }

                    break;
                case 2: {
                    // Two-image layout. Both views are half the content width tall, and the first
                    // is 10 dp narrower than half. Example with width 936 and 10 dp as 30 pixels:
                    // both are 468 tall, the first 438 wide and the second 468 wide.
                    contentLayout = (RelativeLayout) inflater.inflate(LayoutIds.sponsored_content_two_images, null);

                    primaryImage = contentLayout.findViewById(ViewIds.primary_image);
                    primaryImage.setOnClickListener(this);
                    primaryImage.getLayoutParams().height = reactionType / 2;
                    primaryImage.getLayoutParams().width = reactionType / 2 - DisplayUtils.getInstance().convertDpToPixel(10);
                    primaryImage.requestLayout();
                    primaryImage.setVisibility(View.VISIBLE);

                    secondaryImage = contentLayout.findViewById(ViewIds.secondary_image);

                    secondaryImage.setOnClickListener(this);
                    secondaryImage.getLayoutParams().height = reactionType / 2;
                    secondaryImage.getLayoutParams().width = reactionType / 2;
                    secondaryImage.requestLayout();
                    secondaryImage.setVisibility(View.VISIBLE);

                    // CENTER_INSIDE is only the starting scale type; the success listeners below
                    // switch each view to CENTER_CROP.
                    primaryImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    secondaryImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                    subtitleText = contentLayout.findViewById(ViewIds.subtitle);
                    descriptionText = contentLayout.findViewById(ViewIds.description);
                    descriptionText.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK);
                    descriptionText.setOnExpandStateChangeListener((textView, isExpanded) -> {
                        onTwoImageExpand(post, textView, isExpanded);
                    });

                    descriptionText.setTextColor(getAppTheme().getTextDarkColor());
                    refreshActions();
                    ColoriseUtil.coloriseText(subtitleText, getAppTheme().getTextDarkColor());
                    if (post.getContentRichText() != null && ObjectHelper.isNotEmpty(post.getContentRichText().getData())) {
                        bindAdminText(post.getContentRichText(), descriptionText);
                    } else if (post.getTemplateData() != null && ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText())
                            && ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText().getData())) {

                        bindAdminText(post.getTemplateData().getDescriptionRichText(), descriptionText);
                    } else if (post.getContent() != null) {
                        descriptionText.setText(getFeedUtils().getSpannablePostText(post.getContent()));
                    }

                    // The subtitle text is set only when non-null; its visibility stays as the
                    // inflated layout defines it.
                    if (post.getSubtitle() != null) {
                        subtitleText.setText(getFeedUtils().getSpannablePostText(post.getSubtitle()));
                    }

                    // Each image is requested as a square no wider than half the content width or
                    // the first attachment's own width. getWidth() must parse as an integer;
                    // otherwise the exception ends the build in the outer catch and the layout
                    // already inflated is returned as it stands.
                    // Both images use the size derived from the first attachment.
                    int width1 = Math.min(Integer.parseInt(attachmentList.get(0).getWidth()), reactionType / 2);
                    // Example: an attachment width of "1200" with content width 936 gives
                    // min(1200, 468) = 468, so both images are requested at 468 by 468 pixels.
                    String imageLoadingUrl1 = attachmentList.get(0).getImageLoadingUrl();

                    if (FileUtils.getInstance().isGIFUrl(imageLoadingUrl1)) {
                        GlideUtils.loadGifImageRoundedCorner(imageLoadingUrl1, width1, width1, radius, DrawableRes.image_placeholder,
                                DrawableRes.image_error, new ResourceLoadListener<GifDrawable>() {
                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model,
                                                                   Target<GifDrawable> target, DataSource dataSource,
                                                                   boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        primaryImage.setImageResource(0);
                                        primaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, primaryImage);
                    } else {
                        GlideUtils.loadImageRoundedCorner(imageLoadingUrl1, width1, width1, radius, DrawableRes.image_placeholder,
                                DrawableRes.image_error, new ResourceLoadListener<Bitmap>() {
                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                                   DataSource dataSource, boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        primaryImage.setImageResource(0);
                                        primaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, primaryImage);
                    }

                    // The second URL is null-checked before the GIF test; a null URL goes to the
                    // bitmap loader.
                    String imageLoadingUrl2 = attachmentList.get(1).getImageLoadingUrl();
                    if (imageLoadingUrl2 != null && FileUtils.getInstance().isGIFUrl(imageLoadingUrl2)) {
                        GlideUtils.loadGifImageRoundedCorner(imageLoadingUrl2, width1, width1, radius,
                                DrawableRes.image_placeholder, DrawableRes.image_error, new ResourceLoadListener<GifDrawable>() {
                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model,
                                                                   Target<GifDrawable> target, DataSource dataSource,
                                                                   boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        secondaryImage.setImageResource(0);
                                        secondaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, secondaryImage);
                    } else {
                        GlideUtils.loadImageRoundedCorner(imageLoadingUrl2, width1, width1, radius, DrawableRes.image_placeholder,
                                DrawableRes.image_error, new ResourceLoadListener<Bitmap>() {
                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model,
                                                                   Target<Bitmap> target, DataSource dataSource,
                                                                   boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        secondaryImage.setImageResource(0);
                                        secondaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, secondaryImage);
                    }
                    break;
                }
                case 3: {
                    // Three-image layout: a large square at 66% of the content width and two
                    // smaller views at 33% width by 32.5% height. Example with width 936: the
                    // primary is 617 square after the int cast of 617.76, and the others are 308
                    // wide and 304 tall.
                    contentLayout = (RelativeLayout) inflater.inflate(LayoutIds.sponsored_content_three_images, null);

                    primaryImage = contentLayout.findViewById(ViewIds.primary_image);

                    primaryImage.setOnClickListener(this);
                    primaryImage.getLayoutParams().height = (int) (reactionType * (0.66));
                    primaryImage.getLayoutParams().width = (int) (reactionType * (0.66));
                    primaryImage.requestLayout();
                    subtitleText = contentLayout.findViewById(ViewIds.subtitle);
                    descriptionText = contentLayout.findViewById(ViewIds.description);
                    descriptionText.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK);
                    descriptionText.setOnExpandStateChangeListener((textView, isExpanded) -> {
                        onThreeImageExpand(post,textView, isExpanded);
                    });

                    descriptionText.setTextColor(getAppTheme().getTextDarkColor());
                    refreshActions();
                    ColoriseUtil.coloriseText(subtitleText, getAppTheme().getTextDarkColor());
                    if (post.getContentRichText() != null && ObjectHelper.isNotEmpty(post.getContentRichText().getData())) {
                        bindAdminText(post.getContentRichText(), descriptionText);
                    } else if (post.getTemplateData() != null && ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText())
                            && ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText().getData())) {
                        bindAdminText(post.getTemplateData().getDescriptionRichText(), descriptionText);
                    } else if (post.getContent() != null) {
                        descriptionText.setText(getFeedUtils().getSpannablePostText(post.getContent()));
                    }

                    if (post.getSubtitle() != null) {
                        subtitleText.setText(getFeedUtils().getSpannablePostText(post.getSubtitle()));
                    }

                    secondaryImage = contentLayout.findViewById(ViewIds.secondary_image);
                    secondaryImage.setOnClickListener(this);
                    secondaryImage.getLayoutParams().height = (int) (reactionType * (0.325));
                    secondaryImage.getLayoutParams().width = (int) (reactionType * (0.33));
                    secondaryImage.requestLayout();
                    secondaryImage.setVisibility(View.VISIBLE);

                    tertiaryImage = contentLayout.findViewById(ViewIds.tertiary_image);
                    tertiaryImage.setOnClickListener(this);
                    tertiaryImage.getLayoutParams().height = (int) (reactionType * (0.325));
                    tertiaryImage.getLayoutParams().width = (int) (reactionType * (0.33));
                    tertiaryImage.requestLayout();
                    tertiaryImage.setVisibility(View.VISIBLE);

                    primaryImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    secondaryImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    tertiaryImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                    // The same integer-parse rule as the two-image case applies: a width that is
                    // not a number ends the build in the outer catch. Example: attachment width
                    // "500" with content width 936 gives min(500, 617) = 500.
                    int gif1Width = Math.min(Integer.parseInt(attachmentList.get(0).getWidth()), (int) (reactionType * (0.66)));

                    String imageLoadingUrl1 = attachmentList.get(0).getImageLoadingUrl();
                    if (imageLoadingUrl1 != null && FileUtils.getInstance().isGIFUrl(imageLoadingUrl1)) {
                        GlideUtils.loadGifImageRoundedCorner(imageLoadingUrl1, gif1Width, gif1Width, radius,
                                DrawableRes.image_placeholder, DrawableRes.image_error, new ResourceLoadListener<GifDrawable>() {
                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model,
                                                                   Target<GifDrawable> target, DataSource dataSource,
                                                                   boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        primaryImage.setImageResource(0);
                                        primaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, primaryImage);
                    } else {
                        GlideUtils.loadImageRoundedCorner(imageLoadingUrl1, gif1Width, gif1Width, radius, DrawableRes.image_placeholder,
                                DrawableRes.image_error, new ResourceLoadListener<Bitmap>() {
                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model,
                                                                   Target<Bitmap> target, DataSource dataSource,
                                                                   boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        primaryImage.setImageResource(0);
                                        primaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, primaryImage);
                    }

                    // The two smaller images share the size derived from the second attachment.
                    int gif2Width = Math.min(Integer.parseInt(attachmentList.get(1).getWidth()), reactionType / 4);

                    // Example: a second-attachment width of "800" with content width 936 gives
                    // min(800, 234) = 234. Both small images are then requested at 234 pixels
                    // square.
                    String imageLoadingUrl2 = attachmentList.get(1).getImageLoadingUrl();
                    if (imageLoadingUrl2 != null && FileUtils.getInstance().isGIFUrl(imageLoadingUrl2)) {
                        GlideUtils.loadGifImageRoundedCorner(imageLoadingUrl2, gif2Width, gif2Width, radius,
                                DrawableRes.image_placeholder, DrawableRes.image_error, new ResourceLoadListener<GifDrawable>() {
                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model,
                                                                   Target<GifDrawable> target, DataSource dataSource,
                                                                   boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        secondaryImage.setImageResource(0);
                                        secondaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, secondaryImage);
                    } else {
                        GlideUtils.loadImageRoundedCorner(imageLoadingUrl2, gif2Width, gif2Width, radius, DrawableRes.image_placeholder,
                                DrawableRes.image_error, new ResourceLoadListener<Bitmap>() {
                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model,
                                                                   Target<Bitmap> target, DataSource dataSource,
                                                                   boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        secondaryImage.setImageResource(0);
                                        secondaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, secondaryImage);
                    }

                    // The third image reuses gif2Width; its own width field is not read.
                    String imageLoadingUrl3 = attachmentList.get(2).getImageLoadingUrl();
                    if (FileUtils.getInstance().isGIFUrl(imageLoadingUrl3)) {
                        GlideUtils.loadGifImageRoundedCorner(imageLoadingUrl3, gif2Width, gif2Width, radius,
                                DrawableRes.image_placeholder, DrawableRes.image_error, new ResourceLoadListener<GifDrawable>() {
                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model,
                                                                   Target<GifDrawable> target, DataSource dataSource,
                                                                   boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        tertiaryImage.setImageResource(0);
                                        tertiaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, tertiaryImage);

                    } else {
                        GlideUtils.loadImageRoundedCorner(imageLoadingUrl3, gif2Width, gif2Width, radius, DrawableRes.image_placeholder,
                                DrawableRes.image_error, new ResourceLoadListener<Bitmap>() {
                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model,
                                                                   Target<Bitmap> target, DataSource dataSource,
                                                                   boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        tertiaryImage.setImageResource(0);
                                        tertiaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, tertiaryImage);
                    }

                    break;
                }
            }

            // Applies the raised line limit again to the description just inflated. showFullText
            // only changed the views that existed when it ran.
            if(maxLinesLifted){
                showFullText();
            }
        } catch (Exception ex) {
            SCLogsManager.getInstance().warnThrowable(ex);

        }

        // The action row is shown whenever the stored list has entries, even after a failed build
        // above. It is hidden when the list is null or empty.
        if(actions!=null && actions.size()>0){
            actionsLayout.setVisibility(View.VISIBLE);
        }else if(actions==null || actions.isEmpty()){
            actionsLayout.setVisibility(View.GONE);
        }

        return contentLayout;
    }

    /**
     * Inflating with this view as root attaches the layout's children to it. LayoutInflater then
     * returns that root, so rootView is this card. Full-width, wrap-content parameters are set
     * before the inherited initViews runs.
     */
    private void initLayout() {
        rootView = LayoutInflater.from(getContext()).inflate(LayoutIds.sponsored_post_view, this);
        this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews(rootView, getContext());
    }


    @Override
    public void handlePayload(Post post, Object payload, boolean deleteOnboard) {
        super.handlePayload(post, payload, deleteOnboard);
        if (payload.equals("SPONSORED_ACTION")) {
            refreshActions();
            postText.setText(getFeedUtils().getSpannablePostText(post.getText()));
            postText.setTextColor(getAppTheme().getTextDarkColor());
        }else if(payload.equals("SPONSORED_ACTION_AND_ACCEPTCOUNT")){
            refreshActions();
            postText.setText(getFeedUtils().getSpannablePostText(post.getText()));
            postText.setTextColor(getAppTheme().getTextDarkColor());
            bindPost(post, deleteOnboard);
        }
    }

    /**
     * Matches the clicked view by identity against the views stored from the last bind. The checks
     * run in order and the first match wins. Action buttons are tested last, by comparing v with
     * each LoadingButton's inner button.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (currentPost != null) {


            if (v.equals(primaryImage) || v.equals(contentLayout)) {
                // selectedAttachment is set only after a single-media build. In that case,
                // template link data wins and opens in a custom tab when the current fragment is a
                // BaseFragment. Otherwise the attachment URL chooses between the full-screen image
                // viewer and the video player. Without a selected attachment, the full-screen
                // viewer opens at index 0.
                if (selectedAttachment != null) {
                    if (ObjectHelper.isNotEmpty(currentPost.getTemplateData()) && ObjectHelper.isNotEmpty(currentPost.getTemplateData().getLinkData())) {
                        String link = currentPost.getTemplateData().getLinkData().getLink();
                        Fragment currentFragment = getFragmentUtils().getCurrentFragment((FragmentActivity) getContext());
                        if (currentFragment instanceof BaseFragment) {
                            ((BaseFragment) currentFragment).openUrlInCustomTab(link);
                        }
                    } else if (FileUtils.getInstance().isValidImageFile(selectedAttachment.getAttachmentUrl())) {
                        loadFullScreenImageActivity(v, 0, true);
                    } else if (FileUtils.getInstance().isValidVideoFile(selectedAttachment.getAttachmentUrl())) {
                        ((Activity) getContext()).getIntent().putExtra("skipBackgroundCheck", true);

                        /* For Normal video playing */

                        Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
                        // The player receives the attachment URL and its snapshot URL. Just before
                        // this, skipBackgroundCheck is added to the host activity's own intent.
                        intent.putExtra("video_url", selectedAttachment.getAttachmentUrl());
                        intent.putExtra("video_thumb_url", selectedAttachment.getSnapShotLoadingUrl());
                        getContext().startActivity(intent);
                    }
                } else {
                    loadFullScreenImageActivity(v, 0);
                }
            } else if (v.equals(secondaryImage)) {
                // The secondary and tertiary views open the full-screen viewer at indexes 1 and 2,
                // the positions of the second and third inline images.
                loadFullScreenImageActivity(v, 1);
            } else if (v.equals(tertiaryImage)) {
                loadFullScreenImageActivity(v, 2);
            } else if (v.equals(moreDocumentsLayout)) {
                openDocuments(documentAttachments);
            } else if (v.equals(headerLayout)) {
                SCLogsManager.getInstance().infoCaller("On Feed Header clicked: ");
                openFeedDetail(currentPost, -1);
            } else if (v.equals(appNameText)) {
                // Opens feed detail only while connected. Offline, the tap is only logged and the
                // user sees no message.
                if (sponsoredData != null) {
                    NetworkUtils.getInstance();
                    if (NetworkUtils.getInstance().isNetworkConnected()) {
                        openFeedDetail(currentPost, -1);
                    } else {
                        SCLogsManager.getInstance().warnCaller("Can not Comment. No internet connection");
                    }

                }
            } else if (actionButtons != null && actionButtons.size() > 0) {

                // The button's index i is used as the index into the post's action list and as the
                // position passed when building the context JSON.
                for (int i = 0; i < actionButtons.size(); i++) {
                    if (v.equals(((LoadingButton) (actionButtons.get(i))).getButton()))

                    {
                        SCLogsManager.getInstance().infoCaller("On Action Button clicked");
                        if (NetworkUtils.getInstance().isNetworkConnected()) {
                            try{
                            final SponsoredData sponsoredData = currentPost.getSponsoredData();
                            final Action action = sponsoredData.getActions().get(i);
                            // For a post whose onAction is "refresh", the clicked action is marked
                            // waiting. A later refreshActions then restarts its spinner even after
                            // a status arrives.
                            if (currentPost.getOnAction() != null && currentPost.getOnAction().equalsIgnoreCase("refresh")) {
                                action.setWaiting(true);
                            }

                                JsonObject contextValue = getFeedUtils().createContextValueJson(sponsoredData, i, currentPost.getId());
                                // A submit action is sent only while the read receipt is not yet
                                // marked. The button starts loading first. A digital read receipt
                                // post is then unpinned, given its badge again and reinserted into
                                // each list state manager that exists. Finally the action's
                                // set-state goes to PostService with the context JSON. Other
                                // action types are posted as a SponsoredDataPosition event on the
                                // shared component, and exceptions are logged.
                                if (action.getActionType().equalsIgnoreCase("SUBMIT")) {
                                    if (!getFeedUtils().isReadReceiptMarked(currentPost.getSponsoredData())) {
                                       ((LoadingButton) actionButtons.get(i)).startLoading();
                                        if (getFeedUtils().isDigitalReadReceiptEnabled(currentPost)) {
                                            SCLogsManager.getInstance().debugCaller("Rearranging the Digital Read Receipt Post");
                                            currentPost.setPinned(false);
                                            applyAppNameBadge();
                                            if (getGroupPostListStateManager() != null) {
                                                getGroupPostListStateManager().insertPost(currentPost);
                                            }
                                            if (getPostListStateManager() != null) {
                                                getPostListStateManager().insertPost(currentPost);
                                            }

                                        }
                                        PostService.getInstance().updateActionState(action.getSetState(), contextValue, currentPost.getId());
                                    }
                                } else {
                                    SharedComponentHolder.getComponent().post(new SponsoredDataPosition(sponsoredData, i));
                                }
                            }catch (Exception ex){
                                SCLogsManager.getInstance().warnThrowable(ex);
                            }
                        } else {
                            // An offline tap on an action button shows a long toast in addition to
                            // the log entry.
                            SCLogsManager.getInstance().warnCaller("Can not navigate to WebApps. No internet connection");
                            if (getContext() != null) {
                                Toast.makeText(getContext(),
                                        getContext().getResources().getString(StringRes.no_internet_connection),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // Runs for every index that is not the clicked button. If the device is
                        // connected, onAction is "refresh" and v is some action button, that other
                        // action is marked waiting too. So in a refresh post every action ends up
                        // waiting after one tap. This branch reads the sponsoredData field rather
                        // than the post's data.
                        if (NetworkUtils.getInstance().isNetworkConnected() && "refresh".equalsIgnoreCase(currentPost.getOnAction()) && isActionButton(v)) {
                            sponsoredData.getActions().get(i).setWaiting(true);
                        }
                    }


                }

            }

        } else

        {
            SCLogsManager.getInstance().errorCaller("PostObject is null: ");
        }
    }

    /**
     * Linear scan over the inner buttons of actionButtons. The only caller reaches it after
     * checking that the list is non-null and non-empty.
     */
    private boolean isActionButton(View v) {
        for (int j = 0; j < actionButtons.size(); j++) {
            if (v.equals(((LoadingButton) actionButtons.get(j)).getButton())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the document list and currentPost into a Bundle and asks the fragment utilities to add
     * FullDocumentViewFragment with those arguments. The raw cast requires an ArrayList at
     * runtime, and bindSponsoredPost always creates documentAttachments as one.
     */
    public void openDocuments(List<Attachment> attachmentList) {
        Fragment fragment = new FullDocumentViewFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("documentList", (ArrayList) attachmentList);
        args.putParcelable("post", currentPost);
        fragment.setArguments(args);
        getFragmentUtils().loadFragmentWithTagForAdd((Activity) getContext(), FullDocumentViewFragment.class, args, true, true);
    }

    /**
     * Rebuilds one LoadingButton per stored action, then sets each button's label and loading
     * state. Button ids are the indexes 0 to n-1. A disabled action disables both the wrapper and
     * its inner button. With no actions the row is only emptied, and actionButtons keeps its
     * earlier contents.
     */
    public void refreshActions() {

        if (actions != null && actions.size() > 0 && !actions.isEmpty()) {
            actionsLayout.removeAllViews();
            actionButtons = new ArrayList<>();
            for (int i = 0; i < actions.size() && actionButtons.size() < actions.size(); i++) {
                LoadingButton button = new LoadingButton(getContext());

                LinearLayout.LayoutParams params;
                // Example: two actions sit side by side, each 0 wide with weight 0.5 and 5 dp left
                // and right margins. One action, or three or more, are stacked vertically at
                // MATCH_PARENT with 12 dp start and end margins.
                if (actions.size() == 2) {
                    actionsLayout.setOrientation(LinearLayout.HORIZONTAL);
                    params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.50f);
                    params.setMargins(DisplayUtils.getInstance().convertDpToPixel(5), DisplayUtils.getInstance().convertDpToPixel(0), DisplayUtils.getInstance().convertDpToPixel(5), DisplayUtils.getInstance().convertDpToPixel(0));

                } else {
                    actionsLayout.setOrientation(LinearLayout.VERTICAL);
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(DisplayUtils.getInstance().convertDpToPixel(0), DisplayUtils.getInstance().convertDpToPixel(0), 0, DisplayUtils.getInstance().convertDpToPixel(0));
                    params.setMarginStart(DisplayUtils.getInstance().convertDpToPixel(12));
                    params.setMarginEnd(DisplayUtils.getInstance().convertDpToPixel(12));
                }
                button.setLayoutParams(params);
                button.setGravity(Gravity.CENTER);
                button.setButtonOnClickListener(this);
                button.setId(i);
                button.applyStyle(true, LoadingButton.Size.LARGE);
                if (actions.get(i).isDisabled()) {
                    button.getButton().setEnabled(false);
                    button.setEnabled(false);
                }
                actionButtons.add(button);
                actionsLayout.addView(button);
            }

        } else {
            actionsLayout.removeAllViews();
        }

        // Second pass, which reads actionButtons by index because the first pass built exactly one
        // button per action. A navigate button shows the string named by its normal state; a
        // submit button shows the string named by its status. An empty submit status shows a
        // spinner. Otherwise the spinner stops, restarts if the action is waiting, and a status
        // equal to the selected state gets applyStyle(false). Other types are only logged.
        if (actions != null && actions.size() > 0 && !actions.isEmpty()) {
            for (int i = 0; i < actions.size(); i++) {
                if (actions.get(i) != null && actions.get(i).getActionType().equalsIgnoreCase("navigate")) {
                    ((LoadingButton) actionButtons.get(i)).setButtonText(getStringUtils().getStringByIdName(actions.get(i).getNormalState()));
                } else if (actions.get(i) != null && actions.get(i).getActionType().equalsIgnoreCase("submit")) {
                    ((LoadingButton) actionButtons.get(i)).setButtonText(getStringUtils().getStringByIdName(actions.get(i).getStatus()));
                    if (TextUtils.isEmpty((actions.get(i).getStatus()))) {
                        ((LoadingButton) actionButtons.get(i)).startLoading();
                    } else {
                        ((LoadingButton) actionButtons.get(i)).stopLoading();
                        if (actions.get(i).isWaiting()) {
                            ((LoadingButton) actionButtons.get(i)).startLoading();
                        }

                        if (actions.get(i).getStatus().equalsIgnoreCase(actions.get(i).getSelectedState())) {
                            ((LoadingButton) actionButtons.get(i)).applyStyle(false, LoadingButton.Size.LARGE);
                        } else {
                            ((LoadingButton) actionButtons.get(i)).applyStyle(true, LoadingButton.Size.LARGE);
                        }
                    }
                } else if (actions.get(i) != null) {
                    SCLogsManager.getInstance().warnCaller("action type is " + actions.get(i).getActionType());
                }
            }
        }

    }

    /**
     * Entry point for binding. It stores the post and lets the base class bind shared parts, then
     * sets card margins and background. Next it splits attachments into inline media and documents
     * and configures the header from the app name. For SPONSORED posts it also builds and hosts
     * the content layout. Any exception is logged and leaves the card as far as binding had got.
     */
    public void bindSponsoredPost(Post post, boolean deleteOnboard) {
        try {
            currentPost = post;
            setPostInfo(post);
            bindPost(post, deleteOnboard);
            updateUploadState(post);
            FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) bodyWrapper.getLayoutParams());

            layoutParams.leftMargin = (int) getResources().getDimension(DimenRes.card_horizontal_margin);
            layoutParams.rightMargin = (int) getResources().getDimension(DimenRes.card_horizontal_margin);
            bodyWrapper.setLayoutParams(layoutParams);
            postLayout.setBackgroundResource(DrawableRes.post_card_background);

            if (post != null) {
                currentPost = post;

                Attachment item = null;

                if (post.getAttachments() != null && post.getAttachments().size() > 0) {
                    item = post.getAttachments().get(0);
                }
                if (item == null || item.getAttachmentUrl().contains("NoImage")) {
                    hasImage = false;
                } else {
                    hasImage = true;
                }
            }

            currentPost = post;

            if (post != null) {
                List<Attachment> imagesList = new ArrayList<>();

                // Inline media is shown in the card; everything else is listed as a document.
                boolean firstImageAdded = false;
                documentAttachments = new ArrayList<>();
                // Example: [inline image A, inline image B, file C, non-inline video D] gives
                // images [A, B] and documents [C, D]. An inline video is kept only when it arrives
                // while the list is still empty. It then sets firstImageAdded, sending any later
                // inline media to documents; an inline video after an image also goes there.
                // Inline images never set the flag, so several can be collected. Inline files go
                // to neither list.
                for (int i = 0; post.getAttachments() != null && i < post.getAttachments().size(); i++) {
                    if (post.getAttachments().get(i).getAttachmentType().equalsIgnoreCase("video")) {
                        if (!post.getAttachments().get(i).isInline()) {
                            documentAttachments.add(post.getAttachments().get(i));
                        } else if (post.getAttachments().get(i).isInline()) {
                            if (!firstImageAdded && ObjectHelper.isEmpty(imagesList)) {
                                imagesList.add(post.getAttachments().get(i));
                                firstImageAdded = true;
                            } else {
                                documentAttachments.add(post.getAttachments().get(i));
                            }
                        }
                    } else if (post.getAttachments().get(i).getAttachmentType().equalsIgnoreCase("image")) {
                        if (!post.getAttachments().get(i).isInline()) {
                            documentAttachments.add(post.getAttachments().get(i));
                        } else if (post.getAttachments().get(i).isInline()) {
                            if (!firstImageAdded) {
                                imagesList.add(post.getAttachments().get(i));
                            } else {
                                documentAttachments.add(post.getAttachments().get(i));
                            }
                        }
                    } else if (post.getAttachments().get(i).getAttachmentType().equalsIgnoreCase("file")) {
                        if (!post.getAttachments().get(i).isInline()) {
                            documentAttachments.add(post.getAttachments().get(i));
                        }
                    }
                }
                // With no documents, the list and the more chip are hidden and the list loses any
                // views from an earlier bind.
                if (documentAttachments != null && documentAttachments.size() > 0) {
                    setDocumentView(documentAttachments);
                } else {
                    documentsLayout.setVisibility(View.GONE);
                    documentsLayout.removeAllViews();
                    moreDocumentsLayout.setVisibility(View.GONE);
                }

                hasImage = !imagesList.isEmpty();
                // An app name of "news", in any case, hides the header row, app name, time and
                // divider. Any other name shows the name upper-cased with a relative time from the
                // creation date and applies the badge. With no app name, the header keeps its
                // previous visibility. For SPONSORED posts the header is made visible again
                // further down.
                if(ObjectHelper.isNotEmpty(post.getSponsoredData()) && ObjectHelper.isNotEmpty(post.getSponsoredData().getAppName())) {
                    if(post.getSponsoredData().getAppName().equalsIgnoreCase("news")) {
                        headerLayout.setVisibility(View.GONE);
                        appNameTextView.setVisibility(View.GONE);
                        timeText.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);

                    } else{
                        headerLayout.setVisibility(View.VISIBLE);
                        appNameTextView.setVisibility(View.VISIBLE);
                        appNameTextView.setText(post.getSponsoredData().getAppName().toUpperCase());
                        String timeDiffText = DateTimeUtils.getInstance().getTimeDiffText(post.getCreatedAt().getTime());
                        timeText.setText(timeDiffText);
                        timeText.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.GONE);
                        applyAppNameBadge();
                    }
                }

                // Plain post text is set here; buildContentLayout may replace it with template
                // text.
                postText.setText(getFeedUtils().getSpannablePostText(post.getText()));
                postText.setTextColor(getAppTheme().getTextDarkColor());

                // The translation area is placed below the sponsored content here. For SPONSORED
                // posts it is moved below the action row further down. addRule on the same params
                // replaces the earlier BELOW rule.
                RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) translationLayout.getLayoutParams());
                params.addRule(RelativeLayout.BELOW,ViewIds.sponsored_content);
                translationLayout.requestLayout();
                // Only posts of type SPONSORED, in any case, get a content layout. For other types
                // the sponsored-content container keeps its current children.
                if (post.getType().equalsIgnoreCase("SPONSORED")) {
                    LayoutInflater inflaterX = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    View view = buildContentLayout(inflaterX, post, imagesList);
                    view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    // For news posts the content container's margins are set to zero.
                    if(ObjectHelper.isNotEmpty(post.getSponsoredData().getAppName()) && post.getSponsoredData().getAppName().equalsIgnoreCase("NEWS")) {

                        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) appNameText.getLayoutParams();
                        arrowParams.setMargins(0,0,0,0);
                        arrowParams.setMarginStart(0);
                        arrowParams.setMarginEnd(0);
                        appNameText.setLayoutParams(arrowParams);
                    }
                    headerLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams postTextParams = (RelativeLayout.LayoutParams) postText.getLayoutParams();
                    postTextParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
                    postText.setLayoutParams(postTextParams);
                    // The container is emptied before the new layout is added, so rebinding the
                    // same card never stacks two content layouts.
                    appNameText.removeAllViews();
                    appNameText.addView(view);

                    params = ((RelativeLayout.LayoutParams) translationLayout.getLayoutParams());
                    params.addRule(RelativeLayout.BELOW, ViewIds.actions_layout);
                    translationLayout.requestLayout();

                    // The header name and time are set again for any app name, news included. For
                    // news posts this makes the time visible again while the app-name view stays
                    // hidden.
                    if (ObjectHelper.isNotEmpty(post.getSponsoredData().getAppName())) {
                        appNameTextView.setText(post.getSponsoredData().getAppName().toUpperCase());
                        String timeDiffText = DateTimeUtils.getInstance().getTimeDiffText(post.getCreatedAt().getTime());
                        timeText.setText(timeDiffText);
                        timeText.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.GONE);
                    }
                    appNameText.setVisibility(View.VISIBLE);
                    // postText is hidden when it is blank after trimming, or when the template is
                    // announcement or event. A null template throws here unless the text is blank.
                    if (postText.getText().toString().trim().isEmpty() || post.getTemplate().equalsIgnoreCase("announcement")
                    || post.getTemplate().equalsIgnoreCase("event")) {
                        postText.setVisibility(View.GONE);
                    } else {
                        postText.setVisibility(View.VISIBLE);

                    }
                }
            } else {
                SCLogsManager.getInstance().errorCaller("PostObject is null: ");
            }
        } catch (Exception ex) {
            SCLogsManager.getInstance().warnThrowable(ex);

        }
    }

    /**
     * Raises the collapsed-line limit to 999 on both texts and records that it did so, so later
     * builds repeat it for their new description. descriptionText stays null until the first
     * content layout is built.
     */
    public void showFullText() {
        maxLinesLifted = true;
        if(postText!=null){
            postText.setMaxCollapsedLines(999);
        }

        if(descriptionText!=null){
            descriptionText.setMaxCollapsedLines(999);
        }
    }

    /**
     * Lists up to two documents as AttachmentItemViews. When there are more than two, it shows a
     * chip whose plural text counts the rest. Example: five documents list the first two and pass
     * 3 as the quantity.
     */
    public void setDocumentView(List<Attachment> attachments) {
        Attachment attachment;
        if (attachments != null && attachments.size() > 2) {
            moreDocumentsText.setText(getResources().getQuantityString(Plurals.more_documents, attachments.size() - 2, (attachments.size() - 2)));
            moreDocumentsLayout.setVisibility(View.VISIBLE);
        } else {
            moreDocumentsLayout.setVisibility(View.GONE);
        }
        if (attachments != null && attachments.size() >= 1) {
            documentsLayout.setVisibility(View.VISIBLE);
            documentsLayout.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Null entries are skipped but still use up an index. A null at position 0 leaves only
            // the item at index 1 shown. The list's tag ends up as the last index added.
            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i) != null) {
                    attachment = attachments.get(i);
                    // At most two documents are shown inline; the rest are behind the "more" view.
                    if (i > 1) {
                        break;
                    }
                    AttachmentItemView documentsView = new AttachmentItemView(getContext());
                    documentsView.bind(currentPost, attachment, i, null);
                    documentsLayout.setTag(i);
                    documentsLayout.addView(documentsView.getRootView(), params);
                }
            }
        } else {
            documentsLayout.setVisibility(View.GONE);
            documentsLayout.removeAllViews();
        }
    }

    /**
     * Expand callback of the text-only description. It ignores the state and the text view and
     * opens feed detail for the post captured when the layout was built.
     */
    private void onTextOnlyExpand(Post post, TextView textView, boolean isExpanded) {
        openFeedDetail(post, 0);
    }

    /**
     * Expand callback of the single-media description; it opens feed detail for the captured post,
     * as the text-only one does.
     */
    private void onSingleMediaExpand(Post post, TextView textView, boolean isExpanded) {
        openFeedDetail(post, 0);
    }

    /**
     * Expand callback of the two-image description; it opens feed detail for the post captured at
     * build time.
     */
    private void onTwoImageExpand(Post post, TextView textView, boolean isExpanded) {
        openFeedDetail(post, 0);
    }

    /**
     * Expand callback of the three-image description; it opens feed detail for the post captured
     * at build time.
     */
    private void onThreeImageExpand(Post post,TextView textView, boolean isExpanded) {
        openFeedDetail(post, 0);
    }

    /**
     * Expand callback of postText. Unlike the description callbacks, it uses currentPost as it
     * stands when the callback fires.
     */
    private void onDefaultExpand(TextView textView, boolean isExpanded) {
        openFeedDetail(currentPost, 0);
    }
}
