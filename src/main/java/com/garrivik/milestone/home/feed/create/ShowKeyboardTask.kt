/*
 * Wraps one EditText, and run asks DisplayUtils to show the keyboard for it.
 */
package com.garrivik.milestone.home.feed.create

import android.widget.EditText
import com.garrivik.milestone.utils.DisplayUtils

class ShowKeyboardTask(private val editText: EditText) {

    fun run() {
        DisplayUtils.getInstance().showKeyboard(editText)
    }
}
