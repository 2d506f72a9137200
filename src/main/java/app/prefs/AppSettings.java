/*
 * Stores the app's settings, session tokens and cached lists as key/value entries through the
 * static accessors inherited from SecurePrefs, so SecurePrefs.initialize must have run before any
 * method here is called. Most getter and setter pairs share one literal key, while some keys join
 * a fixed prefix with a caller-supplied id, such as a spot id or list prefix, to give one entry
 * per id. Objects and lists are stored as JSON strings, written either with a lazily built Gson
 * instance or, for per-post timestamp maps, with org.json. A null value handed to any put method
 * deletes the entry, and several methods rely on that to clear state.
 */
package app.prefs;

import android.location.Location;
import android.text.TextUtils;

import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.StringUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@ExcludeGenerated
public class AppSettings extends SecurePrefs {
    /**
     * Shared Gson instance, created on the first call to getGson and then reused by every Gson
     * read and write in this class.
     */
    static Gson gson;
    public static void setAppId(String appId) {
        putString("app_Id", appId);
    }

    public static String getAppId() {
        return getString("app_Id", "");
    }

    /**
     * Constant result; no stored setting is read.
     */
    public static boolean isDisabled() {
        return false;
    }

    /**
     * Two-step lookup: CSRF_TOKEN_ID holds the name of the entry that holds the token. Example: if
     * CSRF_TOKEN_ID stores "csrf_a", the token is read from the key "csrf_a".
     */
    public static String getCsrfToken() {
        String csrfTokenName = AppSettings.getString("CSRF_TOKEN_ID", "");
        return AppSettings.getString(csrfTokenName,"");
    }

    public static void setAppToken(String appToken) {
        AppSettings.putString("APP_TOKEN", appToken);
    }

    private static String fetchAppToken() {
        // Reads the stored token and writes it back unchanged
        String appToken = AppSettings.getString("APP_TOKEN", null);
        // When no token is stored the value read is null, and putString with null removes the key,
        // so nothing new is created.
        AppSettings.putString("APP_TOKEN", appToken);
        return appToken;
    }

    public static String getAppToken() {
        return AppSettings.fetchAppToken();
    }

    /**
     * Removes only these five entries; every other setting, including the tokens stored under the
     * CSRF and XSRF name indirections, is left in place.
     */
    public static void clearLoginData() {
        remove("APP_TOKEN");
        remove("oauth_access_token");
        remove("dimUserId");
        remove("vanity_url");
        remove("tenantId");
    }

    /**
     * Stores the token under the key whose name is held in XSRF_TOKEN_ID. When that name is null
     * or empty, as TextUtils.isEmpty judges it, the token is dropped without any write or error.
     */
    public static void setXsrfToken(String xsrfToken) {
        String xsrfTokenName = AppSettings.getString("XSRF_TOKEN_ID", "");
        if(!TextUtils.isEmpty(xsrfTokenName)){
            AppSettings.putString(xsrfTokenName, xsrfToken);
        }
    }

    public static String getXsrfToken() {
        String xsrfTokenName = AppSettings.getString("XSRF_TOKEN_ID", "");
        return AppSettings.getString(xsrfTokenName,"");
    }

    // The names the callers use for the XSRF token, its name, the app token and the session
    public static void setXSRFToken(String xsrfToken) {
        setXsrfToken(xsrfToken);
    }

    public static String getXSRFToken() {
        return getXsrfToken();
    }

    public static void setXSRFTokenName(String xsrfTokenName) {
        setXsrfTokenName(xsrfTokenName);
    }

    public static String getXSRFTokenName() {
        return getXsrfTokenName();
    }

    public static String getToken() {
        return getAppToken();
    }

    public static void clearSession() {
        clearLoginData();
    }

