/*
 * Declares both halves of user traffic: request methods that fetch, search, block, update and log
 * out users, and on-prefixed callbacks through which parsed replies are reported. Extending
 * SocketResponseListener lets one implementation act as the registered listener for its own
 * requests. UserRequestManager does this and posts a bus event from each callback.
 */
package app.user.api;

import com.google.gson.JsonObject;
import app.network.SocketResponseListener;

import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.models.ManageUserCount;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.UserDeviceDetail;
import com.garrivik.milestone.models.response.UserProfileModel;

import java.util.ArrayList;
import java.util.List;

public interface UserRequestContract extends SocketResponseListener {
    void onUserEvent(String stringResponse, int statusCode);

    void onProfileLoaded(UserProfileModel response);

    void onUserLogout(boolean in, String stringResponse, int statusCode);

    void onProfileRefreshed();

    void onRefreshStarted();

    void onLogoutStarted();

    void onDevicesLoaded(List<UserDeviceDetail> models);

    void onUserSelected(String stringResponse);

    void onUserStatusChanged(String stringResponse, int statusCode);

    void onPageLoaded(String stringResponse, int statusCode);

    void onUsersLoaded(List<SpotUser> users, int pageNo);

    void onBlockedUsersFiltered(ArrayList<SpotUser> blkUserList, int pageNo, String searchText);

    void onCountLoaded(int statusCode, String stringResponse);

    void onListLoaded(String stringResponse, int statusCode);

    void onChannelLoaded(String stringResponse, int statusCode);

    void onUsersUpdated(List<SpotUser> models);

    void onBlockedUsersLoaded(JsonObject response, ArrayList<SpotUser> models);

    /**
     * The implementation passes tag through, together with the error's message and code, in a
     * single failure event.
     */
    void onError(String tag, SCError errorModel);

    void onUserCountLoaded(ManageUserCount data);

    void onSessionRefreshed();

    /**
     * The only request in the implementation sent as GET; every other request is typed as POST.
     */
    void fetchCsrfToken();

    void logoutGroup();

    void fetchUserProfile(String userId);

    void fetchNonMembers(String groupId, int pageNo, String searchText);

    void fetchChannelUsers(int pageNo);

    void blockUsers(String owner, String channel, List<String> userIds);

    void searchUsers(String query, int pageNo);

    void fetchUserByToken(String token);

    void updateProfile(UserCreate user);

    void updateUser(UserCreate user);

    /**
     * In the implementation this sends no request; it only posts two events.
     */
    void updateProfilePicUrl();
}
