/*
 * Converts a channel-users socket response into SpotUser objects and reports them to a
 * UserRequestContract, using one lazily created shared instance. parseWithRequest reads
 * result.channelUsers through the inherited Gson client and tags each user with the channel id
 * from the original request. It then calls onUsersUpdated and returns the list. parse only
 * converts an error response into an SCError and returns it, without calling the service. Any
 * exception during parsing is logged as a warning and a fixed message string is returned instead,
 * so the result is either a list or a string.
 */
package app.responses;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import app.user.api.UserRequestContract;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.utils.ObjectHelper;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChannelUsersResponseHandler extends BaseSocketHandler implements ResponseParser<UserRequestContract> {
    /**
     * Volatile, so the unlocked read in Companion.getInstance never sees a partly constructed
     * handler.
     */
    @Nullable
    private static volatile ChannelUsersResponseHandler cachedInstance;
    @NotNull
    public static final Companion companion = new Companion(null);

    @Override
    @NotNull
    public Object parse(@NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        SCError scError = ResponseUtils.toError(responseObject);
        return scError;
    }

    @Override
    @NotNull
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        try {
            Type token = new ChannelUsersTypeToken().getType();
            // The list starts empty, so a response without a result key returns an empty list and
            // onUsersUpdated is not called.
            List parsedUserList = CollectionsKt.emptyList();

            if (responseObject.has("result")) {
                JsonObject resultObject = ExtensionsKt.optJsonObject(responseObject, "result");
                JsonArray arrayJson = ExtensionsKt.optJsonArray(resultObject, "channelUsers");
                // Generic type arguments are erased at runtime. Gson therefore needs the
                // TypeToken's Type to build SpotUser elements rather than plain maps.
                parsedUserList = getClient().fromJson(arrayJson, token);

                // Each parsed user is tagged through setSpotId with the id taken from the request.
                // The elements are changed in place, so both the callback and the returned list
                // carry the id.
                String channelId = getChannelId(request);
                if (ObjectHelper.isNotEmpty(channelId)) {
                    Iterator it = parsedUserList.iterator();
                    while (it.hasNext()) {
                        ((SpotUser) it.next()).setSpotId(channelId);
                    }
                }
                // This call is reached only when the response has a result key.
                service.onUsersUpdated(parsedUserList);
            }
            return parsedUserList;
        } catch (Exception exception) {
            // If the failure happens after onUsersUpdated was called, the callback has already
            // seen the list, but the caller still gets the message string.
            SCLogsManager.getInstance().warnThrowable(exception);
            return "userList unable to parse";
        }
    }

    /**
     * The class has no other constructor, so instances come only through the Companion via the
     * marker constructor below.
     */
    private ChannelUsersResponseHandler() {
    }

    /**
     * Public only so the Companion can create the instance. The marker argument is ignored.
     */
    public ChannelUsersResponseHandler(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final ChannelUsersResponseHandler getCachedInstance() {
        return cachedInstance;
    }

    public static final void setCachedInstance(ChannelUsersResponseHandler handler) {
        cachedInstance = handler;
    }

    /**
     * Reads d._channel from the request JSON, using an empty-string default when it is absent.
     */
    private final String getChannelId(JsonObject request) {
        return ExtensionsKt.optString(ExtensionsKt.optJsonObject(request, "d"), "_channel", "");
    }

    @NotNull
    public static final ChannelUsersResponseHandler getInstance() {
        return companion.getInstance();
    }

    public static final class Companion {
        @NotNull
        public final ChannelUsersResponseHandler getInstance() {
            // Double-checked creation under the class lock. The inner check prevents a second
            // instance when two threads race past the outer check.
            if (getCachedInstance() == null) {
                synchronized (ChannelUsersResponseHandler.class) {
                    if (getCachedInstance() == null) {
                        setCachedInstance(new ChannelUsersResponseHandler(null));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            ChannelUsersResponseHandler cachedInstance = getCachedInstance();
            return cachedInstance;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