    /**
     * Same indirection as setXsrfToken but through CSRF_TOKEN_ID; getCsrfToken reads the token
     * back through the same name entry.
     */
    public static void setCsrfToken(String csrfToken) {
        String csrfTokenName = AppSettings.getString("CSRF_TOKEN_ID", "");
        if(!TextUtils.isEmpty(csrfTokenName)){
            AppSettings.putString(csrfTokenName, csrfToken);
        }
    }

    public static void setXsrfTokenName(String xsrfTokenName) {
        AppSettings.putString("XSRF_TOKEN_NAME", xsrfTokenName);
    }

    public static String getXsrfTokenName() {
        return AppSettings.getString("XSRF_TOKEN_NAME", "");
    }

    public static void setDimUserId(String dimUserId) {
        AppSettings.putString("dimUserId", dimUserId);
    }

    /**
     * Returns null, not an empty string, when no id is stored; clearLoginData removes this entry.
     */
    public static String getDimUserId() {
        return AppSettings.getString("dimUserId", null);
    }

    public static void setLaunchedBy(String launchedBy) {
        AppSettings.putString("launchedBy", launchedBy);
    }

    public static String getLaunchedBy() {
        return AppSettings.getString("launchedBy", null);
    }

    public static void setTenantId(String spotId) {
        putString("tenantId", spotId);
    }

    public static String getTenantId() {
        return getString("tenantId", null);
    }

    public static void setForceBundleFromLocal(boolean forceBundleFromLocal) {
        AppSettings.putBoolean("FORCE_BUNDLE_FROM_LOCAL", forceBundleFromLocal);
    }

    public static boolean isForceBundleFromLocal() {
        return AppSettings.getBoolean("FORCE_BUNDLE_FROM_LOCAL", false);
    }

    public static void setForceRestDebug(boolean forceRestDebug) {
        putBoolean("force_rest_debug", forceRestDebug);
    }

    public static boolean isForceRestDebug() {
        return getBoolean("force_rest_debug", false);
    }

    public static boolean isShowUserLoc(){
        return  getBoolean("show_user_loc",false);
    }

    /**
     * Alias of getFetchedLocation.
     */
    public static Location getLastLocation() {
        return getFetchedLocation();
    }

    /**
     * Each coordinate is stored as the raw bit pattern of a double in a long entry and rebuilt
     * with Double.longBitsToDouble. The 0L default decodes to 0.0, so a coordinate that was never
     * saved comes back as 0.0 rather than as missing.
     */
    public static Location getFetchedLocation() {
        double[] coordinates = new double[3];
        Long defValue = 0L;
        coordinates[0] = Double.longBitsToDouble(getLong("lattude_fetched", defValue));
        coordinates[1] = Double.longBitsToDouble(getLong("longitude_fetched", defValue));
        coordinates[2] = Double.longBitsToDouble(getLong("altitude_fetched", defValue));
        // A new Location is built on every call, so changes a caller makes to it are not stored.
        Location location = new Location("");
        location.setLatitude(coordinates[0]);
        location.setLongitude(coordinates[1]);
        location.setAltitude(coordinates[2]);
        return location;
    }

    /**
     * Stores the list under prefix + "explore"; for example, prefix "s1" gives the key
     * "s1explore".
     */
    public static void saveExploreList(String prefix, List<Groups> data) {
        Gson jsonMapper = getGson();
        String json = null;
        try {
            // The anonymous TypeToken subclass keeps the generic List<Groups> type at runtime,
            // which a plain class literal would lose.
            Type type = new com.google.gson.reflect.TypeToken<List<Groups>>() {
            }.getType();
            json = jsonMapper.toJson(data, type);
             SCLogsManager.getInstance().infoCaller("exploreList " + ObjectHelper.getSize(data));
        } catch (Exception e) {
            SCLogsManager.getInstance().errorThrowable(e);
        }
        // If serialization threw, json is still null, and putString then removes the key instead
        // of keeping an older list.
        putString(prefix+"explore", json);
    }

