/*
 * Carries an outcome flag, an optional message and an int code. The message may be null. All three
 * fields take part in equals, hashCode and toString in the order success, message, code.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class OnUserAlertReadSelectedEvent {
    private final int code;
    private final boolean success;
    @Nullable
    private final String message;

    /**
     * Nothing is checked here, since the message is allowed to be null.
     */
    public OnUserAlertReadSelectedEvent(boolean success, @Nullable String message, int code) {
        this.success = success;
        this.message = message;
        this.code = code;
    }


    @Nullable
    public final String getMessage() {
        return message;
    }


    public final boolean isSuccess() {
        return success;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof OnUserAlertReadSelectedEvent)) return false;

        OnUserAlertReadSelectedEvent other = (OnUserAlertReadSelectedEvent) o;
        if (success != other.success) return false;
        if (!Intrinsics.areEqual(message, other.message)) return false;
        if (code != other.code) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in order. It starts with 1 for true or 0 for false, multiplies by 31,
        // adds the message hash (0 when null), multiplies by 31 again and adds the code. For true,
        // a null message and code 5 this gives ((1 * 31) + 0) * 31 + 5 = 966.
        int i = success ? 1 : 0;
        i = i * 31;
        String str = message;
        return (i + (str == null ? 0 : str.hashCode())) * 31 + Integer.hashCode(code);
    }


    @Override
    @NotNull
    public String toString() {
        return "OnUserAlertReadSelectedEvent(isSuccess=" + success + ", message=" + message + ", code=" + code + ')';
    }
}
