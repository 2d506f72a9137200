/*
 * Shows who reacted to a post as two avatar slots and a header text. setData reads at most the
 * first two reactions; each slot shows the reactor's profile image when one exists, or otherwise a
 * tinted placeholder with the name's initial. The view tree is inflated separately and reached
 * through getContentView, which setRootView fills.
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

public class LikesPreviewView extends LinearLayout {
    /**
     * Inflated likes layout, stored through setRootView in initViews and returned by
     * getContentView.
     */
    View contentView;
    FrameLayout firstAvatarContainer;
    ShapeableImageView firstAvatar;
    SCTextView firstName;
    FrameLayout secondAvatarContainer;
    ShapeableImageView secondAvatar;
    SCTextView secondName;
    SCTextView headerText;
    public LikesPreviewView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Both slots come from the same avatar layout used twice, so each one's inner views are found
     * under its own parent, first_liker or second_liker. Initials start hidden and are shown only
     * for slots without an image.
     */
    private void initViews(Context context) {
        setRootView(LayoutInflater.from(context).inflate(LayoutIds.likes_preview, null));
        View likesPreviewView1 = getContentView().findViewById(ViewIds.first_liker);
        firstAvatarContainer = likesPreviewView1.findViewById(ViewIds.avatar_container);
        firstAvatar = likesPreviewView1.findViewById(ViewIds.avatar_image);
        firstName = likesPreviewView1.findViewById(ViewIds.avatar_initial);
        firstName.setVisibility(GONE);
        final View likesPreviewView2 = getContentView().findViewById(ViewIds.second_liker);
        secondAvatarContainer = likesPreviewView2.findViewById(ViewIds.avatar_container);
        secondAvatar = likesPreviewView2.findViewById(ViewIds.avatar_image);
        secondName = likesPreviewView2.findViewById(ViewIds.avatar_initial);
        secondName.setVisibility(GONE);
        headerText = getContentView().findViewById(ViewIds.likes_text);
        ColoriseUtil.coloriseText(headerText, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Stores the view in contentView only; no child is added to this layout here.
     */
    public void setRootView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Clears a tint left by the placeholder path before loading, so a reused slot does not show
     * the photo tinted. Does nothing when the reaction or its user is null.
     */
    private void loadAvatar(LikesData reaction, ImageView imageView) {
        if (reaction != null && reaction.getSpotUser() != null) {
            imageView.clearColorFilter();
            GlideUtils.loadImage(reaction.getSpotUser().getProfileImage(), imageView);
        }
    }

    public void setData(Post post) {
        if (post != null) {
            // A null or empty reactions list leaves both slots as they were.
            if (post.getReactionsList() != null && !post.getReactionsList().isEmpty()) {
                // The first slot shows the second reaction and the second slot the first: with
                // reactions [A, B], firstAvatar gets B and secondAvatar gets A. With a single
                // reaction reactionOne is null, so the first slot shows the tinted placeholder
                // with no initial set.
                LikesData reactionOne = post.getReactionsList().size() > 1 ? post.getReactionsList().get(1) : null;
                if (reactionOne != null && reactionOne.getSpotUser() != null &&
                        !TextUtils.isEmpty(reactionOne.getSpotUser().getProfileImage())) {
                    loadAvatar(reactionOne, firstAvatar);
                } else {
                    firstName.setVisibility(VISIBLE);
                    if (reactionOne != null && reactionOne.getSpotUser() != null)
                        firstName.setText(StringUtilsKt.getInitial(reactionOne.getSpotUser().getName()));
                    ColoriseUtil.coloriseText(firstName, ThemeColors.getInstance(getContext()).getPrimaryDarkColor());
                    firstAvatar.setColorFilter(ThemeColors.getInstance(getContext()).getSecondaryColor());
                }
                DisplayUtils.getInstance().addRoundedCorner(firstAvatar, DimenRes.avatar_corner_radius);
                // Index 0 exists because the list was checked non-empty; the element may still be
                // null, which the checks below handle.
                LikesData reactionTwo = post.getReactionsList().get(0);
                if (reactionTwo != null && reactionTwo.getSpotUser() != null &&
                        !TextUtils.isEmpty(reactionTwo.getSpotUser().getProfileImage())) {
                    loadAvatar(reactionTwo, secondAvatar);
                } else {
                    secondName.setVisibility(VISIBLE);
                    if (reactionTwo != null && reactionTwo.getSpotUser() != null)
                        secondName.setText(StringUtilsKt.getInitial(reactionTwo.getSpotUser().getName()));
                    ColoriseUtil.coloriseText(secondName, ThemeColors.getInstance(getContext()).getPrimaryDarkColor());
                    secondAvatar.setColorFilter(ThemeColors.getInstance(getContext()).getSecondaryColor());
                }
                DisplayUtils.getInstance().addRoundedCorner(secondAvatar, DimenRes.avatar_corner_radius);
            }
        }
    }
}
