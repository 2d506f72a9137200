/*
 * Binds the progress list layout, which is rooted in a ConstraintLayout. inflate creates the tree,
 * and bind looks up eight children by id in a fixed order. It returns an object of final view
 * references, or throws on the first child that is absent. The root is available only through
 * getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ProgressListBinding2 {
  /**
   * Never null once constructed: bind casts the root and passes it here only after all eight
   * lookups succeed.
   */
  private final ConstraintLayout rootView;

  public final SCTextView progressTitle;

  public final SCTextView progressSubtitle;

  public final ProgressBar progressBar;

  public final SCTextView progressMessage;

  public final RecyclerView progressRecyclerView;

  public final Chip progressChip;

  public final LinearLayout progressContainer;

  public final SCTextView progressFooter;

  /**
   * Four of the eight child parameters are SCTextView, so a misordered call in bind compiles and
   * binds text to the wrong field.
   */
  private ProgressListBinding2(ConstraintLayout rootView, SCTextView progressTitle,
      SCTextView progressSubtitle, ProgressBar progressBar, SCTextView progressMessage,
      RecyclerView progressRecyclerView, Chip progressChip, LinearLayout progressContainer,
      SCTextView progressFooter) {
    this.rootView = rootView;
    this.progressTitle = progressTitle;
    this.progressSubtitle = progressSubtitle;
    this.progressBar = progressBar;
    this.progressMessage = progressMessage;
    this.progressRecyclerView = progressRecyclerView;
    this.progressChip = progressChip;
    this.progressContainer = progressContainer;
    this.progressFooter = progressFooter;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ProgressListBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's root for bind to cast.
    // Attaching is done afterwards with addView and requires a non-null parent.
    View root = inflater.inflate(LayoutIds.progress_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProgressListBinding2 bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its
    // resource name.
    int id;
    missingId: {
      id = ViewIds.progress_title;
      SCTextView progressTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressTitle == null) {
        break missingId;
      }

      id = ViewIds.progress_subtitle;
      SCTextView progressSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (progressSubtitle == null) {
        break missingId;
      }

      id = ViewIds.progress_bar;
      // Typed as ProgressBar. A view with this id of another class throws ClassCastException
      // instead of reaching the break.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.progress_message;
      SCTextView progressMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }

      id = ViewIds.progress_recycler_view;
      // Searched at any depth below the root, not only among its direct children.
      RecyclerView progressRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (progressRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.progress_chip;
      Chip progressChip = ViewBindings.findChildViewById(rootView, id);
      if (progressChip == null) {
        break missingId;
      }

      id = ViewIds.progress_container;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = ViewIds.progress_footer;
      SCTextView progressFooter = ViewBindings.findChildViewById(rootView, id);
      if (progressFooter == null) {
        break missingId;
      }

      // The cast happens only after every lookup has passed. A root of another type therefore
      // raises ClassCastException here rather than a missing-id message.
      return new ProgressListBinding2((ConstraintLayout) rootView, progressTitle,
          progressSubtitle, progressBar, progressMessage, progressRecyclerView, progressChip,
          progressContainer, progressFooter);
    }
    // For example, with progress_chip missing, the sixth lookup breaks with id equal to
    // ViewIds.progress_chip, and the message ends in that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
