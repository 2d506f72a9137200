/*
 * Shrinks the caller's list in place to the strings with no cached translation. Then, on the main
 * dispatcher, it posts a success event if none remain, or sends the rest to the translate API.
 */
package translate

import com.garrivik.milestone.utils.ObjectHelper
import event.TranslateSuccessEvent
import app.events.SharedComponentHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchTranslatedStrings(
    repository: CommentActions,
    stringsToTranslate: ArrayList<String>,
    targetLanguage: String,
    storyId: String?,
    storyVersionId: String?,
    storySectionId: String?,
    storySectionFrameId: String?,
) {
    // Drop every string that already has a translation; what remains still needs translating
    val iterator = stringsToTranslate.iterator()
    while (iterator.hasNext()) {
        val currentText = iterator.next()
        val translatedString = translatedTextLoader(repository, currentText, targetLanguage)
        if (!ObjectHelper.isEmpty(translatedString)) {
            // Removing through the iterator avoids a ConcurrentModificationException, and the
            // caller sees the shortened list afterwards.
            iterator.remove()
        }
    }
    // The event post and the API call both run on the main dispatcher.
    withContext(Dispatchers.Main) {
        if (ObjectHelper.isEmpty(stringsToTranslate)) {
            SharedComponentHolder.getComponent().post(
                TranslateSuccessEvent(
                    storyId,
                    storyVersionId,
                    storySectionId,
                    storySectionFrameId,
                    targetLanguage
                )
            )
        } else {
            // For example, three inputs with one cached translation send two strings.
            TranslateApi.getInstance().translateTexts(
                stringsToTranslate,
                targetLanguage,
                storyId,
                storyVersionId,
                storySectionId,
                storySectionFrameId
            )
        }
    }
}
