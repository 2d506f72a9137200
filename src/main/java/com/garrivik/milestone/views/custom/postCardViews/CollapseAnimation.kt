/*
 * Animation that shrinks a view's layout height from a given height down to nothing, then hides
 * the view.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class CollapseAnimation constructor(private val view: View, private val initialHeight: Int) :
    Animation() {
    override fun willChangeBounds(): Boolean {
        return true
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // The final frame hides the view with GONE instead of setting its height to 0.
        if (interpolatedTime == 1f) {
            view.visibility = View.GONE
        } else {
            val params = view.layoutParams
            // With initialHeight 200 at time 0.25, the height is 200 - 50 = 150 px.
            params.height = initialHeight - (initialHeight * interpolatedTime).toInt()
            view.requestLayout()
        }
    }
}
