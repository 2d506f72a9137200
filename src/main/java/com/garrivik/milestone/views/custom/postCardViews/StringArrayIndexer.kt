/*
 * Returns the array string at an index; a null index throws NullPointerException.
 */
package com.garrivik.milestone.views.custom.postCardViews

internal class StringArrayIndexer(private val ss: Array<String>) : Function1<Int?, CharSequence> {
    override fun invoke(i: Int?): CharSequence = ss[i!!]
}
