/*
 * Keeps web app records for the current user and spot: it parses a JSON app list, stores it
 * through the web app DAO, reads it back, and builds launch URLs that carry app, user, spot,
 * language and location parameters. The companion object holds one shared instance; if getOrCreate
 * has not been called with other arguments, it is built on first use with the database singleton
 * and the IO dispatcher. Parsing from either list event always ends by passing the result to
 * saveWebListIntoDB, which stamps each app with the cached spot id and inserts the list in a
 * background coroutine. Reads run their DAO call on the injected dispatcher and either suspend or
 * block the caller with runBlocking.
 */
package app.webapps

import android.content.Context
import android.text.TextUtils
import android.util.Patterns
import app.events.GetWebAppListEvent
import app.events.GetWebAppListRefreshUserSessionEvent
import app.events.SponsoredDataPosition
import app.prefs.AppSettings
import app.prefs.SecurePrefs
import res.BoolResources
import com.google.gson.reflect.TypeToken
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.WebApps
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.WebAppUtils
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The injected dispatcher runs every DAO call in this class, and the database supplies the web app
 * DAO.
 */
class WebAppRepository(private val talkDatabase: TalkDatabase, private val coroutineDispatcher: CoroutineDispatcher) {

    companion object {
        // For Singleton instantiation
        @Volatile
        private var instance: WebAppRepository? = null

        /**
         * Returns the stored instance when one exists. Otherwise it builds a repository from the
         * given arguments under the class lock, stores it and returns it.
         */
        fun getOrCreate(talkDatabase: TalkDatabase, coroutineDispatcher: CoroutineDispatcher): WebAppRepository {
            return instance ?: synchronized(WebAppRepository::class.java) {
                instance = WebAppRepository(talkDatabase, coroutineDispatcher)
                return instance!!
            }
        }

        /**
         * Uses the database singleton and Dispatchers.IO only when no instance is stored yet.
         */
        fun getDefaultInstance(): WebAppRepository {
            return instance ?: getOrCreate(TalkDatabase.getInstance(), Dispatchers.IO)
        }

        @JvmStatic
        fun getInstance(): WebAppRepository = getDefaultInstance()

        /**
         * After this, the next getter call builds a new repository.
         */
        fun clearInstance() {
            instance = null
        }
    }


