/*
 * Binds the form layout, whose root is a ConstraintLayout. inflate creates the tree under an
 * optional parent. bind resolves nine children by id into final fields, or throws naming the first
 * one that is missing. The root is reachable only through getRoot, not through a public field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.CustomAttributeView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class FormBinding {
  /**
   * Set from the cast root in bind. It is the only field not found by id.
   */
  private final ConstraintLayout rootView;

  public final LoadingButton submitButton;

  public final MaterialButton cancelButton;

  public final ShapeableImageView formImage;

  public final CustomAttributeView attributeView;

  public final SCTextInputEditText inputEditText;

  public final SCTextInputLayout inputLayout;

  public final SCTextView formTitle;

  public final View dividerTop;

  public final View dividerBottom;

  /**
   * dividerTop and dividerBottom are both plain View and sit next to each other. Swapping them in
   * bind compiles and inverts the two fields.
   */
  private FormBinding(ConstraintLayout rootView, LoadingButton submitButton,
      MaterialButton cancelButton, ShapeableImageView formImage,
      CustomAttributeView attributeView, SCTextInputEditText inputEditText,
      SCTextInputLayout inputLayout, SCTextView formTitle, View dividerTop,
      View dividerBottom) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.cancelButton = cancelButton;
    this.formImage = formImage;
    this.attributeView = attributeView;
    this.inputEditText = inputEditText;
    this.inputLayout = inputLayout;
    this.formTitle = formTitle;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists in this class, so callers pass a parent or null
   * explicitly. Passing true with a null parent throws at addView.
   */
  public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the form's own root rather than parent, which
    // is what bind casts to ConstraintLayout.
    View root = inflater.inflate(LayoutIds.form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FormBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its
    // resource name.
    int id;
    missingId: {
      id = ViewIds.submit_button;
      LoadingButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ViewIds.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ViewIds.form_image;
      ShapeableImageView formImage = ViewBindings.findChildViewById(rootView, id);
      if (formImage == null) {
        break missingId;
      }

      id = ViewIds.attribute_view;
      CustomAttributeView attributeView = ViewBindings.findChildViewById(rootView, id);
      if (attributeView == null) {
        break missingId;
      }

      id = ViewIds.input_edit_text;
      // inputEditText is resolved before inputLayout, so if both are absent the error names
      // input_edit_text.
      SCTextInputEditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = ViewIds.input_layout;
      SCTextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ViewIds.form_title;
      SCTextView formTitle = ViewBindings.findChildViewById(rootView, id);
      if (formTitle == null) {
        break missingId;
      }

      id = ViewIds.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = ViewIds.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      // The cast runs only after all nine lookups succeed. A root that is not a ConstraintLayout
      // throws ClassCastException here, not a missing-id error.
      return new FormBinding((ConstraintLayout) rootView, submitButton, cancelButton,
          formImage, attributeView, inputEditText, inputLayout, formTitle, dividerTop,
          dividerBottom);
    }
    // id holds the value of the failing lookup. For example, without divider_bottom every earlier
    // lookup passes, and the ninth sets id to ViewIds.divider_bottom just before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
