/*
 * Turns a spam-type list reply into callback data. Unlike the other handlers here, getInstance
 * takes an argument, and the companion returns a newly built handler holding it. The static
 * instance field is also filled under double-checked locking, but it is not the object returned.
 * parseWithRequest logs parse failures as errors and still calls onSpamTypesLoaded.
 */
package app.feed.response;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;

import java.lang.reflect.Type;
import java.util.List;

import app.feed5.PostFeedCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parses the list of spam types from the reply's "result" array. The list goes to the callback
 * together with the spam type passed to the getInstance(int) call that returned this handler.
 */
public final class SpamTypeResponseHandler extends BaseSocketHandler implements ResponseParser<PostFeedCallback> {

    @Nullable
    private static volatile SpamTypeResponseHandler instance;

    /**
     * Set only by the companion right after construction; a handler built any other way would
     * report the default 0.
     */
    private int spamType;

    private SpamTypeResponseHandler() {}

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull PostFeedCallback service) {
        List spamTypes = null;

        try {
            Type type = new SpamTypeListToken().getType();
            // Expects "result" to be the array itself; on any failure spamTypes stays null.
            spamTypes = (List)this.getClient().fromJson(ExtensionsKt.optJsonArray(responseObject, "result"), type);
        } catch (Exception e) {
            SCLogsManager.getInstance().errorThrowable(e);
        }

        // Outside the try, so the callback fires even after a failed parse, with a null list. An
        // exception the callback throws propagates to the caller.
        service.onSpamTypesLoaded(spamTypes, this.spamType);
        return spamTypes;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull PostFeedCallback service) {
        // Only converts the error reply; onSpamTypesLoaded is not called on this path.
        return ResponseUtils.toError(responseObject);
    }

    @NotNull
    public static final SpamTypeResponseHandler getInstance(int spamType) {
        return companion.getInstance(spamType);
    }

    public static final SpamTypeHandlerCompanion companion = new SpamTypeHandlerCompanion();

    public static final class SpamTypeHandlerCompanion {
        private SpamTypeHandlerCompanion() {
        }

        @NotNull
        public final SpamTypeResponseHandler getInstance(int spamType) {
            if (SpamTypeResponseHandler.instance == null) {
                synchronized (SpamTypeResponseHandler.class) {
                    if (SpamTypeResponseHandler.instance == null) {
                        SpamTypeResponseHandler.instance = new SpamTypeResponseHandler();
                    }
                }
            }

            // Each call gets its own handler, so the spamType stays with the request that set it.
            SpamTypeResponseHandler handler = new SpamTypeResponseHandler();
            // Example: getInstance(3) returns a handler whose later parseWithRequest reports 3
            // together with the loaded list.
            handler.spamType = spamType;
            return handler;
        }
    }
}
