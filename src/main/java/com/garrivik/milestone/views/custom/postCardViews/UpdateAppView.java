/*
 * Builds a full-width post card from an inflated layout whose image, when tapped, posts a
 * StartAppUpdate event to the shared component after the base card handles the click. The
 * constructor inflates the layout into the card, keeps the root and image references, and
 * registers the card as the image's click listener. applyTheme tints that image with the current
 * theme's primary color.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.views.custom.SCImageView;

import app.events.SharedComponentHolder;
import app.events.StartAppUpdate;
import app.res.LayoutIds;
import app.res.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Post card view with an image that starts the app update when clicked.
 */
public final class UpdateAppView extends BasePostCardView {
    
    @NotNull 
    private Context mContext;
    /**
     * Only stored and returned through its accessors here; it stays zero until setPostId is
     * called.
     */
    private long postId;
    @NotNull 
    private View rootview;
    
    /**
     * To update the app.
     */
    @NotNull
    private SCImageView updateAppImage;

    public UpdateAppView(@NotNull Context mContext, @Nullable AttributeSet attrs) {
        super(mContext, attrs);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.mContext = mContext;
        // With this card as the parent, the inflated layout is attached to the card, and the
        // returned view is the card itself.
        View inflate = LayoutInflater.from(mContext).inflate(LayoutIds.update_app_layout, this);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(mContext).inflate(R….update_app_layout, this)");
        this.rootview = inflate;
        // The card spans the full width and its height wraps the inflated layout.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // This lookup must run after inflation; earlier it finds nothing and the not-null check
        // throws. The cast fails if the view is not an SCImageView.
        View findViewById = findViewById(ViewIds.update_app);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.update_app)");
        this.updateAppImage = (SCImageView) findViewById;
        // Clicks on the image are handled by this card's onClick below.
        this.updateAppImage.setOnClickListener(this);
    }

    /**
     * The constructor does not run this, so the image stays untinted until it is called; calling
     * it again applies a changed primary color.
     */
    public final void applyTheme() {
        ColoriseUtil.coloriseImageView(this.updateAppImage, getAppTheme().getPrimaryColor());
    }
    
    @Override
    public void onClick(@NotNull View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // The base click handling runs first and the update event is posted after it, on every
        // click of the image.
        super.onClick(v);
        this.postUpdateEvent();
    }
    
    private final void postUpdateEvent() {
        SharedComponentHolder.getComponent().post(new StartAppUpdate(1));
    }
    
    @NotNull
    public final Context getMContext() {
        return this.mContext;
    }

    public final long getPostId() {
        return this.postId;
    }

    @NotNull
    public final View getRootview() {
        return this.rootview;
    }

    public final void setMContext(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }

    public final void setPostId(long postId) {
        this.postId = postId;
    }

    /**
     * Only the stored reference changes; the inflated children and the image's listener stay as
     * they were.
     */
    public final void setRootview(@NotNull View rootview) {
        Intrinsics.checkNotNullParameter(rootview, "<set-?>");
        this.rootview = rootview;
    }
}
