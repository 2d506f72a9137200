/*
 * Binds the post detail layout: text, image, button and container views of a ConstraintLayout
 * root, plus a nested binding for an included button row. inflate builds the tree from
 * LayoutIds.postDetail and passes the root to bind. bind looks up each child by ID in declaration
 * order, handing the footer section view to ButtonRowBinding.bind as soon as it is found. It
 * throws NullPointerException naming the first ID it cannot find. No getRoot accessor is declared,
 * so callers reach the root through cardLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.RoundedCornerImageView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class PostDetailBinding2 {
  /**
   * Set by bind to the same cast root as cardLayout; no method in this class returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView titleText;

  @NonNull
  public final RoundedCornerImageView avatarImage;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  /**
   * Not a child lookup: bind assigns the root itself here, so this is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ExpandableTextView descriptionText;

  @NonNull
  public final SCTextView subtitleText;

  @NonNull
  public final NoScrollTextView bodyText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final SCTextView dateText;

  @NonNull
  public final SCTextView countText;

  /**
   * A nested binding rather than a raw View: bind finds the included section by
   * ViewIds.postFooterSection and wraps it with ButtonRowBinding.bind, so its children are reached
   * through this object.
   */
  @NonNull
  public final ButtonRowBinding footerSection;

  @NonNull
  public final SCTextView nameText;

  @NonNull
  public final SCTextView statusText;

  @NonNull
  public final SCTextView timeText;

  @NonNull
  public final SCTextView linkText;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ShapeableImageView thumbnailImage;

  /**
   * Called only from bind once every lookup and the nested bind have returned; all references are
   * fixed from then on.
   */
  private PostDetailBinding2(@NonNull ConstraintLayout rootView, @NonNull SCTextView titleText,
      @NonNull RoundedCornerImageView avatarImage, @NonNull Barrier barrier,
      @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton,
      @NonNull ConstraintLayout cardLayout, @NonNull ConstraintLayout infoLayout,
      @NonNull ExpandableTextView descriptionText, @NonNull SCTextView subtitleText,
      @NonNull NoScrollTextView bodyText, @NonNull ImageView iconImage, @NonNull SCTextView dateText,
      @NonNull SCTextView countText, @NonNull ButtonRowBinding footerSection,
      @NonNull SCTextView nameText, @NonNull SCTextView statusText, @NonNull SCTextView timeText,
      @NonNull SCTextView linkText, @NonNull FrameLayout container,
      @NonNull ShapeableImageView thumbnailImage) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.avatarImage = avatarImage;
    this.barrier = barrier;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.cardLayout = cardLayout;
    this.infoLayout = infoLayout;
    this.descriptionText = descriptionText;
    this.subtitleText = subtitleText;
    this.bodyText = bodyText;
    this.iconImage = iconImage;
    this.dateText = dateText;
    this.countText = countText;
    this.footerSection = footerSection;
    this.nameText = nameText;
    this.statusText = statusText;
    this.timeText = timeText;
    this.linkText = linkText;
    this.container = container;
    this.thumbnailImage = thumbnailImage;
  }

  /**
   * attachToRoot is false so the inflater returns the post layout's own root, which bind casts to
   * ConstraintLayout; attaching, when requested, happens afterwards with addView.
   */
  @NonNull
  public static PostDetailBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.postDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostDetailBinding2 bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing view can be reported by name.
    int id;
    // The break targets the end of this block: if title and avatar are found but the barrier is
    // not, id is ViewIds.postBarrier there and no later lookup, including the footer's nested
    // bind, runs.
    missingId: {
      id = ViewIds.postTitleText;
      SCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.postAvatarImage;
      RoundedCornerImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.postBarrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ViewIds.postPrimaryButton;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ViewIds.postSecondaryButton;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // This ID is for the infoLayout lookup after the next line; cardLayout is just the root cast
      // to ConstraintLayout and needs no null check.
      id = ViewIds.postInfoLayout;
      ConstraintLayout cardLayout = (ConstraintLayout) rootView;

      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = ViewIds.postDescriptionText;
      ExpandableTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = ViewIds.postSubtitleText;
      SCTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.postBodyText;
      NoScrollTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = ViewIds.postIconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.postDateText;
      SCTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ViewIds.postCountText;
      SCTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ViewIds.postFooterSection;
      // Typed as plain View because only the nested binding is kept; the view itself is passed on,
      // not stored.
      View footerSection = ViewBindings.findChildViewById(rootView, id);
      if (footerSection == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything this call throws for the included layout
      // surfaces ahead of a missing nameText or later view.
      ButtonRowBinding binding_footerSection = ButtonRowBinding.bind(footerSection);

      id = ViewIds.postNameText;
      SCTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ViewIds.postStatusText;
      SCTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.postTimeText;
      SCTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = ViewIds.postLinkText;
      SCTextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      id = ViewIds.postContainer;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.postThumbnailImage;
      ShapeableImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; binding_footerSection, not the raw footer
      // view, goes into footerSection.
      return new PostDetailBinding2((ConstraintLayout) rootView, titleText, avatarImage, barrier,
          primaryButton, secondaryButton, cardLayout, infoLayout, descriptionText, subtitleText,
          bodyText, iconImage, dateText, countText, binding_footerSection, nameText, statusText,
          timeText, linkText, container, thumbnailImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
