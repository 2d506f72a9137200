/*
 * An AppBarLayout behavior whose scrolling and dragging can be switched off. A single flag,
 * scrollEnabled, gates the start of a nested scroll, the scroll callbacks and the drag callback.
 * The flag starts false, so the app bar stays put until setScrollEnabled(true) is called. Both
 * constructors install the drag callback.
 */
package com.garrivik.milestone.views.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import org.jetbrains.annotations.NotNull;

public class DisableableAppBarLayoutBehavior extends AppBarLayout.Behavior {

    /**
     * Defaults to false, so scrolling is off until it is enabled.
     */
    private boolean scrollEnabled;

    public DisableableAppBarLayoutBehavior() {
        installScrollFilter();
    }

    @Override
    public void onNestedScroll(@NotNull CoordinatorLayout coordinatorLayout, @NotNull AppBarLayout abl, @NotNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Also drops scroll events from a nested scroll that began before the flag was cleared.
        if (!isScrollEnabled()) {
            return;
        }
        super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, @NotNull AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        if (!isScrollEnabled()) {
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    /**
     * This constructor form is used when the behavior is set from layout attributes, and it
     * installs the same drag filter.
     */
    public DisableableAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScrollFilter();
    }

    private void installScrollFilter() {
        // Vetoes dragging the bar directly by touch while the flag is off.
        setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return isScrollEnabled();
            }
        });
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Returning false declines the nested scroll, so CoordinatorLayout sends no pre-scroll or
        // scroll events for it to this behavior.
        return scrollEnabled && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }
}
