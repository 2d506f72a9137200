/*
 * Holds a translated text with its source text and languages, parcelable for passing between
 * components.
 */
package com.garrivik.milestone.translate.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Translation(
    var translatedText: String = "",
    var detectedSourceLanguage: String = "",
    var sourceText: String = "",
    var targetLanguage : String = ""
): Parcelable {
}
