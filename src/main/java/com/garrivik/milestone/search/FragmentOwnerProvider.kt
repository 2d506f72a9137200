/*
 * Wraps a fragment as a no-argument function that always returns that same fragment.
 */
package com.garrivik.milestone.search

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(private val fragment: Fragment) : Function0<Fragment> {

    override operator fun invoke(): Fragment = fragment
}
