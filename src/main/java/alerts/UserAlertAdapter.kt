/*
 * Feeds a RecyclerView from one list in which header rows and alert rows sit together, told apart
 * by isHeader and mapped to two view types. Callers replace the list with setAlerts, prepend with
 * insertHeaderAlerts and page in more with appendAlerts, and each of these edits the list before
 * sending the matching notify call. Read and selected state live on the UserAlert objects
 * themselves, so the bulk methods flip flags and the holders read them back when they bind. An
 * item row picks an avatar, a content preview and a message text from the alert's fields, and
 * passes checkbox changes to the adapter's SelectionListener.
 */
package alerts

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import app.extensions.getInitial
import app.image.ResourceLoadListener
import app.res.DimenRes
import app.res.DrawableRes
import app.res.LayoutIds
import res.StringIds
import app.res.ViewIds
import app.theme.ThemeColors
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.alert.model.UserAlert
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.views.custom.RoundedCornerImageView
import com.garrivik.milestone.views.custom.SCTextView

/**
 * Holders are inner classes so they can reach the theme colours, context and helper objects given
 * here.
 */
internal class UserAlertAdapter(
    val appTheme: ThemeColors,
    val context: Context,
    val feedUtils: FeedUtils,
    val displayUtils: DisplayUtils,
    val stringUtils: StringUtils,
    val fileUtils: FileUtils,
    val dateTimeUtils: DateTimeUtils
) :
    RecyclerView.Adapter<UserAlertAdapter.AlertViewHolder>() {
    /**
     * setAlerts adopts the caller's list by reference, so later inserts and appends also change
     * the list the caller passed in.
     */
    private var alertList = ArrayList<UserAlert>()
    /**
     * Kept from onAttachedToRecyclerView so setAlerts can reach the layout manager.
     */
    private var recyclerView: RecyclerView? = null

    var selectionListener: SelectionListener? = null
    /**
     * Read only during bind, so a change shows up only after the rows are rebound.
     */
    var isSelectionMode: Boolean = false

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Must be called after the adapter is attached to a RecyclerView that has a layout manager,
     * since both are dereferenced with !!.
     */
    fun setAlerts(userAlertList: ArrayList<UserAlert>) {
        // The old list is emptied only when a different list object arrives; clearing when the
        // same object is passed in would wipe the incoming data.
        if (alertList !== userAlertList) alertList.clear()
        alertList = userAlertList
        // Saving the layout manager state and restoring it after notifyDataSetChanged keeps the
        // scroll position across a full refresh.
        val parcelable = recyclerView!!.layoutManager!!.onSaveInstanceState()
        notifyDataSetChanged()
        recyclerView!!.layoutManager!!.onRestoreInstanceState(parcelable)
    }

    fun insertHeaderAlerts(userAlertWithHeader: ArrayList<UserAlert>) {
        // Nothing is prepended until the list holds something, so alertList[0] below always
        // exists.
        if (ObjectHelper.isEmpty(alertList))
            return
        // Fewer than two rows cannot form a header plus an alert, so such input is ignored.
        if (userAlertWithHeader.size < 2)
            return
        // The incoming list is expected to be a header at 0 followed by one alert at 1. When its
        // header text equals the top header's text, only that alert is placed at position 1,
        // just under the existing header, after an equal copy is removed.
        if (userAlertWithHeader[0].headerText == alertList[0].headerText) {
            // The position is looked up by equality so the remove notice names the row that
            // actually disappears before the re-insert.
            val oldPosition = alertList.indexOf(userAlertWithHeader[1])
            if (oldPosition >= 0) {
                alertList.remove(userAlertWithHeader[1])
                notifyItemRemoved(oldPosition)
            }
            alertList.add(1, userAlertWithHeader[1])
            notifyItemInserted(1)
        } else {
            // A new header group goes to the top whole; for a two-row input, positions 0 and 1 are
            // reported as inserted.
            alertList.addAll(0, userAlertWithHeader)
            notifyItemRangeInserted(0, ObjectHelper.getSize(userAlertWithHeader))
        }
    }

    fun appendAlerts(userAlertList: ArrayList<UserAlert>) {
        // Captured before addAll, so it is the first index the appended rows will occupy.
        val position = ObjectHelper.getSize(alertList)
        // Tracks how many incoming rows are left after duplicate headers are dropped, and serves
        // as both loop bound and insert count.
        var endSize = ObjectHelper.getSize(userAlertList)

        // Drop incoming headers that are already shown
        for (index in 0..endSize) {
            // The range runs to endSize inclusive, but this check against the shrinking endSize
            // ends the loop early once rows have been removed.
            if (index == endSize) {
                break
            }
            val userAlert = userAlertList[index]
            if (userAlert.isHeader) {
                val iterator = alertList.iterator()
                while (iterator.hasNext()) {
                    val existingAlert = iterator.next()
                    // Header texts are compared by content (==).
                    if (existingAlert.isHeader &&
                        existingAlert.headerText == userAlert.headerText
                    ) {
                        // Removing the header from the incoming list keeps a group from showing
                        // the same header twice. For example, with 10 rows shown and an incoming
                        // header "Today" that is already present plus two alerts, endSize falls to
                        // 2 and positions 10 to 11 are reported.
                        userAlertList.remove(userAlert)
                        endSize--
                    }
                }
            }
        }
        alertList.addAll(userAlertList)
        notifyItemRangeInserted(position, endSize)
    }

    /**
     * Resets every flag; the rows are redrawn only when refresh is true, otherwise they keep their
     * checked look until rebound.
     */
    fun clearSelection(refresh: Boolean = false) {
        val iterator = alertList.iterator()
        while (iterator.hasNext()) {
            iterator.next().isSelected = false
        }
        if (refresh) {
            notifyDataSetChanged()
        }
    }

    /**
     * Every row is set read, headers included, and a full refresh then hides the unread dots and
     * changes the backgrounds.
     */
    fun markAllRead() {
        val iterator = alertList.iterator()
        while (iterator.hasNext()) {
            iterator.next().read = true
        }
        notifyDataSetChanged()
    }

    /**
     * Selected rows become read and unselected in one pass; this method only changes the flags and
     * sends no notify call.
     */
    fun markSelectedAsRead() {
        val iterator = alertList.iterator()
        while (iterator.hasNext()) {
            val alert = iterator.next()
            if (alert.isSelected) {
                alert.read = true
                alert.isSelected = false
            }
        }
    }

    /**
     * Only the upper bound is checked. Headers and read alerts are never toggled, which matches
     * bind showing the checkbox only for unread rows.
     */
    fun toggleSelection(position: Int) {
        if (position < ObjectHelper.getSize(alertList)) {
            val alert = alertList[position]
            if (!alert.isHeader && !alert.read) {
                alert.isSelected = !alert.isSelected
                notifyItemChanged(position)
            }
        }
    }

    fun getAlert(position: Int): UserAlert? {
        // Returns null when the list is empty or the position is at or past its end.
        return if (!ObjectHelper.isEmpty(alertList) && alertList.size > position) alertList[position] else null
    }

    /**
     * The position must be valid; the flag changes without a notify call.
     */
    fun setItemSelected(isSelected: Boolean, position: Int) {
        alertList[position].isSelected = isSelected
    }

    fun getSelectedCount(): Int = alertList.filter { it.isSelected }.size

    /**
     * Only rows that are both selected and still unread contribute, in list order.
     */
    fun getUnreadSelectedIds(): ArrayList<String> {
        val ids = ArrayList<String>()
        alertList.forEach {
            if (it.isSelected && !it.read) {
                ids.add(it.id)
            }
        }
        return ids
    }

    /**
     * Headers are left out, so this counts real alerts only.
     */
    fun getUnreadCount(): Int = alertList.filter { !it.isHeader && !it.read }.size

    override fun getItemCount(): Int = ObjectHelper.getSize(alertList)

    /**
     * 1 marks an alert row and 0 a header; onCreateViewHolder relies on these same values.
     */
    override fun getItemViewType(position: Int) = if (!alertList[position].isHeader) 1 else 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AlertViewHolder {
        // Any type other than 1 is inflated as a header.
        return if (viewType == 1) {
            val viewItem = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.item_user_alert, parent, false)
            AlertItemViewHolder(viewItem)
        } else {
            val headerView = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.item_user_alert_header, parent, false)
            HeaderViewHolder(headerView)
        }
    }

    override fun onBindViewHolder(
        holder: AlertViewHolder,
        position: Int
    ) {
        // The holder type, not the view type number, decides which bind runs.
        if (ObjectHelper.getSize(alertList) >= position) {
            if (holder is HeaderViewHolder) {
                holder.bind(alertList[position])
            } else if (holder is AlertItemViewHolder) {
                holder.bind(alertList[position])
                // Attached after bind, so it replaces the checkbox listener that bind installs;
                // from then on checkbox changes go to the adapter's listener.
                holder.setSelectionListener(selectionListener)
            }
        }
    }

    /**
     * Returns null on an empty list, otherwise the bottom row, which may be a header.
     */
    fun getLastAlert(): UserAlert? =
        if (ObjectHelper.isEmpty(alertList)) null else alertList.last()

    fun hasAlerts(): Boolean = !ObjectHelper.isEmpty(alertList)

    /**
     * Shared base type so the adapter's single type parameter covers both row kinds.
     */
    open inner class AlertViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class HeaderViewHolder(itemView: View) : AlertViewHolder(itemView) {

        private val headerView: SCTextView = itemView.findViewById(ViewIds.tv_alert_header)

        fun bind(notification: UserAlert) {
            // Header rows show only their text, recoloured on every bind because holders are
            // reused.
            headerView.setText(notification.headerText)
            ColoriseUtil.coloriseText(headerView, appTheme.textDarkGrayColor)
        }
    }

    inner class AlertItemViewHolder(itemView: View) : AlertViewHolder(itemView) {
        private val rootLayout: ConstraintLayout = itemView.findViewById(ViewIds.cl_root)
        private val checkBox: CheckBox = itemView.findViewById(ViewIds.cb_selection)
        private val iconView: ShapeableImageView = itemView.findViewById(ViewIds.iv_user_image)
        private val initialView: SCTextView = itemView.findViewById(ViewIds.tv_user_initial)
        private val titleView: SCTextView = itemView.findViewById(ViewIds.tv_alert_title)
        private val dotView: View = itemView.findViewById(ViewIds.view_dot)
        private val contentImage: RoundedCornerImageView = itemView.findViewById(ViewIds.iv_content)
        private val messageView: SCTextView = itemView.findViewById(ViewIds.tv_alert_message)
        private val timeView: SCTextView = itemView.findViewById(ViewIds.tv_alert_time)
        private val playIcon: ImageView = itemView.findViewById(ViewIds.iv_play)

        /**
         * Loads the avatar image asynchronously; the listener below decides what the row shows
         * once the load succeeds or fails.
         */
        @ExcludeGenerated
        private fun loadThumbnail(imageUrl: String?, fallbackText: String?) {
            val requestListener = object : ResourceLoadListener<Bitmap?>() {

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // On success the tint set earlier by bindIcon is cleared so the photo keeps
                    // its real colours, and the letter placeholder is hidden.
                    iconView.clearColorFilter()
                    iconView.background = ContextCompat.getDrawable(context, DrawableRes.bg_alert_icon_image)
                    ColoriseUtil.coloriseShapeDrawable(
                        iconView, appTheme.lightColor, appTheme.primaryDarkColor, 0
                    )
                    initialView.visibility = View.GONE
                    displayUtils.addRoundedCorner(iconView, DimenRes.alert_icon_corner_radius)
                    return super.onResourceReady(
                        resource,
                        model,
                        target,
                        dataSource,
                        isFirstResource
                    )
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap?>,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure the first letter of the fallback text is shown in a tinted
                    // placeholder; with empty fallback text the letter view is shown without new
                    // text.
                    if (!ObjectHelper.isEmpty(fallbackText)) {
                        fallbackText?.let { initialView.text = getInitial(it) }
                        ColoriseUtil.coloriseText(
                            initialView,
                            appTheme.primaryDarkColor
                        )
                        iconView.setColorFilter(appTheme.secondaryColor)
                    }
                    initialView.visibility = View.VISIBLE
                    // Returning true tells Glide the failure is handled, so the target's own
                    // failure handling is skipped.
                    return true
                }
            }

            GlideUtils.loadImage(
                imageUrl,
                requestListener,
                iconView
            )
        }

        /**
         * Three cases in priority order: a theme icon, then no image URL, which shows a letter
         * placeholder, then an image URL, which is loaded.
         */
        private fun bindIcon(title: String?, imageUrl: String?, themeIcon: String?) {
            if (!ObjectHelper.isEmpty(themeIcon)) {
                iconView.setBackgroundResource(DrawableRes.bg_alert_theme_icon)
                ColoriseUtil.coloriseBackgroundView(iconView, appTheme.secondaryColor)
                GlideUtils.loadImage(themeIcon, iconView)
                ColoriseUtil.coloriseShapeDrawable(
                    iconView,
                    appTheme.secondaryColor,
                    appTheme.secondaryColor,
                    0
                )

                // The theme icon is tinted with primaryDarkColor over a secondaryColor shape.
                iconView.setColorFilter(appTheme.primaryDarkColor)
                initialView.visibility = View.GONE
                displayUtils.addRoundedCorner(iconView, DimenRes.alert_icon_corner_radius)
            } else {
                // With no image the letter of the title sits over the placeholder drawable.
                if (ObjectHelper.isEmpty(imageUrl)) {
                    initialView.visibility = View.VISIBLE
                    initialView.text = getInitial(title)
                    iconView.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.ic_alert_placeholder))
                    ColoriseUtil.coloriseText(
                        initialView,
                        appTheme.primaryDarkColor
                    )
                    iconView.visibility = View.VISIBLE
                    iconView.background = null
                    iconView.setColorFilter(appTheme.secondaryColor)
                } else {
                    // The tint stays until the load succeeds; the letter is hidden and emptied now
                    // so a reused row shows no stale letter, and onLoadFailed may show it again
                    // later.
                    iconView.setColorFilter(appTheme.secondaryColor)
                    loadThumbnail(imageUrl, title)
                    iconView.visibility = View.VISIBLE
                    initialView.visibility = View.GONE
                    initialView.text = ""
                }
            }
        }

        private fun setCheckVisible(show: Boolean) {
            if (show) checkBox.visibility = View.VISIBLE
            else checkBox.visibility = View.GONE
        }

        /**
         * All colours are reapplied on each bind so a reused holder never keeps the previous row's
         * styling.
         */
        private fun applyColors() {
            ColoriseUtil.coloriseText(initialView, appTheme.primaryDarkColor)
            ColoriseUtil.coloriseImageView(iconView, appTheme.secondaryColor)
            ColoriseUtil.coloriseText(titleView, appTheme.textDarkColor)
            ColoriseUtil.coloriseText(messageView, appTheme.textDarkColor)
            ColoriseUtil.coloriseText(timeView, appTheme.lightGrayAltColor)
            ColoriseUtil.coloriseViewBackground(dotView, appTheme.accentColor)
            ColoriseUtil.setCheckBoxTint(checkBox, appTheme.primaryDarkColor)
            messageView.setLinkTextColor(appTheme.primaryDarkColor)
        }

        fun bind(userAlert: UserAlert) {
            applyColors()

            // Read rows get the light background and no dot; unread rows get the tertiary
            // background and the accent dot.
            if (userAlert.read) {
                ColoriseUtil.coloriseBackgroundView(rootLayout, appTheme.lightColor)
                dotView.visibility = View.GONE
            } else {
                ColoriseUtil.coloriseBackgroundView(rootLayout, appTheme.tertiaryLightColor)
                dotView.visibility = View.VISIBLE
            }
            bindIcon(userAlert.title, userAlert.imageUrl, userAlert.themeIcon)

            // The title line is hidden only when both title and subtitle are empty.
            if (ObjectHelper.isEmpty(userAlert.title) && ObjectHelper.isEmpty(userAlert.subtitle)) {
                titleView.visibility = View.GONE
            } else {
                titleView.visibility = View.VISIBLE
                titleView.text = userAlert.title
                // With a subtitle, both values go into the alert_title_with_subtitle string, even
                // when the title itself is empty.
                if (
                    !ObjectHelper.isEmpty(userAlert.subtitle)
                ) {
                    titleView.text = context.resources.getString(
                        StringIds.alert_title_with_subtitle,
                        userAlert.title,
                        userAlert.subtitle
                    )
                }
            }
            // A thumbnail takes priority over a document icon. A type such as "video/mp4" contains
            // "video", so the play icon is shown over it.
            if (!ObjectHelper.isEmpty(userAlert.contentThumbnail)) {
                GlideUtils.loadImage(userAlert.contentThumbnail, contentImage)
                if ((userAlert.mimeType.contains("video"))) {
                    playIcon.visibility = View.VISIBLE
                } else
                    playIcon.visibility = View.GONE

                contentImage.visibility = View.VISIBLE
            } else if (fileUtils.isValidMimeType(userAlert.mimeType)) {
                fileUtils.setDocumentIcon(contentImage, userAlert.mimeType)
                contentImage.visibility = View.VISIBLE
                playIcon.visibility = View.GONE
            } else {
                contentImage.visibility = View.GONE
                playIcon.visibility = View.GONE
            }
            val subObject = userAlert.`object`
            val action = userAlert.action

            // Alerts without a template id build their text from action and object, HTML-decoded,
            // then trimmed before span formatting.
            if (ObjectHelper.isEmpty(userAlert.templateId)) {
                val finalMessage = context.resources
                    .getString(
                        StringIds.alert_action_message,
                        stringUtils.decodeHTMLCodes(action),
                        stringUtils.decodeHTMLCodes(subObject)
                    )

                messageView.text =
                    feedUtils.getSpannablePostText(finalMessage.trim())
            } else {

                var finalMessage = stringUtils.getTranslatedString(
                    userAlert.templateId,
                    userAlert.templateData
                )
                // When no translation comes back, the raw template is filled in by hand; for
                // example "{count} new replies" with count=3 becomes "3 new replies".
                if (ObjectHelper.isEmpty(finalMessage)) {
                    finalMessage = userAlert.template
                    userAlert.templateData.forEach {
                        finalMessage = finalMessage.replace("{${it.key}}", it.value)
                    }
                }

                messageView.text = feedUtils.getSpannablePostText(finalMessage)
            }

            // modifiedAt must be present, since its time is dereferenced with !!.
            val timeDiff = dateTimeUtils.getTimeDiffText(
                userAlert.modifiedAt?.time!!
            )
            timeView.text = timeDiff
            checkBox.isChecked = userAlert.isSelected
            // The checkbox appears only in selection mode and only for unread rows.
            setCheckVisible(isSelectionMode && !userAlert.read)
            // This listener writes the flag straight onto the alert; onBindViewHolder replaces it
            // right after bind through setSelectionListener.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                userAlert.isSelected = isChecked
            }
        }

        /**
         * adapterPosition is read when the box changes, not when it is bound, so the reported
         * position follows the row if it has moved; a null listener makes changes do nothing.
         */
        fun setSelectionListener(listener: SelectionListener?) {
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                listener?.onItemSelected(isChecked, adapterPosition)
            }
        }
    }

    /**
     * Implemented by the host; the adapter hands it to each item holder on bind.
     */
    interface SelectionListener {

        /**
         * Called when the selection checkbox of an alert changes
         *
         * @param isSelected [Boolean] contains true if checked else false if unchecked
         * @param position   contains item's position in [RecyclerView]
         */
        fun onItemSelected(isSelected: Boolean, position: Int)
    }

    companion object
}
