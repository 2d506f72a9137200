/*
 * Attachment is the data model for an attachment, such as a media file, a contact or a location.
 * Gson reads and writes it under the @SerializedName keys, and some fields carry @SkipField or
 * @ExcludeField markers. It also moves between Android components as a Parcelable: writeToParcel
 * writes every property in a fixed order, and the Parcel constructor reads them back in that same
 * order, reached through CREATOR. Getters derive loading URLs and display sizes with fallbacks.
 * equals, hashCode and toString are written by hand and cover every constructor property.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.garrivik.milestone.contact.ContactModel
import com.garrivik.milestone.utils.ObjectHelper
import java.util.Date
import com.google.gson.annotations.SerializedName
import app.logger.ExcludeField
import app.network.SkipField
import org.bson.types.ObjectId

/**
 * Each instance created without an id gets a fresh ObjectId string, so two default-built
 * attachments never share an id. uploadPercent starts at 1, not 0. A new property needs a matching
 * step in equals, hashCode, writeToParcel and the Parcel constructor, at the same position in both
 * parcel methods.
 */
data class Attachment(
    @SerializedName("_id")
    var id: String = ObjectId().toString(),
    @SerializedName("fileName")
    var fileName: String = "",
    @ExcludeField
    @SerializedName("mimeType")
    var mimeType: String = "",
    @SerializedName("a_url")
    var attachmentUrl: String? = "",
    @SerializedName("a_type")
    var attachmentType: String = "",
    @SerializedName("a_width")
    var attachmentWidth: String? = "",
    @SerializedName("a_height")
    var attachmentHeight: String? = "",
    @SerializedName("originalUrl")
    var originalUrl: String = "",
    @SerializedName("thumbNailUrl")
    var thumbNailUrl: String = "",
    @SerializedName("snapshot_url")
    var snapshotUrl: String = "",
    @SerializedName("duration")
    var duration: Int = 0,
    @ExcludeField
    @SerializedName("inline")
    var isInline: Boolean = true,
    @ExcludeField
    @SerializedName("size")
    var size: String = "",
    @SerializedName("contact")
    var contact: ContactModel? = null,
    @SerializedName("location")
    var locationDetails: LocationDetails? = null,
    @SerializedName("createdAt")
    var createdAt: Date? = null,
    @SkipField
    var attachmentId: String? = null,
    @SkipField
    var documentUri: String? = null,
    @SkipField
    var localPath: String? = null,
    @ExcludeField
    @SkipField
    var isUploaded: Boolean = false,
    @SkipField
    var assetId: String? = null,
    @ExcludeField
    @SkipField
    var linkageId: String? = null,
    @SkipField
    var videoTrimStartTime: Int = 0,
    @SkipField
    var videoTrimEndTime: Int = 0,
    @SkipField
    var isSkipVideoTrim: Boolean = false,
    @SkipField
    var uploadPercent: Int = 1,
    @SkipField
    var uploadFileType: String? = null,
    @SkipField
    var isPaused: Boolean = false,
    var transcodeKey: String? = null,
    @SkipField
    var fileState: Int = 0,
    @SkipField
    var thumbnailFileState: Int = 0
) : Parcelable, Comparable<Attachment> {
    val imageLoadingUrl: String
        get() {
            if (attachmentUrl?.startsWith("http") == true) {
                return attachmentUrl.orEmpty()
            }
            return "file://" + attachmentUrl
        }

    // Uses the same remote-or-local rule as imageLoadingUrl, applied to the non-null snapshotUrl.
    val snapShotLoadingUrl: String
        get() {
            if (snapshotUrl.startsWith("http")) {
                return snapshotUrl
            }
            return "file://" + snapshotUrl
        }

    val width: String
        get() {
            // The mutable property is copied into a local so the null check can smart-cast it,
            // because a var property cannot be smart-cast.
            val attachmentWidth = this.attachmentWidth
            // Falls back to "320" when the stored width is null or ObjectHelper reports it empty.
            return if (attachmentWidth != null && ObjectHelper.isEmpty(attachmentWidth).not()) {
                attachmentWidth
            } else "320"
        }
    val height: String
        get() {
            val attachmentHeight = this.attachmentHeight
            // Falls back to "480" when the stored height is null or empty, matching the rule used
            // for width.
            if (attachmentHeight != null && ObjectHelper.isEmpty(attachmentHeight).not()) {
                return attachmentHeight
            }
            return "480"
        }


    // Writes the nullable attachmentWidth, so width returns this value unless it is empty.
    fun setWidth(a_width: String) {
        this.attachmentWidth = a_width
    }

    // Writes attachmentHeight, so height returns this value unless it is empty.
    fun setHeight(a_height: String) {
        this.attachmentHeight = a_height
    }

    // The receiver and argument are swapped, so sorting is descending by attachmentUrl. For
    // example, this "a" against other "b" gives "b".compareTo("a") > 0, so "a" sorts after "b". A
    // null URL on this side counts as "", and a null URL on the other side makes the two equal.
    override operator fun compareTo(other: Attachment): Int {
        val otherUrl = other.attachmentUrl
        return if (otherUrl != null) {
            otherUrl.compareTo(attachmentUrl ?: "")
        } else 0
    }

    // Equality covers every property, including local upload state such as uploadPercent, isPaused
    // and fileState. The same server attachment at two different upload stages is therefore not
    // equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Attachment) return false
        if (id != other.id) return false
        if (fileName != other.fileName) return false
        if (mimeType != other.mimeType) return false
        if (attachmentUrl != other.attachmentUrl) return false
        if (attachmentType != other.attachmentType) return false
        if (attachmentWidth != other.attachmentWidth) return false
        if (attachmentHeight != other.attachmentHeight) return false
        if (originalUrl != other.originalUrl) return false
        if (thumbNailUrl != other.thumbNailUrl) return false
        if (snapshotUrl != other.snapshotUrl) return false
        if (duration != other.duration) return false
        if (isInline != other.isInline) return false
        if (size != other.size) return false
        if (contact != other.contact) return false
        if (locationDetails != other.locationDetails) return false
        if (createdAt != other.createdAt) return false
        if (attachmentId != other.attachmentId) return false
        if (documentUri != other.documentUri) return false
        if (localPath != other.localPath) return false
        if (isUploaded != other.isUploaded) return false
        if (assetId != other.assetId) return false
        if (linkageId != other.linkageId) return false
        if (videoTrimStartTime != other.videoTrimStartTime) return false
        if (videoTrimEndTime != other.videoTrimEndTime) return false
        if (isSkipVideoTrim != other.isSkipVideoTrim) return false
        if (uploadPercent != other.uploadPercent) return false
        if (uploadFileType != other.uploadFileType) return false
        if (isPaused != other.isPaused) return false
        if (transcodeKey != other.transcodeKey) return false
        if (fileState != other.fileState) return false
        if (thumbnailFileState != other.thumbnailFileState) return false

        return true
    }

    // The hash is built from the same properties that equals compares, multiplying by 31 at each
    // step. A null counts as 0 and booleans count as 1 or 0. All properties are vars, so changing
    // one after the object is placed in a hash-based collection changes its hash.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + (attachmentUrl?.hashCode() ?: 0)
        result = 31 * result + attachmentType.hashCode()
        result = 31 * result + (attachmentWidth?.hashCode() ?: 0)
        result = 31 * result + (attachmentHeight?.hashCode() ?: 0)
        result = 31 * result + originalUrl.hashCode()
        result = 31 * result + thumbNailUrl.hashCode()
        result = 31 * result + snapshotUrl.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (if (isInline) 1 else 0)
        result = 31 * result + size.hashCode()
        result = 31 * result + (contact?.hashCode() ?: 0)
        result = 31 * result + (locationDetails?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (attachmentId?.hashCode() ?: 0)
        result = 31 * result + (documentUri?.hashCode() ?: 0)
        result = 31 * result + (localPath?.hashCode() ?: 0)
        result = 31 * result + (if (isUploaded) 1 else 0)
        result = 31 * result + (assetId?.hashCode() ?: 0)
        result = 31 * result + (linkageId?.hashCode() ?: 0)
        result = 31 * result + videoTrimStartTime.hashCode()
        result = 31 * result + videoTrimEndTime.hashCode()
        result = 31 * result + (if (isSkipVideoTrim) 1 else 0)
        result = 31 * result + uploadPercent.hashCode()
        result = 31 * result + (uploadFileType?.hashCode() ?: 0)
        result = 31 * result + (if (isPaused) 1 else 0)
        result = 31 * result + (transcodeKey?.hashCode() ?: 0)
        result = 31 * result + fileState.hashCode()
        result = 31 * result + thumbnailFileState.hashCode()
        return result
    }


    // The arguments are positional and follow the primary constructor's parameter order. The reads
    // follow writeToParcel's write order exactly, and any mismatch shifts every later value. A !!
    // read throws if a null string was written for a non-null property.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else ContactModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) LocationDetails.CREATOR.createFromParcel(
            parcel
        ) else null,
        parcel.readSerializable() as Date?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must stay identical to the read order in the Parcel constructor.
        dest.writeString(id)
        dest.writeString(fileName)
        dest.writeString(mimeType)
        dest.writeString(attachmentUrl)
        dest.writeString(attachmentType)
        dest.writeString(attachmentWidth)
        dest.writeString(attachmentHeight)
        dest.writeString(originalUrl)
        dest.writeString(thumbNailUrl)
        dest.writeString(snapshotUrl)
        dest.writeInt(duration)
        // Booleans are written as the ints 1 or 0, and the reader turns them back with != 0.
        dest.writeInt(if (isInline) 1 else 0)
        dest.writeString(size)
        // The 0 or 1 marker tells the reader whether to call ContactModel.CREATOR. Without it, a
        // null contact could not be told apart from the next fields.
        if (contact == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            contact!!.writeToParcel(dest, flags)
        }
        if (locationDetails == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // This is not-null-asserted because the property is a mutable var, so the compiler
            // cannot smart-cast it after the null check.
            locationDetails!!.writeToParcel(dest, flags)
        }
        // createdAt goes through Java serialization, which also accepts null. The reader casts it
        // back to Date?.
        dest.writeSerializable(createdAt)
        dest.writeString(attachmentId)
        dest.writeString(documentUri)
        dest.writeString(localPath)
        dest.writeInt(if (isUploaded) 1 else 0)
        dest.writeString(assetId)
        dest.writeString(linkageId)
        dest.writeInt(videoTrimStartTime)
        dest.writeInt(videoTrimEndTime)
        dest.writeInt(if (isSkipVideoTrim) 1 else 0)
        dest.writeInt(uploadPercent)
        dest.writeString(uploadFileType)
        dest.writeInt(if (isPaused) 1 else 0)
        dest.writeString(transcodeKey)
        dest.writeInt(fileState)
        dest.writeInt(thumbnailFileState)
    }

    // Returns 0 because the parcel holds no file descriptors or other special objects.
    override fun describeContents(): Int {
        return 0
    }

    // The string also evaluates the derived getters, so the loading URLs and the fallback
    // dimensions appear alongside the raw fields.
    override fun toString(): String {
        return "Attachment(id='$id', fileName='$fileName', " +
                "mimeType='$mimeType', attachmentUrl=$attachmentUrl, " +
                "attachmentType='$attachmentType', attachmentWidth=$attachmentWidth, " +
                "attachmentHeight=$attachmentHeight, originalUrl='$originalUrl', " +
                "thumbNailUrl='$thumbNailUrl', snapshotUrl='$snapshotUrl', duration=$duration, " +
                "isInline=$isInline, size='$size', contact=$contact, " +
                "locationDetails=$locationDetails, createdAt=$createdAt, " +
                "attachmentId=$attachmentId, documentUri=$documentUri, " +
                "localPath=$localPath, isUploaded=$isUploaded, " +
                "assetId=$assetId, linkageId=$linkageId, " +
                "videoTrimStartTime=$videoTrimStartTime, videoTrimEndTime=$videoTrimEndTime, " +
                "isSkipVideoTrim=$isSkipVideoTrim, uploadPercent=$uploadPercent, " +
                "uploadFileType=$uploadFileType, isPaused=$isPaused, " +
                "transcodeKey=$transcodeKey, fileState=$fileState, " +
                "thumbnailFileState=$thumbnailFileState, imageLoadingUrl='$imageLoadingUrl', " +
                "snapShotLoadingUrl='$snapShotLoadingUrl', width='$width', height='$height')"
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attachment> =
            object : Parcelable.Creator<Attachment> {
                // Delegates to the Parcel constructor, which holds the ordered read logic.
                override fun createFromParcel(parcel: Parcel): Attachment {
                    return Attachment(parcel)
                }

                // Returns an array filled with nulls for the framework to fill in.
                override fun newArray(size: Int): Array<Attachment?> {
                    return arrayOfNulls(size)
                }
            }
    }


}
