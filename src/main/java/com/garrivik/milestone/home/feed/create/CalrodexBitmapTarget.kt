package com.garrivik.milestone.home.feed.create

import android.graphics.Bitmap
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.CalrodexInfo
import com.garrivik.milestone.models.TemplateData
import d3.h_2
import e3.f_2

/**
 * When k receives a bitmap, its width and height are passed to applyCalrodexInfo with the info,
 * attachment and data.
 */
class CalrodexBitmapTarget(
    private val fragment: BaseFeedCreateFragment,
    private val info: CalrodexInfo,
    private val attachment: Attachment,
    private val data: TemplateData
) : h_2<Bitmap>() {
    override fun k(bitmap: Bitmap, transition: f_2<in Bitmap>?) {
        fragment.applyCalrodexInfo(info, attachment, data, bitmap.width, bitmap.height)
    }
}
