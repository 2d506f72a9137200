/*
 * Lazily creates one shared BOOTUP handler, which registers itself with BaseRequestType under type
 * id 0 when it is constructed. register replays stored requests of that type through
 * executeRequestsByType, and handleRequest passes each response and request straight to
 * resendRequest.
 */
package app.request.offline;

import com.garrivik.milestone.core.data.OfflineRequest;

import com.google.gson.JsonObject;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BootupHandler extends BaseRequestType {

    @NotNull
    public static final Holder Companion = new Holder(null);

    @Nullable private static volatile BootupHandler instance;

    public static final class Holder {
        private Holder() {
        }

        public Holder(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Nullable
        public final BootupHandler getInstance() {
            // Double-checked locking: the outer check skips the lock once an instance exists, and
            // the inner one stops two threads from each constructing and registering a handler.
            if (BootupHandler.getInstance() == null) {
                synchronized (BootupHandler.class) {
                    if (BootupHandler.getInstance() == null) {
                        BootupHandler.setInstance(new BootupHandler(null));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            return BootupHandler.getInstance();
        }
    }

    private BootupHandler() {
        BaseRequestType.Companion companion = BaseRequestType.Companion;
        // Registration happens as a side effect of construction, so the BOOTUP entries exist only
        // after the first getInstance call.
        companion.putTypeName(0, "BOOTUP");
        companion.putHandler("BOOTUP", this);
    }

    public BootupHandler(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final BootupHandler getInstance() {
        return instance;
    }

    public static final void setInstance(BootupHandler bootupHandler) {
        instance = bootupHandler;
    }

    @Nullable
    public static final BootupHandler obtainInstance() {
        return Companion.getInstance();
    }

    @Override
    public void register() {
        executeRequestsByType("BOOTUP");
    }

    @Override
    public void handleRequest(@Nullable JsonObject jsonResponse, @Nullable OfflineRequest offlineRequest) {
        // A null argument throws here, before anything is resent.
        Intrinsics.checkNotNull(jsonResponse);
        Intrinsics.checkNotNull(offlineRequest);
        resendRequest(jsonResponse, offlineRequest);
    }
}
