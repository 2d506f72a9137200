/*
 * Reads the "modifiedAt" string from a post-update reply and reports it to onPostUpdated together
 * with two filter strings stored on the handler. Callers set those filters beforehand with
 * withFilters, which returns the shared singleton, so setting them and handling the reply can be
 * chained. The filters stay in place for every later reply until they are replaced. The setter and
 * the reader both lock on the instance, so each reply sees the two values from a single
 * withFilters call.
 */
package app.feed.response;

import app.feed5.PostFeedCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ModifiedAtHandler extends BaseSocketHandler implements ResponseParser<PostFeedCallback> {
    @Nullable
    private static volatile ModifiedAtHandler instance;
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Mutable state on the shared instance; it is read and written only while the instance lock is
     * held.
     */
    @Nullable
    private String modifiedFilter;
    @Nullable
    private String extraFilter;

    private ModifiedAtHandler() {
    }

    @NotNull
    @Override
    public Object parse(
            @NotNull final JsonObject responseObject,
            @NotNull final PostFeedCallback iFeedService
    ) {
        return ResponseUtils.toSCError(responseObject);
    }

    @Nullable
    @Override
    public Object parseWithRequest(
            @Nullable JsonObject request,
            @NotNull final JsonObject responseObject,
            @NotNull PostFeedCallback service
    ) {
        // Stays null when "result" or "modifiedAt" cannot be read, and that null is what gets
        // returned.
        String modifiedAt = null;
        try {
            final JsonObject postJson = ExtensionsKt.optJsonObject(responseObject, "result");
            modifiedAt = ExtensionsKt.getString(postJson, "modifiedAt");
            final String currentModifiedFilter;
            final String currentExtraFilter;
            // Both fields are copied under one lock, so a concurrent withFilters cannot give a new
            // modifiedFilter with an old extraFilter; the callback then runs outside the lock.
            synchronized (this) {
                currentModifiedFilter = modifiedFilter;
                currentExtraFilter = extraFilter;
            }
            service.onPostUpdated(modifiedAt, currentModifiedFilter, currentExtraFilter);
        } catch (Exception e) {
            // Failures are logged as warnings and swallowed; if only the callback throws, the
            // modifiedAt read before it is still returned.
            SCLogsManager.getInstance().warnThrowable(e);
        }
        return modifiedAt;
    }

    /**
     * Because the handler is a singleton, these filters apply to every later reply it handles, not
     * just the next one.
     */
    @NotNull
    public final synchronized ModifiedAtHandler withFilters(
            @Nullable final String modifiedFilter,
            @Nullable final String extraFilter
    ) {
        this.modifiedFilter = modifiedFilter;
        this.extraFilter = extraFilter;
        return this;
    }

    @NotNull
    public static final ModifiedAtHandler obtain() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final ModifiedAtHandler getInstance() {
            if (instance == null) {
                synchronized (ModifiedAtHandler.class) {
                    if (instance == null) {
                        instance = new ModifiedAtHandler();
                    }
                }
            }
            ModifiedAtHandler updateHandler = instance;
            return updateHandler;
        }
    }
}
