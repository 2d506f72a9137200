/*
 * A fragment that shows who liked, read or viewed a post, chosen by screenType, by getting pages
 * from a ViewsLikesViewModel and handing them to a TeldeViaAdapter. newInstance stores the screen
 * type in the arguments, and onCreate restores it from there. onCreateView binds the empty-state
 * views and the recycler. onViewCreated then builds the view model, starts collecting its events
 * and asks for the first data, in that order, because viewModel is lateinit. Each DataEvent goes
 * through consumeData into updateViews, which switches between the list and the empty state and
 * submits the items.
 */
package com.garrivik.milestone.teldevia.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import viewmodel.ViewsLikesViewModel
import viewmodel.ViewsLikesViewModelFactory

import uievents.ViewsDataEvents

import com.garrivik.milestone.R
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.teldevia.BaseTeldeViaFragment
import com.garrivik.milestone.teldevia.models.response.TeldeViaData

import app.feed5.PostService
import app.events.OnViewsDataReceived
import app.events.PostIndex
import app.events.SharedComponentHolder
import app.theme.ThemeColors
import app.teldevia.ui.TeldeViaAdapter

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

/**
 * Description: This fragment displays the list of interactions for a post such as :
 * Likes
 * Views
 * Read By
 */
open class PostInteractionsFragment : BaseTeldeViaFragment(), View.OnClickListener {

    companion object {

        fun newInstance(screenType: String): PostInteractionsFragment {
            val fragment = PostInteractionsFragment()
            val args = Bundle()
            // screenType is kept in the Bundle so it survives recreation.
            args.putString("screenType", screenType)
            // The field is also set directly, so the value is there before onCreate runs; onCreate
            // reads it again from the arguments.
            fragment.screenType = screenType
            fragment.arguments = args
            return fragment
        }
    }

    //Layouts
    private lateinit var noInteractionsLayout: RelativeLayout
    private lateinit var noInternetLayout: RelativeLayout
    private lateinit var noInteractionsTextView: SCTextView
    /**
     * Assigned in onCreateOptionsMenu, which Android calls before onPrepareOptionsMenu reads it.
     */
    private lateinit var menuItemRefresh: MenuItem

    // screen type - By default views
    var screenType: String = "viewCount"
    /**
     * Created in onViewCreated; onClick and onOptionsItemSelected use it, so they must not run
     * before the view exists.
     */
    private lateinit var viewModel: ViewsLikesViewModel
    /**
     * Holds the collector started by consumeData so that a second collector is not launched while
     * the first is still active.
     */
    private var eventJob: Job? = null

    /**
     * Unknown screen types get empty text, so the empty-state label is blank for them.
     */
    private fun getEmptyStateMessage(): String {
        return when (screenType) {
            "likeCount" -> {
                getString(R.string.no_likes_yet)
            }
            "readCount" -> {
                getString(R.string.reads_yet)
            }
            "viewCount" -> {
                getString(R.string.views_yet)
            }
            else -> {
                ""
            }
        }
    }

    private fun initViewModel() {
        // The factory gets contentId, pageToken and screenType, so these must be set before
        // onViewCreated runs.
        val viewModelFactory =
            ViewsLikesViewModelFactory(PostService.getInstance(), contentId, pageToken, screenType)
        // ViewModelProvider scoped to this fragment returns the same instance across configuration
        // changes, so data already fetched is kept.
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(ViewsLikesViewModel::class.java)
    }

    /**
     * When show is true, the message and the no-interactions layout are shown and the list is
     * hidden. When false, the list is shown. The no-internet layout is hidden in both cases.
     */
    private fun updateEmptyState(show: Boolean) {
        if (show) {
            noInteractionsTextView.visibility = View.VISIBLE
            noInteractionsTextView.text = getEmptyStateMessage()
            noInteractionsLayout.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
            noInternetLayout.visibility = View.GONE
        } else {
            noInteractionsLayout.visibility = View.GONE
            recyclerView!!.visibility = View.VISIBLE
            noInternetLayout.visibility = View.GONE
        }
    }

    private fun showNoInternet() {
        noInteractionsLayout.visibility = View.GONE
        recyclerView!!.visibility = View.GONE
        noInternetLayout.visibility = View.VISIBLE
    }

