/*
 * Binds a list screen whose root is a ConstraintLayout. The screen holds a RecyclerView, a
 * progress bar, an info text and a divider. inflate inflates the layout and passes the new root to
 * bind, and bind can also be called directly on a view that is already inflated. bind fails with a
 * NullPointerException naming the first child ID it cannot find. The root is exposed both through
 * getRoot and through contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.garrivik.milestone.views.custom.SCTextView;

public final class RecyclerListBinding {
  private final ConstraintLayout root;

  public final View dividerView;

  /**
   * Same object as root: bind passes the cast rootView for both, so a change made through either
   * reference affects the other.
   */
  public final ConstraintLayout contentLayout;

  public final SCTextView emptyTextView;

  public final RecyclerView recyclerView;

  public final ProgressBar progressBar;

  private RecyclerListBinding(ConstraintLayout root, ProgressBar progressBar,
      RecyclerView recyclerView, ConstraintLayout contentLayout,
      SCTextView emptyTextView, View dividerView) {
    this.root = root;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.emptyTextView = emptyTextView;
    this.dividerView = dividerView;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static RecyclerListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the new root correct layout params; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(LayoutIds.recycler_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only rootView's descendants are searched, so none of these IDs can match rootView itself.
   */
  public static RecyclerListBinding bind(View rootView) {
    int id;
    // Left early with the ID of the first required view that is missing.
    missingId: {
      id = ViewIds.list_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast sits after the progress bar and recycler view lookups. If either of those is
      // missing, the NullPointerException is thrown first, and a root of the wrong type is only
      // detected once both are found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The empty text is found under the info_text ID; ScrollFormBinding2 uses the same ID for
      // one of its labels, which is fine because each lookup is confined to its own hierarchy.
      id = ViewIds.info_text;
      SCTextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = ViewIds.list_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // contentLayout fills both the root and contentLayout arguments, so the two fields always
      // refer to one view.
      return new RecyclerListBinding(contentLayout, progressBar, recyclerView, contentLayout,
          emptyTextView, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
