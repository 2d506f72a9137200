/*
 * A value object reporting the outcome of clearing a chat as a success flag, an optional message
 * and a numeric code, compared and hashed by all three.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Event carrying the result of clearing a chat
 */

public final class ClearChatEvent {

    private final boolean success;

    @Nullable
    private final String message;

    /**
     * Has no getter; it is read only by equals, hashCode and toString.
     */
    private final int code;

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public ClearChatEvent(@Nullable String message, int code, boolean success) {
        super();
        this.message = message;
        this.code = code;
        this.success = success;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof ClearChatEvent) {
                ClearChatEvent other = (ClearChatEvent)o;
                // A null message equals only another null message.
                if (Intrinsics.areEqual(this.message, other.message) && this.code == other.code && this.success == other.success) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }



    @Override
    public int hashCode() {
        String message = this.message;
        int messageHash;
        if (message != null) {
            messageHash = message.hashCode();
        } else {
            messageHash = 0;
        }

        // With a null message, code 5 and success true, the hash is (0 * 31 + 5) * 31 + 1 = 156.
        int result = (messageHash * 31 + Integer.hashCode(this.code)) * 31;
        int successHash = this.success ? 1 : 0;

        return result + successHash;
    }

    @Override
    @NotNull
    public String toString() {
        return "ClearChatEvent(message=" + this.message + ", code=" + this.code + ", isSuccess=" + this.success + ")";
    }
}
