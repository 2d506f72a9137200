/*
 * Shared parsing helpers for feed socket replies. Subclasses pass a reply or request JSON object
 * to one of these methods, which reads a fixed key path and converts it through the client from
 * getClient(). Each helper catches every exception, logs it as a warning and returns null. Callers
 * therefore get either a value or null, never an Exception.
 */
package app.feed.response;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.FeedRequest;

import java.lang.reflect.Type;
import java.util.List;

import app.network.BaseSocketHandler;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BaseFeedResponseHandler extends BaseSocketHandler {

    @Nullable
    protected final List<Post> parsePosts(@NotNull JsonObject responseObject) {
        List posts = null;

        try {
            // The TypeToken subclass keeps the element type List<? extends Post>, which a plain
            // List.class would lose to erasure.
            Type type = new PostListToken().getType();
            // Expects "result" to be the array itself, e.g. {"result":[{...},{...}]} yields a
            // two-post list. The raw List cast is unchecked.
            posts = (List) this.getClient().fromJson(ExtensionsKt.optJsonArray(responseObject, "result"), type);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }

        return posts;
    }

    @Nullable
    protected final FeedRequest parseFeedRequest(@Nullable JsonObject request) {
        FeedRequest feedRequest = null;

        try {
            // The request payload sits under "d". request may be null, and any exception from this
            // read or the parse ends in a null return.
            JsonObject dataObject = ExtensionsKt.optJsonObject(request, "d");
            feedRequest = this.getClient().fromJson(dataObject, FeedRequest.class);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }

        return feedRequest;
    }

    @Nullable
    protected final List<Post> parsePostsFromFeed(@NotNull JsonObject responseObject) {
        List posts = null;

        try {
            Type type = new FeedPostListToken().getType();
            // Expects posts one level deeper, e.g. {"result":{"posts":[...]}}. If "result" is
            // absent, get returns null and the chained call throws. The same happens if "result"
            // is not an object. Both cases end in the catch and a null return.
            posts = (List) this.getClient().fromJson(responseObject.get("result").getAsJsonObject().get("posts"), type);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }

        return posts;
    }

}
