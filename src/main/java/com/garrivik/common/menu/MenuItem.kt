/*
 * Describes one menu entry as read by Gson, with optional icon, location and bottom-toolbar badge
 * settings. Nested entries use this same type through menuItems, so a menu forms a tree of any
 * depth.
 */
package com.garrivik.common.menu

import com.google.gson.annotations.SerializedName

data class MenuItem (

    @SerializedName("id")
    var id: String,

    @SerializedName("label")
    var label: String,

    @SerializedName("url")
    var url: String,

    @SerializedName("type")
    var type: String = "NATIVE",

    @SerializedName("showFloatingActionButton")
    var showFloatingActionButton: Boolean = false,

    @SerializedName("menuItems")
    var menuItems: List<MenuItem>?,

    @SerializedName("icon")
    var icon: String?,

    @SerializedName("location")
    var location: MenuItemLocation?,

    @SerializedName("bottomToolbarOptions")
    var bottomToolbarOptions: BottomToolbarOptions?

)
