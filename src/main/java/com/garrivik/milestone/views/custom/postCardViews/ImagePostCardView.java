/*
 * Draws a feed post card with the post's text and up to three image attachments, picking a layout
 * by image count and, for three images, by the first image's shape. The constructor inflates the
 * card, sets the inherited reactionType field to the content width in pixels (narrower outside
 * FeedDetailFragment), and makes this view the click listener. setPost3 binds a Post, decides
 * whether images are shown and, if so, builds a fresh attachment layout through
 * createAttachmentLayout. That method reassigns the image view fields, and onClick compares
 * clicked views against them to open a full-screen image at index 0, 1 or 2. Expanding the
 * description opens the post detail instead.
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
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import res.StringRes;
import app.res.ViewIds;
import app.events.SharedComponentHolder;
import app.events.SponsoredDataPosition;
import app.feed5.PostService;
import app.image.ResourceLoadListener;
import app.feed.header.FeedHeaderView;

import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Action;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;

import com.bumptech.glide.request.target.Target;

import com.google.gson.JsonObject;

import java.util.List;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * custom post view to show up to three images in the post
 */

public class ImagePostCardView extends BasePostCardView {
    /**
     * Set in setPost3. It ends true only when the first attachment's URL lacks "NoImage" and the
     * attachment list is non-null and non-empty.
     */
    public boolean hasImages = false;
    /**
     * Screen height, read once in the constructor. Only the landscape three-image case uses it, as
     * a bound when sizing the first image request.
     */
    private final int displayHeight;
    public ExpandableTextView descriptionText;
    SCTextView actionButton;
    View rootView;
    public View footerView;
    RelativeLayout attachmentContainer;
    /**
     * Reassigned every time createAttachmentLayout inflates a layout, so it always points at the
     * most recently built views; onClick matches clicks against it by equals.
     */
    public ImageView firstImage;
    public ImageView secondImage;
    public ImageView thirdImage;
    /**
     * Assigned only in the three-image case, where it is sized like the small tiles and shows the
     * count of attachments beyond three.
     */
    SCTextView moreCountText;
    /**
     * Holds the layout last returned by createAttachmentLayout. A click on it opens the image at
     * index 0, like a click on firstImage.
     */
    RelativeLayout attachmentLayout;
    /**
     * Set by setPost3, even to null. While it is null, onClick logs an error and does nothing
     * beyond the base handler.
     */
    public Post currentPost;

