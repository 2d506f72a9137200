/*
 * AlertsApi is a lazily created singleton that both sends alert, channel, chat, group, login and
 * notification-settings requests and receives their parsed results. Each request method builds a
 * JSON body with the inherited helpers. It registers this instance as the callback for that path,
 * plus a parser, and then dispatches, queues or POSTs the request through SocketMessageHandler.
 * When a response arrives, parseSuccess or parseError hands this instance to the parser, which
 * calls one of the AlertsCallback methods. Most of those methods only repost the result as an
 * event on the shared component bus. The shared state is the singleton itself and two timestamps
 * that throttle channel joins and spot-update events to one per two seconds.
 */
package app.alerts2;

import app.network.SocketMessageHandler;
import app.network.ResponseParser;

import com.google.gson.JsonObject;

import com.garrivik.milestone.alert.model.UserAlert;
import com.garrivik.milestone.core.spot.SpotRepository;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.spot.models.SpotAdminDetail;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.LiteChatResponse;
import com.garrivik.milestone.models.LiteGroup;
import com.garrivik.milestone.models.LiteSpot;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.SpotPreferences;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SpotLoadingUtil;

import alerts2.LiteSpotResponseHandler;
import alerts2.LiteGroupListHandler;
import alerts2.SpotResponseHandler;
import alerts2.SelectedResponseHandler;
import alerts2.SpotAdminDetailHandler;
import alerts2.SpotPreferencesHandler;
import alerts2.ChannelUserHandler;
import alerts2.AlertListFetcher;
import alerts2.SingleAlertFetcher;
import alerts2.LiteChatResponseHandler;
import alerts2.SpotDetailHandler;
import alerts2.ReadAllResponseHandler;
import alerts2.UnreadCountHandler;
import alerts2.ErrorOrSuccessHandler;
import alerts2.TokenResponseHandler;

import java.util.ArrayList;
import java.util.List;

import app.request.offline.GetHandler;

import app.events.PreferencesHolder;
import app.events.OnSpotAdminDetailFailureEvent;
import app.events.EmptyMarker;
import app.events.OnSpotAdminDetailSuccessEvent;
import app.events.UserAlertAddEvent;
import app.events.UserAlertEvent;
import app.events.SharedComponentHolder;
import app.events.OnUserAlertFailedEvent;
import app.events.PauseEvent;
import app.events.UserAlertUnreadCountEvent;
import app.events.OnUserAlertReadSelectedEvent;
import app.events.SpotSelectedEvent;
import app.events.ChannelLeaveEvent;
import app.events.LiteChatListFailure;
import app.events.LiteChatListSuccess;
import app.events.LiteCurrentChannelFailure;
import app.events.LiteCurrentChannelSuccess;
import app.events.LiteFeedGroupListFailure;
import app.events.LiteFeedGroupListSuccessEvent;
import app.events.FetchChannelById;
import app.events.FetchChannelErrorEvent;
import app.events.SpotDetailLoadedEvent;
import app.events.SpotUpdatedEvent;
import app.events.OnCustomLoginFailure;
import app.events.OnCustomLoginSuccess;

import app.notifications.settings.GetNotificationSettingsService;
import app.notifications.settings.UpdateNotificationSettingsService;
import app.notifications.settings.NotificationSettingsFetchEvent;
import app.notifications.settings.NotificationSettingsResponse;
import app.notifications.settings.NotificationSettingsUpdateEvent;

import app.prefs.AppSettings;

/**
 * http client network request and response handler
 * an implementation of list of parsers, list of response event handlers, request handler and response handler
 */
public class AlertsApi extends SocketMessageHandler implements AlertsCallback {

