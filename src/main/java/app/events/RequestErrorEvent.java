package app.events;

import org.jetbrains.annotations.Nullable;

/**
 * A feed request failed with this message and code.
 */
public final class RequestErrorEvent {
    @Nullable
    private final String message;
    private final int code;

    public RequestErrorEvent(@Nullable String message, int code) {
        this.message = message;
        this.code = code;
    }
}
