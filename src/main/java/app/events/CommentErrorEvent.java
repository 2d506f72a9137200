package app.events;

import org.jetbrains.annotations.Nullable;

/**
 * A comment request failed with this code and message.
 */
public final class CommentErrorEvent {
    private final int code;
    @Nullable
    private final String message;

    public CommentErrorEvent(int code, @Nullable String message) {
        this.code = code;
        this.message = message;
    }
}
