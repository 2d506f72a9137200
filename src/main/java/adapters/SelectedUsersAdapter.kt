/*
 * Keeps the chosen contacts in an ordered list and shows each one as a padded text chip with the
 * contact's name. addUser and removeUser change the list and send the matching insert or remove
 * notification at the same index, so the RecyclerView stays in step without a full refresh.
 */
package adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeColors
import com.garrivik.milestone.contact.ContactModel
import com.garrivik.milestone.utils.DisplayUtils

/**
 * The strip of contacts chosen for sharing, in the order they were chosen; tapping one unselects it.
 */
class SelectedUsersAdapter(
    private val colors: ThemeColors,
    private val displayUtils: DisplayUtils
) : RecyclerView.Adapter<SelectedUsersAdapter.SelectedViewHolder>() {

    private val selected = ArrayList<ContactModel>()

    fun addUser(contact: ContactModel) {
        // A contact already present, by ContactModel equality, is not added again and sends no
        // notification.
        if (!selected.contains(contact)) {
            selected.add(contact)
            notifyItemInserted(selected.size - 1)
        }
    }

    fun removeUser(contact: ContactModel) {
        // indexOf gives the first match or -1. A contact that was never added gives -1, so nothing
        // is removed.
        val index = selected.indexOf(contact)
        if (index >= 0) {
            selected.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Returns null instead of throwing for any position outside the list, such as
     * RecyclerView.NO_POSITION.
     */
    fun getItem(position: Int): ContactModel? = selected.getOrNull(position)

    override fun getItemCount(): Int = selected.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedViewHolder {
        val chip = TextView(parent.context)
        val padding = displayUtils.convertDpToPixel(8f)
        chip.setPadding(padding, padding, padding, padding)
        chip.setTextColor(colors.textDarkColor)
        return SelectedViewHolder(chip)
    }

    override fun onBindViewHolder(holder: SelectedViewHolder, position: Int) {
        holder.nameText.text = selected[position].name
    }

    class SelectedViewHolder(val nameText: TextView) : RecyclerView.ViewHolder(nameText)
}
