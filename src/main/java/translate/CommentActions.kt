/*
 * Translates the text of feed posts, comments, replies and chats in place, and keeps the language
 * and translation tables in the local database. There are two paths. The suspend passes choose
 * fields by post type and await one loader call per text: translatedTextLoader for the
 * getTranslated methods and nonTranslatedTextLoader for the getNonTranslated ones. The request
 * methods instead collect marked texts and launch fetchTranslatedStrings without waiting. Before
 * texts are sent, markUntranslatableSpans wraps __sc_user__ mention tags and the spans getSpans
 * finds for '#' in notranslate spans; normalizeText and sanitizeText strip them again. The
 * isTranslated flag links the passes: the getTranslated methods skip flagged items, and the
 * getNonTranslated methods clear the flag.
 */
package translate

import com.garrivik.base.quilltospan.data.ProcessedText
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.translate.models.Languages
import com.garrivik.milestone.translate.models.Translation
import app.extensions.insertAt
import kotlinx.coroutines.launch
import app.prefs.AppSettings
import event.LanguageSuccessEvent
import app.events.SharedComponentHolder
import java.util.Locale
import java.util.regex.Matcher
import kotlin.jvm.internal.Ref
import com.garrivik.milestone.models.Action
import com.garrivik.milestone.models.Data
import com.garrivik.milestone.models.OrderData
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.StringUtils
import app.feed5.PostTypeResolver
import java.util.ArrayList

/**
 * Process-wide holder for translation work, also reached as the translate repository. Database
 * writes and translation loading run on the dispatcher given to the first getInstance call. The
 * translation passes change the Post they receive in place and return that same object.
 */
