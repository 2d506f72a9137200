package webstate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.events.BottomNavDoubleClickEvent
import app.events.GetWebAppListEvent
import app.events.GetWebAppListRefreshUserSessionEvent
import app.events.SharedComponentHolder
import app.webapps.WebAppRepository
import appcore.AppCallbacks
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.home.webapp.models.WebAppUIModel
import com.squareup.otto.Subscribe
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * View model of the web apps list: the stored apps of a spot, the app list the server sends
 * (listened for on the bus between onStart and onStop) and the list's navigation events.
 */
class ActivityListStateManager(
    private val webAppRepository: WebAppRepository,
    private val appService: AppCallbacks,
    private val coroutineContextProvider: ICoroutineContextProvider
) : ViewModel() {

    private val webApps = MutableLiveData<List<WebAppInfo>?>()
    private val navEvents = MutableSharedFlow<WebAppUIModel>(extraBufferCapacity = 1)
    private var started = false

    fun webAppsLiveData(): LiveData<List<WebAppInfo>?> = webApps

    fun navEvents(): MutableSharedFlow<WebAppUIModel> = navEvents

    suspend fun fetchWebApps(spotId: String?): List<WebAppInfo>? = webAppRepository.getAllWebAppLisFromDB(spotId)

    /** Asks the server for the spot's app list; the answer comes back as a GetWebAppListEvent. */
    fun refresh() {
        appService.refreshApps()
    }

    /** Drops the stored apps of the spot before a new list is stored with setWebApps. */
    fun loadWebApps(spotId: String?) {
        webAppRepository.deleteAppsfromdb(spotId)
    }

    fun setWebApps(apps: List<WebAppInfo>?) {
        webAppRepository.saveWebListIntoDB(apps)
    }

    fun onStart() {
        if (!started) {
            SharedComponentHolder.getComponent().register(this)
            started = true
        }
    }

    fun onStop() {
        if (started) {
            SharedComponentHolder.getComponent().unregister(this)
            started = false
        }
    }

    override fun onCleared() {
        onStop()
    }

    @Subscribe
    fun onWebAppListEvent(event: GetWebAppListEvent) {
        webApps.postValue(webAppRepository.getWebAppsFromEvent(event))
    }

    @Subscribe
    fun onWebAppListRefreshUserSessionEvent(event: GetWebAppListRefreshUserSessionEvent) {
        navEvents.tryEmit(WebAppUIModel.updateUiWebApp)
    }

    @Subscribe
    fun onBottomNavDoubleClickEvent(event: BottomNavDoubleClickEvent) {
        navEvents.tryEmit(WebAppUIModel.bottomNavDoubleClickEvent(event))
    }
}
