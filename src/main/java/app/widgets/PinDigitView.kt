/*
 * A single PIN entry cell built as a FrameLayout holding a centered TextView and, if enabled, a
 * bottom divider strip. The constructor reads styled attributes to fix colors, text size, font,
 * backgrounds and divider geometry, and creates the child views. Callers then use setViewState to
 * recolor the divider and rebuild a stroked background for a state code, and setValue to show the
 * entered character, or a tinted circle when masking is on. Both public methods rely on the fields
 * and children set up during construction.
 */
package app.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.res.ColorRes
import app.res.DrawableRes
import app.res.ResourceStyleables
import app.res.ViewIds
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.DisplayUtils

class PinDigitView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Created in applyAttributes, so it is non-null after construction.
     */
    private var pinText: TextView? = null
    /**
     * Stays null unless showDivider is true, in which case setViewState's divider calls do
     * nothing.
     */
    private var divider: View? = null
    private var textColor = 0
    /**
     * The four state colors are public and read at each setViewState call, so a change takes
     * effect on the next state change.
     */
    var activeColor = 0
    var inactiveColor = 0
    var errorColor = 0
    var successColor = 0
    private var defaultBackground = 0

    // Mask variables
    private var masked = false
    /**
     * Expected to be a layer drawable with a GradientDrawable layer whose id is
     * ViewIds.maskCircle, which setValue tints.
     */
    private var filledResId = 0
    private var blankBackground = 0

    private var activeBackground = 0
    private var successBackground = 0
    private var fillBackground = 0
    private var errorBackground = 0

    init {
        // Runs at construction, so every field and child view is set before any public method is
        // called.
        readAttributes(attrs)
    }


    private fun applyAttributes(a: TypedArray) {
        val margin2 = 2f
        // Default divider thickness is 2dp in pixels, for example 6 px at density 3, unless the
        // attribute overrides it.
        val dppedDividerThickness = DisplayUtils.getInstance().convertDpToPixel(margin2)
        var dividerThickness = dppedDividerThickness.toFloat()
        val textSize =
            DisplayUtils.getInstance().convertDpToPixel(24f).toFloat()
        // Getting attributes from xml
        textColor = a.getColor(
            ResourceStyleables.pinTextColor, ResourcesCompat.getColor(
                context.resources, ColorRes.pinActive,
                null
            )
        )
        // getDimension already resolves the XML value to pixels, so no further conversion is done
        // here.
        dividerThickness = a.getDimension(ResourceStyleables.dividerThickness, dividerThickness)
        val dividerMargin =
            a.getDimension(
                ResourceStyleables.dividerMargin,
                DisplayUtils.getInstance().convertDpToPixel(0f).toFloat()
            )
        // The per-side margins fall back to the number 2 as given, without conversion through
        // DisplayUtils, unlike the thickness default.
        var dividerMarginBottom = a.getDimension(ResourceStyleables.dividerMarginBottom, margin2)
        var dividerMarginRight = a.getDimension(ResourceStyleables.dividerMarginRight, margin2)
        var dividerMarginLeft = a.getDimension(ResourceStyleables.dividerMarginLeft, margin2)
        var dividerMarginTop = a.getDimension(ResourceStyleables.dividerMarginTop, margin2)

        // Selects which branch setValue takes, either plain text or the filled circle.
        masked = a.getBoolean(ResourceStyleables.masked, false)
        filledResId = a.getResourceId(ResourceStyleables.filledDrawable, DrawableRes.pinMaskFilled)
        blankBackground = ResourcesCompat.getColor(
            context.resources,
            android.R.color.transparent,
            null
        )
        val showDivider = a.getBoolean(ResourceStyleables.showDivider, false)
        val textSize2 = a.getDimension(ResourceStyleables.textSize, textSize)
        val fontPath = a.getString(ResourceStyleables.fontPath)
        // This drawable is also the template that createStrokeDrawable copies and strokes for each
        // state.
        defaultBackground = a.getResourceId(
            ResourceStyleables.defaultBackground, DrawableRes.pin_box
        )
        activeBackground = a.getResourceId(ResourceStyleables.activeBackground, defaultBackground)
        successBackground = a.getResourceId(ResourceStyleables.successBackground, defaultBackground)
        fillBackground = a.getResourceId(ResourceStyleables.fillBackground, defaultBackground)
        errorBackground = a.getResourceId(ResourceStyleables.errorBackground, defaultBackground)


        activeColor = a.getColor(
            ResourceStyleables.activeColor, ResourcesCompat.getColor(
                context.resources,
                ColorRes.pinActive,
                null
            )
        )
        inactiveColor = a.getColor(
            ResourceStyleables.inactiveColor, ResourcesCompat.getColor(
                context.resources,
                ColorRes.pinInactive,
                null
            )
        )
        errorColor = a.getColor(
            ResourceStyleables.errorColor, ResourcesCompat.getColor(
                context.resources,
                ColorRes.pinError,
                null
            )
        )
        successColor = a.getColor(
            ResourceStyleables.successColor, ResourcesCompat.getColor(
                context.resources,
                ColorRes.pinActive,
                null
            )
        )

        setBackgroundResource(defaultBackground)

        // Make TextView and Divider
        val lpChild = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        lpChild.gravity = Gravity.CENTER
        pinText = TextView(context)
        pinText?.setGravity(Gravity.CENTER)

        // Set the custom font
        if (fontPath != null) {
            // A font that fails to load is only logged, and the TextView keeps its default
            // typeface.
            try {
                val typeface = Typeface.createFromAsset(
                    context.assets,
                    fontPath
                )
                pinText?.setTypeface(typeface)
            } catch (e: Exception) {
                SCLogsManager.getInstance().warnThrowable(e)
            }
        }

        // Apply the text color and size
        pinText?.setTextColor(textColor)
        // Pixel units match getDimension's pixel result, whereas an SP unit would scale the size a
        // second time.
        pinText?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSize2
        )
        addView(pinText, lpChild)
        if (showDivider) {
            val lpDivider = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dividerThickness.toInt()
            )
            lpDivider.gravity = Gravity.BOTTOM
            // A non-zero common margin overrides the per-side margins
            if (dividerMargin != 0f) {
                dividerMarginTop = dividerMargin
                dividerMarginBottom = dividerMarginTop
                dividerMarginRight = dividerMarginBottom
                dividerMarginLeft = dividerMarginRight
            }
            // toInt truncates, so a margin of 2.6 px becomes 2 px.
            lpDivider.leftMargin = dividerMarginLeft.toInt()
            lpDivider.rightMargin = dividerMarginRight.toInt()
            lpDivider.bottomMargin = dividerMarginBottom.toInt()
            lpDivider.topMargin = dividerMarginTop.toInt()
            divider = View(context)
            addView(divider, lpDivider)
        }
    }

    /**
     * Unknown state codes fall to else, giving stroke width 0 and the inactive color.
     */
    private fun createStrokeDrawable(pinLayoutState: Int): GradientDrawable? {
        // Pick stroke width and color for the state (-1 error, 0 inactive, 1 active, 2 success)
        var strokeColor = inactiveColor
        val stroke: Int
        stroke = when (pinLayoutState) {
            -1 -> {
                strokeColor = errorColor
                DisplayUtils.getInstance().convertDpToPixel(2f)
            }
            0 -> {
                DisplayUtils.getInstance().convertDpToPixel(1f)
            }
            1 -> {
                strokeColor = activeColor
                DisplayUtils.getInstance().convertDpToPixel(1f)
            }
            2 -> {
                strokeColor = successColor
                DisplayUtils.getInstance().convertDpToPixel(2f)
            }
            else -> {
                0
            }
        }

        // Each call loads a fresh copy of defaultBackground, and mutate keeps the stroke change
        // from reaching other drawables that share its constant state.
        val returnGD =
            ResourcesCompat.getDrawable(resources, defaultBackground, null)?.mutate() as GradientDrawable?
        returnGD?.setStroke(stroke, strokeColor)
        return returnGD
    }

    @SuppressLint("CustomViewStyleable")
    private fun readAttributes(attrs: AttributeSet?) {
        // With attrs null, every lookup returns the defaults supplied in applyAttributes.
        val a = context.obtainStyledAttributes(
            attrs,
            ResourceStyleables.pinTextView
        )
        applyAttributes(a)
        // The TypedArray must not be read after recycle, so every attribute is copied into fields
        // first.
        a.recycle()
    }

    /**
     * Uses the same state codes as createStrokeDrawable. Codes outside -1 to 2 leave the divider
     * color unchanged but still replace the background.
     */
    fun setViewState(part: Int) {
        when (part) {
            -1 -> divider?.setBackgroundColor(errorColor)
            0 -> divider?.setBackgroundColor(inactiveColor)
            1 -> divider?.setBackgroundColor(activeColor)
            2 -> divider?.setBackgroundColor(successColor)
        }
        // Replaces the whole background on every call rather than editing the current one.
        background = createStrokeDrawable(part)
    }

    // With masking on, a filled circle is shown in place of the entered character
    fun setValue(value: String, customTextColor: Int?) {

        // A null customTextColor falls back to the color read from XML.
        val textColorLocal = customTextColor ?: textColor
        if (!masked) {
            pinText?.text = value
        } else {
            pinText?.text = ""
            // An empty value clears any circle left from a previous character.
            if (value == "") {
                pinText?.setBackgroundResource(blankBackground)
            } else {
                val layerDrawable = ResourcesCompat.getDrawable(
                    context.resources, filledResId, null
                ) as LayerDrawable
                val drawable = layerDrawable.findDrawableByLayerId(
                    ViewIds.maskCircle
                ) as GradientDrawable
                drawable.setColor(textColorLocal)
                // The circle is sized to 11dp square, for example 22 px at density 2.
                val mH = DisplayUtils.getInstance().convertDpToPixel(11f)
                drawable.setSize(mH, mH)
                pinText?.background = layerDrawable
            }
        }
    }

    companion object

}
