/*
 * Renders one outgoing chat attachment as a chat bubble while it is uploading, after it fails, or
 * while a preview downloads, with a thumbnail or document icon, a status title, a progress bar and
 * a retry label. Construction inflates the binding, wires clicks to onClick, loads the thumbnail,
 * applies the initial upload state, then sizes and colours the bubble according to selfPost.
 * setUploadStatus can be called again with a newer Chats; it swaps the stored chat that the click,
 * cancel and download paths all read. Tapping the image starts cancellation, which posts events on
 * the SharedComponentHolder bus, stops UploadAttachmentService and deletes the chat on a
 * background coroutine. Tapping the label posts a retry event, but only when the network is
 * connected. Several methods read chat.attachments[0], so the chat must carry at least one
 * attachment.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.binding.FrameContainerBinding
import app.config2.AppContext
import app.events.GiphyChatPreviewImageRemoveEvent
import app.events.SharedComponentHolder
import app.image.ResourceLoadListener
import app.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.ResourceIdsL
import app.res.ViewIds
import app.theme.ThemeColors
import chat.ChatRepository
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer
import com.garrivik.milestone.utils.uploadProgress.DeleteChatToUpload
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.views.custom.SCTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * selfPost only changes the bubble's top margin and which background drawable and colouring call
 * is used; the chat passed in becomes the initial value of the mutable chat field.
 */
