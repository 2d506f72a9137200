/*
 * Singleton parser for the comment list reply: parseWithRequest reads the comments, page and total
 * and forwards them to the callback, while parse turns the reply into an error object through
 * ResponseUtils.toError. An exception while parsing or in the callback is logged and swallowed.
 */
package app.feed.response;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Comment;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import app.feed5.PostFeedCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

/**
 * Handles the comment list reply: the comments in "result", the total in "count" (the list size
 * when absent) and the page the request asked for, passed to onCommentsLoaded.
 */
public final class CommentListParser extends BaseSocketHandler implements ResponseParser<PostFeedCallback> {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    @Nullable
    private static volatile CommentListParser instance;

    private CommentListParser() {
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull PostFeedCallback service) {
        List<Comment> comments = null;
        try {
            comments = getClient().fromJson(ExtensionsKt.optJsonArray(responseObject, "result"),
                    new TypeToken<List<Comment>>() {}.getType());
            // Read from d.options.pageNumber of the request, with 0 as the default.
            int page = ExtensionsKt.optInt(ExtensionsKt.optJsonObject(ExtensionsKt.optJsonObject(request, "d"), "options"), "pageNumber", 0);
            // With no count and 12 parsed comments, total is 12; a null list gives 0.
            int total = ExtensionsKt.optInt(responseObject, "count", comments == null ? 0 : comments.size());
            service.onCommentsLoaded(page, total, comments);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        // Returns the parsed list even if the callback threw, or null if Gson failed first.
        return comments;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull PostFeedCallback service) {
        return ResponseUtils.toError(responseObject);
    }

    @NotNull
    public static CommentListParser getInstance() {
        if (instance == null) {
            synchronized (CommentListParser.class) {
                if (instance == null) {
                    instance = new CommentListParser();
                }
            }
        }
        return instance;
    }
}
