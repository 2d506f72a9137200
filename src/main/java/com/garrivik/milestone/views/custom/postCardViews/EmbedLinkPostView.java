/*
 * Renders a post card for a post whose template data carries link information: the link title and
 * description, a thumbnail from the first attachment, and a play icon when the link matches a
 * YouTube URL. bindPost is the entry point. It stores the post and spotlight flag that the click
 * handlers read, refreshes the base header and counters, and calls setEmbeddedLayout for the link
 * area. It then shows rich text, plain post text or nothing in the text area. youtubeVideoId is
 * recomputed on each bind and sent with the link when the media area is touched. Spotlight posts
 * size the thumbnail from the image's own dimensions and open the detail view on card taps.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.CalrodexInfo;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.span.LinkSpan;

import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.events.SharedComponentHolder;
import app.events.UrlInfo;

import app.image.ResourceLoadListener;

import app.theme.ThemeColors;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a post with an embedded link in the post card.
 */
public class EmbedLinkPostView extends PinBasePostCardView {

    private ConstraintLayout linkContainer;
    private ConstraintLayout mediaContainer;
    private SCTextView titleView;
    private SCTextView linkTitleView;
    private SCTextView linkDescriptionView;
    private ExpandableTextView expandableDescription;
    private ImageView thumbnailImage;
    private RelativeLayout thumbnailContainer;
    private ImageView playIcon;
    private SCTextView videoLabel;
    /**
     * Video id taken from the link by setEmbeddedLayout; null when the link is not a matching
     * YouTube URL or when the title check skips matching.
     */
    private String youtubeVideoId;


