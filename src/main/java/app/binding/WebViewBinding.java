/*
 * Gives typed access to a screen built around a Cordova SystemWebView, with overlay text, two
 * progress bars, action rows and a movable floating button. inflate builds the tree and passes its
 * root to bind. bind checks ten children by id in order and then calls the private constructor. A
 * missing child ends bind with a NullPointerException naming its resource, so callers either get
 * every view or none.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.milestone.views.MovableFloatingActionButton;
import com.garrivik.milestone.views.custom.SCTextView;

import org.apache.cordova.engine.SystemWebView;

import androidx.viewbinding.ViewBindings;
import app.res.LayoutIds;
import app.res.ViewIds;

public final class WebViewBinding {
  /**
   * Root of the bound tree; bind casts it to RelativeLayout, so the layout's top element must be
   * one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView emptyText;

  @NonNull
  public final MovableFloatingActionButton floatingButton;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final SCTextView messageText;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final ProgressBar refreshBar;

  @NonNull
  public final FrameLayout webContainer;

  /**
   * The Cordova system engine's web view; this binding only holds the reference and does not
   * configure it.
   */
  @NonNull
  public final SystemWebView webView;

  @NonNull
  public final LinearLayout topActions;

  @NonNull
  public final LinearLayout bottomActions;

  /**
   * Parameters follow bind's lookup order, starting with the floating button, rather than the
   * order of the field declarations.
   */
  private WebViewBinding(@NonNull RelativeLayout rootView,
      @NonNull MovableFloatingActionButton floatingButton, @NonNull SystemWebView webView,
      @NonNull FrameLayout webContainer, @NonNull RelativeLayout overlayLayout,
      @NonNull SCTextView messageText, @NonNull ProgressBar loadingBar,
      @NonNull ProgressBar refreshBar, @NonNull SCTextView emptyText,
      @NonNull LinearLayout topActions, @NonNull LinearLayout bottomActions) {
    this.rootView = rootView;
    this.floatingButton = floatingButton;
    this.webView = webView;
    this.webContainer = webContainer;
    this.overlayLayout = overlayLayout;
    this.messageText = messageText;
    this.loadingBar = loadingBar;
    this.refreshBar = refreshBar;
    this.emptyText = emptyText;
    this.topActions = topActions;
    this.bottomActions = bottomActions;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout parameters while false leaves the root detached; addView then
    // attaches it once and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.webView, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its resource name.
    int id;
    // A break leaves id on the failing view; if the floating button and web view are both absent,
    // only the floating button's id is named.
    missingId: {
      id = ViewIds.webFloatingButton;
      MovableFloatingActionButton floatingButton = (MovableFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (floatingButton == null) {
        break missingId;
      }

      id = ViewIds.webView;
      SystemWebView webView = (SystemWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = ViewIds.webContainer;
      FrameLayout webContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      id = ViewIds.webOverlayLayout;
      RelativeLayout overlayLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = ViewIds.webMessageText;
      SCTextView messageText = (SCTextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.webLoadingBar;
      ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = ViewIds.webRefreshBar;
      ProgressBar refreshBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (refreshBar == null) {
        break missingId;
      }

      id = ViewIds.webEmptyText;
      SCTextView emptyText = (SCTextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = ViewIds.webTopActions;
      LinearLayout topActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topActions == null) {
        break missingId;
      }

      id = ViewIds.webBottomActions;
      LinearLayout bottomActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomActions == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when bind is given anything other than a
      // RelativeLayout.
      return new WebViewBinding((RelativeLayout) rootView, floatingButton, webView, webContainer,
          overlayLayout, messageText, loadingBar, refreshBar, emptyText, topActions, bottomActions);
    }
    // id holds the first id whose lookup returned null, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
