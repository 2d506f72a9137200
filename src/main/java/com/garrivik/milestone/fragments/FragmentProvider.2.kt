package com.garrivik.milestone.fragments

import androidx.fragment.app.Fragment

// Provider class for a fragment
class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    /**
     * Returns the same instance on every call and creates nothing.
     */
    override fun invoke(): Fragment = fragment
}
