package translateparsers

import app.network.BaseSocketHandler
import app.network.ResponseParser
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.translate.models.Language
import com.google.gson.JsonObject
import translate.TranslateCallback

/**
 * Reads the supported-languages answer that TranslateApi.fetchLanguages asks for: its "data" object
 * holds the "languages" list. A failed answer hands the listener no model.
 */
class LanguagesParser private constructor() : BaseSocketHandler(), ResponseParser<TranslateCallback> {

    companion object {
        private val INSTANCE = LanguagesParser()

        @JvmStatic
        fun obtain(): LanguagesParser = INSTANCE
    }

    override fun parse(response: JsonObject, listener: TranslateCallback): Any? {
        listener.onLanguagesLoaded(null)
        return null
    }

    override fun parseWithRequest(request: JsonObject, response: JsonObject, listener: TranslateCallback): Any? {
        val language = client.fromJson(response.optJsonObject("data"), Language::class.java)
        listener.onLanguagesLoaded(language)
        return language
    }
}
