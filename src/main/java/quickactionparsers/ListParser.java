/*
 * Decodes the quick-actions list reply and delivers it to the given QuickActionsListener as a
 * freshly loaded set through onActionsLoaded. One instance from obtain() is shared by all
 * requests. parse returns the SCError read from the reply without notifying the listener, and
 * parseWithRequest returns the decoded list or null.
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
 * Singleton parser of "/channel/apps/actions": the spot's quick actions, read from "result", go to onActionsLoaded.
 */
public final class ListParser extends BaseSocketHandler implements ResponseParser<QuickActionsListener> {

    private static final ListParser instance = new ListParser();

    private ListParser() {
    }

    @NotNull
    public static ListParser obtain() {
        return instance;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull QuickActionsListener listener) {
        // The listener gets no failure callback here.
        return ResponseUtils.getError(responseObject);
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject,
                                   @NotNull QuickActionsListener listener) {
        List<QuickActions> actions = null;
        try {
            // The TypeToken keeps the element type so the array decodes to QuickActions objects. A
            // decode failure leaves actions null and skips the listener. If onActionsLoaded itself
            // throws, that is logged too, and the list already decoded is still returned.
            actions = getClient().fromJson(ExtensionsKt.optJsonArray(responseObject, "result"),
                    new TypeToken<List<QuickActions>>() {}.getType());
            listener.onActionsLoaded(actions);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        return actions;
    }
}
