/*
 * A custom ConstraintLayout that shows the attachments picked for a comment as a horizontal
 * preview strip with a count label, or instead a link preview card with a loading shimmer. Callers
 * drive it through addAttachments, removeAttachment, reset, showLinkPreview and setLoading. The
 * view keeps its own attachments list in step with an AttachmentPreviewAdapter, and updateCount
 * then sets the label and shows or hides the attachment group. Clicks and adapter callbacks go to
 * an InteractionListener; until setInteractionListener is called, those events are dropped.
 */
package com.garrivik.milestone.views.custom.comments

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.AttachmentPreviewAdapter
import app.res.LayoutIds
import app.res.Plurals
import app.res.ViewIds
import app.theme.ThemeColors
import com.facebook.shimmer.ShimmerFrameLayout
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.views.custom.SCTextView

/**
 * The two-argument constructor matches the signature used when the view is inflated from XML, and
 * it implements both click and adapter-action callbacks itself.
 */
class SelectedAttachmentsView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), AttachmentPreviewAdapter.AttachmentActionListener, View.OnClickListener {
    /**
     * This list drives the count label. The adapter holds its own copy of the items, so every add,
     * remove or clear has to update both.
     */
    private val attachments: ArrayList<Attachment> = ArrayList()
    private var adapter: AttachmentPreviewAdapter? = null
    private val contentLayout: ConstraintLayout
    private val attachmentsCountView: SCTextView
    private val cancelView: SCTextView
    val divider: View
    val addAttachmentPhotoIV: ImageView
    private val attachmentsList: RecyclerView
    val attachmentsGroup: Group
    private val linkLayout: CommentDetailLinkView
    private val removeView: ImageView
    private val calrodexLayout: Group
    private val calrodexShimmerLayout: ShimmerFrameLayout
    private var interactionListener: InteractionListener? = null

    /**
     * The type is matched ignoring case, so "Image" and "IMAGE" both pick image_count. Any other
     * type returns an empty label.
     */
    private fun pluralLabelFor(count: Int, type: String): String {
        return if (type.equals("file", true)) {
            StringUtils.getInstance().getPluralValue(Plurals.file_count, count)
        } else if (type.equals("image", true)) {
            StringUtils.getInstance().getPluralValue(Plurals.image_count, count)
        } else if (type.equals("video", true)) {
            StringUtils.getInstance().getPluralValue(Plurals.video_count, count)
        } else {
            ""
        }
    }

    /**
     * Every count refresh also hides the link preview card, so adding or removing attachments
     * always closes it.
     */
    private fun updateCount() {
        calrodexLayout.visibility = View.GONE
        if (attachments.size == 0) {
            attachmentsGroup.visibility = View.GONE
            attachmentsCountView.text = ""
        } else {
            attachmentsGroup.visibility = View.VISIBLE
            // The label uses only the first attachment's type with the total size. For example,
            // three items whose first is "image" gives the image_count plural for 3. A null type
            // on the first item throws here because of the non-null assertion.
            attachmentsCountView.text = pluralLabelFor(attachments.size, attachments[(0)].attachmentType!!)
        }
    }

    private fun applyColors() {
        ColoriseUtil.coloriseText(
            attachmentsCountView,
            ThemeColors.getInstance(context).textDarkColor
        )
        ColoriseUtil.coloriseImageView(addAttachmentPhotoIV, ThemeColors.getInstance(context).primaryColor)
        ColoriseUtil.coloriseDrawable(
            addAttachmentPhotoIV.background,
            ThemeColors.getInstance(context).tertiaryLightColor
        )
        // The cast requires the button background to be a GradientDrawable, or it throws
        // ClassCastException. The stroke is 1dp wide and dashed, with 4dp dashes and 1dp gaps.
        val drawable = addAttachmentPhotoIV.background as GradientDrawable
        drawable.setStroke(
            DisplayUtils.getInstance().convertDpToPixel(1f),
            ThemeColors.getInstance(context).primaryColor,
            DisplayUtils.getInstance().convertDpToPixel(4f).toFloat(),
            DisplayUtils.getInstance().convertDpToPixel(1f).toFloat()
        )
        ColoriseUtil.coloriseImageView(
            removeView,
            ThemeColors.getInstance(removeView.context).primaryColor
        )
        ColoriseUtil.coloriseViewSelector(
            removeView,
            ThemeColors.getInstance(removeView.context).textLightColor,
            ThemeColors.getInstance(removeView.context).primaryColor,
            DisplayUtils.getInstance().convertDpToPixel(1f)
        )
    }

    /**
     * This receives only the newly added items, which are already appended to this.attachments.
     * The insert position is therefore the total size minus the batch size. For example, with 2
     * existing and 3 new items the size is 5, so the batch starts at 2 with count 3.
     */
    private fun setAdapter(attachments: ArrayList<Attachment>) {
        // The adapter is built lazily, here and again after reset sets it to null, with a
        // horizontal layout manager.
        if (adapter == null) {
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = RecyclerView.HORIZONTAL
            adapter = AttachmentPreviewAdapter(ArrayList(), this, context)
            attachmentsList.layoutManager = linearLayoutManager
            attachmentsList.adapter = adapter
        }
        adapter?.addAttachments(attachments, this.attachments.size - attachments.size, attachments.size)
        if (this.attachments.size > 0) {
            // Scrolls to the last item so the newest selection stays in view.
            attachmentsList.smoothScrollToPosition(this.attachments.size - 1)
        }
        updateCount()
    }

