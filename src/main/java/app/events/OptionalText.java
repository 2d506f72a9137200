/*
 * Immutable holder for one nullable string, set in the constructor and read by its getter.
 */
package app.events;

import org.jetbrains.annotations.Nullable;

public final class OptionalText {
    @Nullable
    private final String text;

    public OptionalText(@Nullable String text) {
        this.text = text;
    }

    @Nullable
    public final String getText() {
        return text;
    }
}
