/*
 * Wraps a single ChatDeleteData so it can be passed as an event, with equality, hash and string
 * form all delegated to that data object.
 */
package app.events;

import com.garrivik.milestone.models.ChatDeleteData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Event carrying chat delete data
 */

public final class FetchChatDeleteEvent {


    @NotNull
    private final ChatDeleteData chatDeleteData;

    @NotNull
    public final ChatDeleteData getChatDeleteData() {
        return this.chatDeleteData;
    }

    /**
     * Rejects a null ChatDeleteData, so getChatDeleteData never returns null.
     */
    public FetchChatDeleteEvent(@NotNull ChatDeleteData chatDeleteData) {
        Intrinsics.checkNotNullParameter(chatDeleteData, "chatDeleteData");
        this.chatDeleteData = chatDeleteData;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof FetchChatDeleteEvent) {
                FetchChatDeleteEvent other = (FetchChatDeleteEvent)o;
                if (Intrinsics.areEqual(this.chatDeleteData, other.chatDeleteData)) {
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
        ChatDeleteData data = this.chatDeleteData;
        // The null branch cannot be taken once the constructor's check has passed, so the result
        // is the data's own hash.
        return data != null ? data.hashCode() : 0;
    }

    @Override
    @NotNull
    public String toString() {
        return "FetchChatDeleteEvent(chatDeleteData=" + this.chatDeleteData + ")";
    }

}
