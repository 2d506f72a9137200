package com.garrivik.common.menu

import ic.c_2

/**
 * badgeValue may be null whatever hasBadge says.
 */
data class BottomToolbarOptions (

    @c_2("hasBadge")
    var hasBadge: Boolean,

    @c_2("badgeValue")
    var badgeValue: Int?

)
