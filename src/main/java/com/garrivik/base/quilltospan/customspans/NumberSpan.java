/*
 * Draws a label string, such as a list number, right-aligned inside the leading margin of the
 * first line of its span, in its own colour. The margin is 40 px per indent level plus three
 * levels, and wrapped lines keep the same margin.
 */
package com.garrivik.base.quilltospan.customspans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NumberSpan implements LeadingMarginSpan {

    private final int numberColor;
    @NotNull
    private final String string;
    private final int indent;
    @NotNull
    public static final Companion Companion = new Companion(null);
    private static final int DEFAULT_GAP_WIDTH = 8;

    public NumberSpan(@NotNull String string, int numberColor, int indent) {
        Intrinsics.checkNotNullParameter(string, "string");
        this.string = string;
        this.numberColor = numberColor;
        this.indent = indent;
    }

    @Override
    public void drawLeadingMargin(@NotNull Canvas canvas, @NotNull Paint paint, int x, int dir, int top, int baseline, int bottom, @NotNull CharSequence text, int start, int end, boolean first, @NotNull Layout layout) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(layout, "layout");
        // Drawing only at the span start puts the label on the first line only; the text must be a
        // Spanned for this cast.
        boolean mustDrawLeadMargin = start == ((Spanned) text).getSpanStart(this);
        if (mustDrawLeadMargin) {
            // The label's right edge sits 10 px before the margin edge. For example, indent 0
            // gives a 120 px margin; a label 20 px wide is drawn at x = 120 - 20 - 10 = 90. The
            // layout's x and dir are not used.
            float textX = ((indent + 3) * 40) - paint.measureText(string) - 10;
            // The paint's colour is saved and put back so the text after the margin keeps its own
            // colour.
            int color = paint.getColor();
            paint.setColor(numberColor);
            canvas.drawText(string, textX, baseline, paint);
            paint.setColor(color);
        }
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // For example, indent 2 gives 5 * 40 = 200 px.
        return (indent + 3) * 40;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


}
