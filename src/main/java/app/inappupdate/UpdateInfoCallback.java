/*
 * Handles the update info fetched when a status stream is subscribed. It stores the info in the
 * manager's status, gives the prompt a chance to start an update, and then emits the resulting
 * status to the subscriber. It reads and writes the manager's status only through
 * InAppUpdateManager's static accessors, and each step replaces the status with a new copy.
 */
package app.inappupdate;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.garrivik.milestone.logger.SCLogsManager;
import com.google.android.play.core.install.model.UpdateAvailability;

import io.reactivex.ObservableEmitter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class UpdateInfoCallback extends Lambda implements Function1 {
           final ObservableEmitter<UpdateStatus> emitter;

           final  InAppUpdateManager manager;

          UpdateInfoCallback (final  InAppUpdateManager manager, final ObservableEmitter<UpdateStatus> emitter) {
             super(1);
            this.manager = manager;
            this.emitter = emitter;
         }

         public final void onUpdateInfo (final AppUpdateInfo appUpdateInfo) {
       SCLogsManager.getInstance().debugCaller("observeInAppUpdateStatus: appUpdateInfo: available version code " + appUpdateInfo.availableVersionCode());
           // Mask 2 keeps the existing install state and replaces only the update info.
           InAppUpdateManager.setStatus(manager, UpdateStatus.copy$default(InAppUpdateManager.getStatus(manager), appUpdateInfo, null, 2, null));
           UpdatePrompt listener = InAppUpdateManager.getListener(manager);
           if (listener != null) {
               // The prompt gets the available version code and a ForceUpdateCallback that it may
               // run to start an immediate update.
               listener.prompt(InAppUpdateManager.getStatus(manager).getAvailableVersionCode(), new ForceUpdateCallback(manager));
            }

          // For an update already in progress, an install state is built from the info, with the
          // error code fixed at 0. Subscribers then see its progress before any listener event
          // arrives.
          if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                     int installStatus = appUpdateInfo.installStatus();
                     int errorCode = 0;
              String packageName = InAppUpdateManager.getActivity(manager).getPackageName();
                   long bytesDownloaded = appUpdateInfo.bytesDownloaded();
                     long totalBytes = appUpdateInfo.totalBytesToDownload();
                   // Mask 1 keeps the existing update info and replaces only the install state.
                   InAppUpdateManager.setStatus(manager, UpdateStatus.copy$default(InAppUpdateManager.getStatus(manager), null, new InstallStateImpl(installStatus, errorCode, packageName, bytesDownloaded, totalBytes), 1, null));
            }

           // One status is emitted for each info result, whether or not the prompt started an
           // update.
           emitter.onNext(InAppUpdateManager.getStatus(manager));
            }

    @Override
    public Object invoke (Object result)
    {
       this.onUpdateInfo((AppUpdateInfo)result);
         return Unit.INSTANCE;
     }
}
