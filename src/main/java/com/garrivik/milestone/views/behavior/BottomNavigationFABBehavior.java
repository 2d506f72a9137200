/*
 * Keeps a FloatingActionButton above a Snackbar inside a CoordinatorLayout by shifting it up by
 * the snackbar's visible height. CoordinatorLayout calls layoutDependsOn to link the two views and
 * onDependentViewChanged as the snackbar moves. It calls onDependentViewRemoved to put the button
 * back.
 */
package com.garrivik.milestone.views.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public final class BottomNavigationFABBehavior extends CoordinatorLayout.Behavior < FloatingActionButton > {

    private boolean translateForSnackbar(final View fab, final View dependency) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            final float previousTranslation = fab.getTranslationY();
            // Example: a 144 px snackbar at translationY 144 (below the screen) gives 0, and the
            // same snackbar fully shown at 0 gives -144.
            final float newTranslation = dependency.getTranslationY() - dependency.getHeight();
            fab.setTranslationY(newTranslation);
            // True only when the offset changed, telling CoordinatorLayout the child moved.
            return (previousTranslation != newTranslation);
        } else {
            return false;
        }
    }

    /**
     * This constructor form is the one used when the behavior is named in a layout's attributes.
     */
    public BottomNavigationFABBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return translateForSnackbar(child, dependency);
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        // Returns the button to its resting offset once the snackbar is gone.
        child.setTranslationY(0);
    }
}