    /**
     * Used for the warn, debug, info and error messages written when a request is skipped or a
     * response is empty or fails.
     */
    private SCLogsManager logger;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to an object that is still being built.
     */
    private static volatile AlertsApi instance;
    /**
     * Minimum gap, in milliseconds, between two channel joins and between two spot-update events.
     * For example, a join at t=1000 followed by another at t=2500 gives a gap of 1500, which is
     * below 2000, so the second join is dropped.
     */
    private final long minRequestIntervalMs = 2000; // 2 seconds
    /**
     * Zero at start, so the first join always passes the interval check, because the current epoch
     * time is far larger than 2000.
     */
    private long lastChannelJoinTime = 0;
    /**
     * Same starting rule as lastChannelJoinTime, but this timestamp is kept separately for
     * onSpotUpdated, so a join never throttles a spot update or the reverse.
     */
    private long lastSpotUpdateTime = 0;

    /**
     * Private, so getInstance is the only place an instance is created; the three fixed handlers
     * are registered before the reference is published.
     */
    private AlertsApi(SCLogsManager logger) {
        this.logger = logger;
        registerRequestHandlers();
    }

    /**
     * These three paths are registered once here, at construction, while every other path is
     * registered only when its request method runs.
     */
    private void registerRequestHandlers() {
        String alertsAdd = "/user/alerts/add";
        registerCallback(alertsAdd, this);
        registerParser(alertsAdd, SingleAlertFetcher.obtain());
        String updatePreferenceCall = "/channel/preferences/update";
        registerCallback(updatePreferenceCall, this);
        registerParser(updatePreferenceCall, SpotPreferencesHandler.getInstance());
        String channelUserUpdate = "/role/update/broadcast";
        registerCallback(channelUserUpdate, this);
        registerParser(channelUserUpdate, ChannelUserHandler.getInstance());
    }

    /**
     * Sends spotKey as the request's spot parameters; unlike the other senders it calls neither
     * addRestFlag nor setPostType before dispatching.
     */
    private void sendSocketJoin(String apiEndPoint, String spotKey) {
        JsonObject params = newRequest(spotKey);
        JsonObject request = buildRequest(apiEndPoint, params, 0, true);
        dispatchRequest(request);
    }

    /**
     * Double-checked locking: the unsynchronized first test avoids taking the lock once the
     * instance exists, and the second test inside the lock stops two threads from each building
     * one.
     */
    public static AlertsApi getInstance() {
        if (instance == null) {
            synchronized (AlertsApi.class) {
                if (instance == null) {
                    instance = new AlertsApi(SCLogsManager.getInstance());
                }
            }
        }
        return instance;
    }

    @Override
    public void onUserAlertsReceived(List<UserAlert> userAlertList, String channelMessage) {
        // A null list only logs an error and posts nothing; an empty list is still posted as a
        // UserAlertEvent.
        if (userAlertList != null) {
            SharedComponentHolder.getComponent().post(new UserAlertEvent(userAlertList, channelMessage));
        } else {
            logger.errorCaller("receivedUserAlerts(), user alert is null ");
        }
    }

    /**
     * Register callback for a api call
     *
     * @param apiCall  apiCall url
     * @param listener listener for callback
     */
    public void registerCallback(String apiCall, AlertsCallback listener) {
        // The first listener registered for a path wins and later calls are no-ops, so the
        // repeated registerCallback calls in each request method cost only a map lookup.
        if (handlers.containsKey(apiCall)) {
            return;
        }

        handlers.put(apiCall, listener);
    }

    /**
     * Method to mark alerts as read for read status update
     *
     * @param pnIds list of alert ids
     */
    @Override
    public void markAlertsRead(String spotId, ArrayList<String> pnIds) {
        // The ids go under the key "alerts", while markPnIdsRead sends to the same path under
        // "pnIds".
        JsonObject params = newRequest(spotId);
        params.add("alerts", toJsonElement(pnIds));
        JsonObject request = buildRequest("/user/alerts/read/selected", params, 0, true);
        // Registration happens before dispatch so the response for this path already has a
        // callback and a parser when it arrives.
        registerCallback("/user/alerts/read/selected", getInstance());
        registerParser("/user/alerts/read/selected", SelectedResponseHandler.getInstance());
        addRestFlag(request, "POST");
        dispatchRequest(request);
    }

