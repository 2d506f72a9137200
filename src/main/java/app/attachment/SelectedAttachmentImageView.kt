/*
 * Shows one selected attachment as a small rounded thumbnail with a close button and a progress
 * bar, and passes taps on the close button or the thumbnail back to a listener. setData stores the
 * attachment and the listener, runs applyColors, and then either shows the progress bar or starts
 * a Glide load. The load decodes a GIF when the URL is a GIF and a bitmap otherwise. When that
 * first load fails, it is tried once more from a file URI built from the same path. applyColors
 * and onClick read the stored attachment, so setData must run before either of them.
 */
package app.attachment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import app.image.GlideApp
import app.image.ResourceLoadListener
import app.res.R
import app.theme.ThemeColors
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.gif.GifDrawable
import java.io.File

/**
 * Takes the constructor with an attribute set, so it can be inflated from XML as well as built in
 * code; it is its own click listener for both child views.
 */
class SelectedAttachmentImageView(context: Context, attrs: AttributeSet?) : AttachmentView(context, attrs), View.OnClickListener {

    /**
     * Tinted each time applyColors runs; it is red when either state of the attachment is 308.
     */
    private val closeView: ImageView
    private val thumbnailView: ImageView
    /**
     * Shown only for "image_preview" attachments; every other type hides it and loads a thumbnail
     * instead.
     */
    private val progressBar: ProgressBar
    /**
     * Set only by setData; reading it earlier, for example through a tap or a direct applyColors
     * call, throws because the property is uninitialized.
     */
    private lateinit var attachment: Attachment
    
    /**
     * Null until setData runs, so taps before then are ignored through the safe calls in onClick.
     */
    private var clickListener: AttachmentView.AttachmentListener? = null
    
