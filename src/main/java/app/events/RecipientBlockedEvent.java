/*
 * Carries one required errorMessage. Two events are equal when their messages are equal strings,
 * and the hash is the string's own hash.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class RecipientBlockedEvent {
    @NotNull
    private final String errorMessage;

    public RecipientBlockedEvent(@NotNull String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        // Stored after the null check, so getErrorMessage never returns null and hashCode never
        // needs a guard.
        this.errorMessage = errorMessage;
    }


    @NotNull
    public final String getErrorMessage() {
        return errorMessage;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof RecipientBlockedEvent)) return false;

        RecipientBlockedEvent other = (RecipientBlockedEvent) o;
        if (!Intrinsics.areEqual(errorMessage, other.errorMessage)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return errorMessage.hashCode();
    }


    @Override
    @NotNull
    public String toString() {
        return "RecipientBlockedEvent(errorMessage=" + errorMessage + ')';
    }
}
