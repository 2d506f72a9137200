/*
 * Pairs a list of text blocks with the styled spannable built alongside them.
 */
package com.garrivik.base.quilltospan.data

import android.text.SpannableStringBuilder

import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
data class ProcessedText(
    val blockList: ArrayList<TextBlock>, val spannable: SpannableStringBuilder
)
