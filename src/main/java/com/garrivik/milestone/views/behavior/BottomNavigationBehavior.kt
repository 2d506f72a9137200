package com.garrivik.milestone.views.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.Snackbar.SnackbarLayout
import kotlin.math.max
import kotlin.math.min

/**
 * Slides the bottom navigation off screen as content scrolls and keeps snackbars anchored to it.
 */
class BottomNavigationBehavior(context : Context, attrs : AttributeSet?) :
    CoordinatorLayout.Behavior<com.google.android.material.bottomnavigation.BottomNavigationView>(context, attrs)
{
    /**
     * Method to adjust the position of snackbar
     * for this the type of layout param has to be set to
     * [AnchorGravity] and Anchor must be pointed
     * to [com.google.android.material.bottomnavigation.BottomNavigationView]
     * @param child [com.google.android.material.bottomnavigation.BottomNavigationView]
     * @param snackbarLayout [SnackbarLayout]
     * */
    private fun adjustSnackbarLayout(child: com.google.android.material.bottomnavigation.BottomNavigationView, snackbarLayout: SnackbarLayout)
    {
        // Only CoordinatorLayout params are changed; any other params are left untouched.
        if (snackbarLayout.layoutParams is CoordinatorLayout.LayoutParams)
        {
            val layoutParams = snackbarLayout.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.anchorId = child.id
            layoutParams.anchorGravity = Gravity.TOP
            layoutParams.gravity = Gravity.TOP
            // Reassigning the params requests a new layout, so the change takes effect.
            snackbarLayout.layoutParams = layoutParams
        }
    }

    /**
     * Adjusts a [SnackbarLayout] dependency, then defers to the default behavior.
     * @param parent [CoordinatorLayout]
     * @param child = [com.google.android.material.bottomnavigation.BottomNavigationView]
     * @param dependency [android.view.View]
     * @return boolean
     * */
    override fun layoutDependsOn(parent: CoordinatorLayout, child: com.google.android.material.bottomnavigation.BottomNavigationView, dependency: View): Boolean
    {
        // Snackbar dependencies are re-adjusted on each call before the default handling runs.
        if (dependency is SnackbarLayout)
        {
            adjustSnackbarLayout(child, dependency)
        }

        return super.layoutDependsOn(parent, child, dependency)
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: com.google.android.material.bottomnavigation.BottomNavigationView, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int)
    {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        // Positive dy pushes the bar down and negative dy brings it back, clamped to [0, height].
        // With height 56 and translationY 50: dy 10 gives 56, and dy -70 gives 0. consumed is
        // untouched, so the scrolling view still gets the full dy.
        child.translationY = max(0f, min(child.height.toFloat(), child.translationY + dy))
    }

    //Fixme determine if we should use ViewPropertyAnimator

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: com.google.android.material.bottomnavigation.BottomNavigationView, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
        // Equality, not a bit test, so a combined vertical and horizontal scroll is not tracked.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
    }
}
