/*
 * Bundles a list of image strings, a selected position, an optional Post, an optional list of
 * Chats and four ints named top, left, width and height, so they can travel together as a
 * Parcelable. writeToParcel writes a presence flag before each nullable object and a count before
 * the chat entries. Post and Chats write and read themselves through their own writeToParcel and
 * CREATOR. Creator reads the values back in exactly the write order.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class FullScreenImageDetails(
    var imageList: List<String>? = null,
    var position: Int = 0,
    var post: Post? = null,
    var chat: List<Chats>? = null,
    var top: Int = 0,
    var left: Int = 0,
    var width: Int = 0,
    var height: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as -1, which createStringArrayList reads back as null.
        parcel.writeStringList(imageList)
        parcel.writeInt(position)
        // Writes 0 for a missing Post, or 1 followed by the Post's own fields inline.
        if (post == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            post!!.writeToParcel(parcel, flags)
        }
        if (chat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Writes the count before the entries so the reader knows how many to read. For
            // example, two chats give 1, 2, chat0, chat1.
            parcel.writeInt(chat!!.size)
            for (ch in chat!!) {
                ch.writeToParcel(parcel, flags)
            }
        }

        // These four ints come after the variable-length chat block, so the reader can reach them
        // only after consuming every chat entry.
        parcel.writeInt(top)
        parcel.writeInt(left)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FullScreenImageDetails> {
        override fun createFromParcel(parcel: Parcel): FullScreenImageDetails {
            val imageList = parcel.createStringArrayList()
            val position = parcel.readInt()
            // Each nullable value is preceded by a presence flag
            val post = if (parcel.readInt() == 0) null else Post.CREATOR.createFromParcel(parcel)
            var chat: ArrayList<Chats>? = null
            // A nonzero flag means a list was written, even an empty one.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                chat = ArrayList(size)
                var i = 0
                // Runs size times, so a count of 0 yields an empty list rather than null, keeping
                // empty and missing apart.
                while (i != size) {
                    chat.add(Chats.CREATOR.createFromParcel(parcel))
                    i++
                }
            }
            val top = parcel.readInt()
            val left = parcel.readInt()
            val width = parcel.readInt()
            val height = parcel.readInt()
            return FullScreenImageDetails(imageList, position, post, chat, top, left, width, height)
        }

        override fun newArray(size: Int): Array<FullScreenImageDetails?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FullScreenImageDetails> = Creator()
    }
}
