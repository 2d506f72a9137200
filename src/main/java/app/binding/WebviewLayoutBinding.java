/*
 * Binds a ConstraintLayout that holds a WebView and a progress bar. inflate inflates the layout
 * and passes the result to bind, and bind can also be called directly on a view that is already
 * inflated. bind either returns both references non-null or throws a NullPointerException naming
 * the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class WebviewLayoutBinding {
  private final ConstraintLayout root;

  public final ProgressBar progressBar;

  public final WebView webView;

  private WebviewLayoutBinding(ConstraintLayout root, ProgressBar progressBar,
      WebView webView) {
    this.root = root;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static WebviewLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a non-null parent supplies layout params and the call returns the
    // new root; attaching afterwards needs a non-null parent.
    View root = inflater.inflate(LayoutIds.webview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebviewLayoutBinding bind(View rootView) {
    int id;
    // Left early with the ID of the first required view that is missing.
    missingId: {
      // The progress bar is checked first, so if both views are missing only web_progress_bar is
      // named.
      id = ViewIds.web_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast happens after both lookups succeed, so a non-ConstraintLayout root ends in
      // ClassCastException.
      return new WebviewLayoutBinding((ConstraintLayout) rootView, progressBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
