package com.garrivik.milestone.views.custom.comments

import app.feed.UserSearchAdapter
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.google.gson.GsonBuilder
import com.garrivik.milestone.R
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.fragments.FullScreenImageFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.CalrodexInfo
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.models.UserNameMetaInfo
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.Hashtag
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.utils.thread.CoroutinesTask
import com.garrivik.milestone.views.custom.mentions.MentionsEditText
import com.garrivik.milestone.views.custom.mentions.interfaces.Mentionable
import app.crypto.AesGcmDecryptor
import app.binding.AttachmentsBinding
import calrodex.CalrodexApi
import app.events.SharedComponentHolder
import app.events.TextHolder
import java.lang.reflect.Modifier
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.regex.Matcher
import java.util.regex.Pattern
import app.attachment.CreateCommentParams
import app.spans.ColorConfig
import app.spans.HashtagLinkSpan
import app.spans.PlainLinkSpan
import app.spans.UserMentionSpan
import app.theme.ThemeColors
import mention.tokenizer.MentionConfig
import mention.tokenizer.MentionListener
import mention.tokenizer.MentionTokenizer

/**
 * Custom UI component to be used for editing/creating a comment.
 * It is reused across comments via [clearView] method
 */
class CreateCommentView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), TextWatcher,
        MentionListener, View.OnClickListener, SelectedAttachmentsView.InteractionListener {


    /**
     * Interface definition for a callback to be invoked when a user interaction with [CreateCommentView] is triggered
     */
    interface CreateCommentInteractionListener {
        fun onMentionQueryChanged(query: String)
        fun onSubmitCommentRequested(createCommentParams: CreateCommentParams)
        fun onEditCommentRequested(createCommentParams: CreateCommentParams)
        fun onAttachmentLimitReached(attachmentType: String, limit: Int)
        fun onImageUriReceived(imageUri: Uri)
        fun showError(message: String)
    }

    //region View Properties
    private var attachmentType: String? = null
    private var parentId: String? = null
    var replyingToCommentId: String? = null
        private set
    private var replyToUserId: String? = null
    /**
     * This is the index of the last character inserted by the latest change. It is -1 when a
     * deletion happened at index 0.
     */
    internal var cursorIndex: Int = 0
    internal var typingIndex: Int = -1
    internal var typingTextCount: Int = 0
    internal lateinit var text: String
    /**
     * Both lengths start at -1 until the first non-empty change.
     */
    private var textLength = -1
    private var lastTextLength = -1
    internal var textReplaced = false
    private var mentionPending = false
    private var mentionStartIndex: Int = 0
    private var mentionQueryLength: Int = 0
    private var mentionQuery: String = ""
    private var mentionPopup: ListPopupWindow? = null
    private lateinit var searchableAdapter: UserSearchAdapter
    internal var userList: MutableList<SpotUser> = ArrayList()
    internal var userNameMetaInfoList: MutableList<UserNameMetaInfo> = ArrayList()
    internal var userNameMetaInfoListForEdit: MutableList<UserNameMetaInfo> = ArrayList()
    internal var formattedCommentText: String? = null
    val commentAttachments = arrayListOf<Attachment>()
    /**
     * These are the attachments of the comment being edited, used to detect whether the
     * attachments changed.
     */
    private val originalAttachments = arrayListOf<Attachment>()
    private val maxAttachments = 10
    private var inEditMode = false
    private var isReply: Boolean = false
    private var comment: Comment? = null

    private var previousText = ""
    private var detectedUrl = ""
    private var lastDetectedUrl = ""
    private val calrodexType = "CALRODEX"
    private val logTagPrefix = "CALRODEX LOG IN CREATE COMMENT : "
    var templateData: TemplateData? = null
        private set
    private var calrodexTask: CalrodexInfoTask? = null
    private var interactionListener: CreateCommentInteractionListener? = null

    private val binding = AttachmentsBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Declared after binding. The init block below uses both, and it runs after these
     * initializers.
     */
    private val editText: MentionsEditText = createEditText(context, arrayOf("image/png", "image/jpg", "image/jpeg", "image/gif"))

    init {
        binding.actionsLayout.addView(editText)
        binding.captionText.setOnClickListener {
            if (inEditMode) {
                clearView()
            } else {
                updateParentAndReplyId(null)
            }
        }
        binding.attachmentsView.setInteractionListener(this)
        applyColorTheme()
        configureMentions(editText)
        registerListeners()
    }
//endregion

    //region Custom Functions
    /**
     * Checks whether the current text and attachments can be posted
     */
    private fun isPostable(text: String): Boolean {
        // In edit mode, empty text is postable only if text existed before and attachments remain,
        // or if the attachments differ from the originals. Unchanged text is postable only if the
        // attachment count or any URL at the same position changed. Changed text is always
        // postable. Callers pass trimmed text, so whitespace-only input counts as empty.
        return (if (inEditMode) {
            if (text.isEmpty()) {
                (previousText.isNotEmpty() && commentAttachments.size > 0) || (commentAttachments.size > 0 && commentAttachments != originalAttachments)
            } else {
                if (text == previousText) {
                    /*
                    If the text is same but attachments are removed
                     */
                    val attachments = comment?.attachments
                    if (attachments != null) {
                        // Attachments are compared by URL, position by position, against the
                        // comment being edited.
                        attachments.size != commentAttachments.size || commentAttachments.withIndex().any { !ObjectHelper.isSame(it.value.attachmentUrl, attachments[it.index]?.attachmentUrl) }
                    } else {
                        commentAttachments.size > 0
                    }
                } else {
                    /*
                    The text is changed
                     */
                    true
                }
            }
        } else {
            text.isNotEmpty() || commentAttachments.size > 0
        }).also {
            if (it)
                SCLogsManager.getInstance().info("togglePost", "true")
            else
                SCLogsManager.getInstance().info("togglePost", "false")
        }
    }

    private fun handleMentionTrigger(editable: Editable?, length: Int, mentionIndex: Int) {
        /*
        Possible mention start was found
         */
        if (text[mentionIndex] == '@') {
            mentionStartIndex = mentionIndex
            /*
            A special case where we add space if there is no space in between two mention tags with no white space
             */
            val mentionEndIndex = mentionStartIndex + mentionQueryLength + 1
            // A space is inserted only when text grew, a mention was pending, and the character
            // right after "@query" is not a space. This keeps two adjacent mention tags apart.
            if (length > mentionEndIndex && (textLength > lastTextLength) && text[mentionEndIndex] != ' ' && mentionPending) {
                mentionPending = false
                // The flag is set before replace because Editable.replace notifies the text
                // watchers synchronously. The nested afterTextChanged then runs
                // moveCursorAfterMention and clears the flag.
                textReplaced = true
                editable?.replace(mentionEndIndex, mentionEndIndex, " ")
            }
        }
    }

    /**
     * Sets the shimmer visibility
     *
     * @param visible A boolean indicating visibility of shimmer
     */
    private fun setShimmerVisible(visible: Boolean) {
        SCLogsManager.getInstance().debugCaller(logTagPrefix + "Showing Shimmer : " + visible)

        binding.attachmentsView.setLoading(visible)
        /*
        If we have no shimmer loading, just hide container
         */
        if (!visible) {
            // Hiding the shimmer hides the whole attachments view, cards included.
            binding.attachmentsView.visibility = View.GONE
        } else {
            binding.attachmentsView.visibility = View.VISIBLE
        }
    }

    /**
     * Update the attachments visibility based on the current items
     */
    private fun updateAttachmentVisibility() {
        if (commentAttachments.size == 0) {
            binding.attachmentsView.visibility = View.GONE
            // The type is cleared when empty, so the next batch or a link preview can set it
            // again.
            attachmentType = null
        } else {
            binding.attachmentsView.visibility = View.VISIBLE
        }
    }

    /**
     * Shows current popup if its not shown already
     *
     * @param popup An instance of [ListPopupWindow]
     */
    private fun showPopupIfNotShowing(popup: ListPopupWindow?) {
        if (popup != null && !popup.isShowing) {
            popup.show()
        }
    }

    /**
     * Used to show mentions popup for user to select from
     */
    private fun showMentionPopup(view: View) {
        /*
        Initialise mentions popup
         */
        if (mentionPopup == null) {
            mentionPopup = ListPopupWindow(context)
        } else {
            // An existing popup is dismissed and reused. The adapter is rebuilt from the current
            // userList every time.
            dismissPopup(mentionPopup)
        }
        /*
        Set popup items
         */
        mentionPopup?.isModal = false
        searchableAdapter = UserSearchAdapter(context, userList)
        mentionPopup?.setAdapter(searchableAdapter)
        mentionPopup?.anchorView = view
        mentionPopup?.setDropDownGravity(Gravity.TOP)
        mentionPopup?.setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.drawable.editbox_dropdown_light_frame))
        // INPUT_METHOD_NEEDED keeps the keyboard usable while the popup is showing.
        mentionPopup?.inputMethodMode = ListPopupWindow.INPUT_METHOD_NEEDED
        mentionPopup?.setOnItemClickListener(AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->

            /*
            Handling mentions on user selection
             */
            val commentText = editText.text!!.toString()
            if (formattedCommentText == null)
                formattedCommentText = ""
            formattedCommentText = ""
            val commentTextPreMentionMe = commentText.substring(0, mentionStartIndex)
            val commentTextPostMentionMe = commentText.substring(mentionStartIndex + mentionQueryLength)
            val selectedUser = searchableAdapter.getFilteredUsers()[position].name
            val startIndexOfPreviousMention = mentionStartIndex
            // The end offset is inclusive: start + name length - 1.
            val endIndexOfPreviousMention = searchableAdapter.getFilteredUsers()[position].name!!.length + startIndexOfPreviousMention - 1
            val userNameMetaInfo = UserNameMetaInfo()
            userNameMetaInfo.userId = searchableAdapter.getFilteredUsers()[position].id
            userNameMetaInfo.name = searchableAdapter.getFilteredUsers()[position].name
            userNameMetaInfo.start = startIndexOfPreviousMention
            userNameMetaInfo.end = endIndexOfPreviousMention
            userNameMetaInfoList.add(userNameMetaInfo)
            Collections.sort(userNameMetaInfoList)
            val mentionSize: Int = userNameMetaInfoList.size
            val newMentionLength = userNameMetaInfo.name.length
            var currentMentionIndex = -1
            for (i in 0 until mentionSize) {
                val mentionable: UserNameMetaInfo = userNameMetaInfoList[i]
                if (userNameMetaInfo.name
                                .equals(mentionable.name, ignoreCase = true) && userNameMetaInfo.start == mentionable.start && userNameMetaInfo.end == mentionable.end) {
                    currentMentionIndex = i
                    break
                }
            }
            // Mentions that sort after the new one are moved right by the length of the new name.
            if (currentMentionIndex > -1) {
                for (i in currentMentionIndex + 1 until mentionSize) {
                    shiftMention(userNameMetaInfoList[i], newMentionLength)
                }
            }
            Collections.sort(userNameMetaInfoList)
            // This is the end of the "@query" run being replaced. Example: "hi @ann" with start 3
            // and query length 4 replaces offsets 3 to 7.
            val mentionLengthInText = startIndexOfPreviousMention + mentionQueryLength
            /*
            Add a new Mention for current user name
             */
            mentionQuery = ""
            mentionQueryLength = 0
            editText.insertMention(userNameMetaInfo, editText.text!!, startIndexOfPreviousMention, mentionLengthInText)
            dismissPopup(mentionPopup)
            // Equal lengths stop the next change from being read as a shift caused by this
            // insertion.
            textLength = editText.text!!.length
            lastTextLength = textLength
        })
        mentionPopup?.show()
    }

    /**
     * Opens the full screen image viewer
     *
     * @param startViewer Attachments to be shown in the viewer
     * @param position Index of the attachment to start with
     */
    private fun openImageViewer(startViewer: List<Attachment>?, position: Int) {
        val imageList = ArrayList<String>()
        if (startViewer != null) {
            for (attachment in startViewer) {
                imageList.add(attachment.imageLoadingUrl)
            }
        } else {
            return
        }
        val location = IntArray(2)
        val fullScreenImageDetails = FullScreenImageDetails()
        fullScreenImageDetails.imageList = imageList
        fullScreenImageDetails.position = position
        fullScreenImageDetails.left = location[0]
        fullScreenImageDetails.top = location[1]
        val bundle = Bundle()
        bundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails)
        bundle.putInt("position", fullScreenImageDetails.position)
        // The context must be an Activity, or this cast throws ClassCastException.
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity, FullScreenImageFragment::class.java, bundle, true, true)
    }

    /**
     * Simply applies the custom theme colors to this UI component
     */
    private fun applyColorTheme() {
        ColoriseUtil.coloriseBackgroundView(binding.attachmentsLayout, ThemeColors.getInstance(context).tertiaryLightColor)
        ColoriseUtil.coloriseImageView(binding.firstImage, ThemeColors.getInstance(context).primaryColor)
        ColoriseUtil.coloriseImageView(binding.secondImage, ThemeColors.getInstance(context).primaryColor)
        ColoriseUtil.coloriseBackgroundView(binding.dividerView, ThemeColors.getInstance(context).textLightGrayColor)
        ColoriseUtil.coloriseText(binding.hintText, ThemeColors.getInstance(context).textDarkColor)
        ColoriseUtil.coloriseText(binding.captionText, ThemeColors.getInstance(context).textDarkColor)
        ColoriseUtil.coloriseShapeDrawable(binding.actionsLayout, ThemeColors.getInstance(context).lightColor, ThemeColors.getInstance(context).primaryColor, 4)
        ColoriseUtil.coloriseViewBackground(binding.bottomDivider, ThemeColors.getInstance(context).textLightGrayColor)
        ColoriseUtil.coloriseEditText(editText, ThemeColors.getInstance(context).textDarkColor)
        editText.setHintTextColor(ThemeColors.getInstance(context).textLightGrayColor)
        val states = arrayOf(intArrayOf(android.R.attr.state_focused), intArrayOf(-android.R.attr.state_focused))
        val colors = intArrayOf(ThemeColors.getInstance(context).primaryColor, ThemeColors.getInstance(context).textLightGrayColor)
        val myList = ColorStateList(states, colors)
        DrawableCompat.setTintList(editText.background, myList)
    }

    /**
     * Adjust mention offsets if text length is manipulated
     */
    private fun adjustMentionOffsets() {
        if (userNameMetaInfoList.isNotEmpty()) {
            val textLengthDifference = textLength - lastTextLength
            shiftMentionsAfter(userNameMetaInfoList, typingIndex, textLengthDifference)
        }
    }


    /**
     * Shift single mention object by given length
     *
     * @param mention          {@link UserNameMetaInfo} object to shift offsets
     * @param textLengthOffset Mention start and end will be applied with this offset
     */
    private fun shiftMention(mention: UserNameMetaInfo?, textLengthOffset: Int) {
        if (mention != null) {
            val oldStart = mention.start
            val oldEnd = mention.end
            mention.start = oldStart + textLengthOffset
            mention.end = oldEnd + textLengthOffset
        }
    }

    /**
     * Shift offsets of the mentions starting after [afterIndex]
     *
     * @param textLengthOffset Mention start and end will be applied with this offset
     */
    private fun shiftMentionsAfter(mentions: List<UserNameMetaInfo>?, afterIndex: Int, textLengthOffset: Int) {
        if (mentions != null && mentions.isNotEmpty()) {
            val mentionSize = mentions.size
            var mentionIndex = 0
            while (mentionIndex < mentionSize) {
                val mentionMetaInfo = mentions[mentionIndex]
                // Only mentions starting strictly after the index shift. A mention starting
                // exactly at typingIndex stays where it is.
                if (mentionMetaInfo.start > afterIndex) {
                    shiftMention(mentionMetaInfo, textLengthOffset)
                }
                mentionIndex++
            }
        }
    }

    private fun hasProcessingAttachment(): Boolean {
        return commentAttachments.any {
            (it.fileState == 308) || (it.thumbnailFileState == 308)
        }
    }

    /**
     * Searches for a mention sequence in the provided String, made of non-whitespace characters and spaces, and
     * updates the [mentionQuery] if is valid
     *
     * @param text A text from the [MentionsEditText]
     */
    private fun updateMentionQuery(text: String) {
        /*
        Validate any mention at cursor index i.e. next to @
         */
        val mentionQuery = text.subSequence(mentionStartIndex + 1, cursorIndex + 1).toString()
        val pattern: Pattern = Pattern.compile("(\\S|\\x20)+")
        val matcher: Matcher = pattern.matcher(mentionQuery)
        /*
        Seems like promising query, lets start showing popup with this query
         */
        if (matcher.matches()) {
            // The stored length counts the '@' as well, so "@ann" gives 4.
            mentionQueryLength = mentionQuery.length + 1
            // The listener is asked for users when the query reaches exactly 3 characters, or when
            // a longer query no longer contains the last one sent. Otherwise the current list is
            // filtered locally. Example: "ann" goes to the listener, "anna" is filtered locally,
            // and a later "bobby" goes to the listener again.
            if ((mentionQuery.length == 3 || mentionQuery.length > 3 && !mentionQuery.contains(this.mentionQuery))) {
                this.mentionQuery = mentionQuery
                interactionListener?.onMentionQueryChanged(mentionQuery)
            } else if (mentionQuery.length > 3 && ::searchableAdapter.isInitialized && searchableAdapter.getFilter() != null) {
                searchableAdapter.getFilter().filter(mentionQuery)
                searchableAdapter.notifyDataSetChanged()
                showPopupIfNotShowing(mentionPopup)
            }
        } else
            dismissPopup(mentionPopup)
    }

    private fun cancelCalrodexTask() {
        calrodexTask?.cancel(true)
        calrodexTask = null
    }

    /**
     * Checks for valid mention sequence before the current cursor
     */
    private fun checkMentionAtCursor() {
        // This finds the last '@' anywhere at or before the cursor. Spaces between the '@' and the
        // cursor do not stop the search.
        mentionStartIndex = text.subSequence(0, cursorIndex + 1).toString().lastIndexOf("@")
        /*
        In case no mention is found, undo all changes done while searching for mention
         */
        if (mentionStartIndex == -1) {
            mentionQuery = ""
            mentionQueryLength = 0
            adjustMentionOffsets()
            dismissPopup(mentionPopup)
        } else {
            updateMentionQuery(text)
        }
    }

    /**
     * This function search for [Hashtag] in the provided text and applies [HashtagLinkSpan] to it making it clickable
     *
     */
    private fun applyHashtagSpan(editable: Editable?, hashTagIndex: Int) {
        if (text[hashTagIndex] == '#') {
            /*
            Possible hashtag start was found, lets find if hashtag object is already available, else create a new one
            so it can be destroyed when hashtag is removed
             */
            var hashtagEndIndex = text.substring(hashTagIndex).indexOf(' ', 0)
            // The hashtag ends at the first space or newline after '#', whichever comes first. If
            // there is neither, it runs to the end of the text, or to cursor + 1 if that is
            // further. Example: "#tag more" at 0 ends at 4.
            val hashTagEndIndexWithNewLine = text.substring(hashTagIndex).indexOf('\n')
            /*
            Handling the space or new line after hashtag
             */
            hashtagEndIndex = if (hashtagEndIndex > 0 && (hashTagEndIndexWithNewLine < 0 || (hashTagEndIndexWithNewLine > 0 && hashtagEndIndex < hashTagEndIndexWithNewLine))) {
                hashTagIndex + hashtagEndIndex
            } else if (hashTagEndIndexWithNewLine > 0) {
                hashTagIndex + hashTagEndIndexWithNewLine
            } else {
                if (text.length > cursorIndex + 1) {
                    text.length
                } else {
                    cursorIndex + 1
                }
            }
            val hashtagText = text.substring(hashTagIndex, hashtagEndIndex)
            val mentionEndIndex = hashTagIndex + hashtagText.length
            val hashtag = getOrCreateMentionSpan(editable, hashTagIndex, mentionEndIndex)
            editable?.setSpan(hashtag, hashTagIndex, mentionEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * In-case a mention was replaced due to added space between two mention tags, this function moves cursor to specified location
     *
     */
    private fun moveCursorAfterMention() {
        if (textReplaced) {
            // The cursor is placed just after the '@' once the separating space has been inserted.
            editText.setSelection(mentionStartIndex + 1)
            textReplaced = false
        }
    }

    private fun hasImagePreview(): Boolean {
        return commentAttachments.any {
            "image_preview".equals(it.attachmentType, true)
        }
    }

    /**
     * A helper method to clear view for next input
     */
    fun clearView() {
        Logger.debugCaller("created time -- clear view")
        binding.emptyGroup.visibility = View.GONE
        parentId = null
        replyingToCommentId = null
        replyToUserId = null
        attachmentType = null
        commentAttachments.clear()
        originalAttachments.clear()
        binding.attachmentsView.visibility = View.GONE
        binding.attachmentsView.reset()
        previousText = ""
        DisplayUtils.getInstance().hideKeyboard(editText)
        dismissPopup(mentionPopup)
        // Clearing the text fires the watchers. With length 0 they only dismiss the popup.
        editText.setText("")
        editText.setHint(R.string.comment_hint)
        userList.clear()
        userNameMetaInfoList.clear()
        userNameMetaInfoListForEdit.clear()
        comment = null
        inEditMode = false
        isReply = false

        detectedUrl = ""
        lastDetectedUrl = ""

        cancelCalrodexTask()
        templateData = null
        // The popup is dropped, so the next showMentionPopup builds a new one.
        mentionPopup = null
    }

    fun dismissMentionPopup() {
        dismissPopup(mentionPopup)
    }

    /**
     * Converts the List of [UserNameMetaInfo] into markup string
     *
     * @param list An instance of list containing [UserNameMetaInfo] objects added to the comment
     * @param text Current comment text to perform appending
     * @return A string containing user names converted to markup text
     */
    private fun convertMentionsToMarkup(list: List<UserNameMetaInfo>?, text: String): String {
        // Rebuilds the text with each mention wrapped in markup. The list is walked in order,
        // copying the plain text between mentions. Offsets are start-inclusive and end-inclusive.
        // Example: text "Hi Ann there" with a mention at start 3, end 5, name "Ann" and id "u1"
        // becomes "Hi <__sc_user__ id="u1">Ann</__sc_user__> there".
        var text = text
        /*
        Lets modify the markup so all user names in comment can be saved in the server
         */
        try {
            val finalText = StringBuilder()
            // A null or empty list returns the input text unchanged. Any failure in the outer try
            // also returns the input, because text is reassigned only at the end.
            if (list != null && list.isNotEmpty()) {
                var lastEnd = 0
                for (userMetaInfo in list) {
                    try {
                        val requiredStart = userMetaInfo.start
                        val requiredEnd = userMetaInfo.end
                        val taggedUserId = userMetaInfo.userId
                        // The end offset is inclusive, so the slice runs to end + 1. Offsets
                        // outside the text throw here, and the inner catch skips that mention.
                        val userName = text.substring(requiredStart, requiredEnd + 1)
                        /*
                        This is the first instrction, from here we get all user names selected by user during text input
                         */
                        val userCommentUsername = userMetaInfo.name

                        if (requiredStart != 0 && lastEnd == 0) {
                            val start = text.substring(0, requiredStart)
                            finalText.append(start)
                            lastEnd = requiredStart
                        } else {
                            val start = text.substring(lastEnd, requiredStart)
                            finalText.append(start)
                        }

                        // A mention is wrapped only while the text at its offsets still equals its
                        // name. Otherwise lastEnd stays put, so the next copy or the tail copy
                        // carries that text through as plain text.
                        if (userCommentUsername.compareTo(userName) == 0) {
                            // now setting html/markup version of tagged user in media text
                            finalText.append("<__sc_user__ id=\"$taggedUserId\">$userCommentUsername</__sc_user__>")
                            lastEnd = requiredEnd + 1
                        }
                    } catch (ex: Exception) {
                        SCLogsManager.getInstance().errorThrowable(ex)
                    }
                }
                if (lastEnd + 1 < text.length) {
                    /*
                    We just want to keep text which is left behind
                     */
                    val textLeft = text.substring(lastEnd)
                    finalText.append(textLeft)
                }
                text = finalText.toString()
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().errorThrowable(e)
        }
        return text
    }

    /**
     * Sets up the [MentionsEditText] for this UI component
     */
    private fun createEditText(context: Context, imageMimeTypes: Array<String>): MentionsEditText = CommentEditText(context, imageMimeTypes, this).apply {
        setOnClickListener {
            isCursorVisible = true
            requestFocus()
            DisplayUtils.getInstance().showKeyboard(this)
        }
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        isCursorVisible = false
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        maxLines = 4
        val padding = (context.resources.getDimension(R.dimen.comment_input_padding)).toInt()
        setPadding(padding, padding, padding, padding)
        setTextColor(ContextCompat.getColor(context, R.color.comment_text))
        setHintTextColor(ContextCompat.getColor(context, R.color.comment_hint))
        setTextIsSelectable(true)
        setHint(R.string.comment_hint)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE
        setSingleLine(false)
        imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
    }

    /**
     * An edit text which accepts images committed by the keyboard
     */
    private class CommentEditText(context: Context, private val imageMimeTypes: Array<String>, val owner: CreateCommentView) : MentionsEditText(context) {
        /**
         * Registers the supported image mime types and wraps the connection to receive committed content
         */
        override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection? {
            val connection = super.onCreateInputConnection(editorInfo)

            // Declaring these MIME types is what lets keyboards offer image insertion into this
            // field.
            EditorInfoCompat.setContentMimeTypes(editorInfo, imageMimeTypes)

            val callback = InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, _ ->
                handleCommitContent(inputContentInfo, flags)
            }
            // A null connection is returned as is, without a wrapper.
            return connection?.let { InputConnectionCompat.createWrapper(it, editorInfo, callback) }
        }


        /**
         * Handles content committed by the keyboard
         */
        private fun handleCommitContent(inputContentInfoCompat: InputContentInfoCompat, flags: Int): Boolean {
            return owner.handleContentInserted(inputContentInfoCompat, flags)
        }

    }

    private fun dismissPopup(popup: ListPopupWindow?) {
        try {
            if (popup != null && popup.isShowing) popup.dismiss()
        } catch (ex: Exception) {
            SCLogsManager.getInstance().warnThrowable(ex)
        }
    }

    /**
     * This function is used to convert markup text in the [SpannableStringBuilder] in order to make it readable for the user
     *
     * @param s An instance of string containing the markup text needed to be build
     * @return An instance of [SpannableStringBuilder] containing the original name of the user from the markup string
     */
    private fun buildSpannableFromMarkup(markup: String?): SpannableStringBuilder? {
        // Replaces each user markup block with the bare name. The search restarts from index 0 of
        // the builder after every replacement, because each replacement shifts the positions of
        // later blocks. A null input returns null.
        if (markup != null) {
            val ssb = SpannableStringBuilder(markup)
            try {
                var searchIndex = 0
                var userMentionStartIndex = 0 + markup.indexOf("<__sc_user__ id=", 0)
                var userMentionEndIndex = 0 + markup.indexOf("</__sc_user__>", 0)

                // replacing nested mention tags and IDs with user name
                while (userMentionStartIndex != -1 && userMentionEndIndex != -1) {

                    // 14 is the length of the closing tag
                    val startIndex = markup.indexOf("<__sc_user__ id=\"", searchIndex)
                    // searchIndex walks the original string markup, while the replace positions come
                    // from the builder. Both visit the blocks in the same order, so the nth name
                    // taken from markup goes into the nth block replaced.
                    searchIndex = markup.indexOf("</__sc_user__>", searchIndex + 14)

                    val userName = markup.substring(startIndex, searchIndex + 14)
                    val userNameS = userName.substring(
                            userName.indexOf(">", 0) + 1,
                            userName.indexOf("</__sc_user__>", 0))
                    // The closing tag "</__sc_user__>" is 14 characters long. Adding it makes the
                    // replace range cover the whole block.
                    userMentionEndIndex += 14

                    /*
                    Replace the markup with the user name
                     */
                    ssb.replace(userMentionStartIndex, userMentionEndIndex, userNameS)

                    userNameS.length
                    userMentionStartIndex = ssb.toString().indexOf("<__sc_user__ id=\"", 0)
                    userMentionEndIndex = ssb.toString().indexOf("</__sc_user__>", 0)
                }

            } catch (ex: Exception) {
                SCLogsManager.getInstance().warnThrowable(ex)
            }
            return ssb
        }
        return null
    }

    /**
     * Returns the hashtag span already set over the given section or a new one
     *
     * @param start Starting point of the span to be created
     * @param end Ending point of the span to be created
     */
    private fun getOrCreateMentionSpan(editable: Editable?, start: Int, end: Int): HashtagLinkSpan {
        // The first hashtag span already on the range is reused, so setSpan moves it instead of
        // stacking a new one.
        val spans = editable?.getSpans(start, end, HashtagLinkSpan::class.java)

        val mentionSpan: HashtagLinkSpan
        mentionSpan = if (spans != null && spans.isNotEmpty()) {
            spans[0] ?: HashtagLinkSpan()
        } else {
            HashtagLinkSpan()
        }
        return mentionSpan
    }

    /**
     * This function is used to parse the markup string and to create the [UserNameMetaInfo] out of it
     *
     * @param markup An instance of string containing the markup text needed to be parsed
     * @return An instance of [ArrayList] containing [UserNameMetaInfo] objects
     */
    private fun parseMarkupToMentions(markup: String, context: Context): ArrayList<UserNameMetaInfo> {
        // Returns one entry per markup block. Start is the offset in the plain text, since earlier
        // blocks were already replaced in ssb, and end is inclusive. Example: "<__sc_user__
        // id="u1">Ann</__sc_user__> hi" gives name "Ann", id "u1", start 0, end 2.
        val ssb = SpannableStringBuilder(markup)
        val userMetaInfoList = ArrayList<UserNameMetaInfo>()
        try {

            var userMentionStartIndex = 0 + markup.indexOf("<__sc_user__ id=", 0)

            var userMentionEndIndex = 0 + markup.indexOf("</__sc_user__>", 0)

            var searchIndex = 0

            // replacing nested mention tags and IDs with user name

            while (userMentionStartIndex != -1 && userMentionEndIndex != -1) {
                val mentionMetaInfo = UserNameMetaInfo()

                // 14 is the length of the closing tag, 17 the length of the opening tag up to the id
                val startIndex = markup.indexOf("<__sc_user__ id=\"", searchIndex)
                searchIndex = markup.indexOf("</__sc_user__>", searchIndex + 14)
                val userName = markup.substring(startIndex, searchIndex + 14)
                val end = userName.indexOf("</__sc_user__>", 0)
                val userNameS = userName.substring(userName.indexOf(">", 0) + 1, end)

                // The id sits between the 17-character prefix `<__sc_user__ id="` and the quote
                // just before the first '>'.
                val userId = userName.substring(
                        userName.indexOf("<__sc_user__ id=", 0) + 17,
                        userName.indexOf(">", 0) - 1)

                mentionMetaInfo.name = userNameS
                mentionMetaInfo.userId = userId
                mentionMetaInfo.start = userMentionStartIndex
                mentionMetaInfo.end = userMentionStartIndex + userNameS.length - 1
                userMetaInfoList.add(mentionMetaInfo)
                userMentionEndIndex += 14

                /*
                Replace the markup with the user name
                 */
                ssb.replace(userMentionStartIndex, userMentionEndIndex, userNameS)

                ssb.setSpan(UserMentionSpan(context, userId, userNameS), userMentionStartIndex, userMentionStartIndex + userNameS.length, 0)

                userMentionStartIndex = ssb.toString().indexOf("<__sc_user__ id=\"", 0)
                userMentionEndIndex = ssb.toString().indexOf("</__sc_user__>", 0)
            }
            val hashTagList = FeedUtils.getInstance().getSpans(ssb.toString(), '#')
            for (hashTag in hashTagList) {
                ssb.setSpan(Hashtag(context), hashTag[0], hashTag[1], 0)
            }

        } catch (ex: Exception) {
            SCLogsManager.getInstance().warnThrowable(ex)
        }

        return userMetaInfoList
    }

    private fun validateAttachmentLimit() {
        // With no type set, the full limit of 10 applies and both kinds are allowed. After images
        // or files are added, only the remaining slots of that kind are offered. Example: 3 images
        // leave 7, images only. The link preview type also falls to the default.
        var attachmentsLimit = maxAttachments
        var type = "only_images_documents"

        attachmentType?.let {
            if (it == "image" || it == "image_preview") {
                attachmentsLimit = maxAttachments - commentAttachments.size
                type = "only_images"
            } else if (it == "file") {
                attachmentsLimit = maxAttachments - commentAttachments.size
                type = "only_documents"
            }
        }

        // With no slots left, an error is shown instead of the attachment request.
        if (attachmentsLimit == 0) {
            if (attachmentType == "file") {
                interactionListener?.showError(context.getString(R.string.max_document_post_limit))
            } else {
                interactionListener?.showError(context.getString(R.string.max_image_upload_limit))
            }
        } else {
            interactionListener?.onAttachmentLimitReached(type, attachmentsLimit)
        }
    }

    private fun configureMentions(text: MentionsEditText) {
        val colorConfig = ColorConfig.Builder()
                .setTextColor(ThemeColors.getInstance(text.context).primaryColor)
                .build()
        text.setMentionSpanConfig(colorConfig)
        val mentionConfig = MentionConfig.Builder().build()
        text.setTokenizer(MentionTokenizer(mentionConfig))
        text.setAvoidPrefixOnTap(true)

        text.setMentionsDelete(this@CreateCommentView)
    }

    /**
     * Sets text entered by other user to be edited by current user
     *
     * @param markup Actual user comment in mentions markup format
     */
    private fun setEditableCommentText(markup: String) {
        userNameMetaInfoListForEdit.clear()
        val context = context
        // The mention list is parsed from the markup. previousText holds the plain text and serves
        // as the baseline for isPostable.
        userNameMetaInfoListForEdit = parseMarkupToMentions(markup, context)
        val spannable = buildSpannableFromMarkup(markup)
        previousText = spannable.toString()
        editText.setText(previousText)
        setEditableTextToViewForMentions(editText)
        editText.setSelection(previousText.length)
    }

    private fun setEditableTextToViewForMentions(text: MentionsEditText?) {
        if (text != null) {
            for (i in userNameMetaInfoListForEdit.indices) {
                val userNameMetaInfo = userNameMetaInfoListForEdit[i]
                // The stored end is inclusive, so end + 1 is passed as the exclusive bound.
                text.insertMention(userNameMetaInfo, text.editableText, userNameMetaInfo.start, userNameMetaInfo.end + 1)
                userNameMetaInfoList.add(userNameMetaInfo)
            }
            Collections.sort(userNameMetaInfoList)
        }
    }

    private fun setPostBtnEnabled(postable: Boolean) {
        // Any processing attachment disables posting, whatever the text says.
        if (postable && !hasProcessingAttachment()) {
            binding.secondImage.isEnabled = true
            binding.secondImage.alpha = 1f
        } else {
            binding.secondImage.isEnabled = false
            binding.secondImage.alpha = 0.3f
        }
    }

    /**
     * This function is used to show the information card for the url in the comment text using [CalrodexInfo]
     */
    private fun showCalrodexCard(calrodexAttachment: Attachment, calrodexTemplate: TemplateData) {
        SCLogsManager.getInstance().debugCaller(logTagPrefix + "Loading Calrodex Card")

        attachmentType = calrodexType
        binding.attachmentsView.visibility = View.VISIBLE
        commentAttachments.clear()
        commentAttachments.add(calrodexAttachment)
        templateData = calrodexTemplate
        binding.attachmentsView.showLinkPreview(calrodexAttachment, calrodexTemplate)
        setPostBtnEnabled(isPostable(editText.text.toString()))

    }

    /**
     * This function handles the content committed by third party keyboards
     *
     * @param inputContentInfo An instance of [InputContentInfoCompat] containing information about the content which was shared
     * @param flags An integer representing the flags while sharing the content
     * @return True if the content was handled properly by the app, false in anyother case
     */
    private fun handleContentInserted(inputContentInfo: InputContentInfoCompat, flags: Int): Boolean {
        var supported = false
        for (mimeType in arrayOf("image/png", "image/jpg", "image/jpeg", "image/gif")) {
            if (inputContentInfo.description.hasMimeType(mimeType)) {
                supported = true
                break
            }
        }
        SCLogsManager.getInstance().debug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "Mime Type : " + inputContentInfo.description.getMimeType(0))
        if (supported) {
            // The URI permission is requested only when the keyboard grants the read flag. If the
            // request fails, false is returned so the keyboard is told the content was not taken.
            if (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
                try {
                    inputContentInfo.requestPermission()
                } catch (e: Exception) {
                    /*
                    If something goes wrong, we don't want to try and get the uri again
                     */
                    return false
                }
            }
            val contentUri = inputContentInfo.contentUri

            SCLogsManager.getInstance().debug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "Image URI : $contentUri")

            contentUri?.let { imageUri ->
                interactionListener?.onImageUriReceived(imageUri)
                return true
            }
        } else {
            // Content of an unsupported type is reported through a TextHolder carrying its first
            // MIME type.
            SharedComponentHolder.getComponent().post(TextHolder(inputContentInfo.description.getMimeType(0)))
        }
        // Returns false when no content URI was present.
        return false
    }

    /**
     * A helper function to remove onces which are already present in the [commentAttachments]
     *
     * @param attachments An instance of [ArrayList] containing attachmnets needed to be added to the [commentAttachments]
     */
    private fun filterDuplicateAttachments(attachments: ArrayList<Attachment>): ArrayList<Attachment> {
        val filteredAttachments = arrayListOf<Attachment>()

        // When nothing is attached yet, the same list instance is returned unfiltered.
        if (ObjectHelper.isEmpty(commentAttachments)) {
            return attachments
        } else {
            for (newAttachment in attachments) {
                var duplicate = false
                for (addedAttachment in commentAttachments) {
                    // New attachments are checked only against those already added. Duplicates
                    // inside the incoming batch are kept.
                    if (ObjectHelper.isExactlySame(addedAttachment.attachmentUrl, newAttachment.attachmentUrl)) {
                        SCLogsManager.getInstance().debugCaller("Not adding duplicate attachment to the list")
                        duplicate = true
                    }
                }
                if (!duplicate)
                    filteredAttachments.add(newAttachment)
            }
        }

        return filteredAttachments
    }
    //endregion

    //region Public Functions

    /**
     * Registers the required listeners for handling the resources
     */
    fun registerListeners() {
        setPostBtnEnabled(false)
        editText.removeTextChangedListener(this)
        editText.addTextChangedListener(this)
        binding.firstImage.setOnClickListener(this)
        binding.secondImage.setOnClickListener(this)
    }

    val commentCreateTime: Date?
        get() = comment?.createdAt

    val commentId: String?
        get() = comment?.id

    val commentText: String
        get() = editText.text.toString()

    fun getParentId(): String? = parentId

    fun setParentId(parentId: String?) {
        updateParentAndReplyId(parentId)
    }

    fun getUserNameMetaInfoList(): List<UserNameMetaInfo> = userNameMetaInfoList

    fun isEditingComment(): Boolean = inEditMode

    fun hideKeyboard() {
        DisplayUtils.getInstance().hideKeyboard(editText)
    }

    /**
     * Sets the specified [SpotUser] list to be the suggestions for the mentions popup
     *
     * @param userList An instance of [List] containing users needed to be added to the list of suggestions
     */
    // updates users list for mention auto-complete
    fun setUserList(userList: List<SpotUser>) {
        try {
            val text = editText.text!!
            // Users that arrive while the field is empty are ignored and no popup opens.
            if (text.toString().length > 0) {
                this.userList.clear()
                this.userList.addAll(userList)
                showMentionPopup(editText)
            }

        } catch (ex: Exception) {
            SCLogsManager.getInstance().errorThrowable(ex)
        }
    }

    fun setComment(comment: Comment, isReplyComment: Boolean) {
        // clearView resets every field first, so leftover state from a previous comment never
        // carries over.
        clearView()
        isReply = isReplyComment

        inEditMode = true
        this.comment = comment
        this.parentId = comment.parentId
        this.replyingToCommentId = comment.id
        registerListeners()
        if (!comment.attachments.isEmpty()) {
            var isCalroDex = false
            // A comment with template data shows only its first attachment, as a link card.
            // originalAttachments stays empty in that case.
            if (!ObjectHelper.isEmpty(comment.templateData)) {
                if (!ObjectHelper.isEmpty(
                                comment.templateData?.type)) {
                    isCalroDex = true
                    showCalrodexCard(comment.attachments[0], comment.templateData!!)
                }
            }

            if (!isCalroDex) {
                // The originals are copied before addAttachments so the equality check there
                // leaves post disabled until something changes.
                originalAttachments.addAll(comment.attachments)
                // The cast requires the comment's list to be an ArrayList at runtime. Otherwise it
                // throws ClassCastException.
                addAttachments(comment.attachments as ArrayList<Attachment>)
            }
        }

        if (!ObjectHelper.isEmpty(comment.text)) {
            setEditableCommentText(comment.text!!)
            editText.requestFocus()
            // Showing the keyboard is delayed 50 ms so it happens after the focus request takes
            // effect.
            editText.postDelayed({
                DisplayUtils.getInstance().showKeyboard(editText)
            }, 50)
        }
        binding.hintText.setText(R.string.edit_comment)
        binding.emptyGroup.visibility = View.VISIBLE
    }

    /**
     * Updates the parent and replied comment ids, removing the mention of the replied user when they change
     *
     * @param updatedParentId An instance of [String] to be set as updated parent id or null
     */
    fun updateParentAndReplyId(updatedParentId: String?, updatedReplyingToCommentId: String? = null) {
        // The leading reply mention is removed only when the parent or reply id changes and the
        // current markup still tags replyToUserId.
        if ((ObjectHelper.isNotSame(updatedParentId, parentId) || ObjectHelper.isNotSame(updatedReplyingToCommentId, replyingToCommentId)) &&
                convertMentionsToMarkup(userNameMetaInfoList, editText.text.toString()).contains("<__sc_user__ id=\"$replyToUserId\">")) {
            if (ObjectHelper.isNotEmpty(userNameMetaInfoList)) {
                val replyToUserMetaInfo = userNameMetaInfoList[0]
                // Only a first mention at offset 0 that belongs to the reply user is removed. That
                // is the one prepareReplyToUser inserts.
                if (replyToUserMetaInfo.start == 0 && ObjectHelper.isSame(replyToUserMetaInfo.userId, replyToUserId)) {
                    userNameMetaInfoList.removeAt(0)

                    /*
                    Getting rid of actual text and fixing the offsets
                     */
                    val text = editText.text.toString().substring(replyToUserMetaInfo.name.length)
                    editText.setText(text)
                    if (ObjectHelper.isNotEmpty(userNameMetaInfoList)) {
                        for (userNameMetaInfo in userNameMetaInfoList) {
                            editText.insertMention(userNameMetaInfo, editText.text!!, userNameMetaInfo.start, userNameMetaInfo.end + 1)
                        }
                    }
                }
            }
        }
        parentId = updatedParentId
        replyingToCommentId = updatedReplyingToCommentId
        // An empty parent id ends reply mode: the hint goes back to the default and replyToUserId
        // is cleared.
        if (ObjectHelper.isEmpty(updatedParentId)) {
            editText.setHint(R.string.comment_hint)
            binding.emptyGroup.visibility = View.GONE
            replyToUserId = null
        } else {
            binding.emptyGroup.visibility = View.VISIBLE
        }
    }

    /**
     * Prepares a view to entertain a reply to the specified use [userId]
     *
     * @param userId An instance of [String] to be used as [replyToUserId]
     * @param userName An instance of [String] to be set to the remarks whom we are replying to
     */
    fun prepareReplyToUser(userId: String, userName: String) {
        replyToUserId = userId
        editText.hint = context.getString(R.string.replying_to, userName)
        binding.hintText.text = context.getString(R.string.replying_to, userName)
        binding.emptyGroup.visibility = View.VISIBLE


        editText.setText("")
        formattedCommentText = ""
        // Replying to oneself inserts no mention, only the hint.
        if (ObjectHelper.isSame(userId, UserRepository.getInstance().userId)) return

        val nameEnd = userName.length - 1

        val userNameMetaInfo = UserNameMetaInfo()
        userNameMetaInfo.userId = userId
        userNameMetaInfo.name = userName
        userNameMetaInfo.start = 0
        userNameMetaInfo.end = nameEnd
        userNameMetaInfoList.add(userNameMetaInfo)

        userNameMetaInfoList.sort()
        val mentionSize: Int = userNameMetaInfoList.size
        val newMentionLength = userNameMetaInfo.name.length
        var currentMentionIndex = -1

        for (i in 0 until mentionSize) {
            val mentionable = userNameMetaInfoList[i]
            if (userNameMetaInfo.name.equals(mentionable.name, ignoreCase = true) && userNameMetaInfo.start == mentionable.start && userNameMetaInfo.end == mentionable.end) {
                currentMentionIndex = i
                break
            }
        }

        if (currentMentionIndex > -1) {
            for (i in currentMentionIndex + 1 until mentionSize) {
                shiftMention(userNameMetaInfoList[i], newMentionLength)
            }
        }

        userNameMetaInfoList.sort()
        mentionQuery = ""

        // Inserting at 0 with an empty range puts the name at the very start of the emptied text.
        editText.insertMention(userNameMetaInfo, editText.text!!, 0, 0)

        // The trailing space separates the mention from whatever the user types next.
        editText.append(" ")
        editText.setSelection(ObjectHelper.getText(editText).length)

        dismissPopup(mentionPopup)
        // The lengths are synced so the insertion is not later treated as a mention shift.
        textLength = editText.text!!.length
        lastTextLength = textLength
    }

    /**
     * This function is used to add the [commentAttachments] to this view
     *
     * @param attachments An instance of [ArrayList] containing the attachments needed to be added to this view
     */
    fun addAttachments(attachments: ArrayList<Attachment>) {
        // Adding real attachments replaces a link preview card.
        if (attachmentType == calrodexType) {
            onRemoveClicked()
        }

        val filteredAttachmentsList: ArrayList<Attachment> = filterDuplicateAttachments(attachments)
        if(ObjectHelper.isEmpty(filteredAttachmentsList))
            return

        commentAttachments.addAll(filteredAttachmentsList)
        binding.attachmentsView.addAttachments(filteredAttachmentsList)
        // The type is taken from the first attachment of the incoming batch.
        attachmentType = filteredAttachmentsList[0].attachmentType
        updateAttachmentVisibility()

        // ArrayList equality compares the elements in order. Re-adding the unchanged originals of
        // an edited comment keeps post disabled.
        if (commentAttachments == originalAttachments) {
            setPostBtnEnabled(false)
        } else {
            setPostBtnEnabled(true)
        }
    }

    /**
     * Removes specified [attachment] from the [commentAttachments] and updates the view
     *
     * @param attachment An instance of [Attachment] to be removed from the view
     */
    fun removeAttachment(attachment: Attachment) {
        val empty = ObjectHelper.isEmpty(editText.text)
        commentAttachments.remove(attachment)
        binding.attachmentsView.removeAttachment(attachment)
        updateAttachmentVisibility()

        setPostBtnEnabled(commentAttachments.size > 0 || !empty)
    }

    fun requestFocusAndShowKeyboard() {
        editText.isCursorVisible = true
        editText.requestFocus()
        editText.postDelayed({
            DisplayUtils.getInstance().showKeyboard(editText)
        }, 200)
    }
    //endregion

    //region Class Listeners

    /**
     * This function is used to set the [CreateCommentInteractionListener] to the UI component
     *
     * @param listener An instance of [CreateCommentInteractionListener] for onCatching interaction events
     */
    fun setCreateCommentInteractionListener(listener: CreateCommentInteractionListener?) {
        interactionListener = listener
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Function for text change event
     */
    override fun onTextChanged(sequence: CharSequence?, startingIndex: Int, before: Int, typingCount: Int) {
        setPostBtnEnabled(isPostable(sequence.toString().trim()))
        // This is the index of the last inserted character. Typing "a" at index 4 gives 4 + 1 - 1
        // = 4. Deleting at index 4 gives 4 + 0 - 1 = 3. Deleting at index 0 gives -1, which
        // afterTextChanged skips.
        cursorIndex = startingIndex + typingCount - 1
        typingIndex = startingIndex
        typingTextCount = typingCount
        text = sequence.toString()
        val textLength = text.length
        if (textLength != 0) {
            /*
            Searching link span and replacing it with plain spannable text
             */
            try {
                // Every change first strips all plain link spans, so only the span set just below
                // survives this pass.
                val linkSpans = editText.text!!.getSpans(0, text.length, PlainLinkSpan::class.java)
                if (linkSpans != null && linkSpans.isNotEmpty()) {
                    for (span in linkSpans.indices) {
                        editText.text!!.removeSpan(linkSpans[span])
                    }
                }
                // typingIndex exceeds cursorIndex only when nothing was inserted, that is on a
                // deletion. Deleting at a '#' swaps its hashtag span for a plain link span up to
                // the next space.
                if (typingIndex > cursorIndex && typingIndex < text.length && this.text[typingIndex] == '#') {
                    val concernedTextForFragment = this.text.substring(typingIndex)
                    val nextSpace = concernedTextForFragment.indexOf(' ', 0)
                    val mentionSpan = getOrCreateMentionSpan(editText.text!!, typingIndex, typingIndex + nextSpace)
                    editText.text!!.removeSpan(mentionSpan)
                    val plainLinkSpan = PlainLinkSpan()
                    if (typingIndex + nextSpace > 0)
                        editText.text!!.setSpan(plainLinkSpan, typingIndex, typingIndex + nextSpace, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

            } catch (ex: Exception) {
                SCLogsManager.getInstance().warnThrowable(ex)
            }

        }
    }

    /**
     * Call Back Function for text changed event
     */
    override fun afterTextChanged(editable: Editable?) {
        try {
            setPostBtnEnabled(isPostable(editable.toString().trim()))
            this.text = editable.toString()
            val textLength: Int = this.text.length
            if (textLength > 0 && cursorIndex >= 0) {
                this.textLength = textLength
                moveCursorAfterMention()

                //                Begins the mention tracing
                if (this.text[cursorIndex] == '@' && textLength > cursorIndex + 1 && this.text[cursorIndex + 1] != ' ') {
                    mentionPending = true
                }

                /*
                Find @ in the text
                 */
                val startIndexForMentionQuestion = this.text.substring(0, cursorIndex + 1).lastIndexOf(" ") + 1
                if (textLength > startIndexForMentionQuestion)
                    handleMentionTrigger(editable, textLength, startIndexForMentionQuestion)

                /*
                Find # in the text
                 */
                val mentionIndex = this.text.substring(0, cursorIndex + 1).lastIndexOf("#")
                if (mentionIndex > -1 && textLength > mentionIndex) {
                    applyHashtagSpan(editable, mentionIndex)
                }

                /*
                No mention index found, we just need to check if mention was just added at cursor
                 */
                checkMentionAtCursor()

                /*
                Calrodex Http Request Calling
                 */
                lastTextLength = this.textLength
                detectedUrl = StringUtils.getInstance().checkForLinksInText(this.text)
                // A link preview is fetched only while there is no attachment or the current one
                // is a preview. Real attachments are never replaced by a typed URL.
                if (!ObjectHelper.isEmpty(detectedUrl) && (attachmentType == null || attachmentType == calrodexType)) {

                    SCLogsManager.getInstance().debugCaller("User Typed Url in Comment : $detectedUrl")

                    val calrodexParams = HashMap<String, Any>()
                    calrodexParams["url"] = detectedUrl

                    // A new fetch starts only for a URL different from the last one requested. The
                    // previous task is cancelled first, so at most one task runs.
                    if (!ObjectHelper.isSame(lastDetectedUrl, detectedUrl)) {

                        SCLogsManager.getInstance().debugCaller(logTagPrefix + "Starting Task with Url : $detectedUrl")

                        calrodexTask?.cancel(true)
                        calrodexTask = null

                        lastDetectedUrl = detectedUrl
                        calrodexTask = CalrodexInfoTask().also { it.execute(calrodexParams) }
                        setShimmerVisible(true)
                    }
                } else {
                    // When no URL is left in the text, an existing preview card is removed.
                    if (attachmentType == calrodexType)
                        onRemoveClicked()
                    detectedUrl = ""
                }
            } else {
                dismissPopup(mentionPopup)
            }
        } catch (ex: Exception) {
            SCLogsManager.getInstance().errorThrowable(ex)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_add_attachment -> validateAttachmentLimit()
            R.id.btn_post_comment -> {
                // A pending image_preview attachment blocks submitting, and a toast is shown
                // instead.
                if (hasImagePreview()) {
                    Toast.makeText(context, context.getString(R.string.image_preview_pending), Toast.LENGTH_SHORT).show()
                } else {
                    dismissPopup(mentionPopup)
                    // The submit request carries null text. The edit path passes its text through
                    // submitText.
                    interactionListener?.onSubmitCommentRequested(CreateCommentParams(inEditMode,
                            parentId, isReply, null, comment?.createdAt))
                }

            }
        }
    }

    /**
     * Event for attachment clicked
     *
     * @param attachment The attachment which was clicked
     */
    override fun onAttachmentClicked(attachment: Attachment) {
        if (!ObjectHelper.isEmpty(attachment) && !ObjectHelper.isEmpty(attachment.attachmentUrl)
                && ObjectHelper.isSame("image",
                    attachment.attachmentType)) {

            val index = commentAttachments.indexOf(attachment)
            if (index > -1)
                openImageViewer(commentAttachments, index)
        }
    }

    /**
     * Event when attachments are cleared
     */
    override fun onCleared() {
        val isTextEnabled = ObjectHelper.isNotEmpty(editText.text)
        commentAttachments.clear()
        updateAttachmentVisibility()
        isPostable(editText.text.toString())
        setPostBtnEnabled(commentAttachments.size > 0 || isTextEnabled)
    }

    /**
     * Event for clicking on add attachment
     */
    override fun onAddAttachmentClicked() {
        validateAttachmentLimit()
    }

    /**
     * Event for attachment removal
     *
     * @param attachment The attachment which was removed
     */
    override fun onAttachmentRemoved(attachment: Attachment) {
        val empty = ObjectHelper.isEmpty(editText.text)
        commentAttachments.remove(attachment)
        updateAttachmentVisibility()
        isPostable(editText.text.toString())
        setPostBtnEnabled(commentAttachments.size > 0 || !empty)
    }

    override fun onRemoveClicked() {

        SCLogsManager.getInstance().debugCaller(logTagPrefix + "Calrodex Card Removed")

        attachmentType = null
        commentAttachments.clear()
        templateData = null

        detectedUrl = ""
        lastDetectedUrl = ""

        updateAttachmentVisibility()
        setPostBtnEnabled(isPostable(editText.text.toString()))
    }

    /**
     * Called when a mention is deleted from the text
     *
     * @param mentionable An instance of the deleted [Mentionable]
     */
    override fun onMentionSelected(mentionable: Mentionable?) {
        if (mentionable != null) {
            // The cast throws if any other kind of Mentionable is passed.
            val userNameMetaInfo = mentionable as UserNameMetaInfo
            for (i in userNameMetaInfoList.indices) {
                val mentionMetaInfo = userNameMetaInfoList[i]
                // Only the first entry matching by name, case-insensitively, and by both offsets
                // is removed.
                if (mentionMetaInfo != null && mentionMetaInfo.name
                                .equals(userNameMetaInfo.name, ignoreCase = true) && mentionMetaInfo.start == userNameMetaInfo.start
                        && mentionMetaInfo.end == userNameMetaInfo.end
                ) {
                    userNameMetaInfoList.removeAt(i)
                    break
                }
            }
        }
    }

    /**
     * Hides the shimmer and requests the edited comment to be submitted
     */
    fun submitText(text: String?) {
        setShimmerVisible(false)
        interactionListener?.onEditCommentRequested(CreateCommentParams(inEditMode, parentId, isReply, text, comment?.createdAt))
    }
    //endregion


    //region Private Classes
    /**
     * This is a custom worker class which helps in obtaining information from the calrodex url found in the text
     */
    private inner class CalrodexInfoTask : CoroutinesTask<HashMap<String, Any>, Int, String>() {

        private var url: String? = null
        private var calrodexInfo: CalrodexInfo? = null

        private var calrodexAttachment = Attachment()
        private var calrodexTemplate = TemplateData()

        override fun onPreExecute() {
            super.onPreExecute()

            // Fresh objects on each run keep one run's data out of the next card.
            calrodexAttachment = Attachment()
            calrodexTemplate = TemplateData()
        }

        override fun doInBackground(vararg params: HashMap<String, Any>): String {
            val api = CalrodexApi("", AesGcmDecryptor.decryptString("5C42EC8184667D167391203C804C5F8D7A5952E7FB1B32FFEFC9C0F53F06FCC003ED0B573C4F3D3BC3882CA9C3A2665E"), null)

            url = params[0]["url"] as String

            try {
                SCLogsManager.getInstance().debugCaller(logTagPrefix + "Loading Url = $url")

                // The "secure" flag is added to the same map that holds the URL.
                params[0]["secure"] = true
                val response = api.requestOembed(params[0])
                // Final, transient and static fields of CalrodexInfo are left out when the JSON is
                // parsed.
                val mapper = GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create()
                if (ObjectHelper.isNotEmpty(response)) {
                    calrodexInfo = mapper.fromJson(response.get(0).toString(), CalrodexInfo::class.java)
                    // raw_link is set to the requested URL so the later comparison with
                    // lastDetectedUrl can match.
                    calrodexInfo!!.raw_link = url ?: ""
                    SCLogsManager.getInstance().infoCaller("Calrodex Info Fetched")

                    Logger.debugCaller("calrodex info: $calrodexInfo")
                } else {
                    SCLogsManager.getInstance().debugCaller("Calrodex info not loaded")
                }

            } catch (ex: Exception) {
                SCLogsManager.getInstance().warnThrowable(ex)
            }

            return "completed"
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)

            if (result == null) {
                return
            }

            // The shimmer is hidden even for a cancelled task, before the cancellation check.
            setShimmerVisible(false)
            if (isCancelled) {
                SCLogsManager.getInstance().debugCaller("$logTagPrefix Task is already cancelled")
                return
            }

            if (ObjectHelper.isNotEmpty(calrodexInfo) && ObjectHelper.isNotEmpty(calrodexInfo!!.url)) {
                val pattern = Pattern.compile("https://[a-zA-Z0-9.]+[.]app[.]link/[a-zA-Z0-9.]+")
                if (pattern.matcher(calrodexInfo!!.url).find()) {
                    onRemoveClicked()
                    return
                }
            }

            // A card needs both a title and a description. A thumbnail is optional.
            if (calrodexInfo != null && calrodexInfo!!.title != null && calrodexInfo!!.description != null) {
                SCLogsManager.getInstance().debugCaller("Got Calrodex Response : title = " + calrodexInfo!!.title)
                SCLogsManager.getInstance().debugCaller("Got Calrodex Response : Description = " + calrodexInfo!!.description)
                SCLogsManager.getInstance().debugCaller("Got Calrodex Response : Thumbnail Url = " + calrodexInfo?.thumbnail_url)

                if (ObjectHelper.isNotEmpty(calrodexInfo!!.thumbnail_url)) {
                    calrodexAttachment.attachmentUrl = calrodexInfo!!.thumbnail_url
                    calrodexAttachment.attachmentType = "image"
                    calrodexAttachment.attachmentWidth = (context.resources.getDimension(
                            R.dimen.link_preview_image_width)).toString()
                    calrodexAttachment.attachmentHeight = (context.resources.getDimension(
                            R.dimen.link_preview_image_height)).toString()
                }

                if (ObjectHelper.isNotEmpty(calrodexInfo!!.title))
                    calrodexTemplate.title = calrodexInfo!!.title
                if (ObjectHelper.isNotEmpty(calrodexInfo!!.description))
                    calrodexTemplate.description = calrodexInfo!!.description
                if (ObjectHelper.isNotEmpty(calrodexInfo!!.provider_url))
                    calrodexTemplate.providerUrl = calrodexInfo!!.provider_url
                if (ObjectHelper.isNotEmpty(calrodexInfo!!.url))
                    calrodexTemplate.link = calrodexInfo!!.url
                if (ObjectHelper.isNotEmpty(calrodexInfo!!.type))
                    calrodexTemplate.type = calrodexInfo!!.type
                if (ObjectHelper.isNotEmpty(calrodexInfo!!.raw_link))
                    calrodexTemplate.rawLink = calrodexInfo!!.raw_link
                if (ObjectHelper.isNotEmpty(calrodexInfo!!.html))
                    calrodexTemplate.html = calrodexInfo!!.html
                if (ObjectHelper.isNotEmpty(calrodexInfo!!.thumbnail_url))
                    calrodexTemplate.thumbnailUrl = calrodexInfo!!.thumbnail_url

                // The card is shown only if the fetched URL is still the one found in the text.
                if (!ObjectHelper.isEmpty(detectedUrl) && detectedUrl == url) {

                    SCLogsManager.getInstance().debugCaller(logTagPrefix + "Setting Calrodex Layout for Url = $url")
                    showCalrodexCard(calrodexAttachment, calrodexTemplate)
                }
            } else if (attachmentType == calrodexType && ObjectHelper.isSame(lastDetectedUrl, calrodexInfo?.raw_link)) {
                onRemoveClicked()
            }
        }
    }

    //endregion

}
