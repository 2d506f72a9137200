/*
 * Shows chat models in a RecyclerView and lets the user pick one of them with a radio button.
 * allItems holds the full list and dataList holds the rows currently shown, either every item or a
 * name-filtered subset. setItems fills both lists and seeds selectedId, and the Filter rebuilds
 * dataList from allItems through updateDisplayList. A click calls toggleSelection, which flips
 * isSelected on the models and rebinds only the affected rows through the payload path. It then
 * tells selectionListener the outcome.
 */
package app.sharechat

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProfileItemBinding
import app.res.DimenRes
import app.res.DrawableRes
import app.theme.GenericSpotTheme
import com.garrivik.milestone.share.model.ShareFeedChatModel
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.ViewStyleConfig
import java.util.Locale

class ShareChatAdapter : RecyclerView.Adapter<ShareChatAdapter.ChatViewHolder>(), Filterable {

    interface SelectionListener {
        fun onItemSelected(model: ShareFeedChatModel)
        fun onClearSelection()
    }

    companion object {
        /**
         * Passing this with notifyItemChanged makes the three-argument onBindViewHolder refresh
         * only the radio button, not the whole row.
         */
        const val PAYLOAD_SELECTION_CHANGED = "payload_selection_changed"
    }

    /**
     * Holds the visible rows, so every adapter position indexes into this list, never into
     * allItems.
     */
    private val dataList = ArrayList<ShareFeedChatModel>()
    /**
     * Holds the unfiltered source, which the filter and findSelectedModel read so that hidden rows
     * still count.
     */
    private val allItems = ArrayList<ShareFeedChatModel>()
    /**
     * A null or empty value means nothing is selected, and toggleSelection branches on exactly
     * that.
     */
    private var selectedId: String? = null
    var selectionListener: SelectionListener? = null