    /**
     * Same steps as saveExploreList with keys ending in "join", so the join and explore lists for
     * one prefix are stored separately.
     */
    public static void saveJoinList(String prefix,List<Groups> data) {
        Gson jsonMapper = getGson();
        String json = null;
        try {
            Type type = new com.google.gson.reflect.TypeToken<List<Groups>>() {
            }.getType();
            json = jsonMapper.toJson(data, type);
             SCLogsManager.getInstance().infoCaller("joinList " + ObjectHelper.getSize(data));
        } catch (Exception e) {
            SCLogsManager.getInstance().errorThrowable(e);
        }
        putString(prefix+"join", json);
    }



    /**
     * Builds the instance lazily on the first call and caches it. The builder excludes fields that
     * carry the given modifier flags from both writing and parsing.
     */
    private static Gson getGson() {
        if (gson == null) {
            gson =  new GsonBuilder().excludeFieldsWithModifiers(16, 128, 8).create();
        }
        return gson;
    }

    /**
     * A missing entry passes null to Gson, which returns null, so callers get null when nothing
     * was saved. Malformed JSON is logged and replaced by a Spot from the no-argument constructor,
     * so callers must handle both outcomes.
     */
    public static Spot getDiffSpot() {
        Gson gson = getGson();
        Spot spot = null;
        try {
            String json = getString("diff_spot_info", null);
            spot = gson.fromJson(json, Spot.class);
        } catch (Exception e) {
            SCLogsManager.getInstance().errorThrowable(e);
            spot = new Spot();
        }
        return spot;
    }

    /**
     * If toJson throws, the null json makes putString delete diff_spot_info, and getDiffSpot then
     * returns null.
     */
    public static void setDiffSpot(Spot spot) {
        Gson gson = getGson();
        String json = null;
        try {
            json = gson.toJson(spot, Spot.class);
        } catch (Exception e) {
            SCLogsManager.getInstance().errorThrowable(e);
        }
        putString("diff_spot_info", json);
    }

    /**
     * The count is kept as a string under "unread_count" + key; key "42" gives "unread_count42".
     * getUnreadCount returns the string "0" when nothing is stored.
     */
    public static void setUnreadCount(String count, String key) {
        putString("unread_count"+key, count);
    }

    public static String getUnreadCount(String key) {
        return getString("unread_count"+key, "0");
    }
    /**
     * A separate integer counter under "unread_chat_count" + key that defaults to 0; it shares no
     * entry with the string counts above.
     */
    public static void setUnreadChatCount(int count, String key) {
        putInt("unread_chat_count"+key, count);
    }
    public static int getUnreadChatCount(String key) {
        return getInt("unread_chat_count"+key, 0);
    }


    public static void setGridType(boolean gridType) {
        putBoolean("gridType", gridType);
    }

    /**
     * Defaults to true until a value is stored.
     */
    public static boolean isGridType() {
        return getBoolean("gridType", true);
    }

    public static void setOneOneValue(boolean oneOneValue) {
        putBoolean("oneOne value", oneOneValue);
    }

    public static boolean isOneOneValue() {
        return getBoolean("oneOne value", false);
    }

    public static void setGroupValue(boolean groupValue) {
        putBoolean("Group value", groupValue);
    }

    public static boolean isGroupValue() {
        return getBoolean("Group value", false);
    }

    public static void setAuthType(String type) {
        putString("auth_type", type);
    }

    public static String getAuthType() {
        return getString("auth_type", "");
    }

    /**
     * Stores an empty string rather than removing the key; getAuthType returns "" in either case.
     */
    public static void clearAuthType() {
        putString("auth_type", "");
    }

    public static void setChatSelectionMode(boolean mode){
        putBoolean("chat_selectionMode",mode);
    }
    public static boolean isChatSelectionMode(){
        return getBoolean("chat_selectionMode",false);
    }

    public static void setDoRefresh(boolean currentValue) {
        putBoolean("do_refresh", currentValue);
    }

