/*
 * Turns a socket response's "result" object into a ReactionCount and hands it to the feed
 * callback, while error responses are reduced to whatever ResponseUtils.getError extracts. One
 * shared parser is created lazily through the nested Companion, which uses double-checked locking
 * over the volatile static field. The static getter and setter expose that field directly, so
 * setting it to null makes the next getInstance call build a fresh parser.
 */
package app.analytics;

import app.feed5.PostFeedCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.teldevia.models.response.ReactionCount;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReactionCountParser extends BaseSocketHandler implements ResponseParser<PostFeedCallback> {
    
    @Nullable
    private static volatile ReactionCountParser instance;

    @NotNull
    public static final Companion Companion = new Companion();
        
    @Override
    @Nullable
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull PostFeedCallback service) {
        Object response = null;
        
        // Parsing and the callback share one try block, so if onReactionCountLoaded throws, the
        // parsed object is still returned after the warning is logged.
        try {
            response = this.getClient().fromJson(com.garrivik.core.extensions.ExtensionsKt.optJsonObject(responseObject, "result"), ReactionCount.class);
            service.onReactionCountLoaded((ReactionCount) response);
            
        } catch (Exception ex) {
            SCLogsManager.getInstance().warnThrowable(ex);
        }

        return response;
    }

    @Override
    @NotNull
    public Object parse(@NotNull JsonObject responseObject, @NotNull PostFeedCallback iFeedService) {
        return ResponseUtils.getError(responseObject);
    }

    private ReactionCountParser() {}

    @Nullable
    public static final ReactionCountParser getCachedInstance() {
        return instance;
    }

    public static final void setInstance(@Nullable ReactionCountParser parser) {
        instance = parser;
    }

    @NotNull
    public static final ReactionCountParser getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        // Lazily creates the shared parser with double-checked locking
        @NotNull
        public final ReactionCountParser getInstance() {
            if (ReactionCountParser.getCachedInstance() == null) {
                synchronized(ReactionCountParser.class) {
                    if (ReactionCountParser.getCachedInstance() == null) {
                        ReactionCountParser.setInstance(new ReactionCountParser());
                    }
                }
            }

            return ReactionCountParser.getCachedInstance();
        }

        private Companion() {
        }
    }
}
