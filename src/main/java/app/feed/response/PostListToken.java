/*
 * Captures List<? extends Post> for the "result" array that parsePosts reads.
 */
package app.feed.response;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.models.Post;

import java.util.List;

public final class PostListToken extends TypeToken<List<? extends Post>> {
    PostListToken() {}
}
