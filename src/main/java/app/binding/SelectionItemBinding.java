/*
 * Binds a ConstraintLayout-rooted layout holding a CheckBox, a RadioButton, a Barrier, a divider,
 * an inner content layout and title and subtitle texts. inflate builds it from
 * LayoutIds.selectionItem and passes the root to bind. bind looks up each child by ID in order and
 * throws NullPointerException naming the first one absent. labelLayout is not looked up but is the
 * root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.garrivik.milestone.views.custom.SCTextView;

public final class SelectionItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * A child found through ViewIds.selectionContentLayout, so unlike labelLayout it is a separate
   * view from the root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final Barrier barrier;

  /**
   * bind sets this to the root view cast to ConstraintLayout, so it is the same object getRoot()
   * returns.
   */
  @NonNull
  public final ConstraintLayout labelLayout;

  @NonNull
  public final SCTextView titleText;

  @NonNull
  public final SCTextView subtitleText;

  private SelectionItemBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ConstraintLayout contentLayout, @NonNull View dividerView,
      @NonNull RadioButton radioButton, @NonNull Barrier barrier,
      @NonNull ConstraintLayout labelLayout, @NonNull SCTextView titleText,
      @NonNull SCTextView subtitleText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.radioButton = radioButton;
    this.barrier = barrier;
    this.labelLayout = labelLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.selectionItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectionItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing view can be reported by name.
    int id;
    // Order matters for the message: if the checkbox, content layout and divider are found but the
    // radio button is not, id is ViewIds.selectionRadioButton at the break and the barrier, title
    // and subtitle lookups are skipped.
    missingId: {
      id = ViewIds.selectionCheckBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ViewIds.selectionContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.selectionDivider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ViewIds.selectionRadioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = ViewIds.selectionBarrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // This ID serves the titleText lookup below; the labelLayout assignment in between only
      // casts the root and cannot trigger the break.
      id = ViewIds.selectionTitleText;
      ConstraintLayout labelLayout = (ConstraintLayout) rootView;

      SCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.selectionSubtitleText;
      SCTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root reaches the constructor twice: once here as rootView and once as labelLayout.
      return new SelectionItemBinding((ConstraintLayout) rootView, checkBox, contentLayout,
          dividerView, radioButton, barrier, labelLayout, titleText, subtitleText);
    }
    // Converts the numeric ID left in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
