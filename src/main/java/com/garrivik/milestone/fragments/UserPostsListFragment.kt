/*
 * Shows one user's posts as a paged list and keeps that list in step with events from a view
 * model. onCreate starts collecting the view model's event flow, and each event is passed to
 * dispatchEvent on the main context. onCreateView reads the user from the arguments, binds a
 * PostListAdapter to the shared posts list and requests page 0. Event handlers then change posts
 * in place and notify the adapter. ScrollListener asks for the next page when the list is scrolled
 * to its end, and isLoading keeps requests to one at a time. A spam report needs two events in
 * order: ReportFeedEvent sets the target post, then FetchSpamTypesEvent opens the dialog that
 * reports and removes it.
 */
package com.garrivik.milestone.fragments

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ChatBotFormCallback
import app.events.AttachmentUrlsEvent
import app.events.EmptyEvent
import app.events.SearchUserPostResponse
import app.events.SharedComponentHolder
import app.events.SpamTypesResult
import app.events.StringPair
import app.events.UserFeedRefreshEvent
import app.events.UserListLikeEvent
import app.events.UserPostListCommentUpdate
import app.feed4.HomeViewModelFactory
import app.feed4.PostListAdapter
import app.feed4.PostListEvent
import app.feed4.UserPostsViewModel
import postlisting.PostListingProcessor
import app.report.ReportPostSpam
import app.report.ReportTarget
import app.res.DrawableRes
import app.res.LayoutIds
import res.StringIds
import app.res.ViewIds
import search.api.SearchRepository
import app.feed5.PostService
import app.spacing.CardSpacingDecoration
import app.feed.state.ActivityPostListStateManager
import app.feed.state.GroupPostListStateManager
import app.theme.ThemeColors
import translate.CommentActions
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.ReportSpam
import com.garrivik.milestone.models.request.SpamTypeResponse
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.views.custom.SCTextView
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.withContext

/**
 * Event handlers and the inner ScrollListener share list state through these fields. The handlers
 * run either inside the main-context block in subscribeEvents or through runOnUi.
 */
class UserPostsListFragment : BaseFragment(), ChatBotFormCallback {

    private lateinit var userPostList: RecyclerView
    private lateinit var userFeedRecyclerAdapter: PostListAdapter
    /**
     * The same list object is given to the adapter when the view is built and to every
     * onPostsReplaced call. It is a val that is edited in place and never reassigned.
     */
    private val posts: MutableList<Post> = ArrayList()
    private lateinit var loader: LinearLayout
    private lateinit var noResults: SCTextView
    private lateinit var searchStringTextView: SCTextView
    private lateinit var scrollListener: ScrollListener
    /**
     * ScrollListener copies this value when it is created and writes its own earlier value back
     * here on each downward scroll.
     */
    private var previousTotal = 0
    /**
     * Set to true when a next page is requested and cleared by onSearchResult. While it is true,
     * scrolling cannot start a second request.
     */
    private var isLoading = false
    /**
     * Zero-based page index. When a result arrives and this is 0, applySearchResults replaces the
     * list; any higher page is appended.
     */
    private var currentPage = 0
    /**
     * Set by a ReportFeedEvent and read when a report is confirmed. A later report dialog reuses
     * whatever target was stored last.
     */
    private var spamReporter: ReportTarget? = null
    private var user: SpotUser? = null
    private var userId: String? = null
    private var userName: String? = null

