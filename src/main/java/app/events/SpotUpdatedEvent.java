/*
 * Event holding an int update type and an optional message. The constructors default the type to 2
 * and the message to null when values are not supplied. Equality and hashing use both fields.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SpotUpdatedEvent {

    @NotNull
    public static final Companion Companion = new Companion();

    public SpotUpdatedEvent(int updateType, @Nullable String message) {
        super();
        this.updateType = updateType;
        this.message = message;
    }

    public SpotUpdatedEvent(int updateType, String message, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of the mask swaps updateType for 2 and bit 2 swaps message for null. The no-arg
        // constructor passes 3, giving updateType 2 with no message.
        this((mask & 1) != 0 ? 2 : updateType, (mask & 2) != 0 ? null : message);
    }

    public SpotUpdatedEvent() {
        this(0, null, 3, null);
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    public final int getUpdateType() {
        return this.updateType;
    }

    @NotNull
    @Override
    public String toString() {
        return "SpotUpdatedEvent(updateType=" + this.updateType + ", message=" + this.message + ')';
    }

    @Override
    public int hashCode() {
        // The int hash is the value itself; for example, type 2 with a null message gives 2*31 + 0
        // = 62.
        int result = Integer.hashCode(this.updateType);
        String message = this.message;
        return (result * 31) + (message == null ? 0 : message.hashCode());
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof SpotUpdatedEvent)) return false;
        SpotUpdatedEvent that = (SpotUpdatedEvent)other;
        if (!(this.updateType == that.updateType)) return false;
        if (!Intrinsics.areEqual(this.message, that.message)) return false;
        return true;
    }

    private final int updateType;

    @Nullable
    private final String message;

    public static final class Companion {

        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
