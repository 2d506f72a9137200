/*
 * A ChipGroup that can keep its parent's size in step with its chips. addHierarchyListener must be
 * called first. After that, each child added or removed makes the shared LayoutWrapContentUpdater
 * re-wrap the parent. release clears that shared instance and removes the listener.
 */
package com.garrivik.milestone.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.google.android.material.chip.ChipGroup
import com.garrivik.milestone.utils.LayoutWrapContentUpdater

class SCChipGroup(context: Context?, attrs: AttributeSet?) : ChipGroup(context, attrs) {

    fun release() {
        LayoutWrapContentUpdater.clearInstance()
        setOnHierarchyChangeListener(null)
    }

    private fun wrapContent() {
        // Throws if the parent is null or is not a ViewGroup.
        LayoutWrapContentUpdater.getInstance().wrapContentAgain(parent as ViewGroup)
    }

    fun addHierarchyListener() {
        setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                wrapContent()
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
                wrapContent()
            }
        })
    }
}
