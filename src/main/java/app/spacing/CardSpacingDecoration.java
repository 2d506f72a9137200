/*
 * Sets the vertical gap around each RecyclerView item from its view type, using 7.5dp converted to
 * pixels. Post card containers never get a top gap, and get a bottom gap only when
 * hasBottomSpacing is set. Sticky post cards follow both flags, and every other view gets the gap
 * above and below.
 */
package app.spacing;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.StickyPostsCardView;
import com.garrivik.milestone.views.PostCardContainer;

import org.jetbrains.annotations.NotNull;

public final class CardSpacingDecoration extends RecyclerView.ItemDecoration {
  
  private final boolean hasTopSpacing;
  private final boolean hasBottomSpacing;
  
  @Override
  public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
    // The base call zeroes the rect, which leaves the left and right offsets at zero.
    super.getItemOffsets(outRect, view, parent, state);
    // The cast truncates: at density 2.0 this is 15 pixels, and at 1.5 it is 11.25, which becomes
    // 11.
    int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f, parent.getContext().getResources().getDisplayMetrics());
    if (view instanceof PostCardContainer) {
      outRect.top = 0;
      outRect.bottom = !hasBottomSpacing ? 0 : spacing;
    } else if (view instanceof StickyPostsCardView) {
      outRect.top = hasTopSpacing ? spacing : 0;
      outRect.bottom = !hasBottomSpacing ? 0 : spacing;
    } else {
      outRect.top = spacing;
      outRect.bottom = spacing;
    }
  }
  
  public CardSpacingDecoration(boolean hasTopSpacing, boolean hasBottomSpacing) {
    this.hasTopSpacing = hasTopSpacing;
    this.hasBottomSpacing = hasBottomSpacing;
  }
}
