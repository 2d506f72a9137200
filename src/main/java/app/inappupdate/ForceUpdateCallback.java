package app.inappupdate;

import com.garrivik.milestone.logger.SCLogsManager;

import jm.v_2;

import app.util2.m_2;

final class ForceUpdateCallback extends m_2 implements vm.a_2 {
          final  InAppUpdateManager manager;

          ForceUpdateCallback(final  InAppUpdateManager manager) {
             // The value 0 passed to super matches invoke taking no arguments.
             super(0);
            this.manager = manager;
         }

        @Override
        public Object invoke() {
          this.forceUpdate();
            return v_2.a;
        }

        public final void forceUpdate() {
           SCLogsManager.getInstance().debugCaller("starting force update");
            // Always starts an immediate update (type 1), whatever type was used before.
            this.manager.startUpdate(1);
    }
}