    /**
     * To fetch chat list
     *
     * @param userId    user id
     * @param spotKey spot key
     */
    public void fetchChatList(String userId, String spotKey) {
        // The user, the channel and the app token from AppSettings are put in the body directly
        // instead of coming from newRequest.
        JsonObject inputParams = new JsonObject();
        inputParams.addProperty("_user", userId);
        inputParams.addProperty("_channel", spotKey);
        inputParams.addProperty("token", AppSettings.getAppToken());

        // The built request is merged with the same inputParams, and setPostType marks it as POST
        // instead of addRestFlag; fetchGroupList and fetchCurrentChannel follow this same pattern.
        JsonObject params = mergeParams(inputParams, buildRequest("/chat/list/lite", inputParams, 0, true));
        registerCallback("/chat/list/lite", AlertsApi.getInstance());
        registerParser("/chat/list/lite", LiteChatResponseHandler.getInstance());
        setPostType(params);
        dispatchRequest(params);
    }

    @Override
    public void onSpotAdminDetails(SpotAdminDetail adminDetail) {
        // Subscribers get the success event, and the same detail is also kept in the memory cache
        // for later reads.
        SharedComponentHolder.getComponent().post(new OnSpotAdminDetailSuccessEvent(adminDetail));
        logger.debugCaller("saving the Spot admin details response to CyroToUtilsMemoryCache");
        // The failure path in onAdminDetailsFailed sets this cached detail back to null.
        CyroToUtilsMemoryCache.getInstanceSafe().setAdminDetail(adminDetail);

    }

    /**
     * To fetch group list
     *
     * @param userId    user id
     * @param spotKey spot key
     */
    public void fetchGroupList(String userId, String spotKey) {
        JsonObject inputParams = new JsonObject();
        inputParams.addProperty("_user", userId);
        inputParams.addProperty("_channel", spotKey);
        inputParams.addProperty("token", AppSettings.getAppToken());

        JsonObject params = mergeParams(inputParams, buildRequest("/groups/list/lite", inputParams, 0, true));
        registerCallback("/groups/list/lite", AlertsApi.getInstance());
        registerParser("/groups/list/lite", LiteGroupListHandler.getInstance());
        setPostType(params);
        dispatchRequest(params);
    }

    @Override
    public void onRolePermissionsUpdated(String userId, String spotId, String message) {
        // Reacts only when the message equals the fixed text, the user id is the logged-in user
        // and the spot id is the one held in the memory cache; any other case is ignored.
        String currentUserId = UserRepository.getSharedInstance().getUserId();
        String currentSpotId = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        if (ObjectHelper.isSame(message, "Role permissions are updated") && ObjectHelper.isExactlySame(userId, currentUserId) && ObjectHelper.isExactlySame(currentSpotId, spotId)) {
            // Posts code 2 with no key, which is separate from the code 0 with a key that
            // notifyDataMessage posts.
            SharedComponentHolder.getComponent().post(new SpotUpdatedEvent(2, null));
        }
    }

    /**
     * To fetch current spot data
     *
     * @param userId user id
     */
    public void fetchCurrentChannel(String userId) {
        // Unlike the chat and group fetches, no channel is sent; only the user and the app token
        // are included.
        JsonObject inputParams = new JsonObject();
        inputParams.addProperty("_user", userId);
        inputParams.addProperty("token", AppSettings.getAppToken());

        JsonObject params = mergeParams(inputParams, buildRequest("/current/channel/lite", inputParams, 0, true));
        registerCallback("/current/channel/lite", AlertsApi.getInstance());
        registerParser("/current/channel/lite", LiteSpotResponseHandler.getInstance());
        setPostType(params);
        dispatchRequest(params);
    }

    public void fetchNotificationSettings() {
        JsonObject params = new JsonObject();
        // The spot comes from the memory cache, not from a parameter, so the settings fetched
        // belong to whichever spot is current at call time.
        String spotId = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        JsonObject headerParams = addCommonFields(spotId, params);
        final String apiTag = "/v2/user/notification/settings";
        JsonObject request = buildRequest(apiTag, headerParams, 0, true);
        registerParser(apiTag, GetNotificationSettingsService.obtainInstance());
        registerCallback(apiTag, getInstance());
        addRestFlag(request, "POST");
        dispatchRequest(request);
    }

