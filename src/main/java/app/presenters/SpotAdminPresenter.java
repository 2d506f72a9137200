/*
 * Presenter for spot admin controls that reads the spot id, user id and Spot from the in-memory
 * cache once, at construction. Attaching a view through setView registers the presenter on the
 * shared event bus, and pause clears the view and unregisters it. While it is registered,
 * FetchChannelById events copy logo, image and preferences from the event onto the held Spot.
 * fetchSpotAdminDetails asks AlertsApi for details by spot and user id, and showAdminPermissions
 * turns consolidated user permissions into the view's admin visibility.
 */
package app.presenters;

import com.squareup.otto.Subscribe;

import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.spot.models.SpotAdminDetail;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.ObjectHelper;

import attachment.BaseAttachmentPresenter;
import attachment.AttachmentView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.alerts2.AlertsApi;
import app.events.FetchChannelById;
import app.events.SharedComponentHolder;

import kotlin.jvm.internal.Intrinsics;

public final class SpotAdminPresenter extends BaseAttachmentPresenter {

    @Nullable
    private SpotAdminView view;
    @NotNull
    private final AlertsApi spotService;

    @Nullable
    private final String spotId;
    @Nullable
    private final String userId;
    @NotNull
    private final Spot spot;

    public SpotAdminPresenter(@NotNull AlertsApi spotService) {
        this.spotService = spotService;
        spotId = CyroToUtilsMemoryCache.Companion.ensureInstance().getSpotId();
        userId = CyroToUtilsMemoryCache.Companion.ensureInstance().getCurrentUserId();
        Spot currentSpot = CyroToUtilsMemoryCache
                .Companion.ensureInstance()
                .getSpot();
        // Kotlin's Intrinsics.checkNotNull throws NullPointerException here, so the presenter
        // cannot be built while the cache holds no spot.
        Intrinsics.checkNotNull(currentSpot);
        spot = currentSpot;
    }

    @Override
    public void setView(@Nullable AttachmentView view) {
        // The cast throws ClassCastException for a view that is not a SpotAdminView, and a null
        // view passes through as null.
        this.view = (SpotAdminView) view;
        // Despite its name, destroy registers this presenter on the bus, so FetchChannelById
        // events start arriving once a view is set.
        destroy();
    }

    @Override
    public void destroy() {
        Logger.debugCaller("registering event bus");
        // Registration failures are logged and swallowed, so setView never throws because of the
        // bus.
        try {
            SharedComponentHolder.getComponent().register(this);
        } catch (Exception e) {
            SCLogsManager.getInstance().errorThrowable(e);
        }
    }

