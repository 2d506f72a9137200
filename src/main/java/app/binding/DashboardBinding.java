/*
 * Holds typed references to the views of the dashboard layout, found once so callers need no
 * repeated ID searches. inflate builds the tree from LayoutIds.dashboard without attaching it,
 * adds it to parent only when asked, and hands the root to bind. bind looks up each required child
 * by ID in a fixed order. It stops at the first one not found and throws, so a binding exists only
 * with every reference set. The root must be a ConstraintLayout, since it is cast to one both for
 * the private root and for contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

public final class DashboardBinding {
  /**
   * The view bind received, kept private and exposed through getRoot; it is the same object as
   * contentLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final LoadingButton confirmButton;

  @NonNull
  public final LoadingButton cancelButton;

  /**
   * Not a looked-up child: bind fills this with the root view cast to ConstraintLayout, so it and
   * getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Group group;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar secondaryProgressBar;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RecyclerView gridView;

  @NonNull
  public final SCTextView headerText;

  @NonNull
  public final SCTextView footerText;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final View thirdDivider;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null; the
   * final fields never change afterwards.
   */
  private DashboardBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull MaterialButton primaryButton, @NonNull LoadingButton confirmButton,
      @NonNull LoadingButton cancelButton, @NonNull ConstraintLayout contentLayout,
      @NonNull Group group, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar secondaryProgressBar, @NonNull RecyclerView listView,
      @NonNull RecyclerView gridView, @NonNull SCTextView headerText,
      @NonNull SCTextView footerText, @NonNull View firstDivider, @NonNull View secondDivider,
      @NonNull View thirdDivider) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.primaryButton = primaryButton;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.contentLayout = contentLayout;
    this.group = group;
    this.progressBar = progressBar;
    this.secondaryProgressBar = secondaryProgressBar;
    this.listView = listView;
    this.gridView = gridView;
    this.headerText = headerText;
    this.footerText = footerText;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.thirdDivider = thirdDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes attachToRoot false so the inflater returns the layout's own root rather than parent,
   * while parent still supplies layout params; the root is added by hand only when attachToParent
   * is true, then bound.
   */
  @NonNull
  public static DashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the remaining lookups and the
    // constructor, and lands on the throw below. Example: if barrier and primaryButton are found
    // but confirmButton is not, id still holds ViewIds.dashboardConfirmButton when control reaches
    // the throw.
    missingId: {
      id = ViewIds.dashboardBarrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ViewIds.dashboardPrimaryButton;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ViewIds.dashboardConfirmButton;
      LoadingButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = ViewIds.dashboardCancelButton;
      LoadingButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // This ID belongs to the group lookup two lines down; the contentLayout cast in between does
      // not use it and cannot trigger the break, only a ClassCastException.
      id = ViewIds.dashboardGroup;
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.secondaryProgressBar;
      ProgressBar secondaryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (secondaryProgressBar == null) {
        break missingId;
      }

      id = ViewIds.dashboardListView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ViewIds.dashboardGridView;
      RecyclerView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = ViewIds.dashboardHeaderText;
      SCTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = ViewIds.dashboardFooterText;
      SCTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.dashboardFirstDivider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = ViewIds.dashboardSecondDivider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = ViewIds.dashboardThirdDivider;
      View thirdDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdDivider == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; rootView is cast a second time for the
      // private root field.
      return new DashboardBinding((ConstraintLayout) rootView, barrier, primaryButton,
          confirmButton, cancelButton, contentLayout, group, progressBar, secondaryProgressBar,
          listView, gridView, headerText, footerText, firstDivider, secondDivider, thirdDivider);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException from bind, and so also from inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
