/*
 * Keeps the search result rows in one list whose item ids are also view types, telling
 * RecyclerView of each change. setItems replaces everything, appendItems adds a page after any
 * trailing progress row is removed, and group updates swap in a new FeedItem with the same id.
 */
package app.groups2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.res.LayoutIds
import app.res.ViewIds
import app.theme.BaseSpotTheme
import app.theme.ThemeColors
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.views.ChatItemView
import com.garrivik.milestone.views.ExploreGroupCardView
import com.garrivik.milestone.views.custom.SCTextView

/**
 * Results of the group and chat search: section headers (id 100, the string in position), groups
 * (101), direct chats (102) and group chats (103), with a progress row while a page loads.
 */
class GroupListAdapter(
    private val searchIn: String,
    private val themeColors: ThemeColors,
    private val spotTheme: BaseSpotTheme,
    private val displayUtils: DisplayUtils,
    private val feedUtils: FeedUtils
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface OnGroupJoinListener {
        fun onJoin(groupId: String)
    }

    private val items = ArrayList<FeedItem>()
    private var listener: OnGroupJoinListener? = null

    fun setListener(listener: OnGroupJoinListener?) {
        this.listener = listener
    }

    fun getItems(): List<FeedItem> = items

    fun getItem(position: Int): FeedItem? = items.getOrNull(position)

    fun setItems(list: List<FeedItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun appendItems(list: List<FeedItem>) {
        // The progress row is taken off first, so the page goes after the last real row and the
        // insert range starts at the reduced size.
        hideProgress()
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun showProgress() {
        // At most one progress row, and only at the end, so repeated calls add nothing.
        if (items.lastOrNull()?.id == PROGRESS) return
        items.add(FeedItem(PROGRESS, 0))
        notifyItemInserted(items.size - 1)
    }

    fun hideProgress() {
        if (items.lastOrNull()?.id != PROGRESS) return
        items.removeAt(items.size - 1)
        // After removeAt, items.size equals the removed index: with 5 rows the last is index 4,
        // and the size becomes 4.
        notifyItemRemoved(items.size)
    }

    /** Shows the joined (or pending) group in the row at index, when there is one. */
    fun updateGroup(group: Groups, index: Int) {
        // Out-of-range indexes and rows without a group are left alone; the row keeps its id, so
        // its view type does not change.
        if (index < 0 || index >= items.size || items[index].group == null) return
        items[index] = FeedItem(items[index].id, group)
        notifyItemChanged(index)
    }

    /** Puts the changed group into every result row that shows the same group. */
    fun addGroupToSearch(group: Groups) {
        for (i in items.indices) {
            if (items[i].group?.id == group.id) {
                items[i] = FeedItem(items[i].id, group)
                notifyItemChanged(i)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 100, 101 and -1 get a header, group card or progress bar; 102, 103 and any other
        // id fall to the else branch and get a chat row.
        val view: View = when (viewType) {
            HEADER -> LayoutInflater.from(parent.context).inflate(LayoutIds.spot_search_header, parent, false)
            GROUP -> ExploreGroupCardView(parent.context, null)
            PROGRESS -> ProgressBar(parent.context)
            else -> ChatItemView(parent.context, null)
        }
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Rows are bound by view class, not item id: anything but a card, chat row or progress bar
        // is a header, and a chat row whose item has no chats is left as it was.
        when (val view = holder.itemView) {
            is ExploreGroupCardView -> view.setExploreCardView(item.group)
            is ChatItemView -> item.chats?.let { view.setMerchantCard(it) }
            is ProgressBar -> Unit
            else -> view.findViewById<SCTextView>(ViewIds.text_search)?.let {
                it.setText(item.position)
                ColoriseUtil.coloriseText(it, themeColors.getTextDarkGrayColor())
            }
        }
    }

    companion object {
        private const val HEADER = 100
        private const val GROUP = 101
        private const val PROGRESS = -1
    }
}
