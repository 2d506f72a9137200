/*
 * A ConstraintLayout that detects the soft keyboard during each measure pass. It compares the
 * screen height with the visible frame's top and the measured height. The registered listener is
 * told only when that difference changes.
 */
package com.garrivik.milestone.views.custom

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class SCConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)
{
    interface OnKeyboardVisibilityListener
    {
        fun onKeyboardVisibilityChanged(opened: Boolean)
    }

    private var listener: OnKeyboardVisibilityListener? = null
    private val visibleFrame = Rect()
    private var lastKeyboardHeight = 0

    init
    {
        // Skips setup inside the layout editor preview.
        if (!isInEditMode)
        {
            init()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        val visibleHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Requires the view's context to be an Activity, or the cast throws.
        val activity = context as Activity
        activity.window.decorView.getWindowVisibleDisplayFrame(visibleFrame)
        val statusBarTop = visibleFrame.top
        val screenHeight = activity.windowManager.defaultDisplay.height
        // For example, a screen of 1920, a top of 72 and a visible height of 1000 give a diff of
        // 848, which is reported as opened.
        val diff = screenHeight - statusBarTop - visibleHeight
        // With no listener, lastKeyboardHeight is left as it was. The first measure after
        // setListener reports any diff other than 0.
        if (listener != null)
        {
            // Repeated measures with an unchanged diff do not call the listener again.
            if (lastKeyboardHeight != diff)
            {
                lastKeyboardHeight = diff

                // A height difference above 228 px counts as an open keyboard.
                listener!!.onKeyboardVisibilityChanged(diff > 228)
            }
        }

        // Measuring itself always proceeds normally, whatever was detected.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun init()
    {

    }

    fun setListener(listener: OnKeyboardVisibilityListener?)
    {
        this.listener = listener
    }
}
