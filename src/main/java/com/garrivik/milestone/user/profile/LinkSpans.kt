package com.garrivik.milestone.user.profile

import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.widget.TextView
import com.garrivik.milestone.views.span.NoUnderlineSpan

/**
 * Swaps each link span Linkify added for a NoUnderlineSpan on the same range, so the links keep
 * their colour and click but lose the underline.
 */
fun TextView.removeUnderlineFromLinks() {
    val spannable: Spannable = SpannableString(text)
    for (span in spannable.getSpans(0, spannable.length, URLSpan::class.java)) {
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        spannable.removeSpan(span)
        spannable.setSpan(NoUnderlineSpan(span), start, end, 0)
    }
    text = spannable
}
