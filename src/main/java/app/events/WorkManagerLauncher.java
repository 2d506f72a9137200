package app.events;

import android.content.Context;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.service.refactor.PendingRequestWorkManager;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.NetworkUtils;

import java.util.concurrent.TimeUnit;

import app.config2.AppContext;
import app.request.offline.BootupHandler;
import app.request.offline.CreateRequestType;
import app.request.offline.GetHandler;
import app.request.offline.ImageUploadHandler;
import j1.a_2;
import j1.b_2;
import j1.d_2;
import j1.k_2;
import j1.l_2;
import j1.t_2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One holder per process, built from AppContext.getContext() and not from any caller's context.
 */
public class WorkManagerLauncher {
    /**
     * volatile, so the double-checked lock below hands other threads a fully built instance.
     */
    private static volatile WorkManagerLauncher instance;
    private final Context context;

    private WorkManagerLauncher(final Context context) {
        this.context = context;
    }

    @Nullable
    public static WorkManagerLauncher startWorkManager(@NotNull final SCLogsManager logsManager) {
        if (instance == null) {
            synchronized (WorkManagerLauncher.class) {
                if (instance == null)
                    instance = new WorkManagerLauncher(AppContext.getContext());
            }
        }
        // Runs on every call, not just the first, so each handler's obtainInstance is reached each
        // time.
        instance.startSyncWorkers();

        // Pending requests are enqueued only while the socket is connected. Otherwise the call
        // only logs, and it still returns the instance.
        if (instance.getNetworkUtils().isSocketConnected()) {
            enqueuePendingRequests();
        } else {
            logsManager.infoCaller("Work Manager not started");
        }
        return instance;
    }

    private void startSyncWorkers() {
        BootupHandler.obtainInstance();
        ImageUploadHandler.obtainInstance();
        GetHandler.obtainInstance();
        CreateRequestType.getInstance();
    }

    /**
     * Reads instance.context, so it must run only after startWorkManager has set instance.
     */
    private static void enqueuePendingRequests() {
        final b_2 constraints = new b_2.a_2()
                .b(k_2.CONNECTED)
                .a();

        final l_2 request = new l_2.a_2(PendingRequestWorkManager.class)
                .h(a_2.LINEAR, 30, TimeUnit.SECONDS)
                .i(constraints)
                .a();

        t_2.f(instance.context)
                .d("Garrivik", d_2.REPLACE, request);

    }

    @ExcludeGenerated
    public NetworkUtils getNetworkUtils() {
        return NetworkUtils.getInstance();
    }

}
