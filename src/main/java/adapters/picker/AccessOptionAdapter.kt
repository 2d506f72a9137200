/*
 * Renders a list of AccessOption rows in a RecyclerView. Each row has a title, a description, a
 * selection radio drawable and an optional "default" sub-row with its own radio. onBindViewHolder
 * reads each option's text, selected and defaultSelected values on every bind and copies them into
 * the row's views, tinting mutated GradientDrawable backgrounds. The adapter keeps no selection
 * state of its own. Taps on the selection area or the default sub-row only forward the bound
 * position and holder to the OptionClickListener, leaving any change to the options to that
 * listener.
 */
package adapters.picker

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.res.LayoutIds
import res.StringIds
import app.res.ViewIds
import app.theme.ThemeColors
import com.garrivik.milestone.home.groups.models.AccessOption
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView

class AccessOptionAdapter(
    private val options: List<AccessOption>?,
    private val showDefaultOption: Boolean,
    private val displayUtil: DisplayUtils,
    private val appTheme: ThemeColors,
    private val clickListener: OptionClickListener,
) : RecyclerView.Adapter<AccessOptionAdapter.OptionViewHolder>() {

    /**
     * Receives the position captured when the row was bound, plus its holder. The selection area
     * reports through onOptionSelected and the default sub-row through onDefaultClicked.
     */
    interface OptionClickListener {
        fun onOptionSelected(position: Int, holder: OptionViewHolder)
        fun onDefaultClicked(position: Int, holder: OptionViewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(LayoutIds.access_option_item, parent, false)
        return OptionViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return ObjectHelper.getSize(options)
    }

    /**
     * Dims or darkens the default sub-row's title and description together. onBindViewHolder
     * passes option.selected, so that text looks active only while its parent option is selected.
     */
    fun updateTextColors(isOptionSelected: Boolean, viewHolder: OptionViewHolder) {
        if (isOptionSelected) {
            ColoriseUtil.coloriseText(viewHolder.defaultDescription, appTheme.textDarkGrayColor)
        } else {
            ColoriseUtil.coloriseText(viewHolder.defaultDescription, appTheme.lightGrayAltColor)
        }
        if (isOptionSelected) {
            ColoriseUtil.coloriseText(viewHolder.defaultTitle, appTheme.textDarkGrayColor)
        } else {
            ColoriseUtil.coloriseText(viewHolder.defaultTitle, appTheme.lightGrayAltColor)
        }
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        // The list is read with a non-null assertion, so binding requires options to be non-null.
        val option = options!![position]
        holder.title.text = option.text
        holder.description.text = option.description
        holder.title.setTextColor(appTheme.textDarkColor)

        // default option row visibility
        if (option.text.equals(holder.defaultLayout.getContext()
                .getString(StringIds.access_option_with_default), false)
            && showDefaultOption
        ) {
            // The default sub-row is shown only when the option's text equals the
            // access_option_with_default string exactly, with case counting because ignoreCase is
            // false, and showDefaultOption is true. For example, with showDefaultOption false
            // every row hides it.
            holder.defaultLayout.setVisibility(View.VISIBLE)
        } else {
            holder.defaultLayout.setVisibility(View.GONE)
        }
        // Only the last row's border is hidden, and INVISIBLE keeps its space. With three options,
        // position 2 gets INVISIBLE and positions 0 and 1 get VISIBLE.
        if (position == options.size - 1) {
            holder.bottomBorder.setVisibility(View.INVISIBLE)
        } else {
            holder.bottomBorder.setVisibility(View.VISIBLE)
        }

        //Option selection button drawable
        val radioButton = holder.radioButton.background
        // The cast throws if the layout's radio background is not a GradientDrawable.
        val radioButtonDrawable = radioButton as GradientDrawable
        // mutate() gives this view its own drawable state, so the color and stroke set below do
        // not spread to other rows built from the same background resource.
        radioButtonDrawable.mutate()
        if (option.selected) {
            radioButtonDrawable.setColor(appTheme.primaryColor)
            radioButtonDrawable.setStroke(displayUtil.convertDpToPixel(1f), appTheme.primaryColor)
        } else {
            radioButtonDrawable.setColor(appTheme.textLightColor)
            radioButtonDrawable.setStroke(displayUtil.convertDpToPixel(1f), Color.parseColor("#979797"))
        }
        holder.radioButton.background = radioButtonDrawable

        //Default button drawable
        val defaultRadio = holder.defaultRadioButton.background
        val defaultRadioDrawable = defaultRadio as GradientDrawable
        defaultRadioDrawable.mutate()
        // The default radio follows defaultSelected independently of selected, so a row can show a
        // filled default radio while its main radio is empty.
        if (option.defaultSelected) {
            defaultRadioDrawable.setColor(appTheme.primaryColor)
            defaultRadioDrawable.setStroke(displayUtil.convertDpToPixel(1f), appTheme.primaryColor)
        } else {
            defaultRadioDrawable.setColor(appTheme.textLightColor)
            defaultRadioDrawable.setStroke(displayUtil.convertDpToPixel(1f), Color.parseColor("#979797"))
        }
        updateTextColors(option.selected, holder)
        holder.defaultRadioButton.background = defaultRadioDrawable

        // click listener
        holder.selectionLayout.setOnClickListener {
            // The lambda captures the position value from bind time, not the holder's current
            // adapter position.
            clickListener.onOptionSelected(position, holder)
        }
        holder.defaultLayout.setOnClickListener {
            clickListener.onDefaultClicked(position, holder)
        }
    }

    /**
     * Looks up every child view once when the holder is created, so binds reuse these references
     * instead of searching again.
     */
    inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val selectionLayout: ConstraintLayout = view.findViewById(ViewIds.selection_layout)
        val title: SCTextView = view.findViewById(ViewIds.access_text)
        val description: SCTextView = view.findViewById(ViewIds.access_description)
        val radioButton: View = view.findViewById(ViewIds.radio_btn)
        val defaultTitle: SCTextView = view.findViewById(ViewIds.default_access_text)
        val defaultDescription: SCTextView = view.findViewById(ViewIds.default_access_description)
        val defaultRadioButton: View = view.findViewById(ViewIds.default_cb_btn)
        val bottomBorder: View = view.findViewById(ViewIds.bottom_border_line)
        val defaultLayout: ConstraintLayout = view.findViewById(ViewIds.default_layout)
    }
}
