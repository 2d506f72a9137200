package watchers

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher whose callbacks do nothing unless overridden; afterTextChanged also hands on the
 * text as it was before the change and as it is now.
 */
open class SimpleTextWatcher : TextWatcher {

    private var original = ""

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        original = s?.toString() ?: ""
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        afterTextChanged(original, s.toString())
    }

    open fun afterTextChanged(original: String, s: String) {
    }
}