    override fun onBindViewHolder(
        holder: ChatViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A non-empty payload list updates only the check state and ignores unknown payloads; an
        // empty one falls back to the full two-argument bind.
        if (ObjectHelper.isNotEmpty(payloads)) {
            payloads.forEach {
                when (it) {
                    PAYLOAD_SELECTION_CHANGED -> {
                        val model = dataList[position]
                        holder.updateCheckState(model)
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val binding = ProfileItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ChatViewHolder(binding)

    }

    fun setItems(items: List<ShareFeedChatModel>) {
        allItems.clear()
        allItems.addAll(items)
        // Only the first item already marked selected is tracked by id.
        selectedId = items.firstOrNull { it.isSelected }?.id
        updateDisplayList(items)
    }

    /**
     * Notifies by counts alone, not by content; for example, going from 5 to 3 rows reports rows 0
     * to 2 as changed and 2 rows removed from position 3, while going from 3 to 5 reports 3
     * changed and 2 inserted at position 3.
     */
    fun updateDisplayList(items: List<ShareFeedChatModel>) {
        val oldSize = ObjectHelper.getSize(dataList)
        val newSize = ObjectHelper.getSize(items)
        dataList.clear()
        dataList.addAll(items)
        when {
            oldSize == 0 -> {
                notifyItemRangeInserted(0, newSize)
            }

            else -> {
                notifyItemRangeChanged(0, minOf(oldSize, newSize))
                if (oldSize > newSize) {
                    notifyItemRangeRemoved(newSize, oldSize - newSize)
                } else if (newSize > oldSize) {
                    notifyItemRangeInserted(oldSize, newSize - oldSize)
                }
            }
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * A null constraint gives an empty list and an empty one gives every item; otherwise
             * names are matched as case-insensitive substrings under Locale.ROOT, so "AN" matches
             * "Dana".
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filteredList = ArrayList<ShareFeedChatModel>()
                if (constraint != null) {
                    when {
                        ObjectHelper.isEmpty(constraint) -> {
                            filteredList.addAll(allItems)
                        }

                        else -> {
                            allItems.forEach {
                                if (it.name.lowercase(Locale.ROOT)
                                        .contains(constraint.toString().lowercase(Locale.ROOT))
                                ) {
                                    filteredList.add(it)
                                }
                            }
                        }
                    }

                }
                val filterResults = FilterResults()
                filterResults.values = filteredList
                filterResults.count = ObjectHelper.getSize(filteredList)
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Null results leave the shown rows as they are; values is always the ArrayList
                // built in performFiltering.
                results?.let {
                    val list =
                        results.values as ArrayList<ShareFeedChatModel>
                    updateDisplayList(list)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return ObjectHelper.getSize(dataList)
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val model = dataList[position]
        holder.bind(model)
    }

    inner class ChatViewHolder(private val binding: ProfileItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Runs once per holder when it is created, not on every bind.
            GenericSpotTheme.from(binding.root.context).applyRadioColors(binding.root)
        }

        /**
         * Returns -1 when the model is not in dataList, for example because the current filter
         * hides it.
         */
        private fun indexOfModel(model: ShareFeedChatModel): Int {
            dataList.forEachIndexed { index, chatModel ->
                if (ObjectHelper.isSame(model.id, chatModel.id)) {
                    return index
                }
            }
            return -1
        }


        /**
         * Searches allItems, so a selection the filter has hidden is still found and can be
         * cleared.
         */
        private fun findSelectedModel(): ShareFeedChatModel? {
            allItems.forEach {
                if (it.isSelected) {
                    return it
                }
            }
            return null
        }

        private fun toggleSelection() {
            // Ignores clicks on rows that have no adapter position, such as rows being removed.
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
            when {
                ObjectHelper.isEmpty(selectedId) -> {
                    // Nothing is selected, select this item
                    val model = dataList[bindingAdapterPosition]
                    model.isSelected = true
                    selectedId = model.id
                    notifyItemChanged(bindingAdapterPosition, PAYLOAD_SELECTION_CHANGED)
                }

                else -> {
                    // Clears the previous selection first; clicking the same row leaves nothing
                    // selected, while any other index, including -1 for a hidden row, moves the
                    // selection to the clicked row.
                    val model = findSelectedModel()
                    model?.isSelected = false
                    model?.let { previousModel ->
                        val index = indexOfModel(previousModel)
                        if (index > -1) {
                            notifyItemChanged(index, PAYLOAD_SELECTION_CHANGED)
                        }
                        when (index) {
                            bindingAdapterPosition -> {
                                // The item that was selected is same as the one being clicked, so unselect it
                                selectedId = null
                            }

                            else -> {
                                // Selecting a new item
                                val modelToSelect = dataList[bindingAdapterPosition]
                                modelToSelect.isSelected = true
                                selectedId = modelToSelect.id
                                notifyItemChanged(
                                    bindingAdapterPosition,
                                    PAYLOAD_SELECTION_CHANGED
                                )
                            }
                        }
                    }
                }
            }

            when {
                // Runs after the state change, so the listener sees the final result, read back
                // from allItems.
                ObjectHelper.isEmpty(selectedId) -> selectionListener?.onClearSelection()
                else -> {
                    val selected = findSelectedModel()
                    if (selected != null) {
                        selectionListener?.onItemSelected(selected)
                    }
                }
            }
        }

        /**
         * A full bind that sets the name, check state and profile view; type 2 and type 1 pick
         * their icons and other types set none here.
         */
        fun bind(data: ShareFeedChatModel) {
            with(binding) {
                nameText.text = data.name
                updateCheckState(data)
                with(profileView) {
                    val profileDetails = ViewStyleConfig()
                    profileDetails.title = data.imageUrl
                    profileDetails.text = data.name
                    profileDetails.iconSize = DimenRes.chatProfileSize
                    when {
                        data.type == 2 -> {
                            profileDetails.gravity = DrawableRes.shareTypeTwoIcon
                        }

                        data.type == 1 -> {
                            profileDetails.gravity = DrawableRes.shareTypeOneIcon
                        }
                    }
                    setDetails(profileDetails)
                }

                // The radio button and the whole row both toggle, and the listeners are set again
                // on every bind.
                radioButton.setOnClickListener { toggleSelection() }
                root.setOnClickListener { toggleSelection() }
            }
        }

        /**
         * Shared by the full bind and by the payload-only rebind.
         */
        fun updateCheckState(data: ShareFeedChatModel) {
            binding.radioButton.isChecked = data.isSelected
        }
    }

}
