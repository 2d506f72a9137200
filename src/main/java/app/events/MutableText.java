/*
 * Mutable box for one nullable string, read and replaced via getter and setter. The no-argument
 * constructor starts it at null.
 */
package app.events;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MutableText {
    @Nullable
    private String text;

    public MutableText(@Nullable String text) {
        this.text = text;
    }

    public MutableText(String text, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask discards text, so the mask 1 passed below yields null.
        this((mask & 1) != 0 ? null : text);
    }

    public MutableText() {
        this(null, 1, null);
    }

    @Nullable
    public final String getText() {
        return text;
    }

    public final void setText(@Nullable String text) {
        this.text = text;
    }
}
