/*
 * Drives the spot overlay screen and shares the settings presenter's logout flow. onChannelLoaded
 * leaves the cached spot's channel or logs the group out. The resulting ChannelLeaveEvent and
 * OnUserLogoutEvent are handled here unless AppSettingsFragment is the current fragment. The
 * presenter also requests admin details for the current spot and user, marks the view as followed
 * when any of three permissions is granted, and forwards profile updates to the view. setView
 * subscribes it to the shared bus through destroy(), and pause clears the view and unsubscribes
 * through resume(); each handler checks the view before using it.
 */
package app.presenters

import app.alerts2.AlertsApi
import app.events.ChannelLeaveEvent
import app.events.OnSpotAdminDetailSuccessEvent
import app.events.OnUserLogoutEvent
import app.events.SharedComponentHolder
import app.events.UpdateProfileFromServerEvent
import app.prefs.AppSettings
import app.user.api.UserRequestManager
import attachment.AttachmentView
import attachment.BaseAttachmentPresenter
import com.garrivik.milestone.auth.TalkLoginFragment
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.fragments.AppSettingsFragment
import com.garrivik.milestone.fragments.OverlayFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe

internal class OverlayPresenter(private val userService: UserRequestManager,
                                private val spotService: AlertsApi) : BaseAttachmentPresenter(), SpotChannelView {

  private val spot: Spot?
  private var started: Boolean = false
  private var view: SpotDetailView? = null

  init {

    // The spot is read once at construction and is never reassigned.
    spot = CyroToUtilsMemoryCache.ensureInstance().getSpot()
  }

  override fun onChannelLoaded() {
    this.started = true

    if (ObjectHelper.isNotEmpty(CyroToUtilsMemoryCache.ensureInstance().getSpotId())) {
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
    // The event handlers cast this view to OverlayFragment to find the current fragment, so it
    // must be that fragment or the cast throws.
    this.view = v as SpotDetailView?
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

  override fun fetchAdminDetails() {
    val spotId = CyroToUtilsMemoryCache.ensureInstance().getSpotId()
    val userId = CyroToUtilsMemoryCache.ensureInstance().getCurrentUserId()

    // Both ids are required; if either is empty, a warning is logged and no request is sent.
    if (ObjectHelper.isEmpty(spotId)) {
      SCLogsManager.getInstance().warnCaller("Spot id is \"$spotId\" empty/null")
      return
    }

    if (ObjectHelper.isEmpty(userId)) {
      SCLogsManager.getInstance().warnCaller("User id is \"$userId\" empty/null")
      return
    }

    SCLogsManager.getInstance().debugCaller("getting spot admin details")
    spotService.fetchSpotAdminDetails(spotId, userId)
  }

  override fun hasView(): Boolean {
    return null != view
  }

  @Subscribe
  fun onAdminDetailSuccess(onAdminSuccess: OnSpotAdminDetailSuccessEvent) {

    // Missing permission objects count as false. For example, users.show null with
    // spot.branding.view true still passes the check below and calls setFollowed(true); nothing
    // here ever calls setFollowed(false).
    val showUserDetail =
      onAdminSuccess.spotAdminDetail.consolidatedPermissions?.users?.show ?: false
    val viewBranding =
      onAdminSuccess.spotAdminDetail.consolidatedPermissions?.spot?.branding?.view ?: false
    val viewSocial =
      onAdminSuccess.spotAdminDetail.consolidatedPermissions?.spot?.social?.view ?: false

    if (hasView() && (viewSocial || viewBranding || showUserDetail)) {
      view?.setFollowed(true)
    }
  }

  @Subscribe
  fun onChannelLeaveEvent(onChannelLeaveEvent: ChannelLeaveEvent) {

    // This is the counterpart of the settings presenter's check: when AppSettingsFragment is on
    // top, the event is left to that presenter and only a debug line is logged here.
    if (null != view && FragmentUtils.getInstance().getCurrentFragment((view as OverlayFragment).activity) !is AppSettingsFragment) {

      // Log out only on success
      if (onChannelLeaveEvent.isSuccess) {
        userService.logoutGroup()
      } else {
        view?.showError(onChannelLeaveEvent.message)
      }
    } else {
      SCLogsManager.getInstance().debug("Logged out", "AppSettingsFragment")
    }
  }

  @Subscribe
  fun onUserLogoutEvent(onUserLogoutEvent: OnUserLogoutEvent) {
    if (null != view && FragmentUtils.getInstance().getCurrentFragment((view as OverlayFragment).activity) !is AppSettingsFragment) {

      // With the login fragment on top, the logout result is also skipped and only a debug line is
      // logged.
      if (null != view
        && FragmentUtils.getInstance().getCurrentFragment((view as OverlayFragment).activity) !is TalkLoginFragment) {
        SCLogsManager.getInstance().debug("Logged out", "Logged out" + view)
        Logger.debugChunked("Logged out", "Logged out " + view)
        // Log out only success
        if (onUserLogoutEvent.isSuccess) {
          val message = onUserLogoutEvent.message

          // A null message keeps the stored logout URL, and a failed logout leaves the progress
          // indicator untouched.
          if (null != message) {
            AppSettings.setLogoutUrl(message)
          }

          view?.hideProgress()
        }
      } else {
        SCLogsManager.getInstance().debug("Logged out", "SpotScanningFragment")
      }
    } else {
      SCLogsManager.getInstance().debug("Logged out", "AppSettingsFragment")
    }
  }

  @Subscribe
  fun updateProfilePicFromServer(updateProfileFromServerEvent: UpdateProfileFromServerEvent) {
    if (hasView()) {
      // The whole event is handed to the view, which picks out the profile data itself.
      view?.showSpotDetails(updateProfileFromServerEvent)
    }
  }

  companion object
}
