package com.garrivik.milestone.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ObjectHelper
import app.binding.SpinnerRowBinding
import res.R

/**
 * Material Spinner
 */
class MaterialSpinner
/**
 * Constructor
 */
@Throws(Exception::class) constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * View binding for spinner
     */
    private lateinit var mBinding: SpinnerRowBinding

    /**
     * holds spinner label
     */
    private var hint: String? = null

    /**
     * hint color
     */
    private var hintColor: Int? = null

    /**
     * line color
     */
    private var lineColor: Int? = null

    /**
     * text size
     */
    private var textSize: Int? = null

    /**
     * apply attributes
     */
    @Throws(Exception::class)
    private fun applyAttributes(attributes: AttributeSet?) {
        //load the spinner layout
        val inflater = LayoutInflater.from(context)
        //load the views
        mBinding = SpinnerRowBinding.inflate(inflater, this, true)
        //get values from attributes
        if (attributes != null) {
            //get spinner variables
            val typedArray = context.obtainStyledAttributes(attributes, R.styleable.MaterialSpinner)
            //get values for the hint
            hint = typedArray.getString(R.styleable.MaterialSpinner_hint)
            //get values for hint color
            hintColor = typedArray.getColor(
                R.styleable.MaterialSpinner_hintColor,
                ContextCompat.getColor(context, R.color.spinner_default_color)
            )
            //get values for line color
            lineColor = typedArray.getColor(
                R.styleable.MaterialSpinner_lineColor,
                ContextCompat.getColor(context, R.color.spinner_default_color)
            )
            //get values for text size
            textSize = Math.round(typedArray.getDimension(
                R.styleable.MaterialSpinner_textSize,
                context.resources.getDimension(R.dimen.spinner_default_text_size)
            ) / context.resources.displayMetrics.scaledDensity)
            //recycle the array
            typedArray.recycle()
            //call to update view
            updateViews()
        } else {
            //no attributes, so there is no hint for the spinner
            throw Exception("Provide hint for the Spinner")
        }
    }

    /**
     * update views with label, hint color, line color etc
     */
    private fun updateViews() {
        //load the text to the label view
        mBinding.labelView.text = hint
        //set color to label
        mBinding.labelView.setTextColor(hintColor!!)
        //set color to line
        mBinding.trailingIcon.setBackgroundColor(lineColor!!)
        //handle click
        mBinding.leadingIcon.setOnClickListener { mBinding.spinner.performClick() }
    }

    /**
     * Set selected item at spinner
     */
    fun setDefaultItem(item: String) {
        //check default item is empty
        if (!ObjectHelper.isEmpty(item)) {
            // Only a StringArrayAdapter installed by setItems is handled, so setItems must be
            // called first.
            val adapter = mBinding.spinner.adapter
            //check spinner adapter
            if (adapter is StringArrayAdapter) {
                //get default item index
                val index = adapter.getPosition(item)
                //set default item selected at the spinner
                mBinding.spinner.setSelection(index)
                // Skips the warning once a selection has been made.
                return
            }
        }
        // Reached for an empty item and also when no StringArrayAdapter is set yet.
        SCLogsManager.getInstance().warnCaller("Provided default value is empty $item")
    }

    /**
     * set dropdown visibility
     */
    fun setDropDownVisibility(visible: Boolean) {
        //set spinner enable and disable
        mBinding.spinner.isEnabled = visible
        //set visibility of drop down icon
        mBinding.leadingIcon.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        //check visible if visible, add click listener to the icon
        if (visible)
        //handle click
            mBinding.leadingIcon.setOnClickListener { mBinding.spinner.performClick() }
        else mBinding.leadingIcon.setOnClickListener(null)
    }

    /**
     * set spinner enabled and disabled
     */
    override fun setEnabled(enabled: Boolean) {
        //set enable and disable to spinner
        mBinding.spinner.isEnabled = enabled
        //set enable and disable to label view
        mBinding.labelView.isEnabled = enabled
    }

    /**
     * set hint to spinner label
     */
    fun setHint(hint: String) {
        // updateViews dereferences hintColor and lineColor with !!. Both are always set, because
        // applyAttributes either fills them or throws during construction.
        this.hint = hint
        //update the views
        updateViews()
    }

    /**
     * set hint color
     */
    fun setHintColor(color: Int) {
        hintColor = color
        //update the views
        updateViews()
    }

    /**
     * inflate array item to spinner
     */
    fun setItems(items: Array<String?>) {
        // The adapter keeps the text size it is given here, so a later setTextSize affects only
        // the next setItems call.
        val adapter = StringArrayAdapter(context, items, textSize!!)
        // getView is overridden but getDropDownView is not, so open dropdown rows keep the
        // platform item's padding and text size.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        //set adapter for spinner
        setAdapter(adapter)
    }

    /**
     * set line color
     */
    fun setLineColor(color: Int) {
        lineColor = color
        //update the views
        updateViews()
    }

    /**
     * return selected item
     */
    val selectedItem: Any
        get() = mBinding.spinner.selectedItem

    /**
     * return spinner
     */
    val spinner: Spinner
        get() = mBinding.spinner

    /**
     * set adapter
     */
    fun setAdapter(adapter: SpinnerAdapter) {
        // Replacing the adapter discards the current selection state, so setDefaultItem has to run
        // after this.
        mBinding.spinner.adapter = adapter
    }

    /**
     * set text size
     */
    fun setTextSize(systemTextSize: Int) {
        // Only stored. It takes effect at the next setItems call and is applied as sp in getView.
        textSize = systemTextSize
    }

    /**
     * String adapter
     */
    private class StringArrayAdapter
    /**
     * constructor
     */
    (context: Context, objects: Array<String?>, private val textSize: Int) : ArrayAdapter<String?>(
        context,
        android.R.layout.simple_spinner_item,
        objects
    ) {

        /**
         * return current view
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // simple_spinner_item's root is a TextView, which is why the cast below holds.
            val view = super.getView(
                position,
                convertView, parent
            )
            // Sets only left padding and zeroes the other three sides of the platform item layout.
            view.setPadding(
                context.resources.getDimensionPixelSize(R.dimen.spinner_item_padding), 0, 0, 0
            )
            //set text size
            (view as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
            return view
        }
    }

    /**
     * call to init
     */
    init {
        // Placed after all property declarations on purpose. Kotlin runs initializers in textual
        // order, so the "= null" defaults run first and do not overwrite what applyAttributes
        // loads.
        applyAttributes(attrs)
    }
}
