/*
 * Runs the alert list for one spot. Requests go out through AlertsCallback, results come back as
 * bus events to the @Subscribe methods, and each outcome is posted as an AlertState. The
 * loadInProgress flag ties loadAlerts to the response and failure handlers: it is set before a
 * fetch and cleared by either handler, so one fetch runs at a time and a response with no pending
 * fetch is dropped. The constructor registers on the bus and onCleared unregisters. Alert lists
 * pass through groupByHeader, which places header rows among them, before they are posted.
 */
package app.alerts;

import com.garrivik.milestone.alert.model.UserAlert;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.ObjectHelper;

import app.alerts2.AlertsCallback;

import attachment.BaseViewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.events.EmptyPlaceholder;
import app.events.UserAlertAddEvent;
import app.events.UserAlertEvent;
import app.events.OnUserAlertFailedEvent;
import app.events.PauseEvent;
import app.events.OnUserAlertReadSelectedEvent;

public final class AlertViewModel extends BaseViewModel {

    /**
     * True from the start of a fetch until its response or failure is handled. While true, further
     * loads are skipped. While false, responses are dropped.
     */
    private boolean loadInProgress;
    /**
     * Its results are not read here; outcomes reach this class only through the subscribed event
     * handlers.
     */
    @NotNull
    private final AlertsCallback spotService;
    /**
     * Gives the current spot id for filtering pushed alerts, and takes the local unread count,
     * which is set to 0 on load and on mark-all.
     */
    @NotNull
    private final CyroToUtilsMemoryCache cyroToCache;

    public AlertViewModel(@NotNull AlertsCallback spotService, @NotNull CyroToUtilsMemoryCache cyroToCache) {
        this.spotService = spotService;
        this.cyroToCache = cyroToCache;
        // Registering in the constructor lets the handlers receive events from creation onward;
        // onCleared undoes it.
        initialize();
    }

    public final void loadAlerts(@NotNull String spotId) {
        loadAlerts(spotId, null);
    }