    @Subscribe
    public final void fetchChannelById(@NotNull FetchChannelById fetchChannelById) {

        // The whole preferences object is replaced with the event's, which may be null, so every
        // later step re-checks spot.getPreferences() before writing.
        spot.setPreferences(fetchChannelById.getSpotInfo().getPreferences());

        if(spot.getPreferences() != null) {
            spot.getPreferences().setGroupPreferences(fetchChannelById.getSpotInfo().getPreferences()!=null ? fetchChannelById.getSpotInfo().getPreferences().getGroupPreferences() : null);
        }

        spot.setLogo(fetchChannelById.getSpotInfo().getLogo());
        spot.setImage(fetchChannelById.getSpotInfo().getImage());

        if(spot.getPreferences() != null) {
            spot.getPreferences().setUgcEnabled(fetchChannelById.getSpotInfo().getPreferences()!=null ? fetchChannelById.getSpotInfo().getPreferences().getUgcEnabled() : null);
            spot.getPreferences().setLikeEnabled(fetchChannelById.getSpotInfo().getPreferences()!=null ? fetchChannelById.getSpotInfo().getPreferences().getLikeEnabled() : null);
            spot.getPreferences().setCommentEnabled(fetchChannelById.getSpotInfo().getPreferences()!=null ? fetchChannelById.getSpotInfo().getPreferences().getCommentEnabled() : null);
            spot.getPreferences().setSponsoredLikeEnabled(fetchChannelById.getSpotInfo().getPreferences()!=null ? fetchChannelById.getSpotInfo().getPreferences().getSponsoredLikeEnabled() : null);
            spot.getPreferences().setSponsoredCommentEnabled(fetchChannelById.getSpotInfo().getPreferences()!=null ? fetchChannelById.getSpotInfo().getPreferences().getSponsoredCommentEnabled() : null);
            // Unlike the other flags, a missing sort order falls back to an empty string rather
            // than null.
            spot.getPreferences().setPostSortingOrder(fetchChannelById.getSpotInfo().getPreferences()!=null && fetchChannelById.getSpotInfo().getPreferences().getPostSortingOrder() != null ? fetchChannelById.getSpotInfo().getPreferences().getPostSortingOrder() : "");
            spot.getPreferences().setChatEnabled(fetchChannelById.getSpotInfo().getPreferences()!=null ? fetchChannelById.getSpotInfo().getPreferences().getChatEnabled() : null);
            spot.getPreferences().setAttachmentDownloadDisabled(fetchChannelById.getSpotInfo().getPreferences()!=null ? fetchChannelById.getSpotInfo().getPreferences().getAttachmentDownloadDisabled() : null);
        }

        // the group preferences then override the channel-level values
        if(spot.getPreferences() != null){

            spot.getPreferences().getGroupPreferences();
            // These five flags are overwritten with the group-level values, or with null when the
            // event has no group preferences. For example, a channel likeEnabled of true with no
            // group preferences ends as null. Chat, attachment-download and sort-order values keep
            // their channel-level settings.
            spot.getPreferences().setUgcEnabled(fetchChannelById.getSpotInfo().getPreferences()!=null && fetchChannelById.getSpotInfo().getPreferences().getGroupPreferences()!=null?fetchChannelById.getSpotInfo().getPreferences().getGroupPreferences().getUgcEnabled() : null);
            spot.getPreferences().setLikeEnabled(fetchChannelById.getSpotInfo().getPreferences()!=null && fetchChannelById.getSpotInfo().getPreferences().getGroupPreferences()!=null? fetchChannelById.getSpotInfo().getPreferences().getGroupPreferences().getLikeEnabled() : null);
            spot.getPreferences().setCommentEnabled(fetchChannelById.getSpotInfo().getPreferences()!=null && fetchChannelById.getSpotInfo().getPreferences().getGroupPreferences()!=null?fetchChannelById.getSpotInfo().getPreferences().getGroupPreferences().getCommentEnabled():null);
            spot.getPreferences().setSponsoredLikeEnabled(fetchChannelById.getSpotInfo().getPreferences()!=null && fetchChannelById.getSpotInfo().getPreferences().getGroupPreferences()!=null?fetchChannelById.getSpotInfo().getPreferences().getGroupPreferences().getSponsoredLikeEnabled():null);
            spot.getPreferences().setSponsoredCommentEnabled(fetchChannelById.getSpotInfo().getPreferences()!=null && fetchChannelById.getSpotInfo().getPreferences().getGroupPreferences()!=null?fetchChannelById.getSpotInfo().getPreferences().getGroupPreferences().getSponsoredCommentEnabled():null);

        }
    }

    @Override
    public void resume() {
        Logger.debugCaller("unregistering event bus");
        try {
            // Mirrors the registration in destroy; failures are again only logged.
            SharedComponentHolder.getComponent().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getInstance().errorThrowable(e);
        }
    }

    @Override
    public void pause() {
        // The view is cleared before unregistering, so showAdminPermissions stops updating it from
        // this point on.
        view = null;
        resume();
    }

    public void showAdminPermissions(@Nullable SpotAdminDetail spotAdminDetail) {

        // Stays false when the detail, its consolidated permissions or its users entry is null, so
        // admin controls are hidden by default.
        boolean show = false;
        if (spotAdminDetail != null
                && spotAdminDetail.getConsolidatedPermissions() != null
                && spotAdminDetail.getConsolidatedPermissions().getUsers() != null) {
            show = spotAdminDetail.getConsolidatedPermissions().getUsers().getShow();
        }
        if (isViewAttached() && view != null) {
            view.setAdminVisible(show);
        }
    }

    /**
     * Fetches spot admin details
     */
    public void fetchSpotAdminDetails() {
        // if spot id is empty, skip the admin details fetching
        if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getInstance().warnCaller("Spot id is \"" + spotId + "\" empty/null");
            return;
        }
        // if user id is empty, skip the admin details fetching
        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getInstance().warnCaller("User id is \"" + userId + "\" empty/null");
            return;
        }
        SCLogsManager.getInstance().debugCaller("getting spot admin details");
        // Both ids are final and were read from the cache in the constructor, so later cache
        // changes are not seen here.
        spotService.fetchSpotAdminDetails(spotId, userId);
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void leaveSpot() {
        // Uses the spot id captured at construction, and does not run the empty-id check that
        // fetchSpotAdminDetails performs.
        spotService.fetchChannel(spotId);
    }
}
