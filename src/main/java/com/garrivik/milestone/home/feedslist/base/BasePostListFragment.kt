/*
 * Base fragment for screens that show a feed of posts in a RecyclerView with pull-to-refresh, a
 * progress overlay and a tappable update message. Subclasses supply the post list, the sticky post
 * list, the sticky row index and the presenter. This class turns list changes into PostFeedAdapter
 * calls by posting them onto the RecyclerView, and most *Async methods first move to the UI thread
 * through runOnUi. setupViews must run with the root view before the refresh and progress helpers
 * do anything, because they work through fields that it fills. It also builds the spam report
 * dialog, routes sponsored-action URLs to in-app screens or web pages, and runs a 60-second loader
 * timeout that is also reachable as an Otto subscriber.
 */
package com.garrivik.milestone.home.feedslist.base

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.complete.profile.CompleteProfileFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Action
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SponsoredData
import com.garrivik.milestone.models.StickyPayLoad
import com.garrivik.milestone.models.request.SpamTypeResponse
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.views.custom.SCTextView
import app.feed2.PostFeedAdapter
import app.feed2.PostFeedListener
import app.events.LoaderTimeOutEvent
import app.events.SpamTypesResult
import res.DrawableIds
import app.res.LayoutIds
import res.StringIds
import app.res.ViewIds
import app.theme.ThemeColors
import app.webapps.WebAppRepository

