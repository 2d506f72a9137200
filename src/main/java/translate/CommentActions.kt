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

class CommentActions constructor(
    private val database: com.garrivik.milestone.data.TalkDatabase,
    private val dispatcher: CoroutineDispatcher
) {
    companion object {
        @Volatile
        private var instance: CommentActions? = null

        /**
         * Once an instance exists, it is returned as is and the arguments of later calls are
         * ignored.
         */
        fun getInstance(
            talkDatabase: com.garrivik.milestone.data.TalkDatabase,
            dispatcher: CoroutineDispatcher
        ): CommentActions {
            if (instance == null) {
                synchronized(CommentActions::class.java) {
                    instance = CommentActions(talkDatabase, dispatcher)
                }
            }
            return instance!!
        }

        @JvmStatic
        fun getDefaultInstance(): CommentActions {
            // The first call creates the instance with the default database and the IO dispatcher.
            return if (instance == null) getInstance(
                com.garrivik.milestone.data.TalkDatabase.getInstance(),
                Dispatchers.IO
            ) else instance!!
        }
    }

    /**
     * Checks whether no translations are stored yet
     * @return true if the stored translation count is below one
     */
    private suspend fun hasNoTranslations(): Boolean {
        // The count query runs on the injected dispatcher, and the caller suspends until it
        // finishes.
        return CoroutineScope(dispatcher).async {
            val count = database.botDao.getTranslationCount()
            count < 1
        }.await()
    }

    private suspend fun translateTextBlocks(processedText: ProcessedText?, toLanguage: String) {
        // Returns with nothing changed when the processed text or its block list is empty.
        if (!ObjectHelper.isNotEmpty(processedText) || !ObjectHelper.isNotEmpty(processedText!!.blockList)) return
        processedText.blockList.forEach { textBlock->
            if (ObjectHelper.isNotEmpty(textBlock.lineList)){
                textBlock.lineList.forEach {lineBlock->
                    translateAndAwait(lineBlock.textForTranslation, toLanguage)?.let {
                        // Only a non-null result overwrites the line, so a failed translation
                        // keeps the previous translatedText.
                        lineBlock.translatedText = it
                    }
                }
            }
        }
    }

    private fun addTextForTranslation(listTobeTranslated: ArrayList<String>, string: String?): Boolean {
        // Null or empty text is not queued, and the list is left unchanged.
        if (string == null || ObjectHelper.isEmpty(string)){
            return false
        }
        return listTobeTranslated.add(markUntranslatableSpans(string))
    }

    /**
     * Line texts are queued in block order, then line order.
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
        // Empty text is not sent for translation, but the chat is still marked as translated
        // below.
        if (!ObjectHelper.isEmpty(chat.text))
            chat.translatedText = translateAndAwait(chat.text, toLanguage)
        chat.isTranslated = true
        return chat
    }

    @ExcludeGenerated
    private fun stripNoTranslateSpan(input: String): String {
        var result = input
        // For example, "<span class=\"notranslate\">@team</span> hi" becomes "@team hi". Every
        // "</span>" is removed once the opening marker is present.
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
        val comment = getFeedUtils().getCommentFromList(post.comments, commentId)
        // An already translated comment is not translated again. When the comment is not found,
        // the post is returned unchanged.
        if (comment != null && comment.isTranslated)
            return post
        // A null translation stores an empty string, which replaces the original text.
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
        val comment = getFeedUtils().getCommentFromList(commentList, commentId)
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
        val comment = getFeedUtils().getCommentFromList(post.comments, commentId)
        // The post is returned unchanged when the comment is missing, replyId is empty, or the
        // comment has no replies.
        if (comment == null || !ObjectHelper.isNotEmpty(replyId) || !ObjectHelper.isNotEmpty(comment.replies))
            return post

        val reply = getFeedUtils().getCommentFromList(comment.replies, replyId)
        if (reply != null && reply.isTranslated)
            return post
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
        // Stays null when the comment or the reply is not found.
        var reply: Comment? = null
        val comment = getFeedUtils().getCommentFromList(commentList, commentId)
        if (comment != null) {
            reply = getFeedUtils().getCommentFromList(comment.replies, replyId)
            if (reply != null && reply.isTranslated)
                return reply
            reply?.text = translateAndAwait(reply?.text, toLanguage)?:""
            reply?.isTranslated = true
        }
        return reply
    }

}
