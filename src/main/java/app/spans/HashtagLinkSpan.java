/*
 * Colours the spanned text with the theme's primary colour, looking up ThemeColors for the app
 * context on every draw, so a theme change shows on the next redraw.
 */
package app.spans;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import org.jetbrains.annotations.NotNull;

import app.config2.AppContext;
import app.theme.ThemeColors;
import kotlin.jvm.internal.Intrinsics;

public final class HashtagLinkSpan extends CharacterStyle {

    @Override
    public void updateDrawState(@NotNull TextPaint tp) {
        Intrinsics.checkNotNullParameter(tp, "tp");
        tp.setColor(ThemeColors.getInstance(AppContext.getContext()).getPrimaryColor());
    }
}
