/*
 * Draws the spanned text in black and changes nothing else on the paint; it has no click handling.
 */
package app.spans;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class PlainLinkSpan extends CharacterStyle {

    @Override
    public void updateDrawState(@NotNull TextPaint tp) {
        Intrinsics.checkNotNullParameter(tp, "tp");
        tp.setColor(Color.BLACK);
    }
}
