package app.spans;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import org.jetbrains.annotations.NotNull;

import app.config2.AppContext;
import app.theme.ThemeColors;
import app.util2.l_2;

public final class LinkSpan3 extends CharacterStyle {

    @Override
    public void updateDrawState(@NotNull TextPaint tp) {
        l_2.f(tp, "tp");
        // The colour is looked up on every draw, so theme changes apply at the next redraw.
        tp.setColor(ThemeColors.getInstance(AppContext.getContext()).getPrimaryColor());
    }
}
