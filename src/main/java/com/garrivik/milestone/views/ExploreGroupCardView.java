/*
 * Renders one group in an explore list as a card with icon, name, description and a state area
 * that shows a pending or rejected status, a joined mark, or a public or gated join button.
 * setExploreCardView stores the group and sets every part of the card; onClick then sends a join
 * request for that stored group and swaps the tapped button for its progress bar. Nothing in the
 * class restores the button when the request finishes; only a later setExploreCardView call resets
 * it for gated and public groups. Theme colors are applied on every bind, not once in the
 * constructor.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import app.groups3.GroupsApiClient;
import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import res.StringRes;
import app.res.ViewIds;
import app.theme.ThemeColors;

public class ExploreGroupCardView extends FrameLayout implements View.OnClickListener {

    /**
     * Group from the last bind; null until setExploreCardView runs, and onClick reads its id.
     */
    Groups group;
    ShapeableImageView icon;
    SCTextView name;
    SCTextView description;
    SCTextView joinedText;
    SCTextView statusText;
    RelativeLayout cardLayout;
    View publicJoinContainer;
    SCTextView publicJoinButton;
    ProgressBar publicJoinProgress;
    View gatedJoinContainer;
    SCTextView gatedJoinButton;
    ProgressBar gatedJoinProgress;

    /**
     * Inflates the card into this FrameLayout. Each progress bar is looked up inside the same
     * container as its button, and both buttons share this view as their click listener. The card
     * background color is set only here.
     */
    public ExploreGroupCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutIds.explore_group_card, this);
        icon = findViewById(ViewIds.group_icon);
        name = findViewById(ViewIds.group_name);
        description = findViewById(ViewIds.group_description);
        publicJoinContainer = findViewById(ViewIds.public_join_container);
        publicJoinButton = publicJoinContainer.findViewById(ViewIds.public_join_button);
        publicJoinProgress = publicJoinContainer.findViewById(ViewIds.public_join_progress);
        statusText = findViewById(ViewIds.group_status_text);
        joinedText = findViewById(ViewIds.group_joined_text);
        cardLayout = findViewById(ViewIds.card_layout);
        gatedJoinContainer = findViewById(ViewIds.gated_join_container);
        gatedJoinButton = gatedJoinContainer.findViewById(ViewIds.gated_join_button);
        gatedJoinProgress = gatedJoinContainer.findViewById(ViewIds.gated_join_progress);
        publicJoinButton.setOnClickListener(this);
        gatedJoinButton.setOnClickListener(this);

        ColoriseUtil.coloriseBackgroundView(cardLayout, androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.card_background));
    }

    @Override
    public void onClick(View v) {
        // Both buttons send the same join call, with the group id and the spot id from the memory
        // cache, and log the same analytics event; only the view swapped afterwards differs.
        // INVISIBLE, unlike GONE, keeps the button's space while the progress bar shows.
        if (v.equals(publicJoinButton) || v.equals(gatedJoinButton)) {
            FireBaseUtil.getInstance().triggerEvent("allgrp_joined");
            GroupsApiClient.getInstance().joinGroup(group.getId(),
                    CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
            if (v.equals(publicJoinButton)) {
                publicJoinButton.setVisibility(INVISIBLE);
                publicJoinProgress.setVisibility(VISIBLE);
            } else {
                gatedJoinButton.setVisibility(INVISIBLE);
                gatedJoinProgress.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * A status of "pending", "joined" or "rejected" (any case), or membership (the joined mark, as
     * for "joined"), takes precedence over security.
     * Only a null or other status lets security choose between the gated and public join views.
     * Each branch sets every view's visibility explicitly because a card can be rebound to a
     * different group.
     */
    public void setExploreCardView(Groups groups) {
        this.group = groups;
        if (groups.getStatus() != null && groups.getStatus().equalsIgnoreCase("pending")) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(StringRes.group_request_pending);
            publicJoinContainer.setVisibility(View.GONE);
            gatedJoinContainer.setVisibility(View.GONE);
            gatedJoinContainer.setVisibility(View.GONE);
            joinedText.setVisibility(View.GONE);
        } else if (groups.isMember() || groups.getStatus() != null && groups.getStatus().equalsIgnoreCase("JOINED")) {
            joinedText.setVisibility(View.VISIBLE);
            joinedText.setTextColor(Color.WHITE);
            publicJoinContainer.setVisibility(GONE);
            gatedJoinContainer.setVisibility(GONE);
            statusText.setVisibility(View.GONE);
        } else if (groups.getStatus() != null && groups.getStatus().equalsIgnoreCase("rejected")) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(StringRes.group_request_rejected);
            publicJoinContainer.setVisibility(View.GONE);
            gatedJoinContainer.setVisibility(View.GONE);
            joinedText.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.GONE);
            if (groups.getSecurity().equalsIgnoreCase("GATED")) {
                publicJoinContainer.setVisibility(View.GONE);
                joinedText.setVisibility(View.GONE);
                gatedJoinContainer.setVisibility(View.VISIBLE);
                // Button and progress bar are reset because an earlier click on this card may have
                // left the progress bar showing.
                gatedJoinButton.setVisibility(View.VISIBLE);
                gatedJoinProgress.setVisibility(GONE);
            } else if (groups.getSecurity().equalsIgnoreCase("PUBLIC")) {
                publicJoinContainer.setVisibility(VISIBLE);
                // The label is taken from the localized string and uppercased on each bind.
                publicJoinButton.setText(publicJoinButton.getContext().getString(StringRes.join_group).toUpperCase());
                publicJoinButton.setEnabled(true);
                publicJoinButton.setVisibility(View.VISIBLE);
                publicJoinProgress.setVisibility(GONE);
                joinedText.setVisibility(GONE);
                gatedJoinContainer.setVisibility(GONE);
            }
        }
        // A null or empty icon URL gets the placeholder tinted with the theme's dark primary color
        // on a secondary-colored background.
        if (groups.getIcon() == null || groups.getIcon().length() == 0) {
            icon.setImageResource(DrawableRes.ic_group_placeholder);
            icon.setColorFilter(ThemeColors.getInstance(getContext()).getPrimaryDarkColor());
            icon.setBackgroundResource(DrawableRes.icon_background);
            ColoriseUtil.coloriseBackgroundView(icon, ThemeColors.getInstance(getContext()).getSecondaryColor());
            ColoriseUtil.coloriseShapeDrawable(icon, ThemeColors.getInstance(getContext()).getSecondaryColor(), ThemeColors.getInstance(getContext()).getSecondaryColor(), 0);
            ColoriseUtil.coloriseImageView(icon, ThemeColors.getInstance(getContext()).getPrimaryDarkColor());
        } else {
            groups.getImage();
            // Clears the tint and background an earlier placeholder bind may have left, before
            // GlideUtils loads the URL with the placeholder resource passed along.
            icon.clearColorFilter();
            icon.setBackground(null);
            GlideUtils.loadImage(groups.getIcon(), DrawableRes.ic_group_placeholder, icon);
        }
        // Rounded corners are applied in both icon cases.
        DisplayUtils.getInstance().addRoundedCorner(icon, DimenRes.group_icon_corner_radius);
        name.setText(groups.getName());
        description.setText(groups.getDescription());
        // The gated button gets a leading icon tinted with the primary color, matching its text
        // color below.
        gatedJoinButton.setCompoundDrawablesWithIntrinsicBounds(ColoriseUtil.getTintedDrawable(getResources(), DrawableRes.ic_gated_join, ThemeColors.getInstance(getContext()).getPrimaryColor()), null, null, null);
        ColoriseUtil.coloriseText(gatedJoinButton, ThemeColors.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(publicJoinButton, ThemeColors.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(name, ThemeColors.getInstance(getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText(joinedText, ThemeColors.getInstance(getContext()).getPrimaryColor());
        // The joined mark uses the tertiary light color for both colors, while the two join
        // containers pair it with the light color.
        ColoriseUtil.coloriseShapeDrawable(joinedText, ThemeColors.getInstance(getContext()).getTertiaryLightColor(), ThemeColors.getInstance(getContext()).getTertiaryLightColor(), 1);
        ColoriseUtil.coloriseShapeDrawable(publicJoinContainer, ThemeColors.getInstance(getContext()).getTertiaryLightColor(), ThemeColors.getInstance(getContext()).getLightColor(), 1);
        ColoriseUtil.coloriseShapeDrawable(gatedJoinContainer, ThemeColors.getInstance(getContext()).getTertiaryLightColor(), ThemeColors.getInstance(getContext()).getLightColor(), 1);
    }
}
