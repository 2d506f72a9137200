/*
 * Provides screen and view helpers from a process-wide singleton: reading the display size,
 * converting between dp and pixels, showing or hiding the soft keyboard, setting margins, rounding
 * image corners and fitting an image's size inside a box. The pixel helpers read density from the
 * inherited context's application resources, and calculatingSpaceAndCount relies on
 * getDisplayWidth and convertDpToPixel. The keyboard helpers look up the InputMethodManager from
 * the view's application context and do nothing when the view is null.
 */
package com.garrivik.milestone.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import java.lang.ref.WeakReference
import kotlin.math.min

class DisplayUtils private constructor() : BaseUtils() {
    companion object {
        @Volatile
        private var mInstance: DisplayUtils? = null
        @JvmStatic
        fun getInstance(): DisplayUtils {
            // The same double-checked locking as the other utility singletons: the lock is taken
            // only while the instance is still null.
            if (mInstance == null) {
                synchronized(DisplayUtils::class.java) {
                    if (mInstance == null) {
                        mInstance = DisplayUtils()
                    }
                }
            }
            return mInstance!!
        }
    }

    @ExcludeGenerated
    fun getDisplayWidth(): Int {
        return context.applicationContext.resources.displayMetrics.widthPixels
    }

    @ExcludeGenerated
    fun getDisplayHeight(): Int {
        return context.applicationContext.resources.displayMetrics.heightPixels
    }

    /**
     * Scales by densityDpi / DENSITY_DEFAULT (160) and truncates the result. At 480 dpi, 88dp
     * gives 88 × 3 = 264px; at 420 dpi, 10.5dp gives 27.56, which becomes 27. Zero returns 0
     * straight away.
     */
    @ExcludeGenerated
    fun convertDpToPixel(dp: Float): Int {
        if (dp == 0f) return 0
        val metrics = context.applicationContext.resources.displayMetrics
        val px = dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        return px.toInt()
    }

    /**
     * The inverse of convertDpToPixel, but it uses the passed context and keeps the fraction:
     * 264px at 480 dpi gives 88.0.
     */
    @ExcludeGenerated
    fun convertPixelsToDp(px: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        return px / (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    @ExcludeGenerated
    fun hideKeyboard(view: View?) {
        // A null view is ignored, and any exception raised during the lookup or the hide is logged
        // as a warning instead of thrown.
        try {
            view?.let {
                val wRef = WeakReference(it.context.applicationContext).get() ?: return
                val imm = wRef.getSystemService(
                    Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(it.windowToken, 0)
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }

    @ExcludeGenerated
    fun showKeyboard(view: View?) {
        try {
            view?.let {
                val wRef = WeakReference(it.context.applicationContext).get() ?: return
                val imm = wRef.getSystemService(
                    Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }

    @ExcludeGenerated
    fun toggleSoftInput(view: View?) {
        view?.let {
            val wRef = WeakReference(it.context.applicationContext).get() ?: return
            val imm = wRef.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager?
            imm?.isActive
            imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    @ExcludeGenerated
    fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        val p = v.layoutParams
        if (p is ViewGroup.MarginLayoutParams) {
            p.setMargins(l, t, r, b)
            p.marginStart = l
            p.marginEnd = r
            v.requestLayout()
        }
    }

    /**
     * This method will calculate the space and the no of columns.
     */
    @ExcludeGenerated
    fun calculatingSpaceAndCount(cols: Int): IntArray {
        val SP = IntArray(2)
        val screenWidth = getDisplayWidth()
        val otherWidthLeftSide: Float = 88f
        val otherWidth = convertDpToPixel(otherWidthLeftSide)
        // Values under 4 other than 0 are kept as given, while 0 and anything 4 or above become 4,
        // so the divisor below is never zero. SP[1] returns this count, and SP[0] a width derived
        // from the screen width and the 88dp offset.
        val noOfCols = if (cols < 4 && cols != 0) {
            cols
        } else {
            4
        }
        Logger.debug("calculatingSpaceAndCount $otherWidth $noOfCols")
        SP[0] = screenWidth - otherWidth * noOfCols / noOfCols / 2
        SP[1] = noOfCols
        return SP
    }

    @ExcludeGenerated
    fun addRoundedCorner(imageView: ShapeableImageView, radius: Int) {
        // radius is a dimension resource id that getDimension turns into pixels; the existing
        // shape model is copied, so only the corners change.
        val cornerSize = imageView.resources.getDimension(radius)
        val shapeAppearanceModel: ShapeAppearanceModel = imageView.shapeAppearanceModel
            .toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, cornerSize)
            .build()
        imageView.shapeAppearanceModel= shapeAppearanceModel
    }

    /**
     * Fits an image inside maxWidth × maxHeight, keeping its aspect ratio and never enlarging it.
     * The width is clamped first and the height scaled to match; if that height still exceeds
     * maxHeight, both sides are scaled by maxHeight / height. For example, 2000×1000 in an 800×300
     * box gives 800×400, then × 0.75 gives [600, 300].
     */
    fun getWidthHeightForSingleImage(width: Int, height: Int, maxWidth: Int, maxHeight: Int): IntArray {
        var newWidth = width
        var newHeight: Int
        newWidth = min(newWidth, maxWidth)
        newHeight = (height.toFloat() / width * newWidth).toInt()
        if (newHeight > maxHeight) {
            val inverseRatio = maxHeight.toFloat() / newHeight
            newHeight = (newHeight * inverseRatio).toInt()
            newWidth = (newWidth * inverseRatio).toInt()
        }
        return intArrayOf(newWidth, newHeight) }
}
