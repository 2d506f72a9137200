package com.garrivik.milestone.views.layoutmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.logger.SCLogsManager;

/**
 * Linear layout manager that sizes itself from the measured size of its children.
 */
public class LinearLayoutPagerManager extends LinearLayoutManager {
    
    private boolean scrollEnabled = true;
    /**
     * Reused output buffer: [0] is width plus start and end margins, [1] is height plus top and
     * bottom margins. Each call overwrites it, so read it right after measureChild.
     */
    private final int[] measuredSize = new int[2];
    private int totalWidth = 0;
    private int totalHeight = 0;
    
    public LinearLayoutPagerManager(Context mContext, int orientation, boolean bool) {
        super(mContext, orientation, bool);
    }
    
    /**
     * Measures one child with the given parent specs and writes its size including margins into
     * measuredSize. If child is null, the array keeps the previous child's values. Example:
     * measured width 100 with margins of 8 and 8 gives 116.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int width, int height,
        int[] measuredSize) {
        View child = recycler.getViewForPosition(position);
        recycler.bindViewToPosition(child, position);
        if (child != null) {
            RecyclerView.LayoutParams childLayoutParams =
                (RecyclerView.LayoutParams) child.getLayoutParams();
            // getChildMeasureSpec treats its second argument as space already used, so the child
            // gets at most what remains.
            int widthSpec = ViewGroup.getChildMeasureSpec(width, getPaddingLeft() + getPaddingRight(),
                childLayoutParams.width);
            int heightSpec = ViewGroup.getChildMeasureSpec(height, getPaddingTop() + getPaddingBottom(),
                childLayoutParams.height);
            child.measure(widthSpec, heightSpec);
            // Store the measured size in an external array
            measuredSize[0] = child.getMeasuredWidth() + childLayoutParams.getMarginStart() +
                childLayoutParams.getMarginEnd();
            measuredSize[1] = child.getMeasuredHeight() + childLayoutParams.bottomMargin +
                childLayoutParams.topMargin;
            recycler.recycleView(child);
        }
    }
    
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                          int heightSpec) {
        try {
            int widthMode = View.MeasureSpec.getMode(widthSpec);
            int heightMode = View.MeasureSpec.getMode(heightSpec);
            int widthSize = View.MeasureSpec.getSize(widthSpec);
            int heightSize = View.MeasureSpec.getSize(heightSpec);
            
            // Start every measure pass from zero
            totalWidth = 0;
            totalHeight = 0;
            // Every position is bound and measured on each pass, so cost grows with the item
            // count.
            for (int i = 0; i < getItemCount(); i++) {
                if (getOrientation() == 0) {// Horizontal, we're interested in the width
                    measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i,
                        View.MeasureSpec.UNSPECIFIED), heightSpec, measuredSize);
                    // Widths add up, but only the first child sets the height. Example: three
                    // children 116 wide give 348.
                    totalWidth += measuredSize[0];
                    if (i == 0) {// The first child, also alter the height
                        totalHeight = measuredSize[1];
                    }
                } else {// Vertical, we're interested in the height
                    measureChild(recycler, i, widthSpec,
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        measuredSize);
                    totalHeight += measuredSize[1];
                    if (i == 0) {// The first child, also alter the width
                        totalWidth = measuredSize[0];
                    }
                }
            }
            // Now adjust the variables according to the mode
            if (widthMode == View.MeasureSpec.EXACTLY) {
                // EXACTLY replaces the sum and AT_MOST caps it at the given size; UNSPECIFIED keeps
                // the summed size.
                totalWidth = widthSize;
            } else if (widthMode == View.MeasureSpec.AT_MOST) {
                totalWidth = Math.min(totalWidth, widthSize);
            }
            if (heightMode == View.MeasureSpec.EXACTLY) {
                totalHeight = heightSize;
            } else if (heightMode == View.MeasureSpec.AT_MOST) {
                totalHeight = Math.min(totalHeight, heightSize);
            }
            setMeasuredDimension(totalWidth, totalHeight);// Pass the altered variables here
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
    
    @Override
    public boolean canScrollHorizontally() {
        // Only allowed while scrollEnabled is set
        return scrollEnabled && super.canScrollHorizontally();
    }
}
