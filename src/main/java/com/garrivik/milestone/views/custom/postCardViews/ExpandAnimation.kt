/*
 * Animation that grows a view's layout height from zero toward a given height, then lets the view
 * size itself to its content.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

class ExpandAnimation constructor(private val view: View, private val initialHeight: Int) :
    Animation() {
    override fun willChangeBounds(): Boolean {
        return true
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // At time 0.5 with initialHeight 300, the height is 150. The final frame switches to
        // WRAP_CONTENT, so the end size comes from the content rather than from initialHeight.
        view.layoutParams.height =
            if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (initialHeight * interpolatedTime).toInt()
        view.requestLayout()
    }
}
