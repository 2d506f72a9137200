package translate

import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.StringUtils
import app.feed5.PostTypeResolver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.ArrayList
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class TranslateRepository(
    private val talkDatabase: TalkDatabase,
    private val coroutineDispatcher: CoroutineDispatcher
) {

    /**
     * Translates a text into the requested language.
     * @param txt Text to be translated
     * @param language Language of the translation that is required
     * @return The translated text
     */
    @ExcludeGenerated
    suspend fun translate(txt: String?, language: String): String =
        CoroutineScope(coroutineDispatcher).async {
            // Bridges the callback-based loader into a suspend call. Each callback must resume
            // exactly once, because a second resume throws IllegalStateException.
            suspendCoroutine<String> { callback ->
                NonTranslatedTextLoader(
                    this@TranslateRepository,
                    txt,
                    language,
                    onSuccess = { translatedText ->
                        if (translatedText == null) {
                            // A null result becomes a failure, so callers get either a non-null
                            // String or a TranslationException.
                            callback.resumeWithException(TranslationException("Empty translation"))
                        } else {
                            callback.resume(translatedText)
                        }
                    },
                    onError = {
                        callback.resumeWithException(TranslationException("Error translating"))
                    }).execute()
            }
        }.await()

    @ExcludeGenerated
    private fun persistTranslations(
        txtList: ArrayList<String>,
        translatedTxt: String,
        fileId: String,
        fileName: String,
        targetLang: String,
        fileSrc: String
    ) {
        // Fire-and-forget: both callbacks are empty, so the caller sees neither the result nor any
        // error.
        CoroutineScope(coroutineDispatcher).launch {
            FetchTranslatedStrings(
                txtList,
                translatedTxt,
                fileId,
                fileName,
                targetLang,
                fileSrc,
                onSuccess = {
                }, onError = {
                }
            ).execute()
        }
    }

    fun updateSupportedLanguage(selectedLangCode: String) {
        // Returns before the DAO work runs. The three calls run in this order within one
        // coroutine.
        CoroutineScope(coroutineDispatcher).launch {
            talkDatabase.getFileDao().updateSelection(unSelect = false, select = true)
            talkDatabase.getFileDao().updateSelectionByLanguage(selectedLangCode, select = true)
            talkDatabase.getBotDao().deleteAll()
        }
    }

    /**
     * Each access fetches the shared instance again rather than caching it in this repository.
     */
    @get:ExcludeGenerated
    val settings: PostTypeResolver
        get() = PostTypeResolver.getInstance()

    @get:ExcludeGenerated
    val feedUtils: FeedUtils
        get() = FeedUtils.getInstance()

    @get:ExcludeGenerated
    val stringUtils: StringUtils
        get() = StringUtils.getInstance()

    @ExcludeGenerated
    fun getLanguagePrefs(): PostListBase {
        return PostListBase.getInstance()
    }

    companion object {
        /**
         * Volatile makes an assignment made under the lock visible to threads that read it outside
         * the lock.
         */
        @Volatile
        private var _instance: TranslateRepository? = null
        fun getInstance(
            talkDatabase: TalkDatabase,
            coroutineDispatcher: CoroutineDispatcher,
        ): TranslateRepository {
            if (_instance == null) {
                synchronized(TranslateRepository::class.java) {
                    _instance = TranslateRepository(talkDatabase, coroutineDispatcher)
                }
            }
            // Once an instance exists, the arguments passed here are ignored.
            return _instance!!
        }

        val defaultInstance: TranslateRepository
            get() = if (_instance == null) {
                // With no instance yet, falls back to the shared TalkDatabase and Dispatchers.IO.
                getInstance(TalkDatabase.getInstance(), Dispatchers.IO)
            } else {
                _instance!!
            }
    }
}
