/*
 * Builds JSON requests for user, profile, device, block-list and group-membership endpoints and
 * dispatches them through the inherited socket machinery. Parsed results come back as bus events
 * on the shared component. Each request method registers, under its endpoint string, a response
 * parser and this singleton as listener, marks the request as POST or GET, and then dispatches it.
 * Replies come back through parseSuccess and parseError, which give the parser this manager as its
 * callback target. The on-prefixed methods then turn those results into events. All listener
 * registrations name the single instance from getInstance, so they are shared process-wide.
 */
package app.user.api;

import com.google.gson.JsonObject;
import json.JsonResponse;
import app.network.ResponseParser;
import app.network.SocketMessageHandler;
import app.prefs.AppSettings;
import app.config2.AppContext;

import app.responses.BlockedUsersResponseHandler;
import app.responses.ChannelUsersResponseHandler;
import app.responses.DeviceListResponseHandler;
import app.responses.FlagResponseHandler;
import app.responses.LogoutHandler;
import app.responses.ProfileUpdateHandler;
import app.responses.SpotUserListResponseHandler;
import app.responses.SuccessResponseHandler;
import app.responses.UserCountResponseHandler;
import app.responses.UserCreateResponseHandler;
import app.responses.UserProfileResponseHandler;
import app.responses.UserSearchResponseHandler;
import app.responses.VoidResponseHandler;

import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.ManageUserCount;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.UserDeviceDetail;
import com.garrivik.milestone.models.response.UserProfileModel;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCDeviceUtil;

import java.util.ArrayList;
import java.util.List;

import app.events.ProfilePicUpdatedEvent;
import app.events.SessionRefreshedEvent;
import app.events.GroupNonMemberListEvent;
import app.events.LoggedInDeviceListFailureEvent;
import app.events.LoggedInDeviceListSuccessEvent;
import app.events.ProfileRefreshedEvent;
import app.events.UserFetchedEvent;
import app.events.OnBlockUserFailure;
import app.events.OnBlockedUserListFailureEvent;
import app.events.OnBlockedUserListSuccessEvent;
import app.events.OnManageUserCountFailureEvent;
import app.events.OnManageUserCountSuccessEvent;
import app.events.OnSearchUserListEvent;
import app.events.OnUnblockUserFailureEvent;
import app.events.OnUserListReceivedEvent;
import app.events.OnUserLogoutEvent;
import app.events.OnUserProfileUpdateFailedEvent;
import app.events.RefreshEvent;
import app.events.RemoveDeviceListFailureEvent;
import app.events.SharedComponentHolder;
import app.events.UpdateProfileDetailEvent;
import app.events.UpdateProfileFromServerEvent;
import app.events.UserProfileFailedEvent;

/**
 * Extends the socket handler for its request-building helpers and its handlers map. Implements the
 * contract both as the issuer of requests and as the listener it registers for them.
 */
public class UserRequestManager extends SocketMessageHandler implements UserRequestContract {

