/*
 * Parses a user search response and reports the found users with the page number and search text
 * taken from the original request, using one lazily created shared instance. Users come from
 * result.data in the response, deserialized as an ArrayList of SpotUser. The paging values come
 * from the request's d.options. No exception is caught, so a missing or non-object result fails
 * the call before onBlockedUsersFiltered runs. parse returns an SCError without calling the
 * service.
 */
package app.responses;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import app.user.api.UserRequestContract;

import com.google.gson.JsonObject;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.models.SCError;

import java.lang.reflect.Type;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserSearchResponseHandler extends BaseSocketHandler implements ResponseParser<UserRequestContract> {
    /**
     * Volatile, so a thread that reads the field outside the lock sees a fully constructed
     * handler.
     */
    @Nullable
    private static volatile UserSearchResponseHandler cachedInstance;
    @NotNull
    public static final Companion companion = new Companion(null);

    @Override
    @NotNull
    public Object parse(@NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        SCError scError = ResponseUtils.toError(responseObject);
        return scError;
    }

    @Override
    @Nullable
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        Type typeToken = new UserSearchTypeToken().getType();
        // If result has no data member, get returns null and Gson returns null, so userList can be
        // null and is passed on as null.
        ArrayList userList = getClient().fromJson(responseObject.get("result").getAsJsonObject().get("data"), typeToken);

        // For request options of pageNumber 3 and searchText "ann", the callback receives 3 and
        // "ann". Absent keys fall back to 0 and an empty string.
        JsonObject dataJson = ExtensionsKt.optJsonObject(ExtensionsKt.optJsonObject(request, "d"), "options");
        service.onBlockedUsersFiltered(userList, ExtensionsKt.optInt(dataJson, "pageNumber", 0),
                ExtensionsKt.optString(dataJson, "searchText", ""));

        return userList;
    }

    public static final UserSearchResponseHandler getCachedInstance() {
        return cachedInstance;
    }

    public static final void setCachedInstance(UserSearchResponseHandler handler) {
        cachedInstance = handler;
    }

    @NotNull
    public static final UserSearchResponseHandler getInstance() {
        return companion.getInstance();
    }

    public static final class Companion {
        @NotNull
        public final UserSearchResponseHandler getInstance() {
            // Double-checked creation. The inner check under the class lock stops racing threads
            // from creating a second instance.
            if (getCachedInstance() == null) {
                synchronized (UserSearchResponseHandler.class) {
                    if (getCachedInstance() == null) {
                        setCachedInstance(new UserSearchResponseHandler());
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            UserSearchResponseHandler cachedInstance = getCachedInstance();
            return cachedInstance;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
