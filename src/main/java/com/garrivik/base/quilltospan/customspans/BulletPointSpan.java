/*
 * Draws a filled circular bullet in the leading margin of the first line of the span it is
 * attached to. The margin width grows with both gapWidth and indent. When useColor is set, the
 * paint's colour is swapped for the bullet colour and restored afterwards; its style is always
 * restored. With hardware acceleration, a cached circle Path is translated into place and drawn.
 * Otherwise, a circle is drawn directly.
 */
package com.garrivik.base.quilltospan.customspans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BulletPointSpan implements LeadingMarginSpan {

    /**
     * The Path is created on first access through LazyThreadSafetyMode.NONE, so that first access
     * is not synchronized.
     */
    @NotNull
    private final Lazy bulletPath$delegate;
    private final int gapWidth;
    private final int color;
    private final boolean useColor;
    private final int indent;
    @NotNull
    public static final Companion Companion = new Companion(null);
    private static final int DEFAULT_GAP_WIDTH = 8;
    public static final float DEFAULT_BULLET_RADIUS = 10F;

    public BulletPointSpan(int gapWidth, int color, boolean useColor, int indent) {
        this.gapWidth = gapWidth;
        this.color = color;
        this.useColor = useColor;
        this.indent = indent;
        this.bulletPath$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> new Path());
    }

    /**
     * Kotlin default-argument constructor: each set bit in mask takes a default value. Bit 1 sets
     * the gap to 8, bit 2 sets the colour constant, bit 8 sets the indent to 0. Bit 4 makes
     * useColor true only when the resolved colour differs from the default constant. For example,
     * the no-arg constructor passes mask 15, which gives gap 8, the default colour, useColor false
     * and indent 0.
     */
    public BulletPointSpan(int gapWidth, int color, boolean useColor, int indent, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 8 : gapWidth, (mask & 2) != 0 ? -16777216 : color, (mask & 4) != 0 ? ((mask & 2) != 0 ? -16777216 : color) != -16777216 : useColor, (mask & 8) != 0 ? 0 : indent);
    }

    private void withCustomColor(Paint paint, Function0<Unit> block) {
        Paint.Style style = paint.getStyle();
        int color = useColor ? paint.getColor() : 0;
        int i = this.color;

        if (this.useColor) {
            paint.setColor(i);
        }

        paint.setStyle(Paint.Style.FILL);
        block.invoke();

        if (this.useColor) {
            paint.setColor(color);
        }

        paint.setStyle(style);
    }

    @Override
    public void drawLeadingMargin(@NotNull Canvas canvas, @NotNull Paint paint, int x, int dir, int top, int baseline, int bottom, @NotNull CharSequence text, int start, int end, boolean first, @NotNull Layout layout) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(layout, "layout");
        // Drawing only where the span starts gives a wrapped paragraph a single bullet on its
        // first line; the text must be a Spanned for this cast.
        if (((Spanned) text).getSpanStart(this) == start) {
            Paint.Style style = paint.getStyle();
            // The old colour is read only when useColor is set, because the colour is changed only
            // in that case.
            int oldColor = useColor ? paint.getColor() : 0;

            if (this.useColor) {
                paint.setColor(this.color);
            }

            paint.setStyle(Paint.Style.FILL);
            if (canvas.isHardwareAccelerated()) {
                // The cached path only needs its circle added once
                if (getBulletPath().isEmpty()) {
                    getBulletPath().addCircle(0.0F, 0.0F, 12.0F, Path.Direction.CW);
                }
                float circleXLocation = getCircleXLocation(x, dir);
                float circleYLocation = getCircleYLocation(top, bottom);
                // The canvas transform is restored in finally, so the translation cannot leak into
                // later drawing even if drawPath throws.
                int save = canvas.save();
                canvas.translate(circleXLocation, circleYLocation);
                try {
                    canvas.drawPath(getBulletPath(), paint);
                } finally {
                    canvas.restoreToCount(save);
                }
            } else {
                // The unaccelerated branch draws a radius-10 circle at the same centre.
                canvas.drawCircle(getCircleXLocation(x, dir), getCircleYLocation(top, bottom), 10.0F, paint);
            }

            // Restoring colour and style leaves the shared paint as it was for the text drawn
            // after the margin.
            if (this.useColor) {
                paint.setColor(oldColor);
            }

            paint.setStyle(style);
        }
    }

    private final Path getBulletPath() {
        return (Path) this.bulletPath$delegate.getValue();
    }

    private float getCircleXLocation(int x, int dir) {
        // x and dir are not used, so the centre depends only on gapWidth and indent. For example,
        // gap 8 and indent 0 give 5*8*2 = 80, which is 40 px before the 120 px margin edge.
        return (5 * gapWidth * (indent + 2)) * 1.0f;
    }

    private float getCircleYLocation(int top, int bottom) {
        // Centres the bullet vertically between the line's top and bottom.
        return (top + bottom) / 2.0f;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The margin is the same for first and later lines, so wrapped lines align with the first.
        // For example, gap 8 and indent 1 give 8*5*4 = 160.
        return gapWidth * 5 * (indent + 3);
    }

    public BulletPointSpan() {
        this(0, 0, false, 0, 15, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
