package behavior;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.expandable.ExpandableWidget;

/**
 * A tiny helper class for implementing an {@link ExpandableWidget}.
 */
public final class ExpandableViewHelper {
  private final View view;

  private boolean expanded = false;

  private int expandedComponentIdHint = 0;

  public ExpandableViewHelper(ExpandableWidget expandable) {
    // The cast requires every ExpandableWidget passed here to be a View; anything else throws
    // ClassCastException.
    this.view = (View) expandable;
  }

  /**
   * Hands this view to its parent when the parent is a {@link CoordinatorLayout}.
   */
  private void notifyParentLayout() {
    ViewParent parentView = view.getParent();
    if (parentView instanceof CoordinatorLayout) {
      ((CoordinatorLayout) parentView).dispatchDependentViewsChanged(view);
    }
  }

  /**
   * Restores the expanded state from {@code bundle}.
   */
  public void restoreState(Bundle bundle) {
    // A bundle without these keys restores as collapsed with a hint of 0.
    expanded = bundle.getBoolean("expanded", false);
    expandedComponentIdHint =
      bundle.getInt("expandedComponentIdHint", 0);

    // The parent is told only when the restored state is expanded.
    if (expanded) {
      notifyParentLayout();
    }
  }

  /**
   * Saves the expanded state and returns it in a bundle.
   */
  public Bundle saveState() {
    Bundle bundle = new Bundle();

    bundle.putBoolean("expanded", expanded);
    bundle.putInt("expandedComponentIdHint", expandedComponentIdHint);

    return bundle;
  }

  public int getExpandedComponentIdHint() {
    return expandedComponentIdHint;
  }

  public boolean isExpanded() {
    return expanded;
  }

  /**
   * Storing a hint does not notify the parent.
   */
  public void setExpandedComponentIdHint(int expandedComponentIdHint) {
    this.expandedComponentIdHint = expandedComponentIdHint;
  }

}
