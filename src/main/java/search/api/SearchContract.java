/*
 * Callback and request contract for search: it delivers post results with their API path and
 * search text, delivers user results, and starts user searches.
 */
package search.api;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.request.SearchUserRequest;

import app.network.SocketResponseListener;

import java.util.List;

public interface SearchContract extends SocketResponseListener {
    void onPostsResult(List<Post> posts, String apiPath, String searchTxt);

    void onUsersResult(List<SpotUser> users);

    void searchUsers(SearchUserRequest req);
}
