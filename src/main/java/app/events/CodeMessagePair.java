/*
 * Immutable pairing of an int code with an optional message; both are fixed at construction and
 * only read afterwards.
 */
package app.events;

import org.jetbrains.annotations.Nullable;

public final class CodeMessagePair {
    private final int code;
    @Nullable
    private final String message;

    public CodeMessagePair(int code, @Nullable String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    @Nullable
    public final String getMessage() {
        return message;
    }
}
