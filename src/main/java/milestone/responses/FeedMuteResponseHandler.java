/*
 * Lazily created singleton that handles a socket response by refreshing the group named in the
 * original request. parseWithRequest reads the request's "d" object as a ChatGenericRequest and
 * passes its target to GroupsApi.onGroupRefreshed. parse only extracts the error from a failed
 * response. obtain goes through companion, which creates the shared instance under a class lock.
 */
package milestone.responses;

import app.groups3.GroupsApi;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.models.ChatGenericRequest;

import com.google.gson.JsonObject;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FeedMuteResponseHandler extends BaseSocketHandler implements ResponseParser<GroupsApi> {

    @Nullable
    private volatile static FeedMuteResponseHandler sInstance;


    @NotNull
    @Override
    public Object parseWithRequest(@Nullable JsonObject requestObj, @NotNull JsonObject responseObj,
                                @NotNull GroupsApi service) {
        // The response body is not read here; the group to refresh comes only from the request's
        // "d" object.
        Object chatGenericRequest = ResponseUtils.getGson().fromJson(ExtensionsKt.optJsonObject(requestObj, "d"),
                ChatGenericRequest.class);
        // Throws if deserialization returned null, before the cast and getTarget run.
        Intrinsics.checkNotNullExpressionValue(chatGenericRequest, "getGson().fromJson(\n    \u2026est::class.java\n        )");
        service.onGroupRefreshed(((ChatGenericRequest) chatGenericRequest).getTarget());
        return "Feed mute response received";
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObj, @NotNull GroupsApi service) {
        // On failure the service is not notified; the parsed error is only returned to the caller.
        return ResponseUtils.getError(responseObj);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final FeedMuteResponseHandler getInstance() {
            // Double-checked locking: the unlocked check skips the lock once an instance exists,
            // and the check inside the lock stops racing threads from each creating one. The
            // volatile sInstance makes the new instance visible to them.
            if (FeedMuteResponseHandler.getInstance() == null) {
                synchronized (FeedMuteResponseHandler.class) {
                    if (FeedMuteResponseHandler.getInstance() == null) {
                        FeedMuteResponseHandler.setInstance(new FeedMuteResponseHandler(null));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            FeedMuteResponseHandler feedMuteResponseHandler = FeedMuteResponseHandler.getInstance();
            // Throws instead of returning null if sInstance was cleared through the public
            // setInstance.
            Intrinsics.checkNotNull(feedMuteResponseHandler);
            return feedMuteResponseHandler;
        }

    }

    private FeedMuteResponseHandler() {
    }

    public FeedMuteResponseHandler(DefaultConstructorMarker marker) {
        this();
    }

    public static final FeedMuteResponseHandler getInstance() {
        return FeedMuteResponseHandler.sInstance;
    }

    public static final void setInstance(FeedMuteResponseHandler feedMuteResponseHandler) {
        FeedMuteResponseHandler.sInstance = feedMuteResponseHandler;
    }

    @NotNull
    public static final Companion companion = new Companion(null);

    @NotNull
    public static final FeedMuteResponseHandler obtain() {
        return companion.getInstance();
    }

}
