/*
 * Holds one action record that is read from JSON and sorted by its order value. Gson maps each
 * property from its serialized name. The object is passed between Android components by writing
 * every property into a Parcel in a fixed sequence, and the nested Creator reads them back in that
 * same sequence. parentId and isWaiting carry SkipField but are still parcelled, compared and
 * hashed like the other properties.
 */
package com.garrivik.milestone.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import app.network.SkipField
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName

/**
 * Jackson skips JSON keys that have no matching property instead of failing. Every constructor
 * parameter has a default, so Kotlin also generates a no-argument constructor.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Action(
    @SerializedName("_id")
    var id: String = "",

    @SerializedName("url")
    var url: String = "",

    @SerializedName("isExternal")
    var isExternal: Boolean = false,

    @SerializedName("responsePath")
    var responsePath: String = "",

    @SerializedName("getState")
    var getState: String = "",

    @SerializedName("setState")
    var setState: String = "",

    @SerializedName("selectedState")
    var selectedState: String = "",

    @SerializedName("normalState")
    var normalState: String = "",

    @SerializedName("actionType")
    var actionType: String = "",

    @SerializedName("actionId")
    var actionId: String = "",

    @SerializedName("status")
    var status: String = "",

    @SerializedName("calendarData")
    var calendarData: CalendarData? = null,

    @SerializedName("isDisabled")
    var isDisabled: Boolean = false,

    @SerializedName("readReceiptEnabled")
    var isReadReceiptEnabled: Boolean = false,

    @SerializedName("userAccepted")
    var userAccepted: Boolean = false,

    @SerializedName("order")
    var order: Int = 0,

    @SerializedName("postData")
    var postData: List<PostData> = emptyList(),

    @SkipField
    var parentId: String? = null,

    @SkipField
    var isWaiting: Boolean = false
) : Parcelable, Comparable<Action> {

    /**
     * parentId is printed under the label linkId, and order is left out of the text.
     */
    override fun toString(): String {
        return "Action { id='$id', responsePath='$responsePath', url='$url', getState='$getState', " +
                "setState='$setState', selectedState='$selectedState', normalState='$normalState', " +
                "actionType='$actionType', actionId='$actionId', status='$status', isExternal=$isExternal, " +
                "linkId='$parentId', isWaiting=$isWaiting, readReceiptEnabled=$isReadReceiptEnabled, " +
                "isUserAccepted=$userAccepted, isDisabled=$isDisabled, postData=$postData, " +
                "calendarData=$calendarData}"
    }

    /**
     * Sorting uses order alone, so an action with order 2 sorts before one with order 5. Two
     * actions with the same order compare as 0 even when equals returns false, so a sorted set
     * would keep only one of them.
     */
    override fun compareTo(other: Action): Int {
        return order.compareTo(other.order)
    }

    /**
     * Checks all 19 properties, including the two marked SkipField, so two actions are equal only
     * when every value matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Action) return false

        if (id != other.id) return false
        if (url != other.url) return false
        if (isExternal != other.isExternal) return false
        if (responsePath != other.responsePath) return false
        if (getState != other.getState) return false
        if (setState != other.setState) return false
        if (selectedState != other.selectedState) return false
        if (normalState != other.normalState) return false
        if (actionType != other.actionType) return false
        if (actionId != other.actionId) return false
        if (status != other.status) return false
        // Kotlin's != here is null-safe, so two null calendarData values count as equal.
        if (calendarData != other.calendarData) return false
        if (isDisabled != other.isDisabled) return false
        if (isReadReceiptEnabled != other.isReadReceiptEnabled) return false
        if (userAccepted != other.userAccepted) return false
        if (order != other.order) return false
        // List equality is element by element and order-sensitive, so the same PostData items in a
        // different order make the actions unequal.
        if (postData != other.postData) return false
        if (parentId != other.parentId) return false
        if (isWaiting != other.isWaiting) return false

        return true
    }

    // Booleans contribute 1 or 0 to the hash
    override fun hashCode(): Int {
        // Folds the same 19 properties as equals, so equal actions always get equal hashes. Each
        // step multiplies by 31 and adds the next field's hash, for example 31 * hash(id) +
        // hash(url) after two steps. Int overflow simply wraps around.
        var result = id.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + (if (isExternal) 1 else 0)
        result = 31 * result + responsePath.hashCode()
        result = 31 * result + getState.hashCode()
        result = 31 * result + setState.hashCode()
        result = 31 * result + selectedState.hashCode()
        result = 31 * result + normalState.hashCode()
        result = 31 * result + actionType.hashCode()
        result = 31 * result + actionId.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (calendarData?.hashCode() ?: 0)
        result = 31 * result + (if (isDisabled) 1 else 0)
        result = 31 * result + (if (isReadReceiptEnabled) 1 else 0)
        result = 31 * result + (if (userAccepted) 1 else 0)
        result = 31 * result + order.hashCode()
        result = 31 * result + postData.hashCode()
        result = 31 * result + (parentId?.hashCode() ?: 0)
        result = 31 * result + (if (isWaiting) 1 else 0)
        return result
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A Parcel is read back strictly in sequence, so this write order must match createFromParcel
     * step for step. Adding, removing or reordering a field on one side only shifts every later
     * read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(url)
        out.writeInt(if (isExternal) 1 else 0)
        out.writeString(responsePath)
        out.writeString(getState)
        out.writeString(setState)
        out.writeString(selectedState)
        out.writeString(normalState)
        out.writeString(actionType)
        out.writeString(actionId)
        out.writeString(status)
        // Writes a 0/1 presence flag before the nested object, so the reader knows whether any
        // CalendarData bytes follow.
        if (calendarData == null) out.writeInt(0)
        else {
            out.writeInt(1)
            calendarData!!.writeToParcel(out, flags)
        }
        out.writeInt(if (isDisabled) 1 else 0)
        out.writeInt(if (isReadReceiptEnabled) 1 else 0)
        out.writeInt(if (userAccepted) 1 else 0)
        out.writeInt(order)
        // Writes the count first so the reader knows how many PostData entries to read. An empty
        // list writes just 0.
        out.writeInt(postData.size)
        postData.forEach { postData ->
            postData.writeToParcel(out, flags)
        }
        // parentId may be null, and writeString accepts null here.
        out.writeString(parentId)
        out.writeInt(if (isWaiting) 1 else 0)
    }

    /**
     * Rebuilds an Action by reading values in exactly the order writeToParcel wrote them.
     */
    class Creator : Parcelable.Creator<Action> {
        override fun createFromParcel(parcel: Parcel): Action {
            val id = parcel.readString()
            val url = parcel.readString()
            val isExternal = parcel.readInt() != 0
            val responsePath = parcel.readString()
            val getState = parcel.readString()
            val setState = parcel.readString()
            val selectedState = parcel.readString()
            val normalState = parcel.readString()
            val actionType = parcel.readString()
            val actionId = parcel.readString()
            val status = parcel.readString()
            // Reads the presence flag first. Only a nonzero flag makes the kotlinx.parcelize
            // creator for CalendarData consume the nested data.
            val calendarData: CalendarData? =
                if (parcel.readInt() == 0) null
                else parcelableCreator<CalendarData>().createFromParcel(parcel)
            val isDisabled = parcel.readInt() != 0
            val isReadReceiptEnabled = parcel.readInt() != 0
            val isUserAccepted = parcel.readInt() != 0
            val order = parcel.readInt()
            val postDataSize = parcel.readInt()
            // Presized to the written count. The loop then reads exactly that many PostData
            // entries before moving on to parentId.
            val postData = ArrayList<PostData>(postDataSize)
            for (i in 0 until postDataSize) {
                val data: PostData = PostData.CREATOR.createFromParcel(parcel)
                postData.add(data)
            }
            val parentId = parcel.readString()
            val isWaiting = parcel.readInt() != 0
            // Arguments are positional and follow the constructor's parameter order. The !! checks
            // hold because writeToParcel wrote those strings from non-null properties. parentId
            // stays nullable.
            return Action(
                id!!, url!!, isExternal, responsePath!!, getState!!, setState!!, selectedState!!,
                normalState!!, actionType!!, actionId!!, status!!, calendarData, isDisabled,
                isReadReceiptEnabled, isUserAccepted, order, postData, parentId, isWaiting
            )
        }

        /**
         * Returns an array of the requested size with every slot set to null.
         */
        override fun newArray(size: Int): Array<Action?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Action> = Creator()
    }
}
