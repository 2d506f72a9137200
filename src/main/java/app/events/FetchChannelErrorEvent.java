/*
 * Event reporting a channel fetch failure as an error text and a numeric code, either of which may
 * be null. The equals and hashCode methods compare both fields and treat null as a value that can
 * be matched.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class FetchChannelErrorEvent {

    public FetchChannelErrorEvent(@Nullable String error, @Nullable Integer code) {
        super();
        this.error = error;
        this.code = code;
    }

    @NotNull
    @Override
    public String toString() {
        return "FetchChannelErrorEvent(error=" + this.error + ", code=" + this.code + ')';
    }

    @Override
    public int hashCode() {
        String error = this.error;
        // A null field adds 0, and the error's hash is multiplied by 31 before the code's hash is
        // added; for example, a null error with code 5 gives 0*31 + 5 = 5.
        int result = (error == null ? 0 : error.hashCode()) * 31;
        Integer code = this.code;
        return result + (code != null ? code.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof FetchChannelErrorEvent)) return false;
        FetchChannelErrorEvent that = (FetchChannelErrorEvent)other;
        if (!Intrinsics.areEqual(this.error, that.error)) return false;
        if (!Intrinsics.areEqual(this.code, that.code)) return false;
        return true;
    }

    private final String error;

    private final Integer code;
}
