/*
 * Holds one queued request with its identifiers, path, type, body, a parent id and a creation
 * time, and carries it across Android parcels. writeToParcel writes eight strings and then a long,
 * and OfflineRequestCreator reads them back in that same order to rebuild an equal object. equals
 * and hashCode both cover all nine constructor fields.
 */
package com.garrivik.milestone.core.data

import android.os.Parcel
import android.os.Parcelable
import com.garrivik.milestone.utils.StringUtils

data class OfflineRequest(
    var requestResponseId: String = StringUtils.getInstance().uuid, var spotId: String? = null,
    var postId: String? = null, var path: String? = null, var requestId: String? = null, var requestType: String? = null,
    var request: String? = null, var parentIdToExecuteFirst: String? = null, var createdTime: Long = 0
) : Parcelable {

    override fun toString(): String {
        // The labels _channel and _post print the values of spotId and postId.
        return "OfflineRequest { requestResponseId='" + this.requestResponseId + '\''.toString(
        ) + ", requestId='" + this.requestId + '\''.toString() + ", request='" + this.request + '\''.toString() + ", requestType='" + this.requestType + '\''.toString() + ", createdTime=" + this.createdTime + ", parentIdToExecuteFirst='" + this.parentIdToExecuteFirst + '\''.toString() + ", _channel='" + this.spotId + '\''.toString() + ", path='" + this.path + '\''.toString() + ", _post='" + this.postId + '\''.toString() + '}'.toString()
    }

    /**
     * Compares the same nine fields as hashCode, so two requests that are equal also hash equally.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OfflineRequest) return false

        if (requestResponseId != other.requestResponseId) return false
        if (spotId != other.spotId) return false
        if (postId != other.postId) return false
        if (path != other.path) return false
        if (requestId != other.requestId) return false
        if (requestType != other.requestType) return false
        if (request != other.request) return false
        if (parentIdToExecuteFirst != other.parentIdToExecuteFirst) return false
        return createdTime == other.createdTime
    }

    override fun hashCode(): Int {
        var result = requestResponseId.hashCode()
        // Kotlin's hashCode on a nullable value gives 0 for null, so null fields still mix in. For
        // example, if every nullable field is null, the result is requestResponseId.hashCode()
        // times 31 to the eighth power, plus createdTime's hash.
        result = 31 * result + (spotId.hashCode())
        result = 31 * result + (postId.hashCode())
        result = 31 * result + (path.hashCode())
        result = 31 * result + (requestId.hashCode())
        result = 31 * result + (requestType.hashCode())
        result = 31 * result + (request.hashCode())
        result = 31 * result + (parentIdToExecuteFirst.hashCode())
        result = 31 * result + createdTime.hashCode()
        return result
    }

    override fun describeContents() = 0

    /**
     * The write order is a contract with createFromParcel. Reordering or adding a field on only
     * one side shifts every later read.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(this.requestResponseId)
        out.writeString(this.spotId)
        out.writeString(this.postId)
        out.writeString(this.path)
        out.writeString(this.requestId)
        out.writeString(this.requestType)
        out.writeString(this.request)
        out.writeString(this.parentIdToExecuteFirst)
        out.writeLong(this.createdTime)
    }

    companion object {
        /**
         * Each key is the exact name of the matching property.
         */
        const val REQUEST_RESPONSE_ID: String = "requestResponseId"
        const val REQUEST_ID: String = "requestId"
        const val REQUEST_TYPE: String = "requestType"
        const val CREATED_TIME: String = "createdTime"
        const val SPOT_ID: String = "spotId"
        const val POST_ID: String = "postId"

        @JvmField
        val CREATOR: Parcelable.Creator<OfflineRequest> = OfflineRequestCreator()
    }

    class OfflineRequestCreator : Parcelable.Creator<OfflineRequest> {
        override fun createFromParcel(parcel: Parcel): OfflineRequest {
            return OfflineRequest(
                parcel.readString()!!, parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<OfflineRequest?> {
            // Returns an array of the requested size with every slot null.
            return arrayOfNulls(size)
        }
    }
}
