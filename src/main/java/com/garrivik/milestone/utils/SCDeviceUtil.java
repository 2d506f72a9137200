/*
 * Builds device and app identity for requests. setUserAgent composes the User-Agent header once,
 * and appendUserAgent extends it. GarrivikManager reads the result through getUserAgentString when
 * it builds its client, so both must run first. getUserData fills a separate UserAgent model with
 * OS, device and app details. findDeviceId reads the Android ID.
 */
package com.garrivik.milestone.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.config2.AppContext;

import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.request.App;
import com.garrivik.milestone.models.request.Os;

import app.config.BuildFlags;

import app.prefs.SecurePrefs;

public final class SCDeviceUtil {
    /**
     * Null until setUserAgent runs, and getUserAgentString then returns null.
     */
    private static String userAgentString;
    /**
     * When set, getUserData uses a fixed device name instead of reading system settings.
     */
    static boolean isTest;

    private SCDeviceUtil()
    {

    }

    public static String getUserAgentString()
    {
        SCLogsManager.getInstance().debugCaller("sending user agent: " + userAgentString);
        return userAgentString;
    }
    /**
     * Each call adds another space-separated suffix, and these stay until setUserAgent rebuilds
     * the string. Called before setUserAgent, the suffix follows the text "null".
     */
    public static void appendUserAgent(String appendString)
    {
        userAgentString += " "+ appendString;
    }
    /**
     * The groupE flag is true when the lowercased app name contains "groupe". The enterprise flag
     * follows the debug build flag, and the language comes from secure prefs with "en" as the
     * default.
     */
    public static UserAgent getUserData(){
        Os operatingSystemInfo = new Os();
        operatingSystemInfo.setName("android");
        String versionNameString = Build.VERSION.RELEASE;
        operatingSystemInfo.setVersion(versionNameString);
        if(isTest)
            operatingSystemInfo.setDeviceName("Test device name");
        else
            operatingSystemInfo.setDeviceName(Settings.Global.getString(AppContext.getContext().getContentResolver(), Settings.Global.DEVICE_NAME));
        operatingSystemInfo.setDeviceModel("Android " + versionNameString);
        operatingSystemInfo.setWeb(false);
        App app = new App();
        app.setVersion(BaseApplication.userAgentProvider.getAppVersion());
        app.setGroupE(BaseApplication.userAgentProvider.getAppName().toLowerCase().contains("groupe"));
        app.setEnterprise(BuildFlags.DEBUG);
        app.setBundleId(BaseApplication.userAgentProvider.getBundleId());
        app.setAcceptLanguage(SecurePrefs.getString("language_key", "en"));
        UserAgent userAgent = new UserAgent();
        userAgent.setApp(app);
        userAgent.setOs(operatingSystemInfo);
        return userAgent;
    }
    public static void setUserAgent(String applicationNameString)
    {
        // The parts appear in this fixed order: name, app/version, isGroupe, REV, BId, dname,
        // dmodel. For example: "Name GarriVik(Name/2.0; REV/5; BId/x; dname/M; dmodel/P; )".
        userAgentString = applicationNameString+" ";
        userAgentString += "GarriVik(";
        userAgentString += getAppInfo();
        userAgentString += getIsGroupe();
        userAgentString += getRev();
        userAgentString += getBundleInfo();
        userAgentString += getDeviceName();
        userAgentString += getDeviceModel();
        userAgentString += ")";
    }


    /**
     * Returns the per-device Settings.Secure.ANDROID_ID value for context's content resolver.
     */
    public static String findDeviceId(Context context){
        String androidID =
                Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
        return androidID;
    }

    private static String getAppInfo()
    {
        return BaseApplication.userAgentProvider.getAppName()+"/"+BaseApplication.userAgentProvider.getAppVersion()+"; ";
    }

    private static String getBundleInfo()
    {
        return "BId/"+BaseApplication.userAgentProvider.getBundleId()+"; ";
    }

    private static String getDeviceModel()
    {
        // URL-encoded (as WebAppUtils.getURLEncodedString does) before being placed inside the
        // "; "-separated header.
        return "dmodel/"+Uri.encode(Build.MODEL)+"; ";
    }

    private static String getDeviceName(){
        // The manufacturer is encoded in the same way as the model, so spaces or ";" cannot break
        // the header's fields.
        return "dname/"+Uri.encode(Build.MANUFACTURER)+"; ";
    }

    private static String getIsGroupe()
    {
        // Returns an empty string, which adds nothing to the header, when the name does not match.
        if(ObjectHelper.isSame(BaseApplication.userAgentProvider.getAppName(),"groupe") || ObjectHelper.isSame(BaseApplication.userAgentProvider.getAppName(),"groupe"))
            return "isGroupe; ";
        return "";
    }

    private static String getRev()
    {
        // The revision written into the header is fixed at 5.
        return "REV/5; ";
    }
}
