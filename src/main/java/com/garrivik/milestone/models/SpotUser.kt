/*
 * SpotUser is a user record that is parsed from server JSON through its SerializedName keys and
 * passed between Android components as a Parcelable. The profileImage and thumbNailImage getters
 * keep the logged-in user's picture in step with AppSettings, so reading them can change the
 * backing fields or the stored settings. Equality and hashing depend only on id, while sorting
 * uses the case-folded username. writeToParcel and CREATOR must handle the fields in the same
 * order.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.utils.ObjectHelper
import com.google.gson.annotations.SerializedName
import app.logger.ExcludeField
import app.network.SkipField
import app.prefs.AppSettings
import java.util.Date
import java.util.Locale

/**
 * Unknown JSON keys are ignored, so extra server fields do not fail parsing. isOrgAdmin has no
 * SerializedName, and isSelected is marked SkipField.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SpotUser(

    @field:SerializedName("_id")
    @field:ExcludeField
    var id: String = "",

    @field:SerializedName("deleted")
    @field:ExcludeField
    var deleted: Boolean = false,

    @field:SerializedName("modifiedAt")
    var modifiedAt: Date? = null,

    @field:SerializedName("createdAt")
    var createdAt: String = "",

    @field:SerializedName("lastActiveChannel")
    var lastActiveChannel: String = "",

    @field:SerializedName("name")
    var username: String = "",

    @field:SerializedName("firstName")
    var firstName: String = "",

    @field:SerializedName("lastName")
    var lastName: String = "",

    @field:SerializedName("androidToken")
    var androidToken: String = "",

    @field:SerializedName("email")
    var email: String = "",

    @field:SerializedName("postId")
    var postId: String = "",

    @field:SerializedName("commentId")
    var commentId: String = "",

    @field:SerializedName("profileImage")
    var _profileImg: String = "",

    @field:SerializedName("thumbNailImage")
    var _thumbnailImg: String = "",

    @field:SerializedName("web")
    var web: String = "",

    @field:SerializedName("status")
    var status: String = "",

    @field:SerializedName("mobileNumber")
    var mobileNumber: String = "",

    @field:SerializedName("spotId")
    var spotId: String = "",

    @field:SerializedName("failedReason")
    var failedReason: SCError? = null,

    @field:SerializedName("preferences")
    var userSpotPreferences: SpotPreferences? = null,

    @field:SerializedName("jobTitle")
    var jobTitle: String = "",

    @field:SerializedName("isCurrentMember")
    var isCurrentMember: Boolean = false,

    var isOrgAdmin: Boolean = false,

    @field:SkipField
    var isSelected: Boolean = false

) : Parcelable, Comparable<SpotUser> {

    // For the logged-in user, prefers the stored server URL; otherwise stores this user's image as that URL
    val profileImage : String
        get() {
            // A stored server URL takes priority for the logged-in user (id compared to the
            // repository userId ignoring case) and overwrites _profileImg, so later reads and
            // parcels carry that URL. For example, a stored "A" with a matching id makes this
            // return "A".
            if (AppSettings.getProfilePicServerUrl().isNotEmpty()) {
                if (UserRepository.getInstance().userId != null && id.equals(UserRepository.getInstance().userId, true)) {
                    _profileImg = AppSettings.getProfilePicServerUrl()
                }
            } else if (UserRepository.getInstance().userId != null && id == UserRepository.getInstance().userId) {
                // Only a non-empty image is written to settings, so an empty field never becomes
                // the stored URL.
                if (_profileImg != null && _profileImg.isNotEmpty()) {
                    AppSettings.setProfilePicUrl(_profileImg)
                }
            }
            // Other users get their unchanged field back.
            return _profileImg
        }

    // Follows the same flow as profileImage, but for the thumbnail URL kept in its own settings
    // entry.
    val thumbNailImage: String?
        get() {
            if (AppSettings.getProfilePicServerThumbNailUrl().isNotEmpty()) {
                if (UserRepository.getInstance().userId != null && id.equals(UserRepository.getInstance().userId, true)) {
                    _thumbnailImg = AppSettings.getProfilePicServerThumbNailUrl()
                }
            } else if (UserRepository.getInstance().userId != null && id == UserRepository.getInstance().userId) {
                // Unlike profileImage, this branch stores _thumbnailImg even when it is empty.
                AppSettings.setProfilePicThumbnailUrl(_thumbnailImg)
            }
            return _thumbnailImg
        }

    // Read-only alias for username that compareTo sorts by.
    val name : String
        get() = username

    // Two SpotUsers are equal whenever ObjectHelper.isExactlySame accepts their ids, even if
    // names, images or isSelected differ.
    override fun equals(other: Any?): Boolean {
        return if (other is SpotUser) {
            ObjectHelper.isExactlySame(id, other.id)
        } else super.equals(other)
    }

    // A non-empty id hashes like the id string, which matches the id-based equals. An id that
    // ObjectHelper.isEmpty rejects falls back to the identity hash.
    override fun hashCode(): Int {
        return if (ObjectHelper.isEmpty(id)) {
            super.hashCode()
        } else id.hashCode()
    }

    // Both names are lowercased with Locale.ENGLISH so the order does not depend on the device
    // locale. For example, "bob" sorts before "Carl" because "bob" < "carl".
    override fun compareTo(other: SpotUser): Int {
        val nameThis = name
        val nameOther = other.name

        return if (nameThis == null) -1
        else if (nameOther == null) 1
        else nameThis.lowercase(Locale.ENGLISH).compareTo(nameOther.lowercase(Locale.ENGLISH))
    }

    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Fields are written in the same order as the constructor parameters that createFromParcel
    // fills positionally. Adding, removing or reordering a field means changing both lists, or
    // every later value will be read into the wrong field.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Booleans are written as 1 or 0 and are read back as "!= 0".
        parcel.writeInt(if (deleted) 1 else 0)
        parcel.writeSerializable(modifiedAt)
        parcel.writeString(createdAt)
        parcel.writeString(lastActiveChannel)
        parcel.writeString(username)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(androidToken)
        parcel.writeString(email)
        parcel.writeString(postId)
        parcel.writeString(commentId)
        parcel.writeString(_profileImg)
        parcel.writeString(_thumbnailImg)
        parcel.writeString(web)
        parcel.writeString(status)
        parcel.writeString(mobileNumber)
        parcel.writeString(spotId)
        parcel.writeParcelable(failedReason, flags)
        // A 0/1 presence marker comes first because the preferences are written inline through
        // writeToParcel rather than with writeParcelable. The reader checks this marker before it
        // calls SpotPreferences.CREATOR.
        if (userSpotPreferences == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            userSpotPreferences!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(jobTitle)
        parcel.writeInt(if (isCurrentMember) 1 else 0)
        parcel.writeInt(if (isOrgAdmin) 1 else 0)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    // Prints the raw _profileImg and _thumbnailImg fields instead of the getters, so calling it
    // never touches AppSettings.
    override fun toString(): String {
        return "SpotUser(id=$id, deleted=$deleted, modifiedAt=$modifiedAt, createdAt=$createdAt, lastActiveChannel=$lastActiveChannel, username=$username, firstName=$firstName, lastName=$lastName, androidToken=$androidToken, email=$email, postId=$postId, commentId=$commentId, _profileImg=$_profileImg, _thumbnailImg=$_thumbnailImg, web=$web, status=$status, mobileNumber=$mobileNumber, spotId=$spotId, failedReason=$failedReason, userSpotPreferences=$userSpotPreferences, jobTitle=$jobTitle, isCurrentMember=$isCurrentMember, isOrgAdmin=$isOrgAdmin, isSelected=$isSelected)"
    }

    // Naming the companion CREATOR exposes the static CREATOR field that Parcel looks up to
    // rebuild SpotUser instances.
    companion object CREATOR : Parcelable.Creator<SpotUser> {
        override fun createFromParcel(parcel: Parcel): SpotUser {
            // Each null string read back is replaced by "" so the non-null String properties still
            // hold. The arguments are positional, so they follow the constructor order exactly.
            return SpotUser(
                parcel.readString() ?: "",
                parcel.readInt() != 0,
                parcel.readSerializable() as Date?,
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readParcelable(SpotUser::class.java.classLoader),
                if (parcel.readInt() == 0) null else SpotPreferences.CREATOR.createFromParcel(parcel),
                parcel.readString() ?: "",
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * Returns a null-filled array of the requested size, which Parcel uses when it reads typed
         * arrays of SpotUser.
         */
        override fun newArray(size: Int): Array<SpotUser?> {
            return arrayOfNulls(size)
        }
    }
}
