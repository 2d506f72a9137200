/*
 * Glide target that, once a bitmap loads, passes its width and height to the share fragment's
 * presenter as the attachment size.
 */
package com.garrivik.milestone.share

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class BitmapTargetCallback(private val fragment: ShareFragment) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        fragment.presenter?.setAttachmentSize(bitmap.width, bitmap.height)
    }
}
