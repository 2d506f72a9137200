/*
 * Wraps an already inflated panel view and checks that its single required child, the progress_bar
 * ProgressBar, exists, failing at bind time rather than later.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;

/**
 * Binding of the panel {@link ScrollFormBinding2} includes as included_panel.
 */
public final class ProfileDetails {
  private final View root;

  public final ProgressBar progressBar;

  private ProfileDetails(View root, ProgressBar progressBar) {
    this.root = root;
    this.progressBar = progressBar;
  }

  public View getRoot() {
    return root;
  }

  public static ProfileDetails bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      return new ProfileDetails(rootView, progressBar);
    }
    // Reached only when progress_bar is absent. The exception message names that ID's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
