package viewmodel

import app.events.OnViewsDataReceived
import app.feed5.PostService
import com.garrivik.milestone.teldevia.models.response.TeldeViaData
import com.squareup.otto.Subscribe
import spot.likes.TeldeViaBasePresenter
import uievents.ViewsDataEvents

/**
 * Pages through who viewed ("viewCount") or read ("readCount") a post, and hands each page to the
 * screen as a [ViewsDataEvents.DataEvent].
 */
class ViewsLikesViewModel(
    private val apiService: PostService,
    contentId: String?,
    val pageToken: String?,
    private val screenType: String
) : TeldeViaBasePresenter() {

    private val teldeViaData = ArrayList<TeldeViaData>()
    private var isLoading = false

    init {
        register()
        setPostId(contentId)
    }

    fun getTeldeViaData(): MutableList<TeldeViaData> = teldeViaData

    fun fetchData(channelId: String) {
        setPageNumber(0)
        setReachedEnd(false)
        request(channelId)
    }

    /**
     * Called on every scroll; the next page is asked for only near the end of the list, once.
     */
    fun loadMore(lastVisibleItem: Int, channelId: String) {
        if (!isLoading && !getReachedEnd() && lastVisibleItem + getDefaultPageSize() / 2 >= teldeViaData.size) {
            setPageNumber(getPageNumber() + 1)
            request(channelId)
        }
    }

    private fun request(channelId: String) {
        isLoading = true
        val request = buildRequest(getPageNumber(), getDefaultPageSize(), -1, channelId)
        if (screenType.equals("readCount", true)) apiService.fetchReadBy(request) else apiService.fetchViews(request)
    }

    @Subscribe
    fun onViewsDataReceived(onViewsDataReceived: OnViewsDataReceived) {
        isLoading = false
        val data = onViewsDataReceived.teldeViaAnalyticsData ?: return
        val page = if (screenType.equals("readCount", true)) data.readBy else data.views
        if (data.pageNumber == 0) teldeViaData.clear()
        if (page.isNullOrEmpty()) setReachedEnd(true) else teldeViaData.addAll(page)
        postEvent(ViewsDataEvents.DataEvent(teldeViaData.toList(), onViewsDataReceived))
    }

    override fun onCleared() {
        unregister()
        super.onCleared()
    }
}
