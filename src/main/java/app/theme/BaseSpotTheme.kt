/*
 * Recolors the views of an inflated layout at runtime. Each open apply method takes a root view,
 * finds child views by ViewIds ids, and passes each one with a color to ColoriseUtil or to a
 * platform setter. Colors come from ThemeColors in two ways: through the overridable theme
 * property, which resolves with the constructor's context, or by calling ThemeColors.getInstance
 * directly with the view's own context. A few fixed ColorRes colors are read through
 * ContextCompat. The only state the methods share is the stored context, so they can be called in
 * any order, and a later call that targets the same ids sets their colors again.
 */
package app.theme

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.res.ColorRes
import app.res.DrawableRes
import app.res.ViewIds
import com.google.android.material.radiobutton.MaterialRadioButton
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTabLayout
import com.garrivik.milestone.views.custom.SCTextView

/**
 * BaseSpotTheme  -  Base theme that colors the views of the app's layouts with the current theme colors.
 */

abstract class BaseSpotTheme(private val context: Context) {

    // ---------------------------------------------------------------------------------------------------------------------------
    //  Theme Color Methods
    // ---------------------------------------------------------------------------------------------------------------------------

    // Set the default theme colors for views that need coloring.
    open fun applyBaseColors(view: View) {
        // The first four steps match applyCheckBoxColors, and the last two add the accent text and
        // icon. A subclass that overrides one of these two methods leaves the other unchanged.
        ColoriseUtil.setCheckBoxTint(view.findViewById(ViewIds.check_box), theme.primaryColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.check_box_title), theme.primaryDarkColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.check_box_subtitle), theme.textDarkColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.check_box_description), theme.textDarkGrayColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.accent_text), theme.accentColor)
        ColoriseUtil.coloriseImageView(view.findViewById(ViewIds.accent_icon), theme.accentColor)
    }

    /**
     * Both icons take primaryColor and both text lines take textDarkColor. These are resolved
     * through view.context rather than the theme property, so overriding theme does not change
     * them.
     */
    open fun applyCardColors(view: View) {
        ColoriseUtil.coloriseImageView(
            view.findViewById(ViewIds.card_start_icon),
            ThemeColors.getInstance(view.context).primaryColor
        )
        ColoriseUtil.coloriseImageView(
            view.findViewById(ViewIds.card_end_icon),
            ThemeColors.getInstance(view.context).primaryColor
        )
        ColoriseUtil.coloriseText(
            view.findViewById(ViewIds.card_title),
            ThemeColors.getInstance(view.context).textDarkColor
        )
        ColoriseUtil.coloriseText(
            view.findViewById(ViewIds.card_subtitle),
            ThemeColors.getInstance(view.context).textDarkColor
        )
    }

    /**
     * Uses the same color pairing as applyCardColors, applied to the list item ids.
     */
    open fun applyListItemColors(view: View) {
        ColoriseUtil.coloriseImageView(
            view.findViewById(ViewIds.list_item_start_icon),
            ThemeColors.getInstance(view.context).primaryColor
        )
        ColoriseUtil.coloriseImageView(
            view.findViewById(ViewIds.list_item_end_icon),
            ThemeColors.getInstance(view.context).primaryColor
        )
        ColoriseUtil.coloriseText(
            view.findViewById(ViewIds.list_item_title),
            ThemeColors.getInstance(view.context).textDarkColor
        )
        ColoriseUtil.coloriseText(
            view.findViewById(ViewIds.list_item_subtitle),
            ThemeColors.getInstance(view.context).textDarkColor
        )
    }

    // Apply coloring to the Toggle View, incorporating SwitchCompat coloring
    open fun applyToggleColors(view: View?) {
        // A null view skips all coloring. This is the only method here whose root parameter
        // accepts null.
        if (view != null) {
            // The outer container gets tertiaryLightColor as its background and the inner card
            // gets textLightColor. Further down, value texts take primaryColor and titles and
            // labels take textDarkColor.
            ColoriseUtil.coloriseBackgroundView(
                view.findViewById(ViewIds.toggle_container),
                ThemeColors.getInstance(view.context).tertiaryLightColor
            )
            ColoriseUtil.coloriseBackgroundView(
                view.findViewById(ViewIds.toggle_card),
                ThemeColors.getInstance(view.context).textLightColor
            )
            ColoriseUtil.coloriseText(
                view.findViewById(ViewIds.toggle_title),
                ThemeColors.getInstance(view.context).textDarkColor
            )
            ColoriseUtil.coloriseText(
                view.findViewById(ViewIds.toggle_value),
                ThemeColors.getInstance(view.context).primaryColor
            )
            ColoriseUtil.coloriseText(
                view.findViewById(ViewIds.toggle_header),
                ThemeColors.getInstance(view.context).textDarkColor
            )
            ColoriseUtil.coloriseText(
                view.findViewById(ViewIds.toggle_label),
                ThemeColors.getInstance(view.context).textDarkColor
            )
            ColoriseUtil.coloriseText(
                view.findViewById(ViewIds.toggle_second_value),
                ThemeColors.getInstance(view.context).primaryColor
            )
            ColoriseUtil.coloriseText(
                view.findViewById(ViewIds.toggle_second_label),
                ThemeColors.getInstance(view.context).textDarkColor
            )
            ColoriseUtil.coloriseImageView(
                view.findViewById(ViewIds.toggle_start_icon),
                ThemeColors.getInstance(view.context).primaryColor
            )
            ColoriseUtil.coloriseImageView(
                view.findViewById(ViewIds.toggle_end_icon),
                ThemeColors.getInstance(view.context).primaryColor
            )

            // Color the SwitchCompat thumb and track
            val state = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            )

            // The indices line up with the state array: index 0 is used when the switch is
            // unchecked and index 1 when it is checked. A ColorStateList picks the first state set
            // that matches, and the negated attribute matches only when state_checked is absent.
            // So an unchecked switch gets a lightColor thumb and a lightGrayAltColor track, and a
            // checked one gets primaryColor and primaryLightColor.
            val thumbColors = intArrayOf(
                ThemeColors.getInstance(view.context).lightColor,
                ThemeColors.getInstance(view.context).primaryColor
            )

            val mediaControlGreen = intArrayOf(
                ThemeColors.getInstance(view.context).lightGrayAltColor,
                ThemeColors.getInstance(view.context).primaryLightColor
            )

            // The lookup is typed to SwitchCompat, so a layout without toggle_switch throws at the
            // thumbDrawable access instead of being skipped. The drawable is wrapped so
            // DrawableCompat can apply a state list tint on older API levels.
            var drawable = view.findViewById<SwitchCompat>(ViewIds.toggle_switch).thumbDrawable
            var wrappedDrawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTintList(wrappedDrawable, ColorStateList(state, thumbColors))

            // The drawable and wrappedDrawable variables are reused for the track, which gets the
            // second color list against the same state array.
            drawable = view.findViewById<SwitchCompat>(ViewIds.toggle_switch).trackDrawable
            wrappedDrawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTintList(wrappedDrawable, ColorStateList(state, mediaControlGreen))
        }
    }

    /**
     * The label and hint always use fixed resource colors read with the stored context. Only
     * state_value changes with isDeviceOnline.
     */
    open fun applyStateColors(view: View, isDeviceOnline: Boolean) {
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.state_label), ContextCompat.getColor(context, ColorRes.state_label_color))
        if (isDeviceOnline) {
            // When online, state_value takes ColorRes.highlight_color and no selector is applied.
            ColoriseUtil.coloriseText(view.findViewById(ViewIds.state_value), ContextCompat.getColor(context, ColorRes.highlight_color))
        } else {
            // When offline, the value text takes the theme's primaryColor, then a selector is
            // built with tertiaryLightColor for both color arguments.
            ColoriseUtil.coloriseText(view.findViewById(ViewIds.state_value), theme.primaryColor)
            ColoriseUtil.coloriseViewSelector(view.findViewById(ViewIds.state_value), theme.tertiaryLightColor, theme.tertiaryLightColor, 0)
        }
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.state_hint), ContextCompat.getColor(context, ColorRes.state_hint_color))
    }

    /**
     * Both branches give the button text textLightColor. When pressed, the progress bar, the
     * button and the root background all use fixed highlight resources. Otherwise they use the
     * theme's primaryColor and tertiaryLightColor.
     */
    open fun applyLoadingState(view: View, isLongpressed: Boolean) {
        if (isLongpressed) {
            ColoriseUtil.coloriseProgressDrawable(view.findViewById(ViewIds.progress_bar), ContextCompat.getColor(context, ColorRes.highlight_color))
            view.findViewById<LoadingButton>(ViewIds.loading_button).setButtonColor(ContextCompat.getColor(context, ColorRes.highlight_color))
            // The root view itself is recolored here, not a child found by id.
            ColoriseUtil.coloriseBackgroundView(view, ContextCompat.getColor(context, ColorRes.highlight_background_color))
            ColoriseUtil.coloriseLoadingButtonText(view.findViewById(ViewIds.loading_button), theme.textLightColor)
        } else {
            ColoriseUtil.coloriseProgressDrawable(view.findViewById(ViewIds.progress_bar), theme.primaryColor)
            view.findViewById<LoadingButton>(ViewIds.loading_button).setButtonColor(theme.primaryColor)
            ColoriseUtil.coloriseBackgroundView(view, theme.tertiaryLightColor)
            ColoriseUtil.coloriseLoadingButtonText(view.findViewById(ViewIds.loading_button), theme.textLightColor)
        }
    }

    /**
     * Both texts take primaryDarkColor. The image is tinted with setColorFilter directly on the
     * ImageView rather than through ColoriseUtil, using secondaryColor.
     */
    open fun applyIconColors(view: View) {
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.icon_title), theme.primaryDarkColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.icon_subtitle), theme.primaryDarkColor)
        view.findViewById<ImageView>(ViewIds.icon_image).setColorFilter(theme.secondaryColor)
    }

    /**
     * applyPrimaryTextColor and applySecondaryTextColor target the same status_text id, so
     * whichever runs last decides its color: primaryColor here, textLightColor in the other.
     */
    open fun applyPrimaryTextColor(view: View) {
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.status_text), theme.primaryColor)
    }

    open fun applySecondaryTextColor(view: View) {
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.status_text), theme.textLightColor)
    }

    /**
     * The title takes textDarkColor and the subtitle textDarkGrayColor. The icon is tinted through
     * setColorFilter with primaryColor.
     */
    open fun applyPanelColors(view: View) {
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.panel_title), theme.textDarkColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.panel_subtitle), theme.textDarkGrayColor)
        view.findViewById<ImageView>(ViewIds.panel_icon).setColorFilter(theme.primaryColor)
    }

    /**
     * The two loading buttons get mirrored colors: primary_button is primaryColor with
     * textLightColor text, and secondary_button is textLightColor with primaryColor text.
     */
    open fun applyButtonPairColors(view: View) {
        view.findViewById<LoadingButton>(ViewIds.primary_button).setButtonColor(theme.primaryColor)
        view.findViewById<LoadingButton>(ViewIds.primary_button).setTextColor(theme.textLightColor)
        view.findViewById<LoadingButton>(ViewIds.secondary_button).setButtonColor(theme.textLightColor)
        view.findViewById<LoadingButton>(ViewIds.secondary_button).setTextColor(theme.primaryColor)
        // outlined_button is looked up twice, once for its background color and once for its text
        // color.
        ColoriseUtil.coloriseViewBackground(view.findViewById(ViewIds.outlined_button), theme.textLightColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.outlined_button), theme.primaryColor)
        ColoriseUtil.coloriseProgressDrawable(view.findViewById(ViewIds.progress_bar), theme.primaryColor)
    }

    /**
     * Both views are passed in by the caller rather than found by id, and both take
     * secondaryColor.
     */
    open fun applyShapeColors(view1: View, view2: View) {
        ColoriseUtil.coloriseShapeDrawable(view1, theme.secondaryColor, theme.secondaryColor, 0)
        ColoriseUtil.coloriseBackgroundView(view2, theme.secondaryColor)
    }

    /**
     * The same title, subtitle and action_button steps also appear in applyExtendedColors, so a
     * change to one should be checked against the other.
     */
    open fun applyDrawableTextColors(view: View) {
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.title), theme.textDarkColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.subtitle), theme.textLightGrayColor)
        ColoriseUtil.coloriseViewDrawable(view.findViewById(ViewIds.action_button), theme.primaryColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.action_button), theme.textLightColor)
    }

    open fun applyExtendedColors(view: View) {
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.title), theme.textDarkColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.subtitle), theme.textLightGrayColor)
        // Unlike applyShapeColors, these shape calls pass lightColor as the second color and 1 as
        // the last argument.
        ColoriseUtil.coloriseShapeDrawable(view.findViewById(ViewIds.start_shape), theme.secondaryColor, theme.lightColor, 1)
        ColoriseUtil.coloriseShapeDrawable(view.findViewById(ViewIds.end_shape), theme.secondaryColor, theme.lightColor, 1)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.info_text), theme.primaryDarkColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.chip_text), theme.primaryDarkColor)
        // chip_text is colored twice: its text with primaryDarkColor and its shape drawable with
        // secondaryColor.
        ColoriseUtil.coloriseShapeDrawable(view.findViewById(ViewIds.chip_text), theme.secondaryColor, theme.secondaryColor, 1)
        // The start icon is loaded with the stored context's resources, tinted primaryDarkColor
        // and placed in the left slot. Because the other three arguments are null, any top, right
        // or bottom compound drawable on drawable_text is cleared.
        view.findViewById<SCTextView>(ViewIds.drawable_text).setCompoundDrawablesWithIntrinsicBounds(
            ColoriseUtil.getTintedDrawable(context.resources, DrawableRes.chip_start_icon, theme.primaryDarkColor), null, null, null)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.drawable_text), theme.primaryDarkColor)
        ColoriseUtil.coloriseViewDrawable(view.findViewById(ViewIds.action_button), theme.primaryColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.action_button), theme.textLightColor)
    }

    /**
     * When isSet is true, selectable_text takes primaryColor. When false, it takes
     * lightGrayAltColor.
     */
    open fun applyTextStateColor(view: View, isSet: Boolean) {
        if (isSet) {
            ColoriseUtil.coloriseText(view.findViewById(ViewIds.selectable_text), theme.primaryColor)
        } else {
            ColoriseUtil.coloriseText(view.findViewById(ViewIds.selectable_text), theme.lightGrayAltColor)
        }
    }

    open fun applyCheckBoxColors(view: View) {
        ColoriseUtil.setCheckBoxTint(view.findViewById(ViewIds.check_box), theme.primaryColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.check_box_title), theme.primaryDarkColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.check_box_subtitle), theme.textDarkColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.check_box_description), theme.textDarkGrayColor)
    }

    open fun applyHintColors(view: View) {
        // Uses a fixed resource color read with the view's context, not a theme color.
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.hint_text), ContextCompat.getColor(view.context, ColorRes.hint_text_color))
    }

    open fun applyProgressAndLabelColors(view: View) {
        // Both colors come from ThemeColors.getDefaultColor by index: 0 for the progress bar and
        // 14 for the label.
        ColoriseUtil.coloriseProgressDrawable(
            view.findViewById(ViewIds.progress_bar),
            ThemeColors.getInstance(view.context).getDefaultColor(0)
        )
        ColoriseUtil.coloriseText(
            view.findViewById(ViewIds.progress_label),
            ThemeColors.getInstance(view.context).getDefaultColor(14)
        )
    }

    // Apply theme colors to the MaterialRadioButton and corresponding label
    open fun applyRadioColors(view: View) {
        // The radio button's buttonDrawable is replaced by whatever ColoriseUtil.getTintedDrawable
        // returns for radio_button_selector tinted with primaryColor.
        view.findViewById<MaterialRadioButton>(ViewIds.radio_button).buttonDrawable =
            ColoriseUtil.getTintedDrawable(view.context.resources, DrawableRes.radio_button_selector, ThemeColors.getInstance(view.context).primaryColor)

        ColoriseUtil.coloriseText(
            view.findViewById(ViewIds.title),
            ThemeColors.getInstance(view.context).textDarkColor
        )
    }

    /**
     * Colors the SCTabLayout with its default colors and the tab title with the tertiary color.
     *
     * @param view the root view of the layout to be targeted
     */
    open fun applyTabColors(view: View) {
        val tabs: SCTabLayout = view.findViewById(ViewIds.tab_layout)
        tabs.applyTheme()
        // The tab title color is read with the constructor's context, rather than view.context or
        // the theme property.
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.tab_title), ThemeColors.getInstance(context).tertiaryColor)
    }

    open fun applyActionColors(view: View) {
        // The root view gets tertiaryLightColor behind a primaryDarkColor header, and the title
        // uses textLightColor. The loading button, progress bar and both input layouts take
        // primaryColor.
        ColoriseUtil.coloriseBackgroundView(view, ThemeColors.getInstance(view.context).tertiaryLightColor)
        ColoriseUtil.coloriseViewBackground(view.findViewById(ViewIds.action_header), ThemeColors.getInstance(view.context).primaryDarkColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.title), ThemeColors.getInstance(view.context).textLightColor)
        ColoriseUtil.coloriseLoadingButton(view.findViewById(ViewIds.action_loading_button), ThemeColors.getInstance(view.context).primaryColor)
        ColoriseUtil.coloriseLoadingButtonText(view.findViewById(ViewIds.action_loading_button), ThemeColors.getInstance(view.context).textLightColor)
        ColoriseUtil.coloriseProgressDrawable(view.findViewById(ViewIds.action_progress_bar), ThemeColors.getInstance(view.context).primaryColor)
        ColoriseUtil.setTextInputLayoutColor(view.findViewById(ViewIds.first_input_layout), ThemeColors.getInstance(view.context).primaryColor)
        ColoriseUtil.setTextInputLayoutColor(view.findViewById(ViewIds.second_input_layout), ThemeColors.getInstance(view.context).primaryColor)
    }

    open fun applyCardExtendedColors(view: View) {
        // Each label takes textDarkGrayColor and its matching value takes primaryColor. badge_text
        // gets both a text color and a background, and badge_icon_button gets both a background
        // and an image tint.
        ColoriseUtil.coloriseBackgroundView(view.findViewById(ViewIds.details_container), ThemeColors.getInstance(view.context).tertiaryLightColor)
        ColoriseUtil.coloriseBackgroundView(view.findViewById(ViewIds.details_header), ThemeColors.getInstance(view.context).primaryDarkColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.first_label), ThemeColors.getInstance(view.context).textDarkGrayColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.first_value), ThemeColors.getInstance(view.context).primaryColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.second_label), ThemeColors.getInstance(view.context).textDarkGrayColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.second_value), ThemeColors.getInstance(view.context).primaryColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.third_label), ThemeColors.getInstance(view.context).textDarkGrayColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.third_value), ThemeColors.getInstance(view.context).primaryColor)
        ColoriseUtil.coloriseText(view.findViewById(ViewIds.badge_text), ThemeColors.getInstance(view.context).primaryDarkColor)
        ColoriseUtil.coloriseBackgroundView(view.findViewById(ViewIds.badge_text), ThemeColors.getInstance(view.context).secondaryColor)
        ColoriseUtil.coloriseViewBackground(view.findViewById(ViewIds.badge_icon_button), ThemeColors.getInstance(view.context).primaryColor)
        ColoriseUtil.coloriseImageView(view.findViewById(ViewIds.badge_icon_button), ThemeColors.getInstance(view.context).textLightColor)
    }

    /**
     * Colors the SCTabLayout with its default colors.
     *
     * @param view the root view of the layout to be targeted
     */
    open fun applyTabLayoutSpacing(view: View) {
        // Does the same as the first two steps of applyTabColors and leaves tab_title untouched.
        val tabs: SCTabLayout = view.findViewById(ViewIds.tab_layout)
        tabs.applyTheme()
    }

    /**
     * The getter runs on every read, so each theme.x use above calls ThemeColors.getInstance again
     * with the stored context. Methods that call ThemeColors.getInstance directly never read this
     * property, so a subclass that overrides theme changes only the methods that go through it.
     */
    open val theme: ThemeColors
        get() = ThemeColors.getInstance(context)

    open fun setViewBackground(view: View, color: Int) {
        // Sets the color with the platform View call directly, without ColoriseUtil.
        view.setBackgroundColor(color)
    }

    open fun applyProgressColor(view: View) {
        // Applies the same progress bar coloring as the non-pressed branch of applyLoadingState
        // and the last step of applyButtonPairColors.
        ColoriseUtil.coloriseProgressDrawable(view.findViewById(ViewIds.progress_bar), theme.primaryColor)
    }
}
