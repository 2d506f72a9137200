/*
 * Keeps a local copy of the web-app bundle and tracks which parts of it are up to date. The
 * packaged "public" asset folder is copied into dataDir/files/bundle, and any zips at its top
 * level are unpacked in place. The build manifest on disk is then parsed into two maps stored in
 * SecurePrefs: web apps keyed by appUrl, and dependent folders keyed by name. Each entry pairs a
 * currentHash with a localHash. Update checks compare the two hashes and check whether the app's
 * folder exists. A finished download unpacks its zip and then copies currentHash into localHash,
 * both in the prefs maps and in the on-disk manifest. Every getter re-reads prefs and returns a
 * fresh map, so any change must be written back through the matching save method.
 */
package com.garrivik.milestone.utils

import android.net.Uri
import androidx.webkit.WebViewAssetLoader
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.getString
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.milestone.core.webapps.model.BundleManifestResponse
import com.garrivik.milestone.core.webapps.model.DependentAppsResponse
import com.garrivik.milestone.core.webapps.model.WebAppResponse
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import app.netstats.TrafficStats
import app.network.ResponseUtils
import com.google.gson.JsonObject
import okhttp3.ResponseBody
import org.json.JSONException
import app.prefs.AppSettings
import app.prefs.SecurePrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import app.webapps.BundleManifestApi
import retrofit2.converter.gson.GsonConverterFactory
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

/**
 * Turns raw manifest text into a Gson JsonObject; every manifest reader in this class goes through
 * it.
 */
private fun String.toJsonObject(): JsonObject = ResponseUtils.parseObject(this)

/**
 * The private constructor leaves the companion's instance as the only way to obtain an object.
 */
class WebAppUtils private constructor() : BaseUtils() {

    companion object {

        /**
         * Base address that richTextUrl builds the editor page URL from.
         */
        const val BUNDLE_URL = "https://webapps.example"
        /**
         * The only domain that createWebViewAssetLoader's loaders answer for.
         */
        private const val BUNDLE_LOCAL_DOMAIN = "webapps.example"
        /**
         * Relative to dataDir; the copied public bundle, the cordova folder and the manifest all
         * live under dataDir plus this path.
         */
        private const val BUNDLE_FILE = "/files/bundle"
        /**
         * Each web app and dependent folder is stored here as a subfolder named after its manifest
         * name; updateHashValue and the download checks test for that subfolder.
         */
        private const val PUBLIC_BUNDLE_FILE = "$BUNDLE_FILE/public"

        /**
         * Volatile, so a thread that passes the unlocked first check sees a fully constructed
         * instance published by another thread.
         */
        @Volatile
        private var mInstance: WebAppUtils? = null
        @JvmStatic
        val instance: WebAppUtils
            get() {
                // Double-checked locking: the outer check skips the lock once the instance exists,
                // and the inner check stops two threads that both saw null from each creating one.
                if (mInstance == null) {
                    synchronized(WebAppUtils::class.java) {
                        if (mInstance == null) {
                            mInstance = WebAppUtils()
                        }
                    }
                }
                // Not null here, because either this thread assigned the field inside the lock or
                // another thread had already done so.
                return mInstance!!
            }

        // Kotlin callers also ask for it as a function
        @JvmName("instanceOf")
        fun getInstance(): WebAppUtils = instance
    }

    // Reads the manifest packaged in the APK assets; any exception is logged and "" is returned,
    // so callers never see a throw.
    @ExcludeGenerated
    fun loadJSONFromAsset(): String {
        return try {
            val inStream = context.assets.open("public/build-manifest.json")
            readBuildManifest(inStream)
        } catch (ex: Exception) {
            SCLogsManager.getInstance().error("Loading Manifest from Assets  ", ex.message)
            ""
        }
    }

    // Reads the working copy of the manifest that saveManifestResponse and updateManifest rewrite;
    // returns "" when the file does not exist or reading fails.
    @ExcludeGenerated
    fun loadJSONFromFileSystem(): String {
        try {
            val buildManifestFile = getFileObj(context.applicationInfo.dataDir, "files/bundle/public/build-manifest.json")
            if (buildManifestFile.exists()) {
                val inStream: InputStream = FileInputStream(buildManifestFile)
                return readBuildManifest(inStream)
            }
        } catch (ex: Exception) {
            SCLogsManager.getInstance().error("Loading Manifest from Local  ", ex.message)
        }
        return ""
    }

    // Sizes the buffer from available(), fills it with one read call, closes the stream and
    // decodes the bytes as UTF-8; the caller's stream is closed here.
    @ExcludeGenerated
    @Throws(IOException::class)
    private fun readBuildManifest(inStream: InputStream): String {
        val size = inStream.available()
        val buffer = ByteArray(size)
        inStream.read(buffer)
        inStream.close()
        val json = String(buffer, Charsets.UTF_8)
        return json
    }

    // Rebuilds both prefs maps from the on-disk manifest and records the asset manifest's version.
    // Only JSONException is caught here; other exceptions reach the caller, which is
    // copyBundleToLocal's catch.
    private fun updateWebAppsPreference() {
        try {
            // The version stored comes from the asset copy, read through the getter below, not
            // from the disk copy parsed next.
            val assetsBundleVersion = assetsBundleVersion
            SecurePrefs.putString("WEB_APP_BUNDLE_MANIFEST_VERSION", assetsBundleVersion)
            val jsonString = loadJSONFromFileSystem()
            val bundleResponse = Gson().fromJson(jsonString.toJsonObject(), BundleManifestResponse::class.java)
            // Web apps are rebuilt before common folders; the two write separate pref keys, so
            // neither pass sees the other's result.
            bundleResponse
                    ?.let { parseWebAppsResponse(it) }

            bundleResponse
                    ?.let { parseCommonAppsResponse(it) }
        } catch (e: JSONException) {
            SCLogsManager.getInstance().error("Local Manifest Parsing Failed ", e.message)
        }
    }


