/*
 * A compound view that sums up a list of attachments as the first file's name and icon plus a
 * count of the rest, and opens them on tap. setData stores the list, fills the views and registers
 * this view as click listener for both the file row and the count view. onClick then sends the
 * first item to openAttachment, or the whole list to a full document list fragment. openAttachment
 * chooses by attachment type and mime type between downloading the file for another app, a
 * full-screen image fragment and the video player activity. Most paths cast the view's context to
 * Activity, so the view must be hosted in one.
 */
package app.attachment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.R
import app.theme.ThemeColors
import com.google.android.material.snackbar.Snackbar
import com.garrivik.milestone.fragments.FullDocumentViewFragment
import com.garrivik.milestone.fragments.FullScreenImageFragment
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.permision.utils.PermissionUtils
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.download.DownloadFileTask
import com.garrivik.milestone.utils.download.DownloadFileTaskNewAPi
import com.garrivik.milestone.views.custom.RoundedCornerImageView
import com.garrivik.milestone.views.custom.SCTextView
import java.io.File

class AttachmentSummaryView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), View.OnClickListener {
    //singleFile
    private var singleFileLayout: LinearLayout
    /**
     * Receives the icon that FileUtils picks from the first attachment's mime type in setData.
     */
    private var thumbnail: RoundedCornerImageView
    /**
     * Shows the first attachment's name; its maximum width is set by setMaxWidth.
     */
    private var documentNameView: SCTextView
    //multiple
    private var moreView: SCTextView
    //data
    private var attachmentList: List<Attachment>? = null


    /**
     * Inflates the layout into this view and binds the children; the fields are non-null, so each
     * id looked up here must exist in that layout.
     */
    init {
        val root = LayoutInflater.from(context).inflate(R.layout.view_document_attachment, this, true)
        //singleDocumentView
        singleFileLayout = root.findViewById(R.id.single_file_layout)
        thumbnail = root.findViewById(R.id.file_thumbnail)
        documentNameView = root.findViewById(R.id.tv_document_name)
        //more
        moreView = root.findViewById(R.id.more_tv)
    }

