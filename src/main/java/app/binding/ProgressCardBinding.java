/*
 * Holds typed references to a progress card whose root is a ConstraintLayout. Its children are a
 * title and two labels as SCTextView, icon and image views, a Guideline, two ProgressBars and an
 * inner ConstraintLayout. bind is the only factory and works on an inflated root: either one a
 * caller passes, or, as in FrameContainerBinding and TooltipLayoutBinding, the included card view
 * they locate first. It resolves nine children by ID in a fixed order and reuses the root as
 * contentLayout. It then either returns a holder with final fields or throws, naming the first
 * missing view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ProgressCardBinding {
  /**
   * Same object as contentLayout. There is no getRoot, so callers reach the root through that
   * field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView titleText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ProgressBar progressOne;

  @NonNull
  public final ProgressBar progressTwo;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SCTextView labelOne;

  @NonNull
  public final SCTextView labelTwo;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout innerLayout;

  private ProgressCardBinding(@NonNull ConstraintLayout rootView, @NonNull SCTextView titleText,
      @NonNull AppCompatImageView iconImage, @NonNull Guideline guideline,
      @NonNull ProgressBar progressOne, @NonNull ProgressBar progressTwo,
      @NonNull ConstraintLayout contentLayout, @NonNull SCTextView labelOne,
      @NonNull SCTextView labelTwo, @NonNull ImageView imageView,
      @NonNull ConstraintLayout innerLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.guideline = guideline;
    this.progressOne = progressOne;
    this.progressTwo = progressTwo;
    this.contentLayout = contentLayout;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.imageView = imageView;
    this.innerLayout = innerLayout;
  }

  @NonNull
  public static ProgressCardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = ViewIds.progressTitle;
      SCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.progressIcon;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // A Guideline is a view in the hierarchy, so it is found by ID like the others and is also
      // required.
      id = ViewIds.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.progressOne;
      ProgressBar progressOne = ViewBindings.findChildViewById(rootView, id);
      if (progressOne == null) {
        break missingId;
      }

      id = ViewIds.progressTwo;
      ProgressBar progressTwo = ViewBindings.findChildViewById(rootView, id);
      if (progressTwo == null) {
        break missingId;
      }

      // contentLayout comes from casting the root, not from a lookup, so it can never cause a
      // missing-ID error. A wrong root type throws ClassCastException instead.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.labelOne;
      SCTextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ViewIds.labelTwo;
      SCTextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ViewIds.progressImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.innerLayout;
      ConstraintLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      return new ProgressCardBinding((ConstraintLayout) rootView, titleText, iconImage, guideline,
          progressOne, progressTwo, contentLayout, labelOne, labelTwo, imageView, innerLayout);
    }
    // For example, if the root holds every view except labelTwo, id holds the labelTwo ID here,
    // and the message reads the prefix followed by its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
