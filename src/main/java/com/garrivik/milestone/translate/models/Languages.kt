/*
 * Holds one selectable language option, parcelable and read from JSON with unknown keys skipped.
 */
package com.garrivik.milestone.translate.models

import android.os.Parcelable
import app.logger.ExcludeField
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import kotlinx.parcelize.Parcelize

/**
 * Defaults on every field allow a no-argument constructor.
 */
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class Languages(
    @ExcludeField
    var language: String = "",
    var name: String = "",
    var scriptLanguage : String = "",
    var isSelected : Boolean = false
): Parcelable {
}