    //download and open files
    private fun downloadAndOpen(context: Context?, attachment: Attachment) {
        // Each early return drops the request without telling the user: no context, storage
        // permission not granted according to PermissionUtils, or a URL whose scheme is not http
        // or https.
        if(context == null) {
            return
        }
        if(!PermissionUtils.getInstance().checkStoragePermission(context))
            return
        // Positional destructuring takes the second and fourth components of Attachment as
        // fileName and url, so reordering Attachment's constructor properties changes what is read
        // here.
        val (_, fileName, _, url) = attachment
        //http or https check

        val uri = Uri.parse(url)
        // The scheme check ignores case, so HTTPS passes; a relative URL has a null scheme and is
        // rejected, as is any other scheme such as file.
        if ((uri.scheme == null) || !(uri.scheme.equals("http",true) || uri.scheme.equals("https",true))) {
            return
        }

        // The download starts only when online; the snackbar shows the name from
        // FileUtils.getFileName, while a failed open later shows the attachment's own fileName.
        if(NetworkUtils.getInstance().isNetworkConnected()) {
            val view = (context as Activity).window.decorView.findViewById<View>(android.R.id.content)
            Snackbar.make(view, context.getString(R.string.downloading_file, FileUtils.getInstance().getFileName(attachment)), Snackbar.LENGTH_SHORT).show()

            // Both branches download under the same name; the newer task hands its callback a Uri
            // and the older one a file path, so each is paired with the open helper that takes
            // that form.
            if (BuildUtils.getInstance().is29AndAbove()) {
                var downloadFileTask = DownloadFileTaskNewAPi(context,
                                        url,
                                        FileUtils.getInstance().getFileName(attachment)
                                    ) {
                                        openFileFromUri(context, fileName, it)
                                    }
                downloadFileTask.execute()
            } else {
                var downloadFileTask = DownloadFileTask(context,
                                        url,
                                        FileUtils.getInstance().getFileName(attachment)
                                    ) {
                                        openFileFromPath(context, fileName, it)
                                    }
                downloadFileTask.execute()

            }
        } else {
            Snackbar.make((context as Activity).window.decorView.findViewById<View>(android.R.id.content), "Please check your internet connection", Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds an ACTION_VIEW intent that FileUtils.openFile fills from the Uri, and starts it only
     * if some activity resolves it; otherwise a snackbar says no app can open fileName.
     */
    private fun openFileFromUri(context: Context?, fileName: String, uri: Uri?) {
        if (context != null) {
            val target = Intent()
            target.action = Intent.ACTION_VIEW
            FileUtils.getInstance().openFile(uri, target)
            if (target.resolveActivity((context as Activity).packageManager) != null) {
                context.startActivity(target)
            } else {
                val view = context.window.decorView.findViewById<View>(android.R.id.content)
                Snackbar.make(view, context.getString(R.string.no_app_to_open_file, fileName), Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Path-based counterpart of openFileFromUri, used by the older download task; the path is
     * wrapped in a File before FileUtils fills the intent.
     */
    private fun openFileFromPath(context: Context, fileName: String, downloadedFilePath: String) {
        val target = Intent()
        target.action = Intent.ACTION_VIEW
        FileUtils.getInstance().openFile(File(downloadedFilePath), target)

        if (target.resolveActivity((context as Activity).packageManager) != null) {
            context.startActivity(target)
        } else {
            val view = context.window.decorView.findViewById<View>(android.R.id.content)
            Snackbar.make(view, context.getString(R.string.no_app_to_open_file, fileName), Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Dispatches on attachmentType ignoring case; any type other than file, image or video does
     * nothing. For files the checks run in order: a mime type accepted by checkForMimeType is
     * size-checked and may be refused, while PDFs download with no size check, then image, video
     * and audio are tried.
     */
    private fun openAttachment(attachment: Attachment) {
        if (attachment.attachmentType.equals("file",true)) {
            if (FileUtils.getInstance().checkForMimeType(attachment.mimeType)) {
                if (FileUtils.getInstance().isGreaterThanMaxPreviewSize(attachment.size)) {
                    Toast.makeText(context, context.getString(R.string.file_too_large_to_preview), Toast.LENGTH_SHORT).show()
                } else {
                    downloadAndOpen(context, attachment)
                }
            } else if (FileUtils.getInstance().isPdf(attachment.mimeType)) {
                downloadAndOpen(context, attachment)
            } else if (FileUtils.getInstance().isValidImageFile(attachment.attachmentUrl)) {
                // Opens the gallery over the whole stored list, starting at this item; nothing
                // happens if no list has been stored.
                attachmentList?.let { showImageGallery(singleFileLayout, it, attachment) }
            } else if (FileUtils.getInstance().isMp4(attachment.mimeType) ||
                FileUtils.getInstance().isValidVideoFile(attachment.attachmentUrl)
            ) {
                (context as Activity).intent.putExtra("skipBackgroundCheck", true)
                // Before the player starts, a skipBackgroundCheck flag is written into the hosting
                // activity's own intent, not into the player's intent.
                val intent = Intent(context, VideoExoPlayerActivity::class.java)
                intent.putExtra("video_url", attachment.attachmentUrl)
                intent.putExtra("video_thumb_url", attachment.snapShotLoadingUrl)
                context.startActivity(intent)
            } else if (FileUtils.getInstance().isAudio(attachment.mimeType)) {
                (context as Activity).intent.putExtra("skipBackgroundCheck", true)
                val intent = Intent(context, VideoExoPlayerActivity::class.java)
                intent.putExtra("video_url", attachment.attachmentUrl)
                // Audio uses the same player activity as video; the is_audio extra marks the
                // difference.
                intent.putExtra("is_audio", true)
                intent.putExtra("video_thumb_url", attachment.snapShotLoadingUrl)
                context.startActivity(intent)
            } else {
                Toast.makeText(context, context.getString(R.string.file_type_not_supported), Toast.LENGTH_SHORT).show()
            }
        } else if (attachment.attachmentType.equals("image",true)) {
            // Attachments typed as image open alone, not as a gallery over the list.
            showSingleImage(attachment, singleFileLayout)
        } else if (attachment.attachmentType.equals("video",true)) {
            (context as Activity).intent.putExtra("skipBackgroundCheck", true)
            val intent = Intent(context, VideoExoPlayerActivity::class.java)
            intent.putExtra("video_url", attachment.attachmentUrl)
            intent.putExtra("video_thumb_url", attachment.snapShotLoadingUrl)
            context.startActivity(intent)
        }
    }

    /**
     * Hands the full list to the document list fragment; the cast requires the stored list to be
     * an ArrayList.
     */
    private fun openDocumentList(data: List<Attachment>?) {
        val bundle = Bundle()
        bundle.putParcelableArrayList("documentList", data as ArrayList<Attachment>)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity, FullDocumentViewFragment::class.java, bundle, true, true)
    }

    /**
     * Both text views take the theme's dark text color, looked up each time setData runs.
     */
    private fun applyTextColors() {
        ColoriseUtil.coloriseText(documentNameView, ThemeColors.getInstance(documentNameView.context).getTextDarkColor())
        ColoriseUtil.coloriseText(moreView, ThemeColors.getInstance(moreView.context).getTextDarkColor())
    }

    //to show gallery
    fun showImageGallery(view: View, attachmentList: List<Attachment>, attachment: Attachment) {
        // Keeps only items whose mime type FileUtils reports as an image, in list order, and finds
        // the tapped item's index among them. Example: for [pdf, imgA, imgB] with imgB tapped,
        // images is [A, B] and position is 1; if the tapped item is not in the filtered list,
        // position stays 0.
        val images = ArrayList<String>()
        val imageAttachments = ArrayList<Attachment>()
        for(item in attachmentList) {
            if(FileUtils.getInstance().isImage(item.mimeType)) {
                images.add(item.imageLoadingUrl)
                imageAttachments.add(item)
            }
        }
        var position = 0
        for((pos, imageAttachment) in imageAttachments.withIndex()) {
            if(imageAttachment == attachment) {
                position = pos
                break
            }
        }
        // The tapped view's screen position and size are stored in the details together with the
        // image URLs.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val fullScreenImageDetails = FullScreenImageDetails()
        fullScreenImageDetails.imageList = images
        fullScreenImageDetails.position = position
        fullScreenImageDetails.left = location[0]
        fullScreenImageDetails.top = location[1]
        fullScreenImageDetails.width = view.width
        fullScreenImageDetails.height = view.height

        showFullScreenImage(fullScreenImageDetails)
    }

    //to show single image
    fun showSingleImage(attachment: Attachment, view: View) {
        val images = ArrayList<String>()
        images.add(attachment.imageLoadingUrl)
        val position = 0
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val fullScreenImageDetails = FullScreenImageDetails()
        fullScreenImageDetails.imageList = images
        fullScreenImageDetails.position = position
        fullScreenImageDetails.left = location[0]
        fullScreenImageDetails.top = location[1]
        // Unlike the gallery, the size comes from the attachment's own width and height, converted
        // to Int, while the screen position still comes from the view.
        fullScreenImageDetails.width = attachment.width.toInt()
        fullScreenImageDetails.height = attachment.height.toInt()

        showFullScreenImage(fullScreenImageDetails)
    }

    fun showFullScreenImage(fullScreenImageDetails: FullScreenImageDetails) {
        val bundle = Bundle()
        bundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails)
        // The position is sent twice: inside the details and as a separate position argument.
        bundle.putInt("position", fullScreenImageDetails.position)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity, FullScreenImageFragment::class.java, bundle, true, true)
    }

    /**
     * more_tv opens the full list and the file row opens only the first attachment; setData sets
     * both listeners and fills attachmentList.
     */
    override fun onClick(view: View?) {
        val id = view?.id
        when {
            id == R.id.more_tv -> openDocumentList(attachmentList)
            id == R.id.single_file_layout -> openAttachment(attachmentList!![0])
        }
    }

    fun setData(attachments: List<Attachment>) {
        attachmentList = attachments
        if (attachments.isNotEmpty()) {
            // Number of attachments after the first: 3 attachments give 2, shown through
            // format_more, while 1 gives 0 and hides the more view.
            val size = attachments.size - 1

            val singleFile = attachments[0]
            var documentName: String? = null
            // When fileName is empty, the name falls back to the last path segment of
            // attachmentUrl, so a URL ending in /docs/report.pdf gives report.pdf; if both are
            // missing the name is null.
            val file = singleFile.attachmentUrl?.let { File(it) }
            documentName = if (!ObjectHelper.isEmpty(singleFile.fileName)) {
                singleFile.fileName
            } else {
                file?.name
            }
            documentNameView!!.text = documentName

            //setDocumentIcon
            FileUtils.getInstance().setDocumentIcon(thumbnail, singleFile.mimeType)


            if(size == 0)
                moreView.visibility = View.GONE
            else {
                moreView.visibility = View.VISIBLE
                moreView.text = String.format(context.resources.getString(R.string.format_more), size)
            }

        }
        // Listeners and colors are applied even for an empty list, in which case the views keep
        // whatever they showed before.
        singleFileLayout.setOnClickListener(this)
        moreView.setOnClickListener(this)

        applyTextColors()
    }
    //to set maxWidth
    fun setMaxWidth(isNestedInInner: Boolean) {
        // Caps the name at 100 dp when isNestedInInner is true, else 150 dp, converted to pixels.
        documentNameView!!.maxWidth = (if(isNestedInInner)  DisplayUtils.getInstance().convertDpToPixel(100f) else  DisplayUtils.getInstance().convertDpToPixel(150f))
    }
}
