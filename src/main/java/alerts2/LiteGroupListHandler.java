/*
 * Routes a socket reply to AlertsCallback: an error reply goes to notifyStatusCode with the
 * server's message and code, and a success reply is mapped from "result" into a LiteGroupList
 * whose groups go to onGroupsLoaded. A failed mapping is reported through the same
 * notifyStatusCode call with a fixed message and code. The parsed list reaches callers only
 * through the callback, and the handler itself is a lazily built shared instance.
 */
package alerts2;

import app.alerts2.AlertsCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.LiteGroupList;
import com.garrivik.milestone.models.SCError;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LiteGroupListHandler extends BaseSocketHandler implements ResponseParser<AlertsCallback> {
    @NotNull
    public static final InstanceHolder holder = new InstanceHolder();
    @Nullable
    private static volatile LiteGroupListHandler instance;

    private LiteGroupListHandler() {
    }

    public static LiteGroupListHandler getCachedInstance() {
        return instance;
    }

    public static void setCachedInstance(LiteGroupListHandler liteGroupListHandler) {
        instance = liteGroupListHandler;
    }

    @NotNull
    public static final LiteGroupListHandler getInstance() {
        return holder.getInstance();
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull AlertsCallback iSpotService) {
        SCError scError = ResponseUtils.parseError(responseObject);
        iSpotService.notifyStatusCode(scError.getMessage(), scError.getCode());
        return scError;
    }

    @NotNull
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject,
                                   @NotNull AlertsCallback alertsCallback) {
        LiteGroupList liteGroupList = null;
        try {
            // An exception here is logged as a warning and leaves liteGroupList null for the check
            // below.
            liteGroupList = getClient().fromJson(ExtensionsKt.optJsonObject(responseObject, "result"),
                    LiteGroupList.class);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        String errorMessage = "Some error occurred";
        int statusCode = 13001;
        LiteGroupList groupList = liteGroupList;
        // Example: an unmappable "result" gives notifyStatusCode("Some error occurred", 13001); a
        // mapped list passes getGroups() to onGroupsLoaded.
        if (liteGroupList != null) {
            alertsCallback.onGroupsLoaded(groupList.getGroups());
        } else {
            alertsCallback.notifyStatusCode(errorMessage, statusCode);
        }
        // The return value is the empty string whichever branch ran.
        return "";
    }

    public static final class InstanceHolder {
        private InstanceHolder() {
        }

        public final LiteGroupListHandler getInstance() {
            if (LiteGroupListHandler.getCachedInstance() == null) {
                synchronized (LiteGroupListHandler.class) {
                    if (LiteGroupListHandler.getCachedInstance() == null) {
                        LiteGroupListHandler.setCachedInstance(new LiteGroupListHandler());
                    }
                }
            }
            LiteGroupListHandler cachedInstance = LiteGroupListHandler.getCachedInstance();
            return cachedInstance;
        }
    }
}
