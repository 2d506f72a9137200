/*
 * Loads a single post from a reply and delivers it through onPostAction: the post with a null
 * message on success, or a null post with the error message on failure. The "result" object is
 * serialized to a string and decoded with Gson through a TypeToken for Post. One lazily created
 * handler is shared by all callers.
 */
package app.feed.response;

import app.feed5.PostFeedCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import com.google.gson.reflect.TypeToken;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SCError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PostFetchHandler extends BaseSocketHandler implements ResponseParser<PostFeedCallback> {
    @Nullable
    private static volatile PostFetchHandler instance;
    @NotNull
    public static final Companion Companion = new Companion();

    private PostFetchHandler() {
    }

    @NotNull
    @Override
    public Object parse(
            @NotNull final JsonObject responseObject,
            @NotNull final PostFeedCallback service
    ) {
        SCError error = ResponseUtils.toSCError(responseObject);
        // A null post together with the message is how onPostAction learns that the fetch failed.
        service.onPostAction(null, error.getMessage());
        return error;
    }

    @NotNull
    @Override
    public Object parseWithRequest(
            @Nullable final JsonObject request,
            @NotNull final JsonObject responseObject,
            @NotNull final PostFeedCallback service
    ) {
        // Without a "result" key no callback is made, and the method returns true on both paths.
        // There is no try/catch, so a decoding or callback exception reaches the caller.
        if (responseObject.has("result")) {
            final JsonElement jsonArray = ExtensionsKt.optJsonObject(responseObject, "result");
            // The token describes a single Post, and the "result" element is read as an object.
            Type postListType = new TypeToken<Post>() {}.getType();
            Post post = getClient().fromJson(jsonArray.toString(), postListType);
            service.onPostAction(post, null);
        }
        return true;
    }

    @NotNull
    public static final PostFetchHandler obtain() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final PostFetchHandler getInstance() {
            // The outer null check skips the lock after the first creation; the inner check, made
            // under the class lock, prevents a second handler from being built.
            if (PostFetchHandler.instance == null) {
                synchronized (PostFetchHandler.class) {
                    if (PostFetchHandler.instance == null) {
                        PostFetchHandler.instance = new PostFetchHandler();
                    }
                }
            }
            PostFetchHandler fetchHandler = PostFetchHandler.instance;
            return fetchHandler;
        }
    }
}
