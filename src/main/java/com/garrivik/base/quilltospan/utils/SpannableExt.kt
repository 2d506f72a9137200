package com.garrivik.base.quilltospan.utils

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import com.garrivik.base.quilltospan.customspans.HeaderSpan

/**
 * Style helpers for the Quill span builder. Each span covers [start, end) and is
 * SPAN_EXCLUSIVE_EXCLUSIVE, like the other spans the builder sets.
 */
private fun SpannableStringBuilder.span(what: Any, start: Int, end: Int) {
    setSpan(what, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * The header is a block type (H1 = 4 .. H6 = 9), which HeaderSpan maps to a text size; headers are
 * bold as well.
 */
fun SpannableStringBuilder.headerStyle(header: Int, start: Int, end: Int) {
    span(HeaderSpan(header), start, end)
    boldStyle(start, end)
}

fun SpannableStringBuilder.underlineStyle(start: Int, end: Int) {
    span(UnderlineSpan(), start, end)
}

fun SpannableStringBuilder.boldStyle(start: Int, end: Int) {
    span(StyleSpan(Typeface.BOLD), start, end)
}

fun SpannableStringBuilder.italicsStyle(start: Int, end: Int) {
    span(StyleSpan(Typeface.ITALIC), start, end)
}

fun SpannableStringBuilder.foregroundStyle(color: Int, start: Int, end: Int) {
    span(ForegroundColorSpan(color), start, end)
}

fun SpannableStringBuilder.backgroundStyle(color: Int, start: Int, end: Int) {
    span(BackgroundColorSpan(color), start, end)
}
