/*
 * Lazily builds one launcher bound to the application context. On every call it then invokes four
 * static singleton accessors and, when the socket is connected, enqueues a unique one-time
 * WorkManager job; otherwise it logs that work was not started. The enqueue step reads the static
 * instance, so it must run only after the instance has been set.
 */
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
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WorkManagerLauncher {
    /**
     * volatile lets the double-checked creation below publish a fully built instance to other
     * threads.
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
        // This runs on every call, not just the first one.
        instance.startSyncWorkers();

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

    private static void enqueuePendingRequests() {
        // The CONNECTED constraint holds the job back until a network connection is available.
        final Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Linear backoff starting at 30 seconds gives retry delays of about 30, 60 and 90 seconds
        // for the first three retries.
        final OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PendingRequestWorkManager.class)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .build();

        // REPLACE cancels any unfinished job under the same unique name before enqueuing this one,
        // so repeated calls leave only one pending job.
        WorkManager.getInstance(instance.context)
                .enqueueUniqueWork("Garrivik", ExistingWorkPolicy.REPLACE, request);

    }

    @ExcludeGenerated
    public NetworkUtils getNetworkUtils() {
        return NetworkUtils.getInstance();
    }

}
