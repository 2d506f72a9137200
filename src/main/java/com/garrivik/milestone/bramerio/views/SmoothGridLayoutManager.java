/*
 * A grid layout manager that turns off predictive item animations and runs smooth scrolls at a
 * fixed pace for the screen density. smoothScrollToPosition builds a LinearSmoothScroller that
 * asks this manager which way to move, points it at the requested adapter position and starts it.
 */
package com.garrivik.milestone.bramerio.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothGridLayoutManager extends GridLayoutManager {

    /**
     * Returning false stops RecyclerView from running the predictive pre-layout pass for item
     * animations with this manager.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    public SmoothGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SmoothGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The scroller needs a direction to move toward a target that may not be laid out
                // yet, so it asks the enclosing grid manager.
                return SmoothGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel
                    (DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel. At 400 dpi, 50 / 400 = 0.125 ms per pixel,
                // so a 1000 px scroll takes about 125 ms, and denser screens get a smaller value
                // per pixel.
                return 50f / (float) displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
