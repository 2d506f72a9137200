/*
 * Makes a stretch of text clickable. A tap sends the text under the span to an optional listener,
 * and the span draws that text in the given color with fake bold.
 */
package com.garrivik.base.quilltospan.customspans

import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.garrivik.base.quilltospan.listener.SpanListener

class HashTagSpan(private val spanListener: SpanListener? = null ,private val mentionColor: Int) : ClickableSpan() {

    override fun onClick(widget: View) {

        // Expects to be attached to a TextView whose text is Spanned; otherwise these casts throw.
        val text = (widget as TextView).text as Spanned
        val result = text.subSequence(text.getSpanStart(this), text.getSpanEnd(this))
            .toString()
        spanListener?.onHashTagClick(result)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = mentionColor
        ds.isFakeBoldText = true
    }
}