abstract class BasePostListFragment : BaseFragment(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Used as the log tag when a sponsored action URL is logged.
     */
    private val tag: String = "BasePostListFragment"
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment. It
     * carries only the loader timeout; the scroll tasks go through getUiHandler instead.
     */
    private var handler: Handler = Handler()
    @JvmField
    protected var adapter: PostFeedAdapter? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var progressLayout: RelativeLayout? = null
    /**
     * Created once, on the first startLoaderTimeout, and then reused, so cancelLoaderTimeout
     * removes the same instance that was posted.
     */
    private var loaderTimeoutRunnable: Runnable? = null
    /**
     * Acts only while the spinner is showing. It re-enables the swipe gesture that
     * startRefreshAsync disabled, so the two calls are meant to be used as a pair.
     */
    fun stopRefreshAsync() {
        runOnUi {
            if (swipeRefreshLayout != null) {
                if (swipeRefreshLayout!!.isRefreshing) {
                    swipeRefreshLayout!!.isEnabled = true
                    swipeRefreshLayout!!.isRefreshing = false
                }
            }
        }
    }

    /**
     * Disables the gesture while it shows the spinner, so a pull cannot fire onRefresh again
     * during a refresh that is already running.
     */
    fun startRefreshAsync() {
        runOnUi {
            if (swipeRefreshLayout != null) {
                if (!swipeRefreshLayout!!.isRefreshing) {
                    swipeRefreshLayout!!.isEnabled = false
                    swipeRefreshLayout!!.isRefreshing = true
                }
            }
        }
    }

    /**
     * The view check matters because the runOnUi block can run after the view is destroyed, and
     * requireView would throw at that point.
     */
    fun hideUpdateMessage() {
        runOnUi {
            if (view != null) {
                val messageView =
                    requireView().findViewById<View>(ViewIds.update_message)
                messageView.visibility = View.GONE
            }
        }
    }

    /**
     * Removes every pending post of the timeout runnable. It is a no-op if startLoaderTimeout
     * never ran.
     */
    fun cancelLoaderTimeout() {
        if (loaderTimeoutRunnable != null) {
            handler.removeCallbacks(loaderTimeoutRunnable!!)
        }
    }

    /**
     * Fills the progress, refresh and update-message references from the root view. The later
     * helpers only work after this has run.
     */
    fun setupViews(rootView: View) {
        setupProgressLayout(rootView)
        setupSwipeRefresh(rootView)
        setupUpdateMessage(rootView)
    }

    /**
     * A pull-to-refresh goes to the presenter's onResume, so it reloads the same way as returning
     * to the screen. Nothing happens when there is no presenter.
     */
    override fun onRefresh() {
        if (getPresenter() != null) getPresenter()!!.onResume()
    }

    /**
     * Hides the progress overlay first, even when the view is already gone. The replacement is
     * posted to the RecyclerView so it runs on that view's queue, and the posted block reads
     * adapter again because the adapter may be cleared before the block runs.
     */
    fun setPostList(mPostList: List<Post>) {
        setProgressVisible(false)
        if (this.view == null || adapter == null) return
        // a list holding a single post of view type 13 does not end the scroll state
        if (mPostList.size != 1 || 13 != mPostList[0].postViewType) {
            getPresenter()?.onScrollEnd()
        }
        requireView().findViewById<View>(ViewIds.post_list_recyler_view)
            .post {
                adapter?.onPostsReplaced(
                    mPostList as MutableList<Post>
                )
            }
    }

    /**
     * Registers this fragment as the refresh listener so that onRefresh fires, and colours the
     * spinner with the theme's primary colour. It assumes the layout contains
     * swipe_refresh_layout.
     */
    private fun setupSwipeRefresh(mView: View) {
        swipeRefreshLayout = mView.findViewById<SwipeRefreshLayout?>(ViewIds.swipe_refresh_layout)
        swipeRefreshLayout!!.setOnRefreshListener(this)
        swipeRefreshLayout!!.setColorSchemeColors(
            ThemeColors.getInstance(
                requireContext()
            ).primaryColor
        )
    }

    /**
     * The message starts INVISIBLE, which keeps its layout space, unlike GONE. bringToFront makes
     * it draw above the list. Its clicks go to onClick.
     */
    private fun setupUpdateMessage(mView: View) {
        val messageView =
            mView.findViewById<SCTextView>(ViewIds.update_message)
        messageView.setOnClickListener(this)
        messageView.visibility = View.INVISIBLE
        messageView.bringToFront()
        ColoriseUtil.coloriseShapeDrawable(
            messageView,
            ThemeColors.getInstance(messageView.context).lightColor,
            ThemeColors.getInstance(
                messageView.context
            ).lightColor,
            2
        )
        ColoriseUtil.coloriseText(
            messageView,
            ThemeColors.getInstance(messageView.context).primaryColor
        )
    }

    /**
     * Same flow as setPostList, but it updates a single row with a payload object.
     * updateStickyPayload uses it with stickyIndex.
     */
    fun updateItemWithPayload(position: Int, payload: Any) {
        setProgressVisible(false)
        if (this.view == null || adapter == null) return
        getPresenter()?.onScrollEnd()
        requireView().findViewById<View>(ViewIds.post_list_recyler_view)
            .post {
                adapter?.onPayloadUpdate(position, payload)
            }
    }

    /**
     * Updates a single row with a string. For example, the report dialog sends "REMOVE" here after
     * taking the post out of getPostList at that index.
     */
    fun updateItemWithString(position: Int, pString: String) {
        setProgressVisible(false)
        if (this.view == null || adapter == null) return
        getPresenter()?.onScrollEnd()
        requireView().findViewById<View>(ViewIds.post_list_recyler_view)
            .post {
                adapter?.onStringUpdate(position, pString)
            }
    }

    /**
     * The adapter receives the whole current list plus the index, so the caller must insert the
     * post into getPostList before calling this.
     */
    fun notifyPostInserted(index: Int) {
        if (this.view == null || adapter == null) return
        getPresenter()?.onScrollEnd()
        requireView().findViewById<View>(ViewIds.post_list_recyler_view)
            .post {
                adapter?.onPostsInserted(getPostList(), index)
            }
    }

    /**
     * Passes the current list and the index to the adapter's onPostChanged. The caller removes the
     * post from the list before calling this.
     */
    fun notifyPostRemoved(index: Int) {
        if (this.view == null || adapter == null) return
        getPresenter()?.onScrollEnd()
        requireView().findViewById<View>(ViewIds.post_list_recyler_view)
            .post {
                adapter?.onPostChanged(getPostList(), index)
            }
    }

    /**
     * Hands the adapter the current list and the range through onPostsMoved, after the same view,
     * adapter and scroll-end steps as the other notify methods.
     */
    fun notifyPostRangeChanged(positionStart: Int, itemCount: Int) {
        if (this.view == null || adapter == null) return
        getPresenter()?.onScrollEnd()
        requireView().findViewById<View>(ViewIds.post_list_recyler_view)
            .post {
                adapter?.onPostsMoved(getPostList(), positionStart, itemCount)
            }
    }

    /**
     * Called by the event bus, and also directly with a null event by loaderTimeoutRunnable; the
     * event is not read. A presenter must be set when this runs.
     */
    @com.squareup.otto.Subscribe
    fun loaderTimeout(event: LoaderTimeOutEvent?) {
        cancelLoaderTimeout()
        setProgressVisible(false)
        getPresenter()!!.onPollClosed()
    }

    /**
     * Detaches the listener and clears the reference, so that later async refresh calls see null
     * and skip their work. It assumes setupViews ran on this view.
     */
    override fun onDestroyView() {
        swipeRefreshLayout!!.setOnRefreshListener(null)
        swipeRefreshLayout = null
        super.onDestroyView()
    }

    protected fun getAdapter(): PostFeedAdapter? {
        return adapter
    }

    protected fun setAdapter(adapter: PostFeedAdapter?) {
        this.adapter = adapter
    }

    /**
     * Starts UploadAttachmentService with the check-scan action and the post id as an extra. When
     * the fragment is detached, it logs an error instead. It is open, so subclasses may change it.
     */
    open fun startAttachmentScanCheck(postId: String) {
        if (activity != null) {
            val checkingServiceIntent = Intent(activity, UploadAttachmentService::class.java)
            checkingServiceIntent.action = "action_check_scan_upload"
            checkingServiceIntent.putExtra("com.ukg.talk.extra_post_id", postId)
            SCLogsManager.getInstance()
                .debugCaller("Starting Service to check for scan status of Post attachments")
            requireActivity().startService(checkingServiceIntent)
        } else {
            SCLogsManager.getInstance()
                .errorCaller("Unable to start Service to check for scan status of Post attachments, getActivity() is null")
        }
    }

    /**
     * Dismisses the current fragment's progress, then fills the radio group with one button per
     * spam type. The positive button sends the chosen type id to the presenter and drops the
     * poll-state post from the feed. When getSpamTypes returns null, no dialog is built.
     */
    fun showSpamReportDialog(spamTypes: SpamTypesResult) {
        if (activity != null) {
            val fragmentUtils = FragmentUtils.getInstance()
            val fragment: BaseFragment? = fragmentUtils.getCurrentFragment(
                activity
            )
            if (fragment != null) {
                fragment.dismissProgressSafely()
            }
            SCLogsManager.getInstance().infoCaller("opening report window")
            val inflater = LayoutInflater.from(activity)
            val dialogViewNew =
                inflater.inflate(LayoutIds.report_dialog, null, false)
            val title =
                dialogViewNew.findViewById<SCTextView>(ViewIds.tv_alert_title)
            dialogViewNew.findViewById<SCTextView>(ViewIds.tv_alert_message)
                .visibility = View.GONE
            val reportOptionsRadioGroup =
                dialogViewNew.findViewById<RadioGroup>(ViewIds.report_options_radio_group)
            // Keeps the last button that was created, so that after the loop the last option
            // starts checked. With an empty list it stays null and nothing is checked.
            var rdbtn: RadioButton? = null
            // priority 1001 marks the spam types for reporting a comment
            if (spamTypes.getPriority() == 1001) {
                logScreenView("comment_report_screen")
                title.setText(StringIds.comment_report_title)
            } else {
                title.setText(StringIds.post_report_title)
            }
            ColoriseUtil.coloriseText(
                title,
                ThemeColors.getInstance(title.context).textDarkColor
            )
            // Buttons are added in list order, and the click handlers use this order to map a
            // child index back to a spam type.
            val spamTypes1 = spamTypes.getSpamTypes()
            if (spamTypes1 != null) {
                for (res in spamTypes1) {
                    rdbtn = RadioButton(activity)
                    rdbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    // Converts dp to pixels for relative padding: 25 at the start, 10 at the top,
                    // 0 at the end and 8 at the bottom.
                    rdbtn.setPaddingRelative(
                        DisplayUtils.getInstance().convertDpToPixel(25f),
                        DisplayUtils.getInstance().convertDpToPixel(10f),
                        DisplayUtils.getInstance().convertDpToPixel(0f),
                        DisplayUtils.getInstance().convertDpToPixel(8f)
                    )
                    rdbtn.setTypeface(Typeface.SANS_SERIF)
                    rdbtn.buttonDrawable = ColoriseUtil.getTintedDrawable(
                        getResources(),
                        DrawableIds.radio_button,
                        ThemeColors.getInstance(rdbtn.context).primaryColor
                    )
                    ColoriseUtil.coloriseRBText(
                        rdbtn,
                        ThemeColors.getInstance(rdbtn.context).textDarkGrayColor
                    )
                    rdbtn.setText(res.getName())
                    reportOptionsRadioGroup.addView(rdbtn)
                }
                rdbtn?.setChecked(true)
                val builder =
                    AlertDialog.Builder(
                        requireActivity()
                    )
                builder.setView(dialogViewNew)
                builder.setPositiveButton(StringIds.report_dialog_positive) { dialog, which ->
                    SCLogsManager.getInstance().infoCaller("closing report window")
                    val selectedId = reportOptionsRadioGroup.checkedRadioButtonId
                    val radioButton =
                        reportOptionsRadioGroup.findViewById<RadioButton>(selectedId)
                    // When no button is checked, checkedRadioButtonId is -1, the lookup finds no
                    // view and indexOfChild gives -1. In that case the first spam type is used.
                    var idx: Int = reportOptionsRadioGroup.indexOfChild(radioButton)
                    if (idx == -1) idx = 0
                    val id = spamTypes1[idx].get_id()
                    getPresenter()!!.onPostOpened(id)
                    if (getPresenter()!!.pollState != null
                        && getPresenter()!!.pollState?.post != null
                    ) {
                        // The main feed is checked first. The sticky list is searched only when
                        // the post is not in the feed, so each report removes the post from at
                        // most one list.
                        if (getPostList().contains(
                                getPresenter()!!.pollState?.post
                            )
                        ) {
                            val index = getPostList().indexOf(
                                getPresenter()!!.pollState?.post
                            )
                            getPostList().removeAt(index)
                            updateItemAsync(index, "REMOVE")
                        } else if (getStickyPostsList().contains(
                                getPresenter()!!.pollState?.post
                            )
                        ) {
                            val indexSticky = getStickyPostsList().indexOf(
                                getPresenter()!!.pollState?.post
                            )
                            getStickyPostsList().removeAt(indexSticky)
                            // The payload carries the remaining sticky list and the removed index.
                            // It goes to the row at stickyIndex without scrolling to the start.
                            val stickyPayLoad = StickyPayLoad()
                            stickyPayLoad.setName("PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX")
                            stickyPayLoad.setStickyPostsList(getStickyPostsList())
                            stickyPayLoad.index = indexSticky
                            stickyPayLoad.payLoad = "REMOVE"
                            stickyPayLoad.needToScrollToStart = false
                            updateStickyPayloadAsyncTask(stickyPayLoad)
                        }
                    }
                    dialog.dismiss()
                }
                builder.setNegativeButton(
                    StringIds.report_dialog_negative
                ) { dialog, which ->
                    SCLogsManager.getInstance().infoCaller("closing report window")
                    val selectedId = reportOptionsRadioGroup.checkedRadioButtonId
                    val radioButton =
                        reportOptionsRadioGroup.findViewById<RadioButton>(selectedId)
                    var idx: Int = reportOptionsRadioGroup.indexOfChild(radioButton)
                    if (idx == -1) idx = 0
                    val id = spamTypes1[idx].get_id()
                    dialog.dismiss()
                }
                // Not cancelable, so the dialog closes only through its two buttons.
                builder.setCancelable(false)
                // Creating the AlertDialog and show it.
                val dialog: AlertDialog = builder.create()
                dialog.show()
                // The buttons are coloured after show(), because that is when the dialog's buttons
                // exist.
                dialog.getButton(
                    DialogInterface.BUTTON_POSITIVE
                ).setTextColor(ThemeColors.getInstance(dialog.context).primaryColor)
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(ThemeColors.getInstance(dialog.context).textDarkGrayColor)
            }
        }
    }

    /**
     * Hiding writes the visibility only when it is not already GONE. The method does nothing
     * before setupProgressLayout has run.
     */
    fun setProgressVisible(isVisible: Boolean) {
        if (progressLayout != null) {
            if (isVisible) {
                progressLayout!!.setVisibility(View.VISIBLE)
            } else {
                if (progressLayout!!.getVisibility() != View.GONE) {
                    progressLayout!!.setVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * Needs setupViews to have run, since the reference is dereferenced without a check.
     */
    protected fun bringRefreshLayoutToFront() {
        swipeRefreshLayout!!.bringToFront()
    }

    /**
     * After 60000 ms (60 s) this calls loaderTimeout(null). Calling it twice posts the same
     * runnable twice, and cancelLoaderTimeout removes both.
     */
    fun startLoaderTimeout() {
        if (loaderTimeoutRunnable == null) {
            loaderTimeoutRunnable = Runnable { loaderTimeout(null) }
        }
        handler.postDelayed(loaderTimeoutRunnable!!, 60000)
    }

    private fun setupProgressLayout(mView: View) {
        progressLayout = mView.findViewById<RelativeLayout>(ViewIds.progress_layout)
    }

    /**
     * The subclass contract: the backing feed and sticky lists, which are changed in place here,
     * the adapter row that shows the sticky posts, and the presenter that receives user actions.
     */
    abstract fun getPostList(): MutableList<Post>
    abstract fun getStickyPostsList(): MutableList<Post>
    abstract val stickyIndex: Int
    abstract fun getPresenter(): PostFeedListener?
    fun notifyRangeChangedAsync(positionStart: Int, itemCount: Int, isToTop: Boolean) {
        runOnUi {
            if (isToTop) {
                getUiHandler().postDelayed(ScrollToTopTaskAlt(this), 200)
            }
            notifyPostRangeChanged(positionStart, itemCount)
        }
    }

    /**
     * Scrolls to position 0, not to index, and only when isToTop is set. The index is only the
     * insertion point given to notifyPostInserted.
     */
    fun scrollToPositionWithDelay(index: Int, isToTop: Boolean) {
        runOnUi {
            if (isToTop)
                getUiHandler().postDelayed(ScrollToTopTask(this), 200)
            notifyPostInserted(index)
        }
    }

    /**
     * Moves to the UI thread before notifyPostRemoved, which has its own view and adapter checks.
     */
    fun removeItemAsync(index: Int) {
        runOnUi { notifyPostRemoved(index) }
    }

    /**
     * Checks the view inside the UI block, because the block may run after the view is gone.
     */
    fun showRecyclerViewAsync() {
        runOnUi {
            if (view != null) {
                val rv =
                    requireView().findViewById<RecyclerView>(ViewIds.post_list_recyler_view)
                rv.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Uses GONE, so the list gives up its layout space, unlike the INVISIBLE used for the update
     * message.
     */
    fun hideRecyclerViewAsync() {
        runOnUi {
            if (view != null) {
                val rv =
                    requireView().findViewById<RecyclerView>(ViewIds.post_list_recyler_view)
                rv.visibility = View.GONE
            }
        }
    }

    fun setPostListAsync(mPostList: List<Post>) {
        runOnUi { setPostList(mPostList) }
    }

    /**
     * Always targets the row at stickyIndex. updateStickyPayloadAsyncTask only wraps this in a
     * further runOnUi.
     */
    fun updateStickyPayload(stickyPayLoad: StickyPayLoad) {
        runOnUi { updateItemWithPayload(stickyIndex, stickyPayLoad) }
    }

    fun updateStickyPayloadAsyncTask(stickyPayLoad: StickyPayLoad) {
        runOnUi { updateStickyPayload(stickyPayLoad) }
    }

    fun updateItemAsync(position: Int, pString: String) {
        runOnUi { updateItemWithString(position, pString) }
    }

    /**
     * Casts the host activity to AppCompatActivity, so it needs an attached AppCompatActivity when
     * the block runs.
     */
    fun openWebPageAsync(launchUrl: String, appName: String, app_id: String) {
        runOnUi {
            val fragmentUtils = FragmentUtils.getInstance()
            fragmentUtils.loadWebActivity(
                activity as AppCompatActivity,
                launchUrl,
                appName,
                app_id
            )
        }
    }

    fun openExternalUrl(launchUrl: String) {
        runOnUi { openUrlInCustomTab(launchUrl) }
    }

    /**
     * This takes app_id before appName, the reverse of openWebPageAsync, and passes them in that
     * order.
     */
    fun openThirdPartyWebPageAsync(launchUrl: String, app_id: String, appName: String) {
        runOnUi {
            FragmentUtils
                .getInstance()
                .loadThirdPartWebActivity(
                    activity as AppCompatActivity,
                    launchUrl,
                    app_id,
                    appName
                )
        }
    }

    /**
     * Reads the action at actionIndex. Three fixed inappaction URLs open in-app screens, and any
     * other value is treated as a web URL.
     */
    fun onSponsoredActionClick(sponsoredData: SponsoredData, actionIndex: Int) {
        runOnUi {
            val actionUrl =
                (sponsoredData.actions.get(actionIndex) as Action).url
            val bundle = Bundle()
            SCLogsManager.getInstance().debug(tag, actionUrl)
            when (actionUrl) {
                "inappaction://group/create" -> {
                    openCreateGroup()
                }

                "inappaction://post/create" -> {
                    // Opens the post editor for a new post: not an edit, with STATE 0.
                    bundle.putBoolean("is_edit", false)
                    bundle.putInt("STATE", 0)
                    openCreatePost(bundle)
                }

                "inappaction://profile/pic/upload" -> {
                    // Passes the cache's spot as current_channel and opens CompleteProfileFragment
                    // as if it were opened from profile editing.
                    bundle.putParcelable(
                        "current_channel",
                        CyroToUtilsMemoryCache.Companion.getInstance().spot
                    )
                    bundle.putString(
                        "extra_from",
                        "from_edit_profile"
                    )
                    FragmentUtils
                        .getInstance()
                        .loadFragmentWithTagForAdd(
                            activity, CompleteProfileFragment::class.java, bundle, true, false
                        )
                }

                else -> {
                    val url = StringBuilder()
                    if (!actionUrl!!.startsWith("http://") && !actionUrl.startsWith("https://")) url.append(
                        "https://"
                    )
                    url.append(actionUrl)
                    // A failure in splitQuery is logged and leaves params null, so app_id stays
                    // empty and nothing opens.
                    var params: Map<String, String>? = null
                    try {
                        params = StringUtils.Companion.getInstance()
                            .splitQuery(url.toString())
                    } catch (e: Exception) {
                        Logger.errorThrowable(e)
                    }
                    var app_id: String = ""
                    if (params != null && !params.isEmpty()) {
                        app_id = params.get("appId")
                            ?: ""
                    }
                    // Without an appId query parameter, the action does nothing. When the
                    // parameter is present, the launch URL is built even for external actions.
                    if (!ObjectHelper.isEmpty(app_id)) {
                        val launchUrl: String = WebAppRepository.getInstance()
                            .buildLaunchUrl(requireActivity(), url.toString(), app_id, "", "")
                        // External actions open the action URL with the added scheme, without
                        // the built launch URL. In-app actions use launchUrl.
                        if ((sponsoredData.actions.get(actionIndex) as Action).isExternal) {
                            openExternalUrl(url.toString())
                        } else {
                            openWebPageAsync(launchUrl, sponsoredData.appName, app_id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives clicks on the update message and does nothing here. Override members stay open, so
     * subclasses can replace it.
     */
    override fun onClick(v: View) {}
    /**
     * Only dismisses the progress of the fragment that FragmentUtils reports as current.
     */
    fun refreshCurrentFragmentAsync() {
        runOnUi {
            val fragment: BaseFragment? =
                FragmentUtils.getInstance().getCurrentFragment(activity)
            fragment?.dismissProgressSafely()
        }
    }

    /**
     * Runs 200 ms after it is posted, so it checks that the view and the RecyclerView still exist
     * before it smooth-scrolls to position 0. notifyRangeChangedAsync uses this task.
     */
    class ScrollToTopTaskAlt(fragment: BasePostListFragment) : Runnable {
        var fragment: BasePostListFragment
        override fun run() {
            if (fragment.view != null && fragment.view!!.findViewById<View?>(ViewIds.post_list_recyler_view) != null) {
                val rv =
                    fragment.view!!.findViewById<View?>(ViewIds.post_list_recyler_view) as RecyclerView
                rv.smoothScrollToPosition(0)
            }
            fragment.getUiHandler().removeCallbacksAndMessages(this)
        }

        init {
            this.fragment = fragment
        }
    }

    /**
     * Same steps as ScrollToTopTaskAlt. scrollToPositionWithDelay uses this task.
     */
    class ScrollToTopTask(fragment: BasePostListFragment) : Runnable {
        var fragment: BasePostListFragment
        override fun run() {
            if (fragment.view != null && fragment.view!!.findViewById<View?>(ViewIds.post_list_recyler_view) != null) {
                val rv =
                    fragment.view!!.findViewById<View?>(ViewIds.post_list_recyler_view) as RecyclerView
                rv.smoothScrollToPosition(0)
            }
            fragment.getUiHandler().removeCallbacksAndMessages(this)
        }

        init {
            this.fragment = fragment
        }
    }
}
