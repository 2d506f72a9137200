/*
 * Resolves the app's color palette from an optional SpotTheme, falling back to the colors in
 * ColorRes when no theme is set or the theme is flagged missing. One shared instance holds the
 * theme and a ColorProps bundle for rich-text styling. setTheme installs both, resetTheme clears
 * both, and every color getter reads the theme through getTheme on each call. getThemeColor maps
 * an integer slot to one of these getters, or to the plain resource color in edit mode.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.garrivik.base.quilltospan.data.ColorProps;
import com.garrivik.milestone.models.SpotTheme;

import app.config2.AppContext;
import app.res.ColorRes;

import java.lang.ref.WeakReference;

public class ThemeColors {
    /**
     * This stays null until setTheme is called. A theme with its missing flag set is treated like
     * no theme.
     */
    private SpotTheme theme;
    /**
     * Styling colors for rich-text spans; setTheme replaces them wholesale and resetTheme clears
     * them.
     */
    private ColorProps colorProps;
    private Context context;

    private ThemeColors(Context context){
        // The weak reference is dereferenced immediately, so the field ends up a plain strong
        // reference to the application context rather than the caller's context.
        this.context = new WeakReference<>(context.getApplicationContext()).get();
    }

    /**
     * The instance is created on the first getInstance call; later calls return it whatever
     * context they pass.
     */
    private static ThemeColors instance;

    /**
     * After a reset, the getters fall back to ColorRes until setTheme is called again, and
     * getColorProps hands out a freshly built ColorProps.
     */
    public static void resetTheme() {
        if (instance != null) {
            instance.theme = null;
            instance.colorProps = null;
        }
    }

    public static ThemeColors getInstance(Context context) {
        // A null context is replaced with AppContext's. This matters only on the first call, since
        // the context is used only to construct the instance.
        if (context == null) {
            context = AppContext.getContext();
        }
        if (instance == null) {
            instance = new ThemeColors(context);
        }
        return instance;
    }

    public @ColorInt
    int getAccentColor() {
        if (getTheme() == null || getTheme().missing || getTheme().getAccent() == null)
            return context.getResources().getColor(ColorRes.accent);
        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything it cannot parse.
        return Color.parseColor(getTheme().getAccent());
    }



    /**
     * Slots 0 to 16 follow the same order as getDefaultColor, so a slot names the same color in
     * both modes. For example, slot 11 gives getAccentColor normally and ColorRes.accent in edit
     * mode. Any slot outside 0 to 16 falls to primary light.
     */
    public int getThemeColor(final int themeType, boolean isEditMode) {
        // Edit mode ignores the installed theme and returns the resource palette.
        if (isEditMode) {
            return getDefaultColor(themeType);
        } else {
            switch (themeType) {
                case 0:
                    return getPrimaryColor();
                case 1:
                    return getPrimaryDarkColor();
                case 2:
                    return getPrimaryLightColor();
                case 3:
                    return getSecondaryColor();
                case 4:
                    return getSecondaryDarkColor();
                case 5:
                    return getSecondaryLightColor();
                case 6:
                    return getTertiaryColor();
                case 7:
                    return getTertiaryDarkColor();
                case 8:
                    return getTertiaryLightColor();
                case 9:
                    return getDarkColor();
                case 10:
                    return getLightColor();
                case 11:
                    return getAccentColor();
                case 12:
                    // Slot 12 uses the theme's text light gray value, but the plain light gray
                    // resource as its fallback.
                    return getLightGrayAltColor();
                case 13:
                    return getTextLightGrayColor();
                case 14:
                    return getTextDarkColor();
                case 15:
                    return getTextDarkGrayColor();
                case 16:
                    return getTextLightColor();
                default:
                    return getPrimaryLightColor();
            }
        }
    }

    public ColorProps getColorProps() {
        // Built lazily with default values when no theme has populated it, for example after
        // resetTheme.
        if (colorProps == null) {
            colorProps = new ColorProps();
        }
        return colorProps;
    }

    public
    @ColorInt
    int getDarkColor() {
        if (getTheme() == null || getTheme().missing || getTheme().getDark() == null)
            return context.getResources().getColor(ColorRes.dark);
        return Color.parseColor(getTheme().getDark());
    }

    public
    @ColorInt
    int getTextDarkColor() {
        SpotTheme theme = getTheme();
        if (theme == null || theme.missing || theme.getText_Dark() == null)
            return context.getResources().getColor(ColorRes.text_dark);
        return Color.parseColor(getTheme().getText_Dark());
    }

    /**
     * Resolves colors only from ColorRes through the stored application context. Unknown slots
     * give primary light, matching getThemeColor's default.
     */
    public int getDefaultColor(final int themeType) {
        switch (themeType) {
            case 0:
                return context.getResources().getColor(ColorRes.primary);
            case 1:
                return context.getResources().getColor(ColorRes.primary_dark);
            case 2:
                return context.getResources().getColor(ColorRes.primary_light);
            case 3:
                return context.getResources().getColor(ColorRes.secondary);
            case 4:
                return context.getResources().getColor(ColorRes.secondary_dark);
            case 5:
                return context.getResources().getColor(ColorRes.secondary_light);
            case 6:
                return context.getResources().getColor(ColorRes.tertiary);
            case 7:
                return context.getResources().getColor(ColorRes.tertiary_dark);
            case 8:
                return context.getResources().getColor(ColorRes.tertiary_light);
            case 9:
                return context.getResources().getColor(ColorRes.dark);
            case 10:
                return context.getResources().getColor(ColorRes.light);
            case 11:
                return context.getResources().getColor(ColorRes.accent);
            case 12:
                return context.getResources().getColor(ColorRes.light_gray);
            case 13:
                return context.getResources().getColor(ColorRes.text_light_gray);
            case 14:
                return context.getResources().getColor(ColorRes.text_dark);
            case 15:
                return context.getResources().getColor(ColorRes.text_dark_gray);
            case 16:
                return context.getResources().getColor(ColorRes.text_light);
            default:
                return context.getResources().getColor(ColorRes.primary_light);
        }
    }

    public
    @ColorInt
    int getTextDarkGrayColor() {
        if (getTheme() == null || getTheme().missing || getTheme().getText_Dark_Gray() == null)
            return context.getResources().getColor(ColorRes.text_dark_gray);
        return Color.parseColor(getTheme().getText_Dark_Gray());
    }

    public
    @ColorInt
    int getLightColor() {
        if (getTheme() == null || getTheme().missing || getTheme().getLight() == null)
            return context.getResources().getColor(ColorRes.light);
        return Color.parseColor(getTheme().getLight());
    }

    public
    @ColorInt
    int getTextLightGrayColor() {
        if (getTheme() == null || getTheme().missing || getTheme().getText_Light_Gray() == null)
            return context.getResources().getColor(ColorRes.text_light_gray);
        return Color.parseColor(getTheme().getText_Light_Gray());
    }

    /**
     * Themed light gray; falls back to the light gray resource.
     */
    public
    @ColorInt
    int getLightGrayAltColor() {
        // Reads the same theme field as getTextLightGrayColor and differs only in its fallback
        // resource, light_gray instead of text_light_gray.
        if (getTheme() == null || getTheme().missing || getTheme().getText_Light_Gray() == null)
            return context.getResources().getColor(ColorRes.light_gray);
        return Color.parseColor(getTheme().getText_Light_Gray());
    }

    public
    @ColorInt
    int getPrimaryColor() {
        if (getTheme() == null || getTheme().missing)
            return context.getResources().getColor(ColorRes.primary);
        return Color.parseColor(getTheme().getPrimary());
    }

    public
    @ColorInt
    int getPrimaryDarkColor() {
        if (getTheme() == null || getTheme().missing)
            return context.getResources().getColor(ColorRes.primary_dark);
        return Color.parseColor(getTheme().getPrimary_Dark());
    }

    public
    @ColorInt
    int getPrimaryLightColor() {
        if (getTheme() == null || getTheme().missing)
            return context.getResources().getColor(ColorRes.primary_light);
        return Color.parseColor(getTheme().getPrimary_Light());
    }

    public
    @ColorInt
    int getSecondaryColor() {
        if (getTheme() == null || getTheme().missing)
            return context.getResources().getColor(ColorRes.secondary);
        return Color.parseColor(getTheme().getSecondary());
    }

    public
    @ColorInt
    int getSecondaryDarkColor() {
        if (getTheme() == null || getTheme().missing || getTheme().getSecondary_Dark() == null)
            return context.getResources().getColor(ColorRes.secondary_dark);
        return Color.parseColor(getTheme().getSecondary_Dark());
    }

    public
    @ColorInt
    int getSecondaryLightColor() {
        if (getTheme() == null || getTheme().missing)
            return context.getResources().getColor(ColorRes.secondary_light);
        return Color.parseColor(getTheme().getSecondary_Light());
    }

    public
    @ColorInt
    int getTertiaryColor() {
        if (getTheme() == null || getTheme().missing)
            return context.getResources().getColor(ColorRes.tertiary);
        return Color.parseColor(getTheme().getTertiary());
    }

    public
    @ColorInt
    int getTertiaryDarkColor() {
        if (getTheme() == null || getTheme().missing || getTheme().getTertiary_Dark() == null)
            return context.getResources().getColor(ColorRes.tertiary_dark);
        return Color.parseColor(getTheme().getTertiary_Dark());
    }

    public
    @ColorInt
    int getTertiaryLightColor() {
        if (getTheme() == null || getTheme().missing)
            return context.getResources().getColor(ColorRes.tertiary_light);
        return Color.parseColor(getTheme().getTertiary_Light());
    }

    public
    @ColorInt
    int getTextLightColor() {
        if (getTheme() == null || getTheme().missing || getTheme().getText_Light() == null)
            return context.getResources().getColor(ColorRes.text_light);
        return Color.parseColor(getTheme().getText_Light());
    }

    /**
     * The theme is assigned before ColorProps is filled because the getters below read it. With a
     * null or missing theme, the props get the resource colors instead.
     */
    public void setTheme(SpotTheme theme) {
        this.theme = theme;
        this.colorProps = new ColorProps();
        this.colorProps.setBullet(getTextDarkColor());
        this.colorProps.setNumber(getTextDarkColor());
        this.colorProps.setHashTag(getPrimaryColor());
        this.colorProps.setMention(getPrimaryColor());
        this.colorProps.setBlockQuoteStripe(getTertiaryColor());
    }
    /**
     * Returns the installed theme or null. Every getter calls it afresh, so a setTheme or
     * resetTheme takes effect on the next color lookup.
     */
    private SpotTheme getTheme() {
          if (theme != null) {
             return theme;
          }
        return null;
    }
}
