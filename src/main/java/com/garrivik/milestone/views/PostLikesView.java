/*
 * Shows a post's reactors as up to three stacked avatar slots plus a count of the remaining
 * reactions. initViews inflates the layout without attaching it, finds the frame, avatar and
 * initials views of the three liker layouts, and hides every initials label. setData then fills
 * each slot with either a loaded profile image or tinted initials. The inflated tree is never
 * added to this LinearLayout, so callers place getRootLayout() in their own hierarchy.
 */
package com.garrivik.milestone.views;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import app.extensions.StringUtilsKt;
import app.res.DimenRes;
import app.res.LayoutIds;
import app.res.ResourceIdsL;
import app.res.ViewIds;
import app.theme.ThemeColors;

public class PostLikesView extends LinearLayout {
  FrameLayout firstLikerFrame;
  FrameLayout secondLikerFrame;
  FrameLayout thirdLikerFrame;
  ShapeableImageView firstLikerAvatar;
  ShapeableImageView secondLikerAvatar;
  ShapeableImageView thirdLikerAvatar;
  SCTextView firstLikerInitials;
  SCTextView secondLikerInitials;
  SCTextView thirdLikerInitials;
  SCTextView moreCountText;
  View rootView;

  public PostLikesView(Context context) {
    super(context);
    initViews(context);
  }

  private void initViews(Context context) {
    // A null root means the layout is not attached to this view and its root's XML layout params
    // are ignored.
    rootView = LayoutInflater.from(context).inflate(LayoutIds.postLikesView, null);
    // The three slots use the same inner ids, so each lookup is scoped to its slot's view rather
    // than to the root.
    View thirdLiker = rootView.findViewById(ViewIds.thirdLiker);
    thirdLikerFrame = thirdLiker.findViewById(ViewIds.likerFrame);
    thirdLikerAvatar = thirdLiker.findViewById(ViewIds.likerAvatar);
    thirdLikerInitials = thirdLiker.findViewById(ViewIds.initialsText);
    thirdLikerInitials.setVisibility(View.GONE);
    View secondLiker = rootView.findViewById(ViewIds.secondLiker);
    secondLikerFrame = secondLiker.findViewById(ViewIds.likerFrame);
    secondLikerAvatar = secondLiker.findViewById(ViewIds.likerAvatar);
    secondLikerInitials = secondLiker.findViewById(ViewIds.initialsText);
    secondLikerInitials.setVisibility(View.GONE);
    View firstLiker = rootView.findViewById(ViewIds.firstLiker);
    firstLikerFrame = firstLiker.findViewById(ViewIds.likerFrame);
    firstLikerAvatar = firstLiker.findViewById(ViewIds.likerAvatar);
    firstLikerInitials = firstLiker.findViewById(ViewIds.initialsText);
    firstLikerInitials.setVisibility(View.GONE);
    moreCountText = rootView.findViewById(ViewIds.moreCountText);
    ColoriseUtil.coloriseText(moreCountText, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
  }

  /**
   * Loads the profile image only when the reaction has a user, first clearing the colour filter
   * that the initials fallback applies.
   */
  private void loadLikerAvatar(LikesData data, ImageView imageView) {
    if (data != null) {
      if (data.getSpotUser() != null) {
        imageView.clearColorFilter();
        GlideUtils.loadImage(data.getSpotUser().getProfileImage(), imageView);
      }
    }
  }

  @SuppressLint("StringFormatMatches")
  public void setData(Post post) {
    if (post != null) {
      // Nothing changes for a null post or for a null or empty reaction list.
      if (post.getReactionsList() != null && !post.getReactionsList().isEmpty()) {
        //Set Data to Third Liker
        LikesData thirdLikerData = post.getReactionsList().size() > 2 ? post.getReactionsList().get(2) : null;
        if (thirdLikerData != null && thirdLikerData.getSpotUser() != null && !ObjectHelper.isEmpty(thirdLikerData.getSpotUser().getProfileImage())) {
          loadLikerAvatar(thirdLikerData, thirdLikerAvatar);
        } else {
          thirdLikerInitials.setVisibility(View.VISIBLE);
          if (thirdLikerData != null && thirdLikerData.getSpotUser() != null) {
            thirdLikerInitials.setText(StringUtilsKt.getInitial(thirdLikerData.getSpotUser().getName()));
          }
          // The fallback tints the initials and overlays the avatar with the secondary colour as a
          // backdrop.
          ColoriseUtil.coloriseText(thirdLikerInitials, ThemeColors.getInstance(getContext()).getPrimaryDarkColor());
          thirdLikerAvatar.setColorFilter(ThemeColors.getInstance(getContext()).getSecondaryColor());
        }
        DisplayUtils.getInstance().addRoundedCorner(thirdLikerAvatar, DimenRes.likerCornerRadius);
        //Set Data to Second Liker
        LikesData secondLikerData = post.getReactionsList().size() > 1 ? post.getReactionsList().get(1) : null;
        if (secondLikerData != null && secondLikerData.getSpotUser() != null && !ObjectHelper.isEmpty(secondLikerData.getSpotUser().getProfileImage())) {
          loadLikerAvatar(secondLikerData, secondLikerAvatar);
        } else {
          secondLikerInitials.setVisibility(View.VISIBLE);
          if (secondLikerData != null && secondLikerData.getSpotUser() != null) {
            secondLikerInitials.setText(StringUtilsKt.getInitial(secondLikerData.getSpotUser().getName()));
          }
          ColoriseUtil.coloriseText(secondLikerInitials, ThemeColors.getInstance(getContext()).getPrimaryDarkColor());
          secondLikerAvatar.setColorFilter(ThemeColors.getInstance(getContext()).getSecondaryColor());
        }
        DisplayUtils.getInstance().addRoundedCorner(secondLikerAvatar, DimenRes.likerCornerRadius);
        //Set Data to First Liker
        LikesData firstLikerData = post.getReactionsList().get(0);
        if (firstLikerData != null && firstLikerData.getSpotUser() != null && !ObjectHelper.isEmpty(firstLikerData.getSpotUser().getProfileImage())) {
          loadLikerAvatar(firstLikerData, firstLikerAvatar);
        } else {
          firstLikerInitials.setVisibility(View.VISIBLE);
          if (firstLikerData != null && firstLikerData.getSpotUser() != null) {
            firstLikerInitials.setText(StringUtilsKt.getInitial(firstLikerData.getSpotUser().getName()));
          }
          ColoriseUtil.coloriseText(firstLikerInitials, ThemeColors.getInstance(getContext()).getPrimaryDarkColor());
          firstLikerAvatar.setColorFilter(ThemeColors.getInstance(getContext()).getSecondaryColor());
        }
        DisplayUtils.getInstance().addRoundedCorner(firstLikerAvatar, DimenRes.likerCornerRadius);
        // The extra count comes from getReactionsCount, not the list size. A count of 7 shows 7 -
        // 3 = 4 through the format string. With three or fewer reactions the text is left as it
        // was.
        if (post.getReactionsCount() > 3) {
          int count = post.getReactionsCount() - 3;
          moreCountText.setText(String.format(moreCountText.getContext().getString(ResourceIdsL.moreCountFormat), count));
        }
      }
    }
  }

  /**
   * Returns the inflated tree, which callers must add to a parent themselves.
   */
  public View getRootLayout() {
    return rootView;
  }
}
