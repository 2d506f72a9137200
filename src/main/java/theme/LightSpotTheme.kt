package theme

import android.content.Context
import android.view.View
import app.config2.AppContext
import app.res.ViewIds
import app.theme.BaseSpotTheme
import app.theme.ThemeColors
import com.garrivik.milestone.utils.ColoriseUtil

/**
 * The light variant of the toggle colours, used by settings screens opened with the default theme:
 * the same toggle colouring on a light container instead of the spot's tertiary colour.
 */
class LightSpotTheme(context: Context) : BaseSpotTheme(context) {

    fun applyLightColors(view: View?) {
        applyToggleColors(view)
        if (view != null) {
            ColoriseUtil.coloriseBackgroundView(
                view.findViewById(ViewIds.toggle_container),
                ThemeColors.getInstance(view.context).lightColor
            )
        }
    }

    companion object {
        @JvmStatic
        fun from(context: Context?): LightSpotTheme = LightSpotTheme(context ?: AppContext.get())
    }
}
