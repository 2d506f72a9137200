/*
 * Binds a single text view inside a ConstraintLayout root. It can inflate the layout itself or
 * bind a view that is already inflated. bind throws a NullPointerException naming the ID when the
 * text view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.garrivik.milestone.views.custom.SCTextView;

public final class SingleTextBinding {
  private final ConstraintLayout root;

  public final SCTextView textView;

  private SingleTextBinding(ConstraintLayout root, SCTextView textView) {
    this.root = root;
    this.textView = textView;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static SingleTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Without attaching, a non-null parent still gives the root its layout params; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(LayoutIds.single_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SingleTextBinding bind(View rootView) {
    int id;
    // Left early with the ID of the first required view that is missing.
    missingId: {
      // This is a view ID, not the layout ID LayoutIds.single_text used by inflate. The text view
      // must sit below the root, because findChildViewById never matches rootView itself.
      id = ViewIds.single_text;
      SCTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast runs only after the text view is found, so a root of another type fails here with
      // ClassCastException.
      return new SingleTextBinding((ConstraintLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
