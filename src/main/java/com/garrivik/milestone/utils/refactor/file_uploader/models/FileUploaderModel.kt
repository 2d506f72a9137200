/*
 * Holds one file-upload request (an id, creation time, optional image-path and attachment lists,
 * an upload type and a request string) and moves it between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must stay in the same order: id string, time
 * long, image list, type int, request string, attachment list. A list comes back through its
 * element type's CREATOR, so any field added on one side must be added on the other at the same
 * position.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models

import android.os.Parcel
import android.os.Parcelable
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.request.ImageFilePaths

data class FileUploaderModel(
        var uniqueId: String,
        var requestCreatedTime: Long = 0,
        var imageFilePathsList: MutableList<ImageFilePaths>? = null,
        var fileUploadType: Int = 0,
        var request: String? = null,
        var attachmentList: MutableList<Attachment>? = null) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileUploaderModel> = object : Parcelable.Creator<FileUploaderModel> {
            override fun createFromParcel(parcel: Parcel): FileUploaderModel {
                return FileUploaderModel(parcel)
            }

            override fun newArray(size: Int): Array<FileUploaderModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uniqueId)
        out.writeLong(requestCreatedTime)
        // A null list writes only the flag 0 and no size, while an empty list writes 1 then 0, so
        // the reader can restore null and empty separately.
        if (imageFilePathsList == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(imageFilePathsList?.size!!)
            imageFilePathsList?.forEach { it.writeToParcel(out, flags) }
        }
        out.writeInt(fileUploadType)
        out.writeString(request)
        if (attachmentList == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(attachmentList?.size!!)
            attachmentList?.forEach { it.writeToParcel(out, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Each list is preceded by a presence flag and then its size
    private constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readLong(),
            if (parcel.readInt() != 0) {
                val imageFilePathsList = mutableListOf<ImageFilePaths>()
                // The count is read once as the range bound; for example flag 1 then count 2 reads
                // exactly two ImageFilePaths records before fileUploadType.
                for (i in 0 until parcel.readInt())
                    imageFilePathsList.add(ImageFilePaths.CREATOR.createFromParcel(parcel))
                imageFilePathsList
            } else null,
            parcel.readInt(), parcel.readString(),
            if (parcel.readInt() == 0) null
            else {
                val attachmentList = mutableListOf<Attachment>()
                for (i in 0 until parcel.readInt())
                    attachmentList.add(Attachment.CREATOR.createFromParcel(parcel))
                attachmentList
            })
}