    /**
     * The count result comes back through notifyUnreadCount, and notifyResetCount posts a count of
     * 0.
     */
    public void fetchUnreadAlertCount(String spotId) {
        JsonObject unreadAlertsRequest = buildRequest("/get/unread/alerts/count", newRequest(spotId), 0, true);
        registerCallback("/get/unread/alerts/count", getInstance());
        registerParser("/get/unread/alerts/count", UnreadCountHandler.getSharedInstance());
        addRestFlag(unreadAlertsRequest, "POST");
        dispatchRequest(unreadAlertsRequest);
    }

    /**
     * The request is built like markAlertsRead but is not dispatched at once: it is queued with
     * the request method from GetHandler, and then the offline service is started to send the
     * queue.
     */
    public void markPnIdsRead(String spotId, ArrayList<String> pnIds) {
        JsonObject params = newRequest(spotId);
        params.add("pnIds", toJsonElement(pnIds));
        JsonObject request = buildRequest("/user/alerts/read/selected", params, 0, true);
        registerCallback("/user/alerts/read/selected", getInstance());
        registerParser("/user/alerts/read/selected", SelectedResponseHandler.getInstance());
        addRestFlag(request, "POST");
        queueRequest(request, GetHandler.fetchRequestMethod());
        startOfflineService();
    }

    public void updateNotificationSettings(JsonObject notificationSettings) {
        JsonObject params = new JsonObject();
        String spotId = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        JsonObject headerParams = addCommonFields(spotId, params);
        // The caller's settings object is nested as-is under "notificationSettings" next to the
        // common fields for the cached spot.
        headerParams.add("notificationSettings", notificationSettings);
        final String apiTag = "/v2/user/notification/settings/update";
        JsonObject request = buildRequest(apiTag, headerParams, 0, true);
        registerParser(apiTag, UpdateNotificationSettingsService.obtainInstance());
        registerCallback(apiTag, getInstance());
        addRestFlag(request, "POST");
        dispatchRequest(request);
    }

    @Override
    public void onSpotJoined(Spot spotDetail) {
        // Marks the channel data as fresh and records when it was refreshed before any event is
        // posted.
        AppSettings.setChannelDataOutdated(false);
        AppSettings.setChannelUpdatedTime(System.currentTimeMillis());
        // FetchChannelById is posted for every joined spot, and a null spotDetail would throw on
        // the getUserStatus call below.
        SharedComponentHolder.getComponent().post(new FetchChannelById(spotDetail));

        // Only a status equal to PENDING_REGISTRATION, ignoring case, skips the repository update
        // and the loaded event; a null status counts as not pending.
        if (spotDetail.getUserStatus() == null || !spotDetail.getUserStatus().equalsIgnoreCase("PENDING_REGISTRATION")) {
            SpotRepository.getInstance().updateSpotInfoById(spotDetail);
            SharedComponentHolder.getComponent().post(new SpotDetailLoadedEvent(spotDetail));

        }
        // Checked per spot id; when a reload is due, an EmptyMarker is posted after the other
        // events.
        boolean shouldReloadSocialFeed = AppSettings.isSocialFeedReload(spotDetail.getId());

        if (shouldReloadSocialFeed) {
            SharedComponentHolder.getComponent().post(new EmptyMarker());
        }
    }

    /**
     * Method to mark all alerts as seen
     *
     * @param spotId spot id
     */
    @Override
    public void markAlertsSeen(String spotId) {
        String apiPath = "/alerts/seen";
        String spotKey = spotId;
        // An empty spot id logs a warning and returns without sending anything.
        if (ObjectHelper.isEmpty(spotKey)) {
            logger.warnCaller("not calling api | spot id is empty for " + apiPath);
            return;
        }

        JsonObject params = newRequest(spotId);
        JsonObject request = buildRequest(apiPath, params, 0, true);
        registerCallback(apiPath, getInstance());
        addRestFlag(request, "POST");
        dispatchRequest(request);
    }

