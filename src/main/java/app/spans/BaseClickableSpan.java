/*
 * Base for clickable text spans that draw in one colour normally and another while pressed, with
 * an optional underline. Subclasses supply the click handling, and the caller flips the pressed
 * flag.
 */
package app.spans;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseClickableSpan extends ClickableSpan {

    private boolean pressed;
    private final int normalColor;
    private final int pressedColor;
    private final boolean underlined;

    public BaseClickableSpan(int normalColor, int pressedColor, boolean underlined) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.underlined = underlined;
    }

    @Override
    public void updateDrawState(@NotNull TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "textPaint");
        // The platform styling runs first, so the colour, background and underline set below
        // override it.
        super.updateDrawState(textPaint);
        textPaint.setColor(pressed ? pressedColor : normalColor);
        // A background colour of 0 leaves no highlight behind the span.
        textPaint.bgColor = 0;
        textPaint.setUnderlineText(underlined);
    }

    /**
     * Takes effect only on the next redraw, since updateDrawState reads the flag at draw time.
     */
    public final void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
