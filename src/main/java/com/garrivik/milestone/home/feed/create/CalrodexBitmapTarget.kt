package com.garrivik.milestone.home.feed.create

import android.graphics.Bitmap
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.CalrodexInfo
import com.garrivik.milestone.models.TemplateData
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * When k receives a bitmap, its width and height are passed to applyCalrodexInfo with the info,
 * attachment and data.
 */
class CalrodexBitmapTarget(
    private val fragment: BaseFeedCreateFragment,
    private val info: CalrodexInfo,
    private val attachment: Attachment,
    private val data: TemplateData
) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        fragment.applyCalrodexInfo(info, attachment, data, bitmap.width, bitmap.height)
    }
}
