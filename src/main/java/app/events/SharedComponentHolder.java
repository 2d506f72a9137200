/*
 * Lazily builds one shared event bus on the first call, under the class lock, set with
 * ThreadEnforcer.ANY so any thread may use it.
 */
package app.events;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class SharedComponentHolder {
    private static SafeEventBus component;

    public static synchronized Bus getComponent() {
        if (component == null) {
            component = new SafeEventBus(ThreadEnforcer.ANY);
        }

        return component;
    }

}
