package chat;

import com.garrivik.milestone.models.ChatDeleteData;
import com.garrivik.milestone.models.ChatGenericRequest;
import com.garrivik.milestone.models.ChatSearchResponse;
import com.garrivik.milestone.models.ChatTypingRequest;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.GroupChatListModel;
import com.garrivik.milestone.models.GroupMemberResponse;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.request.ChatRequest;
import com.garrivik.milestone.models.request.MakeRemoveAdminRequest;

import java.util.List;

import app.network.SocketResponseListener;

/** Chat requests and the callbacks that post their results. */
public interface ChatApi extends SocketResponseListener {

    /**
     * Posts the list of chats received.
     */
    void postChatsList(List<Chats> chatsResponse, String mSort, String mId);

    /**
     * Sends a request to unblock a user.
     */
    void unblockUser(ChatGenericRequest chatGenericRequest);

    /**
     * Posts a chat mute event with the given value.
     */
    void postChatEvent(String targetUser);

    /**
     * To mark a particular chat message seen
     * @param chatId that is the chat that needs to be marked as seen
     * @param targetUser that is the targetUser of the current user channel
     */
    void markChatSeen(String chatId, String targetUser);

    /**
     * Responsible for sending the typing request
     */
    void sendTyping(ChatTypingRequest chatTypingRequest);
    /**
     * Posts a refresh event for a single chat; postChatsRefresh posts the list-wide refresh.
     */
    public void postRefreshEvent();
    /**
     * Posts a failure while fetching group members.
     *
     * @param statusCode    - that is the id of the error code
     * @param errorMessage - that is the error message
     */
    public void postFetchError(int statusCode, String errorMessage);
    /**
     * Posts a remove-admin success event with the given string.
     */
    public void postGroupDeleted(String s);
    /**
     * Responsible for creating the chat
     */
    void createChat(ChatGenericRequest chatCreateRequest);

    /**
     * Posts a make-admin success event for the target user.
     */
    void postNotice(String targetUser);
    void postUserChannel(String mTargetUser, String action);
    /**
     * Posts the unread count returned by the server.
     */
    void postUnreadCount(int payload);
    void postChatsRefresh();
    /**
     * Posts a group chat selection from a list model; postGroupName does the same from a name.
     */
    void postGroupList(GroupChatListModel groupName);
    /**
     * Sends a request to make a group member admin.
     */
    void makeGroupAdmin(MakeRemoveAdminRequest makeRemoveAdminRequest);

    /**
     * To delete the chats of a particular message
     * @param targetId that is the unique identifier of the target
     * @param msgIds that is the list of all the message id's that needs to be deleted.
     * @param isGroup that is the type of the target user
     */
    void deleteChats(String targetId, List<String>msgIds, boolean isGroup);

    /**
     * Posts an error to the sender-chat subscribers with no chat attached.
     */
    void postError(SCError error);

    /**
     * Posts a chat seen event for the chat id.
     */
    void postChatRemoved(String chatId);

    void blockUser(ChatGenericRequest chatGenericRequest);

    /**
     * Method to fetch the group chats of the current user
     * @param channelId that is the current channel id of the current user
     * @param mPageNumber that is the current page number
     */
    public void fetchGroupChats(String channelId, int mPageNumber);
    /**
     * Sends nothing when the channel id is null.
     */
    void fetchUnreadCount(String payload);

    /**
     * Posts a remove-admin failure with its error code.
     */
    void postChatPage(String error, int errorCode);

    /**
     * Sends the seen status of a chat.
     *
     * @param chatGenericRequest that is the request data model which consist of the request data
     */
    public void sendSeenStatus(ChatGenericRequest chatGenericRequest);

    /**
     * Posts a message seen event with its tag and alert message.
     */
    void postChatUpdate(String tag, String alertMsg);

    /**
     * Requests one page of 20 members sorted by name; an empty search text is left out.
     */
    public void fetchGroupMembers(String groupId, int pageNumber, String searchText);

    /**
     * Method to post the typing event to be handled.
     */
    void postTypingEvent(ChatTypingRequest chatTypingRequest);

    /**
     * Posts a chat delete event.
     */
    void postChatDeleted(ChatDeleteData chatData);

    /**
     * Method to post the sender chat to be handled.
     */
    void postSenderChat(Chats chatsResponse);

    /**
     * Method to mark messages seen
     * @param groupId of the current group
     */
    void markGroupMessagesSeen(String groupId);

    /**
     * Method to fetch all the chats of the current user
     */
    void fetchMessages(ChatRequest chatRequest);
    /**
     * Posts a failure to fetch the chat list.
     */
    public void postChatFailure(int statusCode, String error);

    /**
     * Posts a clear-chat event; isMake is passed through unchanged.
     */
    void postGroupRoleChanged(String event, int limit, boolean isMake);

    /**
     * Posts a chat search failure.
     */
    void postGroupPage(String mError, int mStatusCode);

    /**
     * Method to post the group members to be handled.
     * @param mMembersList the fetched group members
     */
    void postGroupMembers(List<GroupMemberResponse> mMembersList, int pageSize, String searchText);

    /**
     * Posts a make-admin failure.
     */
    void postChatsPage(String s, int statusCode);

    /**
     * Method to fetch all explore groups of spot channel
     * @param channelId -that is the channel id
     * @param pageNumber - that is the current page number
     * @param pageSize - that is the page size used in explore groups
     */
    void fetchExploreGroups(String channelId, int pageNumber, int pageSize);

    /**
     * Method to fetch all the chats of the current user
     */
    void fetchMessagesV2(ChatRequest chatRequest);

    /**
     * Sends the notification setting of a chat.
     */
    void setNotifications(ChatGenericRequest chatGenericRequest);

    /**
     * Posts the chat search result.
     */
    void postSearchResult(ChatSearchResponse mStatusCode);

    void postGroupName(String statusCode);

    /**
     * Posts one page of group info.
     */
    void postGroupChatPage(GroupChatListModel mGroupList, int pageNumber);

    /**
     * Clears the chat with a user or a group.
     * @param targetId the user or group of the chat
     * @param isGroup whether the target is a group
     */
    void clearChat(String targetId, boolean isGroup);

    /**
     * Sends a request to remove a group admin.
     */
    void removeGroupAdmin(MakeRemoveAdminRequest makeRemoveAdminRequest);


}