    /**
     * Inflates the layout into this view (attachToRoot true) before looking up the children, so
     * the lookups search the inflated layout.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.selected_attachment, this, true)
        closeView = view.findViewById(R.id.close_iv)
        thumbnailView = view.findViewById(R.id.attachment_thumbnail)
        progressBar = view.findViewById(R.id.attachment_progress_bar)
        closeView.setOnClickListener(this)
        thumbnailView.setOnClickListener(this)
    }

    /**
     * Binds the attachment, applies colours and picks a display path; calling it again on a reused
     * view replaces the attachment, the listener and the image load.
     */
    fun setData(attachment: Attachment, attachmentClickListener: AttachmentView.AttachmentListener) {
        this.attachment = attachment
        // Red tint when either the file state or the thumbnail state is 308; applyColors below
        // tints the close view again based on the same check.
        if (attachment.fileState == 308 || attachment.thumbnailFileState == 308) {
            ColoriseUtil.coloriseImageView(closeView, Color.RED)
        }
        this.clickListener = attachmentClickListener

        applyColors()

        // Exact string match, so a differently cased type falls to the image branch.
        if (ObjectHelper.isExactlySame(attachment.attachmentType, "image_preview")) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE

            // Videos show their snapshot URL instead of the image URL; every other type uses the
            // image loading URL.
            var imageUrl = attachment.imageLoadingUrl
            if ("video" == attachment.attachmentType) {
                imageUrl = attachment.snapShotLoadingUrl
            }

            // GIF URLs are decoded as animated GifDrawables; everything else goes through the
            // bitmap path, which keeps only a still frame.
            if (FileUtils.getInstance().isGIFUrl(imageUrl)) {
                // Keys the cache entry on the URL string, so two attachments with different URLs
                // never share a cached result; the retry reuses the same key.
                val glideUrl = ObjectKey(
                    imageUrl
                )
                val errorRes = R.drawable.ic_error_48dp


                // Both sides of the override use this one dimension, so the request is a square;
                // getDimension returns pixels and toInt drops the fraction, e.g. 96.75 becomes 96.
                val imageOverrideRes = R.dimen.overrideSize
                // CenterCrop runs before RoundedCorners, so the corners are cut on the already
                // cropped square rather than on the full image. DATA disk caching stores the
                // source bytes, which lets the animation be decoded again. Memory caching is
                // skipped, so every setData call decodes from disk or source.
                GlideApp.withContext(thumbnailView.context).asGif()
                    .transform(
                        MultiTransformation(
                            com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            RoundedCorners(
                                resources.getDimension(R.dimen.cornerRadius).toInt()
                            )
                        )
                    )
                    .load(imageUrl)
                    .signature(glideUrl)
                    .placeholder(R.drawable.img_placeholder)
                    .error(errorRes)
                    .fallback(errorRes)
                    .override(
                        thumbnailView.context.resources.getDimension(imageOverrideRes)
                            .toInt(),
                        thumbnailView.context.resources.getDimension(imageOverrideRes).toInt()
                    )
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(object : ResourceLoadListener<GifDrawable?>() {
                        // Called when the GIF is ready; the base listener is told first, then the
                        // view is cleared.
                        override fun onResourceReady(
                            resource: GifDrawable,
                            model: Any,
                            target: Target<GifDrawable?>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            super.onResourceReady(
                                resource,
                                model,
                                target,
                                dataSource,
                                isFirstResource
                            )

                            // Clears any earlier drawable; returning false then lets Glide place
                            // the loaded GIF into the view itself.
                            thumbnailView.setImageResource(0)
                            return false
                        }

                        // Returning false below lets Glide show the error drawable at once, while
                        // the retry started here runs later on the main thread and replaces it if
                        // it succeeds.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Retry the load through a file URI built from the same path
                            CoroutineScope(Dispatchers.Main).launch {
                                // The URI is built inside the coroutine here, unlike the bitmap
                                // branch; the path passed in is the same URL string that just
                                // failed.
                                val fileUri = FileUtils.getInstance()
                                    .getFileUri(File(imageUrl), attachment)
                                // Same options and cache key as the first request, but the model
                                // is the file URI; this listener overrides only onResourceReady
                                // and starts no further retry.
                                GlideApp.withContext(thumbnailView.context).asGif()
                                    .transform(
                                        MultiTransformation(
                                            com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                            RoundedCorners(
                                                resources.getDimension(R.dimen.cornerRadius).toInt()
                                            )
                                        )
                                    )
                                    .load(fileUri)
                                    .signature(glideUrl)
                                    .placeholder(R.drawable.img_placeholder)
                                    .error(errorRes)
                                    .fallback(errorRes)
                                    .override(
                                        thumbnailView.context.resources.getDimension(
                                            imageOverrideRes
                                        ).toInt(),
                                        thumbnailView.context.resources.getDimension(
                                            imageOverrideRes
                                        ).toInt()
                                    )
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .listener(object : ResourceLoadListener<GifDrawable?>() {
                                        override fun onResourceReady(
                                            resource: GifDrawable,
                                            model: Any,
                                            target: Target<GifDrawable?>?,
                                            dataSource: DataSource,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            super.onResourceReady(
                                                resource,
                                                model,
                                                target,
                                                dataSource,
                                                isFirstResource
                                            )

                                            // Same as on the first request: clear the view and let
                                            // Glide set the resource by returning false.
                                            thumbnailView.setImageResource(0)
                                            return false
                                        }
                                    })
                                    .into(thumbnailView)
                            }

                            // The failure is not reported as handled, so Glide applies the error
                            // drawable until the retry finishes.
                            return false
                        }
                    })
                    .into(thumbnailView)
            } else {

                // Built from the same URL as in the GIF branch, so the cache key scheme matches
                // across both paths.
                val glideUrl = ObjectKey(imageUrl)
                val errorRes = R.drawable.ic_error_48dp


                val imageOverrideRes = R.dimen.overrideSize
                // Bitmap path with the same crop, corner and size settings. RESOURCE disk caching
                // stores the transformed, resized bitmap, so a later load with the same key and
                // size can skip decoding and transforming.
                GlideApp.withContext(thumbnailView.context)
                    .asBitmap()
                    .transform(
                        MultiTransformation(
                            com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            RoundedCorners(
                                resources.getDimension(R.dimen.cornerRadius)
                                    .toInt()
                            )
                        )
                    )
                    .load(imageUrl)
                    .signature(glideUrl)
                    .placeholder(R.drawable.img_placeholder)
                    .error(errorRes)
                    .fallback(errorRes)
                    .override(
                        thumbnailView.getContext().getResources()
                            .getDimension(imageOverrideRes)
                            .toInt(),
                        thumbnailView.getContext().getResources()
                            .getDimension(imageOverrideRes).toInt()
                    )
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .listener(object : ResourceLoadListener<Bitmap?>() {
                        // Same handling as for the GIF: notify the base listener, clear the view,
                        // return false.
                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap?>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            super.onResourceReady(
                                resource,
                                model,
                                target,
                                dataSource,
                                isFirstResource
                            )

                            thumbnailView.setImageResource(0)
                            return false
                        }

                        // Builds the fallback URI here, before the coroutine starts, so the
                        // retry's own failure handler can log the exact URI that was tried.
                        override fun onLoadFailed(e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Retry the load through a file URI built from the same path
                            val fileUri = FileUtils.getInstance()
                                .getFileUri(File(imageUrl), attachment)
                            // Runs the new request on the main thread; the failing callback
                            // returns right away instead of waiting for it.
                            CoroutineScope(Dispatchers.Main).launch {
                                // Second and final attempt: its failure handler logs and defers to
                                // the base class and does not start another load.
                                GlideApp.withContext(thumbnailView.context)
                                    .asBitmap()
                                    .transform(
                                        MultiTransformation(
                                            com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                            RoundedCorners(
                                                resources.getDimension(
                                                    R.dimen.cornerRadius
                                                )
                                                    .toInt()
                                            )
                                        )
                                    )
                                    .load(fileUri)
                                    .signature(glideUrl)
                                    .placeholder(R.drawable.img_placeholder)
                                    .error(errorRes)
                                    .fallback(errorRes)
                                    .override(
                                        thumbnailView.context.resources
                                            .getDimension(
                                                imageOverrideRes
                                            ).toInt(),
                                        thumbnailView.context.resources
                                            .getDimension(
                                                imageOverrideRes
                                            ).toInt()
                                    )
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .listener(object : ResourceLoadListener<Bitmap?>() {
                                        override fun onResourceReady(
                                            resource: Bitmap,
                                            model: Any,
                                            target: Target<Bitmap?>?,
                                            dataSource: DataSource,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            super.onResourceReady(
                                                resource,
                                                model,
                                                target,
                                                dataSource,
                                                isFirstResource
                                            )

                                            thumbnailView.setImageResource(0)
                                            return false
                                        }

                                        // Reached only when both the URL and the file URI fail.
                                        override fun onLoadFailed(
                                            e: GlideException?,
                                            model: Any?,
                                            target: Target<Bitmap?>,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            // Logs the URI only when it is present, so a failed
                                            // URI build does not produce an empty log line.
                                            if (ObjectHelper.isNotEmpty(fileUri)) {
                                                SCLogsManager.getInstance()
                                                    .error(
                                                        "Error after trying with uri - ",
                                                        fileUri.toString()
                                                    )
                                            }
                                            // Logs the Glide exception, which can be null, even
                                            // when no URI was logged.
                                            SCLogsManager.getInstance().errorThrowable(e)
                                            // The base listener decides whether this failure
                                            // counts as handled.
                                            return super.onLoadFailed(
                                                e,
                                                model,
                                                target,
                                                isFirstResource
                                            )
                                        }
                                    })
                                    .into(thumbnailView)
                            }
                            // Not marked as handled, so the error drawable shows while the retry
                            // is pending.
                            return false
                        }
                    })
                    .into(thumbnailView)
            }
        }
    }


    /**
     * Reads the attachment, so it needs setData to have run first. Each call tints the close icon
     * and its selector and sets the progress colour from ThemeColors.
     */
    fun applyColors() {
        // Either state equal to 308 makes the close view red; otherwise the theme's primary colour
        // is used.
        val defaultColor = if (attachment.fileState != 308 && attachment.thumbnailFileState != 308) {
            ThemeColors.getInstance(closeView.context).primaryColor
        } else {
            Color.RED
        }
        ColoriseUtil.coloriseImageView(closeView, defaultColor)
        // Builds the close view's state selector from the light text colour and the chosen colour,
        // with a 1 dp value converted to pixels for the current screen density.
        ColoriseUtil.coloriseViewSelector(closeView, ThemeColors.getInstance(closeView.context).textLightColor, defaultColor, DisplayUtils.getInstance().convertDpToPixel(1f)
        )
        // The progress bar always uses the theme's primary colour, whatever the attachment state.
        ColoriseUtil.coloriseProgressDrawable(
            progressBar,
            ThemeColors.getInstance(progressBar.context).primaryColor
        )
    }

    /**
     * Both child views send their taps here; the view id decides which listener callback runs.
     */
    override fun onClick(view: View?) {
        // A null view gives a null id, which matches neither branch, so nothing happens.
        val viewId = view?.id
        if (viewId == R.id.close_iv) {
            clickListener?.onAttachmentRemoved(attachment)
        } else if (viewId == R.id.attachment_thumbnail) {
            clickListener?.onAttachmentSelected(attachment)
        }
    }
}
