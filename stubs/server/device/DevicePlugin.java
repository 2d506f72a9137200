// Sets up the stand-in device parts before Robolectric creates the Application of each test:
// the "AndroidKeyStore" provider (AndroidKeyStoreProvider). Registered through
// META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin on the test class path.
package device;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public final class DevicePlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        AndroidKeyStoreProvider.install();
    }
}
