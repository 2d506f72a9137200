/*
 * Extends the mentions text field so the keyboard can commit rich content. The input connection
 * advertises the given MIME types and is wrapped so each commit goes to the fragment's
 * handleContentCommit, whose result tells the keyboard whether the content was accepted.
 */
package com.garrivik.milestone.home.chats

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.garrivik.milestone.views.custom.mentions.MentionsEditText

internal class MentionInputEditText(context: Context, private val mimeTypes: Array<String>, private val fragment: ChatFragment) : MentionsEditText(context) {

    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
        val ic = super.onCreateInputConnection(editorInfo)
        EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)
        val callback = InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, opts ->
            onCommitContent(fragment, inputContentInfo, flags, opts)
        }
        // The !! throws if the superclass gives no connection; the wrapper routes committed
        // content to the listener above.
        return InputConnectionCompat.createWrapper(ic!!, editorInfo, callback)
    }

    companion object {
        private fun onCommitContent(
            fragment : ChatFragment,
            inputContentInfo: InputContentInfoCompat?,
            flags: Int,
            opts: Bundle?
        ): Boolean {
            // A null content info is refused with false and never reaches the fragment; opts is
            // not used.
            return if (inputContentInfo != null) {
                fragment.handleContentCommit(inputContentInfo,flags)
            } else {
                false
            }
        }
    }
}