    // Re-reads the asset manifest on every access and returns its "version" field, or "" when
    // parsing raises JSONException; the value is logged either way.
    private val assetsBundleVersion: String
        get() {
            var version = ""
            val jsonString = loadJSONFromAsset()
            try {
                jsonString.toJsonObject().run {
                    version = getString("version")
                }
            } catch (e: JSONException) {
                SCLogsManager.getInstance().error("Micro Apps Asset Deployed Version ", e.message)
            }

            SCLogsManager.getInstance().info("Micro Apps Asset Deployed Version ", version)
            return version
        }


    // Looks the key up as given; callers in this class pass the result of getUniqueIdentifier.
    fun getWebAppFromUrl(appUrl: String?): WebAppResponse? {
        return getWebAppFromUrl(appUrl, getWebAppsBundle())
    }

    // Takes an already loaded map, so loops can reuse one prefs read; returns null for a null key
    // or an empty map.
    private fun getWebAppFromUrl(appUrl: String?, bundle: HashMap<String, WebAppResponse>): WebAppResponse? {
        if (bundle.isEmpty() || appUrl == null)
            return null

        return bundle[appUrl]
    }

    // Replaces the on-disk manifest with the given text. On the first save it creates the parent
    // folders and the file. Failures are logged and not thrown.
    @ExcludeGenerated
    fun saveManifestResponse(response: String) {
        try {
            val buildManifestFile = getFileObj(context.applicationInfo.dataDir, "files/bundle/public/build-manifest.json")
            if (!buildManifestFile.exists()) {
                buildManifestFile.parentFile.mkdirs()
                buildManifestFile.createNewFile()
            }
            // FileOutputStream truncates the file, so each save replaces the whole manifest rather
            // than appending to it.
            val outputStream = FileOutputStream(buildManifestFile)
            outputStream.write(response.toByteArray(Charsets.UTF_8))
            outputStream.close()
        } catch (ex: Exception) {
            SCLogsManager.getInstance().error("Saving Manifest Response Failed ", ex.message)
        }
    }

    // Serialises the whole map under one pref key, replacing whatever map was stored before.
    private fun saveWebAppsBundle(bundle: HashMap<String, WebAppResponse>) {
        val jsonString = Gson().toJson(bundle)
        SecurePrefs.putString("MANIFEST_BUNDLE_WEB_APPS", jsonString)
    }

    // Returns an empty map when nothing is stored. The result is a new object on every call, so
    // edits only persist after saveWebAppsBundle.
    private fun getWebAppsBundle(): HashMap<String, WebAppResponse> {
        val jsonString = SecurePrefs.getString("MANIFEST_BUNDLE_WEB_APPS", "")
        if (ObjectHelper.isEmpty(jsonString))
            return HashMap()

        // The TypeToken carries the generic type so Gson builds WebAppResponse values instead of
        // plain maps.
        val appsType = object : TypeToken<HashMap<String, WebAppResponse>>() {}.type
        return Gson().fromJson<HashMap<String, WebAppResponse>>(jsonString, appsType)
    }

    // Reads the common-folder map from prefs on every call and looks the folder name up; null for
    // a null name or an empty map.
    fun getCommonAppFromUrl(folderName: String?): DependentAppsResponse? {
        val bundle = getCommonAppsBundle()
        return if (bundle.isEmpty() || folderName == null) {
            null
        } else bundle[folderName]
    }

    // Mirror of getWebAppsBundle for dependent folders, stored under its own pref key.
    private fun getCommonAppsBundle(): HashMap<String, DependentAppsResponse> {
        val jsonString = SecurePrefs.getString("MANIFEST_BUNDLE_COMMON_APPS", "")
        if (ObjectHelper.isEmpty(jsonString))
            return HashMap()

        val appsType = object : TypeToken<HashMap<String, DependentAppsResponse>>() {}.type
        return Gson().fromJson<HashMap<String, DependentAppsResponse>>(jsonString, appsType)
    }

    private fun saveCommonAppsBundle(bundle: HashMap<String, DependentAppsResponse>) {
        val jsonString = Gson().toJson(bundle)
        SecurePrefs.putString("MANIFEST_BUNDLE_COMMON_APPS", jsonString)
    }

    // Builds a fresh map from the manifest's apps, so apps no longer listed in the manifest are
    // dropped. An app already stored keeps its old localHash; a new one gets localHash =
    // currentHash and counts as current. Example: stored "/a" has localHash "x" and the manifest
    // now lists currentHash "y", so localHash stays "x" and "/a" is reported for download.
    fun parseWebAppsResponse(bundleManifestResponse: BundleManifestResponse) {
        val bundle = HashMap<String, WebAppResponse>()
        val appsList = bundleManifestResponse.apps
        // Loaded once before the loop, so every lookup sees the map as it was before this rebuild.
        val existingBundle = getWebAppsBundle()
        for (manifestResponse in appsList) {
            val localBundle = getWebAppFromUrl(manifestResponse.appUrl, existingBundle)
            // The elvis branch runs only when no stored entry exists, because the let block yields
            // Unit otherwise.
            localBundle?.let { manifestResponse.localHash = it.localHash }
                    ?: kotlin.run { manifestResponse.localHash = manifestResponse.currentHash }
            // When two apps share an appUrl, the later one overwrites the earlier.
            bundle[manifestResponse.appUrl] = manifestResponse
        }
        saveWebAppsBundle(bundle)
    }

    // Same rebuild for dependentFolders, keyed by name. Each lookup re-reads prefs, but the new
    // map is saved only after the loop, so every lookup still sees the previous map.
    fun parseCommonAppsResponse(bundleManifestResponse: BundleManifestResponse) {
        val bundle = HashMap<String, DependentAppsResponse>()
        val appsList = bundleManifestResponse.dependentFolders
        for (manifestResponse in appsList) {
            val localBundle = getCommonAppFromUrl(manifestResponse.name)
            localBundle?.let { manifestResponse.localHash = it.localHash }
                    ?: kotlin.run { manifestResponse.localHash = manifestResponse.currentHash }
            bundle[manifestResponse.name] = manifestResponse
        }
        saveCommonAppsBundle(bundle)
    }

