/*
 * Badge settings for a bottom-toolbar entry, mapped by Gson; badgeValue may be null.
 */
package com.garrivik.common.menu

import com.google.gson.annotations.SerializedName

data class BottomToolbarOptions (

    @SerializedName("hasBadge")
    var hasBadge: Boolean,

    @SerializedName("badgeValue")
    var badgeValue: Int?

)
