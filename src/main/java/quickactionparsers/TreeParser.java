/*
 * Decodes a quick-actions reply for a search and passes the list to onActionsUpdated of the
 * QuickActionsListener it is given. It reads the same "result" array shape as ListParser and
 * differs only in the listener method that receives it. One eager instance from obtain() is
 * reused, and parse just returns the SCError.
 */
package quickactionparsers;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.quick_action.model.QuickActions;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import quickactions.QuickActionsListener;

/**
 * Singleton parser of "/channel/apps/actions": the quick actions matching a search, read from "result", go to onActionsUpdated.
 */
public final class TreeParser extends BaseSocketHandler implements ResponseParser<QuickActionsListener> {

    private static final TreeParser instance = new TreeParser();

    private TreeParser() {
    }

    @NotNull
    public static TreeParser obtain() {
        return instance;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull QuickActionsListener listener) {
        // The listener is not told of the error.
        return ResponseUtils.getError(responseObject);
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject,
                                   @NotNull QuickActionsListener listener) {
        List<QuickActions> actions = null;
        try {
            // The listener call sits inside the try, so an exception it throws is logged and the
            // decoded list is still returned. A decode failure leaves actions null and the
            // listener uncalled.
            actions = getClient().fromJson(ExtensionsKt.optJsonArray(responseObject, "result"),
                    new TypeToken<List<QuickActions>>() {}.getType());
            listener.onActionsUpdated(actions);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        return actions;
    }
}