    @Override
    public void markAllAlertsRead(String spotId) {
        // Unlike markAlertsSeen, there is no empty check here, so the spot id is passed to
        // newRequest as given.
        String apiPath = "/user/alerts/readall";
        String spotKey = spotId;
        JsonObject params = newRequest(spotKey);
        JsonObject request = buildRequest(apiPath, params, 0, true);
        registerCallback(apiPath, getInstance());
        registerParser(apiPath, ReadAllResponseHandler.getInstance());
        addRestFlag(request, "POST");
        dispatchRequest(request);
    }

    @Override
    public void login(String accessToken) {
        // An empty token logs an error and sends nothing.
        if (ObjectHelper.isEmpty(accessToken)) {
            com.garrivik.milestone.logger.Logger.errorCaller("access token must not be null");
            return;
        }
        JsonObject inputParams = new JsonObject();
        inputParams.addProperty("access_token", accessToken);
        final String apiTag = "/mobile/custom/login";
        // The body is built from the access token alone and passes false as the last buildRequest
        // argument, where most authenticated calls pass true.
        JsonObject request = mergeParams(inputParams, buildRequest(apiTag, inputParams, 0, false));
        registerCallback(apiTag, getInstance());
        registerParser(apiTag, TokenResponseHandler.getSharedInstance());
        setPostType(request);
        dispatchRequest(request);
    }

    @Override
    public void fetchAlerts(String channelId, String channelMessage) {

        // Requests one page of 20 alerts starting at channelMessage as startId; the same value is
        // given to AlertListFetcher.obtain for this request.
        JsonObject params = newRequest(channelId);
        JsonObject options = new JsonObject();
        int pageSize = 20;
        options.addProperty("startId", channelMessage);
        options.addProperty("pageSize", pageSize);
        params.add("options", options);
        JsonObject request = buildRequest("/user/alerts", params, 0, true);
        // Uses the instance field directly; it is already set, because the only way to reach this
        // instance is through getInstance.
        registerCallback("/user/alerts", instance);
        registerParser("/user/alerts", AlertListFetcher.obtain(channelMessage));
        addRestFlag(request, "POST");
        dispatchRequest(request);

    }

    @Override
    public void fetchChannel(String apiEndPoint) {

        final String apiPath = "/v6/channel";
        // The argument is passed to newRequest as the request's spot key, and the last
        // buildRequest argument is false, as in login.
        JsonObject params = newRequest(apiEndPoint);

        JsonObject request = buildRequest(apiPath, params, 0, false);
        registerParser(apiPath, SpotDetailHandler.getInstance());
        registerCallback(apiPath, getInstance());
        addRestFlag(request, "POST");
        dispatchRequest(request);
    }

    @Override
    public void fetchSpotAdminDetails(String channelId, String userId) {
        JsonObject params = newRequest(channelId);
        // The user id is added on top of the spot fields built by newRequest.
        params.addProperty("_user", userId);

        JsonObject request = buildRequest("/spot/admin/details", params, 0, true);
        registerCallback("/spot/admin/details", getInstance());
        registerParser("/spot/admin/details", SpotAdminDetailHandler.getInstance());
        addRestFlag(request, "POST");
        dispatchRequest(request);
    }

    @Override
    public void onAdminDetailsFailed(int err, String errMsg) {
        logger.debugCaller("Received failed response for Spot Admin details api");
        // The cache is cleared before the failure event is posted, so the previous detail is not
        // left behind after a failed fetch.
        CyroToUtilsMemoryCache.getInstanceSafe().setAdminDetail(null);
        SharedComponentHolder.getComponent().post(new OnSpotAdminDetailFailureEvent(errMsg, err));
    }

