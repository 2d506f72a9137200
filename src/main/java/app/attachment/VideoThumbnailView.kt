/*
 * Shows a snapshot image for the first video attachment and starts the video player activity when
 * that snapshot is tapped. setData stores the list, loads the snapshot through GlideUtils and sets
 * or clears the click listener, so taps only work after setData gets a list with entries. A
 * listener switches the scale type once the image is ready.
 */
package app.attachment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.R
import com.bumptech.glide.load.DataSource
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.utils.GlideUtils
import app.image.ResourceLoadListener

class VideoThumbnailView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet), View.OnClickListener {

    private val thumbnail: ImageView
    private var attachments: List<Attachment>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.video_thumbnail_view, this, true)
        thumbnail = findViewById(R.id.video_thumbnail)
    }

    private fun loadSnapshot(
        view: ImageView,
        url: String,
        scaleType: ImageView.ScaleType
    ) {
        GlideUtils.loadImage(url, R.drawable.placeholder_image,
            ThumbnailScaleTypeListener(
                view,
                scaleType
            ), view
        )
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.video_thumbnail -> {
                val activity = context as Activity
                // Before launching, the flag is put on the host Activity's own intent, and the
                // cast requires this view to sit in an Activity context.
                activity.intent.putExtra("skipBackgroundCheck", true)
                val intent = Intent(context, VideoExoPlayerActivity::class.java)
                // Only the first attachment is used. Its attachmentUrl becomes the video source
                // and its snapShotLoadingUrl the player's thumbnail.
                intent.putExtra("video_url", attachments?.get(0)?.attachmentUrl)
                intent.putExtra("video_thumb_url", attachments?.get(0)?.snapShotLoadingUrl)
                context.startActivity(intent)
            }
        }
    }

    fun setData(attachments: List<Attachment>) {
        this.attachments = attachments
        // An empty list removes the click listener, so onClick never reads index 0 of an empty
        // list.
        if (attachments.isNotEmpty()) {
            loadSnapshot(thumbnail, attachments[0].snapshotUrl, ImageView.ScaleType.CENTER_CROP)
            thumbnail.setOnClickListener(this)
        } else {
            thumbnail.setOnClickListener(null)
        }
    }

    private class ThumbnailScaleTypeListener(
        private val view: ImageView,
        private val scaleType: ImageView.ScaleType
    ) :
        ResourceLoadListener<Bitmap>() {
        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: com.bumptech.glide.request.target.Target<Bitmap>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
            view.setImageResource(0)
            // The placeholder is cleared and the requested scale type is applied only when the
            // image is ready, so the placeholder keeps its own scaling until then.
            view.scaleType = scaleType
            return false
        }
    }
}
