/*
 * Shows posts as cards in a RecyclerView. Each card has a user or sponsored-app header, an
 * optional group chip, a preview of the first attachment and a text body that may highlight a
 * search match. The adapter keeps its own copy of the post list, which updatePosts replaces, and
 * each PostViewHolder reads from that copy by adapter position, both when binding and when
 * clicked. Rich text is converted to spans once and cached on the Post, and the text set by
 * updateSearchText is highlighted on a copy. Taps on links, hashtags and mentions go to the
 * activity's current fragment, and taps on cards and groups go to OnPostClickListener.
 */
package app.feed

import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.base.quilltospan.ConvertTextToSpan
import com.garrivik.base.quilltospan.data.ProcessedText
import com.garrivik.base.quilltospan.listener.SpanListener
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.RichText
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.views.custom.SCTextView
import app.res.DimenRes
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.Plurals
import res.StringRes
import app.res.ViewIds
import app.extensions.getInitial
import app.prefs.AppSettings
import app.theme.ThemeColors
import java.util.Locale

/**
 * Takes an initial list that must not be null, since init dereferences it with !!. A null listener
 * turns off card and group click handling.
 */
class PostAdapter(
    list: List<Post>?,
    private val listener: OnPostClickListener?
) : RecyclerView.Adapter<PostAdapter.PostViewHolder>() {

    /**
     * Holds the only list that binding and clicks index into. It is filled from the caller's list
     * rather than holding a reference to it, so later changes by the caller are not seen until
     * updatePosts.
     */
    private val posts = mutableListOf<Post>()
    /**
     * Read once when the adapter is built, so every bind compares post authors against this value.
     */
    private val currentUserId: String? = UserRepository.getInstance().userId

    private var searchText: String? = null

    init {
        // Throws on a null list, so a caller with no data must pass an empty list.
        posts.addAll(list!!)
    }

    /**
     * Card taps get the clicked view, the current adapter position and the post at that position.
     * Taps on the group chip get only the post.
     */
    interface OnPostClickListener {
        fun onItemClick(view: View?, position: Int, post: Post)
        fun onGroupClick(post: Post)
    }

    /**
     * Locks on the adapter instance, so concurrent updatePosts calls replace the list one at a
     * time. Other methods do not take this lock.
     */
    @Synchronized
    fun updatePosts(postList: List<Post>) {
        // Both counts are taken before the list is replaced, because the notifications below need
        // the old size. For example, going from 3 posts to 5 inserts rows 3 and 4, and going from
        // 5 to 3 removes rows 3 and 4.
        val currentCount = posts.size
        val listCount = postList.size
        posts.clear()
        posts.addAll(postList)
        // Going from empty to non-empty redraws every row. Otherwise the rows past the old count
        // are announced as inserted, or, for a shorter list, the rows past the new count as
        // removed.
        if (currentCount == 0 && listCount > 0) {
            notifyDataSetChanged()
        } else if (listCount < currentCount) {
            notifyItemRangeRemoved(listCount, currentCount - listCount)
        } else {
            notifyItemRangeInserted(currentCount, listCount - currentCount)
        }
    }

    /**
     * Attaches the card click handler once per holder, not on each bind. The position is read when
     * the tap happens, so a recycled holder reports the row it shows at that moment.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.post_card, parent, false)
        val holder = PostViewHolder(view)
        if (listener != null) {
            view.setOnClickListener {
                // NO_POSITION means the holder is being removed or its data is out of sync with
                // the list, so the tap is dropped rather than indexing posts with -1.
                if (holder.adapterPosition != RecyclerView.NO_POSITION)
                    listener.onItemClick(holder.itemView, holder.adapterPosition, posts[holder.adapterPosition])
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        // Guards against a stale position beyond the current list size, which would otherwise
        // index past the end of posts.
        if (position < itemCount) {
            holder.bind(posts[position])
        }
    }

    override fun getItemCount(): Int {
        return ObjectHelper.getSize(posts)
    }

    inner class PostViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The inflated post_card root must be a ConstraintLayout, because this cast throws for any
         * other view type.
         */
        private var root: ConstraintLayout = view as ConstraintLayout
        private val groupName: SCTextView = view.findViewById(ViewIds.tv_group_name)
        private val userName: SCTextView = view.findViewById(ViewIds.tv_user_name)
        private val appName: SCTextView = view.findViewById(ViewIds.tv_app_name)
        private val timeDiff: SCTextView = view.findViewById(ViewIds.tv_time_diff)
        private val designation: SCTextView = view.findViewById(ViewIds.tv_user_designation)
        private val separatorDot: View = view.findViewById(ViewIds.view_separator_dot)
        private val userInfoGroup: Group = view.findViewById(ViewIds.grp_user_info)
        private val appNameGroup: Group = view.findViewById(ViewIds.grp_app_name)
        private val textContent: SCTextView = view.findViewById(ViewIds.tv_text_content)
        private val userInitial: SCTextView = view.findViewById(ViewIds.tv_user_initial)
        private val userProfile: ShapeableImageView = view.findViewById(ViewIds.iv_user_profile)
        private val postImage: ImageView = view.findViewById(ViewIds.iv_post_image)
        private val imageCount: SCTextView = view.findViewById(ViewIds.tv_image_count)
        private val imageGroup: Group = view.findViewById(ViewIds.grp_image)
        private val playIcon: ImageView = view.findViewById(ViewIds.iv_play)

        /**
         * Starts both avatar views hidden. bindProfileImage shows the right one on each bind.
         */
        init {
            userInitial.visibility = View.GONE
            userProfile.visibility = View.GONE
            if (listener != null) {
                groupName.setOnClickListener {
                    if (adapterPosition != RecyclerView.NO_POSITION)
                        listener.onGroupClick(posts[adapterPosition])
                }
            }
            // Colours are applied once per holder when it is created. bind does not reapply them,
            // except the initial letter, which bindProfileImage recolours.
            colorizeTexts()
        }

        private fun colorizeTexts() {
            ColoriseUtil.coloriseText(textContent, ThemeColors.getInstance(textContent.context).textDarkGrayColor)
            ColoriseUtil.coloriseText(imageCount, ThemeColors.getInstance(imageCount.context).textDarkGrayColor)
            ColoriseUtil.coloriseText(timeDiff, ThemeColors.getInstance(timeDiff.context).textDarkGrayColor)
            ColoriseUtil.coloriseText(designation, ThemeColors.getInstance(designation.context).textDarkGrayColor)
            ColoriseUtil.coloriseText(userName, ThemeColors.getInstance(userName.context).textDarkColor)
            ColoriseUtil.coloriseText(userInitial, ThemeColors.getInstance(userInitial.context).primaryDarkColor)
            ColoriseUtil.coloriseText(appName, ThemeColors.getInstance(appName.context).textDarkGrayColor)
            ColoriseUtil.coloriseViewBackground(groupName, ThemeColors.getInstance(groupName.context).secondaryColor)
            ColoriseUtil.coloriseText(groupName, ThemeColors.getInstance(groupName.context).primaryDarkColor)
            textContent.setLinkTextColor(ThemeColors.getInstance(textContent.context).primaryDarkColor)
        }

        /**
         * Every visibility and text that can differ between posts is set here, because holders are
         * reused for other posts. Any exception is logged to both loggers, and the row keeps
         * whatever was set before the throw.
         */
        fun bind(post: Post) {
            try {
                separatorDot.visibility = View.GONE
                designation.visibility = View.GONE
                // Sponsored posts with the APPROVAL template still get the normal user header.
                // Only other sponsored posts show the app-name header from sponsoredData.
                if (post.type.equals("SPONSORED", ignoreCase = true)) {
                    if ("APPROVAL".equals(post.template, ignoreCase = true)) {
                        bindUser(post)
                    } else {
                        bindSponsored(post)
                    }
                } else {
                    bindUser(post)
                }
                if (post.groupInfo != null) {
                    if (!ObjectHelper.isEmpty(post.groupInfo!!.name)) {
                        groupName.text = post.groupInfo!!.name
                        groupName.visibility = View.VISIBLE
                    } else {
                        groupName.visibility = View.GONE
                    }
                } else {
                    groupName.visibility = View.GONE
                }
                // Only the first attachment is previewed, and the total count is passed along for
                // the "more" label.
                if (!ObjectHelper.isEmpty(post.attachments)) {
                    bindAttachment(post.attachments[0], post.attachments.size)
                } else {
                    imageCount.visibility = View.GONE
                    imageGroup.visibility = View.GONE
                    playIcon.visibility = View.GONE
                    postImage.visibility = View.GONE
                }
                // The text source is chosen in this order: richText, then contentRichText, then
                // matchedText, then the field named by searchTextLocation ("text", "subtitle" or
                // "content"), using it only when that field is non-empty. If none applies, a
                // single space replaces the previous row's text.
                if (ObjectHelper.isNotEmpty(post.richText)) {
                    bindRichText(post, post.richText)
                } else if (ObjectHelper.isNotEmpty(post.contentRichText)) {
                    bindRichText(post, post.contentRichText)
                } else if (ObjectHelper.isNotEmpty(post.matchedText)) {
                    bindPlainText(post.matchedText, post.startIndex, post.endIndex)
                } else if (ObjectHelper.isSame(post.searchTextLocation, "text") && !ObjectHelper.isEmpty(post.text)) {
                    bindPlainText(post.text, post.startIndex, post.endIndex)
                } else if (ObjectHelper.isSame(post.searchTextLocation, "subtitle") && !ObjectHelper.isEmpty(post.subtitle)) {
                    bindPlainText(post.subtitle, post.startIndex, post.endIndex)
                } else if (ObjectHelper.isSame(post.searchTextLocation, "content") && !ObjectHelper.isEmpty(post.content)) {
                    bindPlainText(post.content, post.startIndex, post.endIndex)
                } else {
                    textContent.text = " "
                }
            } catch (e: Exception) {
                SCLogsManager.getInstance().errorThrowable(e)
                Logger.errorThrowable(e)
            }
        }

        /**
         * Shows the author header. It hides the separator and designation again, as bind already
         * did, so this path leaves them hidden as well.
         */
        private fun bindUser(post: Post) {
            appNameGroup.visibility = View.GONE
            userInfoGroup.visibility = View.VISIBLE
            separatorDot.visibility = View.GONE
            designation.visibility = View.GONE
            bindProfileImage(post.user?.profileImage, post.user?.name)
            if (post.createdAt != null) {
                timeDiff.text = DateTimeUtils.instance.getTimeDiffText(post.createdAt!!.time)
            }
            if (post.user != null) {
                // Comparing against the user id captured at construction decides between the
                // author's trimmed name and the own-user label. The trim lambda removes leading
                // and trailing spaces and control characters, meaning every char up to ' '.
                if (!ObjectHelper.isSame(currentUserId, post.user!!.id)) {
                    userName.text = post.user!!.name.trim { it <= ' ' }
                } else {
                    // Own post: show the own-user label and cache the current profile images
                    userName.setText(StringRes.self_user_name)
                    AppSettings.setProfilePicUrl(post.user!!.profileImage)
                    AppSettings.setProfilePicThumbnailUrl(post.user!!.thumbNailImage)
                }
            }
        }

        /**
         * Expects sponsoredData to be present for these posts. A null throws at !!, and bind
         * catches and logs it. The app name is upper-cased with the device's default locale.
         */
        private fun bindSponsored(post: Post) {
            appNameGroup.visibility = View.VISIBLE
            userInfoGroup.visibility = View.GONE
            val sponsoredData = post.sponsoredData!!
            if (!ObjectHelper.isEmpty(sponsoredData.appName)) {
                appName.text = sponsoredData.appName.uppercase(Locale.getDefault())
            }
        }

        /**
         * Both branches leave userProfile visible. With a URL, it loads the image over a
         * placeholder and clears any tint left from an earlier initial-letter bind. Without one,
         * it shows the name's initial on top of the same view, with its background removed and
         * tinted in the secondary colour. Errors here are logged only to SCLogsManager, so bind
         * goes on with the rest of the card.
         */
        private fun bindProfileImage(profileImage: String?, name: String?) {
            try {
                // Cleared first so that an empty name does not leave the previous row's initial.
                userInitial.text = ""
                if (!profileImage.isNullOrEmpty()) {
                    userProfile.visibility = View.VISIBLE
                    userProfile.clearColorFilter()
                    userInitial.visibility = View.GONE
                    GlideUtils.loadImage(profileImage, DrawableRes.profile_placeholder, userProfile)
                } else {
                    userInitial.visibility = View.VISIBLE
                    if (!ObjectHelper.isEmpty(name)) {
                        userInitial.text = getInitial(name)
                    }
                    ColoriseUtil.coloriseText(userInitial, ThemeColors.getInstance(userInitial.context).primaryDarkColor)
                    userProfile.visibility = View.VISIBLE
                    userProfile.background = null
                    userProfile.setColorFilter(ThemeColors.getInstance(userProfile.context).secondaryColor)
                }
                // The rounded corner is applied on both branches, because either one shows
                // userProfile.
                DisplayUtils.getInstance().addRoundedCorner(userProfile, DimenRes.profile_corner_radius)
            } catch (e: Exception) {
                SCLogsManager.getInstance().errorThrowable(e)
            }
        }

        /**
         * The count label appears only for files and images when there is more than one. For
         * example, 3 images give the image_count plural for 3, and a single image gives an empty
         * label. A video shows its snapshot with the play icon and never a count. An unknown
         * attachmentType hides the image group.
         */
        private fun bindAttachment(attachment: Attachment, size: Int) {
            val mimeType = attachment.mimeType
            var text: String
            if (attachment.attachmentType.equals("file", ignoreCase = true)) {
                FileUtils.getInstance().setDocumentIcon(postImage, mimeType)
                text = ""
                if (size > 1) {
                    text = StringUtils.getInstance().getPluralValue(Plurals.file_count, size)
                }
                imageGroup.visibility = View.VISIBLE
                playIcon.visibility = View.GONE
            } else if (attachment.attachmentType.equals("image", ignoreCase = true)) {
                GlideUtils.loadImage(attachment.attachmentUrl, postImage)
                text = ""
                if (size > 1) {
                    text = StringUtils.getInstance().getPluralValue(Plurals.image_count, size)
                }
                imageGroup.visibility = View.VISIBLE
                playIcon.visibility = View.GONE
            } else if (attachment.attachmentType.equals("video", ignoreCase = true)) {
                GlideUtils.loadImage(attachment.snapshotUrl, postImage)
                text = ""
                imageGroup.visibility = View.VISIBLE
                playIcon.visibility = View.VISIBLE
            } else {
                text = ""
                imageGroup.visibility = View.GONE
                playIcon.visibility = View.GONE
            }
            imageCount.text = text
        }

        /**
         * A negative startIndex means there is no match to highlight, so only the post text is
         * shown.
         */
        private fun bindPlainText(text: String?, startIndex: Int, endIndex: Int) {
            if (startIndex < 0) {
                textContent.text = FeedUtils.getInstance().getSpannablePostText(text)
            } else {
                // FeedUtils converts the post's start and end indices into a two-element range for
                // the displayed text. Elements 0 and 1 become the highlight's start and end. An
                // out-of-range result makes setSpan throw, which bind catches.
                val compatStartIndex = FeedUtils.getInstance().getIndexInPlainText(startIndex, endIndex, text ?: "")
                val textBuilder = FeedUtils.getInstance().getSpannablePostText(text)
                textBuilder.setSpan(
                    BackgroundColorSpan(ThemeColors.getInstance(textContent.context).secondaryLightColor),
                    compatStartIndex[0], compatStartIndex[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                textContent.text = textBuilder
            }
        }

        /**
         * Converts richText with getSpanFromQuill only when it has data and the Post has no usable
         * cached ProcessedText, meaning one that is missing or has an empty spannable or
         * blockList. The result is stored back on the Post, so later binds of the same post skip
         * the conversion. A cached result keeps the SpanListener from the bind that created it.
         */
        private fun bindRichText(post: Post, richText: RichText?) {
            val convertTextToSpan = ConvertTextToSpan()
            val spanListener = createSpanListener()
            var processedText: ProcessedText? = post.processedText
            if (ObjectHelper.isNotEmpty(richText)) {
                if (ObjectHelper.isNotEmpty(richText!!.data) && (processedText == null ||
                            ObjectHelper.isEmpty(processedText.spannable) || ObjectHelper.isEmpty(processedText.blockList))
                ) {
                    processedText = convertTextToSpan.getSpanFromQuill(
                        richText.data,
                        ThemeColors.getInstance(textContent.context).colorProps, spanListener
                    )
                    post.processedText = processedText
                }
            }
            if (ObjectHelper.isNotEmpty(richText) && processedText != null) {
                // Needs searchText to have been set to a non-null value through updateSearchText
                // before any rich-text row binds. A null throws here, and bind logs it.
                val start = findMatchIndices(searchText!!, SpannableString.valueOf(processedText.spannable))
                Logger.debugCaller("start ${start[0]} | end: ${start[1]} | text: ${processedText.spannable}")
                // The highlight goes on a copy, so the post's cached spannable never keeps it.
                val highlighted = SpannableString(processedText.spannable)
                // The highlight is applied only for a real, non-empty match that fits the text.
                // For example, "world" in "Hello World" gives 6..11, which fits the length of 11
                // and is highlighted. A missing match gives -1, and an empty search gives 0..0, so
                // neither is highlighted.
                if (start[0] >= 0 && start[1] > start[0] && processedText.spannable.length >= start[1]) {
                    Logger.debugCaller("adding background")
                    highlighted.setSpan(
                        BackgroundColorSpan(ThemeColors.getInstance(textContent.context).secondaryLightColor),
                        start[0], start[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                textContent.text = highlighted
            }
        }

        /**
         * Each callback finds the current fragment through the text view's context, which must be
         * an AppCompatActivity or the cast throws. A callback acts only when that fragment is a
         * BaseFragment.
         */
        private fun createSpanListener(): SpanListener {
            return object : SpanListener() {
                override fun onUrlClick(url: String) {
                    Logger.debugCaller("url : $url")
                    val fragment = FragmentUtils.getInstance().getCurrentFragment(textContent.context as AppCompatActivity)
                    if (fragment is BaseFragment) {
                        fragment.openUrlInCustomTab(url)
                    }
                }

                override fun onHashTagClick(hashTag: String) {
                    Logger.debugCaller("hashTag : $hashTag")
                    val fragment = FragmentUtils.getInstance().getCurrentFragment(textContent.context as AppCompatActivity)
                    if (fragment is BaseFragment) {
                        fragment.openSearch(hashTag)
                    }
                }

                override fun onMentionClick(id: String, name: String) {
                    Logger.debugCaller(String.format("id %s name %s", id, name))
                    val fragment = FragmentUtils.getInstance().getCurrentFragment(textContent.context as AppCompatActivity)
                    if (fragment is BaseFragment) {
                        fragment.handleUserClick2(id, name, 101)
                    }
                }
            }
        }

        // Start and end of the first case-insensitive occurrence of text; start is -1 when absent
        private fun findMatchIndices(text: String, spannableString: SpannableString): IntArray {
            // Both strings are lower-cased with Locale.ROOT so the match does not depend on the
            // device language. The end is the start plus the search text's length.
            val loadText = spannableString.toString()
            val startIndex = loadText.lowercase(Locale.ROOT).indexOf(text.lowercase(Locale.ROOT))
            val endIndex = startIndex + text.length
            return intArrayOf(startIndex, endIndex)
        }
    }

    /**
     * Empties the list without notifying the RecyclerView. A later updatePosts then sees an old
     * count of 0 and redraws everything if the new list is non-empty.
     */
    fun clear() {
        posts.clear()
    }

    /**
     * Only stores the text. Rows show it when they are next bound, and only rich-text rows use it.
     * Plain-text rows highlight from the post's own indices instead.
     */
    fun updateSearchText(searchText: String?) {
        this.searchText = searchText
    }
}
