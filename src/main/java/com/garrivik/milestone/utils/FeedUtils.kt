/*
 * Singleton helper for feed screens that prepares post data for display and answers per-post
 * permission questions. The decoding methods walk a Post, its rich-text JSON, its template data
 * and nested comment replies, and replace HTML entity codes in place; for search results they
 * shift the match indices before the matched text is decoded. The text builders turn user tags of
 * the form <__sc_user__ id="…">name</__sc_user__> and #words into spans, and compose a group's
 * recent-activity line from its latest like, comment, reply or post. The comment, like and pin
 * checks fall through post preferences, cached user spot preferences, group preferences (passed
 * in, or loaded from the database in the suspend variants) and the cached spot item, ending at a
 * fixed default. Shared state is read live from the CyroToUtilsMemoryCache and UserRepository
 * singletons on each access.
 */
package com.garrivik.milestone.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.garrivik.core.concurrency.DefaultCoroutineContextProvider
import com.garrivik.core.extensions.getString
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.core.extensions.isString
import com.garrivik.core.extensions.isTrue
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.R
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.RecentPost
import com.garrivik.milestone.models.RecentPostComment
import com.garrivik.milestone.models.SponsoredData
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.translate.models.PostWithIndexPair
import app.feed5.GroupFeedRepository
import com.google.gson.JsonObject
import app.network.ResponseUtils
import app.prefs.AppSettings
import app.spans.UserMentionSpan
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * The constructor is private, so the one shared instance comes from getInstance() or instance in
 * the companion object.
 */
class FeedUtils private constructor() : BaseUtils() {
    /**
     * The getter fetches the cache singleton on every read and stores nothing. Channel id and
     * name, the spot item and the user spot preferences used below all come from it.
     */
    @get:ExcludeGenerated
    val cyroToUtilsMemoryCache: CyroToUtilsMemoryCache
        get() = CyroToUtilsMemoryCache.getInstance()

    /**
     * Read on every access. The current user's id and name come from here, and the id is what
     * turns names into "you" or "your" in the activity text.
     */
    @get:ExcludeGenerated
    val userRepository: UserRepository
        get() = UserRepository.getInstance()

    /**
     * getSpannablePostText creates its builder only through this method, so the builder starts
     * with the raw tagged text and mention replacement edits that copy.
     */
    @ExcludeGenerated
    fun getSpannableStringBuilder(text: String): SpannableStringBuilder {
        return SpannableStringBuilder(text)
    }

    /**
     * Decodes one search result in place and returns the same Post. The match indices must be
     * recomputed from the raw, undecoded field, because both tag removal and entity decoding
     * change character positions.
     */
    private fun decodeContentInSearchPost(post: Post): Post {
        val stringUtils = StringUtils.getInstance()
        val templateData = post.templateData
        // Template fields are decoded only for posts whose type is exactly "SPONSORED"; other
        // types keep their template data unchanged.
        if (null != templateData && ObjectHelper.isSame(post.type, "SPONSORED")) {
            templateData.title = stringUtils.decodeHTMLCodes(templateData.title)
            templateData.description = stringUtils.decodeHTMLCodes(templateData.description)
            templateData.time = stringUtils.decodeHTMLCodes(templateData.time)
            templateData.location = stringUtils.decodeHTMLCodes(templateData.location)
        }

        // Decode comments
        val comments = post.comments
        // The comment objects are decoded in place, including nested replies; toMutableList then
        // gives the post a fresh list holding the same objects.
        val decodedList = decodeContentInCommentsText(comments)
        post.comments = decodedList.toMutableList()

        // Decode the searched text and shift its indices
        if (ObjectHelper.isNotEmpty(post.matchedText)) {
            // removeHtmlTags receives the raw string with the old indices, and its first two
            // elements become the new start and end. Decoding runs only after that, so the indices
            // refer to the tag-free text.
            val searchTextPosition =
                stringUtils.removeHtmlTags(post.matchedText, post.startIndex, post.endIndex)
            post.startIndex = searchTextPosition[0]
            post.endIndex = searchTextPosition[1]
            post.matchedText = stringUtils.decodeHTMLCodes(post.matchedText)
        } else {
            // When no matchedText is present, searchTextLocation names the field holding the
            // match. Any other value, or an empty field, leaves the indices and that field as they
            // are.
            when (post.searchTextLocation) {
                "text" -> {
                    if (ObjectHelper.isNotEmpty(post.text)) {
                        val searchTextPosition =
                            stringUtils.removeHtmlTags(post.text, post.startIndex, post.endIndex)
                        post.startIndex = searchTextPosition[0]
                        post.endIndex = searchTextPosition[1]
                        post.text = stringUtils.decodeHTMLCodes(post.text)
                    }
                }
                "content" -> {
                    if (ObjectHelper.isNotEmpty(post.content)) {
                        val searchTextPosition =
                            stringUtils.removeHtmlTags(post.content, post.startIndex, post.endIndex)
                        post.startIndex = searchTextPosition[0]
                        post.endIndex = searchTextPosition[1]
                        post.content = stringUtils.decodeHTMLCodes(post.content)
                    }
                }
                "subtitle" -> {
                    if (ObjectHelper.isNotEmpty(post.subtitle)) {
                        val searchTextPosition =
                            stringUtils.removeHtmlTags(post.subtitle, post.startIndex, post.endIndex)
                        post.startIndex = searchTextPosition[0]
                        post.endIndex = searchTextPosition[1]
                        post.subtitle = stringUtils.decodeHTMLCodes(post.subtitle)
                    }
                }
            }
        }
        // post.text is decoded here unless the "text" branch above already decoded it. If the
        // location is "text" but the text was empty, nothing runs, so text is never decoded twice.
        if (ObjectHelper.isNotEmpty(post.matchedText) || post.searchTextLocation != "text") {
            post.text = stringUtils.decodeHTMLCodes(post.text)
        }
        return post
    }

    /**
     * Decodes entity codes inside a rich-text JSON string whose "ops" array holds objects with an
     * "insert" value. It returns null for empty input, and callers then keep their old data.
     */
    private fun decodeRichText(data: String?): String? {
        if (!ObjectHelper.isNotEmpty(data)) return null
        val jsonResponse = ResponseUtils.parseJsonObject(data)
        val jsonArray = jsonResponse.optJsonArray("ops")
        for (opsIndex in 0 until jsonArray.size()) {
            val opsObj = jsonArray.optJsonObject(opsIndex)
            // Non-string inserts are skipped. Only string inserts are rewritten, and the isString
            // check comes before getString so that object values are never read as text.
            if (!isString(opsObj.get("insert"))) continue
            val insertVal = opsObj.getString("insert")
            opsObj.addProperty("insert", StringUtils.getInstance().decodeHTMLCodes(insertVal))
        }
        // The whole parsed object is serialized again, so keys other than each op's "insert" keep
        // their values.
        return jsonResponse.toString()
    }

