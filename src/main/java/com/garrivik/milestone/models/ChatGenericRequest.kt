/*
 * Describes one chat message request, with Gson keys prefixed by an underscore for the channel,
 * user, target and parent ids, and Jackson set to ignore unknown properties when reading. Each
 * instance gets a fresh ObjectId string as its id unless one is passed in. equals and hashCode are
 * written out so that the targetUsers array counts by its contents, not by reference.
 */
package com.garrivik.milestone.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import app.logger.ExcludeField

import com.google.gson.annotations.SerializedName

import org.bson.types.ObjectId

/**
 * Base Chat Request model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ChatGenericRequest(

        @SerializedName("_channel")
        var channel: String = "",

        @SerializedName("_location")
        var location: String? = null,

        @ExcludeField
        var attachments: MutableList<Attachment> = ArrayList(),

        @SerializedName("_group")
        var group: String? = null,

        @SerializedName("_id")
        @ExcludeField
        var id: String = ObjectId().toString(),

        @SerializedName("_user")
        var userId: String = "",
        var text: String? = "",
        var type: String = "",
        @SerializedName("user")
        var userName: String = "",

        @SerializedName("_targetUsers")
        var targetUsers: Array<String> = emptyArray(),
        @SerializedName("_target")
        var target: String? = "",
        @ExcludeField
        var isGroup: Boolean = false,
        @ExcludeField
        var enable: Boolean = false,
        @SerializedName("_parent")
        var parentMessageId: String? = null,
        var chatVersion: Int = 1
) {
    // Compares targetUsers by content rather than by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, and a null other gives false because
        // other?.javaClass is then null.
        if (javaClass != other?.javaClass) return false

        // This cast cannot fail, since the class check above has already passed.
        other as ChatGenericRequest

        if (channel != other.channel) return false
        if (location != other.location) return false
        // List equality compares element by element, so the same attachments in a different order
        // make the requests unequal.
        if (attachments != other.attachments) return false
        if (group != other.group) return false
        if (id != other.id) return false
        if (userId != other.userId) return false
        if (text != other.text) return false
        if (type != other.type) return false
        if (userName != other.userName) return false
        // Two separately built arrays such as ["a","b"] are equal here, where == on the arrays
        // would return false.
        if (!targetUsers.contentEquals(other.targetUsers)) return false
        if (target != other.target) return false
        if (isGroup != other.isGroup) return false
        if (enable != other.enable) return false
        if (parentMessageId != other.parentMessageId) return false
        if (chatVersion != other.chatVersion) return false

        return true
    }

    /**
     * Mixes in every field in the same order that equals checks them, so equal requests always
     * give equal hashes, and a null nullable field adds 0.
     */
    override fun hashCode(): Int {
        var result = channel.hashCode()
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + attachments.hashCode()
        result = 31 * result + (group?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + userName.hashCode()
        // Uses contentHashCode to stay consistent with the contentEquals check in equals.
        result = 31 * result + targetUsers.contentHashCode()
        result = 31 * result + (target?.hashCode() ?: 0)
        result = 31 * result + isGroup.hashCode()
        result = 31 * result + enable.hashCode()
        result = 31 * result + (parentMessageId?.hashCode() ?: 0)
        // chatVersion is added as its Int value, so the default of 1 adds 1 after the
        // multiplication by 31.
        result = 31 * result + chatVersion
        return result
    }
}
