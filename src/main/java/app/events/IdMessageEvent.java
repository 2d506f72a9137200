/*
 * Pairs a non-null message with a non-null id, each checked at construction. The fields have
 * getters but no setters, and with no equals override instances compare by identity.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class IdMessageEvent {
    @NotNull
    private String message;
    @NotNull
    private String id;

    public IdMessageEvent(@NotNull String message, @NotNull String id) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(id, "id");
        this.message = message;
        this.id = id;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }
}
