/*
 * A no-argument callback, handed to an UpdatePrompt as its update action, that logs and then asks
 * the owning InAppUpdateManager to start an update.
 */
package app.inappupdate;

import com.garrivik.milestone.logger.SCLogsManager;
import com.google.android.play.core.install.model.AppUpdateType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


final class ForceUpdateCallback extends Lambda implements Function0 {
          final  InAppUpdateManager manager;

          ForceUpdateCallback(final  InAppUpdateManager manager) {
             // The arity passed to Lambda is 0, matching Function0's no-argument invoke.
             super(0);
            this.manager = manager;
         }

        @Override
        public Object invoke() {
          this.forceUpdate();
            // Returns Unit so the call meets the Function0 contract.
            return Unit.INSTANCE;
        }

        public final void forceUpdate() {
           SCLogsManager.getInstance().debugCaller("starting force update");
            // Always starts an immediate update, whatever type was used before.
            this.manager.startUpdate(AppUpdateType.IMMEDIATE);
    }
}
