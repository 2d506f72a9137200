/*
 * Binds a spinner row whose root is a LinearLayout. The row holds a leading icon, a label, a
 * trailing icon and a Spinner. inflate inflates the row layout and hands the new root to bind, and
 * bind can also be called directly on a view that is already inflated. bind checks the four
 * children in a fixed order and throws a NullPointerException naming the first missing ID, so a
 * constructed instance holds no null views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class SpinnerRowBinding {
  private final LinearLayout root;

  public final ImageView leadingIcon;

  public final TextView labelView;

  public final ImageView trailingIcon;

  public final Spinner spinner;

  private SpinnerRowBinding(LinearLayout root, ImageView leadingIcon,
      TextView labelView, ImageView trailingIcon, Spinner spinner) {
    this.root = root;
    this.leadingIcon = leadingIcon;
    this.labelView = labelView;
    this.trailingIcon = trailingIcon;
    this.spinner = spinner;
  }

  public static SpinnerRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching supplies the row's layout params; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(LayoutIds.spinner_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is leading icon, label, spinner, then trailing icon is checked before the
   * spinner. Any missing view ends the search at its own ID, so only that one is reported.
   */
  public static SpinnerRowBinding bind(View rootView) {
    int id;
    // Left early with the ID of the first required view that is missing.
    missingId: {
      id = ViewIds.leading_icon;
      ImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = ViewIds.spinner_label;
      // Typed as plain TextView, so any TextView subclass carrying the spinner_label ID satisfies
      // the lookup.
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = ViewIds.trailing_icon;
      ImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = ViewIds.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after all four children are found, so a different
      // root type fails with ClassCastException rather than the missing-view error.
      return new SpinnerRowBinding((LinearLayout) rootView, leadingIcon, labelView, trailingIcon,
          spinner);
    }
    // getResourceName gives the package:type/entry form of the failed ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
