/*
 * Wraps a chat list response from JSON with Gson. The otherGroupsJoined array fills chatGroup and
 * the chats array fills chats. Both lists are nullable and stay null when their key is absent, so
 * a caller must check them before iterating.
 */
package com.garrivik.milestone.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class LiteChatResponse {
    @Nullable
    @SerializedName("otherGroupsJoined")
    private List<LiteChatGroup> chatGroup;
    @Nullable
    @SerializedName("chats")
    private List<LiteChat> chats;

    @Nullable
    public final List<LiteChatGroup> getChatGroup() {
        return this.chatGroup;
    }

    @Nullable
    public final List<LiteChat> getChats() {
        return this.chats;
    }

    public final void setChatGroup(@Nullable List<LiteChatGroup> chatGroup) {
        this.chatGroup = chatGroup;
    }

    public final void setChats(@Nullable List<LiteChat> chats) {
        this.chats = chats;
    }
}
