/*
 * Holds one optional text, set by the constructor and exposed by a getter; it may be null.
 */
package app.events;

import org.jetbrains.annotations.Nullable;

public final class TextEvent {
    @Nullable
    private String text;

    @Nullable
    public final String getText() {
        return this.text;
    }

    public TextEvent(@Nullable String text) {
        super();
        this.text = text;
    }
}
