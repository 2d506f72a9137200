package app.request.offline;

import com.garrivik.milestone.core.CoroutineDispatchers;
import com.garrivik.milestone.core.data.OfflineRequest;
import com.garrivik.milestone.logger.SCLogsManager;

import hc.n_2;

import jm.v_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.g_2;
import app.util2.l_2;

/**
 * Offline request handler registered under type code 1. "GET" serves as both its type name and its
 * request method.
 */
public final class GetHandler extends BaseRequestType {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @Nullable private static volatile GetHandler instance;

    @NotNull private static final String requestMethod;

    @NotNull private final String handledKey;

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 defaultConstructorMarker) {
            this();
        }

        @Nullable
        public final GetHandler getInstance() {
            if (GetHandler.getInstance() == null) {
                synchronized (GetHandler.class) {
                    if (GetHandler.getInstance() == null) {
                        GetHandler.setInstance(new GetHandler(null));
                    }
                    v_2 unit = v_2.a;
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
        // This one value is registered as the type name and passed to executeRequestsByType, so
        // changing it changes both.
        requestMethod = "GET";
    }

    private GetHandler() {
        // The key must be set before putHandler publishes this instance, or a handler reached
        // early would see a null key.
        this.handledKey = "is_request_already_handled";
        BaseRequestType.Companion companion = BaseRequestType.Companion;
        Integer i = 1;
        String method = requestMethod;
        companion.putTypeName(i, method);
        companion.putHandler(method, this);
    }

    // Marks the response as handled; returns false if it was already marked.
    private final boolean tryMarkHandled(n_2 jsonResponse) {
        try {
            // A null response returns false, so handleRequest neither enqueues nor resends.
            if (jsonResponse == null || jsonResponse.D(handledKey)) {
                return false;
            }
            jsonResponse.s(handledKey, Boolean.TRUE);
            return true;
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
            return false;
        }
    }

    @Override
    public void handleRequest(@Nullable n_2 jsonResponse, @Nullable OfflineRequest offlineRequest) {
        // The flag lives on the response object itself, so the same response passed in twice is
        // enqueued and resent only once.
        if (tryMarkHandled(jsonResponse)) {
            l_2.c(offlineRequest);
            // The stored request is overwritten with the response's string form before it is
            // queued.
            offlineRequest.setRequest(String.valueOf(jsonResponse));
            CoroutineDispatchers.Companion.getInstance().enqueue(offlineRequest);
            l_2.c(jsonResponse);
            resendRequest(jsonResponse, offlineRequest);
        }
    }

    public GetHandler(g_2 defaultConstructorMarker) {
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
