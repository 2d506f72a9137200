package app.spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

  private final int spacing;
  /**
   * 0 or 1 from getLayoutType, or 2 for grids. -1 means detect it from the layout manager on first
   * use and keep the result.
   */
  private int layoutType;

  public GridSpacingDecoration(int spacing, int type) {
    this.spacing = spacing;
    layoutType = type;
  }
  
  /**
   * A grid manager is checked first; otherwise a horizontally scrolling manager selects 0, else 1.
   */
  private int getLayoutType(RecyclerView.LayoutManager layoutManager) {
    if (layoutManager instanceof GridLayoutManager) {
      return 2;
    } else if (layoutManager.canScrollHorizontally()) {
      return 0;
    }
    return 1;
  }

  private void applySpacing(Rect outRect, RecyclerView.LayoutManager layoutManager, int position, int itemCount) {
    if (layoutType == -1) {
      layoutType = getLayoutType(layoutManager);
    }
    switch (layoutType) {
      case 0: {
        outRect.left = spacing; // item column left
        // Only the last item gets right spacing, so neighbours share a single gap.
        outRect.right = (position == itemCount - 1) ? spacing : 0; // item column right
        outRect.top = spacing; // item row top
        outRect.bottom = spacing;      // item row bottom
      }
      break;
      case 1: {
        outRect.left = spacing; // item column left
        outRect.right = spacing; // item column right
        outRect.top = spacing; // item row top
        outRect.bottom = (position == itemCount - 1) ? spacing : 0;
      }
      break;
      case 2: {
        // If the type is 2 but the manager is not a grid, no offsets are set.
        if (layoutManager instanceof GridLayoutManager) {
          int columnCount = ((GridLayoutManager) layoutManager).getSpanCount();
          // a partly filled last row still counts as a row
          int rowCount = (itemCount + columnCount - 1) / columnCount;
          outRect.left = spacing; // item column left
          // Example: 7 items in 3 columns give 3 rows. Positions 2 and 5 get right spacing, and
          // only position 6 gets bottom spacing.
          outRect.right = (position % columnCount == columnCount - 1) ? spacing : 0; // item column right
          outRect.top = spacing; // item row top
          outRect.bottom = (position / columnCount == rowCount - 1) ? spacing : 0;   // item row bottom
        }
      }
      break;
    }
  }

  @Override
  public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildViewHolder(view).getAdapterPosition();
    int itemCount = state.getItemCount();
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    applySpacing(outRect, layoutManager, position, itemCount);
  }
  
}