    /**
     * Get object of [Groups] for the given group id
     */
    @ExcludeGenerated
    private suspend fun getGroupData(groupId: String?): Groups? {
        // Suspends while the group is read from the local database, keyed by the channel id from
        // the memory cache and the given group id. Only the suspend permission checks call it.
        return GroupFeedRepository.getInstance(DefaultCoroutineContextProvider())
                .getGroupFromDB(cyroToUtilsMemoryCache.getChannelId(), groupId)
    }

    /**
     * Builds the context value json for the given action of a sponsored post
     */
    fun createContextValueJson(data: SponsoredData, actionIndex: Int, postId: String?): JsonObject {
        val json = JsonObject()
        json.addProperty("channelName", cyroToUtilsMemoryCache.getChannelName())
        json.addProperty("channelId", cyroToUtilsMemoryCache.getChannelId())
        json.addProperty("appId", data.appId)
        json.addProperty("userId", userRepository.getUserId())
        json.addProperty("userName", userRepository.getUserName())
        json.addProperty("eventId", data.eventId)
        json.addProperty("postId", postId)
        // actionIndex must be a valid position in data.actions; otherwise the list access throws.
        val action = data.actions[actionIndex]
        val status: String?
        status = if (ObjectHelper.isNotEmpty(action.selectedState) && action.selectedState == action.status) {
            action.normalState
        } else {
            action.selectedState
        }
        json.addProperty("status", status)
        // postActionId is added only when the action has a non-empty id; otherwise the key is
        // absent from the JSON.
        if (isNotEmpty(action.id)) {
            json.addProperty("postActionId", action.id)
        }
        json.addProperty("logLevel", AppSettings.getUserLogLevel())
        // The action's postData pairs are appended in list order, and pairs with a null key are
        // dropped. addProperty replaces an existing key, so a pair named like a fixed field, such
        // as "status", overwrites that field.
        val postDataSize = ObjectHelper.getSize(action.postData)
        if (postDataSize > 0) {
            for (i in action.postData.indices) {
                val (key, value) = action.postData[i]
                if (null != key) {
                    json.addProperty(key, value)
                }
            }
        }
        return json
    }

    /**
     * Decodes comment text in place, recursing into each comment's replies at any depth. It
     * returns the same list it was given, and an empty list comes back untouched.
     */
    fun decodeContentInCommentsText(comments: List<Comment>): List<Comment> {
        if (ObjectHelper.isEmpty(comments)) {
            return comments
        }
        for (comment in comments) {
            // Replies are still visited when the comment itself counts as empty; the two checks do
            // not depend on each other.
            if (!ObjectHelper.isEmpty(comment)) {
                comment.text = StringUtils.getInstance().decodeHTMLCodes(comment.text)
            }
            if (ObjectHelper.isNotEmpty(comment.replies)) {
                decodeContentInCommentsText(comment.replies)
            }
        }
        return comments
    }

    /**
     * Decodes a full feed post in place and returns the same instance: plain text first, then the
     * two rich-text JSON blobs, then the template's rich description, sponsored template fields
     * and finally all comments.
     */
    fun decodeContentInPost(post: Post): Post {
        val stringUtils = StringUtils.getInstance()
        post.text = stringUtils.decodeHTMLCodes(post.text)

        // OP Json parsing of Rich Text
        val richText = post.richText
        // A null result from decodeRichText means the data was empty, so the existing data is kept
        // rather than set to null.
        if (null != richText) {
            val decoded = decodeRichText(richText.data)
            if (null != decoded) {
                richText.data = decoded
            }
        }

        // OP Json parsing of Rich Text
        val contentRichText = post.contentRichText
        if (null != contentRichText) {
            val decoded = decodeRichText(contentRichText.data)
            if (null != decoded) {
                contentRichText.data = decoded
            }
        }
        // Nested json parsing for Template
        val templateData = post.templateData
        // templateData may be null, in which case no nested rich text is decoded.
        val nestedData = templateData?.descriptionRichText
        if (null != nestedData) {
            val decoded = decodeRichText(nestedData.data)
            if (null != decoded) {
                nestedData.data = decoded
            }
        }
        // As in search decoding, title, description, time and location are decoded only for
        // "SPONSORED" posts.
        if (post.templateData != null && ObjectHelper.isSame(post.type, "SPONSORED")) {
            post.templateData?.title = stringUtils.decodeHTMLCodes(post.templateData?.title)
            post.templateData?.description = stringUtils.decodeHTMLCodes(post.templateData?.description)
            post.templateData?.time = stringUtils.decodeHTMLCodes(post.templateData?.time)
            post.templateData?.location = stringUtils.decodeHTMLCodes(post.templateData?.location)
        }

        // Nested comment parsing
        val comments = post.comments

        // The comments are copied into a new list before decoding. The Comment objects are shared
        // with the old list, so they are changed in both.
        val decodedList = decodeContentInCommentsText(ArrayList(comments))
        post.comments = decodedList.toMutableList()
        return post
    }

    /**
     * Decodes every search result in place through decodeContentInSearchPost and returns the same
     * list; an empty list is returned unchanged.
     */
    fun decodeContentInSearchPosts(posts: List<Post>): List<Post> {
        if (ObjectHelper.isEmpty(posts)) {
            return posts
        }

        // Decode all the posts
        for (post in posts) {
            decodeContentInSearchPost(post)
        }
        return posts
    }

    /**
     * Collects the URLs of attachments whose type matches attachmentType, ignoring case. A null
     * list gives an empty result, and attachments with an empty URL are skipped, which makes the
     * !! below hold.
     */
    fun getAttachmentList(attachments: List<Attachment>?, attachmentType: String?): List<String> {
        val list: MutableList<String> = ArrayList()
        if (null == attachments) {
            return list
        }
        for (attachment in attachments) {
            if (!ObjectHelper.isNotEmpty(attachment.attachmentUrl)) {
                continue
            }

            // Kotlin's equals with ignoreCase treats two nulls as equal, so a null attachmentType
            // argument selects attachments whose own type is null.
            if (attachment.attachmentType.equals(attachmentType, true)) {
                list.add(attachment.attachmentUrl!!)
            }
        }
        return list
    }

