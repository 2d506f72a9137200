// Stand-in for a reactions-popup library (shipped under obfuscated names app.util.*_2, not served):
// a popup row of animated reactions (Lottie asset files) with labels; a tap hands the index to the listener.
package app.util

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView

enum class ReactionAlignment { PARENT_LEFT, PARENT_RIGHT, CENTER }

class ReactionPopupConfig(
    val reactions: Array<String>,
    val reactionTexts: ((Int) -> String)?,
    val popupColor: Int,
    val reactionSize: Int,
    val horizontalMargin: Int,
    val verticalMargin: Int,
    val textColor: Int,
    val textPadding: Int,
    val textSize: Float,
    val alignment: ReactionAlignment
)

class ReactionPopupBuilder(private val context: Context) {
    private var reactions: Array<String> = emptyArray()
    private var reactionTexts: ((Int) -> String)? = null
    private var popupColor = 0
    private var reactionSize = 0
    private var horizontalMargin = 0
    private var verticalMargin = 0
    private var textColor = 0
    private var textPadding = 0
    private var textSize = 0f
    private var alignment = ReactionAlignment.PARENT_LEFT

    fun withReactions(reactions: Array<String>) = apply { this.reactions = reactions }
    fun withReactionTexts(texts: (Int) -> String) = apply { reactionTexts = texts }
    fun withPopupColor(color: Int) = apply { popupColor = color }
    fun withReactionSize(size: Int) = apply { reactionSize = size }
    fun withHorizontalMargin(margin: Int) = apply { horizontalMargin = margin }
    fun withVerticalMargin(margin: Int) = apply { verticalMargin = margin }
    fun withTextColor(color: Int) = apply { textColor = color }
    fun withTextPadding(padding: Int) = apply { textPadding = padding }
    fun withTextSize(size: Float) = apply { textSize = size }
    fun withPopupAlignment(alignment: ReactionAlignment) = apply { this.alignment = alignment }

    fun build() = ReactionPopupConfig(reactions, reactionTexts, popupColor, reactionSize,
        horizontalMargin, verticalMargin, textColor, textPadding, textSize, alignment)
}

class ReactionPopup(private val context: Context, private val config: ReactionPopupConfig) :
    PopupWindow(context), View.OnClickListener {

    private var listener: ((Int) -> Boolean)? = null

    init {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.background = GradientDrawable().apply {
            setColor(config.popupColor)
            cornerRadius = config.reactionSize / 2f
        }
        row.setPadding(config.horizontalMargin, config.verticalMargin / 2, config.horizontalMargin, config.verticalMargin / 2)
        config.reactions.forEachIndexed { index, asset ->
            val item = LinearLayout(context)
            item.orientation = LinearLayout.VERTICAL
            item.gravity = Gravity.CENTER_HORIZONTAL
            val icon = LottieAnimationView(context)
            icon.setAnimation(asset)
            icon.repeatCount = -1
            val size = if (config.reactionSize > 0) config.reactionSize else ViewGroup.LayoutParams.WRAP_CONTENT
            item.addView(icon, LinearLayout.LayoutParams(size, size))
            config.reactionTexts?.let { texts ->
                val label = TextView(context)
                label.text = texts(index)
                label.setTextColor(config.textColor)
                if (config.textSize > 0) label.textSize = config.textSize / context.resources.displayMetrics.scaledDensity
                label.setPadding(0, config.textPadding, 0, 0)
                item.addView(label)
            }
            item.setOnClickListener {
                if (listener?.invoke(index) != true) dismiss()
            }
            row.addView(item)
        }
        contentView = row
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
    }

    fun setReactionSelectedListener(listener: (Int) -> Boolean) {
        this.listener = listener
    }

    /** Opens the popup above the tapped view, aligned as configured. */
    override fun onClick(v: View) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupHeight = contentView.measuredHeight
        val xOff = when (config.alignment) {
            ReactionAlignment.PARENT_LEFT -> 0
            ReactionAlignment.PARENT_RIGHT -> v.width - contentView.measuredWidth
            ReactionAlignment.CENTER -> (v.width - contentView.measuredWidth) / 2
        }
        showAsDropDown(v, xOff, -(v.height + popupHeight + config.verticalMargin))
    }
}
