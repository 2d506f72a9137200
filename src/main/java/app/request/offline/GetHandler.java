/*
 * Lazily creates one shared GET handler, registered with BaseRequestType under type id 1 when it
 * is constructed. handleRequest first tags the response JSON with an is_request_already_handled
 * property. Only the first call for a given object gets past that tag; it then stores the tagged
 * JSON as the request body, enqueues the request on the shared CoroutineDispatchers and hands it
 * to resendRequest. register replays stored GET requests.
 */
package app.request.offline;

import com.garrivik.milestone.core.CoroutineDispatchers;
import com.garrivik.milestone.core.data.OfflineRequest;
import com.garrivik.milestone.logger.SCLogsManager;

import com.google.gson.JsonObject;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GetHandler extends BaseRequestType {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @Nullable private static volatile GetHandler instance;

    @NotNull private static final String requestMethod;

    @NotNull private final String handledKey;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Nullable
        public final GetHandler getInstance() {
            // Double-checked locking keeps concurrent first calls from constructing and
            // registering two handlers.
            if (GetHandler.getInstance() == null) {
                synchronized (GetHandler.class) {
                    if (GetHandler.getInstance() == null) {
                        GetHandler.setInstance(new GetHandler(null));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            return GetHandler.getInstance();
        }

        @NotNull
        public final String getRequestMethod() {
            return GetHandler.getRequestMethod();
        }
    }

    static {
        requestMethod = "GET";
    }

    private GetHandler() {
        this.handledKey = "is_request_already_handled";
        BaseRequestType.Companion companion = BaseRequestType.Companion;
        // The BOOTUP and IMAGE handlers take ids 0 and 3, and this one takes 1.
        Integer i = 1;
        String method = requestMethod;
        companion.putTypeName(i, method);
        companion.putHandler(method, this);
    }

    // Marks the response as handled; returns false if it was already marked.
    private final boolean tryMarkHandled(JsonObject jsonResponse) {
        try {
            // A null response returns false, so handleRequest does nothing for it. A response that
            // already carries the key also returns false, so the same object is processed only
            // once.
            if (jsonResponse == null || jsonResponse.has(handledKey)) {
                return false;
            }
            // The mark is written into the caller's object, so it persists there and in any JSON
            // text later made from it.
            jsonResponse.addProperty(handledKey, Boolean.TRUE);
            return true;
        } catch (Exception e) {
            // A failure is logged and treated like an already-handled response, so the request is
            // skipped.
            SCLogsManager.getInstance().warnThrowable(e);
            return false;
        }
    }

    @Override
    public void handleRequest(@Nullable JsonObject jsonResponse, @Nullable OfflineRequest offlineRequest) {
        if (tryMarkHandled(jsonResponse)) {
            Intrinsics.checkNotNull(offlineRequest);
            // The tagged JSON becomes the body before enqueueing, so the queued request already
            // carries the handled marker.
            offlineRequest.setRequest(String.valueOf(jsonResponse));
            CoroutineDispatchers.Companion.getInstance().enqueue(offlineRequest);
            Intrinsics.checkNotNull(jsonResponse);
            resendRequest(jsonResponse, offlineRequest);
        }
    }

    public GetHandler(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final GetHandler getInstance() {
        return instance;
    }

    public static final String getRequestMethod() {
        return requestMethod;
    }

    public static final void setInstance(GetHandler getHandler) {
        instance = getHandler;
    }

    @Nullable
    public static final GetHandler obtainInstance() {
        return Companion.getInstance();
    }

    @NotNull
    public static final String fetchRequestMethod() {
        return Companion.getRequestMethod();
    }

    @Override
    public void register() {
        executeRequestsByType(requestMethod);
    }
}
