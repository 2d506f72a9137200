/*
 * A Parcelable model of a web app entry that Jackson fills from JSON, skipping unknown keys, while
 * Gson maps the "session-cookie" key to sessionCookie. Equality and hashing look only at _id and
 * modifiedAt. writeToParcel and Creator.createFromParcel must handle the fields in exactly the
 * same order. The cards list travels as a presence flag, then a size, then the items, so null and
 * empty lists stay distinct.
 */
package com.garrivik.milestone.core.webapps.model

import android.os.Parcel
import android.os.Parcelable
import app.logger.ExcludeField
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.garrivik.milestone.models.SessionCookie
import com.garrivik.milestone.quick_action.model.ActionCards
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.Objects

@JsonIgnoreProperties(ignoreUnknown = true)
data class WebAppInfo(
        @field:ExcludeField
        var _id: String = "",
        var modifiedAt: Date? = null,
        var createdAt: Date? = null,
        var url: String = "",
        var standalone: Boolean = false,
        var limitNotifications: Boolean = false,
        var icon: String = "",
        var type: String = "",
        var owner: String = "",
        var description: String = "",
        var name: String = "",
        var isExternal: String = "",
        var spotId: String = "",
        @field:SerializedName("session-cookie")
        var sessionCookie: SessionCookie? = null,
        var cmsURL: String = "",
        var hidden: Boolean = false,
        var theme_icon: String = "",
        var inAppBrowserTab: Boolean = false,
        var cards: List<ActionCards>? = emptyList()
) : Parcelable {

    /**
     * Two entries are equal when ObjectHelper.isExactlySame accepts their _id values and
     * compareDate returns 0 for their modifiedAt values; every other field is ignored. Anything
     * that is not a WebAppInfo falls back to Any.equals.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is WebAppInfo) {
            ObjectHelper.isExactlySame(this._id, other._id) &&
            DateTimeUtils.instance.compareDate(this.modifiedAt,other.modifiedAt) == 0
        } else super.equals(other)
    }


    override fun describeContents(): Int {
        return 0

    }

    /**
     * Hashes the same two fields that equals compares, so equal entries land in the same hash
     * bucket.
     */
    override fun hashCode(): Int {
        return Objects.hash(_id, modifiedAt)
    }


    /**
     * Each write here has a matching read in createFromParcel at the same position, so adding,
     * removing or reordering a field means changing both methods together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(_id)
        out.writeSerializable(modifiedAt)
        out.writeSerializable(createdAt)
        out.writeString(url)
        // Booleans are written as 1 or 0 and read back as "not equal to 0".
        out.writeInt(if (standalone) 1 else 0)
        out.writeInt(if (limitNotifications) 1 else 0)
        out.writeString(icon)
        out.writeString(type)
        out.writeString(owner)
        out.writeString(description)
        out.writeString(name)
        out.writeString(isExternal)
        out.writeString(spotId)
        // sessionCookie may be null; readParcelable on the other side then returns null.
        out.writeParcelable(sessionCookie,flags)
        out.writeString(cmsURL)
        out.writeInt(if (hidden) 1 else 0)
        out.writeString(theme_icon)
        out.writeInt(if (inAppBrowserTab) 1 else 0)
        // Presence flag, then the size and the items
        val cards = this.cards
        // A null list writes only a 0 flag, while an empty list writes 1 then 0. Two cards write
        // 1, 2 and then each card, which the reader decodes back into the same shape.
        if(cards==null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(cards.size)
            cards.forEach {
                out.writeParcelable(it,flags)
            }
        }
    }


    override fun toString(): String {
        return "WebAppInfo(_id=$_id," +
                " modifiedAt=$modifiedAt," +
                " createdAt=$createdAt," +
                " url=$url," +
                " standalone=$standalone," +
                " limitNotifications=$limitNotifications," +
                " icon=$icon, type=$type," +
                " owner=$owner," +
                " description=$description," +
                " name=$name," +
                " isExternal=$isExternal," +
                " spotId=$spotId," +
                " sessionCookie=$sessionCookie," +
                " cmsURL=$cmsURL," +
                " hidden=$hidden," +
                " theme_icon=$theme_icon," +
                " inAppBrowserTab=$inAppBrowserTab" +
                ", cards=$cards)"
    }


    class Creator : Parcelable.Creator<WebAppInfo> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): WebAppInfo {
            // Every String field was written from a non-null property, so the non-null assertion
            // matches what writeToParcel produced.
            val _id = parcel.readString()!!
            val modifiedAt = parcel.readSerializable() as Date?
            val createdAt = parcel.readSerializable() as Date?
            val url = parcel.readString()!!
            val standalone = parcel.readInt()!=0
            val limitNotifications = parcel.readInt()!=0
            val icon = parcel.readString()!!
            val type = parcel.readString()!!
            val owner = parcel.readString()!!
            val description = parcel.readString()!!
            val name = parcel.readString()!!
            val isExternal = parcel.readString()!!
            val spotId = parcel.readString()!!
            // The class loader of WebAppInfo is used to resolve the parcelled SessionCookie type.
            val sessionCookie = parcel.readParcelable<SessionCookie>(WebAppInfo::class.java.classLoader)
            val cmsURL = parcel.readString()!!
            val hidden = parcel.readInt()!=0
            val theme_icon = parcel.readString()!!
            val inAppBrowserTab = parcel.readInt()!=0
            var cards:ArrayList<ActionCards?>? = null
            // A 0 flag leaves cards null, mirroring the null branch of writeToParcel.
            if(parcel.readInt()!=0){
                val size = parcel.readInt()
                cards = ArrayList(size)
                for(i in 0 until size){
                    cards.add(parcel.readParcelable<ActionCards>(WebAppInfo::class.java.classLoader))
                }
            }
            // The arguments follow the constructor's declaration order, and the list of possibly
            // null items is cast unchecked to List<ActionCards>?.
            return WebAppInfo(_id,modifiedAt,createdAt,url,standalone,limitNotifications,icon,type,owner,description,name,isExternal,
                spotId,sessionCookie,cmsURL,hidden,theme_icon,inAppBrowserTab, cards as List<ActionCards>?)
        }

        /**
         * Returns an array of nulls for Parcel to fill.
         */
        override fun newArray(size: Int): Array<WebAppInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebAppInfo> = Creator()
    }

}
