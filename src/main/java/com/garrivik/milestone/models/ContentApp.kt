package com.garrivik.milestone.models

/**
 * A web app that can create feed content, as listed in the post composer.
 */
class ContentApp {
    var id: String? = null
    var name: String? = null
    var icon: String? = null
    var themeIcon: String? = null
    var contentCreationUrl: String? = null
}
