/*
 * Holds the fields of a JSON payload, with Gson key names set by SerializedName, and lets Android
 * pass that payload between components as a Parcelable. writeToParcel writes every field in a
 * fixed order, and the Parcel constructor, reached through CREATOR.createFromParcel, reads them
 * back in exactly that order. Each nullable nested object or list is preceded by an int flag, 0
 * for null or 1 for present, and each list also by its size. finalLink chooses which of two stored
 * URLs to expose.
 */
package com.garrivik.milestone.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.garrivik.milestone.utils.ObjectHelper
import com.google.gson.annotations.SerializedName

/**
 * The String properties without a question mark default to "" and are read back from a Parcel with
 * !!, so a payload built here always carries a non-null value for them.
 */
data class TemplateData(
        @SerializedName("postId")
        var postId: String? = null,

        @SerializedName("title")
        var title: String = "",

        @SerializedName("time")
        var time: String? = null,

        @SerializedName("location")
        var location: String? = null,

        @SerializedName("description")
        var description: String? = null,

        @SerializedName("descriptionRichText")
        var descriptionRichText: RichText? = null,

        @SerializedName("text")
        var text: String? = null,

        @SerializedName("background")
        var background: String? = null,

        @SerializedName("link")
        var link: String = "",

        @SerializedName("provider_url")
        var providerUrl: String = "",

        @SerializedName("type")
        var type: String = "",

        @SerializedName("raw_link")
        var rawLink: String = "",

        @SerializedName("html")
        var html: String? = null,

        @SerializedName("thumbnail_url")
        var thumbnailUrl: String? = null,

        @SerializedName("primary")
        var primaryData: List<OrderData>? = null,

        @SerializedName("secondary")
        var secondaryData: List<OrderData>? = null,

        @SerializedName("usersCCed")
        var usersCCed: List<CCUserData>? = null,

        @SerializedName("statusData")
        var statusData: ApprovalStatusData? = null,

        @SerializedName("appData")
        var appData: ScheduledAppData? = null,

        @SerializedName("userList")
        var userList: UserListData? = null,

        @SerializedName("link_data")
        var linkData: CalrodexInfo? = null,

        @SerializedName("time_data")
        var timeData: TemplateDataDate? = null

) : Parcelable {
    // Falls back to providerUrl whenever ObjectHelper.isNotEmpty(link) is false; for example, link
    // "" and providerUrl "x" give "x", while a non-empty link is returned as is.
    val finalLink: String
        get() = if (ObjectHelper.isNotEmpty(link)) link else providerUrl

    // The companion is named CREATOR because Android looks up a static field with that name to
    // rebuild Parcelable objects; createFromParcel only delegates to the Parcel constructor.
    companion object CREATOR : Parcelable.Creator<TemplateData> {
        override fun createFromParcel(parcel: Parcel): TemplateData {
            return TemplateData(parcel)
        }

        /**
         * Returns an array of the requested size holding nulls, for the caller to fill.
         */
        override fun newArray(size: Int): Array<TemplateData?> {
            return arrayOfNulls(size)
        }
    }

    // Arguments are read in the same order as writeToParcel writes them
    constructor(parcel: Parcel) : this(
            postId = parcel.readString(),
            title = parcel.readString()!!,
            time = parcel.readString(),
            location = parcel.readString(),
            description = parcel.readString(),
            descriptionRichText = if (parcel.readInt()==0) null else RichText.CREATOR.createFromParcel(parcel),
            text = parcel.readString(),
            background = parcel.readString(),
            link = parcel.readString()!!,
            providerUrl = parcel.readString()!!,
            type = parcel.readString()!!,
            rawLink = parcel.readString()!!,
            html = parcel.readString(),
            thumbnailUrl = parcel.readString(),
            //add primary data
            primaryData = if (parcel.readInt()==0) null else {
                // The size is read only after the flag was 1, and the ArrayList is presized to it;
                // each OrderData then consumes its own bytes in sequence, so a list of 2 appears
                // as ints 1 and 2 followed by two OrderData records.
                val size = parcel.readInt()
                val list = ArrayList<OrderData>(size)
                repeat(size) {
                    list.add(OrderData.CREATOR.createFromParcel(parcel))
                }
                list
            },
            //add sec data
            secondaryData = if (parcel.readInt()==0) null else {
                // Same layout as primaryData: flag, size, then that many OrderData records.
                val size = parcel.readInt()
                val list = ArrayList<OrderData>(size)
                repeat(size) {
                    list.add(OrderData.CREATOR.createFromParcel(parcel))
                }
                list
            },
            usersCCed = if (parcel.readInt()==0) null else {
                val size = parcel.readInt()
                val list = ArrayList<CCUserData>(size)
                repeat(size) {
                    // parcelableCreator comes from kotlinx.parcelize and returns CCUserData's
                    // creator; writeToParcel writes each element with its own writeToParcel, so
                    // both sides follow one record format.
                    list.add(parcelableCreator<CCUserData>().createFromParcel(parcel))
                }
                list
            },
            statusData = if(parcel.readInt()==0) null else parcelableCreator<ApprovalStatusData>().createFromParcel(parcel),
            appData = if(parcel.readInt()==0) null else ScheduledAppData.CREATOR.createFromParcel(parcel),
            userList = if(parcel.readInt()==0) null else UserListData.CREATOR.createFromParcel(parcel),
            linkData = if(parcel.readInt()==0) null else CalrodexInfo.CREATOR.createFromParcel(parcel),
            timeData = if(parcel.readInt()==0) null else TemplateDataDate.CREATOR.createFromParcel(parcel)
    )

    // The order here must match the Parcel constructor field for field; a field added or moved in
    // one place must change in the other, or every later read gets the wrong bytes.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(postId)
        parcel.writeString(title)
        parcel.writeString(time)
        parcel.writeString(location)
        parcel.writeString(description)
        // Writes 0 for null, or 1 followed by the object's own record; the reader tests
        // readInt()==0 to choose between the two.
        if(descriptionRichText == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // !! is needed because a mutable property cannot be smart-cast after the null check.
            descriptionRichText!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(text)
        parcel.writeString(background)
        // link, providerUrl, type and rawLink are non-null, which the reader relies on when it
        // applies !!.
        parcel.writeString(link)
        parcel.writeString(providerUrl)
        parcel.writeString(type)
        parcel.writeString(rawLink)
        parcel.writeString(html)
        parcel.writeString(thumbnailUrl)
        if(primaryData == null) parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            // The size goes before the elements so the reader knows how many OrderData records to
            // read.
            parcel.writeInt(primaryData!!.size)
            primaryData!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if(secondaryData == null) parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeInt(secondaryData!!.size)
            secondaryData!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // usersCCed uses the same flag, size and element layout as the two OrderData lists.
        if(usersCCed == null) parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeInt(usersCCed!!.size)
            usersCCed!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // The remaining objects each use a single 0 or 1 flag before their record, in the order
        // statusData, appData, userList, linkData, timeData.
        if(statusData == null) parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            statusData!!.writeToParcel(parcel, flags)
        }
        if(appData == null) parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            appData!!.writeToParcel(parcel, flags)
        }
        if(userList == null) parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            userList!!.writeToParcel(parcel, flags)
        }
        if(linkData == null) parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            linkData!!.writeToParcel(parcel, flags)
        }
        if(timeData == null) parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            timeData!!.writeToParcel(parcel, flags)
        }
    }

    // 0 means the parcel carries no file descriptors or other special contents.
    override fun describeContents(): Int {
        return 0
    }
}
