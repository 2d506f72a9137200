/*
 * Plain holder of two Int labels, a count and a toggleable background flag.
 */
package com.garrivik.milestone.models

data class ManageUserData(val label: Int,
                          val labelDescription: Int,
                          val count: Int,
                          var showBg: Boolean = false) {
}
