/*
 * Holds one spot record that Gson or Jackson fill from JSON and that Android components pass to
 * each other as a Parcelable. writeToParcel writes every field into a Parcel in a fixed sequence.
 * The nested Creator rebuilds a Spot by reading that same sequence back into positional
 * constructor arguments, so the two methods must change together. Nullable nested objects and
 * lists are preceded by a presence flag, and booleans travel as ints. Spots also sort by user
 * count, largest first, with name as the tie-breaker.
 */
package com.garrivik.milestone.core.spot.models

import android.os.Parcel
import android.os.Parcelable
import app.logger.ExcludeField
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.models.SpotPreferences
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.response.SCPermissions
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.Locale

/**
 * Gson reads the keys named in SerializedName on the backing fields, such as "_id" into id.
 * Jackson skips any JSON key with no matching property instead of failing. Every property has a
 * default, so a key missing from the JSON leaves that default in place.
 */
@Suppress("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
data class Spot(
    @field:SerializedName("_id")
    @field:ExcludeField
    var id: String = "",
    var name: String = "",
    var weight: Int = 0,
    var deleted: Boolean = false,
    var domains: List<String> = arrayListOf(),
    var security: String = "",

    var image:String = "",

    var logo: String = "",
    var registration:String = "",
    var approval:String = "",
    var member:Boolean = false,
    var wifiRequired:Boolean = false,
    var registered:Boolean = false,
    @field:ExcludeField
    var approved:Boolean = false,
    @field:ExcludeField
    var verified:Boolean = false,
    var blocked:Boolean = false,
    var users: Long = 0,
    var groups:Int = 0,
    var category:String = "",
    var points: Long = 0,
    var modifiedAt: Date? = null,
    var createdAt: Date? = null,
    @field:SerializedName("c_apps")
    var cApps: List<WebAppInfo>?= emptyList(),
    var preferences:SpotPreferences? = null,
    var userStatus:String? = "",
    @field:SerializedName("remote_access")
    var remoteAccess:Boolean = false,
    var isGroupESpot:Boolean = false,
    @field:SerializedName("number_of_bots")
    var numberOfBots:Int = 0,
    var userEmail:String = "",
    var userMobile:String = "",
    var customFieldDetails:List<CustomFieldDetails> = emptyList(),
    @field:SerializedName("_owner")
    var owner:String = "",
    var tokens:Tokens? = null,
    var permissions:SCPermissions? = null,
    var unreadAlertsCount:Int = 0,
    var config:Config? = null,
    @field:SerializedName("_user")
    var user:SpotUser? = null,
    var tenantDomain: String = "",
    var hardwareACL: List<String> = arrayListOf(),
    var concrete:Boolean? = false,
    var apps:List<String> = arrayListOf(),
    var parentProduct:String? = ""

) : Parcelable, Comparable<Spot> {

    // Zero means the parcel carries no file descriptors.
    override fun describeContents(): Int = 0

    // Orders by users descending, then by name ascending, ignoring case under the root locale. For
    // example, a spot with 50 users sorts before one with 8. Two spots with 8 users named "beta"
    // and "Alpha" sort as "Alpha", "beta" because both compare in lowercase.
    override fun compareTo(spot: Spot): Int {
        return if (spot.users == this.users) {
            name.lowercase(Locale.ROOT).compareTo(spot.name.lowercase(Locale.ROOT))
        } else {
            spot.users.compareTo(this.users)
        }
    }

    // The order of writes here is the wire format. createFromParcel reads values back by position,
    // so adding, removing or reordering a write without the matching read shifts every later
    // value.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(name)
            writeInt(weight)
            // Booleans are written as 1 or 0 and read back as "not zero".
            writeInt(if (deleted) 1 else 0)
            writeStringList(domains)
            writeString(security)
            writeString(image)
            writeString(logo)
            writeString(registration)
            writeString(approval)
            writeInt(if (member) 1 else 0)
            writeInt(if (wifiRequired) 1 else 0)
            writeInt(if (registered) 1 else 0)
            writeInt(if (approved) 1 else 0)
            writeInt(if (verified) 1 else 0)
            writeInt(if (blocked) 1 else 0)
            writeLong(users)
            writeInt(groups)
            writeString(category)
            writeLong(points)
            // Dates go through Java serialization, so a null date is written as null and read back
            // as a null Date.
            writeSerializable(modifiedAt)
            writeSerializable(createdAt)
            // A presence flag of 0 means null. A flag of 1 is followed by the list size and then
            // each WebAppInfo written inline, which the reader matches by calling
            // WebAppInfo.CREATOR once per counted item. An empty list writes 1 then 0, so it comes
            // back as an empty list rather than null.
            if(cApps == null){
                dest.writeInt(0)
            }else{
                dest.writeInt(1)
                writeInt(cApps?.size?:0)
                cApps?.forEach {
                    it.writeToParcel(dest,flags)
                }
            }
            // Preferences, permissions and user use the same flag pattern. The nested object
            // writes its own fields directly, with no class name, so the reader must call that
            // type's CREATOR at the same point.
            if(preferences == null){
                dest.writeInt(0)
            }else{
                dest.writeInt(1)
                preferences?.writeToParcel(dest,flags)
            }
            dest.writeString(userStatus)
            dest.writeInt(if(remoteAccess) 1 else 0)
            dest.writeInt(if(isGroupESpot) 1 else 0)
            dest.writeInt(numberOfBots)
            dest.writeString(userEmail)
            dest.writeString(userMobile)
            // The count comes first so the reader knows how many readParcelable calls to make;
            // each element is written together with its class name.
            dest.writeInt(customFieldDetails.size)
            customFieldDetails.forEach {
                dest.writeParcelable(it,flags)
            }
            dest.writeString(owner)
            // writeParcelable records null on its own, so tokens and config need no separate flag.
            dest.writeParcelable(tokens,flags)
            if(permissions == null){
                dest.writeInt(0)
            }else{
                dest.writeInt(1)
                permissions?.writeToParcel(dest,flags)
            }
            dest.writeInt(unreadAlertsCount)
            dest.writeParcelable(config,flags)
            if(user == null){
                dest.writeInt(0)
            }else{
                dest.writeInt(1)
                user?.writeToParcel(dest,flags)
            }
            dest.writeString(tenantDomain)
            dest.writeStringList(hardwareACL)
            // concrete has three states. A lone 0 means null, while 1 is followed by 1 for true or
            // 0 for false; for example, false writes 1 then 0.
            if(concrete == null){
                dest.writeInt(0)
            }else{
                dest.writeInt(1)
                dest.writeInt(if (concrete == true) 1 else 0)
            }
            dest.writeStringList(apps)
            dest.writeString(parentProduct)
        }
    }

    // Each !! assumes the matching value was written from a non-null property. userStatus and
    // parentProduct are read without it because those properties are nullable.
    class Creator : Parcelable.Creator<Spot> {
        override fun createFromParcel(parcel: Parcel): Spot {
            return Spot(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?,
                if(parcel.readInt() != 0){
                    // The size read here sets both the list capacity and the loop count.
                    val size = parcel.readInt()
                    ArrayList<WebAppInfo>(size).apply {
                        repeat(size) {
                            add(WebAppInfo.CREATOR.createFromParcel(parcel))
                        }
                    }
                }else null,
                if(parcel.readInt() != 0){
                    SpotPreferences.CREATOR.createFromParcel(parcel)
                }else null,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                ArrayList<CustomFieldDetails>().apply {
                    // The count is read before the loop, inside apply, to stay in step with the
                    // writer.
                    val size = parcel.readInt()
                    repeat(size) {
                        // Spot's class loader resolves the element class named in the parcel.
                        add(parcel.readParcelable(Spot::class.java.classLoader)!!)
                    }
                },
                parcel.readString()!!,
                parcel.readParcelable(Spot::class.java.classLoader),
                if(parcel.readInt()!=0){
                    SCPermissions.CREATOR.createFromParcel(parcel)
                }else{
                    null
                },
                parcel.readInt(),
                parcel.readParcelable(Spot::class.java.classLoader),
                if(parcel.readInt()!=0){
                    SpotUser.CREATOR.createFromParcel(parcel)
                }else{
                    null
                },
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                if(parcel.readInt() == 0){
                    null
                }else{
                    parcel.readInt()!=0
                },
                parcel.createStringArrayList()!!,
                parcel.readString(),

            )
        }

        /**
         * The array slots start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<Spot?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Spot> = Creator()
    }
}
