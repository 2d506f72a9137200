/*
 * Holds either a chosen chat or a typed name. The chat constructor sets isChatSelected to true and
 * leaves name null, and the name constructor does the opposite. The flag records which constructor
 * was used, so passing a null chat still counts as a chat selected.
 */
package app.groups;

import com.garrivik.milestone.models.GroupChatListModel;

import org.jetbrains.annotations.Nullable;

public final class GroupChatSelection {
    @Nullable
    private final GroupChatListModel chat;
    @Nullable
    private final String name;
    private final boolean isChatSelected;

    public GroupChatSelection(@Nullable String name) {
        this.chat = null;
        this.name = name;
        isChatSelected = false;
    }

    public GroupChatSelection(@Nullable GroupChatListModel chat) {
        this.chat = chat;
        this.name = null;
        isChatSelected = true;
    }

    @Nullable
    public final String getName() {
        return name;
    }

    @Nullable
    public final GroupChatListModel getChat() {
        return chat;
    }

    public final boolean isChatSelected() {
        return isChatSelected;
    }
}