    /**
     * Volatile, so a thread that sees a non-null reference in getInstance's unlocked first check
     * also sees a fully constructed object.
     */
    private volatile static UserRequestManager instance;

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists. The
     * inner check, under the class lock, stops two threads that both saw null from creating two
     * instances.
     */
    public static UserRequestManager getInstance() {
        if (instance == null) {
            synchronized (UserRequestManager.class) {
                if (instance == null) {
                    instance = new UserRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Serializes device and user data into user_agent and sends it with owner, channel, the user
     * ids and the stored app token. The same field set appears in unblockUsers, fetchBlockedUsers
     * and the device requests.
     */
    @Override
    public void blockUsers(String owner, String channel, List<String> userIds) {
        JsonObject userAgent = toJsonRequest(SCDeviceUtil.getUserData());
        String endPoint = "/admin/users/block";
        JsonObject req = buildEnvelope(endPoint, null, 0);
        req.addProperty("_owner", owner);
        req.addProperty("_channel", channel);
        req.add("users", toJsonElement(userIds));
        req.add("user_agent", userAgent);
        req.addProperty("token", AppSettings.getAppToken());
        registerRequest(endPoint, UserRequestManager.getInstance());
        // VoidResponseHandler parses this endpoint, while unblockUsers registers
        // FlagResponseHandler for its own, so block and unblock replies are parsed differently.
        registerParser(endPoint, VoidResponseHandler.getInstance());
        setPostType(req);
        dispatchRequest(req);
    }

    @Override
    public void searchUsers(String query, int pageNo) {
        // The spot id is used twice, as the argument to newRequest and as _channel. pageSize is
        // fixed at 20 and pageNo is passed through unchanged, so pageNo 2 sends pageNumber 2.
        String token = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        String user = UserRepository.getSharedInstance().getUserId();
        String channel = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        JsonObject json = newRequest(token);
        json.addProperty("_channel", channel);
        json.addProperty("_user", user);
        json.addProperty("searchText", query);
        JsonObject options = new JsonObject();
        options.addProperty("pageSize", 20);
        options.addProperty("pageNumber", pageNo);
        json.add("options", options);
        JsonObject request = buildRequest("/v3/search/user", json, 0, true);
        // The parser is configured with pageNo through withPageNumber. onUsersLoaded receives a
        // page number alongside the users and forwards both in OnSearchUserListEvent.
        registerParser("/v3/search/user", SpotUserListResponseHandler.getInstance().withPageNumber(pageNo));
        registerRequest("/v3/search/user", UserRequestManager.getInstance());
        addRestFlag(request, "POST");
        dispatchRequest(request);
    }

    @Override
    public void fetchUserByToken(String token) {
        // The token here is the caller's argument, not the stored app token. The envelope is built
        // from json and then merged with json again, and only the merged object is typed as POST
        // and dispatched.
        JsonObject json = new JsonObject();
        json.addProperty("token", token);
        json.add("user_agent", toJsonRequest(SCDeviceUtil.getUserData()));
        JsonObject req = buildEnvelope("/v3/groupe/user/bytoken", json, 0);
        JsonObject merged = mergeParams(json, req);
        registerParser("/v3/groupe/user/bytoken", UserCreateResponseHandler.getInstance());
        registerRequest("/v3/groupe/user/bytoken", UserRequestManager.getInstance());
        setPostType(merged);
        dispatchRequest(merged);
    }

    /**
     * Sends no request. It posts a ProfilePicUpdatedEvent first, then an UpdateProfilePicUrl event
     * carrying the spot id and the stored profile picture URL.
     */
    @Override
    public void updateProfilePicUrl() {
        SharedComponentHolder.getComponent().post(new ProfilePicUpdatedEvent());
        String id = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        String url = AppSettings.getProfilePicUrl();
        SharedComponentHolder.getComponent().post(new ActivityPostDBSealedModel.UpdateProfilePicUrl(id, url));
    }

    @Override
    public void fetchCsrfToken() {
        // Only the listener is registered for this endpoint, with no parser. The
        // extra_parse_headers flag is set directly on the envelope.
        JsonObject req = buildEnvelope("/csrf", null, 0);
        req.addProperty("extra_parse_headers", true);
        registerRequest("/csrf", UserRequestManager.getInstance());
        setGetType(req);
        dispatchRequest(req);
    }

    /**
     * searchText is a top-level field here and is added only when non-empty, so null and "" both
     * send no search key. fetchNonMembers puts its search text inside options instead.
     */
    public void fetchBlockedUsers(String owner, String channel, int pageNo, String searchText) {
        JsonObject userAgent = toJsonRequest(SCDeviceUtil.getUserData());
        JsonObject req = buildEnvelope("/admin/users/blocked", null, 0);
        req.addProperty("_owner", owner);
        req.addProperty("_channel", channel);
        if (!ObjectHelper.isEmpty(searchText)) {
            req.addProperty("searchText", searchText);
        }
        JsonObject options = new JsonObject();
        options.addProperty("pageSize", 20);
        options.addProperty("pageNumber", pageNo);
        req.add("options", options);
        req.add("user_agent", userAgent);
        req.addProperty("token", AppSettings.getAppToken());
        registerRequest("/admin/users/blocked", UserRequestManager.getInstance());
        registerParser("/admin/users/blocked", BlockedUsersResponseHandler.getInstance());
        setPostType(req);
        dispatchRequest(req);
    }

    /**
     * Lists the devices of the given user, parsed by DeviceListResponseHandler. onDevicesLoaded
     * turns a device list into LoggedInDeviceListSuccessEvent. Here the POST type is set before
     * registration rather than after, but both still precede dispatch.
     */
    public void fetchDeviceList(String user) {
        JsonObject userAgent = toJsonRequest(SCDeviceUtil.getUserData());
        JsonObject req = buildEnvelope("/device/list", null, 0);
        req.addProperty("_user", user);
        req.add("user_agent", userAgent);
        req.addProperty("token", AppSettings.getAppToken());
        setPostType(req);
        registerRequest("/device/list", UserRequestManager.getInstance());
        registerParser("/device/list", DeviceListResponseHandler.getInstance());
        dispatchRequest(req);
    }

    @Override
    public void logoutGroup() {
        String spot = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        // An empty spot id stops the logout with a warning, and no request is sent. Any exception
        // while building or sending is logged and swallowed, so callers get no failure signal from
        // this method.
        if (ObjectHelper.isEmpty(spot)) {
            SCLogsManager.getInstance().warnCaller("spot id is empty: " + spot);
            return;
        }
        try {
            JsonObject json = newRequest(spot);
            JsonObject req = buildRequest("/groupe/logout", json, 0, true);
            registerParser("/groupe/logout", LogoutHandler.getInstance());
            registerRequest("/groupe/logout", UserRequestManager.getInstance());
            addRestFlag(req, "POST");
            dispatchRequest(req);
        } catch (Exception ex) {
            SCLogsManager.getInstance().warnThrowable(ex);
        }
    }

    /**
     * The app token, user agent, owner and channel go into json first. buildRequest then wraps
     * json, and mergeParams combines the two. The merged object is typed as POST and sent, with
     * UserCountResponseHandler as parser.
     */
    public void fetchBlockStatus(String owner, String channel) {
        JsonObject json = new JsonObject();
        json.addProperty("token", AppSettings.getAppToken());
        json.add("user_agent", toJsonRequest(SCDeviceUtil.getUserData()));
        json.addProperty("_owner", owner);
        json.addProperty("_channel", channel);
        JsonObject req = buildRequest("/admin/users/status", json, 0, true);
        JsonObject merged = mergeParams(json, req);
        setPostType(merged);
        registerRequest("/admin/users/status", UserRequestManager.getInstance());
        registerParser("/admin/users/status", UserCountResponseHandler.getInstance());
        dispatchRequest(merged);
    }

    public void fetchCurrentUserProfile() {
        String spot = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        try {
            JsonObject json = newRequest(spot);
            UserCreate userData = UserRepository.getSharedInstance().getUserInfo();
            // targetUserId is added only when stored user info exists with a non-empty id;
            // otherwise the request goes out without it. fetchUserProfile, by contrast, always
            // sets it from its argument.
            if (userData != null && ObjectHelper.isNotEmpty(userData.getId())) {
                json.addProperty("targetUserId", userData.getId());
            }
            JsonObject req = buildRequest("/v2/user/profile", json, 0, true);
            registerParser("/v2/user/profile", UserProfileResponseHandler.getInstance());
            registerRequest("/v2/user/profile", UserRequestManager.getInstance());
            addRestFlag(req, "POST");
            dispatchRequest(req);
        } catch (Exception ex) {
            SCLogsManager.getInstance().warnThrowable(ex);
        }
    }

    /**
     * Sends the user and the device id list to /device/remove. Unlike blockUsers, building and
     * dispatching sit in a try block whose exceptions are logged and dropped.
     */
    public void removeDevices(String user, List<String> deviceIds) {
        try {
            JsonObject userAgent = toJsonRequest(SCDeviceUtil.getUserData());
            JsonObject req = buildEnvelope("/device/remove", null, 0);
            req.addProperty("_user", user);
            req.add("_userDevices", toJsonElement(deviceIds));
            req.add("user_agent", userAgent);
            req.addProperty("token", AppSettings.getAppToken());
            registerRequest("/device/remove", UserRequestManager.getInstance());
            registerParser("/device/remove", SuccessResponseHandler.getInstance());
            setPostType(req);
            dispatchRequest(req);
        } catch (Exception ex) {
            SCLogsManager.getInstance().warnThrowable(ex);
        }
    }

    public void resetPushNotification() {
        UserCreate user = UserRepository.getSharedInstance().getUserInfo();
        // Runs only when stored user info has a non-empty id and otherwise returns silently.
        // putUser fills json before it is wrapped, and the full request is written to the debug
        // log before sending.
        if (user != null && ObjectHelper.isNotEmpty(user.getId())) {
            JsonObject json = new JsonObject();
            putUser(json);
            JsonObject req = buildEnvelope("/user/notifications/reset", json, 0);
            registerParser("/user/notifications/reset", null);
            registerRequest("/user/notifications/reset", UserRequestManager.getInstance());
            Logger.debugCaller("resetPushNotification REQUEST " + req.toString());
            addRestFlag(req, "POST");
            dispatchRequest(req);
        }
    }

    @Override
    public void fetchNonMembers(String groupId, int pageNo, String searchText) {
        // The spot id is read twice, once for newRequest and once for _channel. getTotalCount is
        // sent as false and sortField carries name: 1. searchText sits inside options and is added
        // only when non-empty.
        String spot = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        String userId = UserRepository.getSharedInstance().getUserId();
        String spotId = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        JsonObject json = newRequest(spot);
        json.addProperty("_group", groupId);
        json.addProperty("_user", userId);
        json.addProperty("_channel", spotId);
        JsonObject options = new JsonObject();
        options.addProperty("getTotalCount", false);
        options.addProperty("pageSize", 20);
        options.addProperty("pageNumber", pageNo);
        if (!ObjectHelper.isEmpty(searchText)) {
            options.addProperty("searchText", searchText);
        }
        JsonObject sortField = new JsonObject();
        sortField.addProperty("name", 1);
        options.add("sortField", sortField);
        json.add("options", options);
        JsonObject req = buildRequest("/group/nonmembers", json, 0, true);
        registerParser("/group/nonmembers", UserSearchResponseHandler.getInstance());
        registerRequest("/group/nonmembers", UserRequestManager.getInstance());
        addRestFlag(req, "POST");
        dispatchRequest(req);
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private UserRequestManager() {
    }


    /**
     * Posts a UserFetchedEvent with no payload.
     */
    @Override
    public void onRefreshStarted() {
        SharedComponentHolder.getComponent().post(new UserFetchedEvent());
    }

    /**
     * Posts a RefreshEvent with no payload.
     */
    @Override
    public void onLogoutStarted() {
        SharedComponentHolder.getComponent().post(new RefreshEvent());
    }

    @Override
    public void onDevicesLoaded(List<UserDeviceDetail> models) {
        SharedComponentHolder.getComponent().post(new LoggedInDeviceListSuccessEvent(models));
    }

    @Override
    public void onSessionRefreshed() {
        SharedComponentHolder.getComponent().post(new SessionRefreshedEvent());
    }

    /**
     * Stores the listener in the inherited handlers map, keyed by the endpoint string. Every
     * request method calls this with the singleton.
     */
    public void registerRequest(String endPoint, UserRequestContract listener) {
        handlers.put(endPoint, listener);
    }

    /**
     * Same body as blockUsers except for the endpoint and the FlagResponseHandler parser.
     */
    public void unblockUsers(String owner, String channel, List<String> userIds) {
        JsonObject userAgent = toJsonRequest(SCDeviceUtil.getUserData());
        JsonObject req = buildEnvelope("/admin/users/unblock", null, 0);
        req.addProperty("_owner", owner);
        req.addProperty("_channel", channel);
        req.add("users", toJsonElement(userIds));
        req.add("user_agent", userAgent);
        req.addProperty("token", AppSettings.getAppToken());
        registerRequest("/admin/users/unblock", UserRequestManager.getInstance());
        registerParser("/admin/users/unblock", FlagResponseHandler.getInstance());
        setPostType(req);
        dispatchRequest(req);
    }

    /**
     * Forwards the response string as a LoggedInDeviceListFailureEvent.
     */
    @Override
    public void onUserSelected(String stringResponse) {
        SharedComponentHolder.getComponent().post(new LoggedInDeviceListFailureEvent(stringResponse));
    }

    /**
     * The first argument, named statusCode here, is a string and goes first into
     * OnBlockUserFailure, with the int second.
     */
    @Override
    public void onUserStatusChanged(String statusCode, int command) {
        SharedComponentHolder.getComponent().post(new OnBlockUserFailure(statusCode, command));
    }

    public void updateAutoTranslate(boolean isEnabled) {
        UserCreate user = UserRepository.getSharedInstance().getUserInfo();
        // Requires a non-null stored user id. Empty first or last names on the object from
        // getUserInfo are set to null before serialization. autoTranslate is then added to the
        // serialized form, which is sent to /user/update with ProfileUpdateHandler.
        if (UserRepository.getSharedInstance().getUserId() != null) {
            if (ObjectHelper.isNotEmpty(user)) {
                if (ObjectHelper.isEmpty(user.getFirstName())) {
                    user.setFirstName(null);
                }
                if (ObjectHelper.isEmpty(user.getLastName())) {
                    user.setLastName(null);
                }
            }
            JsonObject json = toJsonRequest(user);
            json.addProperty("autoTranslate", isEnabled);
            JsonObject req = buildEnvelope("/user/update", json, 0);
            handlers.put("/user/update", instance);
            registerParser("/user/update", ProfileUpdateHandler.getInstance());
            registerRequest("/user/update", UserRequestManager.getInstance());
            addRestFlag(req, "POST");
            dispatchRequest(req);
        }
    }

    /**
     * Same flow as updateAutoTranslate, with a language field in place of autoTranslate.
     */
    public void updateLanguage(String language) {
        UserCreate user = UserRepository.getSharedInstance().getUserInfo();
        if (UserRepository.getSharedInstance().getUserId() != null) {
            if (ObjectHelper.isNotEmpty(user)) {
                if (ObjectHelper.isEmpty(user.getFirstName())) {
                    user.setFirstName(null);
                }
                if (ObjectHelper.isEmpty(user.getLastName())) {
                    user.setLastName(null);
                }
            }
            JsonObject json = toJsonRequest(user);
            json.addProperty("language", language);
            JsonObject req = buildEnvelope("/user/update", json, 0);
            handlers.put("/user/update", instance);
            registerParser("/user/update", ProfileUpdateHandler.getInstance());
            registerRequest("/user/update", UserRequestManager.getInstance());
            addRestFlag(req, "POST");
            dispatchRequest(req);
        }
    }


    /**
     * Unlike updateUser, this passes true, so the name fields are stripped from the request.
     */
    public void updateUserWithNameReset(UserCreate user) {
        updateUserInternal(user, true);
    }

    /**
     * Posts OnUnblockUserFailureEvent with the message and code.
     */
    @Override
    public void onPageLoaded(String stringResponse, int errorCode) {
        SharedComponentHolder.getComponent().post(new OnUnblockUserFailureEvent(stringResponse, errorCode));
    }

    /**
     * Passes the original request along with the reply and this manager, returning whatever the
     * parser produces. parseError passes only the error body.
     */
    @Override
    public Object parseSuccess(ResponseParser parser, JsonObject json, JsonObject request) {
        return parser.parseWithRequest(request, json, this);
    }

    @Override
    public void onUsersLoaded(List<SpotUser> users, int pageNo) {
        SharedComponentHolder.getComponent().post(new OnSearchUserListEvent(users, pageNo));
    }

    /**
     * Wraps the raw response in a JsonResponse alongside the parsed users.
     */
    @Override
    public void onBlockedUsersLoaded(JsonObject response, ArrayList<SpotUser> users) {
        SharedComponentHolder.getComponent().post(new OnBlockedUserListSuccessEvent(new JsonResponse(response), users));
    }

    /**
     * Posts UserProfileFailedEvent, with the int code first, unlike most other failure callbacks
     * here.
     */
    @Override
    public void onCountLoaded(int errorCode, String stringResponse) {
        SharedComponentHolder.getComponent().post(new UserProfileFailedEvent(errorCode, stringResponse));
    }

    /**
     * Posts OnManageUserCountFailureEvent with the message and code.
     */
    @Override
    public void onListLoaded(String stringResponse, int errorCode) {
        SharedComponentHolder.getComponent().post(new OnManageUserCountFailureEvent(stringResponse, errorCode));
    }

    /**
     * Posts RemoveDeviceListFailureEvent with the message and code.
     */
    @Override
    public void onChannelLoaded(String stringResponse, int errorCode) {
        SharedComponentHolder.getComponent().post(new RemoveDeviceListFailureEvent(stringResponse, errorCode));
    }

    /**
     * Posts OnUserListReceivedEvent with the users.
     */
    @Override
    public void onUsersUpdated(List<SpotUser> users) {
        SharedComponentHolder.getComponent().post(new OnUserListReceivedEvent(users));
    }

    @Override
    public Object parseError(ResponseParser parser, JsonObject errorResponse) {
        return parser.parse(errorResponse, this);
    }

    /**
     * Passes false, so the name fields stay in the request.
     */
    @Override
    public void updateUser(UserCreate user) {
        updateUserInternal(user, false);
    }

    /**
     * Posts OnBlockedUserListFailureEvent with the message and code.
     */
    @Override
    public void onUserEvent(String stringResponse, int statusCode) {
        SharedComponentHolder.getComponent().post(new OnBlockedUserListFailureEvent(stringResponse, statusCode));
    }

    /**
     * Does nothing unless a non-empty user id is stored. A non-empty Firebase token is copied onto
     * the user as its Android token, and empty first and last names become null. After
     * serialization, hw_identifier is added. With nameNull true, name, firstName and lastName are
     * then removed from the JSON whatever the object held: a user with firstName "Ann" sends no
     * firstName key with true, and sends it with false.
     */
    public void updateUserInternal(UserCreate userCreate, boolean nameNull) {
        if (ObjectHelper.isNotEmpty(UserRepository.getSharedInstance().getUserId())) {
            String mFirebaseIID = CyroToUtilsMemoryCache.getInstanceSafe().getFirebaseToken();
            if (ObjectHelper.isNotEmpty(mFirebaseIID)) {
                userCreate.setAndroidToken(mFirebaseIID);
            }
            if (ObjectHelper.isNotEmpty(userCreate)) {
                if (ObjectHelper.isEmpty(userCreate.getFirstName())) {
                    userCreate.setFirstName(null);
                }
                if (ObjectHelper.isEmpty(userCreate.getLastName())) {
                    userCreate.setLastName(null);
                }
            }
            JsonObject json = toJsonRequest(userCreate);
            // The device id is looked up through the application context on every call.
            json.addProperty("hw_identifier", SCDeviceUtil.findDeviceId(AppContext.getContext()));
            // leave the name fields out of the request so they are not overwritten
            if (nameNull) {
                json.remove("name");
                json.remove("firstName");
                json.remove("lastName");
            }
            JsonObject req = buildEnvelope("/user/update", json, 0);
            handlers.put("/user/update", instance);
            registerParser("/user/update", ProfileUpdateHandler.getInstance());
            registerRequest("/user/update", UserRequestManager.getInstance());
            addRestFlag(req, "POST");
            dispatchRequest(req);
        }
    }

    /**
     * Posts OnManageUserCountSuccessEvent with the counts.
     */
    @Override
    public void onUserCountLoaded(ManageUserCount data) {
        SharedComponentHolder.getComponent().post(new OnManageUserCountSuccessEvent(data));
    }

    /**
     * Posts a ProfileRefreshedEvent with no payload.
     */
    @Override
    public void onProfileRefreshed() {
        SharedComponentHolder.getComponent().post(new ProfileRefreshedEvent());
    }

    /**
     * errorModel must be non-null, since its message and code are read to build
     * OnUserProfileUpdateFailedEvent along with the tag.
     */
    @Override
    public void onError(String tag, SCError errorModel) {
        SharedComponentHolder.getComponent().post(new OnUserProfileUpdateFailedEvent(tag, errorModel.getMessage(), errorModel.getCode()));
    }

    /**
     * Requests the profile of any user by id. It shares endpoint, parser and listener with
     * fetchCurrentUserProfile, but logs exceptions through Logger.errorThrowable instead of a
     * warning.
     */
    @Override
    public void fetchUserProfile(String userId) {
        String spot = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        try {
            JsonObject json = newRequest(spot);
            json.addProperty("targetUserId", userId);
            JsonObject req = buildRequest("/v2/user/profile", json, 0, true);
            registerParser("/v2/user/profile", UserProfileResponseHandler.getInstance());
            registerRequest("/v2/user/profile", UserRequestManager.getInstance());
            addRestFlag(req, "POST");
            dispatchRequest(req);
        } catch (Exception ex) {
            Logger.errorThrowable(ex);
        }
    }

    @Override
    public void fetchChannelUsers(int pageNo) {
        // The spot id feeds both newRequest and _channel, with includeMe true and a fixed page
        // size of 20. json is wrapped by buildRequest and merged, and the POST flag goes on the
        // merged object, which is what is sent.
        String token = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        String user = UserRepository.getSharedInstance().getUserId();
        String channel = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        JsonObject json = newRequest(token);
        json.addProperty("_channel", channel);
        json.addProperty("_user", user);
        json.addProperty("includeMe", true);
        JsonObject options = new JsonObject();
        options.addProperty("pageSize", 20);
        options.addProperty("pageNumber", pageNo);
        json.add("options", options);
        JsonObject req = buildRequest("/v5/channel/users", json, 0, true);
        JsonObject merged = mergeParams(json, req);
        registerParser("/v5/channel/users", ChannelUsersResponseHandler.getInstance());
        registerRequest("/v5/channel/users", UserRequestManager.getInstance());
        addRestFlag(merged, "POST");
        dispatchRequest(merged);
    }

    /**
     * Always posts UpdateProfileDetailEvent. It also posts UpdateProfileFromServerEvent when
     * stored user info has a non-empty id equal to the profile id ignoring case; for example,
     * stored "ab12" and profile "AB12" match. The profile id must be non-null whenever that
     * comparison is reached.
     */
    @Override
    public void onProfileLoaded(UserProfileModel response) {
        UserProfileModel userProfileModel = response;
        UpdateProfileDetailEvent profileDetailEvent = new UpdateProfileDetailEvent(userProfileModel);
        SharedComponentHolder.getComponent().post(profileDetailEvent);

        UserCreate userInfo = UserRepository.getSharedInstance().getUserInfo();
        if (userInfo != null
                && ObjectHelper.isNotEmpty(userInfo.getId())
                && userProfileModel.getId().equalsIgnoreCase(userInfo.getId())) {
            SharedComponentHolder.getComponent().post(new UpdateProfileFromServerEvent(userProfileModel));
        }
    }

    /**
     * Logs the success flag, message and code at debug level, then posts them unchanged in
     * OnUserLogoutEvent.
     */
    @Override
    public void onUserLogout(boolean isSuccess, String stringResponse, int errorCode) {
        SCLogsManager.getInstance().debugCaller("handleUserLogout() called with: isSuccess = [" + isSuccess + "], message = [" + stringResponse + "], code = [" + errorCode + "]");
        SharedComponentHolder.getComponent().post(new OnUserLogoutEvent(isSuccess, stringResponse, errorCode));
    }

    @Override
    public void updateProfile(UserCreate userCreate) {
        // Needs a non-null stored user id. Adds _user and _channel and removes only the name key,
        // leaving firstName and lastName in place. Sends to /v2/user/profile/update through
        // buildRequest rather than the envelope used for /user/update.
        if (UserRepository.getSharedInstance().getUserId() != null) {
            JsonObject json = toJsonRequest(userCreate);
            json.addProperty("_user", UserRepository.getSharedInstance().getUserId());
            json.addProperty("_channel", CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
            json.remove("name");
            JsonObject req = buildRequest("/v2/user/profile/update", json, 0, true);
            handlers.put("/v2/user/profile/update", instance);
            registerParser("/v2/user/profile/update", ProfileUpdateHandler.getInstance());
            registerRequest("/v2/user/profile/update", UserRequestManager.getInstance());
            addRestFlag(req, "POST");
            dispatchRequest(req);
        }
    }

    /**
     * Posts GroupNonMemberListEvent with the list, page number and search text, the same three
     * values fetchNonMembers takes.
     */
    @Override
    public void onBlockedUsersFiltered(ArrayList<SpotUser> blkUserList, int pageNo, String searchText) {
        SharedComponentHolder.getComponent().post(new GroupNonMemberListEvent(blkUserList, pageNo, searchText));
    }
}
