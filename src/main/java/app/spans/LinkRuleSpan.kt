/*
 * Clickable span that hands a LinkRule's listener the text it covers, drawn with the rule's colour
 * and underline setting.
 */
package app.spans

import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.garrivik.milestone.attributedtextview.LinkRule
import geometry.Point2

class LinkRuleSpan(private val mLink: LinkRule, private val mRange: Point2) : ClickableSpan() {

    override fun onClick(widget: View) {
        val text = (widget as TextView).text as Spanned
        val listener = mLink.clickListener
        listener?.onLinkClick(text.subSequence(mRange.x, mRange.y).toString())
    }

    override fun updateDrawState(ds: TextPaint) {
        // An index of 0 leaves the paint's current colour; any other value is used directly as the
        // colour.
        if (mLink.index != 0) {
            ds.color = mLink.index
        }
        ds.isUnderlineText = mLink.isUnderlined
    }
}