    /**
     * Searches only the top-level comments, not their replies, and returns the first one whose id
     * matches or null.
     */
    fun getCommentFromList(comments: List<Comment>?, commentId: String?): Comment? {
        if (null == comments) {
            return null
        }
        for (comment in comments) {
            if (ObjectHelper.isSame(commentId, comment.id)) {
                return comment
            }
        }
        return null
    }

    @ExcludeGenerated
    fun getGroupRecentActivityText(strongContext: Context, groups: Groups): Spanned {
        val weakReference = WeakReference(strongContext)
        val context = weakReference.get()
        var text: String? = ""
        var post: RecentPost? = null
        // A non-empty recentActivityText is used as is and leaves post null, which keeps the
        // description fallback below from firing.
        if (!ObjectHelper.isEmpty(groups.recentActivityText)) {
            text = groups.recentActivityText
        } else if (null != groups.recentPost) {
            post = groups.recentPost
            // The whole recent-post branch needs a non-empty post user; otherwise text stays ""
            // and the result is empty.
            if (isNotEmpty(post!!.user)) {
                var userName: String?
                userName = if (ObjectHelper.isSame(userRepository.getUserId(), post._user!!._id)) {
                    context!!.getString(R.string.your)
                } else {
                    post.user + "'s"
                }
                // The last element of _likes is taken as the newest. For a three-item list, limit
                // is 3 and index 2 is read.
                if (!post._likes.isNullOrEmpty()) {
                    // Taking the last like from recent activity
                    val limit = post._likes!!.size
                    val like = post._likes!![limit - 1]
                    val postUserName: String?
                    postUserName = if (post._user!!._id.equals(like._user._id, true)
                            && ObjectHelper.isSame(userRepository.getUserId(), post._user!!._id)) {
                        context!!.getString(R.string.you)
                    } else if (like._user._id.equals(userRepository.getUserId(), true)) {
                        context!!.getString(R.string.you)
                    } else {
                        like.user
                    }
                    // Every formatted line starts with a space, and this holds for all the
                    // templated branches below.
                    text = " " + String.format(context!!.getString(R.string.user_reacted_post), postUserName, userName)
                } else if (!post._comments.isNullOrEmpty()) {
                    // Fetching last updated comments data form recent comment
                    // object
                    val limit = post._comments!!.size
                    // As with likes, the last comment in _comments is the one described.
                    val comment = post._comments!![limit - 1]
                    val commentUserName: String?
                    if (ObjectHelper.isNotEmpty(comment.reply)) {
                        val reply = comment.reply[0] as RecentPostComment
                        commentUserName = if (ObjectHelper.isSame(userRepository.getUserId(), reply._user._id)) {
                            context!!.getString(R.string.you)
                        } else {
                            reply.user
                        }
                        // A reply with template data and text shows its text first. Otherwise the
                        // attachments decide the wording, and plain text is the last choice.
                        text = if (null != reply.templateData && ObjectHelper.isNotEmpty(reply.text)) {
                            " " + String.format(context!!.getString(R.string.user_replied_post), commentUserName, reply.text)
                        } else if (ObjectHelper.isNotEmpty(reply.attachment)) {
                            // The first attachment's type picks the noun, while the plural count
                            // covers all attachments. For example, three attachments with an
                            // "image" first give the photo plural for 3, or the gif plural when
                            // the first mimeType is image/gif.
                            val attachment = reply.attachment[0] as Attachment
                            val size = reply.attachment.size
                            if (attachment.attachmentType.equals("image", true)) {
                                if ("image/gif".equals(attachment.mimeType, true)) {
                                    // It is
                                    // Gif
                                    " " + String.format(context!!.getString(R.string.user_replied_post), commentUserName,
                                            StringUtils.getInstance().getPluralValue(R.plurals.number_of_gif, size))
                                } else {
                                    " " + String.format(context!!.getString(R.string.user_replied_post), commentUserName,
                                            StringUtils.getInstance().getPluralValue(R.plurals.number_of_photo, size))
                                }
                            } else if (attachment.attachmentType.equals("video", true)) {
                                " " + String.format(context!!.getString(R.string.user_replied_post), commentUserName,
                                        StringUtils.getInstance().getPluralValue(R.plurals.number_of_video, size))
                            } else if (attachment.attachmentType.equals("file", true)) {
                                " " + String.format(context!!.getString(R.string.user_replied_post), commentUserName,
                                        StringUtils.getInstance().getPluralValue(R.plurals.number_of_file, size))
                            } else {
                                ""
                            }
                        } else if (ObjectHelper.isNotEmpty(reply.text)) {
                            " " + String.format(context!!.getString(R.string.user_replied_post), commentUserName, reply.text)
                        } else {
                            ""
                        }
                    } else if (ObjectHelper.isEmpty(post._comments)) {
                        val num = comment.likes
                        if (num.toLong() > 0) {
                            ""
                        } else {
                            ""
                        }
                    } else {
                        // With no replies, the comment's own author is named, or "you" for the
                        // current user, and the same text-then-attachment order applies.
                        commentUserName = if (ObjectHelper.isSame(userRepository.getUserId(), comment._user._id)) {
                            context!!.getString(R.string.you)
                        } else {
                            comment.user
                        }
                        text = if (null != comment.templateData && ObjectHelper.isNotEmpty(comment.text)) {
                            " " + String.format(context!!.getString(R.string.user_commented_post), commentUserName, comment.text)
                        } else if (ObjectHelper.isNotEmpty(comment.attachment)) {
                            val attachment = comment.attachment[0] as Attachment
                            if (attachment.attachmentType.equals("image", true)) {
                                if ("image/gif".equals(attachment.mimeType, true)) {
                                    " " + String.format(context!!.getString(R.string.user_commented_post), commentUserName,
                                            StringUtils.getInstance().getPluralValue(R.plurals.number_of_gif, comment.attachment.size))
                                } else {
                                    " " + String.format(context!!.getString(R.string.user_commented_post), commentUserName,
                                            StringUtils.getInstance().getPluralValue(R.plurals.number_of_photo, comment.attachment.size))
                                }
                            } else if (attachment.attachmentType.equals("video", true)) {
                                " " + String.format(context!!.getString(R.string.user_commented_post), commentUserName,
                                        StringUtils.getInstance().getPluralValue(R.plurals.number_of_video, comment.attachment.size))
                            } else if (attachment.attachmentType.equals("file", true)) {
                                " " + String.format(context!!.getString(R.string.user_commented_post), commentUserName,
                                        StringUtils.getInstance().getPluralValue(R.plurals.number_of_file, comment.attachment.size))
                            } else {
                                ""
                            }
                        } else if (!ObjectHelper.isEmpty(comment.text)) {
                            " " + String.format(context!!.getString(R.string.user_commented_post), commentUserName, comment.text)
                        } else {
                            ""
                        }
                    }
                } else {
                    // With no likes and no comments, the post itself is described, and its author
                    // is shown as "you" when it is the current user.
                    val postUserName: String?
                    postUserName = if (ObjectHelper.isSame(userRepository.getUserId(), post._user!!._id)) {
                        context!!.getString(R.string.you)
                    } else {
                        post.user
                    }
                    // Sponsored posts with an app name show "appName : " followed by the first
                    // available template title, subtitle, template text (only when description is
                    // set and title empty), template description, or post text.
                    if (!ObjectHelper.isEmpty(post.sponsoredData) && !ObjectHelper.isEmpty(post.sponsoredData!!.appName)) {
                        text = if (!ObjectHelper.isEmpty(post.templateData) && !ObjectHelper.isEmpty(post.templateData!!.title)) {
                            post.sponsoredData!!.appName + " : " + post.templateData!!.title
                        } else if (!ObjectHelper.isEmpty(post.subtitle)) {
                            post.sponsoredData!!.appName + " : " + post.subtitle
                        } else if ((!ObjectHelper.isEmpty(post.templateData)
                                        && !ObjectHelper.isEmpty(post.templateData!!.description))
                                && ObjectHelper.isEmpty(post.templateData!!.title)
                                && !ObjectHelper.isEmpty(post.templateData!!.text)) {
                            post.sponsoredData!!.appName + " : " + post.templateData!!
                                    .text
                        } else if (!ObjectHelper.isEmpty(post.templateData)
                                && !ObjectHelper.isEmpty(post.templateData!!.description)
                                && ObjectHelper.isEmpty(post.templateData!!.title)) {
                            post.sponsoredData!!.appName + " : " + post.templateData!!
                                    .description
                        } else if (!ObjectHelper.isEmpty(post.text)) {
                            post.sponsoredData!!.appName + " : " + post.text
                        } else {
                            ""
                        }
                    } else {
                        // Plain posts use their text first. Otherwise the count and first type of
                        // the attachments choose the wording: one image, gif, video or file versus
                        // several. This path needs attachments to be non-null when the text is
                        // empty.
                        text = if (post.text.length != 0) {
                            " " + String.format(context!!.getString(R.string.user_posted_text), postUserName, post.text)
                        } else if (post.attachments!!.size == 1 && post.attachments!![0]
                                        .attachmentType.equals("image", true)) {
                            if ("image/gif".equals(post.attachments!![0].mimeType, true)) {
                                " " + String.format(context!!.getString(R.string.user_posted_gif), postUserName)
                            } else {
                                " " + String.format(context!!.getString(R.string.user_posted_image), postUserName)
                            }
                        } else if (post.attachments!!.size == 1 && post.attachments!![0]
                                        .attachmentType.equals("video", true)) {
                            " " + String.format(context!!.getString(R.string.user_posted_video), postUserName)
                        } else if (post.attachments!!.size == 1 && post.attachments!![0]
                                        .attachmentType.equals("file", true)) {
                            " " + String.format(context!!.getString(R.string.file_in_post_text), postUserName)
                        } else if (post.attachments!!.size > 1 && post.attachments!![0]
                                        .attachmentType.equals("image", true)) {
                            if ("image/gif".equals(post.attachments!![0].mimeType, true)) {
                                " " + String.format(context!!.getString(R.string.user_posted_gifs), postUserName)
                            } else {
                                " " + String.format(context!!
                                                .getString(R.string.user_posted_images), postUserName)
                            }
                        } else if (post.attachments!!.size > 1 && post.attachments!![0]
                                        .attachmentType.equals("video", true)) {
                            " " + String.format(context!!.getString(R.string.user_posted_videos), postUserName)
                        } else if (post.attachments!!.size > 1 && post.attachments!![0]
                                        .attachmentType.equals("file", true)) {
                            " " + String.format(context!!.getString(R.string.files_in_post_text), postUserName)
                        } else {
                            ""
                        }
                    }
                }
            }
        }
        // Only when no recent post was examined and no activity text exists does the group
        // description appear, as plain text without HTML parsing.
        if (null == post && null != text && text.length == 0) {
            return SpannableStringBuilder(groups.description)
        }
        var isTokenized = false
        if (null != text) {
            isTokenized = text.contains("<")
        }
        // Text with "<" but without a closing user tag is treated as plain, so "<" becomes "&lt;"
        // and shows literally. For example, "a<b" still renders as "a<b". Text with user tags is
        // parsed as HTML.
        if (isTokenized && !text!!.contains("</__sc_user__>")) {
            val splitter = Regex("<")
            text = splitter.replace(text, "&lt;")
        }
        // FROM_HTML_MODE_LEGACY turns the remaining user tags and entities into styled text; a
        // null text yields an empty result.
        return HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Maps a start/end range measured in tagged text to positions in the same text with user tags
     * removed. It handles the first tag, then recurses on the shortened string while tags remain.
     * Only the returned pair matters; the rest is logging.
     */
    fun getIndexInPlainText(start: Int, end: Int, text: String): IntArray {
        var intArray = IntArray(2)
        val contentInsideTag: String
        val beforeContentInsideTag: String
        val afterContentInsideTag: String
        val startIndexInRead: Int
        val endIndexInRead: Int
        val afterImplodedStr: String

        var beforeIndex: Int
        var afterIndex: Int
        var endIndex: Int

        // Requires 0 <= end <= text.length, since substring would throw otherwise. If no opening
        // tag starts before end, the range comes back unchanged.
        val srt = text.substring(0, end)
        if (!srt.contains("<__sc_user__ id=\"")) {
            intArray[0] = start
            intArray[1] = end
            return intArray
        }

        // beforeIndex is where the first opening tag begins. afterIndex is just past the first
        // `">` in the text, which is taken to close that tag, and endIndex is where its closing
        // tag starts.
        beforeIndex = text.indexOf("<__sc_user__ id=\"")
        beforeContentInsideTag = text.substring(0, beforeIndex)
        afterIndex = text.indexOf("\">") + 2
        endIndex = text.indexOf("</__sc_user__>")
        contentInsideTag = srt.substring(afterIndex, Math.min(endIndex, srt.length))

        Logger.debugCaller("contentInsideTag: $contentInsideTag")

        // 14 is the length of "</__sc_user__>", so this keeps everything after the first closing
        // tag.
        afterContentInsideTag = text.substring(endIndex + 14)
        afterImplodedStr = beforeContentInsideTag + contentInsideTag + afterContentInsideTag

        Logger.debugCaller("\"$afterImplodedStr\"")

        // Example: text "Hi <__sc_user__ id=\"7\">Ann</__sc_user__> ok" with the match "ok" at
        // 41..43. The opening tag spans 3..23, so the start moves back 20 to 21, and the closing
        // tag lies inside srt, so it moves back 14 more to 7. The end is 7 + 2 = 9, which is "ok"
        // in "Hi Ann ok".
        intArray[0] = (start - (afterIndex - beforeIndex))
        if (srt.contains("</__sc_user__>")) {
            intArray[0] -= 14
        }

        intArray[1] = intArray[0] + (end - start)

        // The recursion repeats the shift for the next tag on the already-shortened string, so
        // each tag before the range is removed once.
        if (afterImplodedStr.contains("<__sc_user__ id=\"")) {
            intArray = getIndexInPlainText(intArray[0], intArray[1], afterImplodedStr)
        } else {
            startIndexInRead = intArray[0]
            endIndexInRead = intArray[1]

            Logger.debugCaller("" + intArray[0] + " : " + intArray[1])
            Logger.debugCaller(afterImplodedStr)
            // This block only logs the selected plain text when the range is non-empty and starts
            // at or after 0; it does not change the result.
            if (startIndexInRead >= 0 && startIndexInRead < endIndexInRead) {
                val selectedRead = afterImplodedStr.substring(startIndexInRead, endIndexInRead)
                Logger.debugCaller("selected: $selectedRead")
            }
        }

        return intArray
    }

    /**
     * Returns the position of the first post whose id matches ignoring case, or -1 when the list
     * is null or has no match.
     */
    fun getIndexOfPostFromList(list: List<Post>?, id: String): Int {
        if (null == list) {
            return -1
        }
        for (i in list.indices) {
            if (id.equals(list[i].id, true)) {
                return i
            }
        }
        return -1
    }

    /**
     * Counts the in-sync posts at the head of the list and stops at the first unsynced post other
     * than createdPost. For example, [synced, synced, created-unsynced, other-unsynced] gives 2,
     * and an empty list gives 0.
     */
    fun getIndexOfSyncedPost(postList: List<Post>, createdPost: Post): Int {
        var index = 0
        if (!ObjectHelper.isEmpty(postList)) {
            var count = 0
            for (post in postList) {
                if (post.isInSync) {
                    count++
                } else {
                    if (post.id.equals(createdPost.id, true)) {
                        continue
                    }
                    return count
                }
            }
            index = count
        }
        return index
    }

    /**
     * Always returns two keys: "likeCount", then "readCount" when digital read receipts are on for
     * the post, else "viewCount".
     */
    fun getListOfPostInteractions(post: Post?): ArrayList<String> {
        val mInteractionList = ArrayList<String>()
        mInteractionList.add("likeCount")
        if (isDigitalReadReceiptEnabled(post)) {
            mInteractionList.add("readCount")
        } else {
            mInteractionList.add("viewCount")
        }
        return mInteractionList
    }

    /**
     * Returns the first post whose id matches through ObjectHelper.isSame, or null for a null id,
     * an empty list or no match.
     */
    fun getPostFromList(postList: List<Post>, id: String?): Post? {
        if (null == id) {
            return null
        }
        if (ObjectHelper.isEmpty(postList)) {
            return null
        }
        for (post in postList) {
            if (ObjectHelper.isSame(id, post.id)) {
                return post
            }
        }
        return null
    }

    /**
     * Unlike getIndexOfPostFromList, this returns 0, not -1, for an empty list, an empty id or a
     * missing post. Those cases give the same result as a match at position 0, and the empty cases
     * are logged.
     */
    fun getPostIndexFromList(postList: List<Post>, id: String): Int {
        if (!ObjectHelper.isNotEmpty(postList) || !ObjectHelper.isNotEmpty(id)) {
            SCLogsManager.getInstance().debugCaller("id empty: " + ObjectHelper.isEmpty(id) + " | post list empty: " + ObjectHelper.isEmpty(postList))
            return 0
        }
        for (i in postList.indices) {
            if (id.equals(postList[i].id, true)) {
                return i
            }
        }
        return 0
    }

    /**
     * Searches the main list first and the pinned list only when the main list has no match. The
     * returned index belongs to whichever list held the post, and the result is null with -1 when
     * neither does.
     */
    fun getPostWithIndex(postId: String, postList: List<Post>, pinnedPostList: List<Post> = ArrayList()): PostWithIndexPair {

        var postIndex = getIndexOfPostFromList(postList, postId)
        var post: Post? = null
        if (postIndex != -1 && !ObjectHelper.isEmpty(postList)) {
            post = postList[postIndex]
        } else if (postIndex == -1 && !ObjectHelper.isEmpty(pinnedPostList)) {
            postIndex = getIndexOfPostFromList(pinnedPostList, postId)
            if (postIndex != -1) {
                post = pinnedPostList[postIndex]
            }
        }
        return PostWithIndexPair(post, postIndex)
    }

    /**
     * Collects the sponsored posts tied to a read-receipt event id, matching on the sponsored
     * event id, the poll id, or (for APPROVAL and CARD templates) the post id itself. A null list
     * or null event id gives an empty list.
     */
    fun getReadReceiptPostFromList(list: List<Post>?, eventId: String?): List<Post> {
        val readPostList: MutableList<Post> = ArrayList()
        if (null == list) {
            return readPostList
        }
        if (null == eventId) {
            return readPostList
        }
        for (post in list) {
            if (post.type == "SPONSORED" && ObjectHelper.isSame(eventId, post.sponsoredData?.eventId)) {
                readPostList.add(post)
                continue
            }
            if (post.type == "SPONSORED" && ObjectHelper.isSame(eventId, post.sponsoredData?.poll?.id)) {
                readPostList.add(post)
                continue
            }
            // By operator precedence this reads: skip when the type is not SPONSORED, or the
            // template is neither APPROVAL nor CARD, or the post id differs from eventId.
            if (post.type != "SPONSORED" || !ObjectHelper.isSame("APPROVAL", post.template)
                    && !ObjectHelper.isSame("CARD", post.template) || !ObjectHelper.isSame(post.id, eventId)) {
                continue
            }
            readPostList.add(post)
        }
        return readPostList
    }

    @JvmOverloads
    fun getSpannablePostText(text: String?, isOwner: Boolean = true, isReadMore: Boolean = false): SpannableStringBuilder {
        if (text == null || ObjectHelper.isEmpty(text)) {
            return SpannableStringBuilder()
        }
        val ssb = getSpannableStringBuilder(text)
        try {
            var start = 0
            var end = 0
            // Both searches start at 0, so start and end become the first opening and closing tag
            // positions in the builder's text, or -1 and the loop does not run.
            start += text.indexOf("<__sc_user__ id=", 0)
            end += text.indexOf("</__sc_user__>", 0)
            var fromIndex = 0
            while (start != -1 && end != -1) {
                // mStartTag and fromIndex are positions in the original text and are used only to
                // cut out the tag's content. start and end are positions in the builder, which
                // shrinks after each replacement, and tags are handled left to right so the nth
                // tag matches in both.
                val mStartTag = text.indexOf("<__sc_user__ id=\"", fromIndex)
                fromIndex = text.indexOf("</__sc_user__>", fromIndex + 14)
                val mContentTag = text.substring(mStartTag, fromIndex + 14)

                // Visible name between the opening and the closing user tag
                val tagContent = mContentTag.substring(mContentTag.indexOf(">") + 1, mContentTag.indexOf("</__sc_user__>"))
                val start1 = "<__sc_user__ id="
                // start2 is the raw id attribute between "id=" and ">", including its quotes, for
                // example "\"7\"".
                val start2 = mContentTag.substring(mContentTag.indexOf(start1) + start1.length, mContentTag.indexOf(">"))

                end += 14
                // end moves past the 14-character closing tag, so the whole tag is swapped for the
                // name. For example, "Hi <__sc_user__ id=\"7\">Ann</__sc_user__>!" becomes "Hi
                // Ann!" with the span on 3..6.
                ssb.replace(start, end, tagContent)
                ssb.setSpan(UserMentionSpan(context, start2, tagContent, isOwner, isReadMore), start, tagContent.length + start, 0)
                // After each replacement the builder is scanned again for the next tag, because
                // earlier offsets have shifted.
                val st = ssb.toString()
                start = st.indexOf("<__sc_user__ id=\"")
                end = st.indexOf("</__sc_user__>")
            }
            val sts = ssb.toString()
            // Hashtags are found only after all mentions are replaced, so their ranges are
            // measured in the final text.
            val hashTags = getSpans(sts, '#')
            var index = 0
            val size = hashTags.size
            while (index < size) {
                val range = hashTags[index]
                val start = range[0]
                val end = range[1]
                ssb.setSpan(Hashtag(context, isOwner), start, end, 0)
                index++
            }
        } catch (excp: Exception) {
            // Any failure is logged and the builder is returned as it stood, possibly with only
            // some tags replaced.
            SCLogsManager.getInstance().warnThrowable(excp)
        }
        return ssb
    }

    /*
   * Get all spans in a text that start with the given prefix char
   */
    fun getSpans(body: String?, prefix: Char): ArrayList<IntArray> {
        val spans = ArrayList<IntArray>()

        if (body == null) {
            return spans
        }
        // Creates a regex pattern to match all words starting with the prefix
        val pattern = Pattern.compile(prefix.toString() + "\\w+")
        val matcher: Matcher = pattern.matcher(body)

        // Check all occurrences
        while (matcher.find()) {
            val range = intArrayOf(matcher.start(), matcher.end())
            spans.add(range)
        }
        return spans
    }

    /**
     * True only when the post has sponsored data and that data has read receipts enabled.
     */
    fun isDigitalReadReceiptEnabled(post: Post?): Boolean {
        return null != post && null != post.sponsoredData && post.sponsoredData!!.isReadReceiptEnabled
    }

    /**
     * False when the group, its permissions or the flag is missing.
     */
    fun canAdminPostContent(groups: Groups?): Boolean {
        return groups?.sCPermissions?.canPostContent ?: false
    }

    @ExcludeGenerated
    fun isCommentEnableDisable(post: Post?, spotGroups: Groups?): Boolean {
        if (null == post) {
            return true
        }

        // Posts with a postVersion above 5 always have commenting disabled, before any preference
        // is checked.
        val nonSupportedMaxPostVersion = 5
        if (nonSupportedMaxPostVersion < post.postVersion) {
            return false
        }
        // A comment setting on the post itself overrides every other source.
        if (post.preferences?.commentEnabled != null) {
            return post.preferences?.commentEnabled.isTrue()
        }
        val spotPreference = cyroToUtilsMemoryCache.getUserSpotPreferences()
        val spotItem = cyroToUtilsMemoryCache.getSpot()
        // Outside a group, the order is the user's spot preferences, then the spot item's
        // preferences, then true. Sponsored posts read the sponsored keys at each step.
        if (spotGroups == null) {
            if (spotPreference != null) {
                // This is out of spot context
                if (isSponsoredPost(post)) {
                    if (spotPreference.sponsoredCommentEnabled != null) {
                        return spotPreference.sponsoredCommentEnabled.isTrue()
                    }
                } else {
                    if (spotPreference.commentEnabled != null) {
                        return spotPreference.commentEnabled.isTrue()
                    }
                }
            }
            /*
               * if others are unavailable so switching to default from
               * spotitems
               */if (spotItem?.preferences != null) {
                if (isSponsoredPost(post)) {
                    if (spotItem.preferences?.sponsoredCommentEnabled != null) {
                        return spotItem.preferences?.sponsoredCommentEnabled.isTrue()
                    }
                } else {
                    if (spotItem.preferences?.commentEnabled != null) {
                        return spotItem.preferences?.commentEnabled.isTrue()
                    }
                }
            }
            // default true when it is out of spot scope
            return true
        } else {
            // This is inside the group(spot) feed
            if (spotPreference != null) {
                // Configuration present
                if (isSponsoredPost(post)) {
                    if (spotPreference.groupPreferences?.sponsoredCommentEnabled != null) {
                        return spotPreference.groupPreferences?.sponsoredCommentEnabled.isTrue()
                    }
                } else {
                    if (spotPreference.groupPreferences?.commentEnabled != null) {
                        return spotPreference.groupPreferences?.commentEnabled.isTrue()
                    }
                }
            }
            // Previously fetched
            if (isSponsoredPost(post)) {
                if (spotGroups.preferences?.sponsoredCommentEnabled != null) {
                    return spotGroups.preferences?.sponsoredCommentEnabled.isTrue()
                }
            } else {
                if (spotGroups.preferences?.commentEnabled != null) {
                    return spotGroups.preferences?.commentEnabled.isTrue()
                }
            }
            // Direct from spot item
            if (spotItem?.preferences?.groupPreferences != null) {
                if (isSponsoredPost(post)) {
                    if (spotItem.preferences?.groupPreferences?.sponsoredCommentEnabled != null) {
                        return spotItem.preferences?.groupPreferences?.sponsoredCommentEnabled.isTrue()
                    }
                } else {
                    if (spotItem.preferences!!.groupPreferences?.commentEnabled != null) {
                        return spotItem.preferences!!.groupPreferences?.commentEnabled.isTrue()
                    }
                }
            }
        }
        // Not available in any source
        return true
    }

    @ExcludeGenerated
    private fun isGroupPost(post: Post): Boolean {
        // A post counts as a group post whenever its groupId is non-empty.
        return ObjectHelper.isNotEmpty(post.groupId)
    }

    @ExcludeGenerated
    private fun isSponsoredPost(post: Post): Boolean {
        // Exact, case-sensitive comparison with "SPONSORED".
        return post.type == "SPONSORED"
    }

    @ExcludeGenerated
    suspend fun isCommentEnableDisable(post: Post?): Boolean {
        if (null == post) {
            return true
        }
        val nonSupportedMaxPostVersion = 5
        if (nonSupportedMaxPostVersion < post.postVersion) {
            return false
        }
        if (post.preferences?.commentEnabled != null) {
            return post.preferences?.commentEnabled.isTrue()
        }
        val spotPreference = cyroToUtilsMemoryCache.getUserSpotPreferences()
        val spotItem = cyroToUtilsMemoryCache.getSpot()
        if (isGroupPost(post)) {
            if (spotPreference != null) {
                if (isSponsoredPost(post)) {
                    if (spotPreference.groupPreferences?.sponsoredCommentEnabled != null) {
                        return spotPreference.groupPreferences?.sponsoredCommentEnabled.isTrue()
                    }
                } else {
                    if (spotPreference.groupPreferences?.commentEnabled != null) {
                        return spotPreference.groupPreferences?.commentEnabled.isTrue()
                    }
                }
            }
            // Previously fetched
            val item = getGroupData(post.groupId)
            // item is the group loaded from the database for post.groupId just above. Its
            // preferences are consulted after the user's spot group preferences and before the
            // spot item.
            if (isSponsoredPost(post)) {
                if (item?.preferences?.sponsoredCommentEnabled != null) {
                    return item.preferences?.sponsoredCommentEnabled.isTrue()
                }
            } else {
                if (item?.preferences?.commentEnabled != null) {
                    return item.preferences?.commentEnabled.isTrue()
                }
            }
            // Direct from spot item
            if (spotItem?.preferences?.groupPreferences != null) {
                if (isSponsoredPost(post)) {
                    if (spotItem.preferences?.groupPreferences?.sponsoredCommentEnabled != null) {
                        return spotItem.preferences?.groupPreferences?.sponsoredCommentEnabled.isTrue()
                    }
                } else {
                    if (spotItem.preferences!!.groupPreferences?.commentEnabled != null) {
                        return spotItem.preferences!!.groupPreferences?.commentEnabled.isTrue()
                    }
                }
            }
        } else {
            if (spotPreference != null) {
                // This is out of spot context
                if (isSponsoredPost(post)) {
                    if (spotPreference.sponsoredCommentEnabled != null) {
                        return spotPreference.sponsoredCommentEnabled.isTrue()
                    }
                } else {
                    if (spotPreference.commentEnabled != null) {
                        return spotPreference.commentEnabled.isTrue()
                    }
                }
            }
            /*
               * if others are unavailable so switching to default from
               * spotitems
               */if (spotItem?.preferences != null) {
                if (isSponsoredPost(post)) {
                    if (spotItem.preferences?.sponsoredCommentEnabled != null) {
                        return spotItem.preferences?.sponsoredCommentEnabled.isTrue()
                    }
                } else {
                    if (spotItem.preferences?.commentEnabled != null) {
                        return spotItem.preferences?.commentEnabled.isTrue()
                    }
                }
            }
        }
        // Not available in any source
        return true
    }

    @ExcludeGenerated
    suspend fun isCommentEnableDisableOnOptions(post: Post?): Boolean {
        if (null == post) {
            return true
        }

        val nonSupportedMaxPostVersion = 5
        if (nonSupportedMaxPostVersion < post.postVersion) {
            return false
        }
        if (!isGroupPost(post)) {
            return isCommentEnableDisable(post)
        }
        val item = getGroupData(post.groupId)
        if (item?.preferences?.sponsoredCommentEnabled != null) {
            return item.preferences?.sponsoredCommentEnabled.isTrue()
        }
        val spotItem = cyroToUtilsMemoryCache.getSpot()
        if (spotItem?.preferences?.groupPreferences?.sponsoredCommentEnabled != null) {
            return spotItem.preferences?.groupPreferences?.sponsoredCommentEnabled.isTrue()
        }
        // default true when it is out of spot scope
        return true
    }

    @ExcludeGenerated
    fun isLikeButtonEnabled(post: Post?, spotGroups: Groups?): Boolean {
        val spotPreference = cyroToUtilsMemoryCache.getUserSpotPreferences()
        val spotItem = cyroToUtilsMemoryCache.getSpot()
        if (post == null) {
            return true
        }
        // A like setting on the post itself takes priority over every spot and group source.
        if (post.preferences != null && post.preferences?.likeEnabled != null) {
            return post.preferences?.likeEnabled.isTrue()
        }
        if (spotGroups == null) {
            if (spotPreference != null) {
                if (isSponsoredPost(post)) {
                    if (spotPreference.sponsoredLikeEnabled != null) {
                        return spotPreference.sponsoredLikeEnabled.isTrue()
                    }
                } else {
                    if (spotPreference.likeEnabled != null) {
                        return spotPreference.likeEnabled.isTrue()
                    }
                }
            }
            /*
               * if others are unavailable so switching to default from
               * spotitems
               */if (spotItem?.preferences != null) {
                if (isSponsoredPost(post)) {
                    if (spotItem.preferences?.sponsoredLikeEnabled != null) {
                        return spotItem.preferences?.sponsoredLikeEnabled.isTrue()
                    }
                } else {
                    if (spotItem.preferences?.likeEnabled != null) {
                        return spotItem.preferences?.likeEnabled.isTrue()
                    }
                }
            }
        } else {
            // This is inside the group(spot) feed
            if (spotPreference != null) {
                // Configuration present
                if (isSponsoredPost(post)) {
                    if (spotPreference.groupPreferences?.sponsoredLikeEnabled != null) {
                        return spotPreference.groupPreferences?.sponsoredLikeEnabled.isTrue()
                    }
                } else {
                    if (spotPreference.groupPreferences?.likeEnabled != null) {
                        return spotPreference.groupPreferences?.likeEnabled.isTrue()
                    }
                }
            }
            // Previously fetched
            if (isSponsoredPost(post)) {
                if (spotGroups.preferences?.sponsoredLikeEnabled != null) {
                    return spotGroups.preferences?.sponsoredLikeEnabled.isTrue()
                }
            } else {
                if (spotGroups.preferences?.likeEnabled != null) {
                    return spotGroups.preferences?.likeEnabled.isTrue()
                }
            }
            // Direct from spot item
            if (spotItem?.preferences?.groupPreferences != null) {
                if (isSponsoredPost(post)) {
                    if (spotItem.preferences?.groupPreferences?.sponsoredLikeEnabled != null) {
                        return spotItem.preferences?.groupPreferences?.sponsoredLikeEnabled.isTrue()
                    }
                } else {
                    if (spotItem.preferences?.groupPreferences?.likeEnabled != null) {
                        return spotItem.preferences?.groupPreferences?.likeEnabled.isTrue()
                    }
                }
            }
        }
        // Not available in any source
        return true
    }

    /**
     * True only when read receipts are enabled and the first action is a SUBMIT action (case
     * ignored) that is not waiting and whose selectedState equals its status ignoring case. Later
     * actions are never examined.
     */
    fun isReadReceiptMarked(data: SponsoredData?): Boolean {
        if (null == data) {
            return false
        }
        if (!data.isReadReceiptEnabled) {
            return false
        }
        if (data.actions.isEmpty()) {
            return false
        }
        val action = data.actions[0]
        return ("SUBMIT".equals(action.actionType, true) && !action.isWaiting
                && action.selectedState.equals(action.status, true))
    }

    @ExcludeGenerated
    suspend fun isLikeButtonEnabled(post: Post?): Boolean {
        val spotPreference = cyroToUtilsMemoryCache.getUserSpotPreferences()
        val spotItem = cyroToUtilsMemoryCache.getSpot()
        if (post == null) {
            return true
        }
        if (post.preferences != null && post.preferences?.likeEnabled != null) {
            return post.preferences?.likeEnabled.isTrue()
        }
        if (!isGroupPost(post)) {
            if (spotPreference != null) {
                if (isSponsoredPost(post)) {
                    if (spotPreference.sponsoredLikeEnabled != null) {
                        return spotPreference.sponsoredLikeEnabled.isTrue()
                    }
                } else {
                    if (spotPreference.likeEnabled != null) {
                        return spotPreference.likeEnabled.isTrue()
                    }
                }
            }
            /*
               * if others are unavailable so switching to default from
               * spotitems
               */if (spotItem?.preferences != null) {
                if (isSponsoredPost(post)) {
                    if (spotItem.preferences?.sponsoredLikeEnabled != null) {
                        return spotItem.preferences?.sponsoredLikeEnabled.isTrue()
                    }
                } else {
                    if (spotItem.preferences?.likeEnabled != null) {
                        return spotItem.preferences?.likeEnabled.isTrue()
                    }
                }
            }
        } else {
            // This is inside the group(spot) feed
            if (spotPreference != null) {
                // Configuration present
                if (isSponsoredPost(post)) {
                    if (spotPreference.groupPreferences?.sponsoredLikeEnabled != null) {
                        return spotPreference.groupPreferences?.sponsoredLikeEnabled.isTrue()
                    }
                } else {
                    if (spotPreference.groupPreferences?.likeEnabled != null) {
                        return spotPreference.groupPreferences?.likeEnabled.isTrue()
                    }
                }
            }
            // Previously fetched
            val item = getGroupData(post.groupId)
            // item is the database group for post.groupId, checked between the user's spot group
            // preferences and the spot item's group preferences.
            if (isSponsoredPost(post)) {
                if (item?.preferences?.sponsoredLikeEnabled != null) {
                    return item.preferences?.sponsoredLikeEnabled.isTrue()
                }
            } else {
                if (item?.preferences?.likeEnabled != null) {
                    return item.preferences?.likeEnabled.isTrue()
                }
            }
            // Direct from spot item
            if (spotItem?.preferences?.groupPreferences != null) {
                if (isSponsoredPost(post)) {
                    if (spotItem.preferences?.groupPreferences?.sponsoredLikeEnabled != null) {
                        return spotItem.preferences?.groupPreferences?.sponsoredLikeEnabled.isTrue()
                    }
                } else {
                    if (spotItem.preferences?.groupPreferences?.likeEnabled != null) {
                        return spotItem.preferences?.groupPreferences?.likeEnabled.isTrue()
                    }
                }
            }
        }
        // Not available in any source
        return true
    }

    @ExcludeGenerated
    suspend fun isPinPostEnabled(post: Post?): Boolean {
        if (null == post) {
            return false
        }
        if (post.groupId != null && isNotEmpty(post.groupId!!)) {
            val item = getGroupData(post.groupId)
            return if (item?.sCPermissions != null) {
                item.sCPermissions!!.canPinPosts
            } else {
                false
            }
        } else {
            val spotItem = cyroToUtilsMemoryCache.getSpot()
            return if (spotItem?.permissions != null) {
                spotItem.permissions!!.canPinPosts
            } else {
                false
            }
        }
    }

    companion object {
        @Volatile
        private var mInstance: FeedUtils? = null

        @JvmStatic
        fun getInstance(): FeedUtils {
            // Double-checked locking: the unsynchronized check skips locking once the instance
            // exists, and the second check inside the lock stops two threads from both creating
            // one.
            if (mInstance == null) {
                synchronized(FeedUtils::class.java) {
                    //Double check locking with synchronization
                    if (mInstance == null) mInstance = FeedUtils()
                }
            }
            return mInstance!!
        }

        // Kotlin callers also read it as a property
        val instance: FeedUtils
            @JvmName("instanceValue") get() = getInstance()
    }
}
