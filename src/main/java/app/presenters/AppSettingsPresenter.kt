/*
 * Drives logout from the settings screen. onDataLoaded leaves the cached spot's channel when a
 * spot id exists, or logs the group out directly. A successful ChannelLeaveEvent then triggers
 * logoutGroup, and the OnUserLogoutEvent stores the returned message as the logout URL and hides
 * the loading indicator. setView subscribes the presenter to the shared event bus through
 * destroy(), and pause clears the view and unsubscribes through resume(), so events are handled
 * only between those calls.
 */
package app.presenters

import app.alerts2.AlertsApi
import app.events.ChannelLeaveEvent
import app.events.OnUserLogoutEvent
import app.events.SharedComponentHolder
import app.prefs.AppSettings
import app.user.api.UserRequestManager
import attachment.AttachmentView
import attachment.BaseAttachmentPresenter
import com.garrivik.milestone.fragments.AppSettingsFragment
import com.garrivik.milestone.fragments.OverlayFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe

internal class AppSettingsPresenter(private val userService: UserRequestManager,
                                    private val spotService: AlertsApi) : BaseAttachmentPresenter(), SpotListView {
  private var view: SpotPostsView? = null
  private var started: Boolean = false

  override fun onDataLoaded() {
    this.started = true

    if (ObjectHelper.isNotEmpty(CyroToUtilsMemoryCache.ensureInstance().getSpotId())) {
      // The channel is left through the AlertsApi singleton, not the injected spotService.
      AlertsApi.getInstance().leaveChannel(CyroToUtilsMemoryCache.ensureInstance().getSpotId(), true)
    } else {
      userService.logoutGroup()
    }
  }

  override fun destroy() {
    Logger.debugCaller("registering event bus")
    try {
      SharedComponentHolder.getComponent().register(this)
    } catch (e: Exception) {
      SCLogsManager.getInstance().errorThrowable(e)
    }
  }

  override fun setView(v: AttachmentView?) {
    // The event handlers later cast this view to AppSettingsFragment, so it must be that fragment
    // or the cast throws.
    this.view = v as SpotPostsView?
    destroy()
  }

  override fun resume() {
    Logger.debugCaller("unregistering event bus")
    try {
      SharedComponentHolder.getComponent().unregister(this)
    } catch (e: Exception) {
      SCLogsManager.getInstance().errorThrowable(e)
    }
  }

  override fun pause() {
    this.view = null
    resume()
  }

  @Subscribe
  fun onChannelLeaveEvent(onChannelLeaveEvent: ChannelLeaveEvent) {

    // Events that arrive while OverlayFragment is on top are left to OverlayPresenter, which
    // registers on the same shared bus.
    if (null != view && FragmentUtils.getInstance().getCurrentFragment((view as AppSettingsFragment).activity) is OverlayFragment) {
      return
    }

    // With any fragment other than this screen on top, the leave result is ignored.
    if (null != view && FragmentUtils.getInstance().getCurrentFragment((view as AppSettingsFragment).activity) is AppSettingsFragment) {
      // Log out only on success
      if (onChannelLeaveEvent.isSuccess) {
        userService.logoutGroup()
      } else {
        view?.showMessage2(onChannelLeaveEvent.message)
      }
    }
  }

  @Subscribe
  fun onUserLogoutEvent(onUserLogoutEvent: OnUserLogoutEvent) {

    if (null == view || FragmentUtils.getInstance().getCurrentFragment((view as AppSettingsFragment).activity) is OverlayFragment) {
      return
    }

    SCLogsManager.getInstance().debug("Logged out", "Logged out" + view)
    Logger.debugChunked("Logged out", "Logged out" + view)
    // Log out only success

    if (onUserLogoutEvent.isSuccess) {

      val message = onUserLogoutEvent.message

      // A null message keeps the stored logout URL as it is, and a failed logout does nothing
      // here.
      if (null != message) {
        AppSettings.setLogoutUrl(message)
      }

      view?.hideLoading()
    }
  }

  companion object
}
