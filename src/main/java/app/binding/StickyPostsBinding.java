/*
 * Binds a ConstraintLayout root that carries one StickyPostsCardView. inflate creates the layout
 * and passes the root to bind. bind finds the card by ID and throws a NullPointerException naming
 * that ID if the card is absent. getRoot returns the root for insertion into a hierarchy.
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
import com.garrivik.milestone.views.StickyPostsCardView;

public final class StickyPostsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StickyPostsCardView stickyPostsCard;

  private StickyPostsBinding(@NonNull ConstraintLayout rootView,
      @NonNull StickyPostsCardView stickyPostsCard) {
    this.rootView = rootView;
    this.stickyPostsCard = stickyPostsCard;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickyPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout itself, so the result is always the layout root.
    // parent only provides layout parameters, and addView below needs it to be non-null.
    View root = inflater.inflate(LayoutIds.stickyPosts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickyPostsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = ViewIds.stickyPostsCard;
      StickyPostsCardView stickyPostsCard = ViewBindings.findChildViewById(rootView, id);
      if (stickyPostsCard == null) {
        break missingId;
      }

      return new StickyPostsBinding((ConstraintLayout) rootView, stickyPostsCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
