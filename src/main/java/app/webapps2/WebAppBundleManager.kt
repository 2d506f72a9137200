/*
 * Keeps web-app bundles under the app's data directory in step with the bundles shipped in assets
 * and with apps downloaded from the server. updateBundleIfNeeded compares the version in the asset
 * manifest with the version in the copied local manifest. When needed, copyAndUpdateBundle
 * replaces the local folder, unzips top-level archives and records versions and per-app hashes.
 * Per-app state (localHash, currentHash, isDownloading) is kept as Gson-serialized maps in
 * SecurePrefs under "<bundle>-MANIFEST_BUNDLE_APPS" and "<bundle>-MANIFEST_BUNDLE_DEPENDANT_APPS",
 * and the local build-manifest.json mirrors each localHash. downloadOutdatedApps queues apps whose
 * hashes differ to a WorkManager job, and downloadApp fetches one zip through Retrofit, unpacks it
 * and marks its hash as current.
 */
package app.webapps2

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.events.SharedComponentHolder
import app.events.TasksManifestDownloadEvent
import app.netstats.TrafficStats
import app.prefs.AppSettings
import app.prefs.SecurePrefs
import app.webapps.BundleManifestApi
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrivik.milestone.core.webapps.model.BundleManifestResponse
import com.garrivik.milestone.core.webapps.model.DependentAppsResponse
import com.garrivik.milestone.core.webapps.model.WebAppResponse
import com.garrivik.milestone.home.actions.utils.TasksAppsDownloadWorker
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.WebAppUtils
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.HashMap
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * Has no instance members; every function lives in the companion object and is called through the
 * class name.
 */
class WebAppBundleManager {

