package translate

import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.translate.models.Languages
import com.garrivik.milestone.translate.models.Translation
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import extensions.insertAt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.prefs.AppSettings

/**
 * Process-wide holder for translation work. Database writes and translation loading run on the
 * dispatcher given to the first getInstance call.
 */
class CommentActions(
    private val talkDatabase: TalkDatabase,
    private val coroutineDispatcher: CoroutineDispatcher
) {

    companion object {

        @Volatile
        private var instance: CommentActions? = null

        /**
         * Whichever call creates the instance fixes its database and dispatcher. Once an instance
         * exists, later arguments are ignored.
         */
        fun getInstance(
            talkDatabase: TalkDatabase,
            coroutineDispatcher: CoroutineDispatcher
        ): CommentActions {
            if (instance == null) {
                synchronized(CommentActions::class.java) {
                    instance = CommentActions(
                        talkDatabase,
                        coroutineDispatcher
                    )
                }
            }
            return instance!!
        }

        /**
         * Builds the shared instance with TalkDatabase.getInstance() and Dispatchers.IO only if
         * nothing has created it yet. Otherwise the existing instance is returned, whatever it was
         * built with.
         */
        val defaultInstance: CommentActions
            get() = if (instance == null) getInstance(TalkDatabase.getInstance(),
                Dispatchers.IO) else instance!!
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
    suspend fun translateAndAwait(text: String?, targetLanguage: String) : String {
        // The loader runs on this instance's dispatcher and receives this instance. The caller
        // suspends until the translated string is ready.
        val awaiter = CoroutineScope(coroutineDispatcher).async(block = TranslatedTextLoader(
            text, this, targetLanguage))
        return awaiter.await()
    }

    /*
    * Translates the text of the provided chat
    *
    * @param chats is chat with content to be translated
    * */
    fun requestChatTranslation(chats: Chats) {
        // The target language is read on every call, so a language change applies to the next
        // request.
        val target = AppSettings.getInlineLang()
        val texts = collectChatTexts(chats)
        // A chat with empty text yields no entries and nothing is persisted.
        if (texts.size > 0)
            // Only the chat id is passed; the post, comment and reply slots stay null.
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
            // A top-level comment fills the post and comment slots and leaves the reply slot null.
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
            // A reply fills the comment slot with its parentId and the reply slot with its own id.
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
            persistTranslations(
                texts,
                target,
                postId,
                reply!!.parentId,
                reply!!.id,
                null
            )
    }

    fun requestPostTranslation(post: Post) {
        val target = AppSettings.getInlineLang()
        val texts = collectPostTexts(post)
        if (texts.size > 0)
            persistTranslations(texts, target, post!!.id, null, null, null)
    }

    fun saveSupportedLanguages(languagesModels: List<Languages>) {
        for(language in languagesModels) {
            // Only the language equal to the current inline language is marked selected; every
            // other one is cleared.
            language.isSelected = AppSettings.getInlineLang() == language.language
            // Each insert is launched separately and not awaited, so this returns before the rows
            // are written.
            CoroutineScope(coroutineDispatcher).launch {
                talkDatabase.getFileDao().insertLanguage(language)
            }

        }
    }

    suspend fun saveTranslations(languagesModels: List<Translation>) {
        // Unlike saveSupportedLanguages, this suspends until the insert finishes, and insert
        // failures surface through await.
        val awaiter = CoroutineScope(coroutineDispatcher).async { talkDatabase.getBotDao().insertTranslations(languagesModels)
        }

        awaiter.await()
    }

    /**
     * Wraps each user mention and each hashtag in a notranslate span so the translation leaves
     * them as written. On any exception the partly wrapped text is logged and returned.
     */
    @ExcludeGenerated
    fun markUntranslatableSpans(text: String): String {
        var original = text
        try {
            var startMention =
                original.indexOf("<__sc_user__ id=", 0)
            var endMention =
                original.indexOf("</__sc_user__>", 0)
            var lastIndex = 0

            while (startMention != -1 && endMention != -1) {
                val startableIndex = original.indexOf("<__sc_user__ id=\"", lastIndex)
                // The opening span goes right before the mention's opening tag.
                original = insertAt(original, startableIndex, "<span class=\"notranslate\">")
                // 14 is the length of the closing mention tag
                val startableOffset = 14
                val endableIndex = original.indexOf("</__sc_user__>", lastIndex + startableOffset)
                // 14 is the length of the closing mention tag, so the closing span lands just
                // after it.
                original = insertAt(original, endableIndex + startableOffset, "</span>")

                val checkStartable = original.indexOf("<__sc_user__ id=\"", lastIndex)
                // The next search resumes after this mention's closing tag, so a wrapped mention
                // is never wrapped again.
                lastIndex = 14 + original.indexOf("</__sc_user__>", lastIndex + 14)
                startMention = original.indexOf("<__sc_user__ id=\"", lastIndex)
                endMention = original.indexOf("</__sc_user__>", lastIndex)
            }

            // Hashtag positions are taken from the text after mention spans were added, so they
            // already account for those insertions.
            val hashtagSpans = feedUtils.getSpans(original, '#')
            // Each earlier hashtag has added 33 characters, so this offset moves the positions
            // into the current text. For example, with hashtags at [0, 5] and [10, 15], the second
            // opening span goes at 43 and its closing span at 15 + 33 + 26 = 74. Positions must
            // come in increasing order.
            var alreadyProcessed = 0
            // 26 is the length of the opening span tag, 33 of both inserted tags
            for (position in hashtagSpans) {
                original = insertAt(original, alreadyProcessed + position[0], "<span class=\"notranslate\">")
                original = insertAt(original, alreadyProcessed + position[1] + 26, "</span>")
                alreadyProcessed = alreadyProcessed + 33
            }

        } catch (exception: Exception) {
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
        // An empty chat text leaves the list empty, which callers use to skip persisting.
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
        val toBeTranslated = ArrayList<String>()
        if (!ObjectHelper.isEmpty(comment!!.text))
            addTextForTranslation(
                toBeTranslated,
                comment!!.text
            )
        return toBeTranslated
    }

    /**
     * Content and subtitle are collected for every post type. Type-specific texts follow, all
     * appended in the order written here.
     */
    fun collectPostTexts(post: Post): ArrayList<String> {
        val type = settings.resolve(post)
        val toBeTranslated = ArrayList<String>()
        addTextForTranslation(
            toBeTranslated,
            post!!.content
        )
        addTextForTranslation(
            toBeTranslated,
            post!!.subtitle
        )
        // Processed text blocks are used instead of plain text when they exist. The plain text is
        // never collected as well.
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
            return toBeTranslated

        else if (type == 1
            || type == 5
        ) {
            // For types 1 and 5, admin blocks are collected only when template data is present.
            // Sponsored action labels are collected either way.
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
            // Type 18 collects action labels first, then template entries.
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
                                // Only entries flagged translate contribute, each as a key and
                                // value pair.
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

            // For types 22, 4 and 2, admin blocks are collected even without template data.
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
            // Type 9 requires template data with link data; if either is null, this throws a
            // NullPointerException.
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

}
