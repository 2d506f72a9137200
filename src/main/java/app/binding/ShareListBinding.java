/*
 * Gives typed access to the three required children of the share_list layout. inflate builds the
 * view tree detached, optionally adds it to parent, then passes it to bind. bind looks up each
 * child in turn and throws if any one is missing, so a returned binding never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.garrivik.milestone.views.RecycleEmptyErrorView;
import com.garrivik.milestone.views.custom.SCEditText;

/**
 * Typed references to the views of share_list: the search box, the loading indicator and the
 * list of chats or groups to share to.
 */
public final class ShareListBinding {
  private final LinearLayout root;

  public final SCEditText searchInput;

  public final ProgressBar loadingProgress;

  public final RecycleEmptyErrorView errorView;

  private ShareListBinding(LinearLayout root, SCEditText searchInput, ProgressBar loadingProgress,
      RecycleEmptyErrorView errorView) {
    this.root = root;
    this.searchInput = searchInput;
    this.loadingProgress = loadingProgress;
    this.errorView = errorView;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ShareListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params without attaching.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.share_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShareListBinding bind(View rootView) {
    int id;
    // Children are looked up in the order search_input, loading_progress, error_view. id always
    // holds the one being looked up, so the exception names the first missing view.
    missingId: {
      id = ViewIds.search_input;
      SCEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ViewIds.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = ViewIds.error_view;
      RecycleEmptyErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ShareListBinding((LinearLayout) rootView, searchInput, loadingProgress, errorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
