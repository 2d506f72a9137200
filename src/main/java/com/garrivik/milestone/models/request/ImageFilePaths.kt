/*
 * Holds the state of one image upload (URLs, storage names, size strings, progress flags and
 * numeric states) so it can pass between Android components as a Parcelable. writeToParcel writes
 * the fields in a fixed order, and Creator.createFromParcel reads them back in that same order, so
 * the two lists must change together. Booleans travel as ints, and the optional Attachment is
 * preceded by a 0/1 presence marker.
 */
package com.garrivik.milestone.models.request

import android.os.Parcel
import android.os.Parcelable
import com.garrivik.milestone.models.Attachment

data class ImageFilePaths(
    var url: String? = null,
    var isUploaded: Boolean = false,
    var height: String? = null,
    var attachment: Attachment? = null,
    var width: String? = null,
    var uploadFileType: String? = null,
    var signedUrl: String? = null,
    var fileNameBucket: String? = null,
    var thumbnailFileNameBucket: String? = null,
    var isTrimCompleted: Boolean = false,
    var isCompressSuccess: Boolean = false,
    var uploadUrl: String? = null,
    var deleteUrl: String? = null,
    var uploadKey: String? = null,
    var isDeleted: Boolean = false,
    var serverResponseData: String? = null,
    var fileState: Int = 0,
    var thumbnailFileState: Int = 0,
    var thumbnailSignedUrl: String? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeInt(if (isUploaded) 1 else 0)
        out.writeString(this.height)
        // The marker int tells the reader whether Attachment data follows, so a null attachment
        // writes nothing else at this spot.
        if (attachment == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Attachment writes its own fields inline here, so Attachment.CREATOR must read
            // exactly what this writes or every later field is read from the wrong position.
            attachment!!.writeToParcel(out, flags)
        }
        out.writeString(this.width)
        out.writeString(this.uploadFileType)
        out.writeString(this.signedUrl)
        out.writeString(this.fileNameBucket)
        out.writeString(this.thumbnailFileNameBucket)
        out.writeInt(if (isTrimCompleted) 1 else 0)
        out.writeInt(if (isCompressSuccess) 1 else 0)
        out.writeString(this.uploadUrl)
        out.writeString(this.deleteUrl)
        out.writeString(this.uploadKey)
        out.writeInt(if (isDeleted) 1 else 0)
        out.writeString(this.serverResponseData)
        out.writeInt(this.fileState)
        out.writeInt(this.thumbnailFileState)
        out.writeString(this.thumbnailSignedUrl)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("UNUSED")
        @JvmField
        val CREATOR: Parcelable.Creator<ImageFilePaths> = Creator()
    }

    class Creator : Parcelable.Creator<ImageFilePaths> {
        override fun createFromParcel(parcel: Parcel): ImageFilePaths {
            // Named arguments are evaluated in source order, so the reads follow writeToParcel;
            // for example, isUploaded true was written as 1 and reads back as 1 != 0, which is
            // true.
            return ImageFilePaths(
                url = parcel.readString(),
                isUploaded = parcel.readInt() != 0,
                height = parcel.readString(),
                attachment = if (parcel.readInt() == 0) null else Attachment.CREATOR.createFromParcel(parcel),
                width = parcel.readString(),
                uploadFileType = parcel.readString(),
                signedUrl = parcel.readString(),
                fileNameBucket = parcel.readString(),
                thumbnailFileNameBucket = parcel.readString(),
                isTrimCompleted = parcel.readInt() != 0,
                isCompressSuccess = parcel.readInt() != 0,
                uploadUrl = parcel.readString(),
                deleteUrl = parcel.readString(),
                uploadKey = parcel.readString(),
                isDeleted = parcel.readInt() != 0,
                serverResponseData = parcel.readString(),
                fileState = parcel.readInt(),
                thumbnailFileState = parcel.readInt(),
                thumbnailSignedUrl = parcel.readString()
            )
        }

        /**
         * Parcel uses this to size arrays of this type, and every slot starts null.
         */
        override fun newArray(size: Int): Array<ImageFilePaths?> = arrayOfNulls(size)
    }
}
