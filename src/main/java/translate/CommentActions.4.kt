package translate

import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.translate.models.Languages
import com.garrivik.milestone.utils.ObjectHelper
import event.LanguageSuccessEvent
import app.events.SharedComponentHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import app.prefs.AppSettings
import java.util.Locale
import java.util.regex.Matcher
import kotlin.jvm.internal.Ref

class CommentActions {
    private val database: TalkDatabase
    private val dispatcher: CoroutineDispatcher

    companion object {
        @Volatile
        private var instance: CommentActions? = null

        fun getInstance(talkDatabase: TalkDatabase, coroutineDispatcher: CoroutineDispatcher): CommentActions {
            if (instance == null) {
                synchronized(CommentActions::class.java) {
                    instance = CommentActions(talkDatabase, coroutineDispatcher)
                }
            }
            return instance!!
        }

        val defaultInstance: CommentActions
            get() = if (instance == null) {
                getInstance(TalkDatabase.getInstance(), Dispatchers.b())
            } else {
                instance!!
            }
    }

    /**
     * Returns true at the first element that still has text after sanitizing. An empty list, or
     * one holding only URLs, emoji and numbers, gives false.
     */
    fun hasTranslatableText(elements: List<String>): Boolean {
        for (text in elements) {
            if (!ObjectHelper.isEmpty(text)) {
                val sanitizedText = sanitizeText(text)
                if (!ObjectHelper.isEmpty(sanitizedText)) {
                    return true
                }
            }
        }
        return false
    }

    suspend fun fetchSupportedLanguage(language: String?) {
        // The ref carries the DAO result out of the async block. The await ensures it is written
        // before it is read.
        val supportedLanguages = Ref.ObjectRef<List<Languages>>()
        CoroutineScope(dispatcher).async {
            supportedLanguages.element = database.languageDao().getAllLanguages()
        }.await()
        // Cached languages are posted as an event. Only an empty cache triggers a fetch.
        if (!ObjectHelper.isEmpty(supportedLanguages.element)) {
            SharedComponentHolder.getComponent().post(supportedLanguages.element?.let { LanguageSuccessEvent(it) })
        } else {
            languagePrefs.fetchLanguages(language)
        }
    }

    suspend fun getCurrentInlineLanguageName(): String? {
        val languages = Ref.ObjectRef<Languages>()
        CoroutineScope(dispatcher).async {
            languages.element = database.languageDao().getLanguageByCode(AppSettings.getInlineLang())
        }.await()
        // With no stored row, the JDK name is used instead. For example, inline code "fr" gives
        // "French".
        return if (ObjectHelper.isEmpty(languages.element)) {
            Locale(AppSettings.getInlineLang()).getDisplayLanguage(Locale.ENGLISH)
        } else {
            languages.element?.getName()
        }
    }

    // Removes URLs, phone numbers, emoji, notranslate spans, special characters and bare numbers,
    // leaving only the text that is worth translating.
    fun sanitizeText(text: String): String {
        // Each step below rebuilds its matcher after every removal, because a cut shifts later
        // characters and the old matcher's offsets would point at the wrong text.
        val builder = StringBuilder(text)
        var matcher: Matcher
        matcher = stringUtils.getWebUrlMatcher(builder)
        while (matcher.find()) {
            builder.replace(matcher.start(), matcher.end(), "")
            matcher = stringUtils.getWebUrlMatcher(builder)
        }
        matcher = stringUtils.getPhoneMatcher(builder)
        while (matcher.find()) {
            builder.replace(matcher.start(), matcher.end(), "")
            matcher = stringUtils.getPhoneMatcher(builder)
        }
        matcher = stringUtils.getEmojiMatcher(builder)
        while (matcher.find()) {
            builder.replace(matcher.start(), matcher.end(), "")
            matcher = stringUtils.getEmojiMatcher(builder)
        }
        try {
            // Spans are cut here, while the tag text is still intact and before the
            // special-character pass edits the builder.
            var start = builder.indexOf("<span class=\"notranslate\">")
            var end = builder.indexOf("</span>")
            while (start != -1 && end != -1) {
                // This removes from the first opening tag to the first "</span>", tag included. If
                // a "</span>" comes before the opening tag, the start is past the end and replace
                // throws. The catch logs it and keeps what was already removed.
                builder.replace(builder.indexOf("<span class=\"notranslate\">"), builder.indexOf("</span>") + "</span>".length, "")
                start = builder.indexOf("<span class=\"notranslate\">")
                end = builder.indexOf("</span>")
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
        Logger.debugCaller(builder.toString())
        matcher = stringUtils.getSpecialCharacterMatcher(builder)

        while (matcher.find()) {
            builder.replace(matcher.start(), matcher.end(), "")
            matcher = stringUtils.getSpecialCharacterMatcher(builder)
        }
        // Bare numbers go last, after everything else has been stripped from around them.
        matcher = stringUtils.getOnlyNumberMatcher(builder)

        while (matcher.find()) {
            builder.replace(matcher.start(), matcher.end(), "")
            matcher = stringUtils.getOnlyNumberMatcher(builder)
        }

        return builder.toString()
    }

    /**
     * The matched comment is edited in place, so the returned post is the same object that was
     * passed in. Returns null when the translation comes back empty, leaving the comment
     * unchanged.
     */
    suspend fun getNonTranslatedPost(post: Post, language: String, parentCommentId: String?): Post? {
        val parentComment = feedUtils.getCommentFromList(post.getComments(), parentCommentId)
        val text = parentComment?.text

        val translatedText = translate(text, language)
        if (ObjectHelper.isEmpty(translatedText)) {
            return null
        }
        if (parentComment != null) {
            parentComment.text = translatedText ?: ""
        }

        if (parentComment != null) {
            parentComment.isTranslated = false
        }
        return post
    }


    suspend fun getNonTranslatedCommentFromList(comments: List<Comment>?, language: String, parentCommentId: String?): Comment? {
        val parentComment =
           feedUtils.getCommentFromList(comments, parentCommentId)
        val text = parentComment?.text

        val translatedText = translate(text, language)
        if (ObjectHelper.isEmpty(translatedText)) {
            return null
        }
        if (parentComment != null) {
            parentComment.text = translatedText ?: ""
        }

        if (parentComment != null) {
            parentComment.isTranslated = false
        }
        return parentComment
    }

    suspend fun getNonTranslatedCommentReply(comments: List<Comment>?, language: String, commentId: String?, igParentId: String?): Comment? {
        // The reply is found in two steps: the parent is located by igParentId, then the reply by
        // commentId among that parent's replies.
        val collect = feedUtils.getCommentFromList(comments, igParentId)
        val parentComment = feedUtils.getCommentFromList(collect?.getReplies(), commentId)
        val text = parentComment?.text

        val translatedText = translate(text, language)
        if (ObjectHelper.isEmpty(translatedText)) {
            return null
        }
        if (parentComment != null) {
            parentComment.text = translatedText ?: ""
        }

        if (parentComment != null) {
            parentComment.isTranslated = false
        }
        return parentComment
    }


}
