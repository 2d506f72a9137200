/*
 * Shows a one-line notice that a user joined, built from a chat item. The text is an optional
 * formatted date followed by one of two message texts. ownContent is used when the joined user's
 * id matches the current user's id, ignoring case. Otherwise content is used. Any exception clears
 * the text.
 */
package com.garrivik.milestone.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.views.custom.SCTextView
import res.R
import app.theme.ThemeColors

class UserJoinedView(ctx : Context?, attrs : AttributeSet?) : RelativeLayout(ctx, attrs)
{
    lateinit var mRootLayout : RelativeLayout
    lateinit var title : SCTextView

    init
    {
        initView()
    }

    private fun initView() {
        // With this as the root, inflate attaches the layout and returns this view.
        mRootLayout = LayoutInflater.from(context).inflate(R.layout.uje, this) as RelativeLayout
        title = mRootLayout.findViewById(R.id.tv_user_joiined)
    }

    @SuppressLint("SetTextI18n")
    fun setMerchantCard(chats: Chats)
    {
        try
        {
                val createdAt = chats.modifiedAt
                // date is null when modifiedAt is null, and then the prefix is left out entirely.
                val date = if(createdAt != null)
                {
                    DateTimeUtils.instance.getDateTime(createdAt)
                }else null

                // With the standard library's nullable equals, a null newUser or id matches only
                // when the repository's userId is also null.
                if(chats.newUser?.id.equals(UserRepository.getInstance().userId, true)
                    && chats.ownContent != null &&
                    chats.ownContent!!.isNotEmpty())
                {
                    // For example, date D and ownContent "X" give "D , X", and with no date the
                    // result is just "X".
                    title.text = (if (date != null) "$date , " else "") + chats.ownContent
                }else if(chats.content != null && chats.content!!.isNotEmpty())
                {
                    title.text = (if (date != null) "$date , " else "") + chats.content
                }


            ColoriseUtil.coloriseText(
                title,
                ThemeColors.getInstance(context).lightGrayAltColor
            )



        }catch (e: Exception)
        {
            title.text = ""
        }
    }

}
