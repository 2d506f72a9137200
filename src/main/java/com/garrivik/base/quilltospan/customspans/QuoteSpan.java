/*
 * Draws a solid vertical stripe beside every line covered by the span, and reserves a leading
 * margin of stripe width plus gap. The stripe is drawn for each line, with no first-line check, so
 * it runs continuously down a wrapped quote. The paint's style and colour are changed only for the
 * stripe and then put back.
 */
package com.garrivik.base.quilltospan.customspans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class QuoteSpan implements LeadingMarginSpan {

    /**
     * Space in pixels between the stripe and the text.
     */
    private final int gapWidth;
    private final int stripeWidth;
    private final int stripeColor;
    @NotNull
    public static final Companion Companion = new Companion(null);
    private static final int DEFAULT_GAP_WIDTH = 8;
    private static final int DEFAULT_STRIP_WIDTH = 8;

    public QuoteSpan(int gapWidth, int stripeWidth, int stripeColor) {
        this.gapWidth = gapWidth;
        this.stripeWidth = stripeWidth;
        this.stripeColor = stripeColor;
    }

    public QuoteSpan(int gapWidth, int stripeWidth, int stripeColor, int mask, DefaultConstructorMarker marker) {
        // Kotlin default-argument constructor: mask bits 1, 2 and 4 replace the gap, stripe width
        // and colour with 8, 8 and the colour constant.
        this((mask & 1) != 0 ? 8 : gapWidth, (mask & 2) != 0 ? 8 : stripeWidth, (mask & 4) != 0 ? -16776961 : stripeColor);
    }

    @Override
    public void drawLeadingMargin(@NotNull Canvas c, @NotNull Paint p, int x, int dir, int top, int baseline, int bottom, @NotNull CharSequence text, int start, int end, boolean first, @NotNull Layout layout) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(p, "p");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(layout, "layout");
        // Save the original style and color of the paint
        Paint.Style style = p.getStyle();
        int color = p.getColor();

        // Set the paint style and color for the stripe
        p.setStyle(Paint.Style.FILL);
        p.setColor(stripeColor);

        // Calculate the left and right position of the stripe
        int left = x;
        // Layout passes dir as 1 for left-to-right text and -1 for right-to-left text. The stripe
        // therefore grows away from x toward the text: x = 0, dir = 1 and width 8 span 0 to 8.
        int right = x + stripeWidth * dir;

        // Draw the stripe rectangle
        c.drawRect(left, top, right, bottom, p);

        // Restore the original style and color of the paint
        p.setStyle(style);
        p.setColor(color);
    }


    @Override
    public int getLeadingMargin(boolean first) {
        // With the defaults this is 8 + 8 = 16 px for every line.
        return gapWidth + stripeWidth;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public QuoteSpan() {
        // Mask 7 selects all three defaults.
        this(0, 0, 0, 7, null);
    }

}
