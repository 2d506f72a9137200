/*
 * Decodes a like reply into a NewLike and forwards it to onUnliked on the PostFeedCallback,
 * keeping one lazily created handler. The JSON work is done by parseNewLike, inherited from
 * BaseLikeResponseHandler. Error replies are only converted to an SCError.
 */
package app.feed.response;

import app.feed5.PostFeedCallback;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import com.garrivik.milestone.models.request.NewLike;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LikeHandler extends BaseLikeResponseHandler implements ResponseParser<PostFeedCallback> {
    @Nullable
    private static volatile LikeHandler instance;
    @NotNull
    public static final Companion Companion = new Companion();

    private LikeHandler() {
    }

    @NotNull
    @Override
    public Object parse(
            @NotNull final JsonObject responseObject,
            @NotNull final PostFeedCallback service
    ) {
        // Returns the SCError built from the reply without calling any callback method.
        return ResponseUtils.toSCError(responseObject);
    }

    @Nullable
    @Override
    public Object parseWithRequest(
            @Nullable final JsonObject request,
            @NotNull final JsonObject responseObject,
            @NotNull final PostFeedCallback service
    ) {
        // There is no try/catch here, so an exception from parseNewLike or from onUnliked goes
        // straight to the caller; the request argument is ignored.
        NewLike newLike = parseNewLike(responseObject);
        service.onUnliked(newLike);
        return newLike;
    }

    @NotNull
    public static final LikeHandler obtain() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final LikeHandler getInstance() {
            // The first null check skips the lock on later calls; the second one, taken under the
            // class lock, makes sure only one handler is built when several threads arrive at
            // once.
            if (LikeHandler.instance == null) {
                synchronized (LikeHandler.class) {
                    if (LikeHandler.instance == null) {
                        LikeHandler.instance = new LikeHandler();
                    }
                }
            }
            LikeHandler likeHandler = LikeHandler.instance;
            return likeHandler;
        }
    }
}
