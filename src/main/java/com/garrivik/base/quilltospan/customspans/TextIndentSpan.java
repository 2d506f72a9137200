/*
 * Shifts every line of its span right by 40 px per indent level, with no visible marker.
 * drawLeadingMargin acts only on the span's first line and draws nothing that shows.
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

public final class TextIndentSpan implements LeadingMarginSpan {

    /**
     * Indent level; each level adds 40 px of margin.
     */
    private final int indent;
    @NotNull
    public static final Companion Companion = new Companion(null);
    private static final int DEFAULT_GAP_WIDTH = 8;

    public TextIndentSpan(int indent) {
        this.indent = indent;
    }

    @Override
    public void drawLeadingMargin(@NotNull Canvas canvas, @NotNull Paint paint, int x, int dir, int top, int baseline, int bottom, @NotNull CharSequence text, int start, int end, boolean first, @NotNull Layout layout) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(layout, "layout");
        // The text must be a Spanned for this cast, and only the line where the span starts
        // reaches the drawing call.
        boolean mustDrawLeadMargin = start == ((Spanned) text).getSpanStart(this);
        if (mustDrawLeadMargin) {
            float textX = (indent + 3) * 40 - 10;
            canvas.drawText("", textX, baseline, paint);
        }
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Unlike NumberSpan and BulletPointSpan, no extra three levels are added here, so indent 0
        // gives no margin and indent 2 gives 80 px.
        return indent * 40;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


}
