/*
 * Gives typed access to the views of a panel layout with three buttons, two progress bars, a list
 * and title texts. inflate builds the tree and passes its root to bind, which checks each required
 * child by id and then builds the binding through the private constructor. Because the panel's
 * content layout is the root itself, bind takes it straight from the root instead of searching for
 * it. A missing child ends bind with a NullPointerException naming that resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.SCTextView;

import androidx.viewbinding.ViewBindings;
import app.res.LayoutIds;
import app.res.ViewIds;

public final class ButtonsPanelBinding {
  /**
   * Root of the bound tree, typed as ConstraintLayout by the cast in bind and returned unchanged
   * by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind assigns the cast root here and does not look up a
   * separate child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View footerView;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final Group groupView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar secondProgressBar;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SCTextView subtitleText;

  @NonNull
  public final SCTextView titleText;

  @NonNull
  public final MaterialButton thirdButton;

  /**
   * Arguments arrive in bind's lookup order, with the root passed twice, once as rootView and once
   * as contentLayout.
   */
  private ButtonsPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton firstButton, @NonNull MaterialButton secondButton,
      @NonNull MaterialButton thirdButton, @NonNull ConstraintLayout contentLayout,
      @NonNull Group groupView, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar secondProgressBar, @NonNull RecyclerView recyclerView,
      @NonNull SCTextView titleText, @NonNull SCTextView subtitleText, @NonNull View footerView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.contentLayout = contentLayout;
    this.groupView = groupView;
    this.progressBar = progressBar;
    this.secondProgressBar = secondProgressBar;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerView = footerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for its layout parameters but left detached, so
    // addView below is the only attach.
    View root = inflater.inflate(LayoutIds.buttonsPanel, parent, false);
    // A null parent with attachToParent set to true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonsPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its resource name.
    int id;
    // id is overwritten before each lookup, so a break leaves it on the failing view; if all three
    // buttons are absent, only the first button's id is reported.
    missingId: {
      id = ViewIds.panelFirstButton;
      MaterialButton firstButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ViewIds.panelSecondButton;
      MaterialButton secondButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ViewIds.panelThirdButton;
      MaterialButton thirdButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      // This step has no lookup and no null check because the root itself is used; the cast fails
      // with ClassCastException for any other root type.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.panelGroup;
      Group groupView = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupView == null) {
        break missingId;
      }

      id = ViewIds.panelProgressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This reads the same ViewIds.secondProgressBar field that ProgressListBinding uses, not a
      // panel-specific one.
      id = ViewIds.secondProgressBar;
      ProgressBar secondProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (secondProgressBar == null) {
        break missingId;
      }

      id = ViewIds.panelRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.panelTitleText;
      SCTextView titleText = (SCTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.panelSubtitleText;
      SCTextView subtitleText = (SCTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.panelFooterView;
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      return new ButtonsPanelBinding((ConstraintLayout) rootView, firstButton, secondButton,
          thirdButton, contentLayout, groupView, progressBar, secondProgressBar, recyclerView,
          titleText, subtitleText, footerView);
    }
    // id here is the id of the first lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
