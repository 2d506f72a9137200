/*
 * Feeds a RecyclerView with one fixed search row at adapter position 0 and a GroupCardView row for
 * each entry of groupList after it, so list index k always shows at adapter position k+1. Tapping
 * the search row calls the optional OnSearchListener, and tapping a card opens
 * GroupPostListFragment for that card's group. setGroups replaces the data with a full refresh,
 * addGroups appends, and updateGroup moves or inserts a group at the top. addGroups and
 * updateGroup give each notify call the +1 offset for the search row.
 */
package adapters.picker

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import groupcard.GroupCardView
import com.garrivik.milestone.views.custom.SCTextView

class JoinedGroupsAdapter(
        private val context: Context,
        private val listener: OnSearchListener?
) : RecyclerView.Adapter<JoinedGroupsAdapter.BaseViewHolder>() {

    /**
     * Holds only the card data; the search row is not stored here, which is why every index
     * conversion adds or subtracts 1.
     */
    private val groupList = mutableListOf<Groups>()

    @ExcludeGenerated
    open inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @ExcludeGenerated
    inner class SearchViewHolder(itemView: View) : BaseViewHolder(itemView)

    @ExcludeGenerated
    inner class JoinCardViewHolder(private val cardView: GroupCardView) : BaseViewHolder(cardView) {
        fun getCardView(): GroupCardView {
            return cardView
        }
    }

    /**
     * Full bind for group cards. Every card is bound, a member's or not, as a recycled card still
     * holds the group it showed before. The search row needs no binding.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Type 1 covers every position except 0, so position - 1 is always a valid list index
        // here; adapter position 3 shows groupList[2].
        if (groupList != null && getItemViewType(position) == 1) {
            val group = groupList[position - 1]
            if (group != null) {
                (holder as JoinCardViewHolder).getCardView().setGroupData(group)
            }
        }
    }

    override fun onBindViewHolder(
            holder: BaseViewHolder, position: Int,
            payloads: List<Any>
    ) {
        // An empty payload list means RecyclerView wants a full bind, so the call goes to the
        // other overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload is read, and it must be a Bundle or the cast throws.
            val b = payloads[0]
            val data = b as Bundle
            // Card rows are rebound from the whole group in the list, whatever the payload holds.
            if (getItemViewType(position) == 1) {
                (holder as JoinCardViewHolder).getCardView().setGroupData(groupList[position - 1])
            }
        }
    }

    /**
     * The parameter named position actually receives the view type from getItemViewType, so 0
     * builds the search row and any other value builds a card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): BaseViewHolder {
        val holder: BaseViewHolder
        if (position == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false)
            val tv = view.findViewById<SCTextView>(R.id.searchText)
            tv.setText(R.string.join_new_group)
            tv.contentDescription = context
                    .getString(R.string.join_new_group_description)
            view.setOnClickListener {
                Logger.debugCaller("Search clicked")
                if (listener == null) {
                    Logger.debugCaller("Listener not attached")
                } else {
                    listener.onSearch()
                }
            }
            holder = SearchViewHolder(view)
        } else {
            holder = JoinCardViewHolder(createJoinCardView())
            // A joined group's row opens the group's posts.
            holder.itemView.setOnClickListener {
                // The position is read at click time rather than at creation because holders are
                // recycled and updateGroup moves rows; NO_POSITION while the holder is detached or
                // being removed skips the click.
                val clickedPosition = holder.bindingAdapterPosition
                if (clickedPosition != RecyclerView.NO_POSITION) {
                    // The context is cast to Activity, so this adapter must be built with an
                    // Activity context or a card click throws.
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity, GroupPostListFragment::class.java,
                            Bundle().apply { putParcelable("group", groupList[clickedPosition - 1]) }, true, true)
                }
            }
        }
        return holder
    }

    @ExcludeGenerated
    fun createJoinCardView(): GroupCardView {
        return GroupCardView(context)
    }

    fun addGroups(groupsList: List<Groups>) {
        // With 4 groups held and 3 added, the new items fill list indices 4 to 6, so the range
        // starts at adapter position 5 and has 3 items.
        val lastPosition = ObjectHelper.getSize(groupList)
        this.groupList.addAll(groupsList)
        this.notifyItemRangeInserted(lastPosition + 1, ObjectHelper.getSize(groupsList))
    }

    fun setGroups(groupsList: List<Groups>) {
        this.groupList.clear()
        this.groupList.addAll(groupsList)
        this.notifyDataSetChanged()
    }

    /** Moves [groups] to the top of the list, replacing the entry with the same id if present. */
    fun updateGroup(groups: Groups, bundle: Any?) {
        // With an empty list the group is dropped, not inserted, so this has an effect only after
        // setGroups or addGroups has supplied data.
        if (ObjectHelper.isEmpty(this.groupList)) {
            return
        }
        var position = -1
        val size = this.groupList.size
        // Only the first entry with a matching id is replaced or moved.
        for (i in 0 until size) {
            if (ObjectHelper.isSame(this.groupList[i].id, groups.id)) {
                position = i
                break
            }
        }
        if (position > -1) {
            if (position == 0) {
                this.groupList[position] = groups
                // The bundle goes as the payload to the payload overload of onBindViewHolder; a
                // null bundle gives RecyclerView no payload, so it does a full bind.
                this.notifyItemChanged(1, bundle)
            } else {
                // Each notify follows its own mutation so the item count matches at every call;
                // moving list index 3 sends remove at 4, then insert at 1.
                this.groupList.removeAt(position)
                this.notifyItemRemoved(position + 1)
                this.groupList.add(0, groups)
                this.notifyItemInserted(1)
                Logger.debugCaller("0th: " + this.groupList[0]
                        .name)
                Logger.debugCaller("last: " + this.groupList[this.groupList.size - 1]
                        .name)
            }
        } else {
            // A group with an unseen id is added at the top.
            this.groupList.add(0, groups)
            this.notifyItemInserted(1)
        }
    }

    // Position 0 holds the search item; groups follow from position 1.
    override fun getItemCount(): Int {
        // Even with no groups the count is 1, so the search row always shows.
        return ObjectHelper.getSize(groupList) + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    /**
     * Receives taps on the search row.
     */
    interface OnSearchListener {
        fun onSearch()
    }

    companion object
}
