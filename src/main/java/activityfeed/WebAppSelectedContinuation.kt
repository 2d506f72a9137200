/*
 * Opens a sponsored web app picked from the feed. It looks up the app for the current spot, builds
 * the action URL from the clicked position and emits one of two launch events.
 */
package activityfeed

import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel
import com.garrivik.milestone.models.SponsoredData
import app.webapps.WebAppRepository
import app.events.SponsoredDataPosition

suspend fun BasePostListViewModel.webAppSelected(data: SponsoredData, position: SponsoredDataPosition) {
        val currentSpotId = CyroToUtilsMemoryCache.getInstance().spotId
        // The lookup uses data.appId, but the events below take their name and id from
        // position.sponsoredData.
        val currentWebApp: WebAppInfo? = WebAppRepository.getInstance().getWebAppById(currentSpotId, data.appId)

            // If no app is found for this spot, nothing is sent.
            currentWebApp?.let {
                // The !! below throws if buildActionUrl returns null.
                val webAppUrl = WebAppRepository.getInstance().buildActionUrl(position)
                // Standalone apps go to the third-party web screen, and all others to the regular
                // web screen.
                if (it.standalone) {
                    sendBaseUIModelEvent(
                        BasePostListUISealedModel.LoadThirdPartyWebActivity(
                            webAppUrl!!,
                            position.sponsoredData.appName,
                            position.sponsoredData.appId
                        )
                    )
                } else {
                    sendBaseUIModelEvent(BasePostListUISealedModel.LoadWebActivity(webAppUrl!!, position.sponsoredData.appName, position.sponsoredData.appId))
                }
            }
    }
