/*
 * Turns translation responses into saved translations and callback events. parse handles the
 * failure path: it logs the response and calls onTranslateFinished. parseWithRequest handles
 * success: it maps the response's "data" object to a Translate and fills each translation's source
 * text and target language from the original request. saveInDb then reads the post, comment, reply
 * and chat ids from the response. It starts a background coroutine that saves the non-null
 * translations and calls onTranslated. Every early exit calls onTranslateFinished instead.
 */
package translate2

import app.network.BaseSocketHandler
import app.network.ResponseParser
import com.garrivik.core.extensions.getString
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.translate.models.Translate
import com.garrivik.milestone.translate.models.Translation
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import translate.CommentActions
import translate.TranslateCallback

class TranslateParser private constructor() : BaseSocketHandler(), ResponseParser<TranslateCallback> {

	companion object {

		/**
		 * Volatile, so a thread that reads INSTANCE outside the lock sees a fully built object.
		 */
		@Volatile
		private var INSTANCE: TranslateParser? = null

		// Lazily created singleton (double-checked locking)
		@JvmStatic
		val instance: TranslateParser
			get() {

				// The outer check skips locking once the instance exists. The inner check stops
				// two threads that both saw null from each creating one.
				if (INSTANCE == null) {
					synchronized(TranslateParser::class.java) {
						if (INSTANCE == null) {
							INSTANCE = TranslateParser()
						}
					}

				}

				return INSTANCE!!
			}
	}

	@ExcludeGenerated
	private suspend fun saveAndBroadcast(
		translate: Translate?,
		service: TranslateCallback,
		postId: String?,
		commentId: String?,
		replyId: String?,
		chatId: String?,
		tag: String?
	) {
		// Save translations in db
		if (ObjectHelper.isNotEmpty(translate)) {
			// Null entries are dropped, so only non-null translations reach saveTranslations.
			val translations: MutableList<Translation> = ArrayList()
			for (translation in translate!!.translations) {
				if (translation != null) {
					translations.add(translation)
				}
				SCLogsManager.getInstance().debug("Adding translated text to database", translation.translatedText)
			}
			CommentActions.getInstance().saveTranslations(translations)
		}

		// Broadcast event
		service.onTranslated(translate, postId, commentId, replyId, chatId, tag)
	}

	/**
	 * A response with no request is always handled as a failure, and the method always returns
	 * null.
	 */
	override fun parse(response: JsonObject, service: TranslateCallback): Any? {
		handleFailure(response, service)
		return null
	}

	override fun parseWithRequest(request: JsonObject, response: JsonObject, service: TranslateCallback): Any? {
		handleSuccess(request, response, service)
		return null
	}

	open fun handleFailure(
		response: JsonObject,
		service: TranslateCallback
	) {
		Logger.debugChunked("CLOUD", response.toString())
		service.onTranslateFinished()
	}

	open fun handleSuccess(
		request: JsonObject?,
		response: JsonObject,
		service: TranslateCallback
	) {
		Logger.debugChunked("CLOUD", response.toString())

		// Get additional data
		val data: JsonObject? = response.optJsonObject("data")
		if (ObjectHelper.isNotEmpty(data)) {

			// Map in object
			var translate: Translate? = null
			try {
				translate = client.fromJson(data, Translate::class.java)

				var index = 0
				// Translations are paired with request texts by position: translation 0 gets q[0],
				// translation 1 gets q[1], so the response order must match the request's q order.
				for (item in translate!!.translations) {
					val text = request.optJsonArray("q").get(index)?.asString

					// A null q entry becomes an empty string.
					item.sourceText = text ?: ""
					item.targetLanguage = request.getString("target")
					index++
				}
			} catch (e: Exception) {
				// Mapping errors are logged and the request ends with no result; nothing is saved
				// or passed on.
				SCLogsManager.getInstance().warnThrowable(e)
				service.onTranslateFinished()
				return
			}

			// Save
			saveInDb(response, request, translate, service)

			// Debug
			Logger.debugChunked("CLOUD", translate.toString())

		} else {
            service.onTranslateFinished()
        }
	}

	@ExcludeGenerated
	fun saveInDb(
		response: JsonObject,
		request: JsonObject?,
		translate: Translate?,
		service: TranslateCallback
	) {
		// The ids come from the response's extras, while tag carries the request's target
		// language.
		val postId = response.optString("extra_postId")
		val commentId = response.optString("extra_commentId")
		val replyId = response.optString("extra_replyId")
		val chatId = response.optString("extra_chatId")
		val tag = request.getString("target")
		// Saving and onTranslated run on the IO dispatcher after saveInDb returns, so the callback
		// fires off the calling thread, later than the debug log in handleSuccess.
		CoroutineScope(Dispatchers.IO).launch {
			saveAndBroadcast(
				translate,
				service,
				postId,
				commentId,
				replyId,
				chatId,
				tag
			)
		}
	}
}
