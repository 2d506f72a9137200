/*
 * Sends chat and group requests over the socket layer and turns the parsed replies into events on
 * the shared component's bus. Most request methods build a JSON request for a fixed endpoint, pair
 * that endpoint with a response parser and with this manager as listener, then either dispatch it
 * at once or queue it for the offline service. Replies come back through parseSuccess and
 * parseError, which hand the parser this manager so it can call one of the post methods. Each post
 * method wraps its arguments in an event and publishes it. The constructor pre-registers six chat
 * endpoints before any request is sent.
 */
package chat;

import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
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
import com.garrivik.milestone.utils.NotificationUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCDeviceUtil;

import app.events.ChatAllMessageSeenEvent;
import app.events.ChatMessageSeenEvent;
import app.events.ChatMute;
import events.ChatRefreshEvent;
import app.events.ChatSearchFailure;
import app.events.ChatSearchSuccess;
import app.events.ChatSeenEvent;
import events.ChatsRefreshEvent;
import app.events.ClearChatEvent;
import app.events.FetchChatDeleteEvent;
import app.events.FetchChatListEvent;
import app.events.FetchChatListFailureEvent;
import app.events.FetchChatTypingData;
import app.events.FetchSenderChatEvent;
import app.events.GroupChatPageEvent;
import app.events.GroupMembersPage;
import app.events.MakeGroupAdminSuccessEvent;
import app.events.OnMakeGroupAdminFailureEvent;
import app.events.OnRemoveGroupAdminFailureEvent;
import app.events.OnRemoveGroupAdminSuccessEvent;
import app.events.SharedComponentHolder;
import app.events.UnreadCountApiEvent;

import app.groups.GroupChatSelection;

import app.chat.handler.BlockUserParser;
import app.chat.handler.ChatActionParser;
import app.chat.handler.ChatDeleteParser;
import handler.ChatMessageSeenParser;
import handler.ChatMessagesParser;
import handler.ChatMessagesV2Parser;
import app.chat.handler.ChatMuteParser;
import app.chat.handler.ChatResponseHandler;
import handler.ChatSeenParser;
import app.chat.handler.ChatTypingParser;
import app.chat.handler.GroupChatListParser;
import app.chat.handler.GroupMemberResponseHandler;
import app.chat.handler.MuteUserParser;
import handler.NMessagesSeenParser;
import app.chat.handler.UnmuteUserParser;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import app.network.ResponseParser;
import app.network.SocketMessageHandler;

import app.request.offline.CreateRequestType;

import parsers.ExploreGroupsParser;
import parsers.UnreadCountParser;

/** ChatManager: sends chat requests and posts the resulting chat events. */
public class ChatManager extends SocketMessageHandler implements ChatApi {

    /**
     * Volatile, so a thread that reads a non-null value also sees the manager fully built,
     * including the endpoints registered in its constructor.
     */
    private static volatile ChatManager instance = null;
    // region CONSTRUCTORS
    private ChatManager() {
        // Runs before getInstance returns, so the create, typing, delete, message-seen,
        // Nmessages-seen and seen endpoints already have this manager as listener and a parser
        // when the first request goes out.
        registerEndpoints();
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building a manager.
     */
    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }
    // endregion

    @Override
    public void postChatsList(List<Chats> chats, String sort, String startId) {

        // Null and empty lists are treated alike. Both end up posted as an empty ArrayList, so
        // FetchChatListEvent is never built with a null list; sort and startId pass through
        // unchanged.
        if (chats != null && chats.size() != 0) {
            SCLogsManager.getInstance().infoCaller("Chats received successfully");
        } else {
            SCLogsManager.getInstance().infoCaller("No chat found");
            chats = new ArrayList<>();
        }
        SharedComponentHolder.getComponent().post(new FetchChatListEvent(chats, sort, startId));
    }

    @Override
    public void unblockUser(ChatGenericRequest chatGenericRequest) {
        String endPoint = "/chat/unblockuser";
        // The body is the serialized request model. The same BlockUserParser is used by blockUser,
        // so both endpoints share one parser.
        JsonObject request = buildRequest(
                endPoint, this.toJsonRequest(chatGenericRequest), 0, true);
        registerParser(
                endPoint,
                BlockUserParser.obtain());
        registerEndpoint(endPoint, ChatManager.getInstance());
        addRestFlag(request, "POST");
        // Sent at once rather than queued, unlike createChat, deleteChats and clearChat.
        dispatchRequest(request);
    }

