/*
 * Bottom sheet with two options, each of which opens a fragment on the host activity and then
 * closes the sheet. onCreateView inflates the layout, and onViewCreated themes it and points both
 * option views at this sheet's onClick. onClick picks the fragment to open from the clicked view's
 * id.
 */
package com.garrivik.milestone.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.LayoutIds
import app.res.ViewIds
import app.theme.GenericSpotTheme
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment
import com.garrivik.milestone.utils.FragmentUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The feed groups' add button sheet, shown when the app may create groups and groups are on:
 * create a feed group or explore the groups not yet joined.
 */
class GroupOptionsBottomSheet : BottomSheetDialogFragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds.groupOptionsBottomSheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        GenericSpotTheme.getInstance(activity).applyBaseColors(view)
        // Both options share one listener, and onClick tells them apart by view id.
        view.findViewById<View>(ViewIds.createGroupOption).setOnClickListener(this)
        view.findViewById<View>(ViewIds.exploreGroupOption).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            ViewIds.createGroupOption -> {
                val bundle = Bundle()
                // The create screen gets a fixed groupStyle argument, passed as it stands; the
                // explore screen below gets no arguments.
                bundle.putInt("groupStyle", 10)
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                    activity, GroupCreateFragment::class.java, bundle, true, false
                )
            }
            ViewIds.exploreGroupOption -> FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                activity, ExploreListFragment::class.java, null, true, false
            )
        }
        // This runs after either branch and also for any other or null id, so every click closes
        // the sheet.
        dismiss()
    }
}
