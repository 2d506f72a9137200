// Stand-in for the device's process start: Android creates the content providers of the manifest
// (androidx.startup's InitializationProvider and its initializers, ProcessLifecycleOwner among them)
// as the process starts, while Robolectric creates them only on first use. start() creates each one.
// It also gives the process what a device gives it and Robolectric (API 28+) does not: the process is
// named after the package (as no android:process names another), and the default network, which has
// internet access, is validated (WorkManager runs work in that process only, and network work on
// a validated network only).
package device;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.robolectric.Shadows;

public final class ManifestProviders {

    private ManifestProviders() {
    }

    public static void start(Context context) throws PackageManager.NameNotFoundException {
        context.getApplicationInfo().processName = context.getPackageName();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities network = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        Shadows.shadowOf(network).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(network).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            ContentProviderClient client = context.getContentResolver()
                    .acquireContentProviderClient(provider.authority.split(";")[0]);
            if (client != null) client.close();
        }
    }
}