    /**
     * The viewModels delegate creates the view model on first access, using a factory built from
     * shared singleton instances and this fragment's coroutineContextProvider.
     */
    private val viewModel: UserPostsViewModel by viewModels {
        HomeViewModelFactory(
            CyroToUtilsMemoryCache.getInstance(),
            UserRepository.getInstance(),
            CommentActions.getInstance(),
            SearchRepository.getInstance(),
            PostService.getInstance(),
            PostListingProcessor.getInstance(
                TalkDatabase.getInstance(),
                CoroutineDispatchers.getInstance()
            ),
            FeedUtils.getInstance(),
            coroutineContextProvider
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribing here rather than in onCreateView gives one collector per fragment instance,
        // no matter how many times the view is rebuilt.
        subscribeEvents()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // current page of results to load
        currentPage = 0
        if (supportActionBarCompat != null) {
            supportActionBarCompat!!.show()
        }
        setHasOptionsMenu(true)
        val arguments = arguments
        if (arguments != null) {
            // A full user parcel is optional. When it is present and has a non-null id, it
            // overrides both user_id and user_name below.
            user = arguments.getParcelable<SpotUser>("user")
            userId = arguments.getString("user_id")
            userName = arguments.getString("user_name")
        }

        val view = inflater.inflate(LayoutIds.fragment_user_posts_list, container, false)
        searchStringTextView = view.findViewById<View>(ViewIds.search_string) as SCTextView
        userPostList = view.findViewById<View>(ViewIds.search_post_list) as RecyclerView
        noResults = view.findViewById<View>(ViewIds.noResults) as SCTextView
        loader = view.findViewById<View>(ViewIds.search_list_loader) as LinearLayout
        userPostList.layoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.VERTICAL, false
        )
        // The decoration is inserted at index 0, ahead of any other decorations.
        userPostList.addItemDecoration(CardSpacingDecoration(false, false), 0)
        userFeedRecyclerAdapter = PostListAdapter(
            posts,
            false,
            CyroToUtilsMemoryCache.getInstance(),
            requireContext(),
            ThemeColors.getInstance(context)
        )
        userPostList.adapter = userFeedRecyclerAdapter
        // Example: arguments with a user whose id is "a" and a user_id of "b" leave userId as "a",
        // and userName as that user's name.
        if (user != null) {
            if (user!!.id != null) {
                userId = user!!.id
                userName = user!!.name
            }
        }
        // The first page is requested only for a non-null, non-empty id. Otherwise no search
        // result arrives, and the list and the empty-state views stay as the layout defines them.
        if (userId != null) {
            if (userId!!.isNotEmpty()) {
                viewModel.searchUserPosts(0, userId)
            }

        }

        // Runs the resume hook once per new view, so the user's name is passed to
        // openHomeWithMessage even before onResume.
        onFragmentResumed()
        // The listener is attached after the first request. It copies previousTotal at this point,
        // which is 0 for a fresh fragment.
        scrollListener = ScrollListener()
        userPostList.addOnScrollListener(scrollListener)
        return view
    }

    override fun onDestroyView() {
        // Removing the adapter releases the destroyed RecyclerView's reference to it. A new
        // adapter is built in the next onCreateView.
        userPostList.adapter = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again after being hidden, the same resume hook runs as on a
        // normal resume.
        if (!hidden) {
            onFragmentResumed()
        }
    }

    override fun onPause() {
        // Pairs with the register call in onResume, so this fragment is registered with the shared
        // component only while it is resumed.
        SharedComponentHolder.getComponent().unregister(this)
        super.onPause()
    }

    /**
     * This method is for resuming flow.
     */
    override fun onResume() {
        SharedComponentHolder.getComponent().register(this)
        // Calls the resume hook only when userVisibleHint is set, which avoids running it for a
        // fragment that is not visible.
        if (userVisibleHint) {
            onFragmentResumed()
        }
        super.onResume()
    }

    /**
     * Opens the video player only for a non-null, non-empty URL. The thumbnail URL is passed on
     * even when it is null.
     */
    fun startVideoPlayer(startVideoPlayerEvent: AttachmentUrlsEvent) {
        val url = startVideoPlayerEvent.url
        val thumbnailUrl = startVideoPlayerEvent.thumbnailUrl

        if (url != null && !url.isEmpty()) {
            // The flag is set on the hosting activity's own intent, not on the player intent,
            // before the player is started.
            requireActivity().intent.putExtra("skipBackgroundCheck", true)
            val intent = Intent(activity, VideoExoPlayerActivity::class.java)
            intent.putExtra("video_url", url)
            intent.putExtra("video_thumb_url", thumbnailUrl)
            startActivity(intent)
        }
    }

