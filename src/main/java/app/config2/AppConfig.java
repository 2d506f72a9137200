/*
 * Supplies fixed app and build settings through UserAgentProvider. Every getter returns a
 * constant, so callers get the same values on each call and nothing is read from the device or
 * build at runtime.
 */
package app.config2;

import android.app.Activity;

import fl.UserAgentProvider;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.R;

import org.jetbrains.annotations.NotNull;

public final class AppConfig implements UserAgentProvider {
    @Override
    @NotNull
    public String getVersionName() {
        return "1.6.15";
    }

    @Override
    @NotNull
    public String getAppName() {
        return "talk";
    }

    @Override
    public boolean isDebugBuild() {
        return false;
    }

    @Override
    @NotNull
    public Class<? extends Activity> getHomeActivityClass() {
        return HomeActivity.class;
    }

    @Override
    public boolean isLoggingEnabled() {
        return false;
    }

    @Override
    @NotNull
    public String getPackageName() {
        return "com.example.messenger";
    }

    @Override
    public int getGoogleApiKeyResId() {
        // Returns the generated resource id, not the key text; a caller must resolve it through
        // Android resources to get the string.
        return R.string.google_api_key;
    }

    @Override
    @NotNull
    public String getUserAgent() {
        return "";
    }

    @Override
    @NotNull
    public String getBuildType() {
        return "release";
    }

    @Override
    public boolean isTestMode() {
        return false;
    }

    @Override
    @NotNull
    public String getFlavorName() {
        return "talkProd";
    }

    @Override
    public int getVersionCode() {
        return 95;
    }
}