    @Override
    public void markChatSeen(String chatId, String targetUser) {
        String endpoint = "/chat/seen/ack";

        // The request data starts from the current spot id held in CyroToUtilsMemoryCache; the
        // target user and chat id are added beside it.
        JsonObject requestDataJson = newRequest(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
        requestDataJson.addProperty("_targetUser", targetUser);
        requestDataJson.addProperty("_chat", chatId);

        JsonObject request = buildRequest(endpoint, requestDataJson, 0, true);
        // Uses a null flag instead of "POST". This method registers no parser or listener for its
        // endpoint.
        addRestFlag(request, null);
        // dispatch
        dispatchRequest(request);
    }

    @Override
    public void sendTyping(ChatTypingRequest chatTypingRequest) {
        // request
        String endPoint = "/chat/typing";
        JsonObject request = buildRequest(endPoint, this.toJsonRequest(chatTypingRequest), 0, true);
        // /chat/typing was already registered in the constructor. registerEndpoint below keeps
        // that first listener, since it only adds missing keys.
        registerParser(endPoint, ChatTypingParser.obtain());
        registerEndpoint(endPoint, ChatManager.getInstance());
        addRestFlag(request, "POST");

        dispatchRequest(request);
    }
    /**
     * Registers the listener for an endpoint unless one is already registered.
     *
     * @param endpoint - the endpoint whose responses the listener receives
     * @param listener - the listener for the callbacks of that endpoint
     */
    public void registerEndpoint(String endpoint, ChatApi listener) {
        // The first registration for an endpoint wins. For example, the constructor maps
        // "/chat/create" to this manager, and createChat's later call with getInstance() changes
        // nothing, so a listener cannot be swapped through this method.
        if (!handlers.containsKey(endpoint)) {
            handlers.put(endpoint, listener);
        }
    }

    /**
     * Public, but also called from the private constructor to seed the handler map.
     */
    public void registerEndpoints() {
        registerEndpoint("/chat/create", this);
        registerParser("/chat/create", ChatResponseHandler.get());

        registerEndpoint("/chat/typing", this);
        registerParser("/chat/typing", ChatTypingParser.obtain());

        registerEndpoint("/chat/delete", this);
        registerParser("/chat/delete", ChatDeleteParser.obtain());

        registerEndpoint("/chat/message/seen", this);
        registerParser("/chat/message/seen", ChatMessageSeenParser.obtain());

        registerEndpoint("/chat/Nmessages/seen",this);
        registerParser("/chat/Nmessages/seen", NMessagesSeenParser.obtain());

        registerEndpoint("/chat/seen", this);
        registerParser("/chat/seen", ChatSeenParser.obtain());
    }

    @Override
    public void createChat(ChatGenericRequest chatCreateRequest) {
        // request
        String endPoint = "/chat/create";
        JsonObject request = buildRequest(endPoint, this.toJsonRequest(chatCreateRequest), 0, true);
        registerParser(endPoint, ChatResponseHandler.get());
        registerEndpoint(endPoint, ChatManager.getInstance());
        addRestFlag(request, "POST");

        // dispatch
        queueRequest(request, CreateRequestType.getRequestType());
        startOfflineService();
    }

    @Override
    public void makeGroupAdmin(MakeRemoveAdminRequest makeRemoveAdminRequest) {
        // The envelope is built with no data. The serialized admin request is merged into it, and
        // setPostType is used instead of addRestFlag. The parser registered for this endpoint is
        // UnmuteUserParser.
        JsonObject makeAdminRequest = buildEnvelope("/role/users/make/group/admin", null, 0);
        JsonObject serverMsg = toJsonRequest(makeRemoveAdminRequest);
        makeAdminRequest = mergeParams(makeAdminRequest, serverMsg);
        registerEndpoint("/role/users/make/group/admin", ChatManager.getInstance());
        registerParser("/role/users/make/group/admin", UnmuteUserParser.obtain());
        setPostType(makeAdminRequest);
        dispatchRequest(makeAdminRequest);
    }

    @Override
    public void deleteChats(String targetId, List<String> msgIds, boolean isGroup) {

        JsonObject chatDeleteRequest;

        chatDeleteRequest = newRequest(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());

        // The target key depends on isGroup. deleteChats("g1", ids, true) stores "g1" under
        // "_targetGroups", and false stores it under "_targetUsers". Either way the id is one
        // string value.
        if (isGroup) {
            String key = "_targetGroups";
            chatDeleteRequest.addProperty(key, targetId);
        } else {
            String key = "_targetUsers";
            chatDeleteRequest.addProperty(key, targetId);
        }

        // The message ids go under "_id" as serialized by toJsonElement, beside the spot fields
        // from newRequest.
        chatDeleteRequest.add(
                "_id", this.toJsonElement(msgIds));
        // request

        String endPoint = "/chat/delete";
        JsonObject request = buildRequest(endPoint, chatDeleteRequest, 0, true);
        registerParser(endPoint, ChatDeleteParser.obtain());
        // Uses the instance field rather than getInstance(). Both are the same object, because
        // this method can only run on the singleton.
        registerEndpoint(endPoint, instance);

        addRestFlag(request, "POST");

        // dispatch
        queueRequest(request, CreateRequestType.getRequestType());
        startOfflineService();
    }

    @Override
    public void blockUser(ChatGenericRequest chatGenericRequest) {
        String endPoint = "/chat/blockuser";
        JsonObject request = buildRequest(endPoint, this.toJsonRequest(chatGenericRequest), 0, true);
        registerParser(endPoint, BlockUserParser.obtain());
        registerEndpoint(endPoint, ChatManager.getInstance());
        addRestFlag(request, "POST");
        // dispatch request
        dispatchRequest(request);
    }
    @Override
    public void fetchGroupChats(String channelId, int pageNumber) {
        String endPoint = "/v4/chat_group/list";
        JsonObject requestDataJson = newRequest(channelId);
        JsonObject request = buildRequest(endPoint, requestDataJson, 0, true);
        registerParser(endPoint, GroupChatListParser.obtain());
        registerEndpoint(endPoint, ChatManager.getInstance());
        // Paging options are added only when the built request has a "d" object. Page size is
        // fixed at 200 here; for example, page 3 gives {"pageSize":200,"pageNumber":3}. Without
        // "d", the request is sent with no paging.
        if (request.has("d")) {
            JsonObject listOptions = new JsonObject();
            listOptions.addProperty("pageSize", 200);
            listOptions.addProperty("pageNumber", pageNumber);
            JsonObject data = request.getAsJsonObject("d");
            // The object from getAsJsonObject is the one inside the request, so adding options
            // here changes the request directly.
            data.add("options", listOptions);
            request.add("d", data);
        }
        addRestFlag(request, "POST");
        dispatchRequest(request);
    }
    @Override
    public void fetchUnreadCount(String channelId) {
        // A null channel id sends nothing and posts no event.
        if (channelId != null) {
            String endPoint = "/chats/unreadCount";
            JsonObject requestDataJson = newRequest(channelId);
            JsonObject request = buildRequest(endPoint, requestDataJson, 0, true);
            registerParser(endPoint, UnreadCountParser.obtain());
            registerEndpoint(endPoint, ChatManager.getInstance());
            addRestFlag(request, "POST");
            dispatchRequest(request);
        }
    }
    @Override
    public void sendSeenStatus(ChatGenericRequest chatGenericRequest) {
        String endPoint = "/chat/seen";
        JsonObject request = buildRequest(endPoint, this.toJsonRequest(chatGenericRequest), 0, true);
        // Also seeded in the constructor, so this call keeps the first listener. The parser is
        // registered again with ChatSeenParser.obtain().
        registerEndpoint(endPoint, ChatManager.getInstance());
        registerParser(endPoint, ChatSeenParser.obtain());
        addRestFlag(request, "POST");
        dispatchRequest(request);
    }
    @Override
    public void fetchGroupMembers(String groupId, int pageNumber, String searchText) {
        // request
        JsonObject requestDataJson;

        // The spot id is used twice: as the base of the request data and again as "_channel".
        // "_user" is the signed-in id from UserRepository.
        requestDataJson = newRequest(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
        requestDataJson.addProperty("_group", groupId);
        requestDataJson.addProperty(
                "_user", UserRepository.getSharedInstance().getUserId());
        requestDataJson.addProperty(
                "_channel",
                CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());

        String endPoint = "/v2/group/members/list";

        JsonObject request;

        JsonObject options;
        options = new JsonObject();
        // Group members are paged 20 at a time. With pageNumber 2 and an empty searchText, options
        // becomes {"pageSize":20,"pageNumber":2,"sortField":{"name":1}}.
        options.addProperty("pageSize", 20);
        options.addProperty("pageNumber", pageNumber);
        // Optional search text
        if (!ObjectHelper.isEmpty(searchText)) {
            options.addProperty("searchText", searchText);
        }
        // Sequence fields
        JsonObject sort = new JsonObject();
        sort.addProperty("name", 1);
        options.add("sortField", sort);

        requestDataJson.add("options", options);
        request = buildRequest(endPoint, requestDataJson, 0, true);
        registerParser(endPoint, GroupMemberResponseHandler.get());
        registerEndpoint(endPoint, ChatManager.getInstance());
        addRestFlag(request, "POST");

        dispatchRequest(request);
    }
    @Override
    public void postTypingEvent(ChatTypingRequest chatTypingRequest) {
        if (chatTypingRequest != null) {
            SCLogsManager.getInstance().infoCaller("chatTypingRequest fetched successfully");
        } else {
            SCLogsManager.getInstance().warnCaller("chatTypingRequest chat is null: ");
        }
        // Posted only when the typing request's channel exactly matches the current spot id. A
        // null request is logged as a warning and never posted.
        if (chatTypingRequest != null
                && com.garrivik.milestone.utils.ObjectHelper.isExactlySame(
                CyroToUtilsMemoryCache.getInstanceSafe().getSpotId(),
                chatTypingRequest.get_channel())) {
            SCLogsManager.getInstance().infoCaller("Sending FetchChatTyping event only for current spot");
            SharedComponentHolder.getComponent()
                    .post(new FetchChatTypingData(chatTypingRequest));
        } else {
            SCLogsManager.getInstance().debugCaller("Not sending FetchChatTyping event for other spot");
        }
    }
    @Override
    public void postChatDeleted(ChatDeleteData chatData) {
        // Empty or null delete data, as judged by ObjectHelper.isEmpty, posts nothing.
        if (!com.garrivik.milestone.utils.ObjectHelper.isEmpty(chatData)) {
            SharedComponentHolder.getComponent()
                    .post(new FetchChatDeleteEvent(chatData));
        }
    }
    @Override
    public void postSenderChat(Chats chat) {
        if (chat != null) {
            SCLogsManager.getInstance().infoCaller("Senders chat fetched successfully");
        } else {
            SCLogsManager.getInstance().warnCaller("Senders chat is null");
        }
        // Same spot filter as postTypingEvent, applied to the chat's channel.
        if (chat != null
                && ObjectHelper.isExactlySame(
                CyroToUtilsMemoryCache.getInstanceSafe().getSpotId(), chat.getChannel())) {
            SCLogsManager.getInstance().infoCaller("Sending FetchSenderChat event only for current spot");
            SharedComponentHolder.getComponent()
                    .post(new FetchSenderChatEvent(chat, null));
        } else {
            SCLogsManager.getInstance().debugCaller("Not sending FetchSenderChat event for other spot");
        }
        // Runs on every call, whether or not the event was posted, and gets null when chat is
        // null.
        NotificationUtils.getInstance().showChatNotification(chat);
    }
    @Override
    public void postError(SCError error) {
        // Reuses FetchSenderChatEvent with a null chat, so subscribers tell an error from a chat
        // by which argument is null.
        SharedComponentHolder.getComponent().post(new FetchSenderChatEvent(null, error));
    }
    @Override
    public void markGroupMessagesSeen(String groupId) {
        String endPoint = "/group/messages/seen/ack";
        JsonObject requestDataJson = newRequest(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
        requestDataJson.addProperty("_group", groupId);
        JsonObject request = buildRequest(endPoint, requestDataJson, 0, true);
        // Like markChatSeen: null flag, no parser or listener registered here.
        addRestFlag(request, null);
        // dispatch
        dispatchRequest(request);
    }
    @Override
    public void fetchMessages(ChatRequest chatRequest) {
        // A request without a channel sends nothing.
        if (chatRequest.get_channel() != null) {
            String endPoint = "/chat/messages";
            JsonObject requestDataJson = toJsonRequest(chatRequest);
            requestDataJson = putUser(requestDataJson);
            // The request carries the user added by putUser and a serialized "user_agent" from
            // SCDeviceUtil.getUserData().
            requestDataJson.add("user_agent", this.toJsonRequest(SCDeviceUtil.getUserData()));
            JsonObject request = buildRequest(endPoint, requestDataJson, 0, true);
            ChatMessagesParser parser = ChatMessagesParser.obtain();
            // The parser gets the start id from the request options, and this configured parser is
            // the one registered.
            parser = parser.withStartId(chatRequest.getOptions().getStartId());
            registerParser(endPoint, parser);
            registerEndpoint(endPoint, getInstance());
            addRestFlag(request, "POST");
            dispatchRequest(request);
        }
    }
    @Override
    public void postNotice(String targetUser) {
        SharedComponentHolder.getComponent().post(new MakeGroupAdminSuccessEvent(targetUser));
    }
    @Override
    public void postFetchError(int statusCode, String errorMsg) {
        // Errors and results share GroupMembersPage. The error form has a null member list and
        // page 0. postGroupMembers below uses status 0 and a null message instead.
        SharedComponentHolder.getComponent().post(new GroupMembersPage(statusCode, errorMsg, null, 0, null));
    }
    @Override
    public void postGroupMembers(List<GroupMemberResponse> members, int pageNumber, String searchText) {
        SharedComponentHolder.getComponent().post(new GroupMembersPage(0, null, members, pageNumber, searchText));
    }
    @Override
    public void postGroupRoleChanged(String sort, int limit, boolean isMake) {
        // Posts a ClearChatEvent carrying sort, limit and isMake as given.
        SharedComponentHolder.getComponent().post(new ClearChatEvent(sort, limit, isMake));
    }
    @Override
    public void postGroupList(GroupChatListModel groupName) {
        // postGroupList and postGroupName both post GroupChatSelection, one built from the list
        // model and the other from a string.
        SharedComponentHolder.getComponent().post(new GroupChatSelection(groupName));
    }
    @Override
    public void postGroupName(String groupName) {
        SharedComponentHolder.getComponent().post(new GroupChatSelection(groupName));
    }
    @Override
    public void postSearchResult(ChatSearchResponse response) {
        SharedComponentHolder.getComponent().post(new ChatSearchSuccess(response));
    }
    @Override
    public void postGroupPage(String error, int statusCode) {
        // Posts ChatSearchFailure with the error and status code.
        SharedComponentHolder.getComponent().post(new ChatSearchFailure(error, statusCode));
    }
    @Override
    public void postUserChannel(String mTargetUser, String action) {
        SharedComponentHolder.getComponent().post(new ChatAllMessageSeenEvent(mTargetUser, action));
    }
    @Override
    public void postGroupChatPage(GroupChatListModel groupChatList, int pageNumber) {
        SharedComponentHolder.getComponent().post(new GroupChatPageEvent(groupChatList, pageNumber));
    }
    @Override
    public void postRefreshEvent() {
        SharedComponentHolder.getComponent().post(new ChatRefreshEvent());
    }
    @Override
    public void postGroupDeleted(String deleteEvent) {
        SharedComponentHolder.getComponent()
                .post(new OnRemoveGroupAdminSuccessEvent(deleteEvent));
    }
    @Override
    public void postChatEvent(String tag) {
        SharedComponentHolder.getComponent()
                .post(new ChatMute(tag));
    }
    @Override
    public void postUnreadCount(int payload) {
        SharedComponentHolder.getComponent().post(new UnreadCountApiEvent(payload));
    }
    @Override
    public void postChatsPage(String errorMsg, int mId) {
        // postChatsPage and postChatPage post the make-admin and remove-admin failure events, each
        // with the message and code as given.
        SharedComponentHolder.getComponent().post(new OnMakeGroupAdminFailureEvent (errorMsg, mId));
    }
    @Override
    public void postChatPage(String error, int errorCode) {
        SharedComponentHolder.getComponent().post(new OnRemoveGroupAdminFailureEvent (error, errorCode));
    }
    @Override
    public void postChatsRefresh() {
        SharedComponentHolder.getComponent().post(new ChatsRefreshEvent ());
    }
    @Override
    public void postChatFailure(int statusCode, String error) {
        SharedComponentHolder.getComponent()
                .post(new FetchChatListFailureEvent(statusCode, error));
    }
    @Override
    public void postChatRemoved(String chatId) {
        SharedComponentHolder.getComponent()
                .post(new ChatSeenEvent(chatId));
    }
    @Override
    public void postChatUpdate(String tag, String alertMsg) {
        SharedComponentHolder.getComponent()
                .post(new ChatMessageSeenEvent(tag, alertMsg));
    }
    @Override
    public void fetchMessagesV2(ChatRequest chatRequest) {
        // Same as fetchMessages except for the v2 endpoint, a parser without a start id, and a
        // null rest flag instead of "POST".
        if (chatRequest.get_channel() != null) {
            String endPoint = "/v2/chat/messages";
            JsonObject requestDataJson = toJsonRequest(chatRequest);
            requestDataJson = putUser(requestDataJson);
            requestDataJson.add("user_agent", this.toJsonRequest(SCDeviceUtil.getUserData()));
            JsonObject request = buildRequest(endPoint, requestDataJson, 0, true);
            registerParser(endPoint, ChatMessagesV2Parser.obtain());
            registerEndpoint(endPoint, getInstance());
            addRestFlag(request, null);
            dispatchRequest(request);
        }
    }
    @Override
    public void setNotifications(ChatGenericRequest chatGenericRequest) {
        // request
        String endPoint = "/chat/notifications/set";
        JsonObject request = buildRequest(endPoint, this.toJsonRequest(chatGenericRequest), 0, true);
        registerParser(endPoint, ChatMuteParser.obtain());
        registerEndpoint(endPoint, ChatManager.getInstance());
        addRestFlag(request, "POST");
        // dispatch
        dispatchRequest(request);
    }
    @Override
    public void clearChat(String targetId, boolean isGroup) {
        JsonObject chatDeleteRequest;
        // Unlike deleteChats, the target always goes under "_target", with the group case carried
        // as a separate boolean "isGroup".
        chatDeleteRequest = newRequest(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
        chatDeleteRequest.addProperty("_target", targetId);
        chatDeleteRequest.addProperty("isGroup", isGroup);

        // request
        String endPoint = "/chat/clear";
        JsonObject request = buildRequest(endPoint, chatDeleteRequest, 0, true);
        registerParser(endPoint, ChatActionParser.obtain());
        registerEndpoint(endPoint, instance);
        addRestFlag(request, "POST");

        // dispatch
        queueRequest(request, CreateRequestType.getRequestType());
        startOfflineService();
    }
    @Override
    public void removeGroupAdmin(MakeRemoveAdminRequest makeRemoveAdminRequest) {
        // Mirrors makeGroupAdmin for the remove endpoint, registering MuteUserParser as its
        // parser.
        JsonObject removeAdminRequest = buildEnvelope("/role/users/remove/group/admin", null, 0);
        JsonObject serverMsg = toJsonRequest(makeRemoveAdminRequest);
        removeAdminRequest = mergeParams(removeAdminRequest, serverMsg);
        registerEndpoint("/role/users/remove/group/admin", ChatManager.getInstance());
        registerParser("/role/users/remove/group/admin", MuteUserParser.obtain());
        setPostType(removeAdminRequest);
        dispatchRequest(removeAdminRequest);
    }
    @Override
    public void fetchExploreGroups(
            String channelId, int pageNumber, int pageSize) {
        JsonObject requestDataJson;
        JsonObject request;
        String endPoint = "/chat_group/explore";
        requestDataJson = newRequest(channelId);
        request = buildRequest(endPoint, requestDataJson, 0, true);
        // Page size comes from the caller here. Sorting is the string "-modifiedAt", unlike the
        // object sort in fetchGroupMembers.
        if (null != request && request.has("d")) {
            JsonObject listOptions = new JsonObject();
            listOptions.addProperty("pageSize", pageSize);
            listOptions.addProperty("pageNumber", pageNumber);
            listOptions.addProperty("sortField", "-modifiedAt");

            JsonObject data = request.getAsJsonObject("d");
            data.add("options", listOptions);

            request.add("d", data);
        }
        registerParser(endPoint, ExploreGroupsParser.get());
        registerEndpoint(endPoint, ChatManager.getInstance());
        addRestFlag(request, "POST");
        dispatchRequest(request);
    }
    @Override
    public Object parseSuccess(
            ResponseParser parser, JsonObject jsonRequest, JsonObject response) {
        // The parser gets the original request as well as the response, plus this manager as the
        // ChatApi whose post methods it can call.
        return parser.parseWithRequest(response, jsonRequest, this);
    }

    @Override
    public Object parseError(ResponseParser parser, JsonObject errorResponse) {
        // Error replies are parsed from the error body alone, without the original request.
        return parser.parse(errorResponse, this);
    }
}