    fun addAttachments(attachments: ArrayList<Attachment>) {
        // The cancel action is wired and tinted here, so it only responds once something has been
        // added.
        cancelView.setOnClickListener(this)
        ColoriseUtil.coloriseText(
            cancelView,
            ThemeColors.getInstance(context).primaryColor
        )
        val dupList: ArrayList<Attachment> = ArrayList()
        // A video in the new selection replaces everything selected before
        for (attachment in attachments) {
            if (ObjectHelper.isSame(attachment.attachmentType, "video")) {
                this.attachments.clear()
                adapter?.clearAttachments()
                break
            }
        }
        // Only items not already held, judged by Attachment equality through indexOf, are kept.
        // Re-selecting an attachment does not duplicate it.
        for (attachment in attachments) {
            val containsRes = this.attachments.indexOf(attachment)
            if (containsRes == -1) {
                dupList.add(attachment)
            }
        }
        this.attachments.addAll(dupList)
        setAdapter(dupList)
    }

    /**
     * Dropping the adapter means the next addAttachments builds and attaches a fresh one.
     */
    fun reset() {
        attachments.clear()
        calrodexLayout.visibility = View.GONE
        attachmentsList.visibility = View.GONE
        adapter?.clearAttachments()
        adapter = null
        updateCount()
    }

    /**
     * The shimmer and attachment strip are hidden first. The attachment and template data are then
     * wrapped in a new Comment, because CommentDetailLinkView takes its data as a Comment.
     */
    fun showLinkPreview(attachment: Attachment, templateData: TemplateData) {
        setLoading(false)
        attachmentsGroup.visibility = View.GONE
        calrodexLayout.visibility = View.VISIBLE
        val comment = Comment()
        comment.attachments.add(attachment)
        comment.templateData = templateData
        linkLayout.data = comment
    }

    fun removeAttachment(attachment: Attachment) {
        // The index is read before removal so the adapter gets the item's old position; it is -1
        // if the item is not held.
        val index = attachments.indexOf(attachment)
        attachments.remove(attachment)
        adapter?.removeAttachmentItem(attachment, index)
        if (attachments.size > 0) {
            attachmentsList.smoothScrollToPosition(attachments.size - 1)
        }
        updateCount()
    }

    /**
     * Starting the load hides both the link card and the attachments. Stopping it only hides the
     * shimmer, and showLinkPreview or updateCount then decide what appears.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            calrodexShimmerLayout.visibility = View.VISIBLE
            calrodexShimmerLayout.startShimmer()
            calrodexLayout.visibility = View.GONE
            attachmentsGroup.visibility = View.GONE
        } else {
            calrodexShimmerLayout.stopShimmer()
            calrodexShimmerLayout.visibility = View.GONE
        }
    }

    /**
     * This callback comes from the adapter, so only the local list is updated here before the
     * listener is notified.
     */
    override fun onAttachmentRemoved(position: Int, attachment: Attachment) {
        attachments.remove(attachment)
        interactionListener?.onAttachmentRemoved(attachment)
        updateCount()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.add_attachment_photo -> {
                interactionListener?.onAddAttachmentClicked()
            }
            // Cancel empties both the local list and the adapter, then reports onCleared before
            // refreshing the count.
            ViewIds.tv_cancel -> {
                attachments.clear()
                adapter?.clearAttachments()
                interactionListener?.onCleared()
                updateCount()
            }
            // This hides the link preview card locally; the caller decides what else to do in
            // onRemoveClicked.
            ViewIds.remove_iv -> {
                calrodexLayout.visibility = View.GONE
                interactionListener?.onRemoveClicked()
            }
        }
    }

    override fun onAttachmentClicked(position: Int, attachment: Attachment) {
        interactionListener?.onAttachmentClicked(attachment)
    }

    fun setBgColor(color: Int) {
        ColoriseUtil.coloriseBackgroundView(contentLayout, color)
    }

    fun setInteractionListener(interactionListener: InteractionListener) {
        this.interactionListener = interactionListener
    }

    init {
        // The layout is inflated into this view itself, so the findViewById calls below resolve
        // its children. It has to run before the views are bound and colored.
        LayoutInflater.from(context).inflate(LayoutIds.view_selected_attachments, this, true)
        contentLayout = findViewById(ViewIds.cl_selected_attachments)
        attachmentsCountView = findViewById(ViewIds.tv_attachments_count)
        cancelView = findViewById(ViewIds.tv_cancel)
        divider = findViewById(ViewIds.horizontal_line)
        addAttachmentPhotoIV = findViewById(ViewIds.add_attachment_photo)
        attachmentsList = findViewById(ViewIds.selected_attachments_list)
        attachmentsGroup = findViewById(ViewIds.attachments_group)
        linkLayout = findViewById(ViewIds.link_layout)
        removeView = findViewById(ViewIds.remove_iv)
        calrodexLayout = findViewById(ViewIds.calrodex_layout)
        calrodexShimmerLayout = findViewById(ViewIds.calrodex_shimmer_layout)
        addAttachmentPhotoIV.setOnClickListener(this)
        removeView.setOnClickListener(this)
        applyColors()
    }

    /**
     * This is the outward-facing event contract; attachment events carry the Attachment rather
     * than an adapter position.
     */
    interface InteractionListener {
        fun onAttachmentClicked(attachment: Attachment)
        fun onCleared()
        fun onRemoveClicked()
        fun onAttachmentRemoved(attachment: Attachment)
        fun onAddAttachmentClicked()
    }
}
