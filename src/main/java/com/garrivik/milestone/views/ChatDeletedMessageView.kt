/*
 * Renders a deleted chat message. The layout is inflated into this view once, at construction, and
 * its text views are kept. Each call to bindChat stores the chat and fills in its text. It shows
 * the timestamp only when the caller asks for it and the chat has a modified time. It then paints
 * a rounded background and a light gray text colour.
 */
package com.garrivik.milestone.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.views.custom.SCTextView
import res.R
import app.theme.ThemeColors

class ChatDeletedMessageView(ctx: Context?, attrs: AttributeSet?) : RelativeLayout(ctx, attrs) {
    lateinit var mRootLayout: RelativeLayout
    lateinit var tvTimestamp: SCTextView
    lateinit var tvMessage: SCTextView
    lateinit var chat: Chats

    init {
        initView()
    }

    private fun initView() {
        // Inflating with this as the root attaches the layout and returns the root, so mRootLayout
        // refers to this view itself.
        mRootLayout = LayoutInflater.from(context).inflate(R.layout.mv6, this) as RelativeLayout
        tvTimestamp = mRootLayout.findViewById(R.id.tv_timestamp)
        tvMessage = mRootLayout.findViewById(R.id.tv_chat_deleted)
    }

    @SuppressLint("SetTextI18n")
    fun bindChat(chat: Chats, showTimestamp: Boolean) {
        try {
            this.chat = chat
            tvMessage.text = chat.text
            // The timestamp comes from modifiedAt, whatever the local name suggests.
            val createdAt = chat.modifiedAt
            if (showTimestamp && createdAt != null) {
                tvTimestamp.visibility = View.VISIBLE
                tvTimestamp.text = DateTimeUtils.instance.getDateTime(createdAt)
            } else {
                tvTimestamp.visibility = View.GONE
            }

            // The 8 dp corner radius is converted to pixels first. Both colour arguments resolve
            // to the same chat_deleted_bg colour.
            ColoriseUtil.coloriseViewSelectorwithRadius(
                DisplayUtils.getInstance().convertDpToPixel(8f).toFloat(), tvMessage,
                ContextCompat.getColor(tvMessage.context, R.color.chat_deleted_bg),
                ContextCompat.getColor(tvMessage.context, R.color.chat_deleted_bg), 1
            )

            ColoriseUtil.coloriseText(
                tvMessage,
                ThemeColors.getInstance(context).lightGrayAltColor
            )


        } catch (e: Exception) {
            // Any failure while binding is logged as a warning and not rethrown, so the views keep
            // whatever state was set before the throw.
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }
}