    public ImagePostCardView(Context context, AttributeSet attrs) {
        // initViews must run before any lookup below, because it inflates the children and sets
        // rootView, which the description lookup uses.
        super(context, attrs);
        initViews();
        // Initialize Class fields.
        attachmentContainer = findViewById(ViewIds.attachmentContainer);
        tooltipLayout = findViewById(ViewIds.tooltipLayout);
        descriptionText = rootView.findViewById(ViewIds.descriptionText);
        descriptionText.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK);
        // Every expand or collapse event goes to onDescriptionExpandStateChanged, which opens the
        // post detail rather than toggling text here.
        descriptionText.setOnExpandStateChangeListener((textView, isExpanded) -> onDescriptionExpandStateChanged(textView, isExpanded));
        descriptionText.setTextColor(getAppTheme().getTextDarkColor());
        footerView = findViewById(ViewIds.footerView);
        postLayout = findViewById(ViewIds.postLayout);
        // The context is cast to FragmentActivity, so the card must be created inside one or the
        // cast throws ClassCastException. For example, with a 1080 px display where
        // convertDpToPixel(16) returns 48, reactionType is 1080 - 96 = 984.
        if (getFragmentUtils().getCurrentFragment((FragmentActivity) getContext()) instanceof FeedDetailFragment) {
            reactionType = DisplayUtils.getInstance().getDisplayWidth() - (DisplayUtils.getInstance().convertDpToPixel(16) * 2);
        } else {
            // Outside the detail fragment the side margin is 31 dp per side. If
            // convertDpToPixel(31) returns 93, the width is 1080 - 186 = 894.
            reactionType = DisplayUtils.getInstance().getDisplayWidth() - (DisplayUtils.getInstance().convertDpToPixel(31) * 2);
        }
        displayHeight = DisplayUtils.getInstance().getDisplayHeight();
        // Both the post layout and the attachment container route clicks to onClick. Neither
        // matches an image branch there, so the base class handles them.
        postLayout.setOnClickListener(this);
        attachmentContainer.setOnClickListener(this);
    }

    /**
     * Builds a new attachment layout for at most three attachments and returns the
     * attachmentLayout field. Width and height strings go through Integer.parseInt, so non-numeric
     * values throw NumberFormatException, which reaches the catch in setPost3 and is logged.
     */
    private RelativeLayout createAttachmentLayout(LayoutInflater inflater, List<Attachment> attachments) {
        //add the attachments url to the layout
        int count;
        // Caps the shown images at three. For example, 5 attachments use the three-image layout
        // and show 2 more in moreCountText.
        if (attachments.size() > 3) {
            count = 3;
        } else {
            count = attachments.size();
        }
        // One corner radius, read from resources, is applied to every image request in all cases.
        int cornerRadius = (int) getResources().getDimension(DimenRes.postImageCornerRadius);
        FileUtils fileUtils = FileUtils.getInstance();
        switch (count) {
            case 1:
                // A fresh layout is inflated on every call, so no view state such as the
                // more-count text carries over from an earlier bind.
                attachmentLayout = (RelativeLayout) inflater.inflate(LayoutIds.postSingleImage, null);
                firstImage = attachmentLayout.findViewById(ViewIds.singleImage);
                int widthOriginal1 = Integer.parseInt(attachments.get(0).getWidth());
                int heightOriginal1 = Integer.parseInt(attachments.get(0).getHeight());
                firstImage.setOnClickListener(this);
                attachmentLayout.setOnClickListener(this);
                // The single image spans the full content width.
                int width1 = reactionType;
                // The ratio is taken in float so the height keeps the source aspect ratio. For
                // example, reactionType 984 and a 1200x900 source give round(0.82 * 900) = 738. A
                // source width of 0 keeps the image's current height.
                int height1 = widthOriginal1 > 0 ? Math.round(((float) width1 / (float) widthOriginal1) * (float) heightOriginal1) : firstImage.getLayoutParams().height;
                firstImage.getLayoutParams().width = width1;
                firstImage.getLayoutParams().height = height1;
                firstImage.requestLayout();
                // The placeholder shows with CENTER_INSIDE until the load finishes. Each listener
                // then clears the placeholder with setImageResource(0) and switches to
                // CENTER_CROP.
                firstImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // The GIF check picks the animated loader by URL. In this case a null URL skips
                // the check and goes to the bitmap loader.
                if (attachments.get(0).getImageLoadingUrl() != null && fileUtils.isGIFUrl(attachments.get(0).getImageLoadingUrl())) {
                    // Single-image requests pass only the placeholder drawable, while the two- and
                    // three-image requests also pass a loading background.
                    GlideUtils.loadGifImageRoundedCorner(attachments.get(0).getImageLoadingUrl(), width1, height1, cornerRadius, DrawableRes.imagePlaceholder, new ResourceLoadListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            //hide the icon image now
                            firstImage.setImageResource(0);
                            firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // Returning false follows Glide's listener convention of letting the
                            // target still receive the resource.
                            return false;
                        }
                    }, firstImage);
                } else {
                    GlideUtils.loadImageRoundedCorner(attachments.get(0).getImageLoadingUrl(), width1, height1, cornerRadius, DrawableRes.imagePlaceholder, new ResourceLoadListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Bitmap listeners call the parent onResourceReady first; the GIF
                            // listeners do not.
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            //hide the icon image now
                            firstImage.setImageResource(0);
                            firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, firstImage);
                }
                break;
            case 2:
                attachmentLayout = (RelativeLayout) inflater.inflate(LayoutIds.postTwoImages, null);
                firstImage = attachmentLayout.findViewById(ViewIds.firstImage);
                secondImage = attachmentLayout.findViewById(ViewIds.secondImage);
                firstImage.setOnClickListener(this);
                secondImage.setOnClickListener(this);
                // Two equal squares, each half the content width less 2 px. With reactionType 984
                // each is (984 / 2) - 2 = 490.
                int widthHeight = (reactionType / 2) - 2;
                firstImage.getLayoutParams().width = widthHeight;
                firstImage.getLayoutParams().height = widthHeight;
                firstImage.requestLayout();
                secondImage.getLayoutParams().width = widthHeight;
                secondImage.getLayoutParams().height = widthHeight;
                secondImage.requestLayout();
                firstImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                secondImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Each of the two attachments picks the GIF or bitmap loader on its own, from its
                // own URL. Both are requested at the square size.
                if (fileUtils.isGIFUrl(attachments.get(0).getImageLoadingUrl())) {
                    GlideUtils.loadGifImageRoundedCorner(attachments.get(0).getImageLoadingUrl(), widthHeight, widthHeight, cornerRadius, DrawableRes.imageLoadingBackground, DrawableRes.imagePlaceholder, new ResourceLoadListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            //hide the icon image now
                            firstImage.setImageResource(0);
                            firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, firstImage);
                } else {
                    GlideUtils.loadImageRoundedCorner(attachments.get(0).getImageLoadingUrl(), widthHeight, widthHeight, cornerRadius, DrawableRes.imageLoadingBackground, DrawableRes.imagePlaceholder, new ResourceLoadListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            //hide the icon image now
                            firstImage.setImageResource(0);
                            firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, firstImage);
                }
                // The second image uses the same loading pattern but clears and re-scales
                // secondImage when ready.
                if (FileUtils.getInstance().isGIFUrl(attachments.get(1).getImageLoadingUrl())) {
                    GlideUtils.loadGifImageRoundedCorner(attachments.get(1).getImageLoadingUrl(), widthHeight, widthHeight, cornerRadius, DrawableRes.imageLoadingBackground, DrawableRes.imagePlaceholder, new ResourceLoadListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            //hide the icon image now
                            secondImage.setImageResource(0);
                            secondImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, secondImage);

                } else {
                    GlideUtils.loadImageRoundedCorner(attachments.get(1).getImageLoadingUrl(), widthHeight, widthHeight, cornerRadius, DrawableRes.imageLoadingBackground, DrawableRes.imagePlaceholder, new ResourceLoadListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            //hide the icon image now
                            secondImage.setImageResource(0);
                            secondImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, secondImage);
                }
                break;
            case 3:
                //check for aspect ratio
                //take aspect ratio of first image
                int widthOriginal = Integer.parseInt(attachments.get(0).getWidth());
                int heightOriginal = Integer.parseInt(attachments.get(0).getHeight());
                int width, height = 0;

                // Landscape: the first image spans the full width with a height that keeps its
                // aspect ratio. With reactionType 984 and a 1600x900 source, 984 * 900 / 1600 =
                // 553.5, which rounds to 554.
                if (widthOriginal > heightOriginal) {
                    //horizontal image
                    attachmentLayout = (RelativeLayout) inflater.inflate(LayoutIds.postThreeImagesLandscape, null);
                    firstImage = attachmentLayout.findViewById(ViewIds.firstImage);
                    width = this.reactionType;
                    height = Math.round((float) width * heightOriginal / widthOriginal);
                    firstImage.getLayoutParams().width = width;
                    firstImage.getLayoutParams().height = height;
                    firstImage.requestLayout();
                    // The width variable is reused for the two small tiles, each (984 / 2) - 2 =
                    // 490 with the same reactionType.
                    width = (reactionType / 2) - 2;
                    secondImage = attachmentLayout.findViewById(ViewIds.secondImage);
                    secondImage.getLayoutParams().height = width;
                    secondImage.getLayoutParams().width = width;
                    secondImage.requestLayout();

                    thirdImage = attachmentLayout.findViewById(ViewIds.thirdImage);
                    thirdImage.getLayoutParams().height = width;
                    thirdImage.getLayoutParams().width = width;
                    thirdImage.requestLayout();

                    // The more-count text gets the same tile size as the third image.
                    moreCountText = attachmentLayout.findViewById(ViewIds.moreCountText);
                    moreCountText.getLayoutParams().height = width;
                    moreCountText.getLayoutParams().width = width;
                    moreCountText.requestLayout();
                } else {
                    // Portrait: the first image is a square at 66% of the width and the tiles are
                    // 32.5%. With reactionType 984 these are (int) 649.44 = 649 and (int) 319.8 =
                    // 319.
                    attachmentLayout = (RelativeLayout) inflater.inflate(LayoutIds.postThreeImagesPortrait, null);
                    firstImage = attachmentLayout.findViewById(ViewIds.firstImage);
                    width = (int) (reactionType * 0.66);
                    height = (int) (reactionType * 0.66);
                    firstImage.getLayoutParams().height = height;
                    firstImage.getLayoutParams().width = width;
                    firstImage.requestLayout();

                    secondImage = attachmentLayout.findViewById(ViewIds.secondImage);
                    secondImage.getLayoutParams().height = (int) (reactionType * 0.325);
                    secondImage.getLayoutParams().width = (int) (reactionType * 0.325);
                    secondImage.requestLayout();

                    thirdImage = attachmentLayout.findViewById(ViewIds.thirdImage);
                    thirdImage.getLayoutParams().height = (int) (reactionType * 0.325);
                    thirdImage.getLayoutParams().width = (int) (reactionType * 0.325);
                    thirdImage.requestLayout();

                    moreCountText = attachmentLayout.findViewById(ViewIds.moreCountText);
                    moreCountText.getLayoutParams().height = (int) (reactionType * 0.325);
                    moreCountText.getLayoutParams().width = (int) (reactionType * 0.325);
                    moreCountText.requestLayout();
                }

                // All three start with CENTER_INSIDE while placeholders show; their load listeners
                // switch each to CENTER_CROP.
                firstImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                secondImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                thirdImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                firstImage.setOnClickListener(this);
                secondImage.setOnClickListener(this);
                thirdImage.setOnClickListener(this);
                // Appends the count of remaining attachments to the text the inflated view already
                // holds. The layout is freshly inflated each time, so rebinding does not stack
                // counts.
                if (attachments.size() > 3) {
                    String moreText = moreCountText.getText() + String.valueOf(attachments.size() - 3);
                    moreCountText.setText(moreText);
                    ColoriseUtil.coloriseText(moreCountText, getAppTheme().getTextLightColor());
                    moreCountText.setVisibility(View.VISIBLE);
                }
                // Request sizes here differ from the layout sizes set above. In the landscape case
                // the first image's request size comes from getWidthHeightForSingleImage, whose
                // result gives width at index 0 and height at index 1, bounded by reactionType and
                // displayHeight.
                if (widthOriginal > heightOriginal) {
                    int[] widthHeightForSingleImage = DisplayUtils.getInstance().getWidthHeightForSingleImage(
                            Integer.parseInt(attachments.get(0).getWidth()), Integer.parseInt(attachments.get(0).getHeight()),
                            reactionType, displayHeight);
                    attachments.get(0).getImageLoadingUrl();
                    if (FileUtils.getInstance().isGIFUrl(attachments.get(0).getImageLoadingUrl())) {
                        GlideUtils.loadGifImageRoundedCorner(attachments.get(0).getImageLoadingUrl(), widthHeightForSingleImage[0], widthHeightForSingleImage[1], cornerRadius, DrawableRes.imageLoadingBackground, DrawableRes.imagePlaceholder, new ResourceLoadListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                //hide the icon image now
                                firstImage.setImageResource(0);
                                firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, firstImage);
                    } else {
                        GlideUtils.loadImageRoundedCorner(attachments.get(0).getImageLoadingUrl(), widthHeightForSingleImage[0], widthHeightForSingleImage[1], cornerRadius, DrawableRes.imageLoadingBackground, DrawableRes.imagePlaceholder, new ResourceLoadListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                //hide the icon image now
                                firstImage.setImageResource(0);
                                firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, firstImage);
                    }
                    // width now becomes the square request size for the second and third images,
                    // capped by the first image's source width. For example, with a 1600 px source
                    // and reactionType 984 it is min(1600, 492) = 492.
                    width = Math.min(widthOriginal, reactionType / 2);
                } else {
                    // Portrait: the first image is requested as a square of min(source width, 66%
                    // of the content width). With a 600 px source and reactionType 984 that is
                    // min(600, 649) = 600.
                    width = Math.min(widthOriginal, (int) (reactionType * 0.66));
                    if (attachments.get(0).getImageLoadingUrl() != null && fileUtils.isGIFUrl(attachments.get(0).getImageLoadingUrl())) {
                        GlideUtils.loadGifImageRoundedCorner(attachments.get(0).getImageLoadingUrl(), width, width, cornerRadius, DrawableRes.imageLoadingBackground, DrawableRes.imagePlaceholder, new ResourceLoadListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                //hide the icon image now
                                firstImage.setImageResource(0);
                                firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, firstImage);
                    } else {
                        GlideUtils.loadImageRoundedCorner(attachments.get(0).getImageLoadingUrl(), width, width, cornerRadius, DrawableRes.imageLoadingBackground, DrawableRes.imagePlaceholder, new ResourceLoadListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                //hide the icon image now
                                firstImage.setImageResource(0);
                                firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, firstImage);
                    }
                    // Tile request size is min(first image's source width, 32.5% of the content
                    // width), for example min(600, 319) = 319.
                    width = Math.min(widthOriginal, (int) (reactionType * 0.325));
                }
                // The second and third images are both requested at the square width chosen in the
                // branch above, each picking the GIF or bitmap loader from its own URL.
                if (attachments.get(1).getImageLoadingUrl() != null && fileUtils.isGIFUrl(attachments.get(1).getImageLoadingUrl())) {
                    GlideUtils.loadGifImageRoundedCorner(attachments.get(1).getImageLoadingUrl(), width, width, cornerRadius, DrawableRes.imageLoadingBackground, DrawableRes.imagePlaceholder, new ResourceLoadListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            //hide the icon image now
                            secondImage.setImageResource(0);
                            secondImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, secondImage);
                } else {
                    GlideUtils.loadImageRoundedCorner(attachments.get(1).getImageLoadingUrl(), width, width, cornerRadius, DrawableRes.imageLoadingBackground, DrawableRes.imagePlaceholder, new ResourceLoadListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            //hide the icon image now
                            secondImage.setImageResource(0);
                            secondImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, secondImage);
                }
                if (attachments.get(2).getImageLoadingUrl() != null && fileUtils.isGIFUrl(attachments.get(2).getImageLoadingUrl())) {
                    GlideUtils.loadGifImageRoundedCorner(attachments.get(2).getImageLoadingUrl(), width, width, cornerRadius, DrawableRes.imageLoadingBackground, DrawableRes.imagePlaceholder, new ResourceLoadListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            //hide the icon image now
                            thirdImage.setImageResource(0);
                            thirdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, thirdImage);
                } else {
                    GlideUtils.loadImageRoundedCorner(attachments.get(2).getImageLoadingUrl(), width, width, cornerRadius, DrawableRes.imageLoadingBackground, DrawableRes.imagePlaceholder, new ResourceLoadListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            //hide the icon image now
                            thirdImage.setImageResource(0);
                            thirdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, thirdImage);
                }
                break;
            // Count 0 only comes from an empty list, which setPost3 never passes in. Here the
            // method returns the field unchanged.
            default:
                break;
        }
        // Returns the field itself, so the view setPost3 adds is the same one onClick compares
        // against.
        return attachmentLayout;
    }

    /**
     * Inflating with this as parent attaches the card layout to this view and returns this view,
     * so rootView is the card itself. The base initViews and FeedHeaderView then bind their views
     * from it.
     */
    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(LayoutIds.postCardImages, this);
        // Full parent width, with height wrapping the content.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        initViews(rootView, getContext());
        menuHelper = new FeedHeaderView(getContext());
        menuHelper.bindViews(rootView);
    }

    /**
     * Binds a post into the card. The three calls before the try are not covered by its catch.
     * Everything after them runs inside it, so any failure there is logged and leaves the card
     * partly bound.
     */
    public void setPost3(final Post post, boolean displayReactionView) {
        setPostInfo(post);
        bindPost(post, displayReactionView);
        menuHelper.setPost(post);
        FrameLayout.LayoutParams params;
        int margin;
        try {
            // Assigned before the null check, so a null post also clears currentPost and disables
            // onClick's image handling.
            currentPost = post;
            menuHelper.updateProfileImageVisibility();
            menuHelper.bind();
            List<Attachment> attachments = null;
            if (post != null) {
                currentPost = post;
                Attachment attachment;
                if (post.getAttachments() != null && post.getAttachments().size() > 0) {
                    attachment = post.getAttachments().get(0);
                } else {
                    attachment = null;
                }
                // First decision on images: only the first attachment's URL is checked for the
                // "NoImage" marker.
                hasImages = attachment != null && !attachment.getAttachmentUrl().contains("NoImage");
            }

            if (post != null) {
                if (post.getAttachments() != null && post.getAttachments().size() > 0) { // Check if the post has images or not
                    attachments = post.getAttachments();
                } else {
                    SCLogsManager.getInstance().warnCaller("PostObject attachment is null: ");
                }

                // From here on hasImages also requires the attachment list to be non-null and
                // non-empty.
                hasImages = hasImages && attachments != null && !attachments.isEmpty();
                // Non-sponsored posts with a user and sponsored posts get the same footer margins
                // and background. Posts matching neither branch keep whatever an earlier bind set
                // on these views.
                if (post.getUser() != null && post.getType() != null && !post.getType().equalsIgnoreCase("SPONSORED")) {
                    params = (FrameLayout.LayoutParams) footerView.getLayoutParams();
                    margin = (int) getResources().getDimension(DimenRes.postCardFooterMargin);
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    footerView.setLayoutParams(params);
                    postLayout.setBackgroundResource(DrawableRes.postCardBackground);
                } else if (post.getType() != null && post.getType().equalsIgnoreCase("SPONSORED")) {
                    params = (FrameLayout.LayoutParams) footerView.getLayoutParams();
                    margin = (int) getResources().getDimension(DimenRes.postCardFooterMargin);
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    footerView.setLayoutParams(params);
                    postLayout.setBackgroundResource(DrawableRes.postCardBackground);
                }
                // Fills the description before the blank-text checks below read it.
                bindPostText(descriptionText); // Set header and description

                if (hasImages) {
                    // A sponsored post whose sponsored data names an app hides the image container
                    // even when it has images.
                    if (!ObjectHelper.isEmpty(post.getSponsoredData()) && // If post having image is SPONSORED, where app to download need to be shown!
                            !ObjectHelper.isEmpty(post.getSponsoredData().getAppName())) {
                        attachmentContainer.setVisibility(View.GONE);
                    } else {
                        attachmentContainer.setVisibility(View.VISIBLE);
                        // A description that is only whitespace is hidden when images are shown.
                        if (descriptionText.getText().toString().trim().isEmpty()) {
                            descriptionText.setVisibility(View.GONE);
                        } else {
                            descriptionText.setVisibility(View.VISIBLE);
                        }

                        LayoutInflater inflater = (LayoutInflater) getContext()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        if (attachments != null && !attachments.isEmpty()) {
                            RelativeLayout attachmentLayout = createAttachmentLayout(inflater, attachments);
                            // Clearing first makes a rebind replace the earlier attachment layout
                            // rather than add a second one.
                            attachmentContainer.removeAllViews();
                            attachmentContainer.addView(attachmentLayout);
                            attachmentContainer.setEnabled(true);
                        }
                    }
                } else {
                    // Without images the container is hidden and the like button enabled. A blank
                    // description keeps its earlier visibility here.
                    attachmentContainer.setVisibility(View.GONE);
                    likeButton.setEnabled(true);
                    if (!descriptionText.getText().toString().trim().isEmpty()) {
                        descriptionText.setVisibility(View.VISIBLE);
                    }
                }
                // On every bind, with or without images, translationLayout is pinned below the
                // attachment container and commentView below translationLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) translationLayout
                        .getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, ViewIds.attachmentContainer);
                translationLayout.requestLayout();

                // The comment view is pinned below the translation layout. This is the same
                // placement on every bind, so recycled cards stay consistent.
                layoutParams = (RelativeLayout.LayoutParams) commentView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, ViewIds.translationLayout);
                commentView.requestLayout();
                commentView.setLayoutParams(layoutParams);
                // Last visibility pass: a non-blank description is shown in every branch,
                // including the sponsored one that hid the images.
                if (!descriptionText.getText().toString().trim().isEmpty()) {
                    descriptionText.setVisibility(View.VISIBLE);
                }

                // Upload state is refreshed last, after all the layout changes above.
                updateUploadState(post);
            } else {
                SCLogsManager.getInstance().errorCaller("PostObject is null: ");
            }
        } catch (Exception e) {
            // Any exception from the bind steps inside the try is logged instead of thrown to the
            // caller.
            SCLogsManager.getInstance().errorThrowable(e);
        }
    }

    /**
     * Lifts the collapsed line limit to 999 so the whole description shows. It does nothing if the
     * view is missing.
     */
    public void showFullDescription() {
        if (descriptionText != null) {
            descriptionText.setMaxCollapsedLines(999);
        }
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first for every click, then the image checks pick the full-screen
        // start index from which view was clicked.
        super.onClick(view);
        if (currentPost != null) {
            if (view.equals(firstImage) || view.equals(attachmentLayout)) {
                //show image one position
                loadFullScreenImageActivity(view, 0);
            } else if (view.equals(secondImage)) {
                //show second position one
                loadFullScreenImageActivity(view, 1);
            } else if (view.equals(thirdImage)) {
                //show third position image
                loadFullScreenImageActivity(view, 2);
            } else if (view.equals(actionButton)) {
                SCLogsManager.getInstance().infoCaller("On Action Button clicked");
                if (NetworkUtils.getInstance().isNetworkConnected()) {
                    try {
                        // A null sponsored data object, an empty action list or a null action type
                        // throws here. The catch below logs it as a warning.
                        SponsoredData mSponsoredData = currentPost.getSponsoredData();
                        // Get action items from sponsored data
                        Action mAction = mSponsoredData.getActions().get(0);
                        // The context JSON is built for action index 0 and the current post's id.
                        JsonObject mContextValueJson = getFeedUtils().createContextValueJson(mSponsoredData, 0, currentPost.getId());
                        // SUBMIT actions mark a read receipt once; any other action type is handed
                        // off as an event.
                        if (mAction.getActionType().equalsIgnoreCase("SUBMIT")) {
                            // Skips the whole read-receipt step when the sponsored data already
                            // has one marked.
                            if (!getFeedUtils().isReadReceiptMarked(currentPost.getSponsoredData())) {
                                if (getFeedUtils().isDigitalReadReceiptEnabled(currentPost)) {
                                    SCLogsManager.getInstance().debugCaller("Rearranging the Digital " +
                                            "Read Receipt Post");
                                    // When digital read receipts are enabled, the post is unpinned
                                    // and re-inserted into each post list manager that exists,
                                    // after the app name badge is applied.
                                    currentPost.setPinned(false);
                                    applyAppNameBadge();
                                    if (getGroupPostListStateManager() != null)
                                        getGroupPostListStateManager().insertPost(currentPost);
                                    if (getPostListStateManager() != null)
                                        getPostListStateManager().insertPost(currentPost);
                                }
                                // setState is split on the literal ".com" and the piece after the
                                // first occurrence is sent. A setState without ".com" throws
                                // ArrayIndexOutOfBoundsException, which the catch logs.
                                PostService.getInstance().markReadReceipt(mAction.getSetState().split("\\.com")[1], mContextValueJson, currentPost.getId());
                            }
                        } else {
                            // Non-SUBMIT actions post a SponsoredDataPosition for index 0 to the
                            // shared component.
                            SharedComponentHolder.getComponent().post(new SponsoredDataPosition(mSponsoredData, 0));
                        }
                    } catch (Exception e) {
                        SCLogsManager.getInstance().warnThrowable(e);
                    }
                } else {
                    // Offline: logs a warning and shows a long toast with the no-connection string
                    // when a context exists.
                    SCLogsManager.getInstance().warnCaller("Can not navigate to WebApps. No internet connection");
                    if (getContext() != null) {
                        Toast.makeText(getContext(), getContext().getResources().getString(StringRes.noInternetConnection), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            SCLogsManager.getInstance().errorCaller("PostObject is null: ");
        }
    }

    /**
     * Ignores both arguments: any expand state change opens the detail for currentPost at position
     * 0.
     */
    private void onDescriptionExpandStateChanged(TextView textView, boolean isExpanded) {
        openFeedDetail(currentPost, 0);
    }
}
