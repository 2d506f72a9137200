package app.request.offline;

import com.garrivik.milestone.core.data.OfflineRequest;

import hc.n_2;

import jm.v_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.g_2;
import app.util2.l_2;

/**
 * Offline request handler registered under type code 0 and the name "BOOTUP". There is one shared
 * instance, created lazily.
 */
public final class BootupHandler extends BaseRequestType {

    @NotNull
    public static final Holder Companion = new Holder(null);

    @Nullable private static volatile BootupHandler instance;

    public static final class Holder {
        private Holder() {
        }

        public Holder(g_2 defaultConstructorMarker) {
            this();
        }

        @Nullable
        public final BootupHandler getInstance() {
            if (BootupHandler.getInstance() == null) {
                synchronized (BootupHandler.class) {
                    // The null check is repeated inside the lock so that two racing callers create
                    // only one instance. Each constructor call registers itself and would replace
                    // the earlier handler.
                    if (BootupHandler.getInstance() == null) {
                        BootupHandler.setInstance(new BootupHandler(null));
                    }
                    v_2 unit = v_2.a;
                }
            }
            return BootupHandler.getInstance();
        }
    }

    private BootupHandler() {
        BaseRequestType.Companion companion = BaseRequestType.Companion;
        // Registration runs in the constructor, so BaseRequestType knows this type only after
        // getInstance has been called once.
        companion.putTypeName(0, "BOOTUP");
        companion.putHandler("BOOTUP", this);
    }

    public BootupHandler(g_2 defaultConstructorMarker) {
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
    public void handleRequest(@Nullable n_2 jsonResponse, @Nullable OfflineRequest offlineRequest) {
        l_2.c(jsonResponse);
        l_2.c(offlineRequest);
        resendRequest(jsonResponse, offlineRequest);
    }
}
