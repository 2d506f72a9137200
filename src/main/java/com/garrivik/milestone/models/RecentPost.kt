/*
 * RecentPost carries a post's likes, comments, author, flags, counters, text, attachments,
 * sponsored data and template data, and can be sent through an Android Parcel. writeToParcel
 * writes each field in declaration order, and CREATOR.createFromParcel reads them back in the same
 * order, passing them positionally to the constructor. Nullable lists and nested objects are
 * preceded by a 0/1 presence int, and lists also by their size. Writer, reader and constructor
 * order must change together, because any mismatch shifts every later read.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.Date

data class RecentPost(
    var _likes: List<RecentPostLike>? = null,
    var _comments: List<RecentPostComment>? = null,
    var userCommented: Boolean = false,
    var userLiked: Boolean = false,
    var __v: Int = 0,
    var modifiedAt: Date? = null,
    var createdAt: Date? = null,
    var _user: RecentPostUser? = null,
    var _channel: String = "",
    var _group: String = "",
    var sponsoredData: SponsoredData? = null,
    var deleted: Boolean = false,
    var isMarkedSpam: Boolean = false,
    var user: String = "",
    var likes: Int = 0,
    var comments: Int = 0,
    var text: String = "",
    var attachments: List<Attachment>? = null,
    var type: String = "",
    var content: String = "",
    var subtitle: String = "",
    var templateData: TemplateData? = null,
    var recentActivityText: String = "",
) : Parcelable {
    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null list writes only 0. A non-null list writes 1, its size, then each element, so two
        // likes become 1, 2, like, like.
        _likes.let {
            if (it == null)
                out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(it.size)
                for (recentPostLike in it) {
                    // writeParcelable records each element's class name, which lets the reader
                    // restore it with readParcelable.
                    out.writeParcelable(recentPostLike, flags)
                }
            }
        }
        _comments.let {
            if (it == null)
                out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(it.size)
                for (recentPostComment in it) {
                    out.writeParcelable(recentPostComment, flags)
                }
            }
        }
        out.writeInt(if (userCommented) 1 else 0)
        out.writeInt(if (userLiked) 1 else 0)
        out.writeInt(__v)
        // Dates go in as Serializable values, so null is allowed here and is read back as a null
        // Date.
        out.writeSerializable(modifiedAt)
        out.writeSerializable(createdAt)
        // No presence marker is written because writeParcelable encodes a null object itself.
        out.writeParcelable(_user, flags)
        out.writeString(_channel)
        out.writeString(_group)
        // Sponsored data is written inline without a class name, so the reader must call
        // SponsoredData.CREATOR directly after the marker.
        sponsoredData.let {
            if (it == null)
                out.writeInt(0)
            else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }
        out.writeInt(if (deleted) 1 else 0)
        out.writeInt(if (isMarkedSpam) 1 else 0)
        out.writeString(user)
        out.writeInt(likes)
        out.writeInt(comments)
        out.writeString(text)
        attachments.let {
            if (it == null)
                out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(it.size)
                for (attachment in it) {
                    // Attachments are also written inline, so they are read back one by one with
                    // Attachment.CREATOR.
                    attachment.writeToParcel(out, flags)
                }
            }
        }
        out.writeString(type)
        out.writeString(content)
        out.writeString(subtitle)
        templateData.let {
            if (it == null)
                out.writeInt(0)
            else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }
        out.writeString(recentActivityText)
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<RecentPost> {
        override fun createFromParcel(parcel: Parcel): RecentPost {
            // Arguments are positional and each read consumes parcel data, so their order must
            // match both the constructor and writeToParcel.
            return RecentPost(
                let {
                    if (parcel.readInt() == 0)
                        null
                    else {
                        val listSize = parcel.readInt()
                        val _likes = ArrayList<RecentPostLike>(listSize)
                        for (i in 0 until listSize) {
                            // The assertion throws NullPointerException if a stored element comes
                            // back null.
                            _likes.add(parcel.readParcelable(RecentPost::class.java.classLoader)!!)
                        }
                        _likes
                    }
                },
                let {
                    if (parcel.readInt() == 0)
                        null
                    else {
                        val listSize = parcel.readInt()
                        val _comments = ArrayList<RecentPostComment>(listSize)
                        for (i in 0 until listSize) {
                            _comments.add(parcel.readParcelable(RecentPost::class.java.classLoader)!!)
                        }
                        _comments
                    }
                },
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?,
                parcel.readParcelable(RecentPost::class.java.classLoader),
                parcel.readString()!!,
                parcel.readString()!!,
                let {
                    if (parcel.readInt() == 0)
                        null
                    else SponsoredData.CREATOR.createFromParcel(parcel)
                },
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                let {
                    if (parcel.readInt() == 0)
                        null
                    else {
                        val listSize = parcel.readInt()
                        val attachments = ArrayList<Attachment>(listSize)
                        for (i in 0 until listSize) {
                            attachments.add(Attachment.CREATOR.createFromParcel(parcel))
                        }
                        attachments
                    }
                },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                let {
                    if (parcel.readInt() == 0)
                        null
                    else TemplateData.CREATOR.createFromParcel(parcel)
                },
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<RecentPost?> {
            // Android calls this to allocate typed arrays, and every slot starts as null.
            return Array(size) { null }
        }
    }
}
