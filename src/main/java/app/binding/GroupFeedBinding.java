/*
 * Binds the group feed layout, whose root is a FrameLayout, to typed fields for its header,
 * footer, creation-success view, feed list, progress card and swipe-to-refresh container. inflate
 * creates the tree from LayoutIds.groupFeed, attaches it to parent only on request, and delegates
 * to bind. bind looks up the six children in order and throws on the first one absent. The binding
 * cannot change once built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.garrivik.milestone.home.groups.views.GroupCreationSuccessfulLayout;
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView;

public final class GroupFeedBinding {
  /**
   * Private root, reached only through getRoot; bind casts it to FrameLayout, so a layout with
   * another root type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final GroupCreationSuccessfulLayout successView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressCardView progressCard;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private GroupFeedBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout header,
      @NonNull GroupCreationSuccessfulLayout successView, @NonNull RecyclerView recyclerView,
      @NonNull ProgressCardView progressCard, @NonNull RelativeLayout footer,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.header = header;
    this.successView = successView;
    this.recyclerView = recyclerView;
    this.progressCard = progressCard;
    this.footer = footer;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passing false to the inflater and calling addView afterwards means bind always receives the
   * layout's root, never parent, whatever attachToParent is.
   */
  @NonNull
  public static GroupFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.groupFeed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupFeedBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing view can be reported by name.
    int id;
    // Example of the exit path: if header is found but successView is not, the break leaves id at
    // ViewIds.groupCreationSuccessView and the recyclerView, progressCard, footer and
    // refreshLayout lookups never run.
    missingId: {
      id = ViewIds.groupFeedHeader;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = ViewIds.groupCreationSuccessView;
      GroupCreationSuccessfulLayout successView = ViewBindings.findChildViewById(rootView, id);
      if (successView == null) {
        break missingId;
      }

      id = ViewIds.groupFeedRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.groupFeedProgressCard;
      ProgressCardView progressCard = ViewBindings.findChildViewById(rootView, id);
      if (progressCard == null) {
        break missingId;
      }

      id = ViewIds.groupFeedFooter;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = ViewIds.groupFeedRefreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Only reached when all six lookups succeeded.
      return new GroupFeedBinding((FrameLayout) rootView, header, successView, recyclerView,
          progressCard, footer, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
