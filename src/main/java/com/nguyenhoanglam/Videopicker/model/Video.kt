package com.nguyenhoanglam.Videopicker.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.nguyenhoanglam.imagepicker.model.Asset
import java.io.File

/**
 * Represents a video item
 */
data class Video(

    /** Unique id */
    override var id: Long,

    /** Name of the video */
    override var name: String,

    /** Uri of the video file */
    override var uri: Uri,

    /** Path of the video file */
    override var path: String,

    /** Bucket id of the collection that contains this video */
    override var bucketId: Long = 0,

    /** Bucket name of the collection that contains this video */
    override var bucketName: String = "",

    /** Duration of the video */
    val duration: Long
) : Asset, Parcelable {

    /**
     * Fields must be read in the exact order writeToParcel writes them. The !! reads assume name,
     * uri, path and bucketName were never written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readParcelable(Uri::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeParcelable(uri, flags)
        parcel.writeString(path)
        parcel.writeLong(bucketId)
        parcel.writeString(bucketName)
        parcel.writeLong(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Get thumbnail uri of the video
     *
     * @return Thumbnail uri
     */
    fun getThumbnailUri(): Uri {
        // The thumbnail is just the file uri built from the video's own path.
        val file = File(path)
        return Uri.fromFile(file)
    }

    /**
     * Android looks up a static field named CREATOR to rebuild parcelled instances, so the
     * companion keeps that name.
     */
    companion object CREATOR : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            return Video(parcel)
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }
}