    @Override
    public void onSpotUpdated(Spot spotDetail) {
        long currentTime = System.currentTimeMillis();
        // Events that come too soon are dropped, not delayed. For example, with updates at
        // t=10000, 11500 and 12000, the second is dropped and leaves the timestamp at 10000, and
        // the third passes because 12000-10000=2000 is not below 2000.
        if (currentTime - lastSpotUpdateTime < minRequestIntervalMs) {
            return;
        }
        lastSpotUpdateTime = currentTime;
        SharedComponentHolder.getComponent().post(new SpotSelectedEvent(spotDetail));
    }

    @Override
    public void leaveChannel(String spotId, boolean shouldParse) {
        // The spot is looked up before spotId is checked, so the repository and the blocked check
        // may receive a null id.
        Spot spot = SpotRepository.getInstance().getSpotById(spotId);
        boolean isEnterpriseBlocked = SpotLoadingUtil.getInstance().isBlockedForEnterpriseSpot(spot);
        // A null or empty id, or a spot blocked for enterprise, returns without a request.
        if (spotId == null || spotId.isEmpty() || isEnterpriseBlocked) return;

        registerCallback("/channel/leave", getInstance());
        // The parser is registered only when shouldParse is true, and the same flag is sent to the
        // server as parserRequired.
        if (shouldParse) {
            registerParser("/channel/leave", ErrorOrSuccessHandler.getSharedInstance());
        }

        JsonObject params = newRequest(spotId);
        params.addProperty("_id", spotId);
        params.addProperty("_user", UserRepository.getSharedInstance().getUserId());
        params.addProperty("parserRequired", shouldParse);
        JsonObject request = buildRequest("/channel/leave", params, 0, true);
        // The same request text is logged through both the instance logger and the static Logger.
        logger.infoCaller(request.toString());
        com.garrivik.milestone.logger.Logger.infoCaller("REQUEST " + request);
        addRestFlag(request, "POST");
        dispatchRequest(request);
    }

    @Override
    public void joinChannel(String spotId) {
        // Three checks run in order: network, then the two-second interval, then the socket
        // connection; failing any one of them logs a warning and sends nothing.
        if (!getNetworkUtils().isNetworkConnected()) {
            logger.warnCaller("Not sending channel join as network is not connected");
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastChannelJoinTime < minRequestIntervalMs) {
            logger.warnCaller("Not sending request as it is trying withing " + minRequestIntervalMs + "ms");
            return;
        }
        if (getNetworkUtils().isSocketConnected()) {
            // The time is recorded before the null and enterprise-block checks, so a rejected spot
            // still starts a new two-second window. For example, a blocked join at t=5000 makes a
            // valid join at t=6000 be dropped.
            lastChannelJoinTime = currentTime;
            Spot spot = SpotRepository.getInstance().getSpotById(spotId);
            boolean isEnterpriseBlocked = SpotLoadingUtil.getInstance().isBlockedForEnterpriseSpot(spot);
            // Only null is rejected here, while leaveChannel also rejects an empty id.
            if (spotId == null || isEnterpriseBlocked) return;

            registerCallback("/channel/join", getInstance());
            registerParser("/channel/join", SpotResponseHandler.getInstance());

            sendSocketJoin("/channel/join", spotId);
        } else {
            logger.warnCaller("Channel join request not sent, socket not connected");
        }
    }

    @Override
    public void notifyChannelUpdated(String message, int code) {
        SharedComponentHolder.getComponent().post(new LiteChatListFailure(message, code));
    }

    @Override
    public void notifyChannelRemoved(String message, int code) {
        SharedComponentHolder.getComponent().post(new OnCustomLoginFailure(message, code));
    }

    @Override
    public void notifyRefresh() {
        SharedComponentHolder.getComponent().post(new PauseEvent());
    }

    @Override
    public void notifyStatusChanged(String suspendKey, String message) {
        SharedComponentHolder.getComponent().post(new OnCustomLoginSuccess(suspendKey, message));
    }

    @Override
    public void notifyUnreadCount(int alertCount) {
        SharedComponentHolder.getComponent().post(new UserAlertUnreadCountEvent(alertCount));
    }

    @Override
    public void notifyConnectionChange(boolean isConnectedToSocket, String spotKey) {
        SharedComponentHolder.getComponent().post(new ChannelLeaveEvent(isConnectedToSocket, spotKey));
    }

