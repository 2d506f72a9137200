// Stand-in for the device's process start: Android creates the content providers of the manifest
// (androidx.startup's InitializationProvider and its initializers, ProcessLifecycleOwner among them)
// as the process starts, while Robolectric creates them only on first use. start() creates each one.
package device;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

public final class ManifestProviders {

    private ManifestProviders() {
    }

    public static void start(Context context) throws PackageManager.NameNotFoundException {
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            ContentProviderClient client = context.getContentResolver()
                    .acquireContentProviderClient(provider.authority.split(";")[0]);
            if (client != null) client.close();
        }
    }
}