    /**
     * The views must be inflated before theming and listeners, which use the fields initViews
     * fills.
     */
    public EmbedLinkPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyTheme();
        setListeners();
    }

    /**
     * Inflates the card into this view; the two-argument initViews call goes to the base class
     * overload, not back into this method.
     */
    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(LayoutIds.embedLinkPost, this);
        initViews(rootView, getContext());
        linkContainer = findViewById(ViewIds.linkContainer);
        mediaContainer = findViewById(ViewIds.attachmentContainer);
        titleView = rootView.findViewById(ViewIds.titleText);
        expandableDescription = rootView.findViewById(ViewIds.expandableDescription);
        thumbnailImage = rootView.findViewById(ViewIds.thumbnailImage);
        thumbnailContainer = rootView.findViewById(ViewIds.thumbnailContainer);
        playIcon = rootView.findViewById(ViewIds.playIcon);
        videoLabel = rootView.findViewById(ViewIds.videoLabel);
        linkTitleView = rootView.findViewById(ViewIds.linkTitle);
        linkDescriptionView = rootView.findViewById(ViewIds.linkDescription);

        // With the callback behavior, expand changes reach onDescriptionExpandChanged, which opens
        // the detail view.
        expandableDescription.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK);
        expandableDescription.setOnExpandStateChangeListener(this::onDescriptionExpandChanged);

    }

    /**
     * Only the finger-up event sends the link, posting a UrlInfo with the link and youtubeVideoId,
     * which may be null. The up event is consumed even when there is no link, and all other
     * actions return false. This handler reads post, so bindPost must have run first.
     */
    private boolean onLinkTouched(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            CalrodexInfo calrodexInfo = post.getTemplateData().getLinkData();
            if (calrodexInfo != null && calrodexInfo.getLink() != null) {
                SharedComponentHolder.getComponent().post(new UrlInfo(calrodexInfo.getLink(),
                        youtubeVideoId));
            }
            return true;
        }
        return false;
    }

    /**
     * Taps on the link area act only for spotlight posts; the media area uses a raw touch listener
     * instead of a click listener.
     */
    private void setListeners() {
        linkContainer.setOnClickListener(view -> onCardClicked(view));
        mediaContainer.setOnTouchListener((view, event) -> onLinkTouched(view, event));
    }


    private void applyTheme() {
        expandableDescription.setTextColor(ThemeColors.getInstance(titleView.getContext()).getTextDarkColor());
        titleView.setTextColor(ThemeColors.getInstance(titleView.getContext()).getTextDarkGrayColor());
        titleView.setLinkTextColor(ThemeColors.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(linkTitleView,
                ThemeColors.getInstance(getContext()).getTextDarkColor());
    }

    /**
     * <p>Sets the title and description of the link as well as the thumbnail image.</p>
     * <p>For a shared link post the thumbnail image is shown in a fixed width and height.
     * For a spotlight post the thumbnail image keeps the original aspect ratio.</p>
     * A play icon is shown for an embedded youtube link.
     *
     * @param postObject contains the embedded link data
     */
    private void setEmbeddedLayout(Post postObject) {
        CalrodexInfo calrodexInfo = postObject.getTemplateData().getLinkData();
        // Reset on every bind so a reused view does not keep the previous post's video id.
        youtubeVideoId = null;
        // Matching runs only when the link and title are non-empty and the title is not YouTube in
        // any letter case.
        if (calrodexInfo != null && ObjectHelper.isNotEmpty(calrodexInfo.getLink())
                && ObjectHelper.isNotEmpty(calrodexInfo.getTitle())
                && !calrodexInfo.getTitle().equalsIgnoreCase("YouTube")) {
            Pattern youtubePattern;
            Matcher matcher;
            String link = calrodexInfo.getLink();
            youtubePattern = Pattern
                    .compile("http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/|user/(?:[\\w\u200c\u200b#]+/)+))([^&#?\\]\\n]+)");
            matcher = youtubePattern
                    .matcher(link);
            if (matcher.find()) {
                youtubeVideoId = matcher.group(1);
            }
        }

        String postTitle = null;
        String postDescription = null;

        if (calrodexInfo != null) {
            postTitle = calrodexInfo.getTitle();
            postDescription = calrodexInfo.getDescription();
        }

        // A blank or missing title or description hides its view instead of showing empty text.
        if (postTitle == null || postTitle.trim().isEmpty()) {
            linkTitleView.setVisibility(View.GONE);
        } else {
            linkTitleView.setText(postTitle);
            linkTitleView.setVisibility(View.VISIBLE);
        }
        if (postDescription == null || postDescription.trim().isEmpty()) {
            linkDescriptionView.setVisibility(View.GONE);
        } else {
            linkDescriptionView.setText(postDescription);
            linkDescriptionView.setVisibility(View.VISIBLE);
        }

        Attachment thumbnailImageAttachment = null;
        // Only the first attachment can serve as the thumbnail; the attachment list itself must be
        // non-null.
        if (!postObject.getAttachments().isEmpty()) {
            thumbnailImageAttachment = postObject.getAttachments().get(0);
        }
        if (thumbnailImageAttachment != null &&
                ObjectHelper.isNotEmpty(thumbnailImageAttachment.getAttachmentUrl())) {

            int cornerRadius = (int) getContext().getResources().getDimension(DimenRes.thumbnailCornerRadius);

            // Non-spotlight cards use the base class image size and leave the media container's
            // size unchanged.
            int width = imageWidth;
            int height = imageHeight;
            if (isSpotLight) {

                // Width and height should be numeric strings. Otherwise they count as 0 and the
                // default 4:3 height is used.
                int attachmentWidth = parseDimension(thumbnailImageAttachment.getWidth());
                int attachmentHeight = parseDimension(thumbnailImageAttachment.getHeight());
                // Example: on a 1000px display the width is 850 and the default height is 637. A
                // 1200x800 image gives 850*800/1200 = 566. A 600x900 image gives 1275, a ratio of
                // 1.5, so the height falls back to 637.
                width = (int) (DisplayUtils.getInstance().getDisplayWidth() * 0.85f);
                height = width * 3 / 4;

                // Keep the image's aspect ratio, but fall back to 4:3 when it is taller than wide.
                if (attachmentWidth > 0 && attachmentHeight > 0) {
                    height = width * attachmentHeight / attachmentWidth;
                }
                float ratio = (float) height * 1.0f / width * 1.0f;
                if (ratio > 1.0f) {
                    height = width * 3 / 4;
                }
                mediaContainer.getLayoutParams().width = width;
                mediaContainer.getLayoutParams().height = height;
            }

            thumbnailImage.setVisibility(View.VISIBLE);
            playIcon.setVisibility(youtubeVideoId == null || youtubeVideoId.isEmpty() ? View.GONE : View.VISIBLE);
            // CENTER_INSIDE applies while the placeholder shows; the listeners switch to
            // CENTER_CROP once an image is ready, so only a loaded image is cropped to fill.
            thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);


            // URLs detected as GIF go through the GIF loader, and other URLs load as bitmaps; both
            // use the same size, corner radius, placeholder and error drawable.
            if (FileUtils.getInstance().isGIFUrl(thumbnailImageAttachment.getImageLoadingUrl())) {
                GlideUtils.loadGifImageRoundedCorner(thumbnailImageAttachment.getImageLoadingUrl(),
                        width,
                        height,
                        cornerRadius,
                        DrawableRes.imagePlaceholder,
                        DrawableRes.imageError,
                        new ResourceLoadListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource,
                                                           Object model,
                                                           Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                // Clears the current drawable and switches to cropping once the
                                // GIF is ready.
                                thumbnailImage.setImageResource(0);
                                thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, thumbnailImage);
            } else {
                GlideUtils.loadImageRoundedCorner(thumbnailImageAttachment.getImageLoadingUrl(),
                        width,
                        height,
                        cornerRadius,
                        DrawableRes.imagePlaceholder,
                        DrawableRes.imageError,
                        new ResourceLoadListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource,
                                                           Object model,
                                                           Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                // Same handling as the GIF branch: clears the drawable and
                                // switches to cropping once the bitmap is ready.
                                thumbnailImage.setImageResource(0);
                                thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, thumbnailImage);
            }
        } else {
            // Without a usable thumbnail, a YouTube link still gets a fixed-size box at the base
            // image size. The box has 10dp padding on start, top and end but none at the bottom,
            // plus the video background, play icon and video label. Any other link hides both the
            // icon and the label.
            thumbnailImage.setVisibility(GONE);
            if (youtubeVideoId != null && !youtubeVideoId.isEmpty()) {
                thumbnailContainer.getLayoutParams().width = imageWidth;
                thumbnailContainer.getLayoutParams().height = imageHeight;
                int padding = DisplayUtils.getInstance().convertDpToPixel(10);
                thumbnailContainer.setPaddingRelative(padding, padding, padding, 0);
                thumbnailContainer.requestLayout();
                thumbnailContainer.setBackgroundResource(ColorRes.videoBackground);
                playIcon.setVisibility(View.VISIBLE);
                videoLabel.setVisibility(View.VISIBLE);
            } else {
                playIcon.setVisibility(View.GONE);
                videoLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns 0 for null, empty or non-integer strings such as 12.5, since Integer.parseInt throws
     * NumberFormatException for each; the spotlight sizing treats 0 as an unknown dimension.
     */
    private int parseDimension(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Existing LinkSpans are removed first so repeated calls do not stack them. Then each URLSpan
     * whose URL contains :// is replaced with a LinkSpan over the same range, while links without
     * it, such as mailto: or tel:, keep their plain URLSpan.
     */
    private void setWebUrlSpans(SpannableString spannableString) {
        LinkSpan[] webUrlSpans = spannableString.getSpans(0, spannableString.length(), LinkSpan.class);
        for (LinkSpan span : webUrlSpans) {
            spannableString.removeSpan(span);
        }
        URLSpan[] urlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            if (span.getURL().contains("://")) {
                int spanStart = spannableString.getSpanStart(span);
                int spanEnd = spannableString.getSpanEnd(span);
                spannableString.removeSpan(span);
                spannableString.setSpan(new LinkSpan(span.getURL()), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

    }

    /**
     * isSpotLight is stored before setEmbeddedLayout, which reads it for sizing, and before any
     * tap handler reads it.
     */
    public void bindPost(Post postObject, boolean isPin, boolean isSpotLight) {
        try {
            this.post = postObject;
            this.isSpotLight = isSpotLight;
            applyPinLayoutSize(findViewById(ViewIds.linkContainer));
            refreshCommentLikeView();
            contextHelper.setTimeHidden(isSpotLight);
            contextHelper.setPost(postObject);
            contextHelper.refreshView(isPin);
            setEmbeddedLayout(postObject);
            // Rich text takes priority when its data is non-empty: spotlight posts show it in the
            // expandable description, other posts in the title view. Otherwise, non-blank plain
            // text goes to the title view, and with neither both views are hidden.
            SpannableStringBuilder spannableStringBuilder = FeedUtils.getInstance().getSpannablePostText(postObject.getTemplateData().getDescription());
            if (postObject.getTemplateData().getDescriptionRichText() != null &&
                    ObjectHelper.isNotEmpty(postObject.getTemplateData().getDescriptionRichText().getData())) {
                if (isSpotLight) {
                    expandableDescription.setVisibility(VISIBLE);
                    titleView.setVisibility(View.GONE);
                    bindAdminText(postObject.getTemplateData().getDescriptionRichText(), expandableDescription);
                } else {
                    expandableDescription.setVisibility(View.GONE);
                    titleView.setVisibility(VISIBLE);
                    bindAdminTextView(postObject.getTemplateData().getDescriptionRichText(), titleView);
                }
            } else if (!spannableStringBuilder.toString().trim().isEmpty()) {
                expandableDescription.setVisibility(View.GONE);
                titleView.setText(spannableStringBuilder);
                titleView.setVisibility(View.VISIBLE);
                // The displayed text is copied into a SpannableString so its URL spans can be
                // swapped for LinkSpans, then set back on the view.
                SpannableString spannableString = new SpannableString(titleView.getText());
                setWebUrlSpans(spannableString);
                titleView.setText(spannableString);
            } else {
                expandableDescription.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
            }

            updateLikeCount(postObject);
            updateCommentCount(postObject);
            updateTranslationVisibility(postObject);
        } catch (Exception e) {
            // An exception anywhere above is logged as a warning and skips the remaining steps,
            // including the like and comment counts.
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    /**
     * Only spotlight cards open the detail view on a tap; regular cards ignore it here.
     */
    private void onCardClicked(View view) {
        if (isSpotLight) {
            loadFeedDetailView(post, -1);
        }
    }

    /**
     * Any expand state change opens the detail view with -1, the same call a spotlight card tap
     * makes.
     */
    private void onDescriptionExpandChanged(TextView textView, boolean isExpanded) {
        loadFeedDetailView(post, -1);
    }
}
