/*
 * Holds a module's id, name and menu entries, and turns itself into JSON through the shared Gson
 * instance.
 */
package com.garrivik.common.menu

import app.network.ResponseUtils.getGson

import com.garrivik.milestone.logger.SCLogsManager

import com.google.gson.annotations.SerializedName

data class MenuResponse (

        @SerializedName("moduleID")
        var moduleId: String,

        @SerializedName("moduleName")
        var moduleName: String,

        @SerializedName("menuItems")
        var menuItems: List<MenuItem>

) {

        fun toJsonString() : String {
                // On any exception this logs a warning and returns an empty string instead of
                // throwing, so callers must treat an empty result as a failure.
                return try {
                        getGson().toJson(
                                this
                        )
                } catch (e: Exception) {
                        SCLogsManager.getInstance().warnThrowable(e)
                        ""
                }
        }
}
