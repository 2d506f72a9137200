/*
 * Function object that always returns the fragment it was built with.
 */
package com.garrivik.milestone.fragments

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke() = fragment
}
