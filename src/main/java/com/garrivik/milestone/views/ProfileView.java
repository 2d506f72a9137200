package com.garrivik.milestone.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import app.extensions.RecyclerViewExtKt;
import app.extensions.StringUtilsKt;
import app.image.ResourceLoadListener;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeColors;
import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Custom view used to handle all profile images.
 */
public final class ProfileView extends FrameLayout {

    /**
     * Initial character view to display user's initial
     */
    @NotNull
    private SCTextView initialText;
    /**
     * View to display user api image
     */
    @NotNull
    private ShapeableImageView imageView;

    /**
     * Profile details used to customise the view based on the type
     */
    private ViewStyleConfig details;

    /**
     * @see #ProfileView(Context, AttributeSet, int, int)
     */
    public ProfileView(
            @NotNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Constructs a new view with initializing related components.
     */
    public ProfileView(
            @NotNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes
    ) {
        // The four-argument FrameLayout constructor requires API 21.
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflating into this view adds the layout as children, so the findViewById calls below
        // find them.
        LayoutInflater.from(context).inflate(LayoutIds.profile_view, this);
        View initialText = findViewById(ViewIds.tv_initial);
        Intrinsics.checkNotNullExpressionValue(initialText, "findViewById(R.id.tv_initial)");
        this.initialText = (SCTextView) initialText;
        View imageView = findViewById(ViewIds.iv_image);
        Intrinsics.checkNotNullExpressionValue(imageView, "findViewById(R.id.iv_image)");
        this.imageView = (ShapeableImageView) imageView;
    }

    /**
     * Setter method to assign the details object and is used to customise the
     * view based on properties
     *
     * @param details type to customize the view.
     */
    public final void setDetails(@NotNull ViewStyleConfig details) {
        // setDetails must run before any image update. details stays null until then, and
        // updateImage and its helpers read it. Steps run in order: click listener, image, then
        // rounded corners using the icon size.
        Intrinsics.checkNotNullParameter(details, "details");
        this.details = details;
        setOnClickListener(details.getClickListener());
        updateImage();
        DisplayUtils.Companion.getInstance().addRoundedCorner(imageView, details.getIconSize());
    }

    /**
     * @see #ProfileView(Context, AttributeSet, int, int)
     */
    public ProfileView(@NotNull Context context) {
        this(context, null);
    }

    /**
     * @see #ProfileView(Context, AttributeSet, int, int)
     */
    public ProfileView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Updates the image view with the provided image using {@link GlideUtils},
     * falling back to a placeholder or the initial letter when there is none.
     */
    private void updateImage() {
        String imagePath;
        ShapeableImageView shapeableImageView;
        // The image path is read from getTitle. Null is treated as empty, which selects the
        // placeholder or initial letter.
        imagePath = details.getTitle();
        if (imagePath == null) imagePath = "";
        shapeableImageView = imageView;

        if (ObjectHelper.isEmpty(imagePath)) {
            // A non-zero getGravity is used as the placeholder drawable id. Zero falls back to the
            // initial letter.
            if (details.getGravity() != 0) {
                showPlaceholder(details.getGravity());
            } else {
                showInitialLetter();
            }
            return;
        }
        GlideUtils.loadImage(imagePath, new ResourceLoadListener<Bitmap>() {
            @Override
            public boolean onResourceReady(@Nullable Bitmap resource, @Nullable Object model,
                                           @Nullable Target<Bitmap> target,
                                           @Nullable DataSource dataSource, boolean isFirstResource) {
                // On success, the tint, background and letter left by an earlier initial or
                // placeholder state are cleared.
                RecyclerViewExtKt.setVisible(imageView);
                imageView.clearColorFilter();
                imageView.setBackground(null);
                RecyclerViewExtKt.setGone(initialText);
                return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model,
                                        @Nullable Target<Bitmap> target,
                                        boolean isFirstResource) {
                // A failed load falls back to the initial letter.
                showInitialLetter();
                return super.onLoadFailed(e, model, target, isFirstResource);
            }
        }, shapeableImageView);
    }

    /**
     * Display the initial character for the provided text.
     */
    private void showInitialLetter() {

        // Any non-empty text shows its own first letter. Example: "bob"
        // capitalizes to "Bob" and shows "B", while empty text shows "A".
        String capitalize = StringUtilsKt.capitalize(details.getText());
        if (capitalize.length() > 0) {
            initialText.setText(String.valueOf(capitalize.charAt(0)));
        } else {
            initialText.setText("A");
        }

        imageView.setBackgroundResource(DrawableRes.bg_profile);
        // The background tint uses getMaxLines and the letter colour uses getMinLines, both passed
        // to getThemeColor as they stand.
        imageView.setColorFilter(ThemeColors.getInstance(imageView.getContext()).getThemeColor(details.getMaxLines(), details.isEnabled()));
        ColoriseUtil.coloriseText(initialText, ThemeColors.getInstance(initialText.getContext()).getThemeColor(details.getMinLines(), details.isEnabled()));

        RecyclerViewExtKt.setVisible(initialText);
    }

    /**
     * Display the default placeholder images.
     */
    private void showPlaceholder(int placeholderResId) {
        // The letter is hidden so only the placeholder drawable shows.
        RecyclerViewExtKt.setGone(initialText);
        imageView.setImageResource(placeholderResId);
        // The tint uses getStartMargin and the background uses getEndMargin.
        imageView.setColorFilter(ThemeColors.getInstance(getContext()).getThemeColor(details.getStartMargin(), details.isEnabled()));
        imageView.setBackgroundResource(DrawableRes.bg_profile);
        ColoriseUtil.coloriseBackgroundView(imageView, ThemeColors.getInstance(getContext()).getThemeColor(details.getEndMargin(), details.isEnabled()));

        // The shape also takes getThemeColor(16) and the value 1, both passed as they stand.
        ColoriseUtil.coloriseShapeDrawable(imageView, ThemeColors.getInstance(getContext()).getThemeColor(details.getEndMargin(), details.isEnabled()), ThemeColors.getInstance(getContext()).getThemeColor(16, details.isEnabled()), 1);
    }

}