    // Replaces the public bundle with the packaged one and then rebuilds both maps from its
    // manifest. Any exception, including one from updateWebAppsPreference, is logged here.
    fun copyBundleToLocal() {
        try {
            val directoryFile = getFileObj(context.applicationInfo.dataDir + BUNDLE_FILE)
            directoryFile.mkdirs()
            // list() returns null when the folder cannot be listed; the NullPointerException from
            // !! then lands in the catch below and the copy is skipped.
            val directoryArray = directoryFile.list()!!
            // The folder name is matched without regard to case, so "Public" is removed too.
            if (directoryArray.any { s -> "public".equals(s, ignoreCase = true) }) {
                getFileObj(context.applicationInfo.dataDir + PUBLIC_BUNDLE_FILE).deleteFile()
            }

            SCLogsManager.getInstance().infoCaller("Bundle Update Available")
            val startTime = System.currentTimeMillis()
            copyBundleFromAssets()
            val endTime = System.currentTimeMillis()
            SCLogsManager.getInstance().infoObject("Bundle Copying Time Taken in Millis", endTime - startTime)

            // Both map keys are reset before the rebuild so the rebuild does not carry localHash
            // values over from before the copy.
            SecurePrefs.putString("MANIFEST_BUNDLE_WEB_APPS", null)
            SecurePrefs.putString("MANIFEST_BUNDLE_COMMON_APPS", null)
            updateWebAppsPreference()
        } catch (ex: Exception) {
            SCLogsManager.getInstance().error("Bundle Copying Failed ", ex.message)
        }
    }

    // Copies the asset folder "public" into dataDir/files/bundle/public, then unpacks each zip at
    // its top level into that same folder. Failures are logged and not thrown.
    private fun copyBundleFromAssets() {
        try {
            val localDir = context.applicationInfo.dataDir + BUNDLE_FILE
            val fileObj = getFileObj(localDir)
            fileObj.mkdirs()
            if (fileObj.list()!!.any { s -> "public".equals(s, ignoreCase = true) }) {
                getFileObj(localDir, "public").deleteFile()
            }
            // copyRecursively creates the target with mkdir, so localDir has to exist first; the
            // mkdirs call above ensures it.
            copyRecursively("public", getFileObj(localDir, "public"))
            val publicFolder = "$localDir/public"
            // Unzipping follows the copy, so the zips taken from the assets are already on disk.
            publicFolder.unzipFiles(publicFolder)
        } catch (e: Exception) {
            SCLogsManager.getInstance().error("Copying Bundle from Assets  ", e.message)
        }
    }

