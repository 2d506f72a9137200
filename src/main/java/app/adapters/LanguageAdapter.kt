/*
 * Shows a selectable list of languages in a RecyclerView and narrows it by a text query. setData
 * fills both the master list allLanguages and the shown list filteredLanguages, and LanguageFilter
 * rebuilds filteredLanguages from a copy of allLanguages by a case-insensitive substring match on
 * each entry's name. Binding draws the selected entry in bold with a check icon and a highlight
 * colour. A tap moves the single selection to the tapped entry, redraws the list and passes that
 * entry's language string to the registered listener. Selection is stored on the Languages objects
 * themselves, which both lists share, so it is kept across filtering.
 */
package app.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.res.ColorRes
import app.res.LayoutIds
import app.res.ViewIds

import app.theme.ThemeColors

import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.translate.models.Languages
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView

import java.util.Locale

/**
 * useCustomColor chooses between the custom_selected colour resource and the theme's primary
 * colour for the selected row, and context is used to inflate rows and resolve colours.
 */
class LanguageAdapter(private val useCustomColor: Boolean , private val context: Context):
    RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>(), Filterable {

    /**
     * Master list that the filter searches; setData and the filter's worker lock on it while
     * replacing or copying it.
     */
    val allLanguages = ArrayList<Languages>()
    /**
     * Entries currently shown, indexed by adapter position; it holds the same objects as
     * allLanguages, not copies.
     */
    var filteredLanguages = ArrayList<Languages>()
        private set

    /**
     * One filter instance is created here, so getFilter hands back the same object on every call.
     */
    private val languageFilter: Filter = LanguageFilter()

    /**
     * Stays null until set; a tap then still moves the selection and redraws but notifies nobody.
     */
    private var listener: OnLanguageSelectedListener? = null

    // Selects the tapped language, clears the selection of all others and notifies the listener.
    private fun onItemClick(position: Int, @Suppress("UNUSED_PARAMETER") view: View) {
        // A tap on the entry that is already selected does nothing, so the listener is not called
        // again for it.
        if (!filteredLanguages[position].isSelected) {
            // mark selected and deselect everything else
            filteredLanguages[position].isSelected = true
            // Every entry in allLanguages is cleared, including entries hidden by the filter.
            val selected = filteredLanguages[position]
            for (language in allLanguages) {
                // The identity check keeps the tapped object selected even if another entry is
                // equal to it by equals.
                if (language !== selected)
                    language.isSelected = false
            }
            // The whole list is refreshed because the previously selected row may be at any
            // position.
            notifyDataSetChanged()
            listener?.onLanguageSelected(filteredLanguages[position].language)
        }
    }

    /**
     * Only the shown list is searched, so this returns null when nothing is selected or when the
     * selected entry is hidden by the current filter.
     */
    fun getSelectedLanguage() = filteredLanguages.firstOrNull { it.isSelected }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view =
            LayoutInflater.from(context).inflate(LayoutIds.language_item_layout, parent, false)
        return LanguageViewHolder(view)
    }

    /**
     * Both branches set colour, icon visibility and typeface, so a recycled holder never keeps the
     * look of the row it showed before.
     */
    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val data = filteredLanguages[position]
        holder.languageText.text = data.language
        holder.scriptLanguageText.text = data.name

        if(data.isSelected) {
            if (useCustomColor) {
                ColoriseUtil.coloriseText(holder.languageText, ContextCompat.getColor(context, ColorRes.custom_selected))
                ColoriseUtil.coloriseText(holder.scriptLanguageText, ContextCompat.getColor(context, ColorRes.custom_selected))

                ColoriseUtil.coloriseImageView(holder.doneIcon, ContextCompat.getColor(context, ColorRes.custom_selected))
            } else {
                ColoriseUtil.coloriseText(holder.languageText, appTheme.primaryColor)
                ColoriseUtil.coloriseText(holder.scriptLanguageText, appTheme.primaryColor)
                ColoriseUtil.coloriseImageView(holder.doneIcon, appTheme.primaryColor)
            }
            holder.doneIcon.visibility = View.VISIBLE
            holder.languageText.typeface = Typeface.DEFAULT_BOLD
            holder.scriptLanguageText.typeface = Typeface.DEFAULT_BOLD
        } else {
            ColoriseUtil.coloriseText(holder.languageText, ContextCompat.getColor(context, ColorRes.unselected_text))
            ColoriseUtil.coloriseText(holder.scriptLanguageText, ContextCompat.getColor(context, ColorRes.unselected_text))

            holder.doneIcon.visibility = View.GONE
            holder.languageText.typeface = Typeface.DEFAULT
            holder.scriptLanguageText.typeface = Typeface.DEFAULT
        }
        // The click handler is replaced on every bind and carries the position this holder was
        // last bound to.
        holder.parentLayout.setOnClickListener { onItemClick(position, it) }
    }

    override fun getItemCount(): Int {
        return ObjectHelper.getSize(filteredLanguages)
    }

    class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val parentLayout: ConstraintLayout = view.findViewById(ViewIds.language_parent_layout)
        val languageText: SCTextView = view.findViewById(ViewIds.language_tv)
        val scriptLanguageText: SCTextView =view.findViewById(ViewIds.script_language_tv)
        val doneIcon: ImageView = view.findViewById(ViewIds.language_checked_icon)

    }

    /**
     * Both lists are replaced with the given entries, so the full list is shown and any filter in
     * effect is dropped until the filter runs again.
     */
    fun setData(languagesList: MutableList<Languages>) {
        synchronized(allLanguages) {
            allLanguages.clear()
            allLanguages.addAll(languagesList)
        }
        filteredLanguages.clear()
        filteredLanguages.addAll(languagesList)
        notifyDataSetChanged()
    }

    @ExcludeGenerated
    private inner class LanguageFilter : Filter() {
        /**
         * Runs on the Filter's worker thread and matches against a snapshot copied under the lock,
         * so setData cannot change the list during the loop. For example, the query "EN" becomes
         * "en" and matches a name "English" because "english" contains "en".
         */
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val filterPattern = charSequence.toString().lowercase(Locale.getDefault())
            val result = FilterResults()
            val list = synchronized(allLanguages) { ArrayList(allLanguages) }
            val size: Int = list.size
            val languageModels: ArrayList<Languages> = ArrayList(size)
            for (i in 0 until size) {
                if (list[i].name.lowercase(Locale.getDefault()).contains(filterPattern.lowercase(Locale.getDefault()))) {
                    languageModels.add(list[i])
                }
            }
            result.values = languageModels
            result.count = languageModels.size
            return result
        }

        /**
         * Runs on the main thread; the matches replace the shown entries and the list is
         * refreshed, while any exception is logged to both loggers instead of being thrown.
         */
        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            try {
                filteredLanguages.clear()
                @Suppress("UNCHECKED_CAST")
                filteredLanguages.addAll(filterResults.values as Collection<Languages>)
                notifyDataSetChanged()
                if (filteredLanguages.size < 1) {
                }
            } catch (e: Exception) {
             Logger.errorThrowable(e)
                SCLogsManager.getInstance().errorThrowable(e)
            }
        }
    }

    override fun getFilter(): Filter {
        return languageFilter
    }

    /**
     * Fetched through ThemeColors.getInstance on each access rather than stored in a field.
     */
    val appTheme: ThemeColors
        get() {
            return ThemeColors.getInstance(context)
        }

    /**
     * Sets the listener that is told which language the user selected.
     *
     * @param listener the listener's instance
     */
    fun setOnLanguageSelectedListener(listener: OnLanguageSelectedListener?) {
        // A later call replaces the earlier listener, and null stops notifications.
        this.listener = listener
    }

    /**
     * Listener that is notified when a language is selected in the list.
     */
    interface OnLanguageSelectedListener {
        /**
         * Called with the language of the item the user selected
         */
        fun onLanguageSelected(language: String)
    }
}