    override fun onRecyclerViewReady(recyclerView: RecyclerView?) {
        // A new adapter is made each time the recycler is ready, so earlier items are not carried
        // over to the new one.
        adapter = TeldeViaAdapter()
        recyclerView!!.adapter = adapter
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The loader image and the retry text share this handler. When offline, a tap does
            // nothing, and the no-internet layout stays shown.
            R.id.loaderView, R.id.tvRetry -> {
                if (NetworkUtils.instance.isNetworkConnected()) {
                    addProgressIfEmpty(getTeldeViaData())
                    submitItems(getTeldeViaData())
                    viewModel.fetchData(channelId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A screenType in the arguments wins; without one, the current value (default "viewCount")
        // is kept.
        screenType = arguments?.getString("screenType") ?: screenType
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_refresh, menu)
        menuItemRefresh = menu.findItem(R.id.item_refresh)
        // The icon may be null, so the tint is applied only when one exists.
        menuItemRefresh.icon?.setTint(
            ContextCompat.getColor(
                requireContext(),
                R.color.materialWhite
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_post_interactions, container, false)
        noInteractionsLayout = view.findViewById(R.id.rl_no_interactions)
        noInteractionsTextView = view.findViewById(R.id.tv_no_interactions)
        noInternetLayout = view.findViewById(R.id.rl_no_internet)
        initRecyclerView(view)
        // Both views send clicks to onClick above, which retries the fetch.
        view.findViewById<View>(R.id.loaderView).setOnClickListener(this)
        view.findViewById<View>(R.id.tvRetry).setOnClickListener(this)
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.item_refresh -> {
                // A refresh fetches the channel again, then lets super decide the return value.
                viewModel.fetchData(channelId)
                super.onOptionsItemSelected(item)
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The refresh item is shown only for the views screen (case-insensitive match) when
        // pageToken is not empty; it stays hidden for "likeCount" and "readCount".
        menuItemRefresh.isVisible =
            (screenType.equals(
                "viewCount",
                true
            ) && ObjectHelper.isNotEmpty(pageToken))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        consumeData()
        // The fetch is requested even when offline; only the visible state depends on
        // connectivity.
        viewModel.fetchData(channelId)
        if (NetworkUtils.instance.isNetworkConnected()) {
            addProgressIfEmpty(getTeldeViaData())
            submitItems(getTeldeViaData())
        } else {
            showNoInternet()
        }
        applyIconColor(view)
        attachScrollListener(channelId)
        applyStatusBarColor(ThemeColors.getInstance(activity).primaryColor)
    }

    /**
     * Tints the loader image translucent white.
     */
    fun applyIconColor(rootView: View) {
        ColoriseUtil.coloriseImageView(
            rootView.findViewById(R.id.loaderView), ContextCompat.getColor(
                rootView.findViewById<ImageView>(R.id.loaderView).context,
                R.color.translucentWhite
            )
        )
    }

    // Reads view-model events on the IO context and applies them on the main context
    private fun consumeData() {
        // lifecycleScope follows the fragment, not its view, so the job can outlive a recreated
        // view; this check keeps one collector.
        if (eventJob?.isActive == true) return
        eventJob = lifecycleScope.launch(coroutineContextProvider.io) {
            viewModel.getEventFlow().consumeEach { event ->
                withContext(coroutineContextProvider.main) {
                    // Any other event type is ignored.
                    if (event is ViewsDataEvents.DataEvent) {
                        updateViews(event.teldeViaDataList, event.onViewsDataReceived)
                    }
                }
            }
        }
    }

    private fun getTeldeViaData(): MutableList<TeldeViaData> {
        return viewModel.getTeldeViaData()
    }

    override fun loadMore(pageNumber: Int, channelId: String) {
        // Paging is passed to the view model; its results come back as events through consumeData.
        viewModel.loadMore(pageNumber, channelId)
    }

    fun updateViews(
        teldeViaDataList: List<TeldeViaData>,
        onViewsDataReceived: OnViewsDataReceived,
    ) {
        // The block waits until the fragment is at least STARTED, so no UI update happens while it
        // is stopped.
        lifecycleScope.launchWhenStarted {
            if (teldeViaDataList.isNotEmpty()) {
                // Post counts and the empty-views check run only for the first page, number 0;
                // later pages just update visibility and submit.
                if (onViewsDataReceived.teldeViaAnalyticsData.pageNumber == 0) {
                    when {
                        ObjectHelper.isNotEmpty(contentId) -> {
                            // For example, on "likeCount" with contentId set, neither branch
                            // matches, so 0 is posted. On "viewCount" with non-empty views, the
                            // count from the response is posted.
                            val postCount =
                                if (screenType.equals(
                                        "viewCount",
                                        true
                                    ) && ObjectHelper.isNotEmpty(onViewsDataReceived.teldeViaAnalyticsData.views)
                                ) {
                                    onViewsDataReceived.teldeViaAnalyticsData.count
                                } else if (screenType.equals(
                                        "readCount",
                                        true
                                    ) && ObjectHelper.isNotEmpty(onViewsDataReceived.teldeViaAnalyticsData.readBy)
                                ) {
                                    onViewsDataReceived.teldeViaAnalyticsData.count
                                } else {
                                    0
                                }
                            SharedComponentHolder.getComponent().post(
                                PostIndex(
                                    contentId!!,
                                    postCount
                                )
                            )
                        }
                        // This runs only when contentId is empty, because when picks the first
                        // matching branch.
                        ObjectHelper.isNotEmpty(pageToken) && screenType.equals(
                            "viewCount",
                            true
                        ) -> {
                            // On the views screen with a page token, an empty views list means
                            // nothing to show, even if the item list itself is not empty.
                            if (onViewsDataReceived.teldeViaAnalyticsData.views.size <= 0) {
                                (teldeViaDataList as ArrayList<TeldeViaData>).clear()
                                updateEmptyState(true)
                                // Returning here skips submitItems, so the cleared list is never
                                // given to the adapter.
                                return@launchWhenStarted
                            }
                        }
                    }
                }
                // Reached for any non-empty list that did not return above.
                updateEmptyState(false)
            } else {
                updateEmptyState(true)
            }
            // An empty list is still submitted, so the adapter is emptied too.
            submitItems(teldeViaDataList)
        }
    }

}
