package com.garrivik.milestone.views.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import app.theme.ThemeColors
import com.google.android.material.button.MaterialButton

/**
 * A button that can swap its label for a progress spinner while its action runs. Clicks arrive
 * from the inner [button].
 */
class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    enum class ButtonSize(val textSizeSp: Float) {
        MEDIUM(14f), LARGE(16f)
    }

    /** The sizes under the name the Java callers use. */
    object Size {
        @JvmField
        val MEDIUM = ButtonSize.MEDIUM

        @JvmField
        val LARGE = ButtonSize.LARGE
    }

    val button: MaterialButton = MaterialButton(context)
    private val progressBar = ProgressBar(context)
    private var buttonText: CharSequence? = null

    var isLoading = false
        private set

    init {
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val size = (24 * resources.displayMetrics.density).toInt()
        val progressParams = LayoutParams(size, size)
        progressParams.addRule(CENTER_IN_PARENT)
        progressBar.visibility = View.GONE
        // Drawn above the raised button.
        progressBar.elevation = 100f
        addView(progressBar, progressParams)
        setButtonState(true, ButtonSize.LARGE)
        // The label a layout gives (android:text).
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            button.text = getText(0)
            recycle()
        }
    }

    fun setButtonText(text: CharSequence?) {
        buttonText = text
        if (!isLoading) {
            button.text = text
        }
    }

    fun setButtonOnClickListener(listener: OnClickListener?) {
        button.setOnClickListener(listener)
    }

    /** Clicks land on the inner button, so a listener set on this view goes to it. */
    override fun setOnClickListener(listener: OnClickListener?) {
        // Null only while the superclass constructor runs.
        @Suppress("SENSELESS_COMPARISON")
        if (button == null) super.setOnClickListener(listener) else button.setOnClickListener(listener)
    }

    fun setButtonEnabled(enabled: Boolean) {
        button.isEnabled = enabled
    }

    fun setTextAllCaps(allCaps: Boolean) {
        button.isAllCaps = allCaps
    }

    fun setButtonAlpha(alpha: Float) {
        button.alpha = alpha
    }

    /** Shows the icon at the start of the label. */
    fun setButtonDrawables(icon: Drawable?) {
        button.icon = icon
    }

    fun setButtonColor(color: Int) {
        button.backgroundTintList = ColorStateList.valueOf(color)
    }

    fun setTextColor(color: Int) {
        button.setTextColor(color)
        progressBar.indeterminateTintList = ColorStateList.valueOf(color)
    }

    /**
     * Enabled buttons are filled with the theme's primary colour; the others are light with a
     * primary outline and label.
     */
    fun setButtonState(enable: Boolean, size: ButtonSize) {
        val theme = ThemeColors.getInstance(context)
        if (enable) {
            setButtonColor(theme.primaryColor)
            setTextColor(theme.textLightColor)
            button.strokeWidth = 0
        } else {
            setButtonColor(theme.textLightColor)
            setTextColor(theme.primaryColor)
            button.strokeColor = ColorStateList.valueOf(theme.primaryColor)
            button.strokeWidth = resources.displayMetrics.density.toInt().coerceAtLeast(1)
        }
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.textSizeSp)
    }

    fun setStyle(enable: Boolean, size: ButtonSize) = setButtonState(enable, size)

    fun applyStyle(enable: Boolean, size: ButtonSize) = setButtonState(enable, size)

    /** Hides the label and shows the spinner; the button takes no clicks meanwhile. */
    fun showLoading() {
        if (isLoading) {
            return
        }
        isLoading = true
        buttonText = button.text
        button.text = ""
        button.isClickable = false
        progressBar.visibility = View.VISIBLE
    }

    fun hideLoading() {
        if (!isLoading) {
            return
        }
        isLoading = false
        button.text = buttonText
        button.isClickable = true
        progressBar.visibility = View.GONE
    }

    fun startLoading() = showLoading()

    fun stopLoading() = hideLoading()
}
