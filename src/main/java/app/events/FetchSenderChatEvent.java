/*
 * Immutable result holding a Chats value and an SCError, either of which may be null. equals,
 * hashCode and toString cover both fields, and the no-argument constructor leaves both null
 * through the mask constructor.
 */
package app.events;

import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SCError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FetchSenderChatEvent {
    @Nullable
    private final Chats chats;
    @Nullable
    private final SCError scError;

    public FetchSenderChatEvent(@Nullable Chats chats, @Nullable SCError scError) {
        this.chats = chats;
        this.scError = scError;
    }

    public FetchSenderChatEvent(Chats chats, SCError scError, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask replaces chats with null and bit 2 replaces scError, so the mask of 3 used
        // below discards both arguments.
        this((mask & 1) != 0 ? null : chats, (mask & 2) != 0 ? null : scError);
    }

    public FetchSenderChatEvent() {
        this(null, null, 3, null);
    }

    @Nullable
    public final Chats getChats() {
        return chats;
    }

    @Nullable
    public final SCError getScError() {
        return scError;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FetchSenderChatEvent)) {
            return false;
        }
        FetchSenderChatEvent other = (FetchSenderChatEvent) o;
        // areEqual treats two nulls as equal, so two events built with the empty constructor
        // compare equal.
        if (!Intrinsics.areEqual(chats, other.chats)) {
            return false;
        }
        if (!Intrinsics.areEqual(scError, other.scError)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Chats chats = this.chats;
        // A null field counts as 0. With chats null and an scError hashing to 7, the result is
        // 0*31+7 = 7.
        int hash = (chats == null ? 0 : chats.hashCode()) * 31;
        SCError scError = this.scError;
        return hash + (scError != null ? scError.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        Chats chats = this.chats;
        SCError scError = this.scError;
        return "FetchSenderChatEvent(chats=" + chats + ", scError=" + scError + ")";
    }
}
