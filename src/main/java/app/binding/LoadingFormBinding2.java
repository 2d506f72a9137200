/*
 * Binds six child views of a ConstraintLayout root into final fields. This class offers bind only,
 * so the caller inflates the layout and passes in its root. bind looks up each child by ID in a
 * fixed order. It either returns an instance with every field non-null or throws a
 * NullPointerException naming the first ID it could not find.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

public final class LoadingFormBinding2 {
  private final ConstraintLayout root;

  public final LoadingButton loadingButton;

  public final SCTextInputEditText inputText;

  public final SCTextInputLayout inputLayout;

  public final SCTextView titleView;

  public final SCTextView subtitleView;

  public final SCTextView footerView;

  /**
   * Arguments are positional, and titleView, subtitleView and footerView share one type, so
   * swapping them in a call still compiles; keep the call in bind in the same order.
   */
  private LoadingFormBinding2(ConstraintLayout root, LoadingButton loadingButton,
      SCTextInputEditText inputText, SCTextInputLayout inputLayout,
      SCTextView titleView, SCTextView subtitleView,
      SCTextView footerView) {
    this.root = root;
    this.loadingButton = loadingButton;
    this.inputText = inputText;
    this.inputLayout = inputLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.footerView = footerView;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * findChildViewById searches below rootView, not rootView itself. If rootView is null or is not
   * a ViewGroup, the first lookup finds nothing and the error path fails on getResources instead.
   * When several views are missing, only the first in lookup order is reported: button, edit text,
   * input layout, title, subtitle, footer.
   */
  public static LoadingFormBinding2 bind(View rootView) {
    int id;
    // Left early with the ID of the first required view that is missing.
    missingId: {
      id = ViewIds.loading_button;
      LoadingButton loadingButton = ViewBindings.findChildViewById(rootView, id);
      if (loadingButton == null) {
        break missingId;
      }

      id = ViewIds.input_edit_text;
      SCTextInputEditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = ViewIds.input_layout;
      SCTextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ViewIds.title_text;
      SCTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.subtitle_text;
      SCTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ViewIds.footer_text;
      SCTextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A root of another type therefore passes
      // all the lookups and then fails with ClassCastException rather than the missing-view error.
      return new LoadingFormBinding2((ConstraintLayout) rootView, loadingButton, inputText,
          inputLayout, titleView, subtitleView, footerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
