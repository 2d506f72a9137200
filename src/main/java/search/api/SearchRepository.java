/*
 * Sends search requests over the socket layer and turns the parsed replies into events on a shared
 * bus. Each search method builds a JSON request for its API path, registers a parser and this
 * singleton as listener for that path, marks the request as POST and dispatches it. Replies go
 * through parseSuccess or parseError to the registered parser, with this repository as the
 * callback target. onPostsResult and onUsersResult wrap the lists in event objects and post them
 * on the shared component.
 */
package search.api;

import app.network.ResponseParser;
import app.network.SocketMessageHandler;
import app.network.SocketResponseListener;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.request.SearchPostWithTextRequest;
import com.garrivik.milestone.models.request.SearchUserPostRequest;
import com.garrivik.milestone.models.request.SearchUserRequest;

import com.google.gson.JsonObject;

import app.events.SearchPostWithTextResponse;
import app.events.SearchUserPostResponse;
import app.events.SearchUserWithTextResponse;
import app.events.SharedComponentHolder;

import search.response.SearchResultsHandler;
import search.response.UserSearchHandler;

import java.util.List;
import java.util.Map;

public class SearchRepository extends SocketMessageHandler implements SearchContract {
    /**
     * The volatile field together with the double-checked lock in getInstance creates only one
     * instance and makes it fully visible to other threads.
     */
    private static volatile SearchRepository instance;

    public static SearchRepository getInstance() {
        if (instance == null) {
            synchronized (SearchRepository.class) {
                if (instance == null) {
                    instance = new SearchRepository();
                }
            }
        }

        return instance;
    }

    private SearchRepository() {
        super();
    }

    /**
     * Register callback
     */
    public void registerListener(String apiPath, SearchContract searchContract) {
        // The handler map is static on SocketMessageHandler and shared by every handler; the first
        // listener registered for a path stays, and later calls for that path return without
        // replacing it.
        Map<String, SocketResponseListener> handler = SocketMessageHandler.handlers;
        if (handler.containsKey(apiPath)) {
            return;
        }
        handler.put(apiPath, searchContract);
    }

    @Override
    public void searchUsers(SearchUserRequest req) {
        // This path string must match the ones given to registerParser and registerListener, so
        // the reply is routed back here.
        JsonObject jsonResponse = buildRequest("/search/user", toJsonRequest(req), 0,
                true);
        registerParser("/search/user", UserSearchHandler.getInstance());
        registerListener("/search/user", SearchRepository.getInstance());
        addRestFlag(jsonResponse, "POST");
        dispatchRequest(jsonResponse);
    }

    public void searchPostsWithText(SearchPostWithTextRequest req) {
        JsonObject jsonResponse = buildRequest("/v4/search/post/text", toJsonRequest(req), 0,
                true);
        // Both post searches share this parser, and onPostsResult tells them apart only by
        // apiPath.
        registerParser("/v4/search/post/text", SearchResultsHandler.getInstance());
        registerListener("/v4/search/post/text", SearchRepository.getInstance());
        addRestFlag(jsonResponse, "POST");
        dispatchRequest(jsonResponse);
    }

    public void searchUserPosts(SearchUserPostRequest req) {
        JsonObject jsonResponse = buildRequest("/v4/search/post/user", toJsonRequest(req), 0,
                true);
        registerParser("/v4/search/post/user", SearchResultsHandler.getInstance());
        registerListener("/v4/search/post/user", SearchRepository.getInstance());
        addRestFlag(jsonResponse, "POST");
        dispatchRequest(jsonResponse);
    }

    @Override
    public Object parseSuccess(ResponseParser responseParser, JsonObject jsonResponse, JsonObject originalReq) {
        // Unlike the error path, success parsing also receives the original request along with the
        // reply.
        return responseParser.parseWithRequest(originalReq, jsonResponse, this);
    }

    @Override
    public Object parseError(ResponseParser responseParser, JsonObject jsonResponse) {
        return responseParser.parse(jsonResponse, this);
    }

    @Override
    public void onPostsResult(List<Post> posts, String apiPath, String searchTxt) {
        // A null or blank path posts nothing, and so does a path that matches neither case; the
        // comparison ignores case, so "/V4/SEARCH/POST/TEXT" still takes the text branch.
        if (apiPath != null && !apiPath.trim().isEmpty()) {
            if (apiPath.equalsIgnoreCase("/v4/search/post/text")) {
                // The text-search event carries searchTxt with the posts, while the user-post
                // event below carries only the posts.
                SearchPostWithTextResponse evt = new SearchPostWithTextResponse(searchTxt, posts);
                SharedComponentHolder.getComponent().post(evt);
            } else if (apiPath.equalsIgnoreCase("/v4/search/post/user")) {
                SearchUserPostResponse evt = new SearchUserPostResponse(posts);
                SharedComponentHolder.getComponent().post(evt);
            }
        }
    }

    @Override
    public void onUsersResult(List<SpotUser> users) {
        // User results are always posted, with no path check, even when the list is empty or null.
        SearchUserWithTextResponse evt = new SearchUserWithTextResponse(users);
        SharedComponentHolder.getComponent().post(evt);
    }
}
