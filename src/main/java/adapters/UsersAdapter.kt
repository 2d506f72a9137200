/*
 * Keeps every contact given to setContacts, plus the subset now on screen. The Filter rebuilds
 * that subset from the full list for each query. Rows are built in code: a name-and-detail block
 * beside a check box. Selection lives in each ContactModel's isSelected flag, not in the adapter,
 * so it survives filtering and rebinding. Ticks go to the one listener set through
 * setSelectionListener, and deselect clears a flag from outside.
 */
package adapters

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.theme.GenericSpotTheme
import app.theme.ThemeColors
import com.garrivik.milestone.contact.ContactModel
import com.garrivik.milestone.utils.DisplayUtils
import java.util.Locale

/**
 * The phone contacts to choose from when sharing contacts in a chat: one row per contact with its
 * name, number or e-mail and a check box, filtered by name, number or e-mail.
 */
class UsersAdapter(
    private val colors: ThemeColors,
    private val theme: GenericSpotTheme?,
    private val displayUtils: DisplayUtils
) : RecyclerView.Adapter<UsersAdapter.ContactViewHolder>(), Filterable {

    /**
     * Told when a contact's check box is ticked or cleared.
     */
    interface UserSelectionListener {
        fun onUserSelectionChanged(add: Boolean, selectedUser: ContactModel)
    }

    private val allContacts = ArrayList<ContactModel>()
    /**
     * Positions and getItem index this list. setContacts resets it to all contacts, and
     * publishResults replaces it with the filter's matches.
     */
    private val shownContacts = ArrayList<ContactModel>()
    private var selectionListener: UserSelectionListener? = null

    fun setSelectionListener(listener: UserSelectionListener?) {
        selectionListener = listener
    }

    fun setContacts(contacts: List<ContactModel>) {
        allContacts.clear()
        allContacts.addAll(contacts)
        shownContacts.clear()
        shownContacts.addAll(contacts)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): ContactModel? = shownContacts.getOrNull(position)

    fun deselect(model: ContactModel) {
        model.isSelected = false
        // Only a row on screen needs a refresh. A contact that is filtered out keeps the cleared
        // flag, and its row picks that up when it is bound again.
        val index = shownContacts.indexOf(model)
        if (index >= 0) {
            // No payload bind is overridden here, so the row gets a full bind, which unticks the
            // box from the cleared flag.
            notifyItemChanged(index, "CHECK_CHANGED")
        }
    }

    override fun getItemCount(): Int = shownContacts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val row = LinearLayout(parent.context)
        row.orientation = LinearLayout.HORIZONTAL
        val padding = displayUtils.convertDpToPixel(12f)
        row.setPadding(padding, padding, padding, padding)
        row.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ContactViewHolder(row)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        holder.bind(shownContacts[position])
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null constraint becomes an empty query, which matches every contact. Otherwise the
            // query is trimmed and lower-cased, so "  Ann " becomes "ann" and matches the name
            // "Joanna".
            val query = constraint?.toString()?.trim()?.lowercase(Locale.getDefault()) ?: ""
            val matches = allContacts.filter {
                query.isEmpty() || it.name.lowercase(Locale.getDefault()).contains(query) ||
                    it.mobile?.contains(query) == true ||
                    it.email?.lowercase(Locale.getDefault())?.contains(query) == true
            }
            val results = FilterResults()
            results.values = matches
            results.count = matches.size
            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            shownContacts.clear()
            // Null results, or values that are not a List, leave the shown list empty.
            shownContacts.addAll(results?.values as? List<ContactModel> ?: emptyList())
            notifyDataSetChanged()
        }
    }

    inner class ContactViewHolder(row: LinearLayout) : RecyclerView.ViewHolder(row) {
        private val texts = LinearLayout(row.context)
        private val nameText = TextView(row.context)
        private val detailText = TextView(row.context)
        private val checkBox = CheckBox(row.context)

        init {
            texts.orientation = LinearLayout.VERTICAL
            texts.addView(nameText)
            texts.addView(detailText)
            // Width 0 with weight 1 gives the text block all the space left over, which keeps the
            // check box at the end of the row.
            row.addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(checkBox)
            nameText.setTextColor(colors.textDarkColor)
            detailText.setTextColor(colors.textDarkGrayColor)
        }

        fun bind(contact: ContactModel) {
            nameText.text = contact.name
            detailText.text = contact.mobile ?: contact.email
            // The old listener is removed before isChecked is set. Otherwise, restoring a recycled
            // row would fire the previous contact's listener and report a change the user never
            // made.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = contact.isSelected
            checkBox.setOnCheckedChangeListener { _, checked ->
                contact.isSelected = checked
                selectionListener?.onUserSelectionChanged(checked, contact)
            }
        }
    }
}
