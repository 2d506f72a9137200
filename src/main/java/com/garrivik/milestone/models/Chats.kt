/*
 * Holds one chat message as mapped from server JSON and moves it between Android components
 * through a Parcel. Gson and Jackson annotations on the constructor properties control how JSON
 * keys map onto fields. equals and hashCode identify a chat by its id plus a few content fields,
 * and compareTo orders chats by modifiedAt. writeToParcel and Creator.createFromParcel must read
 * and write the same values in the same order. Nested SpotUser, Attachment, BlockedBy, Groups and
 * parent Chats values are written and read by their own parcel code.
 */
package com.garrivik.milestone.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import app.logger.ExcludeField
import app.network.SkipField
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.garrivik.milestone.models.response.Groups
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.Date
import java.util.Objects

/**
 * Jackson skips JSON keys with no matching property, and Gson's SerializedName maps server keys
 * such as "_id", "_channel" and "__v" onto id, channel and v. With no arguments, most strings are
 * "", startIndex and endIndex are -1, uploadPercent is 1 and isSynched is true.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Chats(
    @SerializedName("_id")
    @ExcludeField
    var id: String = "",
    var modifiedAt: Date? = null,

    @ExcludeField
    var newUserId: String? = "",

    var createdAt: Date? = null,

    var user: String? = "",

    var text: String? = "",

    @SerializedName("__v")
    var v: Int = 0,

    @SerializedName("_channel")
    var channel: String? = "",

    var typingText: String? = "",

    @SerializedName("_user")
    @ExcludeField
    var newUser: SpotUser? = SpotUser(),

    @ExcludeField
    var attachments: List<Attachment> = arrayListOf(),

    @ExcludeField
    var type: String? = "",

    var content: String? = "",

    @SerializedName("_targetUsers")
    var targetUsers: List<String>? = arrayListOf(),

    var ownContent: String? = "",

    @ExcludeField
    var unreadLabel: String? = "",

    @SerializedName("notify")
    var isNotify: Boolean = false,

    @ExcludeField
    var isSynched: Boolean = true,

    var sendersId: String? = "",

    @ExcludeField
    var postType: Int = 0,

    @ExcludeField
    var uploadPercent: Int = 1,

    @ExcludeField
    var isUploading: Boolean = false,

    @ExcludeField
    var transcodeStatus: String? = "",

    @SerializedName("_transcode")
    @ExcludeField
    var transcodeId: String? = "",

    @SerializedName("retryTranscode")
    @ExcludeField
    var isRetryTranscode: Boolean = false,

    @SerializedName("blocked")
    @ExcludeField
    var isBlocked: Boolean = false,

    @SerializedName("blockedBy")
    @ExcludeField
    var blockedBy: List<BlockedBy>? = arrayListOf(),

    var isUploadedToBucket: Boolean = false,

    var isUploadPaused: Boolean = false,

    var isSelected: Boolean = false,

    @SerializedName("deleted")
    var isDeleted: Boolean = false,

    var readStatus: String? = "",

    @ExcludeField
    var isTranslated: Boolean = false,

    @SerializedName("_group")
    var group: Groups? = null,

    var translationStatus: String? = "",

    var lang: String? = "",

    var translatedText: String? = "",

    @SerializedName("exceededUploadLimit")
    @ExcludeField
    var isExceededUploadLimit: Boolean = false,

    @SerializedName("_parent")
    var parent: Chats? = null,

    var startIndex: Int = -1,
    var endIndex: Int = -1,

    @SerializedName("highlight")
    var isHighlight: Boolean = false,

    @SerializedName("fileExtensionNotSupported")
    @ExcludeField
    var isFileExtensionNotSupported: Boolean = false,

    @SkipField
    var isForReview: Boolean = false,

    @ExcludeField
    var chatVersion: Int = 0,

    ) : Parcelable, Comparable<Chats> {

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        // Comparing exact runtime classes means an instance of any subclass is never equal to a
        // plain Chats.
        if (other == null || Chats::class.java != other.javaClass)
            return false
        val chats = other as Chats
        // Only id, text, attachments, readStatus and lang are compared. Two chats that differ only
        // in isSelected or uploadPercent are therefore equal. Attachments are compared element by
        // element through List.equals.
        return !(id != chats.id || text != chats.text || !Objects.equals(
            attachments,
            chats.attachments
        )
                || !Objects.equals(readStatus, chats.readStatus) || !Objects.equals(
            lang,
            chats.lang
        ))
    }

    override fun describeContents(): Int {
        // Zero tells Android the parcel carries no file descriptors.
        return 0
    }

    // Ordering is by modifiedAt. A chat with no modifiedAt sorts before any chat that has one,
    // and two chats without one are equal.
    override fun compareTo(other: Chats): Int {
        // modifiedAt is a var, so it is copied into a local val first; that lets the non-null
        // branch compare it without a smart-cast error.
        val modifiedAt = this.modifiedAt
        return if (modifiedAt != null)
            other.modifiedAt?.let { modifiedAt.compareTo(it) } ?: 1
        else
            if (other.modifiedAt == null) 0 else -1

    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Every value below must match, in type and order, the reads in Creator.createFromParcel.
        // Adding, removing or moving one on either side shifts every later read.
        out.writeString(this.id)
        out.writeSerializable(this.modifiedAt)
        out.writeString(this.newUserId)
        out.writeSerializable(this.createdAt)
        out.writeString(this.user)
        out.writeString(this.text)
        out.writeInt(this.v)
        out.writeString(this.channel)
        out.writeString(this.typingText)
        // A nullable object is preceded by a 0/1 flag so the reader knows whether an object
        // follows. For example, a null newUser writes just 0, and the reader then passes null
        // instead of calling SpotUser.CREATOR.
        if (this.newUser == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.newUser?.writeToParcel(out, flags)
        }
        // attachments cannot be null, so no flag is written, only the count and then each item.
        // Two attachments write 2 followed by two Attachment records.
        out.writeInt(this.attachments.size)
        for (i in this.attachments) {
            i.writeToParcel(out, flags)
        }
        out.writeString(this.type)
        out.writeString(this.content)
        // writeStringList also records a null list, and createStringArrayList on the reading side
        // returns null for it.
        out.writeStringList(this.targetUsers)
        out.writeString(this.ownContent)
        out.writeString(this.unreadLabel)
        // Booleans go out as 1 or 0 and are read back as readInt() != 0.
        out.writeInt(if (this.isNotify) 1 else 0)
        out.writeInt(if (this.isSynched) 1 else 0)
        out.writeString(this.sendersId)
        out.writeInt(this.postType)
        out.writeInt(this.uploadPercent)
        out.writeInt(if (this.isUploading) 1 else 0)
        out.writeString(this.transcodeStatus)
        out.writeString(this.transcodeId)
        out.writeInt(if (this.isRetryTranscode) 1 else 0)
        out.writeInt(if (this.isBlocked) 1 else 0)
        // blockedBy, being nullable, writes its presence flag first and then the count before the
        // items.
        if (this.blockedBy == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.blockedBy?.size ?: 0)
            for (i in this.blockedBy!!) {
                i.writeToParcel(out, flags)
            }
        }
        out.writeInt(if (this.isUploadedToBucket) 1 else 0)
        out.writeInt(if (this.isUploadPaused) 1 else 0)
        out.writeInt(if (this.isSelected) 1 else 0)
        out.writeInt(if (this.isDeleted) 1 else 0)
        out.writeString(this.readStatus)
        out.writeInt(if (this.isTranslated) 1 else 0)
        if (this.group == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            group?.writeToParcel(out, flags)
        }
        out.writeString(this.translationStatus)
        out.writeString(this.lang)
        out.writeString(this.translatedText)
        out.writeInt(if (this.isExceededUploadLimit) 1 else 0)
        if (this.parent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The parent chat is written by this same method, so a chain of parents nests one full
            // record inside another.
            this.parent?.writeToParcel(out, flags)
        }
        out.writeInt(this.startIndex)
        out.writeInt(this.endIndex)
        out.writeInt(if (this.isHighlight) 1 else 0)
        out.writeInt(if (this.isFileExtensionNotSupported) 1 else 0)
        out.writeInt(if (this.isForReview) 1 else 0)
        out.writeInt(this.chatVersion)
    }

    override fun hashCode(): Int {
        // An empty id falls back to the identity hash from Any; any other id hashes by its string
        // value.
        return if (id == "")
            super.hashCode()
        else
            id.hashCode()
    }

    override fun toString(): String {
        // The string includes parent's own toString, so a parent chain is printed in full.
        return "Chats(id=$id, modifiedAt=$modifiedAt, newUserId=$newUserId, createdAt=$createdAt, user=$user, text=$text, v=$v, channel=$channel, typingText=$typingText, newUser=$newUser, attachments=$attachments, type=$type, content=$content, targetUsers=$targetUsers, ownContent=$ownContent, unreadLabel=$unreadLabel, isNotify=$isNotify, isSynched=$isSynched, sendersId=$sendersId, postType=$postType, uploadPercent=$uploadPercent, isUploading=$isUploading, transcodeStatus=$transcodeStatus, transcodeId=$transcodeId, isRetryTranscode=$isRetryTranscode, isBlocked=$isBlocked, blockedBy=$blockedBy, isUploadedToBucket=$isUploadedToBucket, isUploadPaused=$isUploadPaused, isSelected=$isSelected, isDeleted=$isDeleted, readStatus=$readStatus, isTranslated=$isTranslated, group=$group, translationStatus=$translationStatus, lang=$lang, translatedText=$translatedText, isExceededUploadLimit=$isExceededUploadLimit, parent=$parent, startIndex=$startIndex, endIndex=$endIndex, isHighlight=$isHighlight, isFileExtensionNotSupported=$isFileExtensionNotSupported, isForReview=$isForReview, chatVersion=$chatVersion)"
    }

    class Creator : Parcelable.Creator<Chats> {
        override fun createFromParcel(parcel: Parcel): Chats {
            // Kotlin evaluates these arguments left to right, so each read below consumes the
            // parcel in constructor parameter order, which is the order writeToParcel uses.
            return Chats(
                parcel.readString()!!,
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else SpotUser.CREATOR.createFromParcel(parcel),
                ArrayList<Attachment>().apply {
                    // The range end is read once, before the loop starts. That consumes the count,
                    // so each iteration then reads exactly one Attachment record.
                    for (i in 0 until parcel.readInt()) {
                        this.add(Attachment.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else ArrayList<BlockedBy>().apply {
                    for (i in 0 until parcel.readInt()) {
                        // parcelableCreator looks up BlockedBy's CREATOR at runtime, because no
                        // CREATOR is referenced directly here.
                        this.add(parcelableCreator<BlockedBy>().createFromParcel(parcel))
                    }
                },
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else Groups.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else Chats.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt()
            )

        }

        override fun newArray(size: Int): Array<Chats?> {
            // Returns an array of nulls of the requested size for Android to fill.
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Chats> = Creator()
    }

}
