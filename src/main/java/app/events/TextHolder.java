/*
 * Holds one optional string, given at construction.
 */
package app.events;

import org.jetbrains.annotations.Nullable;

/**
 * Holds a text
 */

public final class TextHolder {

    @Nullable
    private String text;

    public TextHolder(@Nullable String txt) {
        text = txt;
    }
}
