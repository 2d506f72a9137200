/*
 * Parses a socket response's "result" object into TeldeViaAnalyticsData and routes it to a
 * PostFeedCallback by the response path. For the paged paths it copies the page number from the
 * original request. Error responses go through parse, which returns whatever
 * ResponseUtils.getError extracts. A single instance is built lazily by the nested Companion with
 * double-checked locking over the volatile field, and the public setter can replace or clear it.
 */
package app.analytics;

import app.feed5.PostFeedCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.teldevia.models.response.TeldeViaAnalyticsData;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TeldeViaParser extends BaseSocketHandler implements ResponseParser<PostFeedCallback> {
    @Nullable
    private static volatile TeldeViaParser instance;

    @NotNull
    public static final Companion Companion = new Companion();

    @Override
    @Nullable
    public Object parseWithRequest(@Nullable final JsonObject request, @NotNull final JsonObject responseObject, @NotNull final PostFeedCallback service) {
        Object response = null;
        // The path is read outside the try block, but the switch is inside it, so a null path
        // throws NullPointerException there and is caught and logged.
        String path = ResponseUtils.getPath(responseObject);
        try {
            // The data is parsed before the switch, so the object is returned even for unlisted
            // paths or when a later step throws.
            response = this.getClient().fromJson(com.garrivik.core.extensions.ExtensionsKt.optJsonObject(responseObject, "result"), TeldeViaAnalyticsData.class);
            switch (path) {
                case "/post/views":
                    // The page number is read as a string from request.d.options.pageNumber, so
                    // "3" becomes 3. A non-numeric value throws NumberFormatException, skips the
                    // callback and leaves the page number unset on the returned object.
                    int pg = Integer.parseInt(
                    com.garrivik.core.extensions.ExtensionsKt.getString(com.garrivik.core.extensions.ExtensionsKt
                    .optJsonObject(com.garrivik.core.extensions.ExtensionsKt
                    .optJsonObject(request, "d"), "options"), "pageNumber"));
                    ((TeldeViaAnalyticsData) response).setPageNumber(pg);
                    service.onTeldeViaError((TeldeViaAnalyticsData) response);
                    break;
                // No page number is copied for this path, so the object keeps the value it was
                // parsed with.
                case "/chat/viewers":
            
                    service.onTeldeViaError((TeldeViaAnalyticsData) response);
                    break;
                case "/v2/reactions":
                    int pgLikes = Integer.parseInt(
                    com.garrivik.core.extensions.ExtensionsKt.getString(com.garrivik.core.extensions.ExtensionsKt
                    .optJsonObject(com.garrivik.core.extensions.ExtensionsKt
                    .optJsonObject(request, "d"), "options"), "pageNumber"));
                    ((TeldeViaAnalyticsData) response).setPageNumber(pgLikes);
                    service.onTeldeViaLoaded((TeldeViaAnalyticsData) response);
                    break;
                // Other paths still produce parsed data that is returned, but no callback is
                // notified.
                default:
                      break;
            }
        } catch (Exception ex) {
            SCLogsManager.getInstance().warnThrowable(ex);
        }
        return response;
    }

    @Override
    @NotNull
    public Object parse(@NotNull JsonObject responseObject, @NotNull PostFeedCallback service) {
        return ResponseUtils.getError(responseObject);
    }

    private TeldeViaParser() {}

    @Nullable
    public static final TeldeViaParser getCachedInstance() {
        return instance;
    }

    public static final void setInstance(@Nullable final TeldeViaParser instance) {
        TeldeViaParser.instance = instance;
    }

    @NotNull
    public static final TeldeViaParser getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        // Lazily creates the shared parser with double-checked locking
        @NotNull
        public final TeldeViaParser getInstance() {
            if (TeldeViaParser.getCachedInstance() == null) {
                synchronized(TeldeViaParser.class) {
                    if (TeldeViaParser.getCachedInstance() == null) {
                        TeldeViaParser.setInstance(new TeldeViaParser());
                    }
                }
            }
            return TeldeViaParser.getCachedInstance();
        }
        private Companion() {
        }
    }
}
