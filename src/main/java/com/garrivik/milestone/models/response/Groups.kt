/*
 * Models a group record that is read from JSON and passed between Android components as a Parcel.
 * Gson keys and Jackson's ignore-unknown setting shape the JSON side. writeToParcel and the nested
 * Creator must write and read the same fields in the same order, with a 0/1 int before each
 * nullable nested object. Sorting relies on compareTo, which ranks groups by the later of their
 * join date and recent post date. Equality compares the full toString text, so toString has to
 * keep listing every field.
 */
package com.garrivik.milestone.models.response

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.garrivik.milestone.models.RecentPost
import com.garrivik.milestone.models.SpotGroupPreferences
import com.google.gson.annotations.SerializedName
import app.logger.ExcludeField
import java.util.Date
import kotlin.math.max

/**
 * With ignoreUnknown, Jackson skips JSON keys that have no matching property instead of failing
 * the whole parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Groups(
    @SerializedName("_id")
    @ExcludeField
    var id: String = "",

    @ExcludeField
    var modifiedAt: Date? = null,

    var createdAt: Date? = null,

    var lastAccessedAt: Date? = null,

    @SerializedName("deleted")
    var isDeleted: Boolean = false,

    @SerializedName("notify")
    var isNotify: Boolean = true,

    @SerializedName("navigationApps")
    var navigationApps: NavigationApps? = null,

    var joinedAt: Date? = null,

    @SerializedName("_apps")
    var apps: List<String>?,

    @ExcludeField
    var name: String = "",

    var image: String = "",

    var description: String = "",

    @SerializedName("_channel")
    var channel: String = "",

    @SerializedName("_owner")
    var owner: String? = "",

    var security: String = "",

    @SerializedName("isMember")
    var isMember: Boolean = false,

    @SerializedName("defaultGroup")
    var isDefaultGroup: Boolean = false,

    var status: String? = "",

    var unreadCount: Int = 0,

    var recentPost: RecentPost? = null,

    var recentActivityText: String? = null,

    var icon: String = "",

    @SerializedName("preferences")
    var preferences: SpotGroupPreferences? = null,

    @SerializedName("permissions")
    var sCPermissions: SCPermissions? = null,

    var isChatGroup: Boolean = false

) : Parcelable, Comparable<Groups> {

    /**
     * Builds a group that has only an id. The 24 positional arguments follow the primary
     * constructor order and leave isChatGroup at its default false. Unlike the primary default of
     * null, recentActivityText here becomes an empty string.
     */
    constructor(id: String) : this(
        id, null, null, null, false, true, null, null, null, "", "", "", "", "", "",
        false, false, "", 0, null, "", "", null, null
    )

    // Orders groups by their latest activity (recent post or join date), newest first
    override fun compareTo(other: Groups): Int {

        // This group sorts after one that has no joinedAt, and two groups with none are equal. Both
        // checks run before the date picks below, so those picks never see a null joinedAt.
        if (other.joinedAt == null) {
            return if (joinedAt == null) 0 else 1
        }

        if (joinedAt == null) {
            return -1
        }

        // The activity date is the later of the post's modifiedAt and joinedAt, and on a tie the
        // post date wins. Example: joined at 100 with a post at 300 gives 300, while joined at 200
        // with a post at 150 gives 200.
        val recentPostGroupA = if (recentPost?.modifiedAt == null) {
            joinedAt
        } else {
            val primaryPostDate = recentPost?.modifiedAt?.time ?: 0L
            val groupJoinDate = joinedAt?.time ?: 0L
            if (max(primaryPostDate, groupJoinDate) == primaryPostDate) {
                recentPost!!.modifiedAt
            } else joinedAt
        }
        // This is the same pick for the other group, and it must stay identical to the one above
        // or the ordering stops being consistent.
        val recentPostGroupB = if (other.recentPost?.modifiedAt == null) {
            other.joinedAt
        } else {
            val primaryPostDate = other.recentPost!!.modifiedAt?.time ?: 0L
            val groupJoinDate = other.joinedAt?.time ?: 0L
            if (max(primaryPostDate, groupJoinDate) == primaryPostDate) {
                other.recentPost!!.modifiedAt
            } else {
                other.joinedAt
            }
        }

        // The result is negated so later dates come first: A at 300 against B at 200 compares to
        // 1, which is returned as -1, so A sorts ahead.
        return -recentPostGroupA!!.compareTo(recentPostGroupB)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is a contract with Creator.createFromParcel. Any field added, removed or
     * moved here must change there in the same place, or every later read picks up the wrong
     * value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeSerializable(modifiedAt)
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(lastAccessedAt)
        parcel.writeInt(if (isDeleted) 1 else 0)
        parcel.writeInt(if (isNotify) 1 else 0)
        // The 0/1 int tells the reader whether a nested object follows, and the nested object then
        // writes its own fields inline right after it. The same pattern is used for recentPost,
        // preferences and sCPermissions.
        if (navigationApps == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            navigationApps?.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(joinedAt)
        parcel.writeStringList(apps)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(description)
        parcel.writeString(channel)
        parcel.writeString(owner)
        parcel.writeString(security)
        parcel.writeInt(if (isMember) 1 else 0)
        parcel.writeInt(if (isDefaultGroup) 1 else 0)
        parcel.writeString(status)
        parcel.writeInt(unreadCount)
        if (recentPost == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            recentPost?.writeToParcel(parcel, flags)
        }
        parcel.writeString(recentActivityText)
        parcel.writeString(icon)
        if (preferences == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            preferences?.writeToParcel(parcel, flags)
        }
        if (sCPermissions == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            sCPermissions?.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isChatGroup) 1 else 0)
    }

    // Two groups are equal when all of their fields print the same
    override fun equals(other: Any?): Boolean {

        return if (other != null) {
            this.toString() == other.toString()
        } else {
            super.equals(other)
        }
    }

    /**
     * Only id feeds the hash. Since toString includes id, groups that equals treats as the same
     * always share a hash.
     */
    override fun hashCode(): Int {
        return id?.hashCode() ?: super.hashCode()
    }

    /**
     * Lists every constructor property in declaration order. Because equals compares this text, a
     * new property left out here makes groups that differ only in it count as equal.
     */
    override fun toString(): String {
        return "Groups(id=$id, modifiedAt=$modifiedAt, createdAt=$createdAt, lastAccessedAt=$lastAccessedAt, isDeleted=$isDeleted, isNotify=$isNotify, navigationApps=$navigationApps, joinedAt=$joinedAt, apps=$apps, name=$name, image=$image, description=$description, channel=$channel, owner=$owner, security=$security, isMember=$isMember, isDefaultGroup=$isDefaultGroup, status=$status, unreadCount=$unreadCount, recentPost=$recentPost, recentActivityText=$recentActivityText, icon=$icon, preferences=$preferences, sCPermissions=$sCPermissions, isChatGroup=$isChatGroup)"
    }

    /**
     * Returns null when the group has no navigation apps; getFolderApp below behaves the same way.
     */
    fun getAttachmentsApp(): MicroApp? {

        return this.navigationApps?.attachments
    }



    fun getFolderApp(): MicroApp? {

        return this.navigationApps?.folder
    }

    class Creator : Parcelable.Creator<Groups> {
        override fun createFromParcel(parcel: Parcel): Groups {
            // Reads values back in writeToParcel's order. Strings for non-null properties are
            // asserted with !!, so a parcel holding null in one of those slots throws. owner,
            // status and recentActivityText are read as nullable.
            return Groups(
                parcel.readString()!!,
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) NavigationApps.CREATOR.createFromParcel(parcel) else null,
                parcel.readSerializable() as Date?,
                parcel.createStringArrayList(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() != 0) RecentPost.CREATOR.createFromParcel(parcel) else null,
                parcel.readString(),
                parcel.readString()!!,
                if (parcel.readInt() != 0) SpotGroupPreferences.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) SCPermissions.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<Groups?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Groups> = Creator()
    }
}
