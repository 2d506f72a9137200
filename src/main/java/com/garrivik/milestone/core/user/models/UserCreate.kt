/*
 * A user profile that is mapped to and from JSON (Gson names for some fields, Jackson skipping
 * unknown keys) and passed between Android components as a Parcelable. After the constructor
 * assigns its arguments, the init block overwrites the notification and analytics values with
 * stored app settings. writeToParcel and Creator.createFromParcel share a fixed field order, so
 * each must match the other exactly. Nullable composite fields are preceded by a 0/1 presence int.
 * The password and external-user flags are private and reached through accessors that add their
 * own rules.
 */
package com.garrivik.milestone.core.user.models

import android.os.Parcel
import android.os.Parcelable
import app.logger.ExcludeField
import app.prefs.AppSettings
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.garrivik.milestone.models.ChatNotifications
import com.garrivik.milestone.models.CustomUserdetails
import com.google.gson.annotations.SerializedName

@JsonIgnoreProperties(ignoreUnknown = true)
data class UserCreate(

    @SerializedName("_id")
    @ExcludeField
    var id: String = "",
    var profileImage: String? = null,
    var thumbNailImage: String? = null,
    var chatNotifications: ChatNotifications? = ChatNotifications(),
    var androidToken: String? = null,
    var name: String? = null,
    var email: String? = null,
    var lastActiveChannel: String? = null,
    var isAnalyticsEnabled: Boolean = false,
    var firstName: String? = "",
    var lastName: String? = "",
    var mobileNumber: String? = null,
    @SerializedName("user_agent")
    var userAgent: UserAgent? = null,
    @ExcludeField
    private var isPasswordSet: Boolean = false,
    @ExcludeField
    var isUsernameSet: Boolean = false,
    @ExcludeField
    var isPinSet: Boolean = false,
    @ExcludeField
    var isUserVerified: Boolean = false,
    var username: String? = null,
    @SerializedName("customUserdetails")
    var customUserDetailsList: List<CustomUserdetails>? = null,
    var tenantDomain: String? = null,
    var language: String? = null,
    var isAutoTranslate: Boolean = false,
    private var isExternalUser: Boolean? = null,
    var externalUID: String? = null
) : Parcelable {

    // Notification and analytics settings always come from the stored app settings
    init {
        // This runs after the constructor arguments are stored, so any chatNotifications passed in
        // is discarded. That includes the one createFromParcel reads back, so a parcel round trip
        // carries the receiver's current settings, not the sender's.
        chatNotifications = ChatNotifications().apply {
            isGroup = AppSettings.isGroupValue()
            isOneOne = AppSettings.isOneOneValue()
        }
        isAnalyticsEnabled = AppSettings.isAnalyticsEnabled()
    }

    /**
     * This is true when either flag is set: a password flag of false with a PIN flag of true still
     * returns true. The setter below changes only the password flag, so after
     * setPasswordSet(false) this can still return true.
     */
    fun isPasswordSet(): Boolean = isPasswordSet || isPinSet

    fun setPasswordSet(passwordSet: Boolean) {
        isPasswordSet = passwordSet
    }

    /**
     * A null value, meaning unknown, reads as false here, but the field keeps the null so
     * writeToParcel can still tell unknown apart from false.
     */
    fun getExternalUser(): Boolean = isExternalUser ?: false

    fun setExternalUser(isExternalUser: Boolean?) {
        this.isExternalUser = isExternalUser
    }

    /**
     * Returning 0 declares that no special objects such as file descriptors are written to the
     * parcel.
     */
    override fun describeContents(): Int = 0

    /**
     * The order of writes here is the parcel format. Adding, removing or moving a field means
     * changing createFromParcel in the same way, or every later read is shifted.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.profileImage)
        dest.writeString(this.thumbNailImage)
        dest.writeParcelable(this.chatNotifications, flags)
        dest.writeString(this.androidToken)
        dest.writeString(this.name)
        dest.writeString(this.email)
        dest.writeString(this.lastActiveChannel)
        dest.writeInt(if (this.isAnalyticsEnabled) 1 else 0)
        dest.writeString(this.firstName)
        dest.writeString(this.lastName)
        dest.writeString(this.mobileNumber)
        // The value is written as 0 for null, or as 1 followed by the UserAgent's own fields,
        // matching the check made on read.
        if (this.userAgent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            userAgent!!.writeToParcel(dest, flags)
        }
        // Booleans travel as ints 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (this.isPasswordSet) 1 else 0)
        dest.writeInt(if (this.isUsernameSet) 1 else 0)
        dest.writeInt(if (this.isPinSet) 1 else 0)
        dest.writeInt(if (this.isUserVerified) 1 else 0)
        dest.writeString(this.username)
        // The list is written as a presence flag, a count, then each element. Two details write 1,
        // 2, elem, elem. An empty list writes 1, 0 and reads back as empty, not null.
        if (this.customUserDetailsList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.customUserDetailsList!!.size)
            for (details in this.customUserDetailsList!!) {
                dest.writeParcelable(details, flags)
            }
        }
        dest.writeString(this.tenantDomain)
        dest.writeString(this.language)
        dest.writeInt(if (this.isAutoTranslate) 1 else 0)
        // Three states fit in one or two ints: null writes 0, true writes 1, 1, and false writes
        // 1, 0.
        if (this.isExternalUser != null) {
            dest.writeInt(1)
            dest.writeInt(if (this.isExternalUser == true) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(this.externalUID)
    }

    /**
     * This rebuilds a UserCreate by reading values in the same sequence writeToParcel wrote them.
     */
    class Creator : Parcelable.Creator<UserCreate> {
        override fun createFromParcel(parcel: Parcel): UserCreate {
            // id is a non-null String when written, so the string read back is asserted non-null.
            val id = parcel.readString()!!
            val profileImage = parcel.readString()
            val thumbNailImage = parcel.readString()
            val chatNotifications = parcel.readParcelable<ChatNotifications>(
                    UserCreate::class.java.classLoader
            )
            val androidToken = parcel.readString()
            val name = parcel.readString()
            val email = parcel.readString()
            val lastActiveChannel = parcel.readString()
            val isAnalyticsEnabled = parcel.readInt() != 0
            val firstName = parcel.readString()
            val lastName = parcel.readString()
            val mobileNumber = parcel.readString()
            val userAgent: UserAgent? = if ((parcel.readInt() == 0)) null else UserAgent.CREATOR.createFromParcel(parcel)
            val isPasswordSet = parcel.readInt() != 0
            val isUsernameSet = parcel.readInt() != 0
            val isPinSet = parcel.readInt() != 0
            val isUserVerified = parcel.readInt() != 0
            val username = parcel.readString()
            // The elements are typed nullable because readParcelable returns a nullable value.
            var customUserDetailsList: ArrayList<CustomUserdetails?>? = null

            if (parcel.readInt() != 0) {
                val len = parcel.readInt()
                customUserDetailsList = ArrayList(len)
                customUserDetailsList.apply {
                    // The range 0..<len runs len times, so a count of 0 leaves the list empty but
                    // not null.
                    for (j in 0..<len) {
                        this.add(
                                parcel.readParcelable<CustomUserdetails?>(UserCreate::class.java.classLoader)
                        )
                    }
                }
            }

            val tenantDomain = parcel.readString()
            val language = parcel.readString()
            val isAutoTranslate = parcel.readInt() != 0

            // A leading 0 means the flag was null. Otherwise a second int holds its true or false
            // value.
            val isExternalUser: Boolean? = if ((parcel.readInt() == 0)) {
                null
            } else {
                parcel.readInt() != 0
            }

            val externalUID = parcel.readString()

            // The list of nullable elements is cast to a list of non-null elements. Because of
            // type erasure, this cast is not checked at runtime.
            @Suppress("UNCHECKED_CAST")
            return UserCreate(
                    id = id,
                    profileImage = profileImage,
                    thumbNailImage = thumbNailImage,
                    chatNotifications = chatNotifications,
                    androidToken = androidToken,
                    name = name,
                    email = email,
                    lastActiveChannel = lastActiveChannel,
                    isAnalyticsEnabled = isAnalyticsEnabled,
                    firstName = firstName,
                    lastName = lastName,
                    mobileNumber = mobileNumber,
                    userAgent = userAgent,
                    isPasswordSet = isPasswordSet,
                    isUsernameSet = isUsernameSet,
                    isPinSet = isPinSet,
                    isUserVerified = isUserVerified,
                    username = username,
                    customUserDetailsList = customUserDetailsList as List<CustomUserdetails>?,
                    tenantDomain = tenantDomain,
                    language = language,
                    isAutoTranslate = isAutoTranslate,
                    isExternalUser = isExternalUser,
                    externalUID = externalUID
            )
        }

        /**
         * This gives Android a null-filled array when it unparcels arrays of this type.
         */
        override fun newArray(size: Int): Array<UserCreate?> {
            return arrayOfNulls<UserCreate>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserCreate> = Creator()
    }

}
