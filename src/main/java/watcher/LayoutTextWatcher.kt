package watcher

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

/**
 * Clears the error of its input layout as soon as the user edits the field (the profile name and
 * the custom attribute rows show their errors on the layout).
 */
open class LayoutTextWatcher(private val til: TextInputLayout) : TextWatcher {

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        til.error = null
        til.isErrorEnabled = false
    }

    override fun afterTextChanged(editable: Editable?) {
    }
}
