/*
 * Captures List<? extends Post> so parsePostsFromFeed can give the full generic type to fromJson.
 */
package app.feed.response;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.models.Post;

import java.util.List;

public final class FeedPostListToken extends TypeToken<List<? extends Post>> {
    FeedPostListToken() {}
}
