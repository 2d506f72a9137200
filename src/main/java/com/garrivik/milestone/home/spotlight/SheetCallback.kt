/*
 * Bottom sheet callback tied to one BottomSheetBehavior, which SpotlightFragment attaches after it
 * expands its dialog.
 */
package com.garrivik.milestone.home.spotlight

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Keeps the sheet expanded as soon as the user starts dragging it.
 */
class SheetCallback internal constructor(
    private val behavior: BottomSheetBehavior<FrameLayout>
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            // Forcing STATE_EXPANDED here sends the sheet back to full height whenever a drag
            // begins.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Slide offsets need no handling.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
