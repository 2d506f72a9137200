/*
 * Gives typed access to a layout with a titled list, two progress bars and a Group. inflate builds
 * the tree and hands the root to bind. bind checks six children by id in a fixed order and builds
 * the binding through the private constructor, or throws a NullPointerException naming the first
 * missing resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.SCTextView;

import androidx.viewbinding.ViewBindings;
import app.res.LayoutIds;
import app.res.ViewIds;

public final class ProgressListBinding {
  /**
   * Root of the bound tree; bind's cast requires the layout's top element to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group group;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar secondProgressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SCTextView subtitleText;

  @NonNull
  public final SCTextView titleText;

  /**
   * Parameters follow bind's lookup order, with progressBar before group, not the order in which
   * the fields are declared.
   */
  private ProgressListBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull Group group, @NonNull ProgressBar secondProgressBar,
      @NonNull RecyclerView recyclerView, @NonNull SCTextView titleText,
      @NonNull SCTextView subtitleText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.group = group;
    this.secondProgressBar = secondProgressBar;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout parameters but not attached; a null parent with
    // attachToParent set to true fails at addView.
    View root = inflater.inflate(LayoutIds.progressList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its resource name.
    int id;
    // A break leaves id on the failing view; if the progress bar and group are both absent, the
    // progress bar's id is reported.
    missingId: {
      id = ViewIds.listProgressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.listGroup;
      Group group = (Group) ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      // This shares the ViewIds.secondProgressBar field with ButtonsPanelBinding.
      id = ViewIds.secondProgressBar;
      ProgressBar secondProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (secondProgressBar == null) {
        break missingId;
      }

      id = ViewIds.listRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.listTitleText;
      SCTextView titleText = (SCTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.listSubtitleText;
      SCTextView subtitleText = (SCTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new ProgressListBinding((ConstraintLayout) rootView, progressBar, group,
          secondProgressBar, recyclerView, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
