package app.alerts2;

import com.garrivik.milestone.alert.model.UserAlert;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.spot.models.SpotAdminDetail;
import com.garrivik.milestone.models.LiteChatResponse;
import com.garrivik.milestone.models.LiteGroup;
import com.garrivik.milestone.models.LiteSpot;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.SpotPreferences;

import java.util.ArrayList;
import java.util.List;

import app.network.SocketResponseListener;
import app.notifications.settings.NotificationSettingsResponse;

/**
 * Callback interface contract for rest request/response, socket request/response
 */
public interface AlertsCallback extends SocketResponseListener {

    /**
     * Methods named notify* and on* carry results to listeners, while login, fetch*, mark*,
     * joinChannel and leaveChannel start requests. AlertsApi hands itself to parsers as this
     * callback, so parsed results come back through these methods.
     */
    void notifyChannelUpdated(String message, int code);

    void notifyChannelRemoved(String message, int code);

    void notifyRefresh();

    void notifyStatusChanged(String suspendKey, String message);

    /**
     * User alert received by user
     *
     * @param userAlertList  user alert list
     * @param channelMessage channel message
     */
    void onUserAlertsReceived(List<UserAlert> userAlertList, String channelMessage);

    /**
     * Received user alert count to show on user alert
     *
     * @param alertCount alert count to show
     */
    void notifyUnreadCount(int alertCount);

    void notifyConnectionChange(boolean isConnectedToSocket, String spotKey);

    /**
     * AlertsApi sends these ids under the alerts key. markPnIdsRead uses the same path with a
     * pnIds key and queues the request instead.
     */
    void markAlertsRead(String spotKey, ArrayList<String> ids);

    void notifyIncomingMessage(NotificationSettingsResponse notificationSettingsResponse);

    /**
     * To make chat list available
     *
     * @param response chat list
     */
    void notifyChatResponse(LiteChatResponse response);

    /**
     * to make admin list available
     *
     * @param adminDetail admin details list
     */
    void onSpotAdminDetails(SpotAdminDetail adminDetail);

    /**
     * to notify role permission updates of current user
     */
    void onRolePermissionsUpdated(String status, String spotStatus, String spotKey);

    void notifyNetworkState(boolean isConnectedToSocket);

    /**
     * Code comes before message here and in notifyApiError, but after it in notifyChannelUpdated,
     * notifyUpdate and notifyProgress.
     */
    void notifyErrorCode(int errCode, String errMsg);

    /**
     * AlertsApi calls methods on spotDetail, so it must not be null.
     */
    void onSpotJoined(Spot spotDetail);

    void notifyStatusCode(String suspendKey, int code);

    /**
     * AlertsApi ignores both arguments and always resets the unread count to zero.
     */
    void notifyResetCount(String message, int statusCode);

    /**
     * to mark alerts as seen
     *
     * @param spotId spot id
     */
    void markAlertsSeen(String spotId);

    /**
     * to read all alerts of user
     *
     * @param channelId channel id
     */
    void markAllAlertsRead(String channelId);

    /**
     * To make group list available
     *
     * @param response group list
     */
    void onGroupsLoaded(List<LiteGroup> response);

    /**
     * AlertsApi sends nothing when ObjectHelper.isEmpty reports the token empty.
     */
    void login(String accessToken);

    /**
     * channelMessage is sent as startId, the paging cursor, and AlertsApi asks for 20 alerts per
     * page.
     */
    void fetchAlerts(String channelId, String channelMessage);

    void notifyUpdate(String errMsg, int errCode);

    void notifyApiError(int errCode, String errMsg);

    /**
     * To make channel detail info available
     */
    void fetchChannel(String serverUrl);

    void notifyDataMessage(String suspendKey);

    /**
     * To fetch spot admin details
     *
     * @param channelId id of the channel to fetch
     * @param userId    user id
     */
    void fetchSpotAdminDetails(String channelId, String userId);

    void onPreferencesUpdated(SpotPreferences spotPreferences, String message);

    void notifyProgress(String message, int errCode);

    void notifyMessage(String message);

    void notifyError(SCError errResponse);

    /**
     * To handle lite spot response
     * @param liteSpot lite spot object
     */
    void onLiteSpotLoaded(LiteSpot liteSpot);

    /**
     * To handle admin detail failure response
     * @param err error code
     * @param errMsg error message
     */
    void onAdminDetailsFailed(int err, String errMsg);

    /**
     * To handle spot update response
     * @param spotDetail spot detail object
     */
    void onSpotUpdated(Spot spotDetail);

    /**
     * To handle user alert received response
     * @param userAlert user alert object
     */
    void onAlertReceived(UserAlert userAlert);

    /**
     * To handle user alert read success response
     */
    void notifyRefreshComplete();

    /**
     * To leave channel
     *
     * @param spotAuthKey id of channel to leave
     */
    void leaveChannel(String spotAuthKey, boolean shouldParse);

    /**
     * Method to join channel
     *
     * @param spotKey spot key
     */
    void joinChannel(String spotKey);
}