    /**
     * Starts from an empty list, so the result is that empty list when Gson returns null or
     * throws. Otherwise it is whatever the parsed object's apps field holds, which may be null. In
     * every case the result is handed to saveWebListIntoDB before it is returned.
     */
    private fun parseWebApps(result: String?): List<WebAppInfo>? {
        var apps: List<WebAppInfo>? = ArrayList()
        // skips final (16), transient (128) and static (8) fields
        val mapper = GsonBuilder().excludeFieldsWithModifiers(16, 128, 8).create()
        try {
            val webApps: WebApps? = mapper.fromJson(result, WebAppsTypeToken().type)
            if (null == webApps) {
                Logger.debugChunked("webapps", "no web apps found")
                SCLogsManager.getInstance().infoCaller("No web apps found")
            } else {
                SCLogsManager.getInstance().infoCaller("Notifications received successfully")
                apps = webApps.apps
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().errorThrowable(e)
        }
        // Runs outside the try, so a failed parse still reaches the save step with the empty list.
        saveWebListIntoDB(apps)
        return apps
    }

    /**
     * Trims leading and trailing characters up to the space code point. A value that is not a full
     * web URL is treated as relative to the vanity URL. Then a https scheme is added when no http
     * or https scheme appears. The result goes through buildLaunchUrl with no tag, so the query
     * parameters are added there.
     */
    fun buildUrl(context: Context, webAppInfo: WebAppInfo): String {
        var inputUrl = webAppInfo.url
        inputUrl = inputUrl.trim { it <= ' ' }
        if (!isValidWebUrl(inputUrl)) {
            inputUrl = AppSettings.getVanityUrl() + inputUrl
        }
        val builder = StringBuilder()
        if (!(inputUrl.contains("http://") || inputUrl.contains("https://"))) {
            builder.append("https://")
        }
        builder.append(inputUrl)
        SCLogsManager.getInstance().infoCaller(inputUrl)
        return buildLaunchUrl(context, builder.toString(), webAppInfo._id, "", "")
    }


    fun buildLaunchUrl(context: Context, inputUrl: String?, appId: String?, tag: String?, tagName: String?): String {
        var inputUrl = inputUrl
        inputUrl = inputUrl ?: ""
        val builder = StringBuilder()
        if (!inputUrl.startsWith("file:///")) {
            if (!isValidWebUrl(inputUrl)) {
                inputUrl = AppSettings.getVanityUrl() + inputUrl
            }
            if (!(inputUrl.contains("http://") || inputUrl.contains("https://"))) {
                builder.append("https://")
            }
        }
        builder.append(inputUrl)
        val url = builder.toString()
        if (url.contains("?")) {
            builder.append("&aid=")
            builder.append(WebAppUtils.getInstance().getURLEncodedString(appId))
        } else {
            builder.append("?aid=")
            builder.append(WebAppUtils.getInstance().getURLEncodedString(appId))
        }
        builder.append("&cname=")
        builder.append(WebAppUtils.getInstance().getURLEncodedString(CyroToUtilsMemoryCache.ensureInstance().getSpotName()))
        builder.append("&uid=")
        builder.append(WebAppUtils.getInstance().getURLEncodedString(UserRepository.getInstance().getUserId()))
        builder.append("&oid=")
        builder.append(WebAppUtils.getInstance().getURLEncodedString(UserRepository.getInstance().getUserId()))
        builder.append("&cid=")
        builder.append(WebAppUtils.getInstance().getURLEncodedString(CyroToUtilsMemoryCache.ensureInstance().getSpotId()))
        builder.append("&cv=1.0")
        // The language falls back to "en" and is appended without URL encoding.
        val lang: String? = SecurePrefs.getString("language_key", "en")
        builder.append("&lang=$lang")
        builder.append("&isMobile=")
        builder.append(true)
        // Coordinates are added only when a last location has been saved.
        val location = AppSettings.getLastLocation()
        if (location != null) {
            builder.append("&log=")
            builder.append("&lat=")
            builder.append(location.latitude)
            builder.append("&log=")
            builder.append("&lng=")
            builder.append(location.longitude)
        }
        // isRTL is added only when the resource is true, so whenever it is present its value is
        // true.
        if (context.resources.getBoolean(BoolResources.isRtl)) {
            builder.append("&isRTL=")
            builder.append(context.resources.getBoolean(BoolResources.isRtl))
        }
        // tgid and tgname are appended as given, without URL encoding.
        if (!TextUtils.isEmpty(tag)) {
            builder.append("&tgid=")
            builder.append(tag)
        }
        if (!TextUtils.isEmpty(tagName)) {
            builder.append("&tgname=")
            builder.append(tagName)
        }
        AppSettings.setAppUrl(builder.toString())
        return builder.toString()
    }


    /**
     * Deletes apps from the DB.
     */
    fun deleteAppsfromdb(webAppId: String?) {
        try {
            // A null id does nothing. The delete is done before this returns, so the list saved next
            // (saveWebListIntoDB, its own coroutine) is not dropped by it.
            webAppId?.let {
                runBlocking(coroutineDispatcher) {
                    talkDatabase.getWebAppDao().deleteWebApp(it)
                }
            }
        } catch (exception: Exception) {
            SCLogsManager.getInstance().errorCaller("error while deleting multiple spot" + exception.message)
            SCLogsManager.getInstance().warnThrowable(exception)
        }
    }


    /**
     * A null user id gives an empty list without touching the DAO. Otherwise the DAO result for
     * that user is cast to a mutable list, and the caller suspends until the dispatcher job
     * finishes.
     */
    suspend fun getAllWebAppLisFromDB(userId: String?): List<WebAppInfo> {
        val job = CoroutineScope(coroutineDispatcher).async {
            if (userId == null) {
                return@async emptyList<WebAppInfo>()
            }
            val webApps = talkDatabase.getWebAppDao().getWebAppsByUser(userId) as MutableList<WebAppInfo>
            webApps
        }
        SCLogsManager.getInstance().infoCaller("getAllWebAppLisFromDB Spot from db")
        return job.await()
    }

    /**
     * Blocks the calling thread until the suspending read above completes.
     */
    fun getAllWebAppsFromDb(userId: String?): List<WebAppInfo> = runBlocking {
        getAllWebAppLisFromDB(userId)
    }

    /**
     * Returns null for a null user id. Otherwise it returns the DAO lookup by user and app id,
     * awaited from the injected dispatcher.
     */
    suspend fun getWebAppById(userId: String?, appId: String): WebAppInfo? {
        val job = CoroutineScope(coroutineDispatcher).async {
            if (userId == null) {
                return@async null
            }

            return@async talkDatabase.getWebAppDao().getWebApp(userId, appId)

        }
        return job.await()
    }


    /**
     * Saves all apps into the DB under the current spot.
     */


    fun saveWebListIntoDB(apps: List<WebAppInfo>?): Boolean {
        // Stays true or false depending on the launched coroutine, and this method returns without
        // waiting for that insert to finish.
        var isSaved = false
        try {
            // Nothing is written when there is no cached spot id or when the list is null or
            // empty.
            val spotId = CyroToUtilsMemoryCache.ensureInstance().getSpotId()
            if (spotId != null && apps != null && ObjectHelper.isNotEmpty(apps)) {
                // Changes the caller's objects in place, so the list the caller holds also carries
                // the spot id.
                for (app in apps) {
                    app.spotId = spotId
                }
                CoroutineScope(coroutineDispatcher).launch {
                    talkDatabase.getWebAppDao().insertWebApps(apps)
                    isSaved = true
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
        return isSaved
    }


    /**
     * Takes the action at the event's position. Any "#" fragment is split off first and
     * re-appended after the query parameters so it stays last; for example, "h/doc.pdf#p2" gives
     * url "h/doc.pdf" and tag "#p2". If an exception is thrown, whatever has been built so far is
     * returned.
     */
    fun buildActionUrl(actionSetEvent: SponsoredDataPosition): String {
        val inputUrl = StringBuilder()
        try {
            val data = actionSetEvent.sponsoredData
            val position = actionSetEvent.position
            val inputSponsoredUrl = data.actions[position].url
            var tag = ""
            var url = inputSponsoredUrl
            if (url.contains("#")) {
                val index = url.indexOf("#")
                tag = url.substring(index)
                url = url.substring(0, index)
            }
            // check for http or https in the url
            if (!(url.contains("http://") || url.contains("https://"))) {
                inputUrl.append("https://")
            }
            SCLogsManager.getInstance().infoCaller(url)
            inputUrl.append(url)

            // for pdf url it must contain .pdf or .PDF at last
            val checkInputUrl = inputUrl.toString() + ""
            // Counts as a PDF when the URL, or its part before the first "?", ends in .pdf or
            // .PDF.
            var isPdf = checkInputUrl.endsWith(".pdf") || checkInputUrl.endsWith(".PDF")
            if (!isPdf) {
                // check for param in url
                if (checkInputUrl.contains("?")) {
                    val urlWithoutParams = inputUrl.toString().substring(0, inputUrl.indexOf("?"))
                    if (urlWithoutParams.endsWith(".pdf") || urlWithoutParams.endsWith(".PDF")) {
                        isPdf = true
                    }
                }
            }
            // The aid parameter opens the query or is joined to an existing one, using the same
            // rule as buildLaunchUrl.
            if (inputUrl.toString().contains("?")) {
                inputUrl.append("&aid=" + WebAppUtils.getInstance().getURLEncodedString(data.appId))
            } else {
                inputUrl.append("?aid=" + WebAppUtils.getInstance().getURLEncodedString(data.appId))
            }
            inputUrl.append("&cname=" + WebAppUtils.getInstance().getURLEncodedString(CyroToUtilsMemoryCache.ensureInstance().getSpotName()))
            inputUrl.append("&uid=" + WebAppUtils.getInstance().getURLEncodedString(UserRepository.getInstance().getUserId()))
            inputUrl.append("&cid=" + WebAppUtils.getInstance().getURLEncodedString(CyroToUtilsMemoryCache.ensureInstance().getSpotId()))
            inputUrl.append("&cv=1.0")
            val lang = SecurePrefs.getString("language_key", "en")
            inputUrl.append("&lang=$lang")
            val location = AppSettings.getLastLocation()
            if (location != null) {
                inputUrl.append("&lat=" + location.latitude)
                inputUrl.append("&lng=" + location.longitude)
            }
            if (tag.isNotEmpty()) {
                inputUrl.append(tag)
            }
            // For a PDF, the whole built URL, query and fragment included, is appended unencoded
            // to a Google Docs viewer URL.
            if (isPdf) {
                val pdfViewerUrl = "https://docs.google.com/gview?embedded=true&url=" + inputUrl.toString().trim { it <= ' ' }
                return StringBuilder(pdfViewerUrl).toString()
            }
        } catch (exception: Exception) {
            SCLogsManager.getInstance().errorThrowable(exception)
        }
        return inputUrl.toString()
    }

    /**
     * Parsing here also saves the parsed list to the database.
     */
    fun getWebAppsFromEvent(webAppListEvent: GetWebAppListEvent): List<WebAppInfo>? {
        return parseWebApps(webAppListEvent.result)
    }

    /**
     * Takes the same parse-and-save path as getWebAppsFromEvent, only for the refresh-session
     * event.
     */
    fun getWebAppsFromFallbackEvent(webAppListEvent: GetWebAppListRefreshUserSessionEvent): List<WebAppInfo>? {
        return parseWebApps(webAppListEvent.result)
    }

    /**
     * Returns an empty list for a null user id. Otherwise it blocks while the DAO query, filtered
     * by user and isNativeFlag, runs on the injected dispatcher. join makes sure the list assigned
     * inside the coroutine is set before it is returned.
     */
    fun getHiddenWebAppLisFromDB(userId: String?, isNativeFlag: Boolean): MutableList<WebAppInfo> = runBlocking {
        var hiddenWebApps: MutableList<WebAppInfo> = ArrayList()
        if (userId == null) {
            return@runBlocking hiddenWebApps
        }
        val job = CoroutineScope(coroutineDispatcher).launch {
            hiddenWebApps = talkDatabase.getWebAppDao().getWebApps(userId, isNativeFlag) as MutableList<WebAppInfo>
            SCLogsManager.getInstance().infoObject("getAllWebAppLisFromDB Spot from db", hiddenWebApps)
        }
        job.join()

        return@runBlocking hiddenWebApps
    }

    /**
     * Supplies the target type that Gson reads the JSON list into.
     */
    private class WebAppsTypeToken : TypeToken<WebApps?>()

    /**
     * Returns true if the given url is a valid web url.
     */
    private fun isValidWebUrl(inputUrl: String): Boolean {
        /**
         * matches() needs the whole string to fit the Android web URL pattern, not just a part of
         * it.
         */
        return Patterns.WEB_URL.matcher(inputUrl).matches()
    }

}