    /**
     * Returns the same stored value as isDoRefresh.
     */
    public static boolean getDoRefresh() {
        return isDoRefresh();
    }

    public static boolean isDoRefresh() {
        return getBoolean("do_refresh", false);
    }

    public static void setDoActionFeedRefresh(boolean currentValue) {
        putBoolean("do_action_feed_refresh", currentValue);
    }

    public static void setNavigateToPostList(boolean currentValue) {
        putBoolean("navigateToPostList", currentValue);
    }

    public static void setAppVersionCode(int appVersionCode) {
        putInt("APP_VERSION_CODE", appVersionCode);
    }

    public static int getAppVersionCode() {
        return getInt("APP_VERSION_CODE", 0);
    }

    public static void setAppUrl(String appUrl) {
        putString("app_url", appUrl);
    }

    public static void setCalloutsViewWidth(int calloutsViewWidth) {
        putInt("callouts_view_width", calloutsViewWidth);
    }

    public static int getCalloutsViewWidth() {
        return getInt("callouts_view_width", 0);
    }

    public static void setInlineLang(String inlineLang) {
        putString("inline_lang", inlineLang);
    }

    public static String getInlineLang() {
        return getString("inline_lang", "");
    }

    public static void setAutoTranslateCounter(int autoTranslateCounter) {
        putInt("auto_translate_counter", autoTranslateCounter);
    }

    /**
     * The -1 default lets callers tell a counter that was never stored apart from one stored as 0.
     */
    public static int getAutoTranslateCounter() {
        return getInt("auto_translate_counter", -1);
    }

    public static void setAutoTranslateEnabled(boolean autoTranslateEnabled){
        putBoolean("autotranslate_enabled",autoTranslateEnabled);
    }

    public static boolean isAutoTranslateEnabled(){
        return getBoolean("autotranslate_enabled", false);
    }

    /**
     * The setter takes an explicit spot id, while getAppearanceType uses the id from
     * CyroToUtilsMemoryCache; a value is found only when both ids match.
     */
    public static void setAppearanceType(String type, String spotId) {
        putString("appearance_type"+spotId, type);
    }

    public static String getAppearanceType() {
        return getString("appearance_type" + CyroToUtilsMemoryCache.getInstanceSafe().getSpotId(), "");
    }

    public static void setChannelDataOutdated(boolean channelDataOutdated){
        putBoolean("channel_data_out_dated",channelDataOutdated);
    }

    /**
     * Returns null when no color is stored for this key suffix.
     */
    public static String getChannelColor(String key){
        return getString("channel_color"+key,null);
    }

    /**
     * Returns "INFO" until a level is stored.
     */
    public static String getUserLogLevel() {
        return getString("user_log_level", "INFO");
    }


    public static String getWso2ChannelId() {
        return getString("wso2_channel_id", "");
    }

    public static void setWso2ChannelId(String wso2ChannelId) {
        putString("wso2_channel_id", wso2ChannelId);
    }

    public static void setAppUpdate(int update) {
        putInt("app_update", update);
    }

    public static int getAppUpdate() {
        return getInt("app_update", 0);
    }

    public static String getAppUsageSyncDate() {
        return getString("app_usage_sync_date", null);
    }

    public static String getGroupId() {
        return getString("groupId", "");
    }

    public static void setGroupId(String groupId){
        putString("groupId", groupId);
    }

    public static String getGroupName() {
        return getString("groupName", "");
    }

    public static void setGroupName(String groupName){
        putString("groupName", groupName);
    }

    public static void setTabVisible(boolean tabVisible) {
        putBoolean("tab_visible", tabVisible);
    }

    public static void setFirstVisitHome(boolean visitHome) {
        putBoolean("first_visit_home", visitHome);
    }

    /**
     * Defaults to true, so the first read before any write reports a first visit.
     */
    public static boolean isFirstVisitHome() {
        return getBoolean("first_visit_home", true);
    }

