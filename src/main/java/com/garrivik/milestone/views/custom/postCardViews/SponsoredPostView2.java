/*
 * Renders a sponsored post card and routes its taps. bindPost stores the post and the spotlight
 * flag, refreshes the inherited context, pin, like and comment parts, then calls
 * setSponsoredPostView. That method builds an optional media thumbnail, normalises the action
 * list, rebuilds the action buttons and fills the title and description. bindWithPayload rebuilds
 * only the buttons for two payload strings. onClick uses the state left by binding:
 * inlineAttachment for media taps, and actionButtons index i matched to action i for button taps.
 * Those taps open the detail view, a link, a full-screen image, a video player, or send a submit
 * request.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Action;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.StringUtils;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

import app.events.SharedComponentHolder;
import app.events.SpotlightPostClickEvent;
import app.events.SponsoredDataPosition;
import app.feed5.PostService;
import app.feed5.PostTypeResolver;
import app.image.ResourceLoadListener;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import res.StringIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;

/**
 * Class to show sponsored post card view
 */

public class SponsoredPostView2 extends PinBasePostCardView {

    /**
     * This is reassigned on every inflateMediaLayout call that finds an inline attachment, and the
     * Glide callbacks read it when the image arrives.
     */
    private ImageView thumbnailView;
    /**
     * actionsLayout - View container for displaying action items
     */
    private LinearLayout actionsLayout;
    /**
     * container - Parent container
     */
    private ConstraintLayout container;
    /**
     * mediaContainer - Container to hold the media view
     */
    private RelativeLayout mediaContainer;
    /**
     * titleView shows the subtitle. descriptionView shows the description only on non-spotlight
     * cards.
     */
    private SCTextView titleView, descriptionView;
    /**
     * Used only on spotlight cards. Any expand state change opens the detail view instead of
     * expanding in place.
     */
    private ExpandableTextView expandableDescription;

    /**
     * actionButtons - Contains the list of action button displayed in the card
     */
    private List<View> actionButtons;
    /**
     * This is the list returned by the post's sponsored data, not a copy made here, so status,
     * waiting and state changes are made on those Action objects. Index k here matches button id k
     * and actionButtons index k.
     */
    private List<Action> actions;
    /**
     * updateActionButtons writes this, and setSponsoredPostView reads it afterwards to choose
     * description line limits.
     */
    private boolean hasButtons;
    /**
     * This is the first inline video or image attachment found by inflateMediaLayout, or null when
     * there is none. onClick only reacts to media taps when it is set.
     */
    private Attachment inlineAttachment;

    /**
     * @param context - the context of the class
     * @param attrs   - les attributes
     */
    public SponsoredPostView2(Context context, AttributeSet attrs) {
        // initViews must run first because applyTextColors and setClickListeners use the fields it
        // assigns.
        super(context, attrs);
        initViews();
        applyTextColors();
        setClickListeners();
    }

