/*
 * Finds a cached translation of the text by its encoded key and the target language, then
 * HTML-decodes and normalizes it, or logs the miss and returns null.
 */
package translate

import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ObjectHelper

suspend fun translatedTextLoader(
    repository: CommentActions,
    text: String?,
    language: String,
): String? {
    if (ObjectHelper.isEmpty(text)) {
        return null
    }
    var normalizedTranslatedString: String? 
    val key = repository.encodeKey(text!!)
    val translation = repository.talkDatabase.botDao.findBySourceAndTargetLanguage(key, language)
    // A row with empty translated text counts as a miss, the same as no row.
    if (ObjectHelper.isNotEmpty(translation) && ObjectHelper.isNotEmpty(translation?.translatedText)) {
        val decodedString: String? = translation?.translatedText?.let {
            repository.stringUtils.decodeHTMLCodes(it)
        }
        normalizedTranslatedString = repository.normalizeText(decodedString)
    } else {
        normalizedTranslatedString = null
        // The log shows the encoded key, not the raw text.
        SCLogsManager.getInstance().d("Translated Text not found inside database - $key")
    }
    return normalizedTranslatedString
}
