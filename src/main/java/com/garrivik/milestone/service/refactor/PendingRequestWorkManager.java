/*
 * Background job that re-registers request handlers each time it runs. It maps each id in
 * RequestHandler.typeNames to a name, looks that name up in handlersByName, calls register() on
 * each handler it finds, and then reports success. If the job is stopped while AppSettings reports
 * the app as in the background, it also closes the socket connection.
 */
package com.garrivik.milestone.service.refactor;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.request.offline.RequestHandler;
import app.prefs.AppSettings;
import app.socket.SocketManager;
import com.google.common.collect.ImmutableSet;

import com.garrivik.milestone.logger.SCLogsManager;

import java.util.Set;

public class PendingRequestWorkManager extends Worker {

    public PendingRequestWorkManager(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public void onStopped() {
        if (AppSettings.isAppInBackground()) {
            SCLogsManager.getSCLogger().debugCaller("WorkManager ended - Closing socket connection");
            SocketManager.getInstance().disconnectSocket();
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        // The loop walks a snapshot of the ids, so a register() call that changes typeNames cannot
        // disturb the iteration.
        for (Integer id : (Set<Integer>) ImmutableSet.copyOf(RequestHandler.typeNames.keySet())) {
            if (id == null) {
                continue;
            }
            RequestHandler handler = RequestHandler.handlersByName.get(RequestHandler.typeNames.get(id));
            // Ids whose name has no matching handler are skipped rather than treated as a failure,
            // so the job still returns success.
            if (handler != null) {
                handler.register();
            }
        }
        SCLogsManager.getSCLogger().debugCaller("Work Manager executed");
        return ListenableWorker.Result.success();
    }

}
