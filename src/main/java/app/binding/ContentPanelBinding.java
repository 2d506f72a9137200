/*
 * Gives typed access to a content panel whose views are inflated straight into a parent supplied
 * by the caller, so the parent itself acts as the binding's root. inflate adds the layout to
 * parent and then binds parent. bind checks each required view among the root's descendants in a
 * fixed order. It also turns the nested button row into its own ButtonRowBinding before building
 * the instance through the private constructor. The first missing view ends bind with a
 * NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;

import androidx.viewbinding.ViewBindings;
import app.res.LayoutIds;
import app.res.ViewIds;

public final class ContentPanelBinding {
  /**
   * Kept as a plain View, not a layout type, because it is whichever view the caller handed to
   * bind, such as the parent from inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final RelativeLayout bodyLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * Holds the nested row's binding object rather than its view, so the row's views are reached
   * through that binding's own fields.
   */
  @NonNull
  public final ButtonRowBinding includedBinding;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final NoScrollTextView noScrollText;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SCTextView actionText;

  @NonNull
  public final SCTextView countText;

  @NonNull
  public final SCTextView dateText;

  @NonNull
  public final DetailTextView detailText;

  @NonNull
  public final SCTextView statusText;

  @NonNull
  public final SCTextView subtitleText;

  @NonNull
  public final SCTextView titleText;

  /**
   * Parameters follow bind's lookup order, with the nested row arriving as an already bound
   * ButtonRowBinding.
   */
  private ContentPanelBinding(@NonNull View rootView, @NonNull RelativeLayout headerLayout,
      @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout footerLayout,
      @NonNull RelativeLayout bodyLayout, @NonNull DetailTextView detailText,
      @NonNull NoScrollTextView noScrollText, @NonNull ImageView imageView,
      @NonNull ShapeableImageView avatarImage, @NonNull RecyclerView recyclerView,
      @NonNull ButtonRowBinding includedBinding, @NonNull SCTextView titleText,
      @NonNull SCTextView subtitleText, @NonNull SCTextView dateText,
      @NonNull SCTextView statusText, @NonNull SCTextView countText,
      @NonNull SCTextView actionText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.bodyLayout = bodyLayout;
    this.detailText = detailText;
    this.noScrollText = noScrollText;
    this.imageView = imageView;
    this.avatarImage = avatarImage;
    this.recyclerView = recyclerView;
    this.includedBinding = includedBinding;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.dateText = dateText;
    this.statusText = statusText;
    this.countText = countText;
    this.actionText = actionText;
  }

  @NonNull
  public static ContentPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message parent, before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind receives
    // parent rather than a separate root.
    inflater.inflate(LayoutIds.contentPanel, parent);
    // The returned binding's rootView is parent itself.
    return bind(parent);
  }

  @NonNull
  public static ContentPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its resource name.
    int id;
    // Each break leaves id on the view that was missing; if the header and both buttons are all
    // absent, only the header's id appears in the message.
    missingId: {
      id = ViewIds.contentHeaderLayout;
      RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.contentPrimaryButton;
      MaterialButton primaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ViewIds.contentSecondaryButton;
      MaterialButton secondaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      // Unlike the root, this ConstraintLayout is a child that has to be found by id.
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.contentFooterLayout;
      ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.contentBodyLayout;
      RelativeLayout bodyLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = ViewIds.contentDetailText;
      DetailTextView detailText = (DetailTextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ViewIds.contentNoScrollText;
      NoScrollTextView noScrollText = (NoScrollTextView) ViewBindings.findChildViewById(rootView, id);
      if (noScrollText == null) {
        break missingId;
      }

      id = ViewIds.contentImage;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.contentAvatarImage;
      ShapeableImageView avatarImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.contentRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The included row's top view is found and null-checked as a plain View first, and only then
      // passed to ButtonRowBinding.bind to get the typed binding.
      id = ViewIds.contentButtonRow;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // The nested binding is created before the remaining text views are checked, so a later
      // missing view still aborts the whole bind.
      ButtonRowBinding bind_includedBinding = ButtonRowBinding.bind(includedBinding);

      id = ViewIds.contentTitleText;
      SCTextView titleText = (SCTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.contentSubtitleText;
      SCTextView subtitleText = (SCTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.contentDateText;
      SCTextView dateText = (SCTextView) ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ViewIds.contentStatusText;
      SCTextView statusText = (SCTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.contentCountText;
      SCTextView countText = (SCTextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ViewIds.contentActionText;
      SCTextView actionText = (SCTextView) ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // rootView goes in without a cast, so any View type is accepted as root here.
      return new ContentPanelBinding(rootView, headerLayout, primaryButton,
          secondaryButton, contentLayout, footerLayout, bodyLayout, detailText, noScrollText,
          imageView, avatarImage, recyclerView, bind_includedBinding, titleText, subtitleText,
          dateText, statusText, countText, actionText);
    }
    // Only reachable through a break, with id naming the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
