/*
 * Holds typed references to the views of a layout rooted at a FrameLayout, which contains a Chip,
 * a GraphicOverlay, an ImageView and a ConstraintLayout, plus two SCTextView children. The only
 * entry point is bind, which expects a root that has already been inflated. It resolves each child
 * by ID in declaration order, reuses the root as frameLayout, and builds the holder only when
 * every lookup succeeds. Otherwise it throws a NullPointerException naming the first absent view.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import com.google.android.material.chip.Chip;
import com.garrivik.milestone.scanner.camera.GraphicOverlay;
import com.garrivik.milestone.views.custom.SCTextView;

public final class OverlayChipBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Chip chip;

  @NonNull
  public final GraphicOverlay overlay;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final SCTextView textOne;

  @NonNull
  public final SCTextView textTwo;

  private OverlayChipBinding(@NonNull FrameLayout rootView, @NonNull Chip chip,
      @NonNull GraphicOverlay overlay, @NonNull FrameLayout frameLayout,
      @NonNull ImageView imageView, @NonNull ConstraintLayout constraintLayout,
      @NonNull SCTextView textOne, @NonNull SCTextView textTwo) {
    this.rootView = rootView;
    this.chip = chip;
    this.overlay = overlay;
    this.frameLayout = frameLayout;
    this.imageView = imageView;
    this.constraintLayout = constraintLayout;
    this.textOne = textOne;
    this.textTwo = textTwo;
  }

  @NonNull
  public static OverlayChipBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = ViewIds.chip;
      Chip chip = ViewBindings.findChildViewById(rootView, id);
      if (chip == null) {
        break missingId;
      }

      id = ViewIds.graphicOverlay;
      GraphicOverlay overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      // The root doubles as frameLayout. The cast runs after the chip and overlay lookups, so a
      // missing chip is reported even when the root is not a FrameLayout.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = ViewIds.overlayImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.overlayContent;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = ViewIds.overlayTextOne;
      SCTextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = ViewIds.overlayTextTwo;
      SCTextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      return new OverlayChipBinding((FrameLayout) rootView, chip, overlay, frameLayout, imageView,
          constraintLayout, textOne, textTwo);
    }
    // Resolving the name can itself throw Resources.NotFoundException if id is not a known
    // resource, and that replaces the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