    public final void loadAlerts(@NotNull String spotId, @Nullable String cursor) {
        // A second call while a fetch is pending is logged and ignored, even if the spot id or
        // cursor differs.
        if (loadInProgress) {
            SCLogsManager.getInstance().debugCaller("Api call is in process, not proceeding");
            return;
        }

        // With an empty spot id only MissingSpot is posted and the flag stays false, so nothing
        // later has to clear it.
        if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getInstance().warnCaller("Spot id missing, cannot load alerts");
            postEvent(AlertState.MissingSpot.INSTANCE);
        } else {
            postEvent(new AlertState.Loading());

            // The flag is set before fetchAlerts so that a response event delivered during that
            // call would still pass the check in onUserAlertEvent.
            loadInProgress = true;
            spotService.fetchAlerts(spotId, cursor);
            // Opening the list counts as seeing the alerts: they are marked seen remotely and the
            // local unread count is zeroed at once, without waiting for a reply.
            spotService.markAlertsSeen(spotId);
            cyroToCache.setUnreadAlertsCount(0);
        }
    }

    public final void markAllAsRead(@NotNull String spotId) {
        Logger.debugCaller("Marking all as read");
        // The spot check is the only guard; no state is posted on the success path.
        if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getInstance().warnCaller("Spot id missing, cannot mark alerts as read");
            postEvent(AlertState.MissingSpot.INSTANCE);
        } else {
            spotService.markAllAlertsRead(spotId);
            cyroToCache.setUnreadAlertsCount(0);
        }
    }

    public final void markSelectedAsRead(@NotNull String spotId, @Nullable ArrayList<String> ids) {
        Logger.debugCaller("Marking selected as read " + ids);
        if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getInstance()
                    .warnCaller("Spot id missing, cannot mark activity feed as read");
            postEvent(AlertState.MissingSpot.INSTANCE);
        } else if (ObjectHelper.isEmpty(ids)) {
            SCLogsManager.getInstance().infoCaller("Not sending mark as read");
            postEvent(AlertState.NothingToMark.INSTANCE);
        } else {
            spotService.markAlertsRead(spotId, ids);
        }
    }

    @com.squareup.otto.Subscribe
    public final void onAppInForegroundEvent(@NotNull EmptyPlaceholder event) {
        SCLogsManager.getInstance()
                .debugCaller("App in foreground, update post and comment");
        // Only posts Refresh; no fetch starts here.
        postEvent(AlertState.Refresh.INSTANCE);
    }

    @com.squareup.otto.Subscribe
    public final void onUserAlertAddEvent(@NotNull UserAlertAddEvent userAlertAddEvent) {
        // An event whose alert is null is ignored.
        if (userAlertAddEvent.getUserAlert() != null) {
            // If channel id is not same with current spot id, not adding it
            if (ObjectHelper.isNotSame(userAlertAddEvent.getUserAlert().getChannel(), cyroToCache.getSpotId())) {
                SCLogsManager.getInstance().debugCaller("Not adding different channel alert");
                return;
            }
            // One alert yields two items: a header row, then the alert.
            ArrayList<UserAlert> alerts = groupByHeader(CollectionsKt.listOf(new UserAlert[]{userAlertAddEvent.getUserAlert()}));
            postEvent(new AlertState.Added(alerts));
        }
    }

    @com.squareup.otto.Subscribe
    public final void onUserAlertEvent(@NotNull UserAlertEvent event) {
        // A response that arrives with no fetch pending, such as a repeat after the flag was
        // cleared, posts nothing.
        if (!loadInProgress) {
            SCLogsManager.getInstance().debugCaller("Ignoring the response");
            return;
        }

        // Loading(false) goes out first, so the screen leaves the loading state before it gets
        // Empty or Loaded.
        postEvent(new AlertState.Loading(false));

        if (ObjectHelper.isEmpty(event.getAlerts())) {
            postEvent(AlertState.Empty.INSTANCE);
        } else {
            ArrayList<UserAlert> alerts = groupByHeader(event.getAlerts());
            // The response's start id is kept as the cursor for the next page.
            postEvent(new AlertState.Loaded(alerts, event.getStartId()));
        }

        // The flag is cleared here after the result state is emitted, or when the fetch fails.
        loadInProgress = false;
    }

    @com.squareup.otto.Subscribe
    public final void onUserAlertFailedEvent(@NotNull OnUserAlertFailedEvent event) {
        // The flag is cleared before Error is posted, so a receiver that reacts to the error by
        // calling loadAlerts is not turned away.
        loadInProgress = false;
        postEvent(new AlertState.Error(event.getMessage()));
    }

    @com.squareup.otto.Subscribe
    public final void onUserAlertReadSelectedEvent(@NotNull OnUserAlertReadSelectedEvent event) {
        // Success posts NothingToMark; on failure a null message posts nothing at all.
        if (event.isSuccess()) {
            postEvent(AlertState.NothingToMark.INSTANCE);
        } else {
            String msg = event.getMessage();
            if (msg != null) {
                postEvent(new AlertState.Error(msg));
            }
        }
    }

    @com.squareup.otto.Subscribe
    public final void readAllReceived(@NotNull PauseEvent pauseEvent) {
        postEvent(AlertState.ReadAll.INSTANCE);
    }

    @Override
    @ExcludeGenerated
    protected void onCleared() {
        // Unregistering before super.onCleared stops bus events from reaching a cleared view
        // model.
        unregister();
        super.onCleared();
    }

    // Inserts a header item before each run of alerts that share the same header text
    private ArrayList<UserAlert> groupByHeader(List<UserAlert> alerts) {
        ArrayList<UserAlert> data = new ArrayList<>();
        if (ObjectHelper.isEmpty(alerts)) {
            SCLogsManager.getInstance().debugCaller("No alerts to sort");
            return data;
        }

        // Iteration runs over a copy taken here, so the loop reads a fixed list of size entries.
        List<UserAlert> result = CollectionsKt.toList(alerts);
        int size = ObjectHelper.getSize(result);
        for (int i = 0; i < size; i++) {
            UserAlert alert = result.get(i);
            DateTimeUtils dateTimeUtils = DateTimeUtils.Companion.getInstance();
            Date modifiedAt = alert.getModifiedAt();
            // The header text is an int derived from modifiedAt, and setHeaderText changes the
            // caller's alert objects in place.
            int headerText = dateTimeUtils.getAlertHeaderText(modifiedAt);
            alert.setHeaderText(headerText);
            // The last item in data is always an alert, because each header is followed at once by
            // its alert. A header is added only when the value changes from that alert. Values
            // 3,3,5 give [H3, a, b, H5, c]. Values 3,5,3 give H3 twice, because only neighbours
            // are compared.
            if (ObjectHelper.isEmpty(data)
                    || data.get(ObjectHelper.getSize(data) - 1).getHeaderText() != headerText) {
                UserAlert header = new UserAlert();
                header.setHeaderText(headerText);
                header.setHeader(true);
                // The header id is the header value as text, for example "3".
                header.setId(String.valueOf(headerText));
                data.add(header);
            }
            data.add(alert);
        }

        return data;
    }

    private void initialize() {
        register();
    }
}