    public static String getUserEmail() {
        return getString("user_email", null);
    }

    public static void setUserEmail(String email) {
        putString("user_email", email);
    }

    public static String getProfilePicServerUrl() {
        return getProfilePicUrl();
    }

    public static String getProfilePicServerThumbNailUrl() {
        return getProfilePicThumbnailUrl();
    }

    public static String getProfilePicUrl() {
        return getString("ProfilePicServerUrl", "");
    }

    public static void setProfilePicUrl(String profilePicUrl){
        putString("ProfilePicServerUrl", profilePicUrl);
    }

    public static String getProfilePicThumbnailUrl() {
        return getString("ProfilePicServerThumbNailUrl", "");
    }

    public static void setProfilePicThumbnailUrl(String profilePicThumbnailUrl){
        putString("ProfilePicServerThumbNailUrl", profilePicThumbnailUrl);
    }

    public static void setUserId(String userId) {
        putString("userId", userId);
    }

    public static String getUserId() {
        return getString("userId", "");
    }

    public static boolean isAutostartEnabled() {
        return getBoolean("autostart_enabled", Boolean.FALSE);
    }

    public static void setAutostartEnabled(boolean autostartEnabled) {
        putBoolean("autostart_enabled", autostartEnabled);
    }

    public static void setLogoutUrl(String logoutUrl){
        putString("logoutUrl", logoutUrl);
    }

    public static void setUserMobileNumber(String userMobileNumber) {
        putString("user_mobile_number", userMobileNumber);
    }

    public static void setSkipNotificationDialog(boolean skipDialog) {
        putBoolean("skip_notification_dialog", skipDialog);
    }

    public static boolean isSkipNotificationDialog() {
        return getBoolean("skip_notification_dialog", false);
    }

    public static void setFromFeedListPage(boolean from) {
        putBoolean("FromFeedListPage", from);
    }

    /**
     * Calls SecurePrefs.getString directly, which is the same store the inherited getString uses.
     * Returns null when unset, and clearLoginData removes this entry.
     */
    public static String getVanityUrl() {
        return SecurePrefs.getString("vanity_url", null);
    }

    /**
     * When ObjectHelper.isEmpty accepts the stored URL, that same value is returned without
     * parsing; otherwise StringUtils extracts the path part.
     */
    public static String getVanityPath() {
         String vanityUrl = getVanityUrl();
        if(ObjectHelper.isEmpty(vanityUrl)) {
            return vanityUrl;
        }
        return StringUtils.getInstance().getPathFrom(vanityUrl);

    }


    /**
     * Uses the same guard as getVanityPath but extracts the domain name.
     */
    public static String getVanityDomain(){
        String vanityUrl = getVanityUrl();
        if(ObjectHelper.isEmpty(vanityUrl)) {
            return vanityUrl;
        }
        return StringUtils.getInstance().getDomainNameFrom(vanityUrl);
    }

    public static void setVanityUrl(String vanityUrl) {
        putString("vanity_url", vanityUrl);
    }

    public static void setAppUpdateForced(boolean appUpdateForced) {
        putBoolean("app_update_forced", appUpdateForced);
    }

    public static boolean isAppUpdateForced() {
        return getBoolean("app_update_forced", false);
    }

    public static void setAppUpdateCounter(int appUpdateCounter) {
        putInt("app_update_counter", appUpdateCounter);
    }

    public static int getAppUpdateCounter() {
        return getInt("app_update_counter", 0);
    }

    public static void setAppInBackground(boolean appInBackground) {
        putBoolean("app_in_background", appInBackground);
    }

    public static boolean isAppInBackground() {
        return getBoolean("app_in_background", false);
    }

    public static void setChannelUpdatedTime(long time) {
        putLong("channel_updated_time", time);
    }

