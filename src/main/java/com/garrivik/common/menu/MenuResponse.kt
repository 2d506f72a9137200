package com.garrivik.common.menu

import json.getGson

import com.garrivik.milestone.logger.SCLogsManager

import ic.c_2

data class MenuResponse (

        @c_2("moduleID")
        var moduleId: String,

        @c_2("moduleName")
        var moduleName: String,

        @c_2("menuItems")
        var menuItems: List<MenuItem>

) {

        /**
         * Returns an empty string instead of throwing when serialization fails; the exception is
         * only logged.
         */
        fun toJsonString() : String {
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
