package badges

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.garrivik.milestone.R

/**
 * Badge added at the end of a sponsored post's app name row. It carries the pin menu icon,
 * shown only when the post has options.
 */
class AppNameBadgeView(context: Context) : FrameLayout(context) {

    @JvmField
    val iv_menu_pin: ImageView = ImageView(context)

    init {
        id = R.id.app_name_badge
        iv_menu_pin.setImageResource(android.R.drawable.ic_menu_more)
        iv_menu_pin.visibility = GONE
        addView(iv_menu_pin, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }
}
