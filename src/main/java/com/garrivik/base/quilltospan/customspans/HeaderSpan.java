/*
 * Sets the text size of the covered text from a header level. It applies the size in both measure
 * and draw passes, so layout width and painted glyphs match.
 */
package com.garrivik.base.quilltospan.customspans;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class HeaderSpan extends MetricAffectingSpan {

    /**
     * Levels 4 to 9 map to sizes descending from 64 to 40; any other value, including 0 or
     * negatives, gets 60.
     */
    private final int header;

    public HeaderSpan(int header) {
        this.header = header;
    }

    public final int getHeader() {
        return this.header;
    }

    @Override
    public void updateDrawState(@Nullable TextPaint drawState) {
        // The paint here may be null; applyStyle then does nothing.
        applyStyle(drawState);
    }

    @Override
    public void updateMeasureState(@NotNull TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "textPaint");
        applyStyle(textPaint);
    }

    private final void applyStyle(TextPaint paint) {
        if (paint != null) {
            float textSize;
            switch (header) {
                case 4:
                    textSize = 64.0f;
                    break;
                case 5:
                    textSize = 56.0f;
                    break;
                case 6:
                    textSize = 52.0f;
                    break;
                case 7:
                    textSize = 48.0f;
                    break;
                case 8:
                    textSize = 44.0f;
                    break;
                case 9:
                    textSize = 40.0f;
                    break;
                default:
                    textSize = 60.0f;
                    break;
            }
            // TextPaint sizes are in pixels, so header 7 always draws at 48 px regardless of
            // screen density.
            paint.setTextSize(textSize);
        }
    }

}
