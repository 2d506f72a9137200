/*
 * Holds one calendar event, which Gson reads and writes under the listed JSON keys and which can
 * be passed between Android components as a Parcelable through the parcelize-generated code.
 * addToCalendarAction stores the raw Int of an AddToCalendarAction, and actionId alone carries
 * SkipField.
 */
package com.garrivik.milestone.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import app.network.SkipField

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * Data model for a calendar event.
 */
@Parcelize
data class CalendarData(

        var id: Int,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("location")
        var location: String? = null,
        @SerializedName("start")
        var start: Date? = null,
        @SerializedName("end")
        var end: Date? = null,
        /**
         * One of the [AddToCalendarAction] values.
         */
        @SerializedName("addToCalendarAction")
        var addToCalendarAction: Int = 0,
        @SkipField
        var actionId: String? = null
) : Parcelable {
    /**
     * Actions for adding, removing and updating a calendar entry.
     */
    enum class AddToCalendarAction(val action: Int) {
        /**
         * Action codes start at 1, so the default addToCalendarAction of 0 matches no constant
         * when looked up by its action value.
         */
        ADD_TO_CALENDAR(1),
        REMOVE_FROM_CALENDAR(2),
        UPDATE_CALENDAR(3)
    }
}
