/*
 * Answers isRooted with three checks in a fixed order, stopping at the first that finds anything:
 * the build tags, a file probe over SU_PATHS, then a package lookup over ROOT_PACKAGES. All of it
 * is blocking file and package manager work.
 */
package security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

/**
 * The slower root check HomeActivity runs off the main thread: a test-keys build, an su binary in
 * one of the usual folders, or an installed root manager app.
 */
public final class RootDetector {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    };
    private static final String[] ROOT_PACKAGES = {
            "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.koushikdutta.superuser",
            "com.noshufou.android.su", "com.thirdparty.superuser"
    };

    private final Context context;

    public RootDetector(Context context) {
        // Keeps the application context, so a held detector does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public boolean isRooted() {
        return hasTestKeys() || hasSuBinary() || hasRootManager();
    }

    private boolean hasTestKeys() {
        // Build.TAGS can be null, so it is checked before contains.
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    private boolean hasSuBinary() {
        for (String path : SU_PATHS) {
            // Only existence is tested; the file is neither run nor read.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasRootManager() {
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : ROOT_PACKAGES) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that isn't installed,
                // so reaching the next line means one is.
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
