package com.garrivik.milestone.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.garrivik.milestone.core.spot.models.CustomFieldDetails
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.dialogs.DatePickerFragment
import com.garrivik.milestone.models.CustomUserdetails
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import res.R
import app.theme.ThemeColors
import watcher.LayoutTextWatcher
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Builds one inflated row per editable field. Each row's tag and its date picker request code are
 * both the field id's hashCode(), so ids with equal hash codes resolve to the first matching row,
 * and the date listener updates every field with that hash.
 */
class CustomAttributeView
/**
 * Constructor
 */
(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * spot field details
     */
    private var fieldDetails: List<CustomFieldDetails>? = null

    /**
     * user saved values
     */
    private var userDetails: List<CustomUserdetails>? = null

    /**
     * date set listener
     */
    private val dateListener = DatePickerFragment.DateSetListener { requestCode, view, year, month, dayOfMonth ->
        //check date details wrt id
        if (fieldDetails != null && !ObjectHelper.isEmpty(fieldDetails)) {
            //fetch field by request code
            for (fieldDetail in fieldDetails!!) {
                //find the field by request code
                if (fieldDetail.id.hashCode() == requestCode)
                //set the selected date value
                    setDateValue(fieldDetail, year, month, dayOfMonth)
            }
        }
    }

    companion object

    /**
     * fill the fields, mandatory first then optional
     */
    private fun fillFields(list: List<CustomFieldDetails>) {
        //fill the mandatory fields first
        for (details in list) {
            //check field is read only or not, do not add read only fields
            if (details.isReadOnly) continue
            // Two passes put required fields before optional ones and keep the list order within
            // each group; for example [A optional, B required, C optional] is shown as B, A, C.
            // Read-only fields never get a row.
            if (details.isRequired) addField(details)
        }

        //fill the optional fields
        for (details in list) {
            //check field is read only or not, do not add read only fields
            if (details.isReadOnly) continue
            // Read-only fields never get a row, so collectFieldValues skips them too.
            if (!details.isRequired) addField(details)
        }
    }

    /**
     * bind date view clicks
     */
    private fun bindDateClick(editText: EditText, requestCode: Int, textValue: String) {
        //make it non-focusable
        editText.isFocusable = false
        //make it non-focusable in touch mode
        editText.isFocusableInTouchMode = false
        //add on click listener
        editText.setOnClickListener {
            //hide keyboard if any active
            DisplayUtils.getInstance().hideKeyboard(it)
            //show date picker to select date
            showDatePicker(requestCode, editText.text.toString())
        }
    }

    /**
     * get spinner selected value
     */
    private fun readSpinnerValue(customFieldDetails: CustomFieldDetails): CustomFieldDetails {
        // The lookup key must match the tag set in addSpinnerField. findViewWithTag compares tags
        // with equals, so the boxed Int matches by value.
        val fieldView = findFieldView(customFieldDetails.id.hashCode())
        val spinner = fieldView?.findViewById<MaterialSpinner>(R.id.ms_input)
        val value = spinner?.selectedItem
        // Requires the spinner row to exist and to hold a selected item, since the selected item
        // is cast straight to String.
        customFieldDetails.selectedValue = value as String
        return customFieldDetails
    }

    /**
     * get edit text value
     */
    private fun readTextValue(customFieldDetails: CustomFieldDetails): CustomFieldDetails {
        // Finds the row by the same hashCode tag set in addTextField. TEXT, NUMBER, MOBILE and
        // EMAIL rows share this layout.
        val fieldView = findFieldView(customFieldDetails.id.hashCode())
        val etInput = fieldView?.findViewById<SCTextInputEditText>(R.id.et_input)
        customFieldDetails.selectedValue = ObjectHelper.getText(etInput)
        return customFieldDetails
    }

    /**
     * find the saved value by id
     */
    private fun findSavedValue(fieldId: String): String {
        //validate cs user custom details
        return if (userDetails != null && !ObjectHelper.isEmpty(userDetails)) {
            //iterate and find the value matching with the fieldId
            for (details in userDetails!!) {
                //check fieldId bellongs to above fieldId
                if (ObjectHelper.isExactlySame(details.fieldId, fieldId)) {
                    //return the value
                    return details.fieldValue
                }
            }
            ""
        } else ""
    }

    /**
     * add the fields
     */
    private fun addField(details: CustomFieldDetails) {
        //check type
        when {
            // An inputType outside these six adds no row. DATE, NUMBER, MOBILE and EMAIL reuse the
            // text layout and differ only through applyInputType.
            ObjectHelper.isExactlySame(details.inputType, "TEXT") -> addTextField(details)
            ObjectHelper.isExactlySame(details.inputType, "SELECT") -> addSpinnerField(details)
            ObjectHelper.isExactlySame(details.inputType, "DATE") -> addTextField(details)
            ObjectHelper.isExactlySame(details.inputType, "NUMBER") -> addTextField(details)
            ObjectHelper.isExactlySame(details.inputType, "MOBILE") -> addTextField(details)
            ObjectHelper.isExactlySame(details.inputType, "EMAIL") -> addTextField(details)
        }
    }

    /**
     * add the spinner field
     */
    private fun addSpinnerField(details: CustomFieldDetails) {
        //inflate the spinner layout
        val spinnerLayout = LayoutInflater.from(context).inflate(
            R.layout.spinner_layout,
            this,
            false
        )
        //set tag
        spinnerLayout.tag = details.id.hashCode()
        //fetch spinner from layout
        val spinner = spinnerLayout.findViewById<MaterialSpinner>(R.id.ms_input)
        // Must come before setItems, because the adapter takes the text size once, when it is
        // built. getView applies it as sp.
        spinner.setTextSize(16)
        //fetch array of data
        val options = arrayOfNulls<String?>(ObjectHelper.getSize(details.options))
        //iterate and add
        for (i in options.indices) {
            //fetch option
            val option = details.options[i]
            //add to options
            options[i] = option.value
        }

        //add items to spinner
        spinner.setItems(options)
        //make it mandatory
        if (details.isRequired) spinner.setHint(details.fieldName + " *") else spinner.setHint(
            details.fieldName)
        // Set after setHint. Each setter redraws the label with the current hint and colour, so
        // the order only decides the final state.
        spinner.setHintColor(ThemeColors.getInstance(spinner.context).primaryColor)
        //fetch saved value based on id from cs profile
        val savedValue = findSavedValue(details.id)
        //check saved value is empty or not
        if (!ObjectHelper.isEmpty(savedValue)) spinner.setDefaultItem(savedValue)
        else if (!ObjectHelper.isEmpty(details.defaultValue)) spinner.setDefaultItem(details.defaultValue)
        //add spinner layout
        addView(spinnerLayout)
    }

    /**
     * add text field
     */
    private fun addTextField(details: CustomFieldDetails) {
        //inflate the input field layout
        val inputLayout = LayoutInflater.from(context).inflate(
            R.layout.text_input_layout,
            this,
            false
        )
        //set tag
        inputLayout.tag = details.id.hashCode()

        //fetch layout
        val input = inputLayout.findViewById<SCTextInputLayout>(R.id.til_input)
        //fetch edittext
        val editText = inputLayout.findViewById<SCTextInputEditText>(R.id.et_input)
        //make it mandatory
        if (details.isRequired) input.hint = details.fieldName + " *" else input.hint =
            details.fieldName

        //fetch saved value based on id from cs profile
        var savedValue = findSavedValue(details.id)
        //check saved value is empty or not
        if (ObjectHelper.isEmpty(savedValue)) savedValue =
            if (!ObjectHelper.isEmpty(details.defaultValue)) details.defaultValue else ""
        //set text to edittext
        editText.setText(savedValue)
        //check placeholder is empty, then set it to edit text layout
        if (!ObjectHelper.isEmpty(details.placeholder)) {
            //listen on focus change listener to display hint and keyboard
            editText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                //check focus
                if (hasFocus) {
                    //make it mandatory
                    if (details.isRequired) input.hint = details.fieldName + " *" else editText.hint =
                        details.placeholder
                    //display keyboard
                    DisplayUtils.getInstance().showKeyboard(editText)
                } else {
                    //set hint empty
                    editText.hint = ""
                }
            }
        }

        //coloring text input layout
        ColoriseUtil.setTextInputLayoutColor(input, ThemeColors.getInstance(input.context).primaryColor)
        //colorize edittext
        ColoriseUtil.coloriseText(editText, ThemeColors.getInstance(editText.context).textDarkColor)
        //apply input type
        applyInputType(editText, details.inputType)
        //check details is of type date,
        if (ObjectHelper.isExactlySame(details.inputType, "DATE")) {
            //add clear option to date
            val ivClear = inputLayout.findViewById<ImageView>(R.id.iv_clear)
            //coloring clear icon
            ColoriseUtil.coloriseImageView(ivClear, ThemeColors.getInstance(ivClear.context).textDarkGrayColor)
            //clear the date on click
            ivClear.setOnClickListener {
                //set text to empty
                editText.setText("")
                //clear selected value
                details.selectedValue = null
            }
            //parse date and set to text views
            editText.setText(
                DateTimeUtils.instance.parseDate(
                    savedValue,
                    "MMM dd, yyyy"
                )
            )
            //set data picker
            bindDateClick(editText, details.id.hashCode(), editText.text.toString())
            //update selected value to clear variable
            details.selectedValue = savedValue
            //add test change listener to edit text
            editText.addTextChangedListener(ClearIconWatcher(ivClear, input))
            //change visibility
            if (ObjectHelper.isEmpty(ObjectHelper.getText(editText))) ivClear.visibility =
                View.GONE else ivClear.visibility = View.VISIBLE
        } else
        //coloring label
            editText.addTextChangedListener(LayoutTextWatcher(input))

        //add input layout to cs user details composite
        addView(inputLayout)
    }

    /**
     * show date picker fragment
     */
    private fun showDatePicker(requestCode: Int, textValue: String) {
        //Use the current date as the default date in the date picker dialog
        val calendar = Calendar.getInstance()
        //check text value
        if (ObjectHelper.isNotEmpty(textValue)) {
            //construct date formant
            val dateFormat = SimpleDateFormat(
                "MMM dd, yyyy", Locale
                    .getDefault()
            )
            //extract date from text value
            val date = dateFormat.parse(textValue)
            //set date to calender
            calendar.time = date!!
        }
        //get year month day
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based (January is 0). It is passed to the picker unchanged, and
        // setDateValue hands it back to Calendar.set, so no conversion is needed either way.
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Create a new instance of the date picker fragment
        val datePickerFragment =
            DatePickerFragment.newInstance(day, month, year, 0L, System.currentTimeMillis())
        //add listener to date picker
        datePickerFragment.setOnDateSetListener(requestCode, dateListener)
        //show date picker dialog
        val appActivity = context as AppCompatActivity
        // Requires this view's context to be an AppCompatActivity. Any other context makes this
        // cast throw before the picker is shown.
        datePickerFragment.show(
            appActivity.supportFragmentManager,
            DatePickerFragment::class.java.simpleName
        )
    }

    /**
     * apply input type
     */
    private fun applyInputType(editText: EditText, inputType: String) {
        //only date, number, mobile and email types change the input type
        when {
            ObjectHelper.isExactlySame(inputType, "DATE") -> editText.inputType =
                InputType.TYPE_CLASS_DATETIME

            // Both constants are single bit flags, so adding them equals OR-ing them: 2 + 4096 =
            // 4098, a signed numeric keyboard.
            ObjectHelper.isExactlySame(inputType, "NUMBER") -> editText.inputType =
                InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_SIGNED

            ObjectHelper.isExactlySame(inputType, "MOBILE") -> editText.inputType =
                InputType.TYPE_CLASS_PHONE

            ObjectHelper.isExactlySame(inputType, "EMAIL") -> editText.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
    }

    /**
     * set date value
     */
    private fun setDateValue(details: CustomFieldDetails, year: Int, month: Int, day: Int) {
        //fetch field view by tag
        val fieldView = findFieldView(
            details.id.hashCode()
        )
        //get input layout
        val til = fieldView?.findViewById<SCTextInputLayout>(R.id.til_input)
        //clear error
        til?.isErrorEnabled = false
        // Removes any error shown on this field once a date has been picked.
        til?.error = null
        val etInput =
            findFieldView(details.id.hashCode())?.findViewById<SCTextInputEditText>(
                R.id.et_input
            )
        //create new calender
        val calendar = Calendar.getInstance()
        //set year month day to calender
        calendar.set(year, month, day, 0, 0, 0)
        //set date to edit text
        if (etInput != null) etInput.setText(
            DateTimeUtils.instance
                .parseDate(calendar.time.toString(), "MMM dd, yyyy")
        )
        //set events_date_time to object
        details.selectedValue = DateTimeUtils.instance
            .parseDate(calendar.time.toString(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    }

    /**
     * clear layout text watcher, when ever data changes, update clear button
     */
    private inner class ClearIconWatcher(
        //declare clear button
        private val clearIcon: ImageView,
        //declare text input layout
        til: SCTextInputLayout
    ) : LayoutTextWatcher(til) {
        /**
         * on user text changed
         */
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // Keeps the base LayoutTextWatcher handling before toggling the clear icon.
            super.onTextChanged(text, start, before, count)
            //check text empty
            if (ObjectHelper.isEmpty(text))
                // GONE, rather than INVISIBLE, so an empty date field takes no space for the icon.
                clearIcon.visibility = View.GONE
            else
                clearIcon.visibility = View.VISIBLE
        }
    }

    /**
     * set fields
     */
    fun setFields(fields: List<CustomFieldDetails>) {
        //fetch user info
        val userInfo = UserRepository.getInstance().userInfo
        //set user saved values
        userDetails = userInfo?.customUserDetailsList
        // Kept so the date listener can map a request code back to its field. userDetails is
        // assigned before fillFields because findSavedValue reads it while the rows are built.
        this.fieldDetails = fields
        //remove old views
        removeAllViews()
        //fill fields
        fillFields(fields)
    }

    /**
     * find the field view based on id
     */
    fun findFieldView(integer: Int?): ViewGroup? {
        // Searches this view and its descendants and returns the first match. The cast assumes
        // tags are only set on inflated row roots, which are ViewGroups.
        return if (integer != null) findViewWithTag<View>(integer) as ViewGroup? else null
    }

    /**
     * collect field values, returns the updated custom details object
     */
    fun collectFieldValues(fields: List<CustomFieldDetails>): List<CustomFieldDetails> {
        //initialize custom field list
        val updateFieldObjects = ArrayList<CustomFieldDetails>()
        //collect field data
        for (customField in fields) {
            //check custom field is read only? than continue, further processing
            if (customField.isReadOnly) continue
            //check type text, than process
            if (ObjectHelper.isSame(customField.inputType, "TEXT")) {
                // Returns the same instance after setting selectedValue, so the caller's objects
                // are updated in place.
                updateFieldObjects.add(readTextValue(customField))
                continue
            }

            //check type spinner, than process
            if (ObjectHelper.isSame(customField.inputType, "SELECT")) {
                updateFieldObjects.add(readSpinnerValue(customField))
                continue
            }

            //check type Date, than process
            if (ObjectHelper.isSame(customField.inputType, "DATE")) {
                // The date row's text is in display form ("MMM dd, yyyy"), so it is not read back.
                // selectedValue is already kept current by addTextField, setDateValue and the
                // clear icon.
                updateFieldObjects.add(customField)
                continue
            }

            //check type number, than process
            if (ObjectHelper.isSame(customField.inputType, "NUMBER")) {
                updateFieldObjects.add(readTextValue(customField))
                continue
            }

            //check type mobile, than process
            if (ObjectHelper.isSame(customField.inputType, "MOBILE")) {
                updateFieldObjects.add(readTextValue(customField))
                continue
            }

            //check type email, than process
            if (ObjectHelper.isSame(customField.inputType, "EMAIL")) updateFieldObjects.add(
                readTextValue(
                    customField
                )
            )
        }
        // Holds only editable fields of the six known types, in input order. These are the same
        // objects that were passed in, not copies.
        return updateFieldObjects
    }

    /**
     * clear all the views
     */
    fun clearFields() {
        //remove all the views
        removeAllViews()
    }
}