    /**
     * Runs the base hook first. Then, when a user name is known, passes it to openHomeWithMessage;
     * with no name, only the base hook runs.
     */
    override fun onFragmentResumed() {
        super.onFragmentResumed()
        if (userName != null) {
            openHomeWithMessage(userName!!)
        }
    }

    /**
     * Subscribes UI to events published by [viewModel].
     */
    private fun subscribeEvents() {
        // launchWhenStarted suspends collection while the fragment is below STARTED. receiveAsFlow
        // hands each channel element to a single collector, so each event is handled only once.
        // The cast requires every element to be a PostListEvent.
        lifecycleScope.launchWhenStarted {
            viewModel.getEventFlow().receiveAsFlow().collect { event ->
                // Events are handled on the main dispatcher.
                withContext(coroutineContextProvider.main) { dispatchEvent(event as PostListEvent) }
            }
        }
    }

    /**
     * Routes a single [PostListEvent] to the matching handler in this Fragment.
     */
    @Suppress("DEPRECATION")
    private fun dispatchEvent(event: PostListEvent) {
        // Some handlers act at once and others post their work through runOnUi. The two
        // GetPostList events hand the live posts list back to the view model, which answers with
        // index-based update or refresh events.
        when (event) {
            is PostListEvent.UserListLikeEvent ->
                onListLikeEvent(event.userListLikeEvent)
            is PostListEvent.LikePostEvent ->
                likePost(event.likePostEvent)
            is PostListEvent.UserPostListCommentUpdateEvent ->
                onCommentAdded(event.userPostListCommentUpdate)
            is PostListEvent.SearchPostWithTextResponseEvent ->
                onSearchResult(event.searchUserPostResponse)
            is PostListEvent.StartVideoPlayerEvent ->
                startVideoPlayer(event.startVideoPlayerEvent)
            is PostListEvent.UserFeedRefreshEvent ->
                onFeedRefreshEvent(event.userFeedRefreshEvent)
            is PostListEvent.OpenPostViaDeepLinkEvent ->
                onDeepLinkEvent(event.openPostViaDeepLink)
            is PostListEvent.StartBrowserActivityEvent ->
                handleYoutubeLink(event.startBrowserActivity)
            is PostListEvent.ReportFeedEvent ->
                setSpamReporter(event.feedSpamReporter)
            is PostListEvent.FetchSpamTypesEvent ->
                onFetchSpamTypes(event.spamTypes)
            is PostListEvent.LoaderVisibilityChangeEvent ->
                setLoaderVisible(event.show)
            is PostListEvent.GetPostListEvent ->
                viewModel.updatePostListForTranslate(posts, event.event)
            is PostListEvent.GetPostListToReloadEvent ->
                viewModel.updatePostListForReload(posts, event.event)
            is PostListEvent.UpdateContentAtIndexEvent ->
                userFeedRecyclerAdapter.onStringUpdate(event.index, event.content)
            is PostListEvent.RefreshContentAtIndexEvent -> {
                // The index comes from the view model and must lie within posts, or removeAt
                // throws. Only that row is redrawn, after the adapter has received the updated
                // list.
                posts.removeAt(event.index)
                posts.add(event.index, event.post)
                userFeedRecyclerAdapter.onPostsReplaced(posts)
                userFeedRecyclerAdapter.notifyItemChanged(event.index)
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun onFeedRefreshEvent(userFeedRefreshEvent: UserFeedRefreshEvent) =
        runOnUi { onUserFeedRefresh(userFeedRefreshEvent) }

    private fun onUserFeedRefresh(userFeedRefreshEvent: UserFeedRefreshEvent) {
        // The page is reset even when the event's user is the same one already shown.
        currentPage = 0
        val userIdRefresh = userFeedRefreshEvent.userId
        // A reload happens when either id is null or the ids differ ignoring case. Example: with
        // "Ab12" shown, an event for "ab12" does nothing more, while "cd34" requests page 0 and
        // switches userId, userName and the resume hook to the new user.
        if (userId == null || userIdRefresh == null || !userId!!.equals(
                userIdRefresh,
                ignoreCase = true
            )
        ) {
            // With a null event id, the request is still sent with null, and userId becomes null.
            viewModel.searchUserPosts(0, userIdRefresh)
            userId = userIdRefresh
            userName = userFeedRefreshEvent.userName
            onFragmentResumed()
        }
    }

    @Suppress("DEPRECATION")
    private fun onListLikeEvent(userListLikeEvent: UserListLikeEvent) =
        runOnUi { updatePostInList(userListLikeEvent) }

    private fun updatePostInList(userListLikeEvent: UserListLikeEvent) {
        try {
            // FeedUtils finds the stored post by the liked post's id. The replacement is then put
            // at the same index, so the list order does not change.
            val postToReplace =
                FeedUtils.getInstance().getPostFromList(posts, userListLikeEvent.post.id)
            if (postToReplace != null) {
                val index = posts.indexOf(postToReplace)
                posts.removeAt(index)
                posts.add(index, userListLikeEvent.post)
                userFeedRecyclerAdapter.onPostChanged(posts, index)
            }
        } catch (e: Exception) {
            // Any failure during the swap is only logged by its message, and the list keeps
            // whatever state it reached.
            SCLogsManager.getInstance().errorCaller(e.message)
        }

    }

    @Suppress("DEPRECATION")
    private fun onDeepLinkEvent(pair: StringPair) {

        runOnUi { openPostFromDeepLink(pair) }
    }

    private fun openPostFromDeepLink(pair: StringPair) {

        // Only acts while the activity's current fragment is an UserPostsListFragment, so a deep
        // link received in the background is ignored.
        val baseFragment = FragmentUtils.getInstance().getCurrentFragment(activity)
        if (baseFragment !is UserPostsListFragment) return
        val postId = pair.first
        val channelID = pair.second
        // Both the post id and the channel id are required. If either is null, nothing opens.
        if (postId != null && channelID != null) {
            val bundle = Bundle()
            bundle.putString("post_id", postId)
            bundle.putBoolean("from_notification", false)
            bundle.putString("channel_id", channelID)
            bundle.putInt("STATE", 0)

            // Before loading the detail screen, checks that the fragment is still attached to an
            // activity.
            if (activity != null) {
                FragmentUtils.getInstance().loadFragment(
                    requireActivity(),
                    FeedDetailFragment::class.java, bundle, true
                )
            }
        }
    }

    /**
     * Swaps out the first comment whose id matches the new one, ignoring case, at the same
     * position. Does nothing when either input is null or there is no match.
     */
    private fun replaceComment(comments: MutableList<Comment>?, newComment: Comment?) {
        if (comments == null || newComment == null) {
            return
        }
        val commentsSize = comments.size
        for (i in 0 until commentsSize) {
            if (newComment.id.equals(comments[i].id, ignoreCase = true)) {
                comments.removeAt(i)
                comments.add(i, newComment)
                break
            }
        }
    }

    private fun setLoaderVisible(visible: Boolean) {
        if (visible) {
            loader.visibility = View.VISIBLE
        } else {

            // GONE rather than INVISIBLE, so the hidden loader also gives up its space in the
            // layout.
            loader.visibility = View.GONE
        }
    }

    private fun onCommentAdded(userPostListCommentUpdate: UserPostListCommentUpdate) {
        val newComment = userPostListCommentUpdate.comment
        // Looks up the post by the comment's postId. A new comment is added at the top, while a
        // known comment id replaces the existing entry where it stands.
        if (newComment.postId.isNotEmpty()) {
            val postID = newComment.postId
            val postToUpdate = findPostById(postID)
            if (postToUpdate != null) {
                val postIndex = posts.indexOf(postToUpdate)
                // update the post
                var comments = postToUpdate.comments as MutableList<Comment>?
                if (comments == null) {
                    // The new list is attached to the post so that the insert below is kept on the
                    // post itself.
                    comments = ArrayList()
                    postToUpdate.comments = comments
                }
                if (containsComment(newComment, comments)) {
                    replaceComment(comments, newComment)
                } else {
                    comments.add(0, newComment)
                    // Only after an insert, commentsCount is set to the local list size when the
                    // two differ. Example: a post with 2 loaded comments and a count of 10 ends
                    // with 3 comments and a count of 3.
                    if (postToUpdate.comments != null && postToUpdate.comments.size > 0 && postToUpdate.comments.size != postToUpdate.commentsCount) {
                        postToUpdate.commentsCount = postToUpdate.comments.size
                    }
                }

                // The post was changed in place. Putting it back at the same index keeps its
                // position, and the two adapter calls redraw only that row.
                posts.removeAt(postIndex)
                posts.add(postIndex, postToUpdate)
                userFeedRecyclerAdapter.onPostsReplaced(posts)
                userFeedRecyclerAdapter.notifyItemChanged(postIndex)
            }
        }
    }

    /**
     * Returns the first post whose id matches ignoring case, or null for an empty list or an empty
     * or null id.
     */
    private fun findPostById(postID: String?): Post? {
        if (posts.size > 0 && !TextUtils.isEmpty(postID)) {
            for (postToSearch in posts) {
                if (postID.equals(postToSearch.id, ignoreCase = true)) return postToSearch
            }
        }
        return null
    }

    private fun containsComment(comment: Comment?, comments: List<Comment>?): Boolean {
        // A comment with no id never counts as present, so it is added as new rather than
        // replaced.
        if (comment == null || comment.id == null || comments == null || comments.isEmpty()) {
            return false
        }

        val count = comments.size
        for (i in 0 until count) {
            if (comment.id.equals(comments[i].id, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    /**
     * Shows the spam types dialog
     */
    @Suppress("ReplaceJavaStaticMethodWithKotlinAnalog")
    private fun showSpamTypesDialog(spamTypes: SpamTypesResult) {

        // Does nothing while the fragment is detached from an activity.
        if (activity != null) {

            val model = FragmentUtils.getInstance().getCurrentFragment(activity)
            // Dismisses the progress of whatever fragment is currently shown, before checking
            // whether there are spam types at all.
            model?.dismissProgressSafely()

            SCLogsManager.getInstance().infoCaller("opening report window")
            val spamTypeListResponses = spamTypes.spamTypes
            // With a null list of spam types, no dialog is shown.
            if (null != spamTypeListResponses) {
                val inflater = LayoutInflater.from(activity)
                val spamTypeRadioGroup: RadioGroup
                val view: View = inflater.inflate(LayoutIds.dialog_report_spam, null, false)
                val headerTextView = view.findViewById<View>(ViewIds.tv_alert_title) as SCTextView
                val reportTargetTextView = view.findViewById<View>(ViewIds.tv_alert_message) as SCTextView
                reportTargetTextView.visibility = View.GONE
                spamTypeRadioGroup = view.findViewById<View>(ViewIds.spam_type_group) as RadioGroup
                // A priority of exactly 1001 selects the priority title; any other value uses the
                // normal title.
                if (spamTypes.priority == 1001) {
                    headerTextView.setText(StringIds.report_title_priority)
                } else {
                    headerTextView.setText(StringIds.report_title)
                }

                ColoriseUtil.coloriseText(
                    headerTextView,
                    ThemeColors.getInstance(headerTextView.context).textDarkColor
                )
                // One radio button per spam type
                var radioButton: RadioButton? = null
                // Buttons are added in list order, so onReportConfirmed can map the checked
                // child's index back to an entry in this list.
                for (spamTypeResponse in spamTypeListResponses) {
                    radioButton = RadioButton(activity)
                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    // Padding is given in dp and converted to pixels: 25 at the start, 10 at the
                    // top, 0 at the end and 8 at the bottom.
                    radioButton.setPaddingRelative(
                        DisplayUtils.getInstance().convertDpToPixel(25f),
                        DisplayUtils.getInstance().convertDpToPixel(10f),
                        DisplayUtils.getInstance().convertDpToPixel(0f),
                        DisplayUtils.getInstance().convertDpToPixel(8f)
                    )
                    radioButton.typeface = Typeface.SANS_SERIF
                    radioButton.buttonDrawable = ColoriseUtil.getTintedDrawable(
                        resources,
                        DrawableRes.radio_button_selector,
                        ThemeColors.getInstance(radioButton.context).primaryColor
                    )
                    ColoriseUtil.coloriseRBText(
                        radioButton,
                        ThemeColors.getInstance(radioButton.context).textDarkGrayColor
                    )
                    radioButton.text = spamTypeResponse.name
                    spamTypeRadioGroup.addView(radioButton)
                }
                // The last spam type starts checked. With an empty list, no button exists and
                // nothing is checked.
                radioButton?.isChecked = true

                val builder = AlertDialog.Builder(requireActivity())
                builder.setView(view)
                builder.setPositiveButton(
                    StringIds.report
                ) { viewInner, _ ->
                    onReportConfirmed(
                        viewInner,
                        spamTypeListResponses,
                        spamTypeRadioGroup
                    )
                }
                builder.setNegativeButton(StringIds.cancel) { viewInnerSecond, _ ->
                    onReportCancelled(
                        viewInnerSecond
                    )
                }
                // Because the dialog is not cancelable, back presses and outside taps do not close
                // it; only the Report and Cancel buttons do.
                builder.setCancelable(false)
                val alertDialog = builder.create()
                alertDialog.show()
                // AlertDialog creates its buttons during show(), so their colours can only be set
                // after that call.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(
                        ThemeColors.getInstance(alertDialog.context).primaryColor
                    )
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(
                        ThemeColors.getInstance(alertDialog.context).textDarkGrayColor
                    )
            }
        }
    }

    /**
     * Invoked when the user confirms to report as spam
     *
     * Step 1 - create the spam
     * Step 2 - make request
     */
    private fun onReportConfirmed(
        viewInner: DialogInterface,
        spamTypeList: List<SpamTypeResponse>,
        spamTypeRadioGroup: RadioGroup
    ) {
        SCLogsManager.getInstance().infoCaller("closing report window")
        val selectedSpamReasonButton: RadioButton?
        var selectedSpamReasonIndex = 0
        // The checked button is found by id, and its position in the group picks the spam type.
        // When no child is found, index 0 is used.
        selectedSpamReasonButton = spamTypeRadioGroup
            .findViewById(spamTypeRadioGroup.checkedRadioButtonId)
        val index = spamTypeRadioGroup.indexOfChild(selectedSpamReasonButton)
        if (index != -1) selectedSpamReasonIndex = index
        val spamTypeResponse = spamTypeList[selectedSpamReasonIndex]
        val spamReasonId = spamTypeResponse._id

        val post = spamReporter?.post
        if (null != post) {
            // The report combines the target post id, the current user's id, the current spot id
            // and the selected type's id.
            val reportSpam = ReportSpam().apply {
                set_post(post.id)
                set_user(UserRepository.getInstance().userId)
                set_channel(CyroToUtilsMemoryCache.getInstance().spotId)
                set_type(spamReasonId)
            }
            // The report request is handed to PostService.onSpamReportFailed, and the post is then
            // removed from this list without waiting for any reply.
            PostService.getInstance().onSpamReportFailed(reportSpam)

            if (post.id != null) {
                val postFromList = FeedUtils.getInstance().getPostFromList(posts, post.id)
                if (postFromList != null) {
                    // The position is read before removal, because notifyItemRemoved needs the
                    // post's old index.
                    val position = this.posts.indexOf(postFromList)
                    posts.remove(postFromList)
                    userFeedRecyclerAdapter.notifyItemRemoved(position)
                    // The post is also removed from both shared list state managers. Each one is
                    // skipped when its getInstance returns null.
                    ActivityPostListStateManager.getInstance()?.removePost(postFromList.id)
                    GroupPostListStateManager.getInstance()?.removePost(postFromList.id)
                }
            }
        }
        // The dialog is dismissed in every case, even when no report target was set.
        viewInner.dismiss()
    }

    /**
     * Invoked when the spam dialog is cancelled by the user.
     */
    private fun onReportCancelled(viewInner: DialogInterface) {
        SCLogsManager.getInstance().infoCaller("closing report window")
        viewInner.dismiss()
    }

    @Suppress("DEPRECATION")
    private fun onSearchResult(searchUserPostRequest: SearchUserPostResponse) {
        // The flag is cleared at once, before the UI work is posted, so the scroll listener may
        // request another page as soon as this event is handled.
        isLoading = false
        runOnUi { applySearchResults(searchUserPostRequest) }
    }

    private fun applySearchResults(searchUserPostRequest: SearchUserPostResponse) {
        try {
            loader.visibility = View.GONE
            // currentPage is read when the result is applied. ScrollListener raises it before
            // requesting, so page 1 results are appended after page 0.
            if (currentPage == 0) {
                posts.clear()
                userPostList.scrollToPosition(0)
            }
            posts.addAll(searchUserPostRequest.postList)
            val searchString = userName
            // Example: page 0 returns no posts for user "Sam", so the no-results view appears with
            // the text "Sam" in quotes. With no user name, the empty list shows no message.
            if (posts.size == 0 && !searchString.isNullOrEmpty()) {
                noResults.visibility = View.VISIBLE
                searchStringTextView.text = "\"$userName\""
                searchStringTextView.visibility = View.VISIBLE
            } else {
                noResults.visibility = View.GONE
                searchStringTextView.visibility = View.GONE
            }
            userFeedRecyclerAdapter.onPostsReplaced(posts)
            // Unlike the single-row updates, a new page redraws the whole list.
            userFeedRecyclerAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            // A failure while applying a page is logged as a warning, and posts may be left partly
            // updated.
            SCLogsManager.getInstance().warnThrowable(e)
        }

    }

    @Suppress("UNUSED_PARAMETER")
    private fun likePost(likePostEvent: EmptyEvent?) {
        // Handling a like event here is unsupported and always throws.
        runOnUi { throw NullPointerException() }
    }

    /**
     * Sets the feed item for which spam will be reported.
     * @param feedSpamReporter - holds the [Post] to report
     */
    fun setSpamReporter(feedSpamReporter: ReportPostSpam) {
        // The argument is stored as the report target that onReportConfirmed reads.
        spamReporter = feedSpamReporter
    }

    /**
     * Shows the spam types dialog on the UI thread.
     */
    @Suppress("DEPRECATION")
    fun onFetchSpamTypes(spamTypes: SpamTypesResult) = runOnUi { showSpamTypesDialog(spamTypes) }

    /**
     * Requests the next page when a downward scroll brings the last child to the end of the list.
     */
    inner class ScrollListener : RecyclerView.OnScrollListener() {

        private var scrollOffset: Int = 0
        private var visibleCount: Int = 0
        private var totalCount: Int = 0
        /**
         * This copy, not the fragment field, is what loadNextPage compares against.
         */
        private var previousTotal = this@UserPostsListFragment.previousTotal

        private fun loadNextPage() {
            // After onScrolled, previousTotal holds the first visible position, so the test means
            // first visible plus child count equals item count. Example: 20 items, first visible
            // 15 and 5 children give 20 == 15 + 5, so the next page loads.
            if (visibleCount > 0 && scrollOffset == 0 && totalCount == previousTotal + visibleCount) {
                if (!isLoading) {
                    isLoading = true
                    // The page number is raised before the request, so the result is appended
                    // rather than replacing the list.
                    currentPage++
                    viewModel.searchUserPosts(currentPage, userId)
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Only downward scrolls are checked. Upward scrolls and calls with dy 0 never load a
            // page.
            if (dy > 0) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (layoutManager != null) {
                    visibleCount = layoutManager.childCount
                    // The fragment field gets the listener's earlier first-visible position, so it
                    // stays one downward scroll behind the listener's copy.
                    this@UserPostsListFragment.previousTotal = previousTotal
                    totalCount = layoutManager.itemCount
                    previousTotal = layoutManager.findFirstVisibleItemPosition()
                }

                loadNextPage()
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }
    }
}
