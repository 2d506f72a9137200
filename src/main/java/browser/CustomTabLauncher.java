/*
 * Picks the first browser that both handles a view intent for the URI and offers the custom tabs
 * service, pins the tab intent to that package and launches it. Otherwise the fallback opens the
 * page, and with a null fallback nothing opens.
 */
package browser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;

import java.util.List;

/**
 * Opens a page in a custom tab of an installed browser that supports them, else hands it to the
 * fallback.
 */
public final class CustomTabLauncher {

    /**
     * Opens the page when no browser on the device supports custom tabs.
     */
    public interface Fallback {
        void openUri(Activity activity, Uri uri);
    }

    private CustomTabLauncher() {
    }

    public static void open(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, Fallback fallback) {
        String packageName = findCustomTabsPackage(activity, uri);
        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
            return;
        }
        // setPackage changes the intent held by customTabsIntent, so a reused instance keeps this
        // package.
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }

    private static String findCustomTabsPackage(Activity activity, Uri uri) {
        PackageManager packageManager = activity.getPackageManager();
        // Candidates are checked in the order queryIntentActivities returns them, and the first
        // match wins; with no match the result is null.
        List<ResolveInfo> browsers = packageManager.queryIntentActivities(new Intent(Intent.ACTION_VIEW, uri), 0);
        for (ResolveInfo browser : browsers) {
            Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
                    .setPackage(browser.activityInfo.packageName);
            // A browser qualifies only if it resolves the custom tabs connection service.
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                return browser.activityInfo.packageName;
            }
        }
        return null;
    }
}