class CommentActions constructor(
    private val database: com.garrivik.milestone.data.TalkDatabase,
    private val dispatcher: CoroutineDispatcher
) {
    // Other names of the database and dispatcher used in this class
    internal val talkDatabase: com.garrivik.milestone.data.TalkDatabase
        get() = database

    private val coroutineDispatcher: CoroutineDispatcher
        get() = dispatcher

    companion object {
        /**
         * Volatile, so the unlocked first null check in getInstance sees an instance that another
         * thread has fully published.
         */
        @Volatile
        private var instance: CommentActions? = null

        /**
         * Creates the instance lazily with double-checked locking. Only the first caller that
         * finds no instance builds one, and it does so under the class lock. That caller's
         * database and dispatcher then stay in use, and arguments passed by later calls are
         * ignored until clearInstance resets the field.
         */
        fun getInstance(
            talkDatabase: com.garrivik.milestone.data.TalkDatabase,
            dispatcher: CoroutineDispatcher
        ): CommentActions {
            if (instance == null) {
                synchronized(CommentActions::class.java) {
                    // The second check inside the lock stops a thread that was waiting on the lock
                    // from replacing the instance the first thread has just created.
                    if (instance == null) {
                        instance = CommentActions(talkDatabase, dispatcher)
                    }
                }
            }
            return instance!!
        }

        /**
         * A static no-argument form for Java callers; it behaves exactly like getDefaultInstance.
         */
        @JvmStatic
        fun getInstance(): CommentActions = getDefaultInstance()

        @JvmStatic
        fun getDefaultInstance(): CommentActions {
            // TalkDatabase.getInstance() and Dispatchers.IO are supplied only when no instance
            // exists yet. An existing instance keeps whatever dispatcher its creator passed, which
            // need not be IO.
            return if (instance == null) getInstance(
                com.garrivik.milestone.data.TalkDatabase.getInstance(),
                Dispatchers.IO
            ) else instance!!
        }

        /**
         * Clears the field outside the lock. The next getInstance call builds a new instance from
         * the arguments it receives, while code still holding the old instance keeps using it.
         */
        fun clearInstance() {
            instance = null
        }
    }

    /**
     * Checks whether no translations are stored yet
     * @return true if the stored translation count is below one
     */
    private suspend fun hasNoTranslations(): Boolean {
        // async on a new scope followed by await runs the count query on the class dispatcher and
        // suspends the caller until it finishes. Because this scope is not the caller's,
        // cancelling the caller ends the wait but not the query. A count of 0 gives true, which
        // makes getNonTranslatedPost return null at once. updateSupportedLanguage calls deleteAll
        // on this same bot DAO.
        return CoroutineScope(dispatcher).async {
            val count = database.botDao.getTranslationCount()
            count < 1
        }.await()
    }

    /**
     * Walks every line of every block and stores each result in translatedText, leaving
     * textForTranslation as it was. A null or empty text, or an empty block list, returns at once.
     * A line whose translation comes back null keeps its earlier translatedText. Lines are sent
     * one at a time, each awaited before the next.
     */
    private suspend fun translateTextBlocks(processedText: ProcessedText?, toLanguage: String) {
        if (!ObjectHelper.isNotEmpty(processedText) || !ObjectHelper.isNotEmpty(processedText!!.blockList)) return
        processedText.blockList.forEach { textBlock->
            if (ObjectHelper.isNotEmpty(textBlock.lineList)){
                textBlock.lineList.forEach {lineBlock->
                    translateAndAwait(lineBlock.textForTranslation, toLanguage)?.let {
                        lineBlock.translatedText = it
                    }
                }
            }
        }
    }

    /**
     * Adds the marked form of a non-empty string and returns true. Null or empty input adds
     * nothing and returns false. The list therefore holds only non-empty entries, in the order the
     * fields were visited.
     */
    private fun addTextForTranslation(listTobeTranslated: ArrayList<String>, string: String?): Boolean {
        if (string == null || ObjectHelper.isEmpty(string)){
            return false
        }
        return listTobeTranslated.add(markUntranslatableSpans(string))
    }

    /**
     * Precondition: blockList is read without a null check, so callers test it with isNotEmpty
     * first. Blocks with empty line lists are skipped, and addTextForTranslation drops empty line
     * texts.
     */
    private fun collectTextForTranslation(listTobeTranslated: ArrayList<String>, processedText: ProcessedText) {
        processedText.blockList.forEach { textBlock->
            if (ObjectHelper.isNotEmpty(textBlock.lineList)) {
                textBlock.lineList.forEach { lineBlock->
                    addTextForTranslation(listTobeTranslated, lineBlock.textForTranslation)
                }
            }
        }
    }

    /**
     * Translates the chat message text and set to it's field
     *
     * @param chat the item to be translated
     */
    suspend fun getTranslatedChat(chat: Chats, toLanguage: String): Chats {
        // Only a non-empty text is sent, and translatedText takes the loader's result even when
        // that is null. isTranslated is set to true in every case, so a chat with empty text also
        // counts as translated.
        if (!ObjectHelper.isEmpty(chat.text))
            chat.translatedText = translateAndAwait(chat.text, toLanguage)
        chat.isTranslated = true
        return chat
    }

    /**
     * The key a text's translation is stored under: the text as sent for translation.
     */
    fun encodeKey(text: String): String = markUntranslatableSpans(text)

    /**
     * A stored translation as shown: without the notranslate spans added before sending.
     */
    fun normalizeText(text: String?): String? = text?.let { stripNoTranslateSpan(it) }

    /**
     * Does nothing unless the exact opening notranslate tag is present. Once it is, every copy of
     * that opening tag and every '</span>' in the text are removed, whether or not
     * markUntranslatableSpans added them. For example, '<span class="notranslate">#tag</span> hi'
     * becomes '#tag hi'.
     */
    @ExcludeGenerated
    private fun stripNoTranslateSpan(input: String): String {
        var result = input
        if (result.contains("<span class=\"notranslate\">")) {
            result = Regex("<span class=\"notranslate\">").replace(result, "")
            result = Regex("</span>").replace(result, "")
        }
        return result
    }

    /**
     * Translates the comment item and set to it's field
     *
     * @param post the post that holds the comment to be translated
     */
    suspend fun getTranslatedComment(post: Post, toLanguage: String, commentId: String?): Post {
        // getCommentFromList finds the comment by id in the post's comments. A comment that is
        // already flagged translated is left alone, and the post comes back unchanged.
        val comment = feedUtils.getCommentFromList(post.comments, commentId)
        if (comment != null && comment.isTranslated)
            return post
        // With a null comment, the safe-call assignment skips its right-hand side, so no
        // translation request is made. A null translation is stored as an empty string and the
        // flag is still set. This method will not retry that comment until a getNonTranslated
        // method clears the flag.
        comment?.text = translateAndAwait(comment?.text, toLanguage)?:""
        comment?.isTranslated = true
        return post
    }

    /**
     * Translates the comment item and set to it's field
     *
     * @param commentList the list that holds the comment to be translated
     */
    suspend fun getTranslatedCommentFromCommentList(commentList: List<Comment>?, toLanguage: String, commentId: String?): Comment? {
        // Uses the same lookup and skip rule as getTranslatedComment, but returns the comment
        // itself, or null when no comment matches the id.
        val comment = feedUtils.getCommentFromList(commentList, commentId)
        if (comment != null && comment.isTranslated)
            return comment
        comment?.text = translateAndAwait(comment?.text, toLanguage)?:""
        comment?.isTranslated = true
        return comment
    }

    /**
     * Translates the comment reply item and set to it's field
     *
     * @param post the post that holds the reply to be translated
     */
    suspend fun getTranslatedCommentReply(post: Post, toLanguage: String, commentId: String?, replyId: String?): Post {
        val comment = feedUtils.getCommentFromList(post.comments, commentId)
        // Returns the post untouched when the parent comment is missing, replyId is empty, or the
        // parent has no replies. Only after these checks is the reply looked up among the parent's
        // replies.
        if (comment == null || !ObjectHelper.isNotEmpty(replyId) || !ObjectHelper.isNotEmpty(comment.replies))
            return post

        val reply = feedUtils.getCommentFromList(comment.replies, replyId)
        if (reply != null && reply.isTranslated)
            return post
        // A reply that is found gets its text replaced, with an empty string if the translation
        // returned null, and is then flagged. A missing reply changes nothing.
        reply?.text = translateAndAwait(reply?.text, toLanguage)?:""
        reply?.isTranslated = true
        return post
    }

    /**
     * Translates the comment reply item and set to it's field
     *
     * @param commentList the list that holds the comment whose reply is to be translated
     */
    suspend fun getTranslatedCommentReplyFromCommentReplyList(commentList: List<Comment>?, toLanguage: String, commentId: String?, replyId: String?): Comment? {
        // reply stays null when the parent is not found, so the caller receives null both for a
        // missing parent and for a missing reply.
        var reply: Comment? = null
        val comment = feedUtils.getCommentFromList(commentList, commentId)
        if (comment != null) {
            // Unlike getTranslatedCommentReply, neither replyId nor the replies list is checked
            // here; both go straight to getCommentFromList.
            reply = feedUtils.getCommentFromList(comment.replies, replyId)
            if (reply != null && reply.isTranslated)
                return reply
            reply?.text = translateAndAwait(reply?.text, toLanguage)?:""
            reply?.isTranslated = true
        }
        return reply
    }


    // Translates a post's text fields, template data, sponsored actions and status,
    // sending each piece off for translation one at a time.
    suspend fun getTranslatedPost(post: Post, language: String): Post {
        // A post that is already flagged is returned as it is, so a second call does not send
        // already translated text again.
        if (post.isTranslated) return post
        // resolveViewType gives a numeric type code that decides which template, link, sponsored
        // and order fields are translated below. Content, text, subtitle and processedText lines
        // are handled for every type.
        val type = settings.resolveViewType(post)
        if (!ObjectHelper.isEmpty(post.content)) {
            // Fields are replaced in place. A null translation is stored as an empty string, so a
            // failed request blanks the field instead of keeping the source text.
            post.content = translateAndAwait(post.content, language) ?: ""
        }
        if (!ObjectHelper.isEmpty(post.text)) {
            post.text = translateAndAwait(post.text, language) ?: ""
        }

        if (!ObjectHelper.isEmpty(post.subtitle)) {
            post.subtitle = translateAndAwait(post.subtitle, language) ?: ""
        }

        // Body lines keep their source in textForTranslation and get the result in translatedText,
        // unlike the flat fields above. A null result leaves translatedText as it was.
        if (ObjectHelper.isNotEmpty(post.processedText) && ObjectHelper.isNotEmpty(post.processedText?.blockList)) {
            post.processedText?.blockList!!.forEach {
                if (ObjectHelper.isNotEmpty(it.lineList))
                    it.lineList.forEach { line ->
                        val translatedText = translateAndAwait(line.textForTranslation, language)
                        if (translatedText != null) {
                            line.translatedText = translatedText
                        }
                    }
            }

        }


        // Types 1 and 5 translate the template description, the title and the admin blocks, but
        // only when templateData is non-empty.
        if (type == 1 || type == 5) {
            if (!ObjectHelper.isEmpty(post.templateData)) {
                if (!ObjectHelper.isEmpty(post.templateData?.description))
                    post.templateData?.description =
                        translateAndAwait(post.templateData?.description, language) ?: ""

                if (!ObjectHelper.isEmpty(post.templateData?.title))
                    post.templateData?.title = translateAndAwait(post.templateData?.title, language) ?: ""

                if (ObjectHelper.isNotEmpty(post.processedTextAdmin) && ObjectHelper.isNotEmpty(post.processedTextAdmin?.blockList)) {
                    translateTextBlocks(post.processedTextAdmin!!, language)
                }
            }
        }

        // Type 9 requires templateData and its linkData to be non-null, because the !! operators
        // throw a NullPointerException before any later field is reached. The link description and
        // title go first, then the admin blocks, then the template's own description and title.
        if (type == 9) {
            if (!ObjectHelper.isEmpty(post.templateData?.linkData!!.description))
                post.templateData?.linkData!!.description =
                    translateAndAwait(post.templateData?.linkData!!.description, language) ?: ""

            if (!ObjectHelper.isEmpty(post.templateData?.linkData!!.title))
                post.templateData?.linkData!!.title =
                    translateAndAwait(post.templateData?.linkData!!.title, language) ?: ""

            if (ObjectHelper.isNotEmpty(post.processedTextAdmin) && ObjectHelper.isNotEmpty(post.processedTextAdmin?.blockList)) {
                translateTextBlocks(post.processedTextAdmin!!, language)
            }

            if (!ObjectHelper.isEmpty(post.templateData?.description))
                post.templateData?.description =
                    translateAndAwait(post.templateData?.description, language) ?: ""

            if (!ObjectHelper.isEmpty(post.templateData?.title))
                post.templateData?.title = translateAndAwait(post.templateData?.title, language) ?: ""
        }


        // Types 22, 4 and 2 translate templateData.text as well as the description and title.
        // Their admin blocks are translated even when templateData is empty.
        if (type == 22 || type == 4 || type == 2) {
            if (!ObjectHelper.isEmpty(post.templateData)) {
                if (!ObjectHelper.isEmpty(post.templateData?.text))
                    post.templateData?.text =
                        translateAndAwait(post.templateData?.text, language) ?: ""

                if (!ObjectHelper.isEmpty(post.templateData?.description))
                    post.templateData?.description =
                        translateAndAwait(post.templateData?.description, language) ?: ""

                if (!ObjectHelper.isEmpty(post.templateData?.title))
                    post.templateData?.title = translateAndAwait(post.templateData?.title, language) ?: ""
            }

            if (ObjectHelper.isNotEmpty(post.processedTextAdmin) && ObjectHelper.isNotEmpty(post.processedTextAdmin?.blockList)) {
                translateTextBlocks(post.processedTextAdmin!!, language)
            }
        }


        // Only these post types have their sponsored actions translated
        if (type == 1 || type == 5 || type == 22 || type == 4 || type == 2 || type == 18) {
            // Each action's status, normalState and selectedState is sent separately, and empty
            // ones are skipped. Actions are handled in list order.
            if (!ObjectHelper.isEmpty(post.sponsoredData) && !ObjectHelper.isEmpty(post.sponsoredData?.actions)) {
                post.sponsoredData?.actions!!.forEach {
                    if (!ObjectHelper.isEmpty(it.status)) {
                        it.status = translateAndAwait(it.status, language) ?: ""
                    }
                    if (!ObjectHelper.isEmpty(it.normalState)) {
                        it.normalState = translateAndAwait(it.normalState, language) ?: ""
                    }
                    if (!ObjectHelper.isEmpty(it.selectedState)) {
                        it.selectedState = translateAndAwait(it.selectedState, language) ?: ""
                    }
                }
            }
        }

        // Type 18 walks primaryData and then secondaryData. It translates key and value only for
        // entries whose translate flag is true, and skips groups whose data list is empty.
        if (type == 18 && !ObjectHelper.isEmpty(post.templateData)) {
            if (!ObjectHelper.isEmpty(post.templateData?.primaryData)) {
                post.templateData!!.primaryData!!.forEach { orderData ->
                    if (!ObjectHelper.isEmpty(orderData.data)) {
                        orderData.data.forEach { data ->
                            if (data.translate) {
                                if (!ObjectHelper.isEmpty(data.key)) {
                                    // key and value take the result as it comes, so in this
                                    // section a null translation leaves the entry null rather than
                                    // empty.
                                    data.key = translateAndAwait(data.key, language)
                                }
                                if (!ObjectHelper.isEmpty(data.value)) {
                                    data.value = translateAndAwait(data.value, language)
                                }
                            }
                        }
                    }
                }
            }

            if (!ObjectHelper.isEmpty(post.templateData?.secondaryData)) {
                post.templateData!!.secondaryData!!.forEach { orderData ->
                    if (!ObjectHelper.isEmpty(orderData.data)) {
                        orderData.data.forEach { data ->
                            if (data.translate) {
                                if (!ObjectHelper.isEmpty(data.key)) {
                                    data.key = translateAndAwait(data.key, language)
                                }
                                if (!ObjectHelper.isEmpty(data.value)) {
                                    data.value = translateAndAwait(data.value, language)
                                }
                            }
                        }
                    }
                }
            }

            // Like the other fields, a null translated status text is stored as an empty string.
            if (!ObjectHelper.isEmpty(post.templateData?.statusData) &&
                !ObjectHelper.isEmpty(post.templateData?.statusData!!.statusText)
            )
                post.templateData?.statusData!!.statusText =
                    translateAndAwait(post.templateData?.statusData!!.statusText, language) ?: ""
        }

        // The flag is set even when some fields came back null or empty, so later calls return
        // early and do not retry those fields.
        post.isTranslated = true
        return post
    }





    /*
    *
    * Translates the provided text for the specific targetLanguage
    *
    * @param text to be translated
    * @param targetLanguage code of the target language
    * */
    @ExcludeGenerated
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun translateAndAwait(text: String?, targetLanguage: String) : String? {
        // Runs translatedTextLoader with this instance, the text and the target language on the
        // class dispatcher, and suspends until it returns. The result may be null, and each caller
        // in this class decides how to store a null.
        val awaiter = CoroutineScope(coroutineDispatcher).async {
            translatedTextLoader(this@CommentActions, text, targetLanguage) }
        return awaiter.await()
    }

    /*
    * Translates the text of the provided chat
    *
    * @param chats is chat with content to be translated
    * */
    fun requestChatTranslation(chats: Chats) {
        // The target is the current inline language from AppSettings, read when the call is made.
        val target = AppSettings.getInlineLang()
        val texts = collectChatTexts(chats)
        if (texts.size > 0)
            // Nothing is launched when the chat has no text. The chat id goes in the last slot,
            // and the post, comment and reply slots are null.
            persistTranslations(texts, target, null, null, null, chats.id)
    }

    /*
    * Translates the provided comment of the post
    *
    * @param post is post the comment belongs to
    * @param comment is the comment with text to be translated
    * */
    fun requestCommentTranslation(post: Post, comment: Comment) {
        val target = AppSettings.getInlineLang()
        val texts = collectCommentTexts(comment)
        if (texts.size > 0)
            // The slots after the language carry the post id and the comment id; the reply and
            // chat slots stay null.
            persistTranslations(texts, target, post!!.id, comment!!.id, null, null)
    }

    /*
    * Translates the provided comment of the post with the given id
    *
    * @param postId is the id of the post the comment belongs to
    *  @param comment is the comment with text to be translated
    * */
    fun requestCommentTranslationByPostId(postId: String?, comment: Comment) {
        val target = AppSettings.getInlineLang()
        val texts = collectCommentTexts(comment)
        if (texts.size > 0)
            // Uses the same slot layout as requestCommentTranslation, with the given postId in the
            // post slot; that postId may be null.
            persistTranslations(texts, target, postId, comment!!.id, null, null)
    }

    /*
   * Translates the reply comment of the provided post
   *
   * @param post is post the reply belongs to
   * @param reply comment
   * */
    fun requestReplyTranslation(post: Post, reply: Comment) {
        val target = AppSettings.getInlineLang()
        val texts = collectCommentTexts(reply)
        if (texts.size > 0)
            // For a reply, the slots carry the post id, the reply's parentId as the comment id,
            // and the reply's own id; only the chat slot is null.
            persistTranslations(
                texts,
                target,
                post!!.id,
                reply!!.parentId,
                reply!!.id,
                null
            )
    }

    /*
    * Translates the reply comment of the post with the given id
    *
    * @param postId is the id of the post the reply belongs to
    * @param reply comment
    * */
    fun requestReplyTranslationByPostId(postId: String?, reply: Comment) {
        val target = AppSettings.getInlineLang()
        val texts = collectCommentTexts(reply)
        if (texts.size > 0)
            // Uses the same slot layout as requestReplyTranslation, with the given postId, which
            // may be null, in place of post.id.
            persistTranslations(
                texts,
                target,
                postId,
                reply!!.parentId,
                reply!!.id,
                null
            )
    }

    /**
     * Collects every translatable field of the post for its type through collectPostTexts. If any
     * are found, it launches one request with only the post id set.
     */
    fun requestPostTranslation(post: Post) {
        val target = AppSettings.getInlineLang()
        val texts = collectPostTexts(post)
        if (texts.size > 0)
            persistTranslations(texts, target, post!!.id, null, null, null)
    }

    /**
     * Each language is flagged as selected exactly when its language code equals the current
     * inline language. It is then inserted by its own launched coroutine, so the method returns
     * before the inserts finish and their order is not fixed.
     */
    fun saveSupportedLanguages(languagesModels: List<Languages>) {
        for(language in languagesModels) {
            language.isSelected = AppSettings.getInlineLang() == language.language
            CoroutineScope(coroutineDispatcher).launch {
                talkDatabase.getFileDao().insertLanguage(language)
            }

        }
    }

    /**
     * Unlike saveSupportedLanguages, this suspends until insertTranslations finishes. An exception
     * from the insert is rethrown to the caller by await.
     */
    suspend fun saveTranslations(languagesModels: List<Translation>) {
        val awaiter = CoroutineScope(coroutineDispatcher).async { talkDatabase.getBotDao().insertTranslations(languagesModels)
        }

        awaiter.await()
    }

    @ExcludeGenerated
    fun markUntranslatableSpans(text: String): String {
        var original = text
        try {
            var startMention =
                original.indexOf("<__sc_user__ id=", 0)
            var endMention =
                original.indexOf("</__sc_user__>", 0)
            var lastIndex = 0

            // The loop runs while both an opening mention tag and a closing mention tag remain at
            // or after lastIndex. Each pass wraps the next opening tag through the end of the
            // closing tag that follows it.
            while (startMention != -1 && endMention != -1) {
                val startableIndex = original.indexOf("<__sc_user__ id=\"", lastIndex)
                // The opening span goes right before the mention's opening tag found from
                // lastIndex, which moves the rest of the text 26 characters to the right.
                original = original.insertAt(startableIndex, "<span class=\"notranslate\">")
                // 14 is the length of the closing mention tag
                val startableOffset = 14
                // The closing tag is searched for from 14 past lastIndex, and the closing span is
                // placed 14 past its start, just after the closing mention tag. Example: for a
                // mention at 5 whose closing tag starts at 30, the opening span goes at 5, the
                // closing tag then starts at 56, and '</span>' goes at 70.
                val endableIndex = original.indexOf("</__sc_user__>", lastIndex + startableOffset)
                original = original.insertAt(endableIndex + startableOffset, "</span>")

                val checkStartable = original.indexOf("<__sc_user__ id=\"", lastIndex)
                // lastIndex moves just past the closing mention tag that was just wrapped (70 in
                // the example above), so the next search starts after this mention and the spans
                // already added.
                lastIndex = 14 + original.indexOf("</__sc_user__>", lastIndex + 14)
                startMention = original.indexOf("<__sc_user__ id=\"", lastIndex)
                endMention = original.indexOf("</__sc_user__>", lastIndex)
            }

            // getSpans receives the string with mention spans already added, so its offsets
            // already account for them.
            val hashtagSpans = feedUtils.getSpans(original, '#')
            var alreadyProcessed = 0
            // 26 is the length of the opening span tag, 33 of both inserted tags
            for (position in hashtagSpans) {
                // Each earlier pair added 33 characters, and alreadyProcessed adds them back to
                // the offsets. The closing offset also adds the 26 characters of the opening tag
                // just placed. With pairs [3,8] and [12,15], tags go at 3 and 34, then at 45 and
                // 74.
                original = original.insertAt(alreadyProcessed + position[0], "<span class=\"notranslate\">")
                original = original.insertAt(alreadyProcessed + position[1] + 26, "</span>")
                alreadyProcessed = alreadyProcessed + 33
            }

        } catch (exception: Exception) {
            // An exception stops the remaining wrapping but keeps the changes already made to
            // original, which is then returned.
            SCLogsManager.getInstance().warnThrowable(exception)
        }
        Logger.debugChunked("TRANSLATE ", original)

        return original
    }

    /*
    * Collects the texts to be translated on that chat
    *
    * @param chats is the chat from which text is to be translated
    *
    * @return the chat text as a list of texts to be translated
    * */
    fun collectChatTexts(chats: Chats): ArrayList<String> {
        // Returns an empty list when the chat text is empty, and otherwise a list with one marked
        // entry.
        val toBeTranslated = ArrayList<String>()
        if (!ObjectHelper.isEmpty(chats.text))
            addTextForTranslation(
                toBeTranslated,
                chats.text
            )
        return toBeTranslated
    }

    /*
    * Collects the texts to be translated on that comment
    *
    * @param comment is the comment from which text is to be translated
    *
    * @return the processed array of text to be translated
    * */
    fun collectCommentTexts(comment: Comment): ArrayList<String> {
        // Holds at most one entry: the comment's marked text, or nothing when that text is empty.
        val toBeTranslated = ArrayList<String>()
        if (!ObjectHelper.isEmpty(comment!!.text))
            addTextForTranslation(
                toBeTranslated,
                comment!!.text
            )
        return toBeTranslated
    }

    /**
     * Builds the list the request methods send: marked texts in a fixed order, first content, then
     * subtitle, then body, then the fields for the post's type. addTextForTranslation drops empty
     * fields, so the list can be shorter than the number of fields visited, or empty.
     */
    fun collectPostTexts(post: Post): ArrayList<String> {
        val type = settings.resolveViewType(post)
        val toBeTranslated = ArrayList<String>()
        addTextForTranslation(
            toBeTranslated,
            post!!.content
        )
        addTextForTranslation(
            toBeTranslated,
            post!!.subtitle
        )
        // Body lines replace post.text here: when processedText has blocks, post.text is not
        // collected, whereas getTranslatedPost translates both.
        if (ObjectHelper.isNotEmpty(post.processedText) &&
            ObjectHelper.isNotEmpty(post.processedText?.blockList)
        ) {
            collectTextForTranslation(
                toBeTranslated,
                post.processedText!!
            )
        } else {
            addTextForTranslation(
                toBeTranslated,
                post.text
            )
        }

        // the numbers are the post type codes returned by the resolver
        if (type == 8 || type == 6)
            // Types 8 and 6 stop after content, subtitle and body.
            return toBeTranslated

        else if (type == 1
            || type == 5
        ) {
            // Types 1 and 5 collect the template description, the title and the admin blocks when
            // templateData is non-empty, then each sponsored action's three state texts.
            if (!ObjectHelper.isEmpty(post!!.templateData)) {
                addTextForTranslation(
                    toBeTranslated,
                    post.templateData?.description
                )
                addTextForTranslation(
                    toBeTranslated,
                    post.templateData?.title
                )

                if (ObjectHelper.isNotEmpty(post.processedTextAdmin) && ObjectHelper.isNotEmpty(post.processedTextAdmin?.blockList)) {
                    collectTextForTranslation(
                        toBeTranslated,
                        post.processedTextAdmin!!
                    )
                }
            }

            if (!ObjectHelper.isEmpty(post!!.sponsoredData)) {
                if (!ObjectHelper.isEmpty(post.sponsoredData?.actions)) {
                    for (actions in post!!.sponsoredData!!.actions) {
                        addTextForTranslation(
                            toBeTranslated,
                            actions.status
                        )
                        addTextForTranslation(
                            toBeTranslated,
                            actions.normalState
                        )
                        addTextForTranslation(
                            toBeTranslated,
                            actions.selectedState
                        )
                    }
                }
            }
            return toBeTranslated

        } else if (type == 18) {
            // Type 18 collects the sponsored action texts first, then key and value of each
            // flagged primary and secondary entry, then the status text when statusData is
            // present.
            if (!ObjectHelper.isEmpty(post!!.sponsoredData)) {

                if (!ObjectHelper.isEmpty(post.sponsoredData?.actions)) {
                    for (actions in post!!.sponsoredData!!.actions) {
                        addTextForTranslation(
                            toBeTranslated,
                            actions.status
                        )
                        addTextForTranslation(
                            toBeTranslated,
                            actions.normalState
                        )
                        addTextForTranslation(
                            toBeTranslated,
                            actions.selectedState
                        )
                    }
                }
            }
            if (!ObjectHelper.isEmpty(post!!.templateData)) {
                if (!ObjectHelper.isEmpty(post.templateData?.primaryData)) {
                    for (primaryData in post!!.templateData!!.primaryData!!) {
                        if (!ObjectHelper.isEmpty(primaryData.data)) {
                            for (data in primaryData.data) {
                                if (data.translate) {
                                    addTextForTranslation(
                                        toBeTranslated,
                                        data.key
                                    )
                                    addTextForTranslation(
                                        toBeTranslated,
                                        data.value
                                    )
                                }
                            }
                        }
                    }
                }

                if (!ObjectHelper.isEmpty(post.templateData?.secondaryData)) {
                    for (orderData in post!!.templateData!!.secondaryData!!) {

                        if (!ObjectHelper.isEmpty(orderData.data)) {
                            for (data in orderData.data) {
                                if (data.translate) {
                                    addTextForTranslation(
                                        toBeTranslated,
                                        data.key
                                    )
                                    addTextForTranslation(
                                        toBeTranslated,
                                        data.value
                                    )
                                }
                            }
                        }
                    }
                }

                if (!ObjectHelper.isEmpty(post.templateData?.statusData)) {
                    addTextForTranslation(
                        toBeTranslated,
                        post!!.templateData?.statusData!!.statusText
                    )
                }
            }
            return toBeTranslated

        } else if (type == 22
            || type == 4
            || type == 2
        ) {
            // Types 22, 4 and 2 collect the template text, description and title, then the admin
            // blocks even when templateData is empty, then the sponsored action texts.
            if (!ObjectHelper.isEmpty(post!!.templateData)) {
                addTextForTranslation(
                    toBeTranslated,
                    post.templateData?.text
                )
                addTextForTranslation(
                    toBeTranslated,
                    post.templateData?.description
                )
                addTextForTranslation(
                    toBeTranslated,
                    post.templateData?.title
                )
            }

            if (ObjectHelper.isNotEmpty(post.processedTextAdmin) && ObjectHelper.isNotEmpty(post.processedTextAdmin?.blockList)) {
                collectTextForTranslation(
                    toBeTranslated,
                    post.processedTextAdmin!!
                )
            }

            if (!ObjectHelper.isEmpty(post!!.sponsoredData)) {
                if (!ObjectHelper.isEmpty(post.sponsoredData?.actions)) {
                    for (actions in post!!.sponsoredData!!.actions) {
                        addTextForTranslation(
                            toBeTranslated,
                            actions.status
                        )
                        addTextForTranslation(
                            toBeTranslated,
                            actions.normalState
                        )
                        addTextForTranslation(
                            toBeTranslated,
                            actions.selectedState
                        )
                    }
                }
            }
            return toBeTranslated

        } else if (type == 9) {
            // Type 9 needs templateData and linkData to be non-null, because !! throws otherwise.
            // As in getTranslatedPost, its sponsored actions are not included.
            addTextForTranslation(
                toBeTranslated,
                post.templateData?.linkData!!.description
            )
            addTextForTranslation(
                toBeTranslated,
                post.templateData?.linkData!!.title
            )
            addTextForTranslation(
                toBeTranslated,
                post.templateData?.description
            )
            addTextForTranslation(
                toBeTranslated,
                post.templateData?.title
            )
            if (ObjectHelper.isNotEmpty(post.processedTextAdmin) && ObjectHelper.isNotEmpty(post.processedTextAdmin?.blockList)) {
                collectTextForTranslation(
                    toBeTranslated,
                    post.processedTextAdmin!!
                )
            }
            return toBeTranslated
        } else
            return toBeTranslated
    }


    /**
     * Returns true as soon as any element is still non-empty after sanitizeText. An empty list, or
     * one whose texts all sanitize to empty strings, gives false.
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

    /**
     * Reads all stored languages on the class dispatcher. A non-empty result is posted as a
     * LanguageSuccessEvent on the shared component; an empty one passes the language to
     * TranslateApi.fetchLanguages instead. The ObjectRef only carries the list out of the async
     * block.
     */
    suspend fun fetchSupportedLanguage(language: String?) {
        val supportedLanguages = Ref.ObjectRef<List<Languages>>()
        CoroutineScope(dispatcher).async {
            supportedLanguages.element = database.fileDao.getAllLanguages()
        }.await()
        if (!ObjectHelper.isEmpty(supportedLanguages.element)) {
            SharedComponentHolder.getComponent().post(supportedLanguages.element?.let { LanguageSuccessEvent(it) })
        } else {
            getLanguagePrefs().fetchLanguages(language)
        }
    }

    suspend fun getCurrentInlineLanguageName(): String? {
        val languages = Ref.ObjectRef<Languages>()
        CoroutineScope(dispatcher).async {
            // Looks up the stored row for the inline code. When no row exists, Locale gives the
            // English display name: code 'fr' gives 'French', and a code Java does not know comes
            // back as the code itself.
            languages.element = database.fileDao.getLanguageByCode(AppSettings.getInlineLang())
        }.await()
        return if (ObjectHelper.isEmpty(languages.element)) {
            Locale(AppSettings.getInlineLang()).getDisplayLanguage(Locale.ENGLISH)
        } else {
            languages.element?.name
        }
    }

    // Removes URLs, phone numbers, emoji, notranslate spans, special characters and bare numbers,
    // leaving only the text that is worth translating.
    fun sanitizeText(text: String): String {
        // Each pass below rebuilds its matcher after every deletion, because the builder it scans
        // has changed. Each new matcher searches from the start, so deletion repeats until the
        // pattern no longer matches. The passes run in a fixed order, and each one sees only what
        // the earlier passes left.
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
            var start = builder.indexOf("<span class=\"notranslate\">")
            var end = builder.indexOf("</span>")
            while (start != -1 && end != -1) {
                // Each round deletes from the first opening notranslate tag through the end of the
                // first '</span>', so marked mentions and '#' spans disappear whole. Any exception
                // here is logged, and the later passes still run on the builder as it stands.
                builder.replace(builder.indexOf("<span class=\"notranslate\">"), builder.indexOf("</span>") + "</span>".length, "")
                start = builder.indexOf("<span class=\"notranslate\">")
                end = builder.indexOf("</span>")
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
        Logger.debugCaller(builder.toString())
        // This pass comes after the tag removal, which searches for the literal tag text.
        matcher = stringUtils.getSpecialCharacterMatcher(builder)

        while (matcher.find()) {
            builder.replace(matcher.start(), matcher.end(), "")
            matcher = stringUtils.getSpecialCharacterMatcher(builder)
        }
        matcher = stringUtils.getOnlyNumberMatcher(builder)

        while (matcher.find()) {
            builder.replace(matcher.start(), matcher.end(), "")
            matcher = stringUtils.getOnlyNumberMatcher(builder)
        }

        return builder.toString()
    }

    /**
     * Looks up the comment by parentCommentId, replaces its text with the result of translate,
     * then clears its isTranslated flag so that getTranslatedComment will process it again. A null
     * or empty result returns null and leaves the comment untouched. A missing comment still calls
     * translate with a null text; if that gives a non-empty result, the post is returned
     * unchanged.
     */
    suspend fun getNonTranslatedPost(post: Post, language: String, parentCommentId: String?): Post? {
        val parentComment = feedUtils.getCommentFromList(post.comments, parentCommentId)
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


    /**
     * Follows the same steps on a bare comment list. It returns the changed comment, or null when
     * the translation is empty or no comment matches.
     */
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
        // igParentId picks the parent in comments, and commentId picks the reply among that
        // parent's replies. The reply is what gets changed and returned.
        val collect = feedUtils.getCommentFromList(comments, igParentId)
        val parentComment = feedUtils.getCommentFromList(collect?.replies, commentId)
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



    // Translates the text fields of a post into the given language, picking the
    // template, link, sponsored and order fields by post type. Returns null as
    // soon as one of the translations fails.
    suspend fun getNonTranslatedPost(post: Post, language: String): Post? {
        // Nothing is changed when the translation count is zero. Each field below returns null on
        // a failed translate, but fields already replaced keep their new text, so a null return
        // can leave the post partly changed.
        if (hasNoTranslations()) {
            return null
        }
        val postType = settings.resolveViewType(post)
        if (!ObjectHelper.isEmpty(post.content)) {
            val content = translate(post.content, language)
            if (content == null)
                return null
            post.content = content
        }
        if (!ObjectHelper.isEmpty(post.text)) {
            val text = translate(post.text, language)
            if (text == null)
                return null
            post.text = text
        }
        if (!ObjectHelper.isEmpty(post.subtitle)) {
            val subtitle = translate(post.subtitle, language)
            if (subtitle == null)
                return null
            post.subtitle = subtitle
        }
        // Types 8 and 6 stop after content, text and subtitle. As on every successful path, the
        // flag ends up false.
        if (postType == 8 || postType == 6) {
            post.isTranslated = false
            return post
        }

        // Unlike getTranslatedPost, this pass touches neither processedText nor processedTextAdmin
        // lines. Type 22 has no branch here, so only its content, text and subtitle change.
        when (postType) {
            1, 5 -> {
                if (!ObjectHelper.isEmpty(post.templateData)) {
                    if (!ObjectHelper.isEmpty(post.templateData?.description)) {
                        val description = translate(post.templateData?.description, language)
                        if (description == null)
                            return null
                        post.templateData?.description = description
                    }
                    if (!ObjectHelper.isEmpty(post.templateData?.title)) {
                        val title = translate(post.templateData?.title, language)
                        if (title == null)
                            return null
                        post.templateData?.title = title
                    }
                }
                if (!ObjectHelper.isEmpty(post.sponsoredData)) {
                    if (!ObjectHelper.isEmpty(post.sponsoredData?.actions)) {
                        for (sponsoredAction: Action in post.sponsoredData!!.actions) {
                            if (!ObjectHelper.isEmpty(sponsoredAction.status)) {
                                val status = translate(sponsoredAction.status, language)
                                if (status == null)
                                    return null
                                sponsoredAction.status = status
                            }
                            if (!ObjectHelper.isEmpty(sponsoredAction.normalState)) {
                                val normalState = translate(sponsoredAction.normalState, language)
                                if (normalState == null)
                                    return null
                                sponsoredAction.normalState = normalState
                            }
                            if (!ObjectHelper.isEmpty(sponsoredAction.selectedState)) {
                                val selectedState = translate(sponsoredAction.selectedState, language)
                                if (selectedState == null)
                                    return null
                                sponsoredAction.selectedState = selectedState
                            }
                        }
                    }
                }
            }

            // Type 9 needs templateData and linkData to be non-null, because !! throws otherwise.
            // The link fields are handled before the template's own description and title.
            9 -> {
                if (!ObjectHelper.isEmpty(post.templateData?.linkData!!.description)) {
                    val description =
                        translate(post.templateData?.linkData!!.description, language)
                    if (description == null)
                        return null
                    post.templateData?.linkData!!.description = description
                }
                if (!ObjectHelper.isEmpty(post.templateData?.linkData!!.title)) {
                    val title = translate(post.templateData?.linkData!!.title, language)
                    if (title == null)
                        return null
                    post.templateData?.linkData!!.title = title
                }
                if (!ObjectHelper.isEmpty(post.templateData?.description)) {
                    val description = translate(post.templateData?.description, language)
                    if (description == null)
                        return null
                    post.templateData?.description = description
                }
                if (!ObjectHelper.isEmpty(post.templateData?.title)) {
                    val title = translate(post.templateData?.title, language)
                    if (title == null)
                        return null
                    post.templateData?.title = title
                }
            }

            // Types 4 and 2 handle template text, description and title when templateData is
            // non-empty, then each sponsored action's three state texts.
            4, 2 -> {
                if (!ObjectHelper.isEmpty(post.templateData)) {
                    if (!ObjectHelper.isEmpty(post.templateData?.text)) {
                        val text = translate(post.templateData?.text, language)
                        if (text == null)
                            return null
                        post.templateData?.text = text
                    }
                    if (!ObjectHelper.isEmpty(post.templateData?.description)) {
                        val description = translate(post.templateData?.description, language)
                        if (description == null)
                            return null
                        post.templateData?.description = description
                    }
                    if (!ObjectHelper.isEmpty(post.templateData?.title)) {
                        val title = translate(post.templateData?.title, language)
                        if (title == null)
                            return null
                        post.templateData?.title = title
                    }
                }
                if (!ObjectHelper.isEmpty(post.sponsoredData)) {
                    if (!ObjectHelper.isEmpty(post.sponsoredData?.actions)) {
                        for (sponsoredAction: Action in post.sponsoredData!!.actions) {
                            if (!ObjectHelper.isEmpty(sponsoredAction.status)) {
                                val status = translate(sponsoredAction.status, language)
                                if (status == null)
                                    return null
                                sponsoredAction.status = status
                            }
                            if (!ObjectHelper.isEmpty(sponsoredAction.normalState)) {
                                val normalState = translate(sponsoredAction.normalState, language)
                                if (normalState == null)
                                    return null
                                sponsoredAction.normalState = normalState
                            }
                            if (!ObjectHelper.isEmpty(sponsoredAction.selectedState)) {
                                val selectedState = translate(sponsoredAction.selectedState, language)
                                if (selectedState == null)
                                    return null
                                sponsoredAction.selectedState = selectedState
                            }
                        }
                    }
                }
            }

            // Type 18 handles sponsored actions first, then flagged primary and secondary entries,
            // then statusText. Any null result stops the remaining fields.
            18 -> {
                if (!ObjectHelper.isEmpty(post.sponsoredData)) {
                    if (!ObjectHelper.isEmpty(post.sponsoredData?.actions)) {
                        for (sponsoredAction: Action in post.sponsoredData!!.actions) {
                            if (!ObjectHelper.isEmpty(sponsoredAction.status)) {
                                val status = translate(sponsoredAction.status, language)
                                if (status == null)
                                    return null
                                sponsoredAction.status = status
                            }
                            if (!ObjectHelper.isEmpty(sponsoredAction.normalState)) {
                                val normalState = translate(sponsoredAction.normalState, language)
                                if (normalState == null)
                                    return null
                                sponsoredAction.normalState = normalState
                            }
                            if (!ObjectHelper.isEmpty(sponsoredAction.selectedState)) {
                                val selectedState = translate(sponsoredAction.selectedState, language)
                                if (selectedState == null)
                                    return null
                                sponsoredAction.selectedState = selectedState
                            }
                        }
                    }
                }

                if (!ObjectHelper.isEmpty(post.templateData)) {
                    if (!ObjectHelper.isEmpty(post.templateData?.primaryData)) {
                        for (orderData1: OrderData in post.templateData?.primaryData!!) {
                            if (!ObjectHelper.isEmpty(orderData1.data)) {
                                for (orderData: Data in orderData1.data) {
                                    if (orderData.translate) {
                                        if (!ObjectHelper.isEmpty(orderData.key)) {
                                            val key = translate(orderData.key, language)
                                            if (key == null)
                                                return null
                                            orderData.key = key
                                        }
                                        if (!ObjectHelper.isEmpty(orderData.value)) {
                                            val value = translate(orderData.value, language)
                                            if (value == null)
                                                return null
                                            orderData.value = value
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (!ObjectHelper.isEmpty(post.templateData?.secondaryData)) {
                        for (orderData1: OrderData in post.templateData?.secondaryData!!) {
                            if (!ObjectHelper.isEmpty(orderData1.data)) {
                                for (orderData: Data in orderData1.data) {
                                    if (orderData.translate) {
                                        if (!ObjectHelper.isEmpty(orderData.key)) {
                                            val key = translate(orderData.key, language)
                                            if (key == null)
                                                return null
                                            orderData.key = key
                                        }
                                        if (!ObjectHelper.isEmpty(orderData.value)) {
                                            val value = translate(orderData.value, language)
                                            if (value == null)
                                                return null
                                            orderData.value = value
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (!ObjectHelper.isEmpty(post.templateData?.statusData)) {
                        if (!ObjectHelper.isEmpty(post.templateData?.statusData!!.statusText)) {
                            val statusText =
                                translate(post.templateData?.statusData!!.statusText, language)
                            if (statusText == null)
                                return null
                            post.templateData?.statusData!!.statusText = statusText
                        }
                    }
                }
            }
        }
        // The flag is cleared rather than set, so getTranslatedPost will run on this post again
        // instead of returning early.
        post.isTranslated = false
        return post
    }

    /**
     * Translates a text into the requested language.
     * @param txt Text to be translated
     * @param language Language of the translation that is required
     * @return The translated text, or null when the text is empty or has no stored translation
     */
    @ExcludeGenerated
    suspend fun translate(txt: String?, language: String): String? =
        CoroutineScope(coroutineDispatcher).async {
            // Runs nonTranslatedTextLoader with this instance on the class dispatcher and suspends
            // until it returns.
            nonTranslatedTextLoader(this@CommentActions, txt, language)
        }.await()

    /**
     * Hands all six values to fetchTranslatedStrings in the same order. The request methods put
     * the target language second and the post, comment, reply and chat ids in the last four slots.
     */
    @ExcludeGenerated
    private fun persistTranslations(
        txtList: ArrayList<String>,
        translatedTxt: String,
        fileId: String?,
        fileName: String?,
        targetLang: String?,
        fileSrc: String?
    ) {
        // Fire-and-forget: the caller sees neither the result nor any error.
        CoroutineScope(coroutineDispatcher).launch {
            fetchTranslatedStrings(
                this@CommentActions,
                txtList,
                translatedTxt,
                fileId,
                fileName,
                targetLang,
                fileSrc
            )
        }
    }

    fun updateSupportedLanguage(selectedLangCode: String) {
        // The three DAO calls run in order in one coroutine: clear the selection, select the given
        // code, then call deleteAll on the bot DAO that hasNoTranslations counts through. The
        // caller waits for none of them.
        CoroutineScope(coroutineDispatcher).launch {
            talkDatabase.getFileDao().updateSelection(false, true)
            talkDatabase.getFileDao().updateSelectionByLanguage(selectedLangCode, true)
            talkDatabase.getBotDao().deleteAll()
        }
    }

    /**
     * Each of these getters calls getInstance on every access; nothing is cached in this class.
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

    /**
     * Returns the TranslateApi instance that fetchSupportedLanguage asks for languages when none
     * are stored.
     */
    @ExcludeGenerated
    fun getLanguagePrefs(): TranslateApi {
        return TranslateApi.getInstance()
    }

}
