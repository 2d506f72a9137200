package com.garrivik.milestone.views;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore once when the list nears the chosen edge. It then waits for the item count to
 * grow before allowing another load.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
  /**
   * Scroll Edges
   */
  public enum ScrollEdge {
    TOP, BOTTOM
  }

  // The minimum number of items to have below your current scroll position before loading more.
  private int visibleThreshold = 1;
  // The current offset index of data you have loaded
  private int currentPage = 0;
  // The total number of items in the dataset after the last load
  private int previousTotalItemCount = 0;
  // True if we are still waiting for the last set of data to load.
  private boolean loading = true;
  private RecyclerView.LayoutManager layoutManager;
  private ScrollEdge direction;

  public EndlessScrollListener(LinearLayoutManager layoutManager, ScrollEdge direction) {
    this.layoutManager = layoutManager;
    this.direction = direction;
  }

  /**
   * Returns the largest value, or 0 for an empty array.
   */
  private int findMaxValue(int[] values) {
    int maxSoFar = 0;
    for (int i = 0; i < values.length; ++i) {
      if (i == 0) {
        maxSoFar = values[i];
      } else {
        if (values[i] > maxSoFar) {
          maxSoFar = values[i];
        }
      }
    }
    return maxSoFar;
  }

  private int findMaxStaggeredValue(int[] values) {
    int maxSoFar = 0;
    for (int i = 0; i < values.length; ++i) {
      if (i == 0) {
        maxSoFar = values[i];
      } else {
        if (values[i] > maxSoFar) {
          maxSoFar = values[i];
        }
      }
    }
    return maxSoFar;
  }

  @Override
  public void onScrolled(RecyclerView view, int dx, int dy) {
    int lastVisibleItemPosition = 0;
    int totalItemCount = layoutManager.getItemCount();
    int firstVisibleItemPosition = 0;
    int visibleChildCount = 0;
    if (layoutManager instanceof StaggeredGridLayoutManager) {
      int[] lastVisibleItemPositions =
          ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
      int[] lastCompletelyVisibleItemPositions =
          ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null);
      firstVisibleItemPosition = findMaxStaggeredValue(lastVisibleItemPositions);
      lastVisibleItemPosition = findMaxValue(lastCompletelyVisibleItemPositions);
    } else if (layoutManager instanceof LinearLayoutManager) {
      firstVisibleItemPosition =
          ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
      lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
      visibleChildCount = layoutManager.getChildCount();
    } else if (layoutManager instanceof GridLayoutManager) {
      firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
      lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
    }
    // check all direction event
    switch (direction) {
      case BOTTOM:
        // check if we need to refresh the adapter
        if (totalItemCount < previousTotalItemCount) {
          currentPage = 0;
          previousTotalItemCount = totalItemCount;
          if (totalItemCount == 0) {
            loading = true;
          }
        }
        // If it’s still loading, check the total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
          loading = false;
          previousTotalItemCount = totalItemCount;
        }
        // If no load is in progress and we have reached the load item, load besides paging the items.
        if (!loading && (firstVisibleItemPosition + visibleThreshold >= totalItemCount)) {
          currentPage++;
          onLoadMore(currentPage, totalItemCount, view);
          loading = true;
        }
        // Reported on every scroll, whether or not a load fired.
        onScrollChanged(visibleChildCount, totalItemCount, firstVisibleItemPosition);
        break;
      case TOP:
        // check if we need to refresh the adapter
        if (totalItemCount < previousTotalItemCount) {
          currentPage = 0;
          previousTotalItemCount = totalItemCount;
          if (totalItemCount == 0) {
            loading = true;
          }
        }
        // If it’s still loading, check the total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
          loading = false;
          previousTotalItemCount = totalItemCount;
        }
        // If no load is in progress and we have reached the load item, load besides paging the items.
        if (!loading && (lastVisibleItemPosition < visibleThreshold)) {
          currentPage++;
          onLoadMore(currentPage, totalItemCount, view);
          loading = true;
        }
        onScrollChanged(visibleChildCount, totalItemCount, firstVisibleItemPosition);
        break;
      default:
        break;
    }
  }

  /**
   * On Load more event
   *
   * @param page        page number
   * @param totalCount  total count
   * @param recyclerView list item view
   */
  public abstract void onLoadMore(int page, int totalCount, RecyclerView recyclerView);

  /**
   * Reset the scroll listener
   */
  public void reset() {
    // After a reset the next load reports page 1, once a scroll sees a count above zero.
    previousTotalItemCount = currentPage = 0;
    loading = true;
  }

  /**
   * On scroll position changed
   *
   * @param visibleChildCount  child count
   * @param totalCount         total count
   * @param lastVisibleItemIdx last visible Item ídx
   */
  public void onScrollChanged(int visibleChildCount, int totalCount, int lastVisibleItemIdx) {
  }
}
