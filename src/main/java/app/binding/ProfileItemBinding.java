/*
 * Binds a layout whose ConstraintLayout root holds a ProfileView, a MaterialRadioButton and a name
 * text. inflate builds it from LayoutIds.profileItem and calls bind, which finds the three
 * children in order and throws NullPointerException naming the first ID it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.garrivik.milestone.views.ProfileView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ProfileItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProfileView profileView;

  @NonNull
  public final MaterialRadioButton radioButton;

  @NonNull
  public final SCTextView nameText;

  private ProfileItemBinding(@NonNull ConstraintLayout rootView, @NonNull ProfileView profileView,
      @NonNull MaterialRadioButton radioButton, @NonNull SCTextView nameText) {
    this.rootView = rootView;
    this.profileView = profileView;
    this.radioButton = radioButton;
    this.nameText = nameText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated unattached and added to parent only when attachToParent is true, so
   * bind always gets the layout's root view rather than parent.
   */
  @NonNull
  public static ProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.profileItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing view can be reported by name.
    int id;
    // Example: with profileView present and radioButton missing, id holds
    // ViewIds.profileRadioButton at the break, nameText is never looked up, and the message names
    // the radio button's ID.
    missingId: {
      id = ViewIds.profileView;
      ProfileView profileView = ViewBindings.findChildViewById(rootView, id);
      if (profileView == null) {
        break missingId;
      }

      id = ViewIds.profileRadioButton;
      MaterialRadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = ViewIds.profileNameText;
      SCTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout, after all
      // three lookups have already succeeded.
      return new ProfileItemBinding((ConstraintLayout) rootView, profileView, radioButton,
          nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
