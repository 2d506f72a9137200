/*
 * Inflates a small avatar layout without attaching it to this LinearLayout and exposes it through
 * getInflatedView, so callers place rootView in a hierarchy themselves. setData shows only the
 * first reaction of a post. It loads that user's profile image when a URL exists; otherwise it
 * shows the user's initial over an avatar tinted with the secondary color. Corner rounding is
 * applied whenever the post has at least one reaction.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.models.LikesData;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import app.extensions.StringUtilsKt;
import app.res.DimenRes;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

public class LikeAvatarView extends LinearLayout {
    /**
     * Container widget reference
     */
    FrameLayout container;

    SCTextView titleText;

    SCTextView nameText;
    ShapeableImageView avatarImage;
    View rootView;

    public LikeAvatarView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflate the view
     *
     * @param context
     */
    private void initViews(final Context context) {
        // With a null root the inflated view stays detached from this LinearLayout, and the layout
        // parameters of the layout's root element are not applied.
        rootView = LayoutInflater.from(context).inflate(LayoutIds.likeAvatarLayout, null);
        container = rootView.findViewById(ViewIds.likeContainerId);
        //avatar widget
        avatarImage = rootView.findViewById(ViewIds.likeAvatarImageId);
        titleText = rootView.findViewById(ViewIds.titleTextId);
        ColoriseUtil.coloriseText(titleText, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
        nameText = rootView.findViewById(ViewIds.secondaryTextId);
        // The initial is hidden until setData finds no profile image.
        nameText.setVisibility(GONE);
    }

    /**
     * Bind liked profile image
     *
     * @param likesData
     * @param profileImage
     */
    private void bindProfileImage(LikesData likesData, final ImageView profileImage) {
        if (likesData != null && likesData.getSpotUser() != null) {
            // Removing the color filter undoes the tint a previous fallback bind may have left on
            // this avatar.
            profileImage.clearColorFilter();
            GlideUtils.loadImage(likesData.getSpotUser().getProfileImage(), profileImage);
            nameText.setVisibility(GONE);
        }
    }

    /**
     * Bind the avatar of the first user who reacted to the feed
     *
     * @param post
     */
    public void setData(Post post) {
        // A null post or a null or empty reaction list returns before any view changes, so the
        // earlier state and corners stay as they were.
        if (post == null || post.getReactionsList() == null || post.getReactionsList().isEmpty()) {
            return;
        }
        // Only the first reaction is shown.
        LikesData likesData = post.getReactionsList().get(0);
        // TextUtils.isEmpty treats both a null and an empty URL as missing, sending either case to
        // the initial fallback.
        if (likesData != null && likesData.getSpotUser() != null && !TextUtils.isEmpty(likesData.getSpotUser().getProfileImage())) {
            bindProfileImage(likesData, avatarImage);
        } else {
            nameText.setVisibility(VISIBLE);
            // When the first reaction or its user is null, the initial text is not set but is
            // still shown and tinted, along with the tinted avatar.
            if (likesData != null && likesData.getSpotUser() != null) {
                nameText.setText(StringUtilsKt.getInitial(likesData.getSpotUser().getName()));
            }
            avatarImage.setVisibility(VISIBLE);
            ColoriseUtil.coloriseText(nameText, ThemeColors.getInstance(getContext()).getPrimaryDarkColor());
            avatarImage.setColorFilter(ThemeColors.getInstance(getContext()).getSecondaryColor());
        }
        DisplayUtils.getInstance().addRoundedCorner(avatarImage, DimenRes.likeAvatarCornerRadius);
    }

    public View getInflatedView() {
        return rootView;
    }

    /**
     * Replacing rootView changes what getInflatedView returns, while the child views found at
     * inflation still belong to the first inflated layout.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