    // Unpacks every zip file in this folder into the output folder and deletes the zip afterwards.
    @ExcludeGenerated
    private fun String.unzipFiles(outputFolderLocation: String) {
        try {
            // listFiles gives null when this path is not a readable folder; the method then
            // returns without doing anything.
            val files = getFileObj(this).listFiles() ?: return
            for (f in files) {
                // The extension check is case-sensitive, so a file ending in ".ZIP" is left as it
                // is.
                if (f.extension != "zip") {
                    continue
                }
                unzip(f, getFileObj(outputFolderLocation))
                // A zip is deleted only after unzip returns. If unzip throws, the loop ends in the
                // catch, and that zip and any later ones stay on disk.
                f.deleteFile()
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().info("Unzipping Recursively - $this  ", e.message)
        }
    }

    /**
     * Reads a copied ZIP file from assets and unpacks it into the target location.
     *
     * Effectively, this extracts the contents of the ZIP file into the parent folder of the ZIP file.
     */
    @ExcludeGenerated
    @Throws(IOException::class)
    private fun unzip(assetZipFile: File, outputFolder: File? = null) {
        // Canonical form of dataDir, used as the prefix that every extracted path has to start
        // with.
        val dataDir = getFileObj(context.applicationInfo.dataDir).canonicalPath
        // With no output folder, nothing is extracted.
        if (outputFolder != null) {
            // check to see if we can unpack correctly
            if (!outputFolder.exists())
                outputFolder.mkdirs()

            // The sequence is lazy, so each entry runs through the check, the folder creation and
            // the copy before the next entry is read. A rejected entry stops extraction, but the
            // entries before it have already been written.
            ZipFile(assetZipFile).use { inputFs ->

                inputFs.entries().asSequence().map { zipEntry ->
                    // sanity-check that we are unzipping inside our dataDir
                    val unzippedOutput = getFileObj(
                        outputFolder.absolutePath + File.separator + zipEntry.name
                    )
                    // canonicalPath resolves ".." segments; for example, an entry named "../../x"
                    // resolves above outputFolder and is tested in that resolved form.
                    val writeLocation = unzippedOutput.canonicalPath
                    if (!writeLocation.startsWith(dataDir)) {
                        SCLogsManager.getInstance().warnCaller("Failing unzip, trying to write to $writeLocation instead of dataDir")
                        // The exception leaves unzip and is caught by unzipFiles, which also skips
                        // deleting that zip.
                        throw SecurityException("Should not write to $writeLocation")
                    }

                    ZipIO(zipEntry, unzippedOutput)
                }.map {
                    // Creates the parent of every entry, directory entries included. A directory
                    // entry's own folder appears only when some file inside it needs it as a
                    // parent.
                    val parentDir = it.output.parentFile
                    if (parentDir != null && !parentDir.exists())
                        parentDir.mkdirs()
                    it
                }.filter {
                    !it.entry.isDirectory
                }.forEach { (entry, output) ->
                    inputFs.getInputStream(entry).use { input ->
                        output.outputStream().use { out ->
                            input.copyTo(out = out)
                        }
                    }
                }
            }
        }
    }

    // Pairs an entry with its destination; being a data class gives the component functions used
    // by the destructuring in unzip's forEach.
    @ExcludeGenerated
    data class ZipIO(val entry: ZipEntry, val output: File)

    // An empty listing from AssetManager.list is taken to mean assetPath is a single file. Each
    // recursive call has its own catch, so a child that fails is logged and the loop goes on with
    // its siblings.
    @ExcludeGenerated
    fun copyRecursively(assetPath: String, targetFile: File) {
        try {
            context.assets.list(assetPath)?.run {
                if (this.isEmpty()) {
                    // targetFile is a file. read data from assetPath and write in targetFile
                    context.assets.open(assetPath).use { inStream ->
                        FileOutputStream(targetFile.absolutePath).use { outStream ->
                            inStream.copyTo(outStream)
                        }
                    }
                } else {
                    // targetFile is a folder.
                    targetFile.mkdir()
                    // Children are copied depth-first, and each child's target is named after its
                    // asset name.
                    for (item in this) {
                        copyRecursively("$assetPath/$item", getFileObj(targetFile, item))
                    }
                }
            }

        } catch (e: Exception) {
            SCLogsManager.getInstance().warnCaller("Copying Recursively - $assetPath  ${e.message}")
        }
    }

    // Rebuilds dataDir/files/bundle/cordova from the asset folders "www" and "cordova", in that
    // order. Both are copied into the same folder, so a file present in both ends up as the
    // "cordova" copy.
    fun copyCordovaFromAssets() {
        try {
            //directory name
            val dirFileName = context.applicationInfo.dataDir + BUNDLE_FILE
            val finalDirFile = getFileObj(dirFileName)
            finalDirFile.mkdirs()
            // A null listing counts as empty here, so the copy still runs.
            val assetArray = finalDirFile.list() ?: arrayOf()
            if (assetArray.any { s -> "cordova".equals(s, ignoreCase = true) } ) {
                getFileObj(context.applicationInfo.dataDir + "$BUNDLE_FILE/cordova").deleteFile()
            }

            val copyDirFile = getFileObj(dirFileName, "cordova")
            copyRecursively("www", copyDirFile)
            copyRecursively("cordova", copyDirFile)
        } catch (e: Exception) {
            SCLogsManager.getInstance().error("Copying Cordova from Assets  ", e.message)
        }
    }

    // Deletes the app's folder and clears its localHash, both in prefs and in the on-disk
    // manifest. It does the same for each related app (looked up by URL in the same map) and for
    // each dependent folder (looked up by name). Afterwards the getNeedToDownload methods report
    // all of them. Exceptions are logged.
    fun deleteAppBundle(webAppUrl: String) {
        try {
            val uniqueIdentifier = getUniqueIdentifier(webAppUrl)
            // An identifier that ObjectHelper reports empty skips everything.
            if (ObjectHelper.isNotEmpty(uniqueIdentifier)) {
                val appsBundle = getWebAppsBundle()
                val webAppResponse = appsBundle[uniqueIdentifier]
                if (webAppResponse != null) {
                    getFileObj(context.applicationInfo.dataDir + PUBLIC_BUNDLE_FILE, webAppResponse.name).deleteFile()
                    SCLogsManager.getInstance().info("Cleared Web App Cache  ", webAppResponse.appUrl)
                    webAppResponse.localHash = ""
                    appsBundle.remove(uniqueIdentifier)
                    appsBundle[uniqueIdentifier] = webAppResponse
                    // Passing false writes "" as localHash into the on-disk manifest. Each call
                    // reads and rewrites the whole file.
                    updateManifest(webAppResponse, null, false)

                    //clearing related webapps individually.
                    val relatedAppsUrls = webAppResponse.relatedApps
                    for (relatedAppUrl in relatedAppsUrls) {
                        val relatedAppBundle = appsBundle[relatedAppUrl]
                        if (relatedAppBundle != null) {
                            getFileObj(context.applicationInfo.dataDir + PUBLIC_BUNDLE_FILE, relatedAppBundle.name)
                                    .deleteFile()
                            SCLogsManager.getInstance().info("Cleared Relative App Cache  ", relatedAppBundle.appUrl)
                            relatedAppBundle.localHash = ""
                            appsBundle.remove(relatedAppUrl)
                            appsBundle[relatedAppUrl] = relatedAppBundle
                            updateManifest(relatedAppBundle, null, false)
                        }
                    }
                    // Saved once, after the main app and every related app have been edited in the
                    // same map.
                    saveWebAppsBundle(appsBundle)
                }

                //clearing common webapps.
                val commonAppsList = webAppResponse?.dependentFolders
                if (commonAppsList != null) {
                    val commonBundle = getCommonAppsBundle()
                    for (commonApp in commonAppsList) {
                        // The folder is deleted even when the name has no entry in the common map.
                        getFileObj(context.applicationInfo.dataDir + PUBLIC_BUNDLE_FILE, commonApp).deleteFile()
                        SCLogsManager.getInstance().info("Cleared Common App Cache", commonApp)
                        val commonAppsResponse = commonBundle[commonApp]
                        if (commonAppsResponse != null) {
                            commonAppsResponse.localHash = ""
                            commonBundle.remove(commonApp)
                            commonBundle[commonApp] = commonAppsResponse
                            updateManifest(null, commonAppsResponse, false)
                        }
                    }
                    saveCommonAppsBundle(commonBundle)
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().error("$webAppUrl - Deleting App Bundle Failed  ", e.message)
        }
    }

    // True only for a known entry whose localHash is empty, as left by deleteAppBundle;
    // parseWebAppsResponse never leaves a new entry in that state.
    fun isFirstUpdate(appsResponse: WebAppResponse?): Boolean {
        return appsResponse != null && ObjectHelper.isEmpty(appsResponse.localHash)
    }

    // False when the identifier is empty or no stored entry matches it.
    fun isFirstUpdate(webAppUrl: String): Boolean {
        val uniqueIdentifier = getUniqueIdentifier(webAppUrl)
        if (ObjectHelper.isNotEmpty(uniqueIdentifier)) {
            val webAppResponse = getWebAppFromUrl(uniqueIdentifier)
            return isFirstUpdate(webAppResponse)
        }
        return false
    }

    // Returns the stored entry's appUrl, not the argument, when the app needs a download.
    // Otherwise it returns null, including for an unknown app.
    fun getNeedToDownloadWebAppUrls(appUrl: String?): String? {
        if (appUrl == null || ObjectHelper.isEmpty(appUrl))
            return null

        val uniqueIdentifier = getUniqueIdentifier(appUrl)
        val webAppResponse = getWebAppFromUrl(uniqueIdentifier) ?: return null

        val currentHash = webAppResponse.currentHash
        val localHash = webAppResponse.localHash
        // The hash comparison ignores case. For example, localHash "ABC" against currentHash "abc"
        // counts as current and falls through to the folder check.
        if (ObjectHelper.isEmpty(localHash) ||
                !localHash.equals(currentHash, ignoreCase = true)) {
            return webAppResponse.appUrl
        }

        // Hashes that match still count as a download when the app's folder under public is
        // missing.
        return if (!getFileObj(context.applicationInfo.dataDir + PUBLIC_BUNDLE_FILE, webAppResponse.name).exists()) {
            webAppResponse.appUrl
        } else null
    }

    // Collects each URL in the app's relatedApps whose entry is stale or has no folder. Related
    // URLs are used as map keys directly, without getUniqueIdentifier. Unknown ones are skipped,
    // and duplicates are added once.
    fun getNeedToDownloadRelativeAppUrls(appUrl: String?): ArrayList<String> {
        val relatedAppsUrls = ArrayList<String>()
        if (appUrl == null)
            return relatedAppsUrls

        if (ObjectHelper.isEmpty(appUrl))
            return relatedAppsUrls

        val uniqueIdentifier = getUniqueIdentifier(appUrl)
        val webAppResponse = getWebAppFromUrl(uniqueIdentifier) ?: return relatedAppsUrls

        val relatedApps: MutableList<String> = webAppResponse.relatedApps
        // Loaded once and reused for every related-app lookup.
        val bundle = getWebAppsBundle()
        for (appResponse in relatedApps) {
            val relatedAppResponse = getWebAppFromUrl(appResponse, bundle)
            relatedAppResponse?.let {
                val localHash = it.localHash
                val currentHash = it.currentHash
                if (ObjectHelper.isEmpty(localHash) || !localHash.equals(currentHash, ignoreCase = true)) {
                    if (!relatedAppsUrls.contains(appResponse)) {
                        relatedAppsUrls.add(appResponse)
                    }
                } else if (!getFileObj(context.applicationInfo.dataDir + PUBLIC_BUNDLE_FILE, it.name).exists() && !relatedAppsUrls.contains(appResponse)) {
                    relatedAppsUrls.add(appResponse)
                }
            }
        }
        return relatedAppsUrls
    }


    // Collects each dependent folder name whose common entry is stale or has no folder on disk.
    // Names with no common entry are skipped, and duplicates are added once.
    fun getNeedToDownloadCommonAppUrls(appUrl: String?): ArrayList<String> {
        val commonAppsUrls = ArrayList<String>()
        if (appUrl == null)
            return commonAppsUrls

        if (ObjectHelper.isEmpty(appUrl))
            return commonAppsUrls

        val uniqueIdentifier = getUniqueIdentifier(appUrl)
        val webAppResponse = getWebAppFromUrl(uniqueIdentifier) ?: return commonAppsUrls

        val commonApps = webAppResponse.dependentFolders
        for (appResponse in commonApps) {
            // The common map is re-read from prefs for each folder name.
            val commonAppResponse = getCommonAppsBundle()[appResponse] ?: continue
            val currentHash = commonAppResponse.currentHash
            val localHash = commonAppResponse.localHash
            if (ObjectHelper.isEmpty(localHash) || !localHash.equals(currentHash, ignoreCase = true)) {
                if (!commonAppsUrls.contains(appResponse)) {
                    commonAppsUrls.add(appResponse)
                }
            } else if (!getFileObj(context.applicationInfo.dataDir + PUBLIC_BUNDLE_FILE, commonAppResponse.name)
                            .exists() && !commonAppsUrls.contains(appResponse)) {
                commonAppsUrls.add(appResponse)
            }
        }
        return commonAppsUrls
    }

    // Runs all three checks before combining them, so every result gets logged even when the first
    // is already true.
    fun isUpdateAvailable(launchUrl: String): Boolean {
        val isWebAppUpdateRequired = getNeedToDownloadWebAppUrls(launchUrl) != null
        val isCommonAppUpdateRequired = getNeedToDownloadCommonAppUrls(launchUrl).isNotEmpty()
        val isWebAppRelatedAppsUpdateRequired = getNeedToDownloadRelativeAppUrls(launchUrl).isNotEmpty()
        SCLogsManager.getInstance().infoObject("$launchUrl Web App Update Available ", isWebAppUpdateRequired)
        SCLogsManager.getInstance().infoObject("$launchUrl Common App Update Available  ", isCommonAppUpdateRequired)
        SCLogsManager.getInstance().infoObject("$launchUrl Relative Web App Update Available  ", isWebAppRelatedAppsUpdateRequired)
        return isWebAppUpdateRequired || isCommonAppUpdateRequired || isWebAppRelatedAppsUpdateRequired
    }

    // Tests for a folder literally named "common" under the public bundle.
    private fun commonFolderExists(): Boolean {
        return getFileObj(context.applicationInfo.dataDir + "$PUBLIC_BUNDLE_FILE/common").exists()
    }

    // Common-folder updates count only when the "common" folder already exists. The whole result
    // is false while the launch app's localHash is empty. Example: a stale app whose localHash was
    // cleared by deleteAppBundle gives false.
    fun needToShowUpdateButton(launchUrl: String): Boolean {
        val isWebAppUpdateRequired = getNeedToDownloadWebAppUrls(launchUrl) != null
        val isWebAppRelatedAppsUpdateRequired = getNeedToDownloadRelativeAppUrls(launchUrl).isNotEmpty()
        val isCommonAppUpdateRequired = getNeedToDownloadCommonAppUrls(launchUrl).isNotEmpty()

        // not showing update for the first time.
        return  ((isWebAppUpdateRequired || isWebAppRelatedAppsUpdateRequired
                || (isCommonAppUpdateRequired && commonFolderExists())) && !isFirstUpdate(launchUrl))
    }

    // Narrows the pending common and related items to those whose folder is absent. An item that
    // is stale but still has its folder does not count as missing.
    fun isDependentFoldersMissing(launchUrl: String): Boolean {
        val localPath = context.applicationInfo.dataDir + PUBLIC_BUNDLE_FILE

        var isCommonFolderMissing = false
        val commonAppsNeedToDownload = getNeedToDownloadCommonAppUrls(launchUrl)
        val missingCommonApps = ArrayList<String>()
        // Entries come from getNeedToDownloadCommonAppUrls, so only folders already flagged are
        // tested here.
        for (appName in commonAppsNeedToDownload) {
            val commonAppResponse = getCommonAppFromUrl(appName)
            if (commonAppResponse != null) {
                val isFileAvailable = getFileObj(localPath, commonAppResponse.name).exists()
                if (!isFileAvailable) {
                    isCommonFolderMissing = true
                    missingCommonApps.add(appName)
                }
            }
        }

        var isRelatedAppsFolderMissing = false
        val relatedAppsNeedToDownload = getNeedToDownloadRelativeAppUrls(launchUrl)
        val missingRelatedApps = ArrayList<String>()
        // Loaded once for all related-app lookups below.
        val bundle = getWebAppsBundle()
        for (urls in relatedAppsNeedToDownload) {
            val relatedAppResponse = getWebAppFromUrl(urls, bundle)
            relatedAppResponse?.let {
                val isFileAvailable = getFileObj(localPath, it.name).exists()
                if (!isFileAvailable) {
                    isRelatedAppsFolderMissing = true
                    missingRelatedApps.add(urls)
                }
            }
        }
        SCLogsManager.getInstance().infoObject("Is Dependent Folders Missing - CommonApps  ", isCommonFolderMissing)
        SCLogsManager.getInstance().infoObject("Is Dependent Folders Missing - RelativeApps  ", isRelatedAppsFolderMissing)
        return isCommonFolderMissing || isRelatedAppsFolderMissing
    }

    // Needs both a vanity domain and a vanity path stored in AppSettings; without them it logs and
    // returns before any request. The domain becomes the Retrofit base URL and appDownloadUrl is
    // requested against it.
    fun downloadFile(baseDownloadPath: String, appName: String, appUrl: String, appDownloadUrl: String) {
        SCLogsManager.getInstance().infoCaller("Download App Name  $appName")
        SCLogsManager.getInstance().infoCaller("Download App Url  $appUrl")
        SCLogsManager.getInstance().infoCaller("Download App Path  $appDownloadUrl")

        val vanityDomain = AppSettings.getVanityDomain()
        val vanityPath = AppSettings.getVanityPath()
        if (vanityDomain == null || vanityPath == null) {
            SCLogsManager.getInstance().warnCaller("Vanity url and/or path not found. Not calling manifest")
            return
        }
        // Builds a new Retrofit service for each download.
        val service = getWebBundleManifestService(vanityDomain)
        val call = service.downloadFile(appDownloadUrl)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val body = response.body()
                body?.let {
                    // Only a response with a body is handed on; the rest of the update happens in
                    // handleDownloadFileSuccess.
                    handleDownloadFileSuccess(appUrl, baseDownloadPath, appName, it)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                SCLogsManager.getInstance().infoCaller("$appUrl - Download Failed")
                // A failed call clears the downloading flag so the app can be requested again.
                updateDownloadingState(appUrl, false)
                SCLogsManager.getInstance().infoCaller("$appUrl - Downloading State Updated to false")
                SCLogsManager.getInstance().errorThrowable(throwable)
            }
        })
    }

    // Replaces the folder baseDownloadPath/appName with the downloaded zip's contents. It then
    // clears the downloading flag and copies currentHash into localHash. The zip is deleted last.
    fun handleDownloadFileSuccess(appUrl: String, baseDownloadPath: String, appName: String, responseBody: ResponseBody) {
        SCLogsManager.getInstance().infoCaller("$appUrl - Download Successful")
        // The old folder is removed and recreated empty, and the zip is written into it and
        // unpacked in place.
        val appNamePath = getFileObj(baseDownloadPath, appName)
        appNamePath.deleteFile() // deleting the old directory
        appNamePath.mkdir()
        // writeFileToDisk logs IO errors instead of throwing and removes the partial zip, so a
        // missing zip here ends the update without unpacking or recording the hash.
        writeFileToDisk(responseBody.byteStream(), "$baseDownloadPath/$appName", "$appName.zip")
        if (!getFileObj("$baseDownloadPath/$appName", "$appName.zip").exists()) {
            updateDownloadingState(appUrl, false)
            return
        }
        SCLogsManager.getInstance().infoCaller("$appUrl - Writing File to Disk Completed")
        // unpackZip logs its own IO errors, so the steps after it run whether or not extraction
        // finished.
        unpackZip("$baseDownloadPath/$appName", "$appName.zip")
        SCLogsManager.getInstance().infoCaller("$appUrl - UnPacking the Zip Completed")
        updateDownloadingState(appUrl, false)
        SCLogsManager.getInstance().infoCaller("$appUrl - Downloading State Updated to false")
        // Runs only after unpacking, so a hash is never recorded for content that was not yet
        // written.
        updateHashValue(appUrl)
        SCLogsManager.getInstance().infoCaller("$appUrl - Hash Value Updated")
        "$baseDownloadPath/$appName".deleteFile("$appName.zip")
        SCLogsManager.getInstance().infoCaller("$appUrl - Zip Deleted")
    }

    // Tries the web-app map first and then the common map with the same string as a folder name;
    // only the first match is updated. The on-disk manifest is updated before prefs.
    private fun updateHashValue(appUrl: String) {
        val bundle = getWebAppsBundle()
        val appsResponse = getWebAppFromUrl(appUrl)
        if (appsResponse != null) {
            updateManifest(appsResponse, null, true)
            bundle.remove(appUrl)
            appsResponse.localHash = appsResponse.currentHash
            appsResponse.isDownloading = false
            bundle[appUrl] = appsResponse
            saveWebAppsBundle(bundle)
        } else {
            val commonBundle = getCommonAppsBundle()
            val commonAppsResponse = getCommonAppFromUrl(appUrl)
            if (commonAppsResponse != null) {
                updateManifest(null, commonAppsResponse, true)
                commonBundle.remove(appUrl)
                commonAppsResponse.localHash = commonAppsResponse.currentHash
                commonAppsResponse.isDownloading = false
                commonBundle[appUrl] = commonAppsResponse
                saveCommonAppsBundle(commonBundle)
            }
        }
    }

    // Finds the first entry whose appUrl (or, for a folder, name) matches case-insensitively and
    // sets its localHash. The value is currentHash when isUpdate is true and "" otherwise. The
    // whole manifest is then written back. A non-null appsResponse takes precedence; the folder
    // branch runs only when it is null. With no match, the file is rewritten unchanged.
    private fun updateManifest(appsResponse: WebAppResponse?, commonAppsResponse: DependentAppsResponse?, isUpdate: Boolean) {
        val jsonString = loadJSONFromFileSystem()
        val jsonObject = jsonString.toJsonObject()
        // Null when appsResponse is null, but it is only read in the web-app branch, where it is
        // not.
        val localHash = if (isUpdate) appsResponse?.currentHash else ""
        if (appsResponse != null) {
            val apps = jsonObject.optJsonArray("apps")
            val size = apps.size()
            for (i in 0 until size) {
                val appJson = apps[i].asJsonObject
                val appUrl = appJson.getString("appUrl")
                if (appsResponse.appUrl.equals(appUrl, true)) {
                    if (isUpdate) {
                        appJson.addProperty("localHash", localHash)
                    } else {
                        appJson.addProperty("localHash", "")
                    }
                    break
                }
            }
            val updatedResponse = jsonObject.toString()
            saveManifestResponse(updatedResponse)
        } else {
            if (commonAppsResponse != null) {
                val apps = jsonObject.optJsonArray("dependentFolders")
                val size = apps.size()
                for (i in 0 until size) {
                    val folderJson = apps[i].asJsonObject
                    val appName = folderJson.getString("name")
                    if (commonAppsResponse.name.equals(appName, true)) {
                        val strHash = if (isUpdate) commonAppsResponse.currentHash else ""
                        folderJson.addProperty("localHash", strHash)
                        break
                    }
                }
                val updatedResponse = jsonObject.toString()
                saveManifestResponse(updatedResponse)
            }
        }
    }

    // Uses the vanity domain as the base URL with a Gson converter; Retrofit rejects a base URL it
    // cannot parse.
    @ExcludeGenerated
    private fun getWebBundleManifestService(vanityDomain: String): BundleManifestApi {
        val retrofit = Retrofit.Builder()
                .baseUrl(vanityDomain)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        return retrofit.create(BundleManifestApi::class.java)
    }

    // Copies the stream into downloadPath/fileName in 4096-byte chunks, creating the folder if
    // needed. On an IOException the partial file is deleted. The input stream is closed in every
    // case.
    @ExcludeGenerated
    fun writeFileToDisk(inputStream: InputStream, downloadPath: String, fileName: String) {
        val fileObj = getFileObj(downloadPath)
        if (!fileObj.exists()) {
            fileObj.mkdirs()
        }
        val futureStudioIconFile = File(downloadPath, fileName)
        try {
            FileOutputStream(futureStudioIconFile).use { outputStream ->
                val fileReader = ByteArray(4096)
                while (true) {
                    val read = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    // Every chunk written is added to the received-bytes count as it arrives.
                    TrafficStats.getInstance().addReceivedBytes(read.toLong())
                }
                outputStream.flush()
            }
        } catch (ex: IOException) {
            SCLogsManager.getInstance().error("Writing File to Disk $fileName  ", ex.message)
            futureStudioIconFile.delete()
        } finally {
            try {
                inputStream.close()
            } catch (e: IOException) {
                SCLogsManager.getInstance().error("Writing File to Disk  ", e.message)
            }
        }
    }

    // Streams the zip at path/zipName and extracts it into path, skipping any entry that would
    // land outside. Extraction stops at the first IOException; it is logged, and files written
    // before it stay.
    @ExcludeGenerated
    fun unpackZip(path: String, zipName: String) {
        Logger.debugCaller("unpacking $path | $zipName")
        try {
            FileInputStream("$path/$zipName").use { inputStream ->
                ZipInputStream(BufferedInputStream(inputStream)).use { zis ->
                    val buffer = ByteArray(1024)
                    val baseDir = getFileObj(path)
                    while (true) {
                        val ze = zis.nextEntry ?: break
                        val filename = ze.name
                        // For example, an entry "../x" resolves to path's parent and is skipped,
                        // and the following entries are still read.
                        if (!isWithinFolder(getFileObj(path, filename), baseDir)) {
                            SCLogsManager.getInstance().warnCaller("Skipping zip entry $filename outside of $path")
                            zis.closeEntry()
                            continue
                        }
                        if (ze.isDirectory) {
                            val currentDir = getFileObj(path, filename)
                            currentDir.mkdirs()
                        } else {
                            FileOutputStream("$path/$filename").use { fout ->
                                while (true) {
                                    val read = zis.read(buffer)
                                    if (read == -1) {
                                        break
                                    }
                                    fout.write(buffer, 0, read)
                                }
                                fout.close()
                            }
                        }
                        zis.closeEntry()
                    }
                    zis.close()
                }
            }
        } catch (ex: IOException) {
            SCLogsManager.getInstance().errorCaller(ex.message)
        }
    }

    // Compares canonical paths and requires the separator after the folder prefix. For example,
    // folder /d/app accepts /d/app/x but rejects /d/app2/x.
    @Throws(IOException::class)
    private fun isWithinFolder(file: File, folder: File): Boolean {
        val folderPath = folder.canonicalPath
        val filePath = file.canonicalPath
        return filePath == folderPath || filePath.startsWith(folderPath + File.separator)
    }

    // Checks only the items the getNeedToDownload methods still flag, using exact, case-sensitive
    // hash equality. An item flagged only because its folder is missing, with equal hashes, counts
    // as complete. A null appUrl yields empty results, so the answer is true.
    fun allDownloadsCompleted(appUrl: String?): Boolean {
        val webAppUrl = getNeedToDownloadWebAppUrls(appUrl)
        // webAppUrl is the stored appUrl and is used directly as the map key.
        val isWebAppUpdated =  webAppUrl?.let { getWebAppFromUrl(it)}?.let {
            it.localHash == it.currentHash
        } ?: true

        //related app
        val relatedAppsUrls = getNeedToDownloadRelativeAppUrls(appUrl)
        val bundle = getWebAppsBundle()
        var isRelatedAppsUpdated = true

        for (app in relatedAppsUrls) {
            val appResponse = getWebAppFromUrl(app, bundle)
            if (appResponse != null && appResponse.localHash != appResponse.currentHash) {
                isRelatedAppsUpdated = false
                break
            }
        }

        //common app
        val commonAppsUrls = getNeedToDownloadCommonAppUrls(appUrl)
        var isCommonAppsUpdated = true

        for (app in commonAppsUrls) {
            val appResponse = getCommonAppFromUrl(app)
            if (appResponse != null && appResponse.localHash != appResponse.currentHash) {
                isCommonAppsUpdated = false
                break
            }
        }

        SCLogsManager.getInstance().infoObject("All Downloads Completed - WebApps  ", isWebAppUpdated)
        SCLogsManager.getInstance().infoObject("All Downloads Completed - RelativeApps  ", isRelatedAppsUpdated)
        SCLogsManager.getInstance().infoObject("All Downloads Completed - CommonApps  ", isCommonAppsUpdated)

        return isWebAppUpdated && isRelatedAppsUpdated && isCommonAppsUpdated
    }

    // Uri.encode percent-encodes everything except unreserved characters, so "/" and ":" are
    // encoded too. If encoding throws, the input is returned, or "" for null.
    @ExcludeGenerated
    fun getURLEncodedString(url: String?): String {
        return try {
            Uri.encode(url)
        } catch (e: Exception) {
            url ?: ""
        }
    }

    // Uses the URL's path with every "apps" substring removed, or the URL itself when the path is
    // null or empty. Example: a URL whose path is "/apps/myapps" gives "//my".
    @ExcludeGenerated
    fun getUniqueIdentifier(url: String): String {
        val path = Uri.parse(url).path
        return if (path == null || path.isEmpty()) {
            url
        } else {
            path.replace("apps", "")
        }
    }

    // Sets the flag on the web-app entry if one exists and returns; only otherwise does it try the
    // common map. Null or empty keys, and keys found in neither map, change nothing.
    fun updateDownloadingState(appUrl: String?, isDownloading: Boolean) {
        if(appUrl != null && ObjectHelper.isNotEmpty(appUrl)) {
            val bundle = getWebAppsBundle()
            if(bundle.isNotEmpty()) {
                val appsResponse = bundle[appUrl]
                if (appsResponse != null) {
                    bundle.remove(appUrl)
                    appsResponse.isDownloading = isDownloading
                    bundle[appUrl] = appsResponse
                    saveWebAppsBundle(bundle)
                    return
                }
            }

            val commonAppsBundle = getCommonAppsBundle()
            if(commonAppsBundle.isNotEmpty()) {
                val commonAppResponse = commonAppsBundle[appUrl]
                if (commonAppResponse != null) {
                    commonAppsBundle.remove(appUrl)
                    commonAppResponse.isDownloading = isDownloading
                    commonAppsBundle[appUrl] = commonAppResponse
                    saveCommonAppsBundle(commonAppsBundle)
                }
            }
        }
    }

    // True when getUniqueIdentifier of the URL is a key in the stored web-app map.
    fun isLocalWebApp(webAppUrl: String): Boolean {
        return getWebAppFromUrl(getUniqueIdentifier(webAppUrl)) != null
    }

    // Every File this class builds passes through one of the getFileObj overloads.
    @ExcludeGenerated
    fun getFileObj(pathname: String): File = File(pathname)

    // Deletes children depth-first. A folder is removed only when it is empty after its children
    // are processed, so a child that stays behind keeps its parents in place.
    @ExcludeGenerated
    private fun File.deleteFile() {
        if (this.isDirectory) {
            if (this.list()!!.isEmpty()) {
                this.delete()
            } else {
                val files = this.list()!!
                for (temp in files) {
                    val fileDelete = getFileObj(this, temp)
                    fileDelete.deleteFile()
                }
                if (this.list()!!.isEmpty()) {
                    this.delete()
                }
            }

        } else {
            this.delete()
        }
    }

    // Deletes one entry named fileName under this path if it exists, without recursing;
    // File.delete does not remove a non-empty folder.
    @ExcludeGenerated
    private fun String.deleteFile(fileName: String) {
        val file = getFileObj(this, fileName)
        if (file.exists()) {
            file.delete()
        }
    }

    @ExcludeGenerated
    fun getFileObj(parent: String, child: String): File {
        return File(parent, child)
    }

    @ExcludeGenerated
    fun getFileObj(parent: File, child: String): File {
        return File(parent, child)
    }

    /**
     * Creates an asset loader for the local bundle domain that serves files of [absolutePath] under the given [path].
     *
     * @param absolutePath can be any file path not necessarily in project assets folder
     */
    fun createWebViewAssetLoader(absolutePath: File, path: String): WebViewAssetLoader {
        // The loader answers only requests for BUNDLE_LOCAL_DOMAIN. Requests under path are served
        // from files below absolutePath, and the path given to addPathHandler must start and end
        // with "/".
        return WebViewAssetLoader.Builder()
        .setDomain(WebAppUtils.BUNDLE_LOCAL_DOMAIN)
                .addPathHandler(
                        path,
                        pathHandler(absolutePath))
                .build()
    }

    // Serves files from absolutePath in the app's storage, using this class's context.
    @ExcludeGenerated
    fun pathHandler(absolutePath: File): WebViewAssetLoader.InternalStoragePathHandler =
            WebViewAssetLoader.InternalStoragePathHandler(context, absolutePath)

    // The language comes from prefs and defaults to "en" when the key is absent; it is appended to
    // the query without encoding.
    fun richTextUrl(): String {
        val languageCode = SecurePrefs.getString("language_key", "en")
        return "$BUNDLE_URL/editor/index.html?lang=$languageCode"
    }
}
