/*
 * Hands back the one fragment it was built with, unchanged, every time it is called.
 */
package com.garrivik.milestone.home.feedslist

import androidx.fragment.app.Fragment

import kotlin.jvm.functions.Function0

class FragmentProvider : Function0<Fragment> {
    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    private lateinit var fragment: Fragment

    override fun invoke(): Fragment {
        return fragment
    }
}
