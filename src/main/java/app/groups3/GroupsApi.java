/*
 * Declares the group operations and the callbacks that report their results, and as a
 * SocketResponseListener it can be registered as the listener for a request path. The request
 * methods build and send calls such as fetch, search, join, leave, save, delete and member
 * changes; the on methods are invoked when replies are parsed. Most callbacks take the request
 * path so one implementation can tell which request a reply answers.
 */
package app.groups3;

import app.creategroup.GroupDetails;
import app.network.SocketResponseListener;

import com.garrivik.milestone.home.groups.models.ApproveRejectResponse;
import com.garrivik.milestone.home.groups.models.PendingApprovalMembersResponse;
import com.garrivik.milestone.models.ChatGenericRequest;
import com.garrivik.milestone.models.response.Groups;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface GroupsApi extends SocketResponseListener {
    void fetchUnjoinedGroups(String spotId, int pageNumber);

    void searchUnjoinedGroups(String searchText, String spotId, int pageNumber);

    void onGroupUpdated(Groups group, String path);

    void leaveGroup(String groupId, String spotId);

    void removeGroupUsers(String groupId, List<String> userIds);

    /**
     * GroupsApiClient answers this for both the add and the reject gated-group paths, so path is
     * what tells an approval from a rejection.
     */
    void onGatedGroupUsersApproved(ApproveRejectResponse response, String errorNumber, String path);

    void onGroupMembersReplaced(String path, String errorNumber);

    void onGroupMembershipChanged(Groups group, String path, String errorNumber);

    void onGroupCreated(String groupId, String path);

    void onGroupsPageLoaded(String searchText, int currentItems, @Nullable List<Groups> groups);

    void searchGroupsMeta(String searchText, String spotId, int pageNumber);

    void fetchPendingApprovalCount(String groupId);

    void onUnreadCountLoaded(int count);

    void setGroupNotifications(ChatGenericRequest request);

    void onGroupsUpdated(int nextPage, @Nullable List<Groups> groupsList);

    void onMembersReplaceRequested(String groupId, String path);

    void fetchGroupsMetaForUser(int pageNumber, String searchText, String initiator);

    void onGroupsSearched(String searchText, int currentItems, @Nullable List<Groups> groups);

    void onGroupDeleted(String groupId, String path);

    void onMembersReplaced(int currentItems, String path);

    void onGroupRefreshed(String groupId);

    /**
     * isUpdate chooses between updating an existing group and creating a new one; in
     * GroupsApiClient an update also sends the group's id and owner.
     */
    void saveGroup(GroupDetails groupModel, boolean isUpdate);

    void onPageRequested(String searchText, int currentItems);

    void onPendingApprovalRequested(String spotId, String path);

    /**
     * In GroupsApiClient this both posts the groups as an event and saves them on a background
     * thread.
     */
    void onGroupsLoaded(List<Groups> groups, int currentItems, String path);

    void addGroupUsers(String groupId, List<String> userIds);

    void onGroupCreatedResult(Groups group, String path);

    void joinGroup(String groupId, String spotId);

    void fetchPendingApprovals(String groupId, int pageNumber);

    void onApprovalCountLoaded(int count);

    void onPendingApprovalsLoaded(PendingApprovalMembersResponse pendingApprovalMembersResponse, String path, int currentItems);

    void onGroupJoinRequested(String errorNumber, String path);

    void replaceGroupMembers(String groupId, List<String> oldUserIds, List<String> newUserIds);

    void onGroupUpdateRequested(String groupId, String path);

    void onGroupDeleteResult(Groups group, String path);

    void deleteGroup(String groupId, String ownerId);
}
