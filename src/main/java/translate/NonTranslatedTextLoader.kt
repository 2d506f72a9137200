/*
 * Does a reverse lookup: it finds the stored translation whose translated text matches the input
 * for the given language and returns its source text, or null.
 */
package translate

import com.garrivik.milestone.utils.ObjectHelper

suspend fun nonTranslatedTextLoader(
    repository: CommentActions,
    text: String?,
    language: String,
): String? {
    // Empty input skips the query.
    if (ObjectHelper.isEmpty(text)) {
        return null
    }
    var nonTranslatedText: String?
    val translation = repository.talkDatabase.botDao.findByTranslatedTextAndSourceLanguage(
        text, language
    )
    if (ObjectHelper.isNotEmpty(translation)) {
        nonTranslatedText = translation?.sourceText?.let { it }
    } else return null
    return nonTranslatedText
}
