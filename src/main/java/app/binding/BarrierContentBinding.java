/*
 * Holds typed references to the views of one layout rooted at a ConstraintLayout, looked up once
 * from a root that has already been inflated. bind is the only way to build an instance. It
 * fetches a barrier, four image views and two SCTextView children by ID in a fixed order and stops
 * at the first one that is absent, throwing with that view's resource name. Otherwise it passes
 * them to the private constructor, whose final fields never change afterwards.
 * ScrollContentBinding calls bind on a nested view to fill its included binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import com.garrivik.milestone.views.custom.SCTextView;

public final class BarrierContentBinding {
  /**
   * The root, cast to ConstraintLayout, is kept apart from the public fields and is the same
   * object as contentLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView iconFirst;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final ImageView iconFourth;

  @NonNull
  public final SCTextView titleText;

  @NonNull
  public final SCTextView subtitleText;

  private BarrierContentBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconFirst,
      @NonNull ImageView iconSecond, @NonNull ImageView iconThird, @NonNull ImageView iconFourth,
      @NonNull SCTextView titleText, @NonNull SCTextView subtitleText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.contentLayout = contentLayout;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static BarrierContentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    // The label and the String declared after the block share a name, which Java allows because
    // labels live in their own namespace.
    missingId: {
      id = ViewIds.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // The root itself serves as contentLayout, so no lookup is made. A root that is not a
      // ConstraintLayout throws ClassCastException here, but only after the barrier has been
      // found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.iconFirst;
      ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconFirst == null) {
        break missingId;
      }

      id = ViewIds.iconSecond;
      ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
      if (iconSecond == null) {
        break missingId;
      }

      id = ViewIds.iconThird;
      ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
      if (iconThird == null) {
        break missingId;
      }

      id = ViewIds.iconFourth;
      ImageView iconFourth = ViewBindings.findChildViewById(rootView, id);
      if (iconFourth == null) {
        break missingId;
      }

      id = ViewIds.contentTitleText;
      SCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.contentSubtitleText;
      SCTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new BarrierContentBinding((ConstraintLayout) rootView, barrier, contentLayout,
          iconFirst, iconSecond, iconThird, iconFourth, titleText, subtitleText);
    }
    // getResourceName returns a package:type/entry string. For example, if both iconFirst and
    // iconThird are absent, id still holds the iconFirst ID, so only that view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
