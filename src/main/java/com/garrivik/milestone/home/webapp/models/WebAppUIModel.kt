/*
 * Sealed UI events for the web app screen: one wraps a bottom-navigation double-click event, the
 * other is a stateless update signal.
 */
package com.garrivik.milestone.home.webapp.models

import app.events.BottomNavDoubleClickEvent
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
sealed class WebAppUIModel {

    @ExcludeGenerated
    data class bottomNavDoubleClickEvent(val bottomNavDoubleClickEvent: BottomNavDoubleClickEvent) : WebAppUIModel()


    @ExcludeGenerated
    object updateUiWebApp : WebAppUIModel()


}
