package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import app.network.SkipField
import app.logger.ExcludeField
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.garrivik.milestone.utils.ObjectHelper
import com.google.gson.annotations.SerializedName
import org.bson.types.ObjectId
import java.util.Date

/**
 An entity class representing a single comment on the post.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Comment(
    /** Unique comment id. */
    @SerializedName("_id")
    @ExcludeField
    var id: String = ObjectId().toString(),

    /** Id of the spot */
    @SerializedName("_channel")
    @ExcludeField
    var spotId: String = "",

    /** Id of the post associated with this comment */
    @SerializedName("_post")
    @ExcludeField
    var postId: String = "",

    /** Comment text */
    @SerializedName("text")
    @ExcludeField
    var text: String = "",

    /** Likes on this comment */
    @SerializedName("likes")
    var likesCount: Long = 0L,

    /** Number of comments. */
    @SerializedName("comments")
    var commentsCount: Long = 0L,

    /** Number of reactions. */
    @SerializedName("reactions")
    var reactionsCount: Long = 0L,

    /** user id of comment's author */
    @SerializedName("user")
    var userId: String = "",

    /** Returns true if marked as spam. */
    @SerializedName("isMarkedSpam")
    @ExcludeField
    var isMarkedSpam: Boolean = false,

    /** Denotes if the comment is deleted. */
    @SerializedName("deleted")
    @ExcludeField
    var deleted: Boolean = false,

    /** Member details. */
    @SerializedName("_user")
    @ExcludeField
    var spotUser: SpotUser? = null,

    /** List of attachments with the comment. */
    @SerializedName("attachments")
    var attachments: MutableList<Attachment> = mutableListOf(),

    /** Language of the comment*/
    @SerializedName("lang")
    @ExcludeField
    var lang: String = "",

    /** Comment translation status*/
    @SerializedName("translationStatus")
    var translationStatus: String = "",

    /** Denotes if the logged in user has liked this comment. */
    @SerializedName("userLiked")
    @ExcludeField
    var userLiked: Boolean = false,

    /** indicates whether the logged in user has reacted to the comment */
    @SerializedName("userReacted")
    @ExcludeField
    var userReacted: Boolean = false,

    /** id of the parent entity */
    @SerializedName("_parent")
    @ExcludeField
    var parentId: String = "",

    /** Id of the associated case. */
    @SerializedName("_case")
    var caseId: String = "",

    /** List of replies to a parent comment. */
    @SerializedName("_replies")
    var replies: MutableList<Comment> = mutableListOf(),

    /** Denotes if an upgrade is required. */
    @SerializedName("upgradeRequired")
    var upgradeRequired: Boolean = false,

    /** Creation date. */
    @SerializedName("createdAt")
    var createdAt: Date? = null,

    /** Modified date. */
    @SerializedName("modifiedAt")
    var modifiedAt: Date? = null,

    /** Returns the logged in user's reaction if available */
    @SerializedName("userReaction")
    var userReaction: Int = -1,

    @SerializedName("templateData")
    var templateData: TemplateData? = null,

    /** Represents expected schema version to work with */
    @SerializedName("schemaVersion")
    var schemaVersion: Int = 0,

    /** denotes whether this comment is translated */
    @SkipField
    @ExcludeField
    var isTranslated: Boolean = false,

    @SkipField
    var isEdit: Boolean = false,

    @SkipField
    var isUploading: Boolean = false,
    @SkipField
    var isUploadPaused: Boolean = false,

    //A flag used to show the comment as pending for review
    @SkipField
    var isForReview: Boolean = false,

    @SkipField
    var isUploadedToServer: Boolean = false,

    @SkipField
    var uploadPercent: Int = 0,

    @SkipField
    @ExcludeField
    var isFileExtensionNotSupported: Boolean = false
) : Parcelable, Comparable<Comment> {

    // Reads must follow writeToParcel field for field, and each argument lands by position in the
    // primary constructor, so both orders must change together.
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt().run {
            // A 0 presence flag means no SpotUser was written, so nothing more is read for this
            // field.
            when (this) {
                0 -> null
                else -> SpotUser.CREATOR.createFromParcel(parcel)
            }
        },
        MutableList(parcel.readInt()) {
            // The count was written just before the items; MutableList runs this block once per
            // index, in order, so each call consumes one Attachment.
            Attachment.CREATOR.createFromParcel(parcel)
        },
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        MutableList(parcel.readInt()) {
            // Replies are nested comments written recursively, so each reply is read back through
            // this same constructor.
            createFromParcel(parcel)
        },
        parcel.readInt() != 0,
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readInt(),
        parcel.readInt().run {
            when (this) {
                0 -> null
                else -> TemplateData.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt() != 0,
    )

    // Two comments are equal when their ids match, even if text, counts or flags differ.
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is Comment -> {
                ObjectHelper.isExactlySame(id, other.id)
            }
            else -> {
                // For anything that is not a Comment this is reference equality, which cannot
                // match.
                super.equals(other)
            }
        }
    }

    override fun compareTo(other: Comment): Int {
        // Compares other against this, so sorting puts newer comments first. For example, a
        // comment from 10:00 sorts after one from 11:00. If either date is null the result is 0.
        return other.createdAt?.compareTo(createdAt ?: return 0) ?: 0
    }

    override fun hashCode(): Int {
        // Hashes only the id, matching equals, so a comment edited in place keeps its hash-set
        // position.
        return id.hashCode()
    }

    // Write order is the read order in the Parcel constructor; adding a field means adding it at
    // the same position in both.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(spotId)
        parcel.writeString(postId)
        parcel.writeString(text)
        parcel.writeLong(likesCount)
        parcel.writeLong(commentsCount)
        parcel.writeLong(reactionsCount)
        parcel.writeString(userId)
        // Booleans go out as 1 or 0; the reader treats any non-zero value as true.
        parcel.writeInt(if (isMarkedSpam) 1 else 0)
        parcel.writeInt(if (deleted) 1 else 0)
        // Presence flag comes before the nested object's data
        val user = spotUser
        if (user == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            user.writeToParcel(parcel, flags)
        }
        // The size goes first so the reader knows how many attachments follow.
        parcel.writeInt(attachments.size)

        attachments.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(lang)
        parcel.writeString(translationStatus)
        parcel.writeInt(if (userLiked) 1 else 0)
        parcel.writeInt(if (userReacted) 1 else 0)
        parcel.writeString(parentId)
        parcel.writeString(caseId)
        parcel.writeInt(replies.size)

        replies.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (upgradeRequired) 1 else 0)
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(modifiedAt)
        parcel.writeInt(userReaction)
        // Copied to a local because a var property cannot be smart-cast after the null check.
        val data = templateData
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
        parcel.writeInt(schemaVersion)
        parcel.writeInt(if (isTranslated) 1 else 0)
        parcel.writeInt(if (isEdit) 1 else 0)
        parcel.writeInt(if (isUploading) 1 else 0)
        parcel.writeInt(if (isUploadPaused) 1 else 0)
        parcel.writeInt(if (isForReview) 1 else 0)
        parcel.writeInt(if (isUploadedToServer) 1 else 0)
        parcel.writeInt(uploadPercent)
        parcel.writeInt(if (isFileExtensionNotSupported) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Android looks up a static field named CREATOR; a companion object with this name provides
    // it.
    companion object CREATOR : Parcelable.Creator<Comment> {
        override fun createFromParcel(parcel: Parcel): Comment {
            return Comment(parcel)
        }

        override fun newArray(size: Int): Array<Comment?> {
            return arrayOfNulls(size)
        }
    }

}
