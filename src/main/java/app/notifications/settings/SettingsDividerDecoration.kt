package app.notifications.settings

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Custom divider will be used in recycler view.
 */
@ExcludeGenerated
class SettingsDividerDecoration private constructor(context: Context?) :
    DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {

    // Divider which is drawn in decorator.
    private var divider: Drawable? = null

    /**
     * The private constructor passes only the context to the base class, so this one loads the
     * divider drawable from the resource id.
     */
    constructor(context: Context, drawableId: Int) : this(context) {
        divider = ContextCompat.getDrawable(context, drawableId)
    }

    override fun getItemOffsets(
        outRect: Rect, child: View, parent: RecyclerView,
        state: RecyclerView.State,
    ) {

        // Default setting, no item offset.
        var offset = 0

        // Calculate the offset for item; only view type 2 gets a divider.
        val position = parent.getChildAdapterPosition(child)
        if (parent.adapter?.getItemViewType(position) == 2) {

            // Set the offset dynamically, the last item gets none.
            offset = if (position != (parent.adapter?.itemCount?.minus(1))) {
                // The reserved gap equals the drawable's height, so it matches the strip drawn in
                // onDraw.
                divider!!.intrinsicHeight
            } else {
                0
            }
        }

        // Set the calculated offset for item.
        outRect.bottom = offset
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        // Draw divider below each visible item that was given a gap in getItemOffsets.
        if (parent.adapter != null) {
            val dividerLeft = parent.paddingLeft
            val dividerRight = parent.width - parent.paddingRight
            // Every visible child is checked; only view type 2 items other than the adapter's
            // last item get a divider, matching the offsets reserved in getItemOffsets.
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                if (divider != null && position != RecyclerView.NO_POSITION &&
                    parent.adapter?.getItemViewType(position) == 2 &&
                    position != (parent.adapter?.itemCount?.minus(1))
                ) {
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    // The divider starts below the child's bottom margin. For example, a bottom of
                    // 200 and a margin of 8 give a top of 208. It spans the parent's width inside
                    // its left and right padding.
                    val dividerTop = child.bottom + params.bottomMargin
                    val dividerBottom = dividerTop + divider!!.intrinsicHeight
                    divider!!.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
                    divider!!.draw(canvas)
                }
            }
        }
    }
}
