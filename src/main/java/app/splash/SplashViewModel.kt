/*
 * Runs a splash screen's sign-in and spot-restoring flow by reacting to Otto bus events and
 * posting SpotState values through postEvent. ensureLoggedIn either asks for a CSRF token or logs
 * in with the stored OAuth token. A ClearEvent then triggers the same login. A successful login
 * stores the token and spot id. A fetched user starts a channel fetch for the last accessed spot,
 * and the channel reply either posts SpotLoaded or clears the auth type. Subscriptions start in
 * init and end in onCleared, so the handlers only fire while the ViewModel is alive.
 */
package app.splash

import androidx.lifecycle.viewModelScope

import app.alerts2.AlertsCallback

import attachment.BaseViewModel

import com.squareup.otto.Subscribe

import app.events.FetchChannelById
import app.events.OnCustomLoginFailure
import app.events.OnCustomLoginSuccess
import app.events.OnSecurityTokenFailure
import app.events.UserFetchedEvent
import app.events.ClearEvent

import app.auth.token.CounterHolder

import app.prefs.AppSettings
import app.prefs.SecurePrefs

import app.res.ResourceIdsL

import app.socket.SocketStateEvent

import app.user.api.UserRequestContract

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.spot.SpotRepository
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ClearInfoUtil
import com.garrivik.milestone.utils.ObjectHelper

import kotlinx.coroutines.launch

class SplashViewModel(
    private val spotApiService: AlertsCallback,
    private val userService: UserRequestContract,
    private val coroutineContextProvider: ICoroutineContextProvider,
    private val spotRepository: SpotRepository
) : BaseViewModel() {

    /**
     * Reads the token from SecurePrefs. A null or empty token only logs a warning, so no login
     * call is made and no state is posted.
     */
    private fun loginWithOAuthToken() {
        val token = SecurePrefs.getString("oauth_access_token", null)
        if (ObjectHelper.isNotEmpty(token)) {
            spotApiService.login(token)
        } else {
            SCLogsManager.getInstance()
                .warnCaller("OAuth access token is unavailable. Cannot make login call.")
        }
    }

    /**
     * If either the CSRF or the XSRF token in AppSettings is empty, a CSRF token is requested
     * instead of logging in, and the login then waits for the ClearEvent handler.
     */
    fun ensureLoggedIn() {
        val accessToken = AppSettings.getCsrfToken()
        val securityToken = AppSettings.getXsrfToken()
        if (ObjectHelper.isEmpty(accessToken) || ObjectHelper.isEmpty(securityToken)) {
            // Access or security token is empty.
            userService.fetchCsrfToken()
        } else {
            loginWithOAuthToken()
        }
    }

    /**
     * A count of 1 posts Loading. A count of 0 resolves the final state. Any other count posts
     * nothing.
     */
    @Subscribe
    fun handleInternetEvent(event: CounterHolder) {
        when (event.count) {
            1 -> postEvent(SpotState.Loading.INSTANCE)
            0 -> {
                val userInfo = UserRepository.getInstance().getUserInfo()
                if (userInfo == null) {
                    postEvent(SpotState.Empty.INSTANCE)
                } else {
                    // An empty spot is treated like a missing one, and both post Empty.
                    val spot = spotRepository.getCurrentSpot()
                    if (spot != null && !ObjectHelper.isEmpty(spot)) {
                        postEvent(SpotState.SpotLoaded(spot))
                    } else {
                        postEvent(SpotState.Empty.INSTANCE)
                    }
                }
                // Posted after SpotLoaded or Empty on every count-0 path, so Done always comes
                // last.
                postEvent(SpotState.Done.INSTANCE)
            }
        }
    }

    @Subscribe
    fun onSecurityToken(event: ClearEvent) {
        // Attempt to login with OAuth token after receiving security token.
        loginWithOAuthToken()
    }

    @Subscribe
    fun onSecurityTokenFailure(event: OnSecurityTokenFailure) {
        postEvent(SpotState.Toggle(false))
    }

    @Subscribe
    fun onCustomLoginSuccess(event: OnCustomLoginSuccess) {
        // The spot id is stored before the token is posted, so later reads of the last accessed
        // spot id see this channel.
        spotRepository.setLastAccessedSpotId(event.channelId)
        AppSettings.setAppToken(event.token)
        postEvent(SpotState.Token(event.token))
    }

    @Subscribe
    fun onCustomLoginFailure(event: OnCustomLoginFailure) {
        // Code 15038 wipes the session and stored data first. Every failure then posts Error
        // followed by Empty.
        if (event.code == 15038) {
            // Clear session.
            AppSettings.clearSession()
            ClearInfoUtil.clearData()
        }
        postEvent(SpotState.Error(event.message))
        postEvent(SpotState.Empty.INSTANCE)
    }

    @Subscribe
    fun onUserByTokenEven(event: UserFetchedEvent) {
        val userRepo = UserRepository.getInstance()
        userRepo.updateUser()
        // The channel reply comes back as a FetchChannelById event and is handled by
        // onFetchChannel.
        val spotId = spotRepository.getLastAccessedSpotId()
        spotApiService.fetchChannel(spotId)
    }

    fun loadSpot(token: String) {
        // fetchUserByToken is called whether or not the spot is found. When getSpotById returns
        // null, nothing is fetched or posted.
        viewModelScope.launch(coroutineContextProvider.io) {
            val spotId = spotRepository.getLastAccessedSpotId()
            val spot = spotRepository.getSpotById(spotId)
            userService.fetchUserByToken(token)
            if (spot != null) {
                spotApiService.fetchChannel(spot.id)
                postEvent(SpotState.SpotLoaded(spot))
            }
        }
    }

    @Subscribe
    fun onFetchChannel(event: FetchChannelById) {
        SCLogsManager.getInstance().infoCaller("onFetchChannel")
        // Not able to fetch spot.
        val spot = event.spotInfo
        // A null spot only clears the auth type and posts no state.
        if (spot == null) {
            AppSettings.clearAuthType()
        } else {
            AppSettings.setAuthType("NATIVE")
            val spotId = spot.id
            spotRepository.setLastAccessedSpotId(spotId)
            postEvent(SpotState.SpotLoaded(spot))
        }
    }

    @Subscribe
    fun onSocketStatus(event: SocketStateEvent) {
        // Only states 1, 7 and 8 map to status string resources. All other states are ignored.
        when (event.state) {
            1 -> {
                postEvent(SpotState.Code(ResourceIdsL.socket_status_connected))
            }
            7 -> {
                postEvent(SpotState.Code(ResourceIdsL.socket_status_disconnect))
            }
            8 -> {
                postEvent(SpotState.Code(ResourceIdsL.socket_status_reconnected))
            }
            else -> {
                // ignore
            }
        }
    }

    fun performLogout(spotId: String, action: () -> Unit) {
        // leaveChannel and then logoutGroup run in order inside a coroutine on
        // coroutineContextProvider.io, and action runs there after both return.
        viewModelScope.launch(coroutineContextProvider.io) {
            spotApiService.leaveChannel(spotId, false)
            userService.logoutGroup()
            action()
        }
    }

    init {
        register()
    }

    override fun onCleared() {
        // Unregisters before super.onCleared so that no handler runs on a cleared ViewModel.
        unregister()
        super.onCleared()
    }
}
