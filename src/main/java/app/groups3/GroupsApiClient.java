/*
 * Sends group requests through the socket layer of SocketMessageHandler and turns the parsed
 * replies into events. Each request method builds a JSON body, registers a response parser and
 * this singleton as the listener for its path, marks the request as a REST POST and then
 * dispatches it. When a reply arrives, parseSuccess or parseError hands it to that parser, which
 * calls back one of the on methods; most of those check the path and post an event on
 * SharedComponentHolder's component. Listeners are stored per path in a static map, and only the
 * first listener for a path is kept.
 */
package app.groups3;

import app.creategroup.GroupDetails;
import group.approvals.GatedGroupHandler;
import milestone.responses.GroupInfoResponseHandler;
import group.approvals.GroupMembersHandler;
import group.approvals.PendingApprovalHandler;
import group.approvals.UnreadCountHandler;
import app.feed5.GroupFeedRepository;
import app.network.ResponseParser;
import app.network.SocketMessageHandler;
import app.network.SocketResponseListener;
import milestone.responses.FeedMuteResponseHandler;
import group.approvals.GroupHandler;
import app.usergroups.GroupsMetaHandler;
import milestone.responses.UnjoinedGroupsResponseHandler;

import com.garrivik.core.concurrency.DefaultCoroutineContextProvider;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.home.groups.models.ApproveRejectResponse;
import com.garrivik.milestone.home.groups.models.PendingApprovalMembersResponse;
import com.garrivik.milestone.models.ChatGenericRequest;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import app.events.JoinedFeedGroupSearchSuccessEvent;
import app.events.GroupWithText;
import app.events.GroupSelectionEvent;
import app.events.PendingMemberCountSuccessEvent;
import app.events.GroupInfoEvent;
import app.events.PendingMemberFailureEvent;
import app.events.PendingMemberSuccessEvent;
import app.events.GroupLeaveEvent;
import app.events.IntTextPair;
import app.events.GroupApprovalResult;
import app.events.GroupMemberDeletedEvent;
import app.events.TargetIdEvent;
import app.events.SharedComponentHolder;
import app.events.OnUserJoinedGroupFailureEvent;
import app.events.GroupResult;
import app.events.OnUserJoinedGroupSuccessEvent;
import app.events.UnjoinedFeedGroupFailureEvent;
import app.events.UnjoinedFeedGroupSearchSuccessEvent;
import app.events.UnjoinedFeedGroupSuccessEvent;
import app.events.IntValueHolder;

/**
 * Only one instance exists, through getInstance, so every path's listener is the same object
 * whichever caller sent the request.
 */
public class GroupsApiClient extends SocketMessageHandler implements GroupsApi {
    /**
     * Created lazily in getInstance; volatile so that the double-checked lock there hands other
     * threads a fully constructed object.
     */
    private static volatile GroupsApiClient instance;

