/*
 * Holds an optional list of chats and an optional list of groups to join, and carries both as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel share one layout: for each list in turn,
 * a 1/0 presence flag, then the size and each element as that element writes itself. The reader
 * takes values strictly in the writer's order, so the two methods must change together.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.garrivik.milestone.models.response.Groups

import app.logger.ExcludeField

import java.util.Objects

/**
 * Jackson skips JSON properties that have no matching field here instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GroupChatListModel(
    @field:ExcludeField
    var chats: MutableList<Chats>? = null,
        @field:ExcludeField
    var groupsToJoin: MutableList<Groups>? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<GroupChatListModel> {
        override fun createFromParcel(parcel: Parcel): GroupChatListModel {
            // A leading 0 means the list was null; an empty list is written as 1 then 0 and comes
            // back as an empty ArrayList, not null.
            val chats = if (parcel.readInt() == 0) {
                null
            } else {
                ArrayList<Chats>().apply {
                    repeat(parcel.readInt()) {
                        add(Chats.CREATOR.createFromParcel(parcel))
                    }
                }
            }

            // This flag is read only after every chat element, because the groups section follows
            // the chats section in the stream.
            val groupsToJoin = if (parcel.readInt() == 0) {
                null
            } else {
                ArrayList<Groups>().apply {
                    repeat(parcel.readInt()) {
                        add(Groups.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return GroupChatListModel(chats, groupsToJoin)
        }

        override fun newArray(size: Int): Array<GroupChatListModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GroupChatListModel

        if (chats != other.chats) return false
        if (groupsToJoin != other.groupsToJoin) return false

        return true
    }

    /**
     * Hashes the same two fields that equals compares, so equal models share a hash.
     */
    override fun hashCode(): Int {
        return Objects.hash(chats, groupsToJoin)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: two chats and a null groupsToJoin produce 1, 2, chat, chat, then a single 0
        // from the second block.
        chats?.let { items ->
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            items.forEach {
                it.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }

        groupsToJoin?.let { items ->
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            items.forEach {
                it.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }
    }
}
