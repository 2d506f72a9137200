/*
 * Shows up to three rounded, centre-cropped attachment thumbnails and a "+N" label for any extra
 * attachments, and opens a full-screen image viewer when a thumbnail is tapped. setData stores the
 * list, loads the first three entries through loadThumbnail and sets visibility; onClick then
 * reads that stored list to build the viewer's arguments. Each Glide load carries a fallback
 * listener. If the remote URL fails, the listener retries from the attachment's local file under
 * the same cache signature. If that also fails, it shows a generic file icon.
 */
package app.attachment

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.image.GlideApp
import app.image.ResourceLoadListener
import app.res.R
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.signature.ObjectKey
import com.garrivik.milestone.fragments.FullScreenImageFragment
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import app.theme.ThemeColors
import java.util.ArrayList

class AttachmentThumbnailGrid @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?
) : RelativeLayout(context, attributeSet), View.OnClickListener {

    private val firstThumbnail: ImageView
    private val secondThumbnail: ImageView
    private val thirdThumbnail: ImageView
    private val countText: SCTextView
    /**
     * Written by setData and read by onClick. It stays null until setData runs, so a tap before
     * then opens nothing.
     */
    private var attachments: List<Attachment>? = null

    init {
        // The layout is inflated without attaching and then added as a single child, so the
        // findViewById calls below search inside it and must run after this line.
        addView(LayoutInflater.from(context).inflate(R.layout.attachment_thumbnail_grid, this, false))
        firstThumbnail = findViewById(R.id.image_thumbnail_1)
        secondThumbnail = findViewById(R.id.image_thumbnail_2)
        thirdThumbnail = findViewById(R.id.image_thumbnail_3)
        countText = findViewById(R.id.tv_image_count)
    }

    private fun openFullScreen(details: FullScreenImageDetails) {
        val args = Bundle()
        args.putParcelable("fullScreenImageDetails", details)
        args.putInt("position", details.position)
        // The view's context is cast to Activity, so this grid must live in an Activity context or
        // the cast throws ClassCastException.
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity,
            FullScreenImageFragment::class.java, args, true, true
        )
    }

    private fun showFullScreenImages(
        attachments: List<Attachment>?, view: View, pos: Int
    ) {
        val imageUrls = ArrayList<String>()
        if (attachments == null) {
            return
        }
        // Every attachment's URL is collected, not only the three shown, so the viewer can page
        // through them all. For example, five attachments give a five-entry list that is opened at
        // the tapped index.
        for (attachment in attachments) {
            imageUrls.add(attachment.imageLoadingUrl)
        }

        val location = IntArray(2)
        // getLocationOnScreen fills index 0 with x and index 1 with y. Together with the width and
        // height these give the tapped thumbnail's on-screen bounds.
        view.getLocationOnScreen(location)
        val fullScreenImageDetails = FullScreenImageDetails()
        fullScreenImageDetails.imageList = imageUrls
        fullScreenImageDetails.position = pos
        fullScreenImageDetails.left = location[0]
        fullScreenImageDetails.top = location[1]
        fullScreenImageDetails.width = view.width
        fullScreenImageDetails.height = view.height

        openFullScreen(fullScreenImageDetails)
    }

    /**
     * The image is loaded with Glide, cropped to the centre and given corners rounded by the
     * extra_small_spacing_2x dimension, converted to pixels and truncated to Int. A second,
     * non-animated request for the same URL is attached as the thumbnail request. Both requests
     * use an ObjectKey of the URL as their signature, and the fallback listener reuses that key
     * for its retry.
     */
    private fun loadThumbnail(view: ImageView, attachment: Attachment) {
        val url = attachment.imageLoadingUrl
        // The GIF path shows the placeholder first, caches the source bytes on disk (DATA) and
        // bypasses the memory cache.
        if (FileUtils.getInstance().isGIFUrl(url)) {
            view.setImageResource(R.drawable.placeholder_image)
            val imageUrl = ObjectKey(url)
            GlideApp.withContext(view.context).asGif()
                .transform(
                    MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(resources.getDimension(R.dimen.extra_small_spacing_2x).toInt()))
                )
                .load(
                    url
                )
                .signature(imageUrl)
                .thumbnail(
                    GlideApp.withContext(view.context).asGif().load(
                        url
                    ).signature(imageUrl).dontAnimate()
                ).skipMemoryCache(true).diskCacheStrategy(
                    DiskCacheStrategy.DATA
                ).listener(ThumbnailFallbackListener(view, attachment, this, imageUrl)).into(view)
        } else {
            // The non-GIF path needs a non-null URL because !! throws otherwise. It caches the
            // decoded, transformed result on disk (RESOURCE) and also skips the memory cache.
            val imageUrl = ObjectKey(url!!)
            GlideApp.withContext(view.context).asBitmap().centerCrop()
                .transform(
                    MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(resources.getDimension(R.dimen.extra_small_spacing_2x).toInt()))
                )
                .load(
                    url
                )
                .signature(imageUrl)
                .thumbnail(
                    GlideApp.withContext(view.context).asBitmap().load(
                        url
                    ).signature(imageUrl).dontAnimate()
                ).skipMemoryCache(true).diskCacheStrategy(
                    DiskCacheStrategy.RESOURCE
                ).listener(BitmapFallbackListener(view, attachment, this, imageUrl)).into(view)
        }
    }

    override fun onClick(view: View?) {
        // Each thumbnail id maps to its index in the stored list, which becomes the viewer's
        // starting position. Clicks on any other view are ignored.
        when (view?.id) {
            R.id.image_thumbnail_1 -> {
                showFullScreenImages(attachments, firstThumbnail, 0)
            }
            R.id.image_thumbnail_2 -> {
                showFullScreenImages(attachments, secondThumbnail, 1)
            }
            R.id.image_thumbnail_3 -> {
                showFullScreenImages(attachments, thirdThumbnail, 2)
            }
        }
    }

    fun setData(attachments: List<Attachment>) {
        this.attachments = attachments
        // For example, with five attachments all three thumbnails are visible and the label reads
        // "+2". With two attachments the third thumbnail and the label are hidden.
        if (ObjectHelper.isNotEmpty(attachments)) {
            loadThumbnail(firstThumbnail, attachments[0])
            if (attachments.size > 1) {
                secondThumbnail.visibility = VISIBLE
                loadThumbnail(secondThumbnail, attachments[1])
            } else {
                secondThumbnail.visibility = GONE
            }

            if (attachments.size > 2) {
                thirdThumbnail.visibility = VISIBLE
                loadThumbnail(thirdThumbnail, attachments[2])
            } else {
                thirdThumbnail.visibility = GONE
            }

            if (attachments.size > 3) {
                countText.visibility = VISIBLE
                // The label counts attachments beyond the three thumbnails, so four attachments
                // give "+1".
                countText.text = "+" + (attachments.size - 3)
            } else {
                countText.visibility = GONE
            }
        }

        // Click listeners are attached on every call, whether or not the list had entries.
        firstThumbnail.setOnClickListener(this)
        secondThumbnail.setOnClickListener(this)
        thirdThumbnail.setOnClickListener(this)
        applyCountColor()
    }

    private fun applyCountColor() {
        // The label is recoloured with the theme's light text colour on every setData call.
        ColoriseUtil.coloriseText(
            countText,
            ThemeColors.getInstance(context).getTextLightColor()
        )
    }

    /**
     * Handles GIF thumbnail results. It keeps the grid only to read its resources for the corner
     * radius, and keeps the original ObjectKey so the retry is cached under the same signature.
     */
    private class ThumbnailFallbackListener(
        private val view: ImageView,
        private val attachment: Attachment,
        private val grid: AttachmentThumbnailGrid,
        private val imageUrl: ObjectKey
    ) :
        ResourceLoadListener<GifDrawable>() {
        override fun onResourceReady(
            resource: GifDrawable,
            model: Any,
            target: com.bumptech.glide.request.target.Target<GifDrawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
            // Clears the placeholder set before loading. Returning false lets Glide put the loaded
            // drawable into the view.
            view.setImageResource(0)
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: com.bumptech.glide.request.target.Target<GifDrawable>,
            isFirstResource: Boolean
        ): Boolean {
            // Retry from the attachment's local file
            val uri = FileUtils.getInstance().getFileUri(File(attachment.attachmentUrl), attachment)
            // A new main-thread scope runs the retry, and Glide's into() must be called on the
            // main thread.
            val scope = CoroutineScope(
                Dispatchers.Main
            )
            scope.launch {
                GlideApp.withContext(view.context).asGif()
                    .transform(
                        MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(grid.resources.getDimension(R.dimen.extra_small_spacing_2x).toInt()))
                    )
                    .load(
                        uri
                    )
                    .signature(imageUrl)
                    .thumbnail(
                        GlideApp.withContext(view.context).asGif().load(
                            uri
                        ).signature(imageUrl).dontAnimate()
                    ).skipMemoryCache(true).diskCacheStrategy(
                        DiskCacheStrategy.DATA
                    ).listener(object :
                        ResourceLoadListener<GifDrawable>() {
                        override fun onResourceReady(
                            resource: GifDrawable,
                            model: Any,
                            target: com.bumptech.glide.request.target.Target<GifDrawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                            view.setImageResource(0)
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: com.bumptech.glide.request.target.Target<GifDrawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Both the remote URL and the local file failed, so a generic file
                            // icon replaces the thumbnail. Returning true stops Glide from
                            // applying its own failure handling to the view.
                            view.setImageResource(R.drawable.ic_file)
                            return true
                        }
                    }).into(view)
            }
            // Returning false leaves the original failed request to Glide's normal failure
            // handling, while the retry launched above runs afterwards on the main thread.
            return false
        }
    }

    /**
     * The bitmap counterpart of ThumbnailFallbackListener. Its retry repeats the non-GIF request
     * settings, including RESOURCE disk caching, and shows the same file icon if the local file
     * also fails.
     */
    private class BitmapFallbackListener(
        private val view: ImageView,
        private val attachment: Attachment,
        private val grid: AttachmentThumbnailGrid,
        private val imageUrl: ObjectKey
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
            // Clears any placeholder before Glide sets the decoded bitmap. Returning false lets
            // Glide apply it.
            view.setImageResource(0)
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: com.bumptech.glide.request.target.Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean {
            // Retry from the attachment's local file
            val uri = FileUtils.getInstance().getFileUri(File(attachment.attachmentUrl), attachment)
            val scope = CoroutineScope(
                Dispatchers.Main
            )
            scope.launch {
                GlideApp.withContext(view.context).asBitmap().centerCrop()
                    .transform(
                        MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(grid.resources.getDimension(R.dimen.extra_small_spacing_2x).toInt()))
                    )
                    .load(
                        uri
                    )
                    .signature(imageUrl)
                    .thumbnail(
                        GlideApp.withContext(view.context).asBitmap().load(
                            uri
                        ).signature(imageUrl).dontAnimate()
                    ).skipMemoryCache(true).diskCacheStrategy(
                        DiskCacheStrategy.RESOURCE
                    ).listener(
                        object :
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
                                return false
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: com.bumptech.glide.request.target.Target<Bitmap>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // This is the last fallback. Returning true keeps the file icon in
                                // place of any failure handling by Glide.
                                view.setImageResource(R.drawable.ic_file)
                                return true
                            }
                        }).into(view)
            }
            return false
        }
    }
}