class SelfAttachmentInProgressView constructor(context: Context, chat: Chats, selfPost: Boolean
) : RelativeLayout(context), View.OnClickListener {

    /**
     * Replaced by setUploadStatus, so onClick, cancelUpload and showDownloading always act on the
     * most recently supplied chat, not necessarily the one given at construction.
     */
    private var chat = chat
    /**
     * Usable bubble width: display width minus 16 dp on each side, filled in by init. For example,
     * a 1080 px display where 16 dp converts to 42 px gives 1080 − 84 = 996.
     */
    private var contentWidth: Int = 0
    /**
     * Inflated with attachToParent true, so the layout becomes a child of this view; it is
     * declared before init because Kotlin runs property initialisers and init blocks in order, and
     * init uses binding at once.
     */
    private val binding: FrameContainerBinding = FrameContainerBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Both listeners point at this view, and onClick tells the two apart by comparing view
        // identity.
        binding.includedBinding.labelTwo.setOnClickListener(this)
        binding.includedBinding.imageView.setOnClickListener(this)
        // The thumbnail is loaded before the upload state is applied; both read
        // chat.attachments[0] or flags of the same chat.
        loadThumbnail()
        applyUploadState(chat)

        var displayUtils = DisplayUtils.getInstance()
        // Recomputes DisplayUtils.getInstance() instead of reusing displayUtils; the result is the
        // same singleton either way.
        contentWidth = DisplayUtils.getInstance().getDisplayWidth().minus(displayUtils.convertDpToPixel(16f).times(2))
        var lp: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The two branches differ only in the top margin: 0 dp for selfPost, 12 dp otherwise. Both
        // align to the parent end below the header. The explicit start and end margins take
        // precedence over left and right on RTL-aware layouts.
        if (selfPost) {
            lp.setMargins(displayUtils.convertDpToPixel(16f), displayUtils.convertDpToPixel(0f), displayUtils.convertDpToPixel(8f), displayUtils.convertDpToPixel(3f))
            lp.marginStart = displayUtils.convertDpToPixel(16f)
            lp.marginEnd = displayUtils.convertDpToPixel(8f)
            lp.addRule(RelativeLayout.ALIGN_PARENT_END)
            lp.addRule(RelativeLayout.BELOW, ViewIds.headerContainer)
            binding.frameLayout.layoutParams = lp
        } else {
            lp.setMargins(displayUtils.convertDpToPixel(16f), displayUtils.convertDpToPixel(12f), displayUtils.convertDpToPixel(8f), displayUtils.convertDpToPixel(3f))
            lp.marginStart = displayUtils.convertDpToPixel(16f)
            lp.marginEnd = displayUtils.convertDpToPixel(8f)
            lp.addRule(RelativeLayout.ALIGN_PARENT_END)
            lp.addRule(RelativeLayout.BELOW, ViewIds.headerContainer)
            binding.frameLayout.layoutParams = lp
        }

        // The cast assumes contentLayout sits inside a FrameLayout; any other parent type throws
        // ClassCastException here.
        val contentParams: FrameLayout.LayoutParams = binding.includedBinding.contentLayout.layoutParams as FrameLayout.LayoutParams
        binding.includedBinding.contentLayout.background = ContextCompat.getDrawable(context, ColorRes.viewBackground)
        contentParams.marginEnd = 0
        contentParams.marginStart = 0

        // Both branches tint with secondaryLightColor; selfPost gets the rounded selector with an
        // 8 dp radius, the other case gets the shape tint on the chat background.
        if (selfPost) {
            binding.frameLayout.background = ContextCompat.getDrawable(context, DrawableRes.selfChatBackground)
            ColoriseUtil.coloriseViewSelectorwithRadius(DisplayUtils.getInstance().convertDpToPixel(8f).toFloat(), binding.frameLayout, ThemeColors.getInstance(context).secondaryLightColor, ThemeColors.getInstance(context).secondaryLightColor, 1)
        } else {
            binding.frameLayout.background = ContextCompat.getDrawable(context, DrawableRes.chatBackground)
            ColoriseUtil.coloriseShapeDrawable(binding.frameLayout, ThemeColors.getInstance(context).secondaryLightColor, ThemeColors.getInstance(context).secondaryLightColor, 1)
        }
        // A selected chat gets the primary colour at 20% alpha as its row background;
        // setUploadStatus repeats this exact check so the highlight follows later selection
        // changes.
        if (this.chat.isSelected) {
            binding.contentRoot.setBackgroundColor(ColoriseUtil.getColorWithAlpha(ThemeColors.getInstance(binding.contentRoot.context).primaryColor, 0.2f))
        } else {
            ColoriseUtil.coloriseBackgroundView(binding.contentRoot, ContextCompat.getColor(binding.contentRoot.context, ColorRes.viewBackground))
        }
        // The inner layout stays hidden and the guideline splits the content at 50%;
        // showDownloading relies on innerLayout being hidden as well.
        binding.includedBinding.innerLayout.visibility = GONE
        binding.includedBinding.guideline.setGuidelinePercent(0.50F)
        var padding = displayUtils.convertDpToPixel(8f)
        binding.includedBinding.contentLayout.setPadding(0, padding, 0, padding)
        // The bubble is three quarters of contentWidth, using integer division. With contentWidth
        // 996 that is 747 px. requestLayout makes the new width take effect, because the params
        // object is modified in place.
        binding.frameLayout.layoutParams.width = (contentWidth * 3 / 4)
        binding.frameLayout.requestLayout()
    }

    /**
     * Picks the card from sync and transcode state. Unsynced chats, or synced chats still
     * transcoding, go through setRetryOrUpload. A chat whose transcode status matches the
     * localised "transcode failed" string shows the failed card, but only to its sender. Any other
     * state leaves the views as inflated.
     */
    private fun applyUploadState(chat: Chats) {
        if (!chat.isSynched) setRetryOrUpload(chat)
        else if (chat.isSynched && ObjectHelper.isSame(chat.transcodeStatus, "INPROGRESS")) {
            setRetryOrUpload(chat)
        } else if (ObjectHelper.isSame(chat.transcodeStatus, context.getString(ResourceIdsL.transcodeFailed))) {
            // The current user id is compared with the sender's id through
            // ObjectHelper.isExactlySame, so a failed transcode on someone else's chat changes
            // nothing here.
            if ((ObjectHelper.isExactlySame(UserRepository.getInstance().userId, chat.newUser?.id))) {
                var retryText = context.getString(ResourceIdsL.uploadFailed)
                setCardValues(retryText)
            }
        }
    }

    /**
     * Chats under review are cancelled immediately with no dialog, so cancelUpload receives null
     * and has nothing to dismiss.
     */
    private fun showCancelDialog(chat: Chats) {
        if (chat.isForReview) {
            cancelUpload(null)
            return
        }
        // CancelUploadToServer with true is posted as soon as the dialog is about to open. The No
        // button posts the matching false unless the attachment is an image_preview. Yes posts no
        // counterpart and leaves the work to cancelUpload.
        SharedComponentHolder.getComponent().post(CancelUploadToServer(chat.id, true))
        val dialogView = LayoutInflater.from(context).inflate(LayoutIds.cancelUploadDialog, null, false)
        val title: SCTextView = dialogView.findViewById(ViewIds.dialogTitle)
        val message: SCTextView = dialogView.findViewById(ViewIds.dialogMessage)
        ColoriseUtil.coloriseText(title, ThemeColors.getInstance(title.context).textDarkColor)
        title.text = context.getString(ResourceIdsL.cancelUploadTitle)
        message.text = context.getString(ResourceIdsL.cancelUploadMessage)
        val builder = AlertDialog.Builder(context)
        with(builder)
        {
            setView(dialogView)
            setPositiveButton(ResourceIdsL.yes) { dialog, _ ->
                cancelUpload(dialog)
            }
            setNegativeButton(ResourceIdsL.no) { dialog, _ ->
                dialog.dismiss()
                if (chat.attachments[0].attachmentType == "image_preview") {
                    return@setNegativeButton
                }
                SharedComponentHolder.getComponent().post(CancelUploadToServer(chat.id, false))
            }
            // The dialog cannot be dismissed by back or an outside tap, so one of the two button
            // handlers always runs.
            setCancelable(false)
        }
        val alertD: AlertDialog = builder.create()
        // getButton returns null until the dialog has been shown, so the button colours must be
        // applied after show().
        alertD.show()
        alertD.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeColors.getInstance(alertD.context).primaryColor)
        alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeColors.getInstance(alertD.context).textDarkGrayColor)
    }

    /**
     * image_preview attachments are only removed through GiphyChatPreviewImageRemoveEvent. Every
     * other attachment is dropped from the upload queue, the upload service is told to stop for
     * this post id, and the database row and upload cache are cleared in the background. alertD is
     * null when called from the review path.
     */
    private fun cancelUpload(alertD: DialogInterface?) {
        if (chat.attachments[0].attachmentType == "image_preview") {
            SharedComponentHolder.getComponent().post(GiphyChatPreviewImageRemoveEvent(chat))
            alertD?.dismiss()
            return
        }
        SharedComponentHolder.getComponent().post(DeleteChatToUpload(chat.id))
        val intent = Intent(context, UploadAttachmentService::class.java)
        intent.action = "action_stop_upload"
        intent.putExtra("com.ukg.talk.extra_post_id", chat.id)
        // The stop request travels as an explicit intent whose action and extra key identify the
        // post for UploadAttachmentService.
        context.startService(intent)
        // This scope is created on the spot and not tied to the view, so the deletion keeps
        // running even if the view is detached. The dialog stays open until the database work
        // finishes, and is then dismissed back on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            // The chat is read before and after deleteCanceledChatFromDb only to log its presence;
            // the delete is keyed by channel, sender id and chat id.
            var existingChattemp = ChatRepository.getInstance().getChatById(chat.id)
            Logger.debugCaller(chat.channel + " " + chat.sendersId + " " + chat.id)
            Logger.debugCaller("chat: " + existingChattemp)
            ChatRepository.getInstance().deleteCanceledChatFromDb(chat.channel, chat.sendersId, chat.id)
            existingChattemp = ChatRepository.getInstance().getChatById(chat.id)
            Logger.debugCaller("deleted chat: " + existingChattemp)
            CoroutineDispatchers.getInstance().clearUploadCache(chat.id)
            withContext(Dispatchers.Main) {
                alertD?.dismiss()
            }
        }
    }

    /**
     * The checks run in priority order: upload limit exceeded, then unsupported extension, then
     * paused. The final branch runs whenever none of the earlier ones matched and shows "sending"
     * with live progress.
     */
    private fun setRetryOrUpload(chat: Chats) {
        if (chat.isExceededUploadLimit) {
            var retryText = context.getString(ResourceIdsL.uploadFailed)
            setCardValues(retryText)
            binding.includedBinding.labelTwo.text = context.getString(ResourceIdsL.uploadLimitExceeded)
            binding.includedBinding.labelTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            // With the listener removed, the label shows the failure reason at 12 sp and cannot
            // trigger a retry. Neither setCardValues nor setUploadStatus attaches the listener
            // again.
            binding.includedBinding.labelTwo.setOnClickListener(null)
        } else if (chat.isFileExtensionNotSupported) {
            var retryText = context.getString(ResourceIdsL.uploadFailed)
            setCardValues(retryText)
            binding.includedBinding.labelTwo.text = context.getString(ResourceIdsL.fileNotSupported)
            binding.includedBinding.labelTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            binding.includedBinding.labelTwo.setOnClickListener(null)
        } else if (chat.isUploadPaused) {
            var retryText = context.getString(ResourceIdsL.uploadFailed)
            setCardValues(retryText)
        } else if (!chat.isUploadPaused) {
            var retryText = context.getString(ResourceIdsL.sending)
            setCardValues(retryText)
            setProgressOnPost(chat)
        }
    }

    /**
     * Review state overrides whatever text is passed. Otherwise the text is matched against the
     * localised "sending" and "upload failed" strings to choose progress versus retry label. Any
     * other text leaves the views untouched.
     */
    private fun setCardValues(uploadingText: String) {
        if (chat.isForReview) {
            binding.includedBinding.progressOne.visibility = GONE
            binding.includedBinding.labelTwo.visibility = GONE
            binding.includedBinding.titleText.text = context.getString(ResourceIdsL.underReview)
            binding.includedBinding.titleText.setTextColor(ContextCompat.getColor(context, ColorRes.alertText))
            // The label is hidden in this branch, so its colour only matters if another path later
            // makes it visible.
            binding.includedBinding.labelTwo.setTextColor(ThemeColors.getInstance(getContext()).primaryColor)
            ColoriseUtil.coloriseImageView(binding.includedBinding.imageView, ContextCompat.getColor(getContext(), ColorRes.alertText))
        } else if (ObjectHelper.isSame(uploadingText, context.getString(ResourceIdsL.sending))) {
            binding.includedBinding.progressOne.visibility = VISIBLE
            binding.includedBinding.labelTwo.visibility = GONE
            binding.includedBinding.titleText.text = uploadingText
            binding.includedBinding.titleText.setTextColor(ContextCompat.getColor(context, ColorRes.sendingText))
        } else if (ObjectHelper.isSame(uploadingText, context.getString(ResourceIdsL.uploadFailed))) {
            binding.includedBinding.progressOne.visibility = GONE
            binding.includedBinding.labelTwo.visibility = VISIBLE
            binding.includedBinding.titleText.text = uploadingText
            binding.includedBinding.titleText.setTextColor(ContextCompat.getColor(context, ColorRes.alertText))
            binding.includedBinding.labelTwo.setTextColor(ThemeColors.getInstance(context).primaryColor)
        }
    }

    /**
     * Examples: 95% with the file already in the bucket shows a determinate bar at 90; 95% not yet
     * in the bucket shows 95; 40% shows 40; 3% switches to an indeterminate spinner. Each branch
     * tints the drawable it actually displays.
     */
    private fun setProgressOnPost(chat: Chats) {
        if (chat.uploadPercent >= 90 && chat.isUploadedToBucket) {
            binding.includedBinding.progressOne.isIndeterminate = false
            binding.includedBinding.progressOne.progressDrawable.colorFilter = PorterDuffColorFilter(ThemeColors.getInstance(context).primaryColor, PorterDuff.Mode.SRC_IN)
            binding.includedBinding.progressOne.progress = 90
        } else if (chat.uploadPercent >= 5) {
            binding.includedBinding.progressOne.isIndeterminate = false
            binding.includedBinding.progressOne.progressDrawable.colorFilter = PorterDuffColorFilter(ThemeColors.getInstance(context).primaryColor, PorterDuff.Mode.SRC_IN)
            binding.includedBinding.progressOne.progress = chat.uploadPercent
        } else {
            binding.includedBinding.progressOne.indeterminateDrawable.colorFilter = PorterDuffColorFilter(ThemeColors.getInstance(context).primaryColor, PorterDuff.Mode.SRC_IN)
            binding.includedBinding.progressOne.isIndeterminate = true
        }
    }

    /**
     * The image starts cancellation. The label retries only when the network is connected;
     * offline, it shows a toast and changes nothing.
     */
    override fun onClick(v: View?) {
        if (v == binding.includedBinding.imageView)
            showCancelDialog(chat)
        else if (v == binding.includedBinding.labelTwo) {
            if (NetworkUtils.getInstance().isNetworkConnected()) {
                // These fields are written on the shared chat object, so a later setUploadStatus
                // call with this same instance takes the INPROGRESS path through setRetryOrUpload.
                chat.transcodeStatus = "INPROGRESS"
                chat.isRetryTranscode = true
                SCLogsManager.getInstance().debugCaller("SelfAttachmentInProgress : Resuming upload | Retrying")
                SharedComponentHolder.getComponent().post(ShowRetryUploadPost(
                    chat.id,
                    false,
                    AppContext.getInstance().getString(ResourceIdsL.retryingUpload)
                ))
            } else {
                Toast.makeText(context, context.getString(ResourceIdsL.noInternet), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Unlike applyUploadState, the failed case here compares against the literal "FAILED" and
     * applies to any sender. This method neither reloads the thumbnail nor resizes the bubble. It
     * only redraws the status and the selection background.
     */
    fun setUploadStatus(chat: Chats) {
        this.chat = chat
        if (!chat.isSynched) setRetryOrUpload(chat)
        else if (ObjectHelper.isSame(chat.transcodeStatus, "INPROGRESS")) {
            setRetryOrUpload(chat)
        } else if (ObjectHelper.isSame(chat.transcodeStatus, "FAILED")) {
            var retryText = context.getString(ResourceIdsL.uploadFailed)
            setCardValues(retryText)
        }
        if (this.chat.isSelected) {
            binding.contentRoot.setBackgroundColor(ColoriseUtil.getColorWithAlpha(ThemeColors.getInstance(binding.contentRoot.context).primaryColor, 0.2f))
        } else {
            ColoriseUtil.coloriseBackgroundView(binding.contentRoot, ContextCompat.getColor(binding.contentRoot.context, ColorRes.viewBackground))
        }
    }

    /**
     * file attachments get a document icon chosen by MIME type, and image_preview attachments load
     * nothing here. image attachments load attachmentUrl, which throws if it is null; every other
     * type loads snapShotLoadingUrl. A GIF URL selects the GIF loader; everything else loads as a
     * bitmap, both into a 66 × 66 dp icon.
     */
    private fun loadThumbnail() {
        val attachment: Attachment = chat.attachments[0]
        if (ObjectHelper.isSame(attachment.attachmentType, "file")) {
            val mimeType = attachment.mimeType
            FileUtils.getInstance().setDocumentIcon(binding.includedBinding.iconImage, mimeType)
        } else {
            if (ObjectHelper.isSame(attachment.attachmentType, "image_preview")) {
                return
            }
            var snapShotLoadingUrl = attachment.snapShotLoadingUrl
            if (ObjectHelper.isSame(attachment.attachmentType, "image")) {
                snapShotLoadingUrl = attachment.attachmentUrl!!
            }
            val displayUtils = DisplayUtils.getInstance()
            if (FileUtils.getInstance().isGIFUrl(snapShotLoadingUrl)) {
                GlideUtils.loadGifImage(snapShotLoadingUrl, displayUtils.convertDpToPixel(66f), displayUtils.convertDpToPixel(66f), DrawableRes.thumbnailPlaceholder, DrawableRes.thumbnailError, object : ResourceLoadListener<GifDrawable>() {
                    override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                        // Clears any icon resource set earlier and switches to centre crop.
                        // Returning false lets Glide deliver the loaded resource to the target as
                        // usual.
                        binding.includedBinding.iconImage.setImageResource(0)
                        binding.includedBinding.iconImage.scaleType = ImageView.ScaleType.CENTER_CROP
                        return false
                    }

                    // On failure the same attachment is loaded again through the attachment-based
                    // API. Returning false keeps Glide's normal failure handling, so the error
                    // drawable shows until the retry succeeds. The retry listener only overrides
                    // success, so nothing further reacts if the second load also fails.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>, isFirstResource: Boolean): Boolean {
                        // Retry with the attachment-based loader
                        CoroutineScope(Dispatchers.Main).launch {
                            GlideUtils.loadGifImageNewApi(attachment, displayUtils.convertDpToPixel(66f), displayUtils.convertDpToPixel(66f), DrawableRes.thumbnailPlaceholder, DrawableRes.thumbnailError, object : ResourceLoadListener<GifDrawable>() {
                                override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                    super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                                    binding.includedBinding.iconImage.setImageResource(0)
                                    binding.includedBinding.iconImage.scaleType = ImageView.ScaleType.CENTER_CROP
                                    return false
                                }
                            }, binding.includedBinding.iconImage)
                        }
                        return false
                    }
                }, binding.includedBinding.iconImage)
            } else {
                // The bitmap path mirrors the GIF path step for step, including the single
                // fallback through loadImageNewApi on failure.
                GlideUtils.loadImage(snapShotLoadingUrl, displayUtils.convertDpToPixel(66f), displayUtils.convertDpToPixel(66f), DrawableRes.thumbnailPlaceholder, DrawableRes.thumbnailError, object : ResourceLoadListener<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                        binding.includedBinding.iconImage.setImageResource(0)
                        binding.includedBinding.iconImage.scaleType = ImageView.ScaleType.CENTER_CROP
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        // Retry with the attachment-based loader
                        CoroutineScope(Dispatchers.Main).launch {
                            GlideUtils.loadImageNewApi(attachment, displayUtils.convertDpToPixel(66f), displayUtils.convertDpToPixel(66f), DrawableRes.thumbnailPlaceholder, DrawableRes.thumbnailError, object : ResourceLoadListener<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                    super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                                    binding.includedBinding.iconImage.setImageResource(0)
                                    binding.includedBinding.iconImage.scaleType = ImageView.ScaleType.CENTER_CROP
                                    return false
                                }
                            }, binding.includedBinding.iconImage)
                        }
                        return false
                    }
                }, binding.includedBinding.iconImage)
            }
        }
    }

    /**
     * Has an effect only for image_preview attachments and is a no-op otherwise. It shows the
     * thumbnail, the secondary progress, the cancel image and a "Downloading" title, and hides the
     * retry label and upload progress.
     */
    fun showDownloading() {
        if (chat.attachments[0].attachmentType == "image_preview") {
            binding.includedBinding.iconImage.visibility = View.VISIBLE
            binding.includedBinding.progressTwo.visibility = View.VISIBLE
            binding.includedBinding.innerLayout.visibility = View.GONE
            binding.includedBinding.imageView.visibility = View.VISIBLE
            binding.includedBinding.titleText.visibility = View.VISIBLE
            binding.includedBinding.labelTwo.visibility = View.GONE
            binding.includedBinding.progressOne.visibility = View.GONE
            binding.includedBinding.titleText.text = "Downloading"

            // Cloning copies the current constraints first, so only statusLayout's top and bottom
            // change. Tying both to thumbnailLayout centres the status block vertically against
            // the thumbnail.
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.includedBinding.contentLayout)
            constraintSet.connect(ViewIds.statusLayout, ConstraintSet.TOP, ViewIds.thumbnailLayout, ConstraintSet.TOP)
            constraintSet.connect(ViewIds.statusLayout, ConstraintSet.BOTTOM, ViewIds.thumbnailLayout, ConstraintSet.BOTTOM)
            constraintSet.applyTo(binding.includedBinding.contentLayout)
        }
    }
}
