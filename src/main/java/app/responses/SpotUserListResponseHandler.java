/*
 * Parses a socket response whose result is a JSON array of SpotUser objects and reports the users,
 * with a page number, to a UserRequestContract. The page number is mutable state on the single
 * shared instance. withPageNumber stores it and returns that instance, and the next
 * parseWithRequest reads it. The page must therefore be set before that response is parsed, and
 * concurrent requests share one value. A failure before onUsersLoaded is logged and skips the
 * callback, and the method returns whatever list was built so far, possibly null. parse only
 * converts an error response into an SCError.
 */
package app.responses;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import app.user.api.UserRequestContract;

import com.google.gson.JsonObject;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SCError;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpotUserListResponseHandler extends BaseSocketHandler implements ResponseParser<UserRequestContract> {
    @Nullable
    private static volatile SpotUserListResponseHandler cachedInstance;
    @NotNull
    public static final Companion companion = new Companion(null);
    /**
     * Volatile, so a page written by withPageNumber on one thread is seen by parseWithRequest on
     * another.
     */
    private volatile int pageNumber;

    @Override
    @NotNull
    public Object parse(@NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        SCError scError = ResponseUtils.toError(responseObject);
        return scError;
    }

    @Override
    @Nullable
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        List parsedUserList = null;
        try {
            Type token = new SpotUserListTypeToken().getType();
            // If Gson yields null here, the list stays null, and null is passed to onUsersLoaded
            // and returned.
            parsedUserList = getClient().fromJson(ExtensionsKt.optJsonArray(responseObject, "result"), token);
            // For example, a result of [u1, null, u2] reaches the service as [u1, u2]. removeAll
            // needs a mutable list, and Gson deserializes a List as an ArrayList.
            if (parsedUserList != null) {
                // Drops null entries from the parsed list.
                parsedUserList.removeAll(Collections.singleton(null));
            }

            // Passes the page number stored at the moment of parsing, not the one in effect when
            // the request was sent.
            service.onUsersLoaded(parsedUserList, pageNumber);
        } catch (Exception exception) {
            SCLogsManager.getInstance().warnThrowable(exception);
        }
        return parsedUserList;
    }

    private SpotUserListResponseHandler() {
    }

    public SpotUserListResponseHandler(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final SpotUserListResponseHandler getCachedInstance() {
        return cachedInstance;
    }

    public static final void setCachedInstance(SpotUserListResponseHandler handler) {
        cachedInstance = handler;
    }

    @NotNull
    public static final SpotUserListResponseHandler getInstance() {
        return companion.getInstance();
    }

    @NotNull
    public final SpotUserListResponseHandler withPageNumber(int page) {
        pageNumber = page;
        return this;
    }

    public static final class Companion {
        @NotNull
        public final SpotUserListResponseHandler getInstance() {
            // Double-checked creation. The inner null check inside the lock prevents two instances
            // when threads race.
            if (getCachedInstance() == null) {
                synchronized (SpotUserListResponseHandler.class) {
                    if (getCachedInstance() == null) {
                        setCachedInstance(new SpotUserListResponseHandler(null));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            SpotUserListResponseHandler cachedInstance = getCachedInstance();
            return cachedInstance;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
