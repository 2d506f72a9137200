package com.garrivik.common.menu

import ic.c_2

/**
 * Nests through menuItems; type defaults to NATIVE and the action button to false when omitted in
 * the constructor.
 */
data class MenuItem (

    @c_2("id")
    var id: String,

    @c_2("label")
    var label: String,

    @c_2("url")
    var url: String,

    @c_2("type")
    var type: String = "NATIVE",

    @c_2("showFloatingActionButton")
    var showFloatingActionButton: Boolean = false,

    @c_2("menuItems")
    var menuItems: List<MenuItem>?,

    @c_2("icon")
    var icon: String?,

    @c_2("location")
    var location: MenuItemLocation?,

    @c_2("bottomToolbarOptions")
    var bottomToolbarOptions: BottomToolbarOptions?

)