    /**
     * Shared body of addGroupUsers and removeGroupUsers. isAdd true picks the add path and false
     * the reject path, both parsed by GatedGroupHandler. The spot id comes from
     * CyroToUtilsMemoryCache, not from the caller. Example: removeGroupUsers("g1", [u1, u2]) posts
     * _group "g1" and userIds [u1, u2] to /admin/reject/gatedgroup/users.
     */
    private void updateGatedGroupUsers(boolean isAdd, String groupId, List<String> userIds) {
        String path = isAdd ? "/admin/add/gatedgroup/users" : "/admin/reject/gatedgroup/users";
        JsonObject request = newRequest(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
        request.addProperty("_group", groupId);
        request.add("userIds", toJsonElement(userIds));
        JsonObject json = buildRequest(path, request, 0, true);
        registerParser(path, GatedGroupHandler.getInstance());
        // Passes getInstance(), which is this same singleton; because registerCallback keeps the
        // first listener, registering again on later calls changes nothing.
        registerCallback(path, getInstance());
        addRestFlag(json, "POST");
        dispatchRequest(json);
    }

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls lock-free, and the
     * second check inside the lock stops two threads that both saw null from building two clients.
     */
    public static GroupsApiClient getInstance() {
        if (instance == null) {
            synchronized (GroupsApiClient.class) {
                if (instance == null) {
                    instance = new GroupsApiClient();
                }
            }
        }
        return instance;
    }

    @Override
    public void fetchUnjoinedGroups(String spotId, int pageNumber) {
        // Pages are fixed at 20 items and pageNumber is passed through unchanged. This shares
        // path, parser and listener with searchUnjoinedGroups; the body differs only in having no
        // searchText.
        JsonObject body = newRequest(spotId);
        JsonObject options = new JsonObject();
        options.addProperty("pageSize", 20);
        options.addProperty("pageNumber", pageNumber);
        body.add("options", options);
        JsonObject request = buildRequest("/v1/user/groups/unjoined", body, 0, true);
        registerParser("/v1/user/groups/unjoined", UnjoinedGroupsResponseHandler.obtain());
        registerCallback("/v1/user/groups/unjoined", getInstance());
        addRestFlag(request, "POST");
        dispatchRequest(request);
    }

    @Override
    public void searchUnjoinedGroups(String searchText, String spotId, int pageNumber) {
        JsonObject json = newRequest(spotId);
        JsonObject options = new JsonObject();
        options.addProperty("searchText", searchText);
        options.addProperty("pageSize", 20);
        options.addProperty("pageNumber", pageNumber);
        json.add("options", options);
        JsonObject request = buildRequest("/v1/user/groups/unjoined", json, 0, true);
        registerParser("/v1/user/groups/unjoined", UnjoinedGroupsResponseHandler.obtain());
        registerCallback("/v1/user/groups/unjoined", getInstance());
        addRestFlag(request, "POST");
        dispatchRequest(request);
    }

    @Override
    public void onGroupUpdated(Groups group, String path) {
        // Null, blank and other paths return without posting. The match ignores case, so
        // "/Group/Update" is accepted too.
        if (path == null || path.trim().isEmpty() || !path.equalsIgnoreCase("/group/update")) {
            return;
        }
        // Success form: the group is set and the second field is null; onGroupUpdateRequested
        // posts the reverse form for the same path.
        SharedComponentHolder.getComponent().post(new GroupResult(group, null));
    }

    @Override
    public void leaveGroup(String groupId, String spotId) {
        // The body is the spot request plus _group; joinGroup builds the identical body and
        // differs only in the path.
        JsonObject request = newRequest(spotId);
        request.addProperty("_group", groupId);
        JsonObject json = buildRequest("/user/group/leave", request, 0, true);
        registerParser("/user/group/leave", GroupInfoResponseHandler.obtain());
        registerCallback("/user/group/leave", getInstance());
        addRestFlag(json, "POST");
        dispatchRequest(json);
    }

    @Override
    public void onGatedGroupUsersApproved(ApproveRejectResponse result, String errorNumber, String path) {
        // Accepts either gated-group path, add or reject, since updateGatedGroupUsers registers
        // this listener for both.
        if (path == null || path.trim().isEmpty() || (!path.equalsIgnoreCase("/admin/add/gatedgroup/users") && !path.equalsIgnoreCase("/admin/reject/gatedgroup/users"))) {
            return;
        }
        // The path is kept in the event so subscribers can tell an approval from a rejection.
        SharedComponentHolder.getComponent().post(new GroupApprovalResult(result, errorNumber, path));
    }

    @Override
    public void onGroupMembersReplaced(String path, String errorNumber) {
        if (path == null || path.trim().isEmpty() || !path.equalsIgnoreCase("/group/replace/members")) {
            return;
        }
        // Carries only errorNumber; onMembersReplaceRequested and onMembersReplaced also react to
        // this path, with IntTextPair events.
        SharedComponentHolder.getComponent().post(new GroupMemberDeletedEvent(errorNumber));
    }

    public void registerCallback(String key, GroupsApi callback) {
        // handlers is static in SocketMessageHandler, so an entry made here lasts beyond a single
        // request and is used for every later request on that path.
        Map<String, SocketResponseListener> handlers = SocketMessageHandler.handlers;
        // The first listener registered for a path is kept.
        if (handlers.containsKey(key)) {
            return;
        }
        handlers.put(key, callback);
    }

    @Override
    public void onGroupMembershipChanged(Groups group, String path, String errorNumber) {
        // Leave and join replies both arrive here through GroupInfoResponseHandler, and any other path posts
        // nothing. errorNumber is forwarded only for join.
        if (path != null && !path.trim().isEmpty()) {
            if (path.equalsIgnoreCase("/user/group/leave")) {
                SharedComponentHolder.getComponent().post(new GroupLeaveEvent(group));
            } else if (path.equalsIgnoreCase("/user/group/join")) {
                SharedComponentHolder.getComponent().post(new OnUserJoinedGroupSuccessEvent(group, errorNumber));
            }
        }
    }

    @Override
    public void onGroupCreated(String errorNumber, String path) {
        if (path == null || path.trim().isEmpty() || !path.equalsIgnoreCase("/group/create")) {
            return;
        }
        SharedComponentHolder.getComponent().post(new GroupWithText(null, errorNumber));
    }

    /**
     * Not part of GroupsApi. Builds the same body as searchGroupsMeta with the arguments in a
     * different order. searchText is always added; with Gson a null value is stored as JSON null
     * rather than left out, unlike fetchGroupsMetaForUser.
     */
    public void fetchGroupsMeta(String spotId, int pageNumber, String searchText) {
        JsonObject body = newRequest(spotId);
        JsonObject options = new JsonObject();
        options.addProperty("searchText", searchText);
        options.addProperty("pageSize", 20);
        options.addProperty("pageNumber", pageNumber);
        body.add("options", options);
        JsonObject request = buildRequest("/v4/user/groups/meta", body, 0, true);
        registerParser("/v4/user/groups/meta", GroupsMetaHandler.obtain());
        registerCallback("/v4/user/groups/meta", getInstance());
        addRestFlag(request, "POST");
        dispatchRequest(request);
    }

    public void fetchUnreadGroupCount(String spotId) {
        // A null spot id sends nothing and registers nothing, so no count callback follows.
        if (spotId != null) {
            JsonObject request = newRequest(spotId);
            JsonObject json = buildRequest("/groups/unread/count", request, 0, true);
            registerParser("/groups/unread/count", UnreadCountHandler.provideInstance());
            registerCallback("/groups/unread/count", getInstance());
            addRestFlag(json, "POST");
            dispatchRequest(json);
        }
    }

    @Override
    public void searchGroupsMeta(String searchText, String spotId, int pageNumber) {
        JsonObject json = newRequest(spotId);
        JsonObject options = new JsonObject();
        options.addProperty("searchText", searchText);
        options.addProperty("pageSize", 20);
        options.addProperty("pageNumber", pageNumber);
        json.add("options", options);
        JsonObject request = buildRequest("/v4/user/groups/meta", json, 0, true);
        registerParser("/v4/user/groups/meta", GroupsMetaHandler.obtain());
        registerCallback("/v4/user/groups/meta", getInstance());
        addRestFlag(request, "POST");
        dispatchRequest(request);
    }

    @Override
    public void fetchPendingApprovalCount(String groupId) {
        // Shares PendingApprovalHandler with fetchPendingApprovals; onPendingApprovalsLoaded
        // accepts replies from both paths.
        JsonObject request = newRequest(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
        request.addProperty("_group", groupId);
        JsonObject json = buildRequest("/admin/group/users/waiting/approvalcount", request, 0, true);
        registerParser("/admin/group/users/waiting/approvalcount", PendingApprovalHandler.provideInstance());
        registerCallback("/admin/group/users/waiting/approvalcount", getInstance());
        addRestFlag(json, "POST");
        dispatchRequest(json);
    }

    @Override
    public void setGroupNotifications(ChatGenericRequest chatGenericRequest) {
        // Unlike the other requests, the body is the caller's ChatGenericRequest converted by
        // toJsonRequest, not one started with newRequest.
        JsonObject json = buildRequest("/group/notifications/set", toJsonRequest(chatGenericRequest), 0, true);
        registerParser("/group/notifications/set", FeedMuteResponseHandler.obtain());
        registerCallback("/group/notifications/set", getInstance());
        addRestFlag(json, "POST");
        dispatchRequest(json);
    }

    @Override
    public void onMembersReplaceRequested(String spotId, String path) {
        // One of three callbacks for /group/replace/members. This form posts IntTextPair with 0
        // and the id; onMembersReplaced posts the count with no text.
        if (path == null || path.trim().isEmpty() || !path.equalsIgnoreCase("/group/replace/members")) {
            return;
        }
        SharedComponentHolder.getComponent().post(new IntTextPair(0, spotId));
    }

    @Override
    public void fetchGroupsMetaForUser(int pageNumber, String searchText, String initiator) {
        // Unlike the other meta requests, the spot comes from CyroToUtilsMemoryCache and is sent
        // twice, as the spot of newRequest and as _channel, along with the current user id as
        // _user.
        JsonObject json = newRequest(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
        json.addProperty("_user", UserRepository.getSharedInstance().getUserId());
        json.addProperty("_channel", CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
        JsonObject options = new JsonObject();
        options.addProperty("pageSize", 20);
        options.addProperty("pageNumber", pageNumber);
        options.addProperty("initiator", initiator);
        // searchText is added only when ObjectHelper finds it non-empty, so a browse request with
        // "" carries no searchText key.
        if (ObjectHelper.isNotEmpty(searchText)) {
            options.addProperty("searchText", searchText);
        }
        json.add("options", options);
        JsonObject request = buildRequest("/v4/user/groups/meta", json, 0, true);
        registerParser("/v4/user/groups/meta", GroupsMetaHandler.obtain());
        registerCallback("/v4/user/groups/meta", getInstance());
        addRestFlag(request, "POST");
        dispatchRequest(request);
    }

    @Override
    public void onGroupDeleted(String spotId, String path) {
        // Posts GroupSelectionEvent with no group and the id; onGroupDeleteResult posts the group
        // with no id for the same path.
        if (path == null || path.trim().isEmpty() || !path.equalsIgnoreCase("/group/delete")) {
            return;
        }
        SharedComponentHolder.getComponent().post(new GroupSelectionEvent(null, spotId));
    }

    @Override
    public void onMembersReplaced(int currentItems, String path) {
        if (path == null || path.trim().isEmpty() || !path.equalsIgnoreCase("/group/replace/members")) {
            return;
        }
        SharedComponentHolder.getComponent().post(new IntTextPair(currentItems, null));
    }

    @Override
    public void saveGroup(GroupDetails groupModel, boolean isUpdate) {
        // isUpdate selects both the path and, below, whether _id and _owner are sent; both paths
        // are parsed by GroupHandler.
        String path = isUpdate ? "/group/update" : "/group/create";
        String spotId = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        JsonObject request = newRequest(spotId);
        // Reads back the _user that newRequest put in the body; if newRequest did not add it, get
        // returns null and getAsString throws a NullPointerException.
        String id = request.get("_user").getAsString();
        request.addProperty("userId", id);
        request.addProperty("searcherId", id);
        request.addProperty("channelId", spotId);
        request.addProperty("user", UserRepository.getSharedInstance().getUserName());
        request.addProperty("name", groupModel.name);
        request.addProperty("description", groupModel.description);
        request.addProperty("groupStyle", groupModel.groupStyle);
        request.addProperty("security", groupModel.security);
        request.addProperty("type", groupModel.type);
        request.addProperty("feedStyle", groupModel.getFeedStyle());
        request.addProperty("chatEnabled", groupModel.getChatEnabled());
        request.addProperty("defaultGroup", groupModel.getDefaultGroup());
        // The four preference flags go in a nested preferences object rather than at the top level
        // of the body.
        JsonObject preferences = new JsonObject();
        preferences.addProperty("ugc_enabled", groupModel.getUgcEnabled());
        preferences.addProperty("sponsored_comment_enabled", groupModel.getSponsoredCommentEnabled());
        preferences.addProperty("sponsored_like_enabled", groupModel.getSponsoredLikeEnabled());
        preferences.addProperty("listInActivityFeed", groupModel.getListInActivityFeed());
        request.add("preferences", preferences);
        String icon = groupModel.icon;
        // An update always sends the icon; a new group without one sends an empty string.
        if ((icon != null && icon.length() > 0) || isUpdate) {
            request.addProperty("icon", groupModel.icon);
        } else {
            request.addProperty("icon", "");
        }
        if (isUpdate) {
            // Only updates identify the group; deleteGroup sends the same _id and _owner pair.
            request.addProperty("_id", groupModel.getId());
            request.addProperty("_owner", groupModel.getOwner());
        }
        JsonObject json = buildRequest(path, request, 0, true);
        registerParser(path, GroupHandler.getInstance());
        registerCallback(path, getInstance());
        addRestFlag(json, "POST");
        dispatchRequest(json);
    }

    @Override
    public void onPendingApprovalRequested(String spotId, String path) {
        // Reacts only to the list path, not to approvalcount, so a reply for the count path posts
        // nothing here.
        if (path == null || path.trim().isEmpty() || !path.equalsIgnoreCase("/admin/group/users/waiting/approval")) {
            return;
        }
        SharedComponentHolder.getComponent().post(new PendingMemberFailureEvent(spotId));
    }

    @Override
    public void onGroupsLoaded(List<Groups> groups, int currentItems, String path) {
        // There is no path filter here, so any call posts the event. The event is posted before
        // the save is handed to GarriVikBackgroundThread, so subscribers can see groups that are
        // not yet stored.
        SharedComponentHolder.getComponent().post(new GroupInfoEvent(groups, currentItems, path));
        GarriVikBackgroundThread.runHeavyWeightTask(() -> warmUpGroupsInBackground(groups));
    }

    @Override
    public void onGroupCreatedResult(Groups group, String path) {
        if (path == null || path.trim().isEmpty() || !path.equalsIgnoreCase("/group/create")) {
            return;
        }
        SharedComponentHolder.getComponent().post(new GroupWithText(group, null));
    }

    @Override
    public void joinGroup(String groupId, String spotId) {
        JsonObject request = newRequest(spotId);
        // Same body and parser as leaveGroup; only the path differs.
        request.addProperty("_group", groupId);
        JsonObject json = buildRequest("/user/group/join", request, 0, true);
        registerParser("/user/group/join", GroupInfoResponseHandler.obtain());
        registerCallback("/user/group/join", getInstance());
        addRestFlag(json, "POST");
        dispatchRequest(json);
    }

    @Override
    public void fetchPendingApprovals(String groupId, int pageNumber) {
        // The spot id comes from CyroToUtilsMemoryCache; pages are 20 members and pageNumber is
        // passed through unchanged.
        JsonObject request = newRequest(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
        request.addProperty("_group", groupId);
        JsonObject options = new JsonObject();
        options.addProperty("pageSize", 20);
        options.addProperty("pageNumber", pageNumber);
        request.add("options", options);
        JsonObject json = buildRequest("/admin/group/users/waiting/approval", request, 0, true);
        registerParser("/admin/group/users/waiting/approval", PendingApprovalHandler.provideInstance());
        registerCallback("/admin/group/users/waiting/approval", getInstance());
        addRestFlag(json, "POST");
        dispatchRequest(json);
    }

    @Override
    public void onPendingApprovalsLoaded(PendingApprovalMembersResponse pendingApprovalMembersResponse, String path, int i) {
        // Accepts both the list and the approvalcount paths. The int argument is forwarded
        // unchanged as the event's second value.
        if (path == null || path.trim().isEmpty() || (!path.equalsIgnoreCase("/admin/group/users/waiting/approval") && !path.equalsIgnoreCase("/admin/group/users/waiting/approvalcount"))) {
            return;
        }
        SharedComponentHolder.getComponent().post(new PendingMemberSuccessEvent(pendingApprovalMembersResponse, i));
    }

    @Override
    public void onGroupJoinRequested(String errorNumber, String path) {
        // Only null or blank paths are filtered; any other path, whatever request it came from,
        // posts the join failure event.
        if (path == null || path.trim().isEmpty()) {
            return;
        }
        SharedComponentHolder.getComponent().post(new OnUserJoinedGroupFailureEvent(errorNumber));
    }

    @Override
    public void replaceGroupMembers(String groupId, List<String> oldUserIds, List<String> newUserIds) {
        JsonObject json = newRequest(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
        json.addProperty("_group", groupId);
        // Each list is added only when ObjectHelper finds it non-empty; with oldUserIds empty the
        // body has no _oldUsers key at all, rather than an empty array.
        if (ObjectHelper.isNotEmpty(oldUserIds)) {
            json.add("_oldUsers", toJsonElement(oldUserIds));
        }
        if (ObjectHelper.isNotEmpty(newUserIds)) {
            json.add("_newUsers", toJsonElement(newUserIds));
        }
        JsonObject request = buildRequest("/group/replace/members", json, 0, true);
        registerParser("/group/replace/members", GroupMembersHandler.getInstance());
        registerCallback("/group/replace/members", getInstance());
        addRestFlag(request, "POST");
        dispatchRequest(request);
    }

    @Override
    public void onGroupUpdateRequested(String channelId, String path) {
        if (path == null || path.trim().isEmpty() || !path.equalsIgnoreCase("/group/update")) {
            return;
        }
        SharedComponentHolder.getComponent().post(new GroupResult(null, channelId));
    }

    @Override
    public void onGroupDeleteResult(Groups group, String path) {
        if (path == null || path.trim().isEmpty() || !path.equalsIgnoreCase("/group/delete")) {
            return;
        }
        SharedComponentHolder.getComponent().post(new GroupSelectionEvent(group, null));
    }

    @Override
    public void deleteGroup(String groupId, String ownerId) {
        JsonObject request = newRequest(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
        request.addProperty("_id", groupId);
        request.addProperty("_owner", ownerId);
        JsonObject json = buildRequest("/group/delete", request, 0, true);
        // Shares GroupHandler with saveGroup. The group is identified by _id and _owner rather
        // than _group.
        registerParser("/group/delete", GroupHandler.getInstance());
        registerCallback("/group/delete", getInstance());
        addRestFlag(json, "POST");
        dispatchRequest(json);
    }

    /**
     * Private so the only instance is the one getInstance creates.
     */
    private GroupsApiClient() {
    }

    /**
     * Runs inside the task that onGroupsLoaded hands to GarriVikBackgroundThread. A new
     * DefaultCoroutineContextProvider is built on every call.
     */
    private static void warmUpGroupsInBackground(List list) {
        GroupFeedRepository.obtainInstance(new DefaultCoroutineContextProvider()).saveGroupListIntoDb(list);
    }

    @Override
    public void removeGroupUsers(String groupId, List<String> userIds) {
        // Sends to /admin/reject/gatedgroup/users, so the reply reaches onGatedGroupUsersApproved
        // with that path.
        updateGatedGroupUsers(false, groupId, userIds);
    }

    @Override
    public void onGroupsPageLoaded(String searchText, int currentItems, @Nullable List<Groups> groups) {
        // Like the other callbacks below that take no path, this posts on every call with no
        // filtering.
        SharedComponentHolder.getComponent().post(new UnjoinedFeedGroupSearchSuccessEvent(searchText, currentItems, groups));
    }

    @Override
    public void onUnreadCountLoaded(int count) {
        SharedComponentHolder.getComponent().post(new IntValueHolder(count));
    }

    @Override
    public void onGroupsUpdated(int nextPage, @Nullable List<Groups> groupsList) {
        // nextPage is forwarded as is, and groupsList may be null.
        SharedComponentHolder.getComponent().post(new UnjoinedFeedGroupSuccessEvent(nextPage, groupsList));
    }

    @Override
    public Object parseSuccess(ResponseParser parser, JsonObject requestObject, JsonObject request) {
        // Hands the reply to the parser registered for the path, passing this client as the
        // listener the parser calls back.
        return parser.parseWithRequest(request, requestObject, this);
    }

    @Override
    public void onGroupsSearched(String searchText, int currentItems, @Nullable List<Groups> groups) {
        SharedComponentHolder.getComponent().post(new JoinedFeedGroupSearchSuccessEvent(searchText, currentItems, groups));
    }

    @Override
    public void onGroupRefreshed(String groupId) {
        SharedComponentHolder.getComponent().post(new TargetIdEvent(groupId));
    }

    @Override
    public Object parseError(ResponseParser parser, JsonObject requestObject) {
        // Error replies use parse without the original request, still with this client as the
        // listener.
        return parser.parse(requestObject, this);
    }

    @Override
    public void onPageRequested(String searchText, int currentItems) {
        // Failure counterpart of onGroupsPageLoaded, carrying the search text and item count.
        SharedComponentHolder.getComponent().post(new UnjoinedFeedGroupFailureEvent(searchText, currentItems));
    }

    @Override
    public void addGroupUsers(String groupId, List<String> userIds) {
        // Sends to /admin/add/gatedgroup/users through updateGatedGroupUsers.
        updateGatedGroupUsers(true, groupId, userIds);
    }

    @Override
    public void onApprovalCountLoaded(int res) {
        // Posts the count as is, with no path check.
        SharedComponentHolder.getComponent().post(new PendingMemberCountSuccessEvent(res));
    }
}