    /**
     * A true flag stores true under key + "_reload_social_feed"; key "s1" gives
     * "s1_reload_social_feed". A false flag passes null, which removes the entry, so
     * isSocialFeedReload then falls back to false.
     */
    public static void setSocialFeedReload(String key,boolean update){
        if(update){
            putBoolean(key+"_reload_social_feed",true);
        }else{
            putBoolean(key+"_reload_social_feed",null);
        }
    }

    public static boolean isSocialFeedReload(String key){
        return getBoolean(key+"_reload_social_feed",false);
    }

    /**
     * A changed post sorting order of the spot is recorded as its social feed reload flag.
     */
    public static boolean isSortOrderChanged(String spotId) {
        return isSocialFeedReload(spotId);
    }

    public static boolean isExternalLinkBlocked() {
        return getBoolean("external_link_blocked", false);
    }

    public static String getCdnCookie() {
        return getCloudCdnCookie();
    }

    public static String getCloudCdnCookie() {
        return getString("Cloud-CDN-Cookie", null);
    }

    public static void setCloudCdnCookie(String cookie) {
        putString("Cloud-CDN-Cookie", cookie);
    }

    /**
     * Returns null, not an empty set, when no id has been added.
     */
    public static Set<String> getTranscodePostIds() {
        return getStringSet("transcode_post_id", null);
    }

    /**
     * The posts still transcoding, reloaded when the app comes back to the foreground.
     */
    public static Set<String> getPendingReloadPostIds() {
        return getTranscodePostIds();
    }

    public static Set<String> getScanPostIds() {
        return getStringSet("scan_post_id", null);
    }


    /**
     * Loads the stored set, or a new HashSet when none exists, adds the id and writes the whole
     * set back. Adding an id that is already present leaves the set unchanged.
     */
    public static void addTranscodePostId(String transcodePostId) {
        Set<String> postIds = getTranscodePostIds();
        if (null == postIds)
            postIds = new HashSet<>();

        postIds.add(transcodePostId);
        saveTranscodePostIds(postIds);
    }

    /**
     * Same read-add-write steps as addTranscodePostId, on the scan_post_id entry.
     */
    public static void addScanPostId(String scanPostId) {
        Set<String> postIds = getScanPostIds();
        if (null == postIds)
            postIds = new HashSet<>();

        postIds.add(scanPostId);
        saveScanPostIds(postIds);
    }

    /**
     * The value comes before the key in putStringSet's arguments, the reverse of the other put
     * methods.
     */
    private static void saveTranscodePostIds(Set<String> postIdSet) {
        putStringSet(postIdSet, "transcode_post_id");
    }

    private static void saveScanPostIds(Set<String> postIdSet) {
        putStringSet(postIdSet, "scan_post_id");
    }


    /**
     * Returns false without writing when the set is absent or empty. Otherwise it returns whether
     * the id was present and writes the set back even when nothing was removed.
     */
    public static boolean removeTranscodePostId(String transcodePostId) {
        boolean isSuccess = false;
        Set<String> postIds = getTranscodePostIds();
        if (null != postIds && postIds.size() != 0) {
            isSuccess = postIds.remove(transcodePostId);
            saveTranscodePostIds(postIds);
        }

        return isSuccess;
    }

    /**
     * Mirrors removeTranscodePostId for the scan_post_id entry.
     */
    public static boolean removeScanPostId(String scanPostId) {
        boolean status = false;
        Set<String> postIds = getScanPostIds();
        if (null != postIds && postIds.size() != 0) {
            status = postIds.remove(scanPostId);
            saveScanPostIds(postIds);
        }
        return status;
    }

    public static void setAnalyticsEnabled(boolean enabled) {
        putBoolean("analytics_enabled", enabled);
    }

    public static boolean isAnalyticsEnabled() {
        return getBoolean("analytics_enabled", false);
    }

    public static void setShouldShowUpdateBadgeInPostList(boolean shouldShowUpdateBadgeInPostList) {
        putBoolean("shouldShowUpdateBadgeInPostList", shouldShowUpdateBadgeInPostList);
    }