    companion object {

        /**
         * Manage Downloading and Unpacking
         * --------------------------------------------------------------------------------------------
         */

        private fun onDownloadWorkChanged(downloadUrls: Array<String>, info: WorkInfo) {

            // Runs for every WorkInfo emission of the download job; only SUCCEEDED and FAILED
            // change state, and any other state is just logged.
            SCLogsManager.getInstance().info("Web Apps Download Callback Work State  ", info.state.name)

            if (info.state === WorkInfo.State.SUCCEEDED) {
                // A succeeded worker does not by itself mean every requested app is current, so
                // the URLs are checked again here to choose the log message.
                if (TasksAppsDownloadWorker.areAllAppsUpToDate(downloadUrls)) {
                    SCLogsManager.getInstance().infoCaller("Downloading All Actions Apps Completed")
                } else {
                    SCLogsManager.getInstance().infoCaller("Downloading All Actions Apps Failed")
                }
                // Both terminal branches clear the flag and then post the same event with true, so
                // receivers of the event cannot tell success from failure through it.
                SecurePrefs.putBoolean("IS_BUNDLE_DOWNLOADING", false)
                SharedComponentHolder.getComponent().post(TasksManifestDownloadEvent(true))
            } else if (info.state === WorkInfo.State.FAILED) {
                SCLogsManager.getInstance().infoCaller("Downloading All Actions Apps Failed")
                SecurePrefs.putBoolean("IS_BUNDLE_DOWNLOADING", false)
                SharedComponentHolder.getComponent().post(TasksManifestDownloadEvent(true))
            }
        }

        /**
         * Scans only the direct children of baseDir, not subfolders. Each .zip is extracted and
         * then deleted. With an empty unpackDir, each archive goes into a sibling folder named
         * after it, e.g. bundle/actions/app.zip unpacks into bundle/actions/app.
         */
        private fun unzipRecursively(baseDir: String, unpackDir: String = "") {

            try {

                // listFiles returns null when baseDir is missing or is not a directory, and the
                // let then skips all work.
                val dirs = File(baseDir).listFiles()

                dirs?.let {

                    if (dirs.isNotEmpty()) {

                        for (dir in dirs) {

                            if (dir.extension == "zip") {

                                if (!TextUtils.isEmpty(unpackDir)) {

                                    unzipFile(dir, File(unpackDir))

                                } else {

                                    unzipFile(dir, File(dir.path.replace(".zip", "")))
                                }

                                // The archive is removed only after unzipFile returns, leaving
                                // just its unpacked contents in place.
                                deleteRecursively(dir)
                            }
                        }
                    }
                }

            } catch (ex: Exception) {

                // One failing archive ends the whole loop, because the try wraps it. Zips not yet
                // reached stay on disk, and the failure is only logged.
                SCLogsManager.getInstance().info("Unzipping Recursively - $baseDir  ", ex.message)

            }

        }

        /**
         * Resolves each entry name under targetDirectory, drops entries that resolve outside it,
         * creates parent folders and copies file entries. A null target does nothing. The sequence
         * is lazy, so all of these steps run entry by entry inside the forEach.
         */
        private fun unzipFile(zipFile: File, targetDirectory: File?) {

            targetDirectory?.let {

                if (!targetDirectory.exists()) {
                    targetDirectory.mkdirs()
                }

                // use closes the ZipFile when the block ends, so the lazy sequence must be fully
                // consumed by the forEach inside it.
                ZipFile(zipFile).use { zip ->

                    zip.entries().asSequence().map { entry ->

                        ZipIO(entry, File(targetDirectory.absolutePath + File.separator + entry.name))

                    }.filter {

                        // canonicalPath resolves ".." segments, so an entry named "../outside.txt"
                        // resolves beside the target rather than in it and is skipped.
                        isInsideDirectory(targetDirectory, it.output)

                    }.map {

                        // Only the parent is created. A directory entry such as "sub/" with no
                        // files under it therefore leaves no folder on disk, because directory
                        // entries are filtered out just after this.
                        it.output.parentFile?.let { parent ->

                            if (!parent.exists()) {
                                parent.mkdirs()
                            }
                        }

                        // The map stage is used only for its side effect and passes the same ZipIO
                        // along unchanged.
                        it

                    }.filter { !it.entry.isDirectory }.forEach { (entry, output) ->

                        zip.getInputStream(entry).use { input ->

                            FileOutputStream(output).use { it ->
                                input.copyTo(it)
                            }
                        }
                    }
                }
            }

        }

        /**
         * Appending the separator before the prefix test stops a sibling such as /x/bundle2 from
         * counting as inside /x/bundle.
         */
        private fun isInsideDirectory(directory: File, file: File): Boolean {
            val basePath = directory.canonicalPath
            val filePath = file.canonicalPath
            return filePath == basePath || filePath.startsWith(basePath + File.separator)
        }

        /**
         * Pairs a zip entry with its resolved output file. Being a data class lets forEach
         * destructure it as (entry, output).
         */
        data class ZipIO(val entry: ZipEntry, val output: File)

        /**
         * Manage Copying and Deleting of Bundle from Assets
         * --------------------------------------------------------------------------------------------
         */

        private fun deleteRecursively(fileOrDirectory: File) {

            /**
             * Deletes depth first. Failures of File.delete are ignored, so part of the tree can
             * remain when some file cannot be removed.
             */
            if (fileOrDirectory.isDirectory) {

                if (fileOrDirectory.list().isEmpty()) {

                    fileOrDirectory.delete()

                } else {

                    for (childFile in fileOrDirectory.list()) {

                        deleteRecursively(File(fileOrDirectory, childFile))
                    }

                    // The listing is re-read after the children are processed, because any child
                    // that failed to delete keeps the directory non-empty. In that case the
                    // directory is left in place.
                    if (fileOrDirectory.list().isEmpty()) {

                        fileOrDirectory.delete()
                    }
                }

            } else {

                fileOrDirectory.delete()
            }

        }

        /**
         * AssetManager.list returns an empty array for a file path, so an empty listing is treated
         * as a file to copy. For example, "actions" lists its children and becomes a directory,
         * while "actions/build-manifest.json" lists nothing and is copied byte for byte.
         */
        private fun copyAssetsRecursively(context: Context, fromDirectory: String, toDestination: File) {

            try {

                val assetsList = context.assets.list(fromDirectory)

                assetsList?.let {

                    // An empty asset directory also lists as empty. Opening it then throws, and
                    // the catch below only logs the failure.
                    if (assetsList.isEmpty()) { // Copy File

                        context.assets.open(fromDirectory).use { inputStream ->
                            FileOutputStream(toDestination.absolutePath).use { outputStream ->

                                inputStream.copyTo(outputStream)

                                // Flushes the copied bytes before use closes both streams.
                                outputStream.flush()
                            }
                        }


                    } else { // Create new Directory

                        toDestination.mkdirs()

                        // Every recursive call has its own try. A file that fails to copy is
                        // logged, and its siblings are still copied.
                        assetsList.forEach {

                            copyAssetsRecursively(context, "$fromDirectory/$it", File(toDestination, it))
                        }
                    }
                }


            } catch (ex: Exception) {

                SCLogsManager.getInstance().info("Copying Recursively - $fromDirectory  ", ex.message)

            }

        }

        /**
         * Matches names case-insensitively, so a folder "Actions" counts for "actions". Returns
         * false when src does not exist, because list() then gives null.
         */
        private fun hasChildNamed(src: String, name: String): Boolean {

            val assetsList = File(src).list()

            assetsList?.let {

                for (child in assetsList) {

                    if (name.equals(child, ignoreCase = true)) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Rebuilds the local bundle from the assets folder with the same name, then unpacks the
         * zips at the bundle's top level. Errors from any step are logged and not rethrown.
         */
        private fun copyBundleFromAssets(context: Context, rootFolderName: String) {

            try {

                val bundleExists = hasChildNamed(getBundleDirectory(context), rootFolderName)
                val bundleDir = File(getBundleDirectory(context), rootFolderName)

                // Removing the old copy first means files dropped from the newer asset bundle do
                // not linger in the local folder.
                if (bundleExists) { // Delete local bundle

                    deleteRecursively(bundleDir)

                }

                copyAssetsRecursively(context, rootFolderName, bundleDir) // Builds bundle from assets

                // unzip every zip file in directory after copying
                unzipRecursively("${getBundleDirectory(context)}/$rootFolderName")

            } catch (ex: Exception) {

                SCLogsManager.getInstance().error("Copying Actions Bundle from Assets  ", ex.message)
            }

        }

        /**
         * Manage Manifest from assets
         * --------------------------------------------------------------------------------------------
         */

        private fun readManifestFromLocal(context: Context, fromDirectory: String): String {

            // fromDirectory is relative to the app data directory, e.g.
            // "files/bundle/actions/build-manifest.json", which is the same file that
            // getBundleDirectory plus the bundle name points at.
            try {

                val bundleFile = File(context.applicationInfo.dataDir, fromDirectory)

                if (bundleFile.exists()) {

                    val fis = FileInputStream(bundleFile)

                    val buffer = ByteArray(fis.available())

                    fis.read(buffer)
                    fis.close()

                    return String(buffer)
                }


            } catch (ex: Exception) {

                SCLogsManager.getInstance().error("Loading Manifest from Local ", ex.message)
            }

            // A missing or unreadable file yields "". Callers that pass this to JSONObject then
            // get a JSONException.
            return ""
        }

        /**
         * The path is relative to the assets root, e.g. "actions/build-manifest.json". Failure
         * returns "", which callers turn into version 0.
         */
        private fun readManifestFromAssets(context: Context, fromDirectory: String): String {

            return try {

                val bundleFile = context.assets.open(fromDirectory)
                val buffer = ByteArray(bundleFile.available())

                bundleFile.read(buffer)
                bundleFile.close()

                String(buffer)

            } catch (ex: Exception) {

                SCLogsManager.getInstance().error("Loading Manifest from Assets ", ex.message)

                ""

            }

        }

        /**
         * Manage Manifest Hashes Local Storage
         * --------------------------------------------------------------------------------------------
         */

        fun saveManifest(applicationContext: Context, rootFolderName: String, response: String) {

            // Overwrites build-manifest.json in the bundle folder, creating folders and the file
            // when absent. File(String, String) joins the child under the parent even though the
            // child starts with a slash.
            try {

                val bundleManifest = File(getBundleDirectory(applicationContext), "/$rootFolderName/build-manifest.json")

                if (!bundleManifest.exists()) {

                    bundleManifest.parentFile.mkdirs()
                    bundleManifest.createNewFile()
                }

                // FileOutputStream truncates the file, so the new response fully replaces the old
                // content. toByteArray encodes it as UTF-8.
                val outputStream = FileOutputStream(bundleManifest)

                outputStream.write(response.toByteArray())
                outputStream.close()

            } catch (ex: Exception) {

                SCLogsManager.getInstance().error("$rootFolderName - Saving Manifest Response Failed ", ex.message)
            }
        }

        /**
         * Sets localHash in the local manifest for one app: to its currentHash when downloaded is
         * true, otherwise to "". When webApp is given, it is matched case-insensitively on
         * "appUrl" in "apps" and the function returns. Otherwise dependentApp is matched on "name"
         * in "dependentFolders". Only the first match changes.
         */
        private fun updateManifestHash(context: Context, bundle: String, downloaded: Boolean, webApp: WebAppResponse?, dependentApp: DependentAppsResponse?) {

            val manifestContent = readManifestFromLocal(context, "files/bundle/$bundle/build-manifest.json")
            // This parse sits outside the try, so a missing or malformed local manifest throws
            // JSONException to the caller.
            val manifestRoot = JSONObject(manifestContent)

            try {

                webApp?.let {

                    val appsArray = manifestRoot.getJSONArray("apps")
                    val itemCounter = appsArray.length()

                    var i = 0

                    while (i < itemCounter) {

                        val eachSubObj = appsArray.get(i) as JSONObject

                        if (webApp.appUrl.equals(eachSubObj.getString("appUrl"), ignoreCase = true)) {

                            // An empty localHash never equals a real currentHash, so the app reads
                            // as outdated afterward.
                            eachSubObj.put("localHash", if (downloaded) webApp.currentHash else "")

                            break
                        }

                        i++
                    }

                    // The manifest is rewritten even if no entry matched. The return keeps the
                    // dependent branch from running when both arguments are given.
                    saveManifest(context, bundle, manifestRoot.toString())
                    return

                }

                dependentApp?.let {

                    val appsArray = manifestRoot.getJSONArray("dependentFolders")
                    val itemCounter = appsArray.length()

                    var i = 0

                    while (i < itemCounter) {

                        val eachSubObj = appsArray.get(i) as JSONObject

                        if (dependentApp.name.equals(eachSubObj.getString("name"), ignoreCase = true)) {

                            eachSubObj.put("localHash", if (downloaded) dependentApp.currentHash else "")

                            break
                        }

                        i++
                    }

                    saveManifest(context, bundle, manifestRoot.toString())
                }

            } catch (ex: JSONException) {

                SCLogsManager.getInstance().error("Updating Manifest Failed  ", ex.message)
            }
        }

        /**
         * Manage Bundle Versions Local Storage
         * --------------------------------------------------------------------------------------------
         */

        private fun readLocalBundleVersion(context: Context, manifestLocation: String): Long {

            // "version" is stored as a string and parsed to Long. A missing local manifest gives
            // "", then a JSONException, then 0.
            val version = try {

                val manifestContent = readManifestFromLocal(context, manifestLocation)
                val manifestRoot = JSONObject(manifestContent)
                manifestRoot.getString("version").toLong()

            } catch (ex: JSONException) {

                SCLogsManager.getInstance().error("Local Bundle Version ", ex.message)

                0L
            }

            SCLogsManager.getInstance().info("Local Bundle Version ", "$version")

            return version
        }

        /**
         * Reads the integer "bridgeVersion" from the asset manifest, falling back to 0 when it is
         * absent or the file cannot be read.
         */
        private fun readBridgeVersion(context: Context, manifestLocation: String): Int {

            val version = try {

                val manifestContent = readManifestFromAssets(context, manifestLocation)
                val manifestRoot = JSONObject(manifestContent)
                manifestRoot.getInt("bridgeVersion")

            } catch (ex: JSONException) {

                SCLogsManager.getInstance().error("Asset Bridge Version ", ex.message)

                0
            }

            SCLogsManager.getInstance().info("Asset Bridge Version ", version.toString())

            return version
        }

        /**
         * Same parsing as readLocalBundleVersion, but reads the copy in assets, so it reports the
         * version shipped with the app.
         */
        private fun readAssetBundleVersion(context: Context, manifestLocation: String): Long {

            val version = try {

                val manifestContent = readManifestFromAssets(context, manifestLocation)
                val manifestRoot = JSONObject(manifestContent)
                manifestRoot.getString("version").toLong()

            } catch (ex: JSONException) {

                SCLogsManager.getInstance().error("Asset Bundle Version ", ex.message)

                0L
            }

            SCLogsManager.getInstance().info("Asset Bundle Version ", "$version")

            return version
        }

        /**
         * Stores the shipped version and bridge version under "<bundle>-MANIFEST_DEPLOYED_VERSION"
         * and "<bundle>-MANIFEST_BRIDGE_VERSION", then rebuilds both hash maps from the local
         * manifest. It depends on the local manifest having just been copied from assets.
         */
        private fun saveLocalManifestVersions(context: Context, bundle: String) {

            // Store Version of Asset Bundles in local

            try {

                val bundleDeployedVersion = readAssetBundleVersion(context, "$bundle/build-manifest.json")
                SecurePrefs.putLong("$bundle-MANIFEST_DEPLOYED_VERSION", bundleDeployedVersion)

                val bridgeDeployedVersion = readBridgeVersion(context, "$bundle/build-manifest.json")
                SecurePrefs.putInt("$bundle-MANIFEST_BRIDGE_VERSION", bridgeDeployedVersion)

                val manifestContent = readManifestFromLocal(context, "files/bundle/$bundle/build-manifest.json")
                val json = JSONObject(manifestContent)

                // The JSONObject round trip rejects malformed text with a JSONException before
                // Gson maps it onto BundleManifestResponse.
                val buildManifest = Gson().fromJson(json.toString(), BundleManifestResponse::class.java)

                if (buildManifest != null) {

                    updateWebAppHashes(bundle, buildManifest)
                    updateDependentAppHashes(bundle, buildManifest)
                }

            } catch (ex: JSONException) {

                SCLogsManager.getInstance().error("$bundle Local Manifest Parsing Failed ", ex.message)
            }

            // Logged whether or not parsing succeeded.
            SCLogsManager.getInstance().errorCaller("$bundle - Preferences are updated")
        }

        /**
         * Rebuilds the stored app map from the manifest. Apps already stored keep their stored
         * localHash, new apps get localHash = currentHash, and apps gone from the manifest drop
         * out. For example, stored a(local h1) with manifest a(current h2) and b(current h3) gives
         * a local h1, which stays outdated, and b local h3.
         */
        fun updateWebAppHashes(rootFolderName: String, bundleManifestResponse: BundleManifestResponse) {

            val newWebApps: HashMap<String, WebAppResponse> = hashMapOf()

            for (s: WebAppResponse in bundleManifestResponse.apps) {

                // Each lookup re-reads and parses the whole stored map from SecurePrefs.
                val webApp = getWebApp("$rootFolderName-MANIFEST_BUNDLE_APPS", s.appUrl)

                webApp?.let {
                    s.localHash = it.localHash
                } ?: kotlin.run {
                    s.localHash = s.currentHash
                }

                newWebApps[s.appUrl] = s
            }

            saveWebAppMap("$rootFolderName-MANIFEST_BUNDLE_APPS", newWebApps)
        }

        /**
         * Same merge as updateWebAppHashes, but for dependent folders keyed by name instead of
         * appUrl.
         */
        fun updateDependentAppHashes(rootFolderName: String, bundleManifestResponse: BundleManifestResponse) {

            val newDependentApps: HashMap<String, DependentAppsResponse> = hashMapOf()

            for (s: DependentAppsResponse in bundleManifestResponse.dependentFolders) {

                val webApp = getDependentApp("$rootFolderName-MANIFEST_BUNDLE_DEPENDANT_APPS", s.name)

                webApp?.let {
                    s.localHash = it.localHash
                } ?: kotlin.run {
                    s.localHash = s.currentHash
                }

                newDependentApps[s.name] = s
            }

            saveDependentAppMap("$rootFolderName-MANIFEST_BUNDLE_DEPENDANT_APPS", newDependentApps)
        }

        /**
         * Returns true when the local version is 0 (missing or unparseable) or lower than the
         * asset version. With assets 12 and local 10 it returns true; with 12 and 12 it returns
         * false.
         */
        private fun isBundleUpdateAvailable(context: Context, manifestLocation: String): Boolean {

            val bundleAssetsVersions = readAssetBundleVersion(context, "$manifestLocation/build-manifest.json")
            val bundleLocalVersion = readLocalBundleVersion(context, "files/bundle/$manifestLocation/build-manifest.json")

            if (bundleLocalVersion == 0L) { // Bundle not Updated yet.
                return true
            }

            return bundleAssetsVersions > bundleLocalVersion
        }

        /**
         * Manager Assets and Local Bundles
         * --------------------------------------------------------------------------------------------
         */

        fun getBundleDirectory(applicationContext: Context): String {
            // Resolves to <dataDir>/files/bundle, the same folder that the "files/bundle/..."
            // paths passed to readManifestFromLocal reach.
            return "${applicationContext.applicationInfo.dataDir}/files/bundle"
        }

        /**
         * Copy and Update Bundle AKA Bundle Life Cycle
         * --------------------------------------------------------------------------------------------
         */

        fun copyAndUpdateBundle(applicationContext: Context, rootFolderName: String) {

            // Measures only the copy and unzip, not the version and hash bookkeeping that follows.
            val bundleAssetsCopyTime = System.currentTimeMillis()
            copyBundleFromAssets(applicationContext, rootFolderName)

            SCLogsManager.getInstance().infoObject(rootFolderName.capitalize() + " Bundle Copying Time Taken in Millis", System.currentTimeMillis() - bundleAssetsCopyTime)

            // Must run after the copy, because it reads the freshly copied local manifest to build
            // the preference maps.
            saveLocalManifestVersions(applicationContext, rootFolderName)
        }

        /**
         * Copies on first run when the bundle folder is absent. Otherwise it copies only when the
         * shipped version is newer or the local version reads as 0. Any exception is logged rather
         * than thrown.
         */
        fun updateBundleIfNeeded(applicationContext: Context, rootFolderName: String) {

            try {

                val hasBundle = hasChildNamed(getBundleDirectory(applicationContext), rootFolderName)

                if (!hasBundle) {

                    copyAndUpdateBundle(applicationContext, rootFolderName)

                } else {

                    val isUpdateAvailable = isBundleUpdateAvailable(applicationContext, rootFolderName)

                    SCLogsManager.getInstance().infoObject("${rootFolderName.capitalize()} Bundle Update Available ", isUpdateAvailable)

                    if (isUpdateAvailable) {

                        copyAndUpdateBundle(applicationContext, rootFolderName)
                    }
                }

            } catch (ex: Exception) {

                SCLogsManager.getInstance().errorObject("${rootFolderName.capitalize()} Bundle Copying Failed ", ex)
            }
        }
        /**
         * Maintain Bundle Status
         * --------------------------------------------------------------------------------------------
         */

        /**
         * Save WebApps and Dependent Apps (Combined Call)
         */

        fun markAppHashUpdated(applicationContext: Context, rootFolderName: String, appUrl: String) {

            // Looks up the identifier in the web-app map first. If it is found there, that path
            // updates the manifest and returns. Otherwise the same string is tried as a key in the
            // dependent map, which is keyed by name.
            val webApps = readWebAppMap("$rootFolderName-MANIFEST_BUNDLE_APPS")
            // getWebApp parses the preferences again, so webApp is a separate object from the one
            // in webApps; it is written back under the same key.
            val webApp = getWebApp("$rootFolderName-MANIFEST_BUNDLE_APPS", appUrl)

            webApp?.let {

                updateManifestHash(applicationContext, rootFolderName, true, webApp, null)

                // Removing and then putting the same key amounts to replacing the entry.
                webApps.remove(appUrl)

                webApp.localHash = webApp.currentHash
                webApp.isDownloading = false

                webApps[appUrl] = webApp
                saveWebAppMap("$rootFolderName-MANIFEST_BUNDLE_APPS", webApps)

                return
            }

            // Reached only when the identifier is not a key in the web-app map.
            val dependentApps = readDependentAppMap("$rootFolderName-MANIFEST_BUNDLE_DEPENDANT_APPS")
            val dependentApp = getDependentApp("$rootFolderName-MANIFEST_BUNDLE_DEPENDANT_APPS", appUrl)

            dependentApp?.let {

                updateManifestHash(applicationContext, rootFolderName, true, null, dependentApp)

                dependentApps.remove(appUrl)

                dependentApp.localHash = dependentApp.currentHash
                dependentApp.isDownloading = false

                dependentApps[appUrl] = dependentApp

                saveDependentAppMap("$rootFolderName-MANIFEST_BUNDLE_DEPENDANT_APPS", dependentApps)
            }
        }

        /**
         * Setters
         */

        fun setDownloading(rootFolderName: String, appUrl: String?, downloading: Boolean) {

            // A null or empty appUrl returns without touching preferences.
            if(appUrl.isNullOrEmpty())  return

            // Uses the same lookup order as markAppHashUpdated: web apps first, then dependent
            // folders under the same key.
            val webApps = readWebAppMap("$rootFolderName-MANIFEST_BUNDLE_APPS")

            if (webApps.isNotEmpty()) {

                val webApp = webApps[appUrl]

                if (webApp != null) {

                    webApps.remove(appUrl)

                    webApp.isDownloading = downloading

                    webApps[appUrl] = webApp
                    saveWebAppMap("$rootFolderName-MANIFEST_BUNDLE_APPS", webApps)

                    return
                }
            }

            val dependentApps = readDependentAppMap("$rootFolderName-MANIFEST_BUNDLE_DEPENDANT_APPS")

            if (dependentApps.isNotEmpty()) {

                val dependentApp = dependentApps[appUrl]

                if (dependentApp != null) {

                    dependentApps.remove(appUrl)

                    dependentApp.isDownloading = downloading

                    dependentApps[appUrl] = dependentApp

                    saveDependentAppMap("$rootFolderName-MANIFEST_BUNDLE_DEPENDANT_APPS", dependentApps)
                }
            }
        }


        /**
         * Save WebApps
         */

        private fun saveWebAppMap(key: String, value: HashMap<String, WebAppResponse>) {
            // The whole map is stored as one JSON string, so each change rewrites every entry.
            val json = Gson().toJson(value)
            SecurePrefs.putString(key, json)
        }

        private fun readWebAppMap(key: String): HashMap<String, WebAppResponse> {

            // An absent key or an empty stored string yields an empty, mutable map.
            val json = SecurePrefs.getString(key, "")

            if (TextUtils.isEmpty(json)) {
                return hashMapOf()
            }

            // The TypeToken keeps the generic arguments, so Gson builds WebAppResponse values
            // rather than generic maps.
            val type = object : TypeToken<HashMap<String, WebAppResponse>>() {}.type

            return Gson().fromJson<HashMap<String, WebAppResponse>>(json, type) as HashMap<String, WebAppResponse>
        }

        /**
         * Save Dependent Apps
         */

        private fun saveDependentAppMap(key: String, value: HashMap<String, DependentAppsResponse>) {
            val json = Gson().toJson(value)
            SecurePrefs.putString(key, json)
        }

        private fun readDependentAppMap(key: String): HashMap<String, DependentAppsResponse> {

            // Same storage rules as readWebAppMap, applied to dependent folders.
            val json = SecurePrefs.getString(key, "")

            if (TextUtils.isEmpty(json)) {
                return hashMapOf()
            }

            val type = object : TypeToken<HashMap<String, DependentAppsResponse>>() {}.type

            return Gson().fromJson<HashMap<String, DependentAppsResponse>>(json, type) as HashMap<String, DependentAppsResponse>
        }

        /**
         * WebApp Apps Download
         * --------------------------------------------------------------------------------------------
         */

        fun getWebApp(key: String, appUrl: String?): WebAppResponse? {

            // Returns null when the map is empty, appUrl is null or the key is absent. The key
            // must match exactly, unlike the case-insensitive match used on the manifest file.
            val webApps = readWebAppMap(key)

            if (webApps.isNotEmpty() && appUrl != null) {

                return webApps[appUrl]
            }

            return null
        }

        private fun getDependentApp(bundlePref: String, appName: String?): DependentAppsResponse? {

            val dependentApps = readDependentAppMap(bundlePref)

            if (dependentApps.isNotEmpty() && appName != null) {

                return dependentApps[appName]
            }

            return null
        }

        fun enqueueDownloadWork(applicationContext: Context, downloadUrls: Array<String>, observer: Observer<WorkInfo>?) {

            // Sends the URLs to TasksAppsDownloadWorker as the "DOWNLOAD_URLS" input. A null
            // observer still enqueues the work but reports nothing.
            val workManager = WorkManager.getInstance(applicationContext)

            val downloadParams: Data = Data.Builder().putStringArray("DOWNLOAD_URLS", downloadUrls).build()

            val worker = OneTimeWorkRequest.Builder(TasksAppsDownloadWorker::class.java).setInputData(downloadParams).build()

            workManager.enqueue(worker)

            val workLiveData = workManager.getWorkInfoByIdLiveData(worker.id)

            observer?.let { callerObserver ->
                lateinit var finishObserver: Observer<WorkInfo>
                finishObserver = Observer { info ->
                    callerObserver.onChanged(info)
                    // The caller sees every emission, including the final one, before the wrapper
                    // removes itself on the first finished state.
                    if (info != null && info.state.isFinished) {
                        workLiveData.removeObserver(finishObserver)
                    }
                }
                // observeForever ignores lifecycles, so the wrapper stays registered until it
                // removes itself. LiveData requires this call on the main thread.
                workLiveData.observeForever(finishObserver)
            }
        }

        /**
         * Downloads one app zip relative to the vanity domain, writes it to <bundle
         * dir>/<rootFolderName>/<appName>/<appName>.zip, unpacks it, marks its hash current and
         * deletes the zip. Nothing is requested when the vanity domain or path is null.
         */
        fun downloadApp(applicationContext: Context, baseUrl: String, rootFolderName: String, appName: String, appUrl: String, appDownloadUrl: String, appCurrentHash: String) {

            SCLogsManager.getInstance().info("Download App Name  ", appName)

            SCLogsManager.getInstance().info("Download App Url  ", appUrl)

            SCLogsManager.getInstance().info("Download App Path  ", appDownloadUrl)

            val vanityUrl = AppSettings.getVanityDomain()
            val vanityPath = AppSettings.getVanityPath()

            if (vanityUrl != null && vanityPath != null) {

                // Retrofit rejects a base URL whose path does not end in "/", so the vanity domain
                // must be formatted that way.
                val apiCall = Retrofit.Builder()
                    .baseUrl(vanityUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(BundleManifestApi::class.java)
                    .downloadFile(appDownloadUrl)

                val appExtractFolder = getBundleDirectory(applicationContext) + "/" + rootFolderName

                // On Android, Retrofit delivers these callbacks on the main thread, so the writing
                // and unpacking below run there.
                apiCall.enqueue(object : Callback<ResponseBody> {

                    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {

                        SCLogsManager.getInstance().errorCaller("$appUrl - Download Failed")

                        setDownloading(rootFolderName, appUrl, false)

                        SCLogsManager.getInstance().infoCaller("$appUrl - Downloading State Updated to false")

                        SCLogsManager.getInstance().errorThrowable(throwable)
                    }

                    override fun onResponse(call: Call<ResponseBody>, res: Response<ResponseBody>) {

                        val body = res.body()

                        if (body != null) {
                            SCLogsManager.getInstance().infoCaller("$appUrl - Download Successful")

                            val inputStream = body.byteStream()


                            writeStreamToFile(inputStream, appExtractFolder + "/" + appName, appName + ".zip")

                            // writeStreamToFile deletes a partly written file on IOException, so a
                            // missing file signals that the write failed.
                            if (!File(appExtractFolder + "/" + appName, appName + ".zip").exists()) {

                                SCLogsManager.getInstance().errorCaller("$appUrl - Writing File to Disk Failed")

                                setDownloading(rootFolderName, appUrl, false)

                                return
                            }

                            SCLogsManager.getInstance().infoCaller("$appUrl - Writing File to Disk Completed")


                            WebAppUtils.getInstance().unpackZip(appExtractFolder + "/" + appName, appName + ".zip")

                            SCLogsManager.getInstance().infoCaller("$appUrl - UnPacking the Zip Completed")


                            // Clears the flag before markAppHashUpdated re-reads the map.
                            // markAppHashUpdated also sets isDownloading to false.
                            setDownloading(rootFolderName, appUrl, false)

                            SCLogsManager.getInstance().infoCaller("$appUrl - Downloading State Updated to false")


                            markAppHashUpdated(applicationContext, rootFolderName, appUrl)

                            SCLogsManager.getInstance().infoCaller("$appUrl - Hash Value Updated")


                            deleteZip(appExtractFolder + "/" + appName, appName + ".zip")

                            SCLogsManager.getInstance().infoCaller("$appUrl - Zip Deleted")


                            // Locale.US keeps the key lowercase independent of device locale, e.g.
                            // "Calendar" becomes "calendar-APP_CURRENT_HASH".
                            SecurePrefs.putString("${appName.lowercase(Locale.US)}-APP_CURRENT_HASH", appCurrentHash)


                        } else {

                            // Retrofit returns a null body for non-2xx responses, so HTTP errors
                            // land here rather than in onFailure.
                            SCLogsManager.getInstance().errorCaller("$appUrl - Download Failed")

                            SCLogsManager.getInstance().errorCaller("Response from server : $res")

                            setDownloading(rootFolderName, appUrl, false)

                            SCLogsManager.getInstance().infoCaller("$appUrl - Downloading State Updated to false")
                        }
                    }
                })
                return
            }

            // In this case the downloading flag is not changed.
            SCLogsManager.getInstance().warnCaller("Vanity url and/or path not found. Not calling manifest")
        }

        /**
         * Removes a single file; a missing file is silently ignored.
         */
        fun deleteZip(path: String, zipName: String) {

            val tasksFolder = File(path, zipName)

            if (tasksFolder.exists()) {
                tasksFolder.delete()
            }
        }

        /**
         * Copies the stream in 4096-byte chunks and counts each chunk in TrafficStats. On
         * IOException the partial file is deleted. The input stream is closed in every case.
         */
        fun writeStreamToFile(inputStream: InputStream, downloadPath: String, fileName: String) {

            val filesFolder = File(downloadPath)

            if (!filesFolder.exists()) {
                filesFolder.mkdirs()
            }

            val file = File(downloadPath, fileName)

            try {

                FileOutputStream(file).use { fileOutputStream ->

                    val bytes = ByteArray(4096)
                    // read returns how many bytes were filled, which can be fewer than 4096, and
                    // returns -1 at end of stream.
                    var bytesLeft = inputStream.read(bytes)

                    while (bytesLeft != -1) {
                        fileOutputStream.write(bytes, 0, bytesLeft)

                        // Track Received Bytes
                        TrafficStats.getInstance().addReceivedBytes(bytesLeft.toLong())

                        bytesLeft = inputStream.read(bytes)
                    }

                    fileOutputStream.flush()
                }


            } catch (e: IOException) {

                SCLogsManager.getInstance().error("Writing File to Disk $fileName  ", e.message)

                file.delete()

            } finally {

                try {

                    inputStream.close()

                } catch (e: IOException) {

                    SCLogsManager.getInstance().error("Writing File to Disk  ", e.message)
                }
            }
        }

        /**
         * Queues apps listed in the manifest whose stored localHash differs from the stored
         * currentHash. It always uses the "actions" bundle key. When nothing is outdated, the
         * event is posted at once without starting work.
         */
        fun downloadOutdatedApps(applicationContext: Context, bundleManifestResponse: BundleManifestResponse) {

            // Decide Downloading Apps
            var downloadUrls: Array<String> = arrayOf()

            for (webApp: WebAppResponse in bundleManifestResponse.apps) {

                // The stored entry shadows the loop variable. Apps missing from the stored map are
                // skipped, and the comparison uses stored hashes rather than the incoming
                // manifest's. For example, a stored localHash "" against currentHash "h1" is
                // queued.
                val webApp = getWebApp("actions-MANIFEST_BUNDLE_APPS", webApp.appUrl)

                webApp?.let {

                    if (webApp.localHash != webApp.currentHash) {

                        downloadUrls += webApp.appUrl
                    }
                }
            }

            // Send Update
            if (downloadUrls.isEmpty()) {

                SharedComponentHolder.getComponent().post(TasksManifestDownloadEvent(true))

            } else {

                // The observer captures downloadUrls so onDownloadWorkChanged can recheck exactly
                // those apps when the job ends.
                val stateObserver = Observer<WorkInfo> { this.onDownloadWorkChanged(downloadUrls, it) }

                // Set before enqueueing. onDownloadWorkChanged resets it to false only on
                // SUCCEEDED or FAILED.
                SecurePrefs.putBoolean("IS_BUNDLE_DOWNLOADING", true)

                enqueueDownloadWork(applicationContext, downloadUrls, stateObserver)

            }
        }
    }
}
