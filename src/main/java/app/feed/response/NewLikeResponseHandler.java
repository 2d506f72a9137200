/*
 * Handles a like reply. parseWithRequest reuses parseNewLike from the base class and forwards its
 * result to onLiked. parse converts an error reply into an error object without calling back. The
 * handler is a lazily created, shared instance.
 */
package app.feed.response;

import com.garrivik.milestone.models.request.NewLike;

import app.feed5.PostFeedCallback;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NewLikeResponseHandler extends BaseLikeResponseHandler implements ResponseParser<PostFeedCallback> {

    @Nullable
    private static volatile NewLikeResponseHandler instance;

    private NewLikeResponseHandler() {
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull PostFeedCallback service) {
        NewLike newLike = parseNewLike(responseObject);
        // Called even when parsing failed, in which case onLiked receives null.
        service.onLiked(newLike);
        return newLike;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull PostFeedCallback iFeedService) {
        return ResponseUtils.toError(responseObject);
    }

    @NotNull
    public static final NewLikeResponseHandler getInstance() {
        return companion.getInstance();
    }

    public static final NewLikeHandlerCompanion companion = new NewLikeHandlerCompanion();

    public static final class NewLikeHandlerCompanion {
        private NewLikeHandlerCompanion() {
        }

        @NotNull
        public final NewLikeResponseHandler getInstance() {
            // Double-checked creation of the shared handler under the class lock.
            if (NewLikeResponseHandler.instance == null) {
                synchronized (NewLikeResponseHandler.class) {
                    if (NewLikeResponseHandler.instance == null) {
                        NewLikeResponseHandler.instance = new NewLikeResponseHandler();
                    }
                }
            }

            return NewLikeResponseHandler.instance;
        }
    }
}
