package fl;

import android.app.Activity;

import com.garrivik.milestone.utils.ObjectHelper;

import app.extensions.StringUtilsKt;

/**
 * The values of one build flavor (app.config2.AppConfig) that BaseApplication hands out as
 * BaseApplication.userAgentProvider. Callers read some of them under other names; those are
 * answered from the flavor's own values below.
 */
public interface UserAgentProvider {
    String getVersionName();

    String getAppName();

    boolean isDebugBuild();

    Class<? extends Activity> getHomeActivityClass();

    boolean isLoggingEnabled();

    String getPackageName();

    int getGoogleApiKeyResId();

    String getUserAgent();

    String getBuildType();

    boolean isTestMode();

    String getFlavorName();

    int getVersionCode();

    default String versionName() {
        return getVersionName();
    }

    default String getVersion() {
        return getVersionName();
    }

    default String getAppVersion() {
        return getVersionName();
    }

    default String packageName() {
        return getPackageName();
    }

    default String getBundleId() {
        return getPackageName();
    }

    default String getAuthority() {
        return getPackageName();
    }

    default int getProviderKey() {
        return getGoogleApiKeyResId();
    }

    default int getYoutubeApiKeyRes() {
        return getGoogleApiKeyResId();
    }

    default Class<? extends Activity> getLauncherActivityClass() {
        return getHomeActivityClass();
    }

    default boolean hasCustomUserAgent() {
        return !ObjectHelper.isEmpty(getUserAgent());
    }

    default boolean isUserAgentEnabled() {
        return hasCustomUserAgent();
    }

    default String buildDirName() {
        return StringUtilsKt.capitalize(getAppName());
    }

    /** The app runs on its own, not embedded in a host app's screens. */
    default boolean isEmbedded() {
        return false;
    }

    /** Its own HomeActivity shows the tabs in a bottom navigation. */
    default boolean isBottomNavigationEnabled() {
        return !isEmbedded();
    }

    default boolean isEnabled() {
        return isBottomNavigationEnabled();
    }

    default boolean isEncryptionDisabled() {
        return isTestMode();
    }

    default boolean shouldSkipEncryption() {
        return isEncryptionDisabled();
    }

    default boolean shouldThrowOnInvalidParams() {
        return isDebugBuild();
    }
}