    /**
     * Picks the first attachment that is inline and typed video or image, case ignored, and
     * returns a thumbnail frame for it. It returns null when there is no such attachment or no
     * usable thumbnail URL. The caller passes post.getAttachments(), so the index i used on both
     * lists points at the same attachment. For example, with [non-inline image, inline video,
     * inline image], the flag stops at the video at index 1. Attachments of any other type are
     * skipped.
     */
    private FrameLayout inflateMediaLayout(List<Attachment> attachments) {
        inlineAttachment = null;
        boolean inlineImageFound = false;
        for (int i = 0; i<attachments.size(); i++){
            if (attachments.get(i).getAttachmentType().equalsIgnoreCase("video")) {
                if (post.getAttachments().get(i).isInline() && !inlineImageFound) {
                    inlineAttachment = attachments.get(i);
                    inlineImageFound = true;
                }
            } else if (post.getAttachments().get(i).getAttachmentType().equalsIgnoreCase("image")
                    && post.getAttachments().get(i).isInline() && !inlineImageFound) {
                inlineAttachment = attachments.get(i);
                inlineImageFound = true;
            }
        }

        FrameLayout inflateFrame;
        String thumbnailImageUrl = null;
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inline attachment, inlineAttachment stays null and the method returns null,
        // so the caller hides the media container.
        if (vi != null && !ObjectHelper.isEmpty(inlineAttachment)) {
            int mRectRadiusCorner = (int) getResources().getDimension(DimenRes.CARD_CORNER_RADIUS);
            // The frame is inflated with no parent. The caller adds it to mediaContainer.
            inflateFrame = (FrameLayout) vi.inflate(LayoutIds.VIDEO_THUMBNAIL_LAYOUT, null);
            ImageView playIcon = inflateFrame.findViewById(ViewIds.PLAY_ICON);
            TextView durationTV = inflateFrame.findViewById(ViewIds.DURATION_TEXT);
            thumbnailView = inflateFrame.findViewById(ViewIds.THUMBNAIL_VIEW);

            // The inherited imageWidth and imageHeight are only the requested image size for
            // Glide. The container size is changed only for spotlight cards below.
            int width = imageWidth;
            int height = imageHeight;
            Logger.debugCaller("width: " + width + " : " + "imageHeight: " + imageHeight);
            // On spotlight cards the container gets 85% of the display width and a height from the
            // first attachment's size. For example, a 1080 px display gives width 918. A 1920x1080
            // attachment gives 918*1080/1920 = 516, while a 1080x1920 attachment gives 1632. That
            // is taller than wide, so it drops back to 918*3/4 = 688.
            if (isSpotLight) {
                Attachment attachment = post.getAttachments().get(0);
                int w = Integer.parseInt(attachment.getWidth());
                int h = Integer.parseInt(attachment.getHeight());
                int spotlightWidth = (int) (DisplayUtils.getInstance().getDisplayWidth() * 0.85f);
                // 4:3 is the default when the stored width or height is not positive.
                int spotlightHeight = spotlightWidth * 3 / 4;

                if (w > 0 && h > 0) {
                    spotlightHeight = spotlightWidth * h / w;  // keep the attachment's aspect ratio
                }

                // fall back to 4:3 when the media would be taller than wide
                if (spotlightHeight * 1.0f / spotlightWidth > 1) spotlightHeight = spotlightWidth * 3 / 4;

                // The container's current LayoutParams object is changed in place.
                mediaContainer.getLayoutParams().width = spotlightWidth;
                mediaContainer.getLayoutParams().height = spotlightHeight;
            }

            // CENTER_INSIDE applies while the placeholder is shown. Both load callbacks switch to
            // CENTER_CROP once the real image is ready.
            thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // A video URL uses the snapshot as thumbnail and shows the play icon and duration. An
            // image URL hides both. A URL that is neither leaves thumbnailImageUrl null, so null
            // is returned.
            if (FileUtils.getInstance().isValidVideoFile(inlineAttachment.getAttachmentUrl())) {
                thumbnailImageUrl = inlineAttachment.getSnapShotLoadingUrl();
                playIcon.setVisibility(View.VISIBLE);
                durationTV.setVisibility(View.VISIBLE);
                durationTV.setText(DateTimeUtils.getInstance().getDurationBySec(inlineAttachment.getDuration()));
            } else if (FileUtils.getInstance().isValidImageFile(inlineAttachment.getAttachmentUrl())) {
                thumbnailImageUrl = inlineAttachment.getImageLoadingUrl();
                playIcon.setVisibility(View.GONE);
                durationTV.setVisibility(View.GONE);
            }

            if (ObjectHelper.isEmpty(thumbnailImageUrl)) {
                return null;
            } else if (FileUtils.getInstance().isGIFUrl(thumbnailImageUrl)) {
                GlideUtils.loadGifImageRoundedCorner(thumbnailImageUrl,
                        width, height, mRectRadiusCorner, DrawableRes.PLACEHOLDER, new ResourceLoadListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                thumbnailView.setImageResource(0);
                                thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, thumbnailView);
            } else {
                GlideUtils.loadImageRoundedCorner(thumbnailImageUrl, width, height, mRectRadiusCorner,
                        DrawableRes.PLACEHOLDER, new ResourceLoadListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                thumbnailView.setImageResource(0);
                                thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, thumbnailView);
            }
        } else {
            inflateFrame = null;
        }

        return inflateFrame;
    }

