/*
 * Turns blocked-users socket responses into UserRequestContract callbacks, using one lazily
 * created shared instance. parse handles an error response: it converts the response to an
 * SCError, reports the error's message and code through onUserEvent, and returns the error.
 * parseWithRequest handles success: it reads the result array, converts it with the inherited
 * parseUsers, and passes the users with the original request to onBlockedUsersLoaded.
 */
package app.responses;

import app.network.ResponseUtils;
import app.user.api.UserRequestContract;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.garrivik.milestone.models.SCError;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BlockedUsersResponseHandler extends UserListParser {
    /**
     * Volatile, so a thread that reads the field outside the lock in Companion.getInstance sees a
     * fully built instance.
     */
    @Nullable
    private static volatile BlockedUsersResponseHandler cachedInstance;
    @NotNull
    public static final Companion companion = new Companion(null);

    @Override
    @NotNull
    public Object parse(@NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        SCError scError = ResponseUtils.toError(responseObject);
        service.onUserEvent(scError.getMessage(), scError.getCode());
        return scError;
    }

    @Override
    @NotNull
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        try {
            // If result is missing, this throws a NullPointerException; if result is not an array,
            // getAsJsonArray throws. Either way the catch below passes the failure on to the
            // caller unchanged.
            JsonArray jsonArray = responseObject.get("result").getAsJsonArray();
            service.onBlockedUsersLoaded(request, parseUsers(jsonArray));
            // The fixed label is the only value returned on success; the users reach callers
            // through the callback.
            return "blocked users list";
        } catch (Throwable throwable) {
            // rethrow never returns normally. The throw keyword only tells the compiler that the
            // method ends here, so no return value is needed after the catch.
            throw rethrow(throwable);
        }
    }

    public static final BlockedUsersResponseHandler getCachedInstance() {
        return cachedInstance;
    }

    public static final void setCachedInstance(BlockedUsersResponseHandler handler) {
        cachedInstance = handler;
    }

    @NotNull
    public static final BlockedUsersResponseHandler getInstance() {
        return companion.getInstance();
    }

    // Rethrows any exception, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        @NotNull
        public final BlockedUsersResponseHandler getInstance() {
            // Double-checked creation. The first check skips the lock once an instance exists. The
            // second check, inside the lock, stops two threads that both saw null from each
            // creating an instance.
            if (getCachedInstance() == null) {
                synchronized (BlockedUsersResponseHandler.class) {
                    if (getCachedInstance() == null) {
                        setCachedInstance(new BlockedUsersResponseHandler());
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            BlockedUsersResponseHandler cachedInstance = getCachedInstance();
            return cachedInstance;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
