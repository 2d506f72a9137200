/*
 * Adds equal pixel spacing around RecyclerView items. With includeEdge, every item gets spacing on
 * the left, right and bottom, and the horizontal case adds top as well. Without it, items from
 * adapter position leadingCount onward get spacing on all four sides, while earlier items get
 * negative top, left and right offsets that pull them outward by the same amount.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private boolean includeEdge;
    private boolean isVertical;
    private int leadingCount;

    /**
     * Resolves the dimension resource to whole pixels and hands it to the pixel constructor.
     */
    public SpacingItemDecoration(Context context, int spacingResourceId, boolean includeEdge, boolean isVertical, int leadingCount) {
        this(context.getResources().getDimensionPixelSize(spacingResourceId), includeEdge, isVertical, leadingCount);
    }

    public SpacingItemDecoration(int spacing, boolean includeEdge, boolean isVertical, int leadingCount) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.isVertical = isVertical;
        this.leadingCount = leadingCount;
    }

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, RecyclerView.State state) {
        if (includeEdge) {
            // The vertical edge case leaves top unchanged, and RecyclerView passes a zeroed rect,
            // so top stays 0.
            if (isVertical) {
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.bottom = spacing;
            } else {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(spacing, spacing, spacing, spacing);
            }
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            // Items before leadingCount get negative offsets, the rest positive ones.
            if (parent.getChildAdapterPosition(view) >= leadingCount) {
                outRect.top = spacing;
                outRect.left = spacing;
                outRect.right = spacing;
            } else {
                outRect.top = -spacing;
                outRect.left = -spacing;
                outRect.right = -spacing;
            }
        }
    }
}