    /**
     * Keeps a per-spot map from post id to time, stored as one JSON object string under
     * "FEEDS_LAST_MODIFIED_DATE" + spotId. Example: time "t1", post "p9" and spot "s1" load the
     * map at "FEEDS_LAST_MODIFIED_DATEs1", put p9 -> t1 and write back {"p9":"t1"}; an earlier
     * time for p9 is overwritten.
     */
    public static void setFeedLastModifiedFor(String time, String postId, String spotId) {
        Map<String, String> feedJson = loadStringMap("FEEDS_LAST_MODIFIED_DATE" + spotId);
        if(ObjectHelper.isEmpty(feedJson)) {
            feedJson = new HashMap<>();
        }
        feedJson.put(postId, time);
        saveStringMap(feedJson, "FEEDS_LAST_MODIFIED_DATE" + spotId);
    }

    /**
     * Returns "" when the spot's map is empty or unreadable, but null when the map has entries and
     * none of them is for postId.
     */
    public static String getFeedLastModifiedFor(String postId, String spotId) {
        Map<String, String> feedJson = loadStringMap("FEEDS_LAST_MODIFIED_DATE" + spotId);
        if(feedJson == null || feedJson.size() == 0) {
            return "";
        }

        String lastModifiedDate = feedJson.get(postId);
        return lastModifiedDate;
    }

    /**
     * Same map scheme as setFeedLastModifiedFor but under the bare key with no spot suffix, so
     * this map is separate from every per-spot map.
     */
    public static void setFeedLastModified(String time, String postId) {
        Map<String, String> feedJson = loadStringMap("FEEDS_LAST_MODIFIED_DATE");
        if(ObjectHelper.isEmpty(feedJson)) {
            feedJson = new HashMap<>();
        }
        feedJson.put(postId, time);
        saveStringMap(feedJson, "FEEDS_LAST_MODIFIED_DATE");
    }
    public static String getFeedLastModified(String postId) {
        Map<String, String> feedJson = loadStringMap("FEEDS_LAST_MODIFIED_DATE");
        if(feedJson == null || feedJson.size() == 0) {
            return "";
        }

        String lastModifiedDate = feedJson.get(postId);
        return lastModifiedDate;
    }

    /**
     * Writes the map as one JSON object string; loadStringMap reads it back into a map.
     */
    private static void saveStringMap(Map<String, String> inputMap, String key) {
        JSONObject jsonObject = new JSONObject(inputMap);
        String jsonString = jsonObject.toString();
        putString(key, jsonString);
    }

    /**
     * Never returns null: an absent key reads as "{}" and yields an empty map. A value that is not
     * a JSON string fails the cast, the exception is logged as a warning, and the map keeps only
     * the entries read before it.
     */
    private static Map<String, String> loadStringMap(String key) {
        Map<String, String> outputMap = new HashMap<>();
        try {
            String jsonString = getString(key, (new JSONObject()).toString());
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keysItr = jsonObject.keys();
            while(keysItr.hasNext()) {
                String curKey = keysItr.next();
                String value = (String) jsonObject.get(curKey);
                outputMap.put(curKey, value);
            }
        } catch (Exception e){
            SCLogsManager.getInstance().warnThrowable(e);
        }
        return outputMap;
    }

    /**
     * Unlike loadStringMap, this returns null for null or "" input and lets a JSONException from
     * malformed JSON reach the caller. getString converts non-string values to their string form
     * instead of failing on them.
     */
    public static Map<String, String> parseStringMap(String jsonString) throws JSONException {
        Map<String, String> outputMap = new HashMap<String, String>();
        if(jsonString == null || jsonString.equals("")) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(jsonString);
        Iterator<String> keysItr = jsonObject.keys();
        while(keysItr.hasNext()) {
            String key = keysItr.next();
            String value = jsonObject.getString(key);
            outputMap.put(key, value);
        }
        return outputMap;
    }



}