    /**
     * Initialise all the view corresponding to the layout
     */
    private void initViews() {
        // LayoutInflater.inflate with this as root attaches the layout and returns this view,
        // which the inherited initViews receives with the context.
        initViews(LayoutInflater.from(getContext()).inflate(LayoutIds.SPONSORED_POST_LAYOUT, this), getContext());
        container = findViewById(ViewIds.CONTAINER);
        mediaContainer = findViewById(ViewIds.MEDIA_CONTAINER);
        titleView = findViewById(ViewIds.TITLE_VIEW);
        descriptionView = findViewById(ViewIds.DESCRIPTION_VIEW);
        expandableDescription = findViewById(ViewIds.EXPANDABLE_DESCRIPTION);
        actionsLayout = findViewById(ViewIds.ACTIONS_LAYOUT);
    }

    /**
     * Sets click listener on container and mediaContainer
     */
    private void setClickListeners() {
        // Both taps go to this view's onClick, which tells them apart by reference.
        container.setOnClickListener(this);
        mediaContainer.setOnClickListener(this);
    }

    /**
     * Apply text color depending on the theme selected
     */
    private void applyTextColors() {
        // Only these two views are coloured here. expandableDescription gets its colour when a
        // spotlight description is bound.
        titleView.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());
        descriptionView.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());
    }

    /**
     * Extract the actions details from post object
     */
    private void getActionsList() {
        // Every non-null action whose status is null ends up with an empty status, whichever of
        // the first two branches runs. An empty status later makes updateActionButtons show a
        // loading indicator on submit buttons.
        actions = post.getSponsoredData().getActions();
        if (actions != null && !actions.isEmpty()) {
            for (int i = 0; i < actions.size(); i++) {
                if (actions.get(i) != null && actions.get(i).getStatus() == null
                        && ObjectHelper.isNotEmpty(actions.get(i).getNormalState())) {
                    actions.get(i).setStatus("");
                } else if (actions.get(i) != null && actions.get(i).getStatus() == null) {
                    actions.get(i).setStatus("");
                }

                // A submit action with no get state gets its normal state as status, so its button
                // shows a label instead of loading.
                if (actions.get(i) != null && actions.get(i).getActionType().equalsIgnoreCase("submit")
                        && ObjectHelper.isEmpty(actions.get(i).getGetState())) {
                    actions.get(i).setStatus(actions.get(i).getNormalState());
                }
            }
        }

        // This pass only calls setWaiting(false) on actions that are already not waiting.
        if (actions != null && !actions.isEmpty()) for (int i = 0; i < actions.size(); i++) {
            if (actions.get(i) != null && !actions.get(i).isWaiting()) {
                actions.get(i).setWaiting(false);
            }
        }
    }

    /**
     * Initializes the various components of the view based on the passed post information
     *
     * @param post - the post object
     */
    private void setSponsoredPostView(final Post post) {
        // Media is built first so that isMediaViewAdded can set line limits. Actions come before
        // text so that hasButtons is current when the description limits are chosen.
        boolean isMediaViewAdded = false;
        FrameLayout inflatedMediaLayout = inflateMediaLayout(post.getAttachments());
        if (inflatedMediaLayout != null) {
            // Removes any frame from an earlier bind before adding the new one.
            mediaContainer.removeAllViews();
            mediaContainer.addView(inflatedMediaLayout);
            mediaContainer.setVisibility(View.VISIBLE);
            mediaContainer.setEnabled(true);
            isMediaViewAdded = true;
        } else {
            mediaContainer.setVisibility(View.GONE);
        }

        // updateActionButtons reads the actions field, so getActionsList must run before it.
        getActionsList();
        updateActionButtons();

        if (!TextUtils.isEmpty(post.getSubtitle())) {
            titleView.setText(
                    FeedUtils.getInstance().getSpannablePostText(post.getSubtitle()));
            titleView.setVisibility(View.VISIBLE);
            // The title gets one line when media is shown, two otherwise.
            titleView.setMaxLines(isMediaViewAdded ? 1 : 2);
        } else {
            titleView.setVisibility(View.GONE);
        }
        //post description
        if (post.getContentRichText() != null && ObjectHelper.isNotEmpty(post.getContentRichText().getData())) {
            // The description comes from the first available source: content rich text, then
            // template description rich text, then plain content. On spotlight cards each source
            // goes into the expandable view with a callback behaviour that opens the detail view.
            // Otherwise it goes into the plain text view with a maximum line count.
            if (isSpotLight) {
                bindAdminText(post.getContentRichText(), expandableDescription);
                descriptionView.setVisibility(View.GONE);

                expandableDescription.setVisibility(View.VISIBLE);
                expandableDescription.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK);
                expandableDescription.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());

                expandableDescription.setOnExpandStateChangeListener(
                        (textView, isExpanded) -> onTitleExpandChanged(post, textView, isExpanded));

                // The collapsed line count depends on whether media and action buttons are shown.
                // The non-spotlight branches use getSpotlightCardType with the same inputs
                // instead.
                expandableDescription.setMaxCollapsedLines(getAttachmentCardType(isMediaViewAdded, hasButtons));
            } else {
                descriptionView.setVisibility(View.VISIBLE);
                expandableDescription.setVisibility(View.GONE);
                bindAdminTextView(post.getContentRichText(), descriptionView);
                descriptionView.setMaxLines(getSpotlightCardType(isMediaViewAdded, hasButtons));
            }
        } else if (post.getTemplateData() != null
                && ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText())
                && ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText().getData())) {
            if (isSpotLight) {
                bindAdminText(post.getTemplateData().getDescriptionRichText(), expandableDescription);
                descriptionView.setVisibility(View.GONE);

                expandableDescription.setVisibility(View.VISIBLE);
                expandableDescription.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK);
                expandableDescription.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());

                expandableDescription.setOnExpandStateChangeListener(
                        (textView, isExpanded) -> onTemplateExpandChanged(post, textView, isExpanded));

                expandableDescription.setMaxCollapsedLines(getAttachmentCardType(isMediaViewAdded, hasButtons));
            } else {
                descriptionView.setVisibility(View.VISIBLE);
                expandableDescription.setVisibility(View.GONE);
                bindAdminTextView(post.getTemplateData().getDescriptionRichText(), descriptionView);
                descriptionView.setMaxLines(getSpotlightCardType(isMediaViewAdded, hasButtons));
            }
        } else if (!TextUtils.isEmpty(post.getContent())) {
            if (isSpotLight) {
                // Plain content is turned into spannable text directly rather than through
                // bindAdminText.
                expandableDescription.setText(FeedUtils.getInstance().getSpannablePostText(post.getContent()));
                descriptionView.setVisibility(View.GONE);

                expandableDescription.setVisibility(View.VISIBLE);
                expandableDescription.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK);
                expandableDescription.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());

                expandableDescription.setOnExpandStateChangeListener(
                        (textView, isExpanded) -> onContentExpandChanged(post, textView, isExpanded));
                expandableDescription.setMaxCollapsedLines(getAttachmentCardType(isMediaViewAdded, hasButtons));
            } else {
                descriptionView.setVisibility(View.VISIBLE);
                expandableDescription.setVisibility(View.GONE);
                descriptionView.setText(FeedUtils.getInstance().getSpannablePostText(post.getContent()));
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setMaxLines(getSpotlightCardType(isMediaViewAdded, hasButtons));
            }
        } else {
            // With none of the three sources present, both description views are hidden.
            expandableDescription.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindWithPayload(final Post post, Object payloads, boolean likeCountChanged, boolean isHeroPost) {
        // isSpotLight is updated from isHeroPost on every payload bind. Only the two
        // sponsored-action payloads rebuild the buttons, from the existing actions field. Other
        // payloads leave the buttons as they were.
        super.bindWithPayload(post, payloads, likeCountChanged, isHeroPost);
        isSpotLight = isHeroPost;
        if (payloads.equals("SPONSORED_ACTION") ||
                payloads.equals("SPONSORED_ACTION_AND_ACCEPTCOUNT")) {
            updateActionButtons();
        }
    }

    /**
     * Refresh the action buttons state of the post (according to its state)
     */
    public void updateActionButtons() {
        // The poll check is made once per rebuild and applies the same participation status to
        // every button.
        boolean hasPoll = PostTypeResolver.getInstance().hasPoll(post);
        if (actions != null && !actions.isEmpty()) {
            actionsLayout.setVisibility(View.VISIBLE);
            hasButtons = true;
            actionsLayout.removeAllViews();
            actionButtons = new ArrayList<>();
            // Each call clears the layout and builds one LoadingButton per action. Exactly two
            // actions sit side by side with weight 0.5 each. Any other count is stacked at full
            // width.
            for (int k = 0; k < actions.size() && actionButtons.size() < actions.size(); k++) {
                LinearLayout.LayoutParams lp;
                if (actions.size() == 2) {
                    actionsLayout.setOrientation(LinearLayout.HORIZONTAL);
                    lp = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                } else {
                    actionsLayout.setOrientation(LinearLayout.VERTICAL);
                    lp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }

                LoadingButton btn = new LoadingButton(getContext());
                btn.setLayoutParams(lp);
                btn.setGravity(Gravity.CENTER);
                btn.setButtonOnClickListener(this);
                // The id is the action's index, and onClick relies on that same index to find the
                // action.
                btn.setId(k);
                btn.setStyle(true, LoadingButton.Size.MEDIUM);
                // A disabled action disables both the wrapper and its inner button.
                if (actions.get(k).isDisabled()) {
                    btn.getButton().setEnabled(false);
                    btn.setEnabled(false);
                }
                actionButtons.add(btn);
                actionsLayout.addView(btn);

                // For poll posts the stored status is replaced by the selected-state string if the
                // poll was participated in, and by the default-state string otherwise. That
                // includes a missing participation flag. Both strings also become the action's
                // normal and selected states.
                if (hasPoll) {
                    String defaultState = getResources().getString(StringIds.ACTION_DEFAULT_STATE);
                    String selectedState = getResources().getString(StringIds.ACTION_SELECTED_STATE);
                    boolean isPollParticipated = false;
                    if (post.getSponsoredData() != null && post.getSponsoredData().getPoll() != null
                            && post.getSponsoredData().getPoll().getParticipated() != null) {
                        isPollParticipated = post.getSponsoredData().getPoll().getParticipated();
                    }
                    actions.get(k).setStatus(isPollParticipated ? selectedState : defaultState);
                    actions.get(k).setNormalState(defaultState);
                    actions.get(k).setSelectedState(selectedState);
                }
            }
        } else {
            hasButtons = false;
            actionsLayout.setVisibility(View.GONE);
        }
        // A second pass sets labels and styles. Navigate buttons are labelled from the normal
        // state and submit buttons from the status. Both are looked up as string resource names.
        if (actions != null && !actions.isEmpty()) {
            for (int j = 0; j < actions.size(); j++) {
                if (actions.get(j) != null
                        && actions.get(j).getActionType().equalsIgnoreCase("navigate")) {
                    ((LoadingButton) actionButtons.get(j)).setButtonText(StringUtils.getInstance().getStringByIdName(actions.get(j).getNormalState()));
                } else if (actions.get(j) != null
                        && actions.get(j).getActionType().equalsIgnoreCase("submit")) {
                    ((LoadingButton) actionButtons.get(j)).setButtonText(StringUtils.getInstance().getStringByIdName(actions.get(j).getStatus()));
                    // An empty status shows a loading indicator. Otherwise loading is hidden
                    // unless the action is waiting.
                    if (TextUtils.isEmpty(actions.get(j).getStatus())) {
                        ((LoadingButton) actionButtons.get(j)).showLoading();
                    } else {
                        ((LoadingButton) actionButtons.get(j)).hideLoading();
                        if (actions.get(j).isWaiting()) {
                            ((LoadingButton) actionButtons.get(j)).showLoading();
                        }
                        // A status equal to the selected-state string, or to the action's own
                        // selected state, gets the style with false. Every other status gets the
                        // style with true.
                        if (actions.get(j).getStatus().equalsIgnoreCase(getResources().getString(StringIds.ACTION_SELECTED_STATE))) {
                            ((LoadingButton) actionButtons.get(j)).setStyle(false, LoadingButton.Size.MEDIUM);
                        } else if (actions.get(j).getStatus().equalsIgnoreCase(actions.get(j).getSelectedState())) {
                            ((LoadingButton) actionButtons.get(j)).setStyle(false, LoadingButton.Size.MEDIUM);
                        } else {
                            ((LoadingButton) actionButtons.get(j)).setStyle(true, LoadingButton.Size.MEDIUM);
                        }
                    }
                } else if (actions.get(j) != null) {
                    // Any type other than navigate or submit keeps its button but gets no label.
                    // It is only logged.
                    SCLogsManager.getInstance().warnCaller("action type is " + actions.get(j).getActionType());
                }
            }
        }
    }

    /**
     * Dispatch any post to the view to update the card views
     * Takes the post object as argument and sets different layouts to fit the post
     *
     * @param post      - The post object to be dispatched
     * @param isPinned  - Boolean flag if the post is pinned
     * @param isSpotLight - If the card is dispatched on spotlight
     */
    public void bindPost(final Post post, boolean isPinned, boolean isSpotLight) {
        // The post and the flag are stored before the rest because inflateMediaLayout,
        // getActionsList and updateActionButtons read the fields, not the arguments.
        this.post = post;
        this.isSpotLight = isSpotLight;
        applyPinLayoutSize(findViewById(ViewIds.CONTAINER));
        refreshCommentLikeView();
        contextHelper.setTimeHidden(isSpotLight);
        contextHelper.setPost(post);
        contextHelper.refreshView(isPinned);

        // The card content is filled before the counts and the translation visibility are
        // refreshed.
        setSponsoredPostView(post);
        updateLikeCount(post);
        updateCommentCount(post);
        updateTranslationVisibility(post);
    }

    /**
     * Runs the inherited handling first. Then, when a post is bound, it tells the tapped view
     * apart: the container, the media container, or one of the action buttons.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (post != null) {
            // Tapping the card body opens the detail view, at position -1, only on spotlight
            // cards.
            if (v.equals(container)) {
                if (isSpotLight) {
                    loadFeedDetailView(post, -1);
                }
            } else if (v.equals(mediaContainer)) {
                // Template link data takes priority over the attachment. The tap then posts a
                // spotlight click event and opens the link in a custom tab of the current
                // fragment.
                if (inlineAttachment != null) {
                    if (ObjectHelper.isNotEmpty(post.getTemplateData()) &&
                            ObjectHelper.isNotEmpty(post.getTemplateData().getLinkData())) {
                        //Dispatch a spotlight post click event
                        SharedComponentHolder.getComponent().post(new SpotlightPostClickEvent(post.getId(), true, false));
                        String link = post.getTemplateData().getLinkData().getLink();
                        // instanceof also rejects a null fragment, so no tab opens when there is
                        // none.
                        BaseFragment fragment = getFragmentUtils().getCurrentFragment((FragmentActivity) getContext());
                        if (fragment instanceof BaseFragment) {
                            fragment.openUrlInCustomTab(link);
                        }
                    } else {
                        // An image opens full screen at the inline attachment's position in the
                        // post's attachment list, found through indexOf. A video marks the host
                        // activity's intent with skipBackgroundCheck, posts a click event and
                        // starts the player with the video and thumbnail URLs.
                        if (FileUtils.getInstance().isValidImageFile(inlineAttachment.getAttachmentUrl())) {
                            openFullScreenImage(v, (post.getAttachments().indexOf(inlineAttachment)));
                        } else if (FileUtils.getInstance().isValidVideoFile(inlineAttachment.getAttachmentUrl())) {
                            Activity activity = contextHelper.findActivity(getContext());
                            if (activity != null) {
                                activity.getIntent().putExtra("skipBackgroundCheck", true);
                            }
                            SharedComponentHolder.getComponent().post(new SpotlightPostClickEvent(post.getId(), true, false));
                            Intent i = new Intent(getContext(), VideoExoPlayerActivity.class);
                            i.putExtra("video_url", inlineAttachment.getAttachmentUrl());
                            i.putExtra("video_thumb_url", inlineAttachment.getSnapShotLoadingUrl());
                            getContext().startActivity(i);
                        }
                    }
                }
            } else if (actionButtons != null && actionButtons.size() > 0) {
                // The tapped view is compared with each button's inner view. Index i then selects
                // the action at the same position in the sponsored data.
                for (int i = 0; i < actionButtons.size(); i++) {
                    if (v.equals(((LoadingButton) actionButtons.get(i)).getButton())) {
                        SCLogsManager.getInstance().infoCaller("On Action Button clicked");
                        // Offline taps only log and show a toast, and no action state changes.
                        if (NetworkUtils.getInstance().isNetworkConnected()) {
                            try {
                                SponsoredData sponsoredData = post.getSponsoredData();
                                Action mAction = sponsoredData.getActions().get(i);
                                // When the post's onAction is "refresh", the tapped action is
                                // marked waiting, which makes the next button rebuild show
                                // loading.
                                if (post.getOnAction() != null && post.getOnAction().equalsIgnoreCase("refresh")) {
                                    mAction.setWaiting(true);
                                }
                                JsonObject contextPOJO = FeedUtils.getInstance().createContextValueJson(sponsoredData, i,post.getId());
                                // Poll posts never submit from the card. They open the detail view
                                // at -1 on spotlight cards and at 0 otherwise.
                                if (PostTypeResolver.getInstance().hasPoll(post)) {
                                    if (isSpotLight) {
                                        loadFeedDetailView(post, -1);
                                    } else {
                                        loadFeedDetailView(post, 0);
                                    }
                                } else {
                                    if (mAction.getActionType().equalsIgnoreCase("SUBMIT")) {
                                        SharedComponentHolder.getComponent().post(new SpotlightPostClickEvent(post.getId(), false, false));

                                        // The request is sent only while the read receipt is
                                        // unmarked, so a repeated tap after marking posts the
                                        // event but sends nothing.
                                        if (!FeedUtils.getInstance().isReadReceiptMarked(post.getSponsoredData())) {
                                            ((LoadingButton) actionButtons.get(i)).showLoading();
                                            // For digital read receipt posts the post is unpinned
                                            // and inserted again into any available list state
                                            // manager before the request is sent.
                                            if (FeedUtils.getInstance().isDigitalReadReceiptEnabled(post)) {
                                                SCLogsManager.getInstance().debugCaller("Rearranging the Digital Read Receipt Post");
                                                post.setPinned(false);
                                                if (getGroupPostListStateManager() != null) {
                                                    getGroupPostListStateManager().insertPost(post);
                                                }
                                                if (getPostListStateManager() != null) {
                                                    getPostListStateManager().insertPost(post);
                                                }
                                            }
                                            // The action's set state and the context JSON built
                                            // for index i are the request payload.
                                            PostService.getInstance().submitAction(mAction.getSetState(), contextPOJO, post.getId());
                                        }
                                    } else {
                                        // Non-submit actions post a click event and then the
                                        // sponsored data with the tapped index.
                                        SharedComponentHolder.getComponent().post(new SpotlightPostClickEvent(post.getId(), true, false));
                                        SharedComponentHolder.getComponent().post(new SponsoredDataPosition(sponsoredData, i));
                                    }
                                }
                            } catch (Exception ex) {
                                // Any exception while handling the tap is logged, and the loop
                                // goes on to the other buttons.
                                SCLogsManager.getInstance().warnThrowable(ex);
                            }
                        } else {
                            SCLogsManager.getInstance().warnCaller(
                                    "Can not navigate to WebApps. No internet connection");
                            if (getContext() != null) {
                                Toast.makeText(getContext(), getContext().getResources().
                                        getString(StringIds.NO_INTERNET_CONNECTION), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // This branch runs for every button that is not the tapped view. When
                        // online and onAction is "refresh", those actions are all marked waiting
                        // too.
                        if (NetworkUtils.getInstance().isNetworkConnected() && post.getOnAction() != null && post.getOnAction().equalsIgnoreCase("refresh")) {
                            post.getSponsoredData().getActions().get(i).setWaiting(true);
                        }
                    }
                }
            }

        } else {
            SCLogsManager.getInstance().errorCaller("PostObject is null: ");
        }
    }

    /**
     * All three expand callbacks ignore the text view and the new state, and open the detail view
     * at position 0.
     */
    private void onTitleExpandChanged(Post post, TextView textView, boolean isExpanded) {
        loadFeedDetailView(post, 0);
    }

    private void onTemplateExpandChanged(Post post, TextView textView, boolean isExpanded) {
        loadFeedDetailView(post, 0);
    }

    private void onContentExpandChanged(Post post, TextView textView, boolean isExpanded) {
        loadFeedDetailView(post, 0);
    }

}
