/*
 * A value object carrying a fetched list of chats together with a direction string and an optional
 * start id. equals, hashCode and toString cover all three fields.
 */
package app.events;

import com.garrivik.milestone.models.Chats;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Event carrying a fetched list of chats
 */

public final class FetchChatListEvent {


    /**
     * Stored as given, not copied, so changes the list's owner makes later show through this event
     * and alter its hash.
     */
    @NotNull
    private final List<Chats> chatsList;

    @NotNull
    private final String direction;

    /**
     * The only nullable field; null equals null in equals and hashes as 0.
     */
    @Nullable
    private final String startId;

    @NotNull
    public final List<Chats> getChatsList() {
        return this.chatsList;
    }

    @NotNull
    public final String getDirection() {
        return this.direction;
    }

    @Nullable
    public final String getStartId() {
        return this.startId;
    }

    public FetchChatListEvent(@NotNull List<Chats> chatsList, @NotNull String direction, @Nullable String startId) {
        Intrinsics.checkNotNullParameter(chatsList, "chatsList");
        Intrinsics.checkNotNullParameter(direction, "direction");
        this.chatsList = chatsList;
        this.direction = direction;
        this.startId = startId;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof FetchChatListEvent) {
                FetchChatListEvent other = (FetchChatListEvent)o;
                // The list is compared with its own equals, so element order and element equality
                // both matter.
                if (Intrinsics.areEqual(this.chatsList, other.chatsList) && Intrinsics.areEqual(this.direction, other.direction) && Intrinsics.areEqual(this.startId, other.startId)) {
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
        List<Chats> chatsList = this.chatsList;
        int startIdHash = 0;
        int result;
        if (chatsList != null) {
            result = chatsList.hashCode();
        } else {
            result = 0;
        }

        result *= 31;
        String value = this.direction;
        int directionHash;
        if (value != null) {
            directionHash = value.hashCode();
        } else {
            directionHash = 0;
        }

        // Fields are folded in the order chatsList, direction, startId: hash = (list * 31 +
        // direction) * 31 + startId. With hashes 1 and 2 and a null startId, that is (31 + 2) * 31
        // + 0 = 1023.
        result = (result + directionHash) * 31;
        value = this.startId;
        if (value != null) {
            startIdHash = value.hashCode();
        }

        return result + startIdHash;
    }

    @Override
    @NotNull
    public String toString() {
        List<Chats> chatsList = this.chatsList;
        String direction = this.direction;
        String startId = this.startId;
        return "FetchChatListEvent(chatsList=" + chatsList + ", direction=" + direction + ", startId=" + startId + ")";
    }


}
