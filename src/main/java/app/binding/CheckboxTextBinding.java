/*
 * Binds a check box and a text view inside a layout whose root is a ConstraintLayout, so callers
 * can reach them without repeated findViewById calls. inflate inflates the layout and then passes
 * the result to bind. Callers can also call bind directly on a view that is already inflated. bind
 * either returns an instance with every reference filled or throws a NullPointerException that
 * names the first child it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.garrivik.milestone.views.custom.SCTextView;

public final class CheckboxTextBinding {
  private final ConstraintLayout root;

  public final AppCompatCheckBox checkBox;

  public final SCTextView textView;

  private CheckboxTextBinding(ConstraintLayout root,
      AppCompatCheckBox checkBox, SCTextView textView) {
    this.root = root;
    this.checkBox = checkBox;
    this.textView = textView;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static CheckboxTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params, and it
    // makes inflate return the new root rather than the parent, which bind needs. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(LayoutIds.checkbox_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CheckboxTextBinding bind(View rootView) {
    int id;
    // Left early with the ID of the first required view that is missing.
    missingId: {
      id = ViewIds.check_box;
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ViewIds.check_box_text;
      SCTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new CheckboxTextBinding((ConstraintLayout) rootView, checkBox, textView);
    }
    // getResourceName turns the numeric ID into its package:type/entry form so the message names
    // the view, for example the check_box entry when the first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