    @Override
    public void notifyIncomingMessage(NotificationSettingsResponse notificationSettingsResponse) {
        SharedComponentHolder.getComponent().post(new NotificationSettingsFetchEvent(notificationSettingsResponse, null));
    }

    @Override
    public void notifyChatResponse(LiteChatResponse response) {
        SharedComponentHolder.getComponent().post(new LiteChatListSuccess(response));
    }

    @Override
    public void notifyNetworkState(boolean isConnectedToSocket) {
        SharedComponentHolder.getComponent().post(new NotificationSettingsUpdateEvent(isConnectedToSocket));
    }

    @Override
    public void notifyErrorCode(int errCode, String errMsg) {
        SharedComponentHolder.getComponent().post(new OnUserAlertFailedEvent(errMsg, errCode));
    }

    @Override
    public void notifyStatusCode(String suspendKey, int code) {
        SharedComponentHolder.getComponent().post(new LiteFeedGroupListFailure(suspendKey, code));
    }

    /**
     * The message and status are ignored, and the unread count is reset by posting 0.
     */
    @Override
    public void notifyResetCount(String message, int statusCode) {
        SharedComponentHolder.getComponent().post(new UserAlertUnreadCountEvent(0));
    }


    @Override
    public void onGroupsLoaded(List<LiteGroup> response) {
        SharedComponentHolder.getComponent().post(new LiteFeedGroupListSuccessEvent(response));
    }

    @Override
    public Object parseSuccess(ResponseParser parser, JsonObject request, JsonObject responseEntity) {
        // Passes this instance so the parser can report its result back through the AlertsCallback
        // methods.
        return parser.parseWithRequest(responseEntity, request, this);
    }

    @Override
    public Object parseError(ResponseParser parser, JsonObject request) {
        // On error, the parser receives only the original request and no response body.
        return parser.parse(request, this);
    }

    @Override
    public void notifyUpdate(String errMsg, int errCode) {
        SharedComponentHolder.getComponent().post(new LiteCurrentChannelFailure(errMsg, errCode));
    }

    @Override
    public void notifyApiError(int errCode, String errMsg) {
        // Failure side of the read-selected event; the success side in notifyRefreshComplete posts
        // true with code -1.
        SharedComponentHolder.getComponent().post(new OnUserAlertReadSelectedEvent(false, errMsg, errCode));
    }

    @Override
    public void notifyDataMessage(String suspendKey) {
        SharedComponentHolder.getComponent().post(new SpotUpdatedEvent(0, suspendKey));
    }

    @Override
    public void onPreferencesUpdated(SpotPreferences spotPreferences, String message) {
        // Preferences and message go in the first and third slots, while notifyMessage fills only
        // the second slot.
        SharedComponentHolder.getComponent().post(new PreferencesHolder(spotPreferences, null, message));
    }

    @Override
    public void notifyProgress(String message, int errCode) {
        SharedComponentHolder.getComponent().post(new FetchChannelErrorEvent(message, errCode));
    }

    @Override
    public void notifyMessage(String message) {
        SharedComponentHolder.getComponent().post(new PreferencesHolder(null, message, null));
    }

    @Override
    public void notifyError(SCError errResponse) {
        // The same fetch event as notifyIncomingMessage, but with a null response and the error
        // set.
        SharedComponentHolder.getComponent().post(new NotificationSettingsFetchEvent(null, errResponse));
    }

    @Override
    public void onLiteSpotLoaded(LiteSpot liteSpot) {
        SharedComponentHolder.getComponent().post(new LiteCurrentChannelSuccess(liteSpot));
    }

    @Override
    public void onAlertReceived(UserAlert userAlert) {
        SharedComponentHolder.getComponent().post(new UserAlertAddEvent(userAlert));
    }

    @Override
    public void notifyRefreshComplete() {
        // Posts success with no message and code -1.
        SharedComponentHolder.getComponent().post(new OnUserAlertReadSelectedEvent(true, null, -1));
    }

}
