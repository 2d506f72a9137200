/*
 * Handles replies to pin and unpin requests, recognised by the URL "/post/pin" or "/post/unpin",
 * and reports both outcomes through onPostShared on the PostFeedCallback. On an error the callback
 * gets no post, the SCError message and the post id. On success it gets the Post decoded from
 * "result" and its id. On the success path the pin flag passed along is set by whether the reply
 * carries a non-empty post id, not by which URL matched. One shared handler is created lazily.
 */
package app.feed.response;

import app.feed5.PostFeedCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import com.google.gson.reflect.TypeToken;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.ObjectHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PinPostHandler extends BaseSocketHandler implements ResponseParser<PostFeedCallback> {
    @Nullable
    private static volatile PinPostHandler instance;
    @NotNull
    public static final Companion Companion = new Companion();

    private PinPostHandler() {
    }

    @NotNull
    @Override
    public Object parse(@Nullable JsonObject responseObject, @NotNull final PostFeedCallback service) {
        final SCError scError = ResponseUtils.toSCError(responseObject);
        final String url = ResponseUtils.getUrl(responseObject);
        String postId = ResponseUtils.getPostId(responseObject);
        // The callback fires only for one of the two pin URLs with a non-empty post id; any other
        // error is just returned. The last argument passed is always true on this path.
        if ((ObjectHelper.isSame(url, "/post/pin") || ObjectHelper.isSame(url, "/post/unpin"))
                && !postId.isEmpty()) {
            service.onPostShared(null, url, scError.getMessage(), postId, true);
        }
        return scError;
    }

    @Nullable
    @Override
    public Object parseWithRequest(
            @Nullable final JsonObject request,
            @NotNull final JsonObject responseObject,
            @NotNull final PostFeedCallback service
    ) {
        final String url = ResponseUtils.getUrl(responseObject);
        if (ObjectHelper.isSame(url, "/post/pin") || ObjectHelper.isSame(url, "/post/unpin")) {
            String postId = ResponseUtils.getPostId(responseObject);
            // True whenever the reply holds a non-empty post id, whichever of the two URLs
            // matched.
            final boolean pin = !postId.isEmpty();
            final JsonElement jsonObject = ExtensionsKt.optJsonObject(responseObject, "result");
            Type postObjectType = new TypeToken<Post>() {}.getType();
            try {
                // The result element is turned back into a string before Gson reads it into a Post
                // through the TypeToken type; a null post is skipped without a callback.
                final Post post = getClient().fromJson(jsonObject.toString(), postObjectType);
                if (post != null) {
                    service.onPostShared(post, url, null, post.getId(), pin);
                }

            } catch (Exception e) {
                // Decoding errors and exceptions from onPostShared are logged and swallowed.
                SCLogsManager.getInstance().errorThrowable(e);
            }
        }
        // The same constant string comes back whether or not the URL matched or the callback ran.
        return "Pin/Unpin parsed";
    }

    @NotNull
    public static final PinPostHandler obtain() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final PinPostHandler getInstance() {
            // Lazy double-checked creation; the volatile field makes the finished handler visible
            // to every thread that reads it.
            if (PinPostHandler.instance == null) {
                synchronized (PinPostHandler.class) {
                    if (PinPostHandler.instance == null) {
                        PinPostHandler.instance = new PinPostHandler();
                    }
                }
            }
            PinPostHandler pinPostHandler = PinPostHandler.instance;
            return pinPostHandler;
        }
    }
}
