/*
 * Bridges helper calls from a Cordova web view to native features of the app. Each request arrives
 * as SCHelperEventData on the shared Otto bus. scHelperEventDataReceived unpacks the action, the
 * JSON arguments and the callback id, and handleSCHelperEvent dispatches on the action name. A
 * branch either answers at once through sendResult or posts a bus event for other screens to act
 * on. For replies that come later, the branch stores a listener in a static companion field that
 * outside code invokes; the listener captures the callbackId, and most listeners clear their field
 * after answering. The constructor registers a broadcast receiver and the bus subscription, and
 * clearInstance must be called to undo both.
 */
package com.garrivik.plugins

import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import appcore.AppRepository
import app.events.CloseApplicationEvent
import app.events.FlagEvent
import app.events.GetFileEvent
import app.events.GetWaterTextEvent
import app.events.LaunchAlertsEvent
import app.events.LaunchAtMentionEvent
import app.events.LaunchAttachmentEvent
import app.events.LaunchCommentsEvent
import app.events.LaunchFeedInfoEvent
import app.events.LaunchMapsEvent
import app.events.LaunchMicroAppAttachmentEvent
import app.events.LaunchQRCodeScanningEvent
import app.events.LaunchSearchEvent
import app.events.LaunchUserProfileEvent
import app.events.LaunchWebScanningEvent
import app.events.NullableStringPair
import app.events.OpenParentAppEvent
import app.events.OpenSettingsEvent
import app.events.SCHelperEventData
import app.events.SharedComponentHolder
import app.events.WebPostCreatedEvent
import app.network.ResponseUtils
import app.prefs.AppSettings
import app.prefs.SecurePrefs
import app.res.ResourceIds
import app.webapps.WebAppRepository
import app.webapps2.ActionUrlBuilder
import app.workflow.WorkflowMessageHandler
import com.squareup.otto.Subscribe
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.adapters.DateTypeAdapter
import com.garrivik.milestone.core.spot.SpotRepository
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.fragments.MicroAppsFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.GalleryAsset
import com.garrivik.milestone.models.LaunchCommentData
import com.garrivik.milestone.models.PostObjForScHelper
import com.garrivik.milestone.permision.utils.PermissionUtils
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCDeviceUtil
import com.garrivik.milestone.utils.GarrivikContentManager
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.utils.download.DownloadFileTask
import com.garrivik.milestone.utils.download.DownloadFileTaskNewAPi
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import json.JsonResponse
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLConnection
import java.net.URLEncoder
import java.util.Date
import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaWebView
import org.apache.cordova.PluginResult
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * One instance serves one web view and one Cordova interface. The web view receives every
 * PluginResult, and the interface supplies the activity, context and thread pool that the branches
 * use.
 */
@ExcludeGenerated
class SCHelperDelegate(private val cordovaWebView: CordovaWebView, private val cordovaInterface: CordovaInterface) {

    /**
     * The init block creates this on first use, so clearInstance later passes the same receiver
     * object to unregisterReceiver.
     */
    private val scHelperBroadcastReceiver by lazy {
        SCHelperBroadcastReceiver()
    }

    /**
     * clearInstance undoes both steps of this block. Calling it a second time makes
     * unregisterReceiver throw IllegalArgumentException, because the receiver is no longer
     * registered.
     */
    init {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.garrivik.schelper")
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering com.garrivik.schelper broadcasts
        // to this receiver.
        ContextCompat.registerReceiver(cordovaInterface.activity, scHelperBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        // Registering with the bus makes scHelperEventDataReceived receive every SCHelperEventData
        // posted there, for as long as this instance stays registered.
        SharedComponentHolder.getComponent().register(this)
    }

    /**
     * Tears down what the constructor set up. Clearing workFlowServiceListener makes the next
     * emitSocketRequest install a fresh listener bound to whichever instance handles it. The other
     * companion listeners keep their values.
     */
    fun clearInstance() {
        workFlowServiceListener = null
        cordovaInterface.activity.unregisterReceiver(scHelperBroadcastReceiver)
        SharedComponentHolder.getComponent().unregister(this)
    }

    /**
     * Bus entry point. The bundle carries three strings: action, data and callbackId. data must be
     * the text of a JSON array, such as [{"cacheKey":"k","cacheData":"v"}]; otherwise the
     * JSONArray constructor throws before any branch runs.
     */
    @Subscribe
    fun scHelperEventDataReceived(scHelperEventData: SCHelperEventData) {
        val bundle = scHelperEventData.bundle
        val action = bundle.getString("action")
        val data = bundle.getString("data")
        val callbackId = bundle.getString("callbackId")

        val dataJsonArray = JSONArray(data)

        handleSCHelperEvent(action, dataJsonArray, callbackId)
    }

    /**
     * Every reply to the web view goes through here. The callbackId ties the result to the
     * JavaScript call that started the request.
     */
    private fun sendResult(result: PluginResult, callbackId: String?) {
        cordovaWebView.sendPluginResult(result, callbackId)
    }

    /**
     * Dispatches on action through a chain of comparisons, most of which ignore case;
     * refreshUserSession and logWebAppError must match exactly. A branch replies at once, or posts
     * a bus event and replies later through a companion listener, or only posts an event and never
     * replies. The first matching branch wins. This is why the earlier receiveMessageFromWebView
     * check excludes OPEN_OTHER_MICRO_APP messages, which then reach the later branch for the same
     * action.
     */
    private fun handleSCHelperEvent(action: String?, args: JSONArray?, callbackId: String?) {
        // Posts OpenParentAppEvent(false). No result is sent to the web view.
        if (ObjectHelper.isSame(action, "openParentApp")) {
            Logger.debugCaller("opening parent app")
            SharedComponentHolder.getComponent().post(OpenParentAppEvent(false))
        } else if ("broadcastData".equals(action, ignoreCase = true)) {
            // Sends the first argument object, as JSON text under the extra "data", to local
            // receivers of the BroadcastFromTheApp action in this process. When the argument is
            // missing, the extra holds the text "null".
            val brdCstintent = Intent("BroadcastFromTheApp")
            val brdCstdata = args?.optJSONObject(0)
            val braBundle = Bundle()
            braBundle.putString("data", brdCstdata.toString())
            brdCstintent.putExtras(braBundle)
            LocalBroadcastManager.getInstance(cordovaInterface.context).sendBroadcast(brdCstintent)
        } else if ("getXSRFToken".equals(action, ignoreCase = true)) {
            // A null or empty token yields an ERROR result with an empty message, so the caller
            // can tell a missing token from a real one.
            val xsrfToken = AppSettings.getXsrfToken()
            if (!TextUtils.isEmpty(xsrfToken)) {
                sendResult(PluginResult(PluginResult.Status.OK, xsrfToken), callbackId)
            } else {
                sendResult(PluginResult(PluginResult.Status.ERROR, ""), callbackId)
            }
        } else if ("networkStatus".equals(action, ignoreCase = true)) {
            // Replies with a one-field object, for example {"connected":false} when offline.
            val networkInfo = JSONObject()
            networkInfo.put("connected", NetworkUtils.instance.isNetworkConnected())
            sendResult(PluginResult(PluginResult.Status.OK, networkInfo), callbackId)
        } else if ("getYourLocation".equals(action, ignoreCase = true)) {
            // The listener waits for the location screen opened by LaunchMapsEvent. It clears the
            // field after its first success or failure, so a later result cannot reach this
            // callbackId through it.
            mapsListener = object: MapsListener {
                override fun success(data: String?) {
                    sendResult(PluginResult(PluginResult.Status.OK, data), callbackId)
                    mapsListener = null
                }
                override fun failure(message: String?) {
                    sendResult(PluginResult(PluginResult.Status.ERROR, message), callbackId)
                    mapsListener = null
                }
            }
            // With no coordinates, LaunchMapsEvent asks for the user's location; viewLocation
            // below uses the two-argument form to show a given point.
            SharedComponentHolder.getComponent().post(LaunchMapsEvent())
        } else if ("viewLocation".equals(action, ignoreCase = true)) {
            // optString with a default returns an empty string for a missing key. Both coordinates
            // must therefore be present and non-empty; otherwise the map is not launched and no
            // result is sent.
            val locationData = args?.optJSONObject(0)
            val latitude = locationData?.optString("latitude", "") ?: run { null }
            val longitude = locationData?.optString("longitude", "") ?: run { null }

            SCLogsManager.getInstance().debugCaller("Launching Maps with latitude - "+latitude+"and longitude "+longitude)
            if (ObjectHelper.isNotEmpty(latitude) && ObjectHelper.isNotEmpty(longitude)) {
                SharedComponentHolder.getComponent().post(LaunchMapsEvent(latitude, longitude))
            }
        } else if ("readBarcode".equals(action, ignoreCase = true)) {
            // Unlike the QR listener, this one does not clear its field after answering. It stays
            // in place until the next readBarcode replaces it.
            webScanningListener = object : WebScanningListener {
                override fun onSuccess(message: String?) {
                    sendResult(PluginResult(PluginResult.Status.OK, message), callbackId)
                }

                override fun onFailure(message: String?) {
                    sendResult(PluginResult(PluginResult.Status.ERROR, message), callbackId)
                }
            }
            // When the first argument is a string, it is passed on as the barcode value; any other
            // type sends an empty string. get(0) needs at least one argument and throws
            // JSONException without one.
            var scannedBarcode = ""
            if (args?.get(0) is String) {
                scannedBarcode = args.getString(0)
            }
            SCLogsManager.getInstance().debugCaller("Scanned Barcodes - $scannedBarcode")
            SharedComponentHolder.getComponent().post(LaunchWebScanningEvent(scannedBarcode))
        } else if ("readQRcode".equals(action, ignoreCase = true)) {
            // Cleared after the first outcome, as with the maps listener.
            qrCodeScanningListener = object: QrCodeScanningListener {
                override fun onSuccess(message: String?) {
                    sendResult(PluginResult(PluginResult.Status.OK, message), callbackId)
                    qrCodeScanningListener = null
                }

                override fun onFailure(message: String?) {
                    sendResult(PluginResult(PluginResult.Status.ERROR, message), callbackId)
                    qrCodeScanningListener = null
                }
            }

            // optBoolean returns false when allowGallery is absent, so the scan starts whenever
            // the first argument is an object. Without an object, the listener is installed but no
            // scan is launched.
            val configuration = args?.optJSONObject(0)
            val allowGallery = configuration?.optBoolean("allowGallery")
            allowGallery?.let {
                SharedComponentHolder.getComponent().post(LaunchQRCodeScanningEvent(it))
            }
        } else if ("getTheme".equals(action, ignoreCase = true)) {
            // Looks up the current spot again by its id to read its theme preferences. Any null
            // along the chain yields an empty string instead of JSON.
            val spotTheme = SpotRepository.getOrCreateInstance().getSpotById(SpotRepository.getOrCreateInstance().currentSpot?.id)?.preferences?.spotTheme
            val spotThemeData = if (spotTheme != null) Gson().toJson(spotTheme) else ""

            sendResult(PluginResult(PluginResult.Status.OK, spotThemeData), callbackId)
        } else if ("getCache".equals(action, ignoreCase = true)) {
            // The first argument must be a string key. The reply is the stored value, or an empty
            // string when nothing is stored. A non-string key gets no result.
            val id: String?
            if (args?.get(0) is String) {
                id = args.getString(0)
                val cachedData = SecurePrefs.getString(id, "")
                sendResult(PluginResult(PluginResult.Status.OK, cachedData), callbackId)
            }
        } else if ("setCache".equals(action, ignoreCase = true)) {
            // Expects {cacheKey, cacheData}; getString throws if either key is missing.
            if (args?.get(0) is JSONObject) {
                val cacheKey = (args.get(0) as JSONObject).getString("cacheKey")
                val cacheData = (args.get(0) as JSONObject).getString("cacheData")
                SecurePrefs.putString(cacheKey, cacheData)
                sendResult(PluginResult(PluginResult.Status.OK, ""), callbackId)
                // Each stored key is remembered so clearCacheKeyData can blank it later. The set
                // ignores duplicates, so storing the same key twice keeps one entry.
                if (cacheKeys == null) {
                    cacheKeys = HashSet()
                }
                cacheKeys?.add(cacheKey)
            }
        } else if ("emitSocketRequest".equals(action, ignoreCase = true)) {
            // Only warns when offline; the message is still handed to the workflow handler below.
            if (!NetworkUtils.instance.isNetworkConnected()) {
                Toast.makeText(cordovaInterface.context, cordovaInterface.context.getString(ResourceIds.noNetworkMessage), Toast.LENGTH_SHORT).show()
            }
            try {
                // Completes the outgoing message in place. "i" keeps a caller-supplied id or gets
                // a new UUID, "retry" restarts at 0 and "time" records the send moment in
                // milliseconds. The "d" object must exist, since getJSONObject throws otherwise.
                // It receives the app token and the device user data, converted through
                // ResponseUtils into a JSONObject.
                args?.getJSONObject(0)?.let {
                    if (!it.has("i")) {
                        it.put("i", StringUtils.getInstance().uuid)
                    }
                    it.put("retry", 0)
                    it.put("time", System.currentTimeMillis())
                    val dataJson = it.getJSONObject("d")

                    dataJson.put("token", AppSettings.getAppToken())

                    val userData = SCDeviceUtil.getUserData()
                    dataJson.put("user_agent", JSONObject(ResponseUtils.getInstance().toJson(userData)))

                    // The channel comes from "p" with leading and trailing characters up to and
                    // including the space character removed, so " feed\n" becomes "feed".
                    val channel = it.getString("p").trim { char -> char <= ' ' }
                    val workFlowMessageHandler = WorkflowMessageHandler.getInstance()
                    workFlowMessageHandler.sendFromWorkflow(channel, ResponseUtils.toJsonResponse(it.toString()))
                }
                // Installed once and reused for all later socket requests until clearInstance
                // clears it. Each incoming message is encoded as UTF-8 bytes, then as Base64 with
                // DEFAULT flags, which wraps lines. It is then broadcast locally as
                // SocketDataFromApp with isEncoded set, so receivers must decode it before use.
                if (workFlowServiceListener == null) {
                    workFlowServiceListener = object : WorkFlowServiceListener {
                        override fun onMessage(message: String?) {
                            try {
                                val dataIntent = Intent("SocketDataFromApp")
                                val dataBundle = Bundle()
                                val data = message?.toByteArray(charset("UTF-8"))
                                val base64 = Base64.encodeToString(data, Base64.DEFAULT)
                                dataBundle.putString("socketData", base64)
                                dataBundle.putBoolean("isEncoded", true)
                                dataIntent.putExtras(dataBundle)
                                LocalBroadcastManager.getInstance(cordovaInterface.context).sendBroadcast(dataIntent)
                            } catch (e: UnsupportedEncodingException) {
                                SCLogsManager.getInstance().errorThrowable(e)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure while building or sending, such as a missing "d" or "p", shows the
                // generic error toast and returns an ERROR with the exception message. A
                // successful send gets no reply from this branch.
                Toast.makeText(cordovaInterface.context, cordovaInterface.context.getString(ResourceIds.genericErrorMessage), Toast.LENGTH_SHORT).show()
                val pluginResult = PluginResult(PluginResult.Status.ERROR, e.message)
                sendResult(pluginResult, callbackId)
                SCLogsManager.getInstance().warnThrowable(e)
            }
        } else if ("launchComments".equals(action, ignoreCase = true)) {
            // Reads caseId, processId and enableCreateComment; missing strings become empty and a
            // missing flag becomes false. Reactions are always turned off, and no result is sent.
            Logger.debugCaller("launchComments: $args")
            args?.getJSONObject(0)?.let {
                val commentData = LaunchCommentData()
                val caseId = it.optString("caseId")
                val processId = it.optString("processId")
                val isEnableComment = it.optBoolean("enableCreateComment")

                commentData.caseId = caseId
                commentData.processId = processId
                commentData.enableComment = isEnableComment
                commentData.enableReaction = false

                SharedComponentHolder.getComponent().post(LaunchCommentsEvent(commentData))
            }
        }
        else if ("performAction".equals(action, ignoreCase = true)) {
            try {
                // Expects {actionType, actionData, ...}. getJSONObject throws when actionData is
                // missing, which lands in the catch at the end with a generic error toast. Unknown
                // action types do nothing, and no branch of performAction sends a result.
                val actionData = args?.getJSONObject(0)
                val actionType = actionData?.getString("actionType")
                val actionSpecificData = actionData?.getJSONObject("actionData")

                when {
                    "banner".equals(actionType, ignoreCase = true) -> {
                        // Handle Banner action
                        val isError = actionSpecificData?.optBoolean("isError", false)
                        val message = actionSpecificData?.optString("message", "")

                        // Show a toast if there is a message
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(cordovaInterface.context, message, Toast.LENGTH_SHORT).show()
                        }
                    }

                    "navigation".equals(actionType, ignoreCase = true) -> {
                        // actionSubType is read from the outer object, while url comes from
                        // actionData. An empty url shows the error toast, but the sub-type
                        // branches still run.
                        val actionSubType = actionData?.optString("actionSubType", "")
                        val url = actionSpecificData?.optString("url", "")

                        if (TextUtils.isEmpty(url)) {
                            Toast.makeText(
                                cordovaInterface.context,
                                cordovaInterface.context.getString(ResourceIds.genericErrorMessage),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // Handle Navigation action based on actionSubType
                        when {
                            "native".equals(actionSubType, ignoreCase = true) -> {
                                // Handle Native action
                                val appUiUrl = ActionUrlBuilder.buildNativeActionsUrl(cordovaInterface.context)
                                val uri = Uri.parse(url)
                                val query = uri.query
                                val fragment = uri.fragment
                                if (!TextUtils.isEmpty(query)) {
                                    appUiUrl.append("?")
                                    appUiUrl.append(query)
                                }
                                if (!TextUtils.isEmpty(fragment)) {
                                    appUiUrl.append("#").append(fragment)
                                }
                            }

                            "microapp".equals(actionSubType, ignoreCase = true) -> {
                                // appId defaults to an empty string when missing.
                                val microAppId = actionSpecificData?.optString("appId", "")
                                // Handle Microapp action
                                WebAppRepository.getInstance().buildLaunchUrl(cordovaInterface.context, url, microAppId, "", "")
                            }

                            "internal".equals(actionSubType, ignoreCase = true) -> {
                                // Nothing is done for internal navigation
                            }

                            "external".equals(actionSubType, ignoreCase = true) -> {
                                // Nothing is done for external navigation
                            }

                            "workflow".equals(actionSubType, ignoreCase = true) -> {
                                // Handle Workflow action
                                val appUiUrl = ActionUrlBuilder.buildWorkflowActionsUrl(cordovaInterface.context)
                                // Copies the query and fragment in the same way as the native
                                // case, onto the workflow-actions base URL.
                                val uri = Uri.parse(url)
                                val query = uri.query
                                val fragment = uri.fragment
                                if (!TextUtils.isEmpty(query)) {
                                    appUiUrl.append("?")
                                    appUiUrl.append(query)
                                }
                                if (!TextUtils.isEmpty(fragment)) {
                                    appUiUrl.append("#").append(fragment)
                                }
                            }
                        }
                    }

                    "profile".equals(actionType, ignoreCase = true) -> {
                        // Handle Profile action
                        val userId = actionSpecificData?.getString("userId")
                        // An empty or null userId shows the generic error toast, but the profile
                        // event is still posted, with an empty string in place of null.
                        if (TextUtils.isEmpty(userId)) {
                            Toast.makeText(
                                cordovaInterface.context,
                                cordovaInterface.context.getString(ResourceIds.genericErrorMessage),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        SharedComponentHolder.getComponent().post(LaunchUserProfileEvent(userId ?: ""))
                    }

                    "attachment".equals(actionType, ignoreCase = true) -> {
                        // Handle Attachments action
                        val listAttachments = ArrayList<Attachment>()
                        // Only an "attachments" value that is a JSON array is read. Each element
                        // is taken as a string and parsed by ResponseUtils into an Attachment.
                        actionSpecificData?.let { specificData ->
                            if (specificData.has("attachments") && specificData.get("attachments") is JSONArray) {
                                val jsonAttachmentsArray = specificData.getJSONArray("attachments")
                                for (i in 0 until jsonAttachmentsArray.length()) {
                                    val json = jsonAttachmentsArray.getString(i)
                                    listAttachments.add(ResponseUtils.getInstance().fromJson(json, Attachment::class.java))
                                }
                            }
                            // initialIndex defaults to 0 and disableDownload to false when absent.
                            val initialIndex = if (specificData.has("initialIndex")) specificData.getInt("initialIndex") else 0
                            val disableDownload = if (specificData.has("disableDownload")) specificData.getBoolean("disableDownload") else false

                            // An empty list, or an index outside 0 until size (for example 3 with
                            // three attachments), shows the error toast; the launch below still
                            // happens.
                            if (listAttachments.isEmpty() || initialIndex < 0 || initialIndex >= listAttachments.size) {
                                Toast.makeText(cordovaInterface.context, cordovaInterface.context.getString(ResourceIds.genericErrorMessage), Toast.LENGTH_SHORT).show()
                            }
                            // When a fragment tagged with MicroAppsFragment's simple class name is
                            // present, the micro-app viewer event is used and carries
                            // disableDownload. Otherwise the general attachment event is posted
                            // without that flag.
                            val fragmentManager = cordovaInterface.activity.supportFragmentManager
                            val appFragment =  fragmentManager.findFragmentByTag(MicroAppsFragment::class.java.simpleName)

                            if (appFragment != null ) {
                                SharedComponentHolder.getComponent().post(LaunchMicroAppAttachmentEvent(listAttachments, initialIndex, disableDownload))
                            } else {
                                SharedComponentHolder.getComponent().post(LaunchAttachmentEvent(listAttachments, initialIndex))
                            }
                        }
                    }


                    "atMention".equals(actionType, ignoreCase = true) -> {
                        // Handle atMention action
                        val userId = actionSpecificData?.getString("userId")
                        actionSpecificData?.getString("name")
                        // As with profile, the toast for an empty userId does not stop the event
                        // from being posted.
                        if (TextUtils.isEmpty(userId)) {
                            Toast.makeText(cordovaInterface.context, cordovaInterface.context.getString(ResourceIds.genericErrorMessage), Toast.LENGTH_SHORT).show()
                        }
                        SharedComponentHolder.getComponent().post(LaunchAtMentionEvent(userId ?: ""))
                    }

                    "search".equals(actionType, ignoreCase = true) -> {
                        // Handle search action
                        val searchText = actionSpecificData?.getString("text")
                        // Empty search text shows the toast, and the search is still launched with
                        // an empty string in place of null.
                        if (TextUtils.isEmpty(searchText)) {
                            Toast.makeText(cordovaInterface.context, cordovaInterface.context.getString(ResourceIds.genericErrorMessage), Toast.LENGTH_SHORT).show()
                        }
                        SharedComponentHolder.getComponent().post(LaunchSearchEvent(searchText ?: ""))

                    }

                    "feedInfo".equals(actionType, ignoreCase = true) -> {
                        // Handle feedInfo action
                        val actionSubType = actionData?.getString("actionSubType")
                        // actionSubType and postId come from the outer object, not from
                        // actionData. getString throws when either key is missing.
                        val postId = actionData?.getString("postId")
                        if (TextUtils.isEmpty(postId) || TextUtils.isEmpty(actionSubType)) {
                            Toast.makeText(cordovaInterface.context, cordovaInterface.context.getString(ResourceIds.genericErrorMessage), Toast.LENGTH_SHORT).show()
                        }
                        SharedComponentHolder.getComponent().post(LaunchFeedInfoEvent(postId ?: "", actionSubType ?: ""))
                    }

                    "download".equals(actionType, ignoreCase = true) -> {
                        // Handle download action
                        val url = actionSpecificData?.getString("url")
                        val fileName = actionSpecificData?.getString("name")
                        // getString already throws for missing keys, so this check catches empty
                        // strings. The viewer is still opened afterwards.
                        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
                            Toast.makeText(cordovaInterface.context, cordovaInterface.context.getString(ResourceIds.genericErrorMessage), Toast.LENGTH_SHORT).show()
                        }
                        val listAttachments = ArrayList<Attachment>()
                        val attachment = Attachment()
                        attachment.attachmentUrl = url ?: ""
                        attachment.attachmentType = "file"
                        attachment.fileName = fileName ?: ""
                        // The MIME type is guessed from the last path segment after URL encoding,
                        // which leaves the extension intact: "my report.pdf" becomes
                        // "my+report.pdf".
                        attachment.mimeType = URLConnection.guessContentTypeFromName(URLEncoder.encode(File(fileName).name, "UTF-8"))
                        listAttachments.add(attachment)
                        // The attachment viewer opens with this single file at index 0 before any
                        // download decision is made.
                        SharedComponentHolder.getComponent().post(LaunchAttachmentEvent(listAttachments, 0))

                        // A download starts only when attachment downloads are allowed, storage
                        // permission is held and the network is connected. Failing any of these
                        // checks skips the download without a message.
                        if (CyroToUtilsMemoryCache.getInstance().isAttachmentDownloadAllowed) {
                            val isPermissionGiven = PermissionUtils.getInstance().checkStoragePermission(cordovaInterface.context)
                            if (isPermissionGiven) {
                                val uri = Uri.parse(url)
                                val uriScheme = uri.scheme
                                val send = !(uriScheme?.equals("http", ignoreCase = true) == true || uriScheme?.equals("https", ignoreCase = true) == true)
                                if (NetworkUtils.instance.isNetworkConnected()) {
                                    Toast.makeText(cordovaInterface.context, cordovaInterface.context.getString(ResourceIds.downloadingFileMessage, fileName),
                                            Toast.LENGTH_SHORT).show()
                                    // Devices at API 29 or above use DownloadFileTaskNewAPi, which
                                    // also takes the guessed MIME type.
                                    if (BuildUtils.getInstance().is29AndAbove) {
                                        DownloadFileTaskNewAPi(cordovaInterface.context, url,
                                                URLConnection.guessContentTypeFromName(URLEncoder.encode(File(fileName).name, "UTF-8")),
                                                fileName, null).execute()
                                    } else {
                                        DownloadFileTask(cordovaInterface.context, url, fileName, null).execute()
                                    }
                                }
                            }
                        }
                    }

                    else -> {
                    }
                }
            } catch (e: Exception) {
                // Catches errors from every performAction sub-branch, including missing required
                // keys.
                Toast.makeText(cordovaInterface.context, cordovaInterface.context.getString(ResourceIds.genericErrorMessage), Toast.LENGTH_SHORT).show()
                SCLogsManager.getInstance().errorThrowable(e)
            }
        } else if (ACTION_RECEIVE_MESSAGE_FROM_WEBVIEW.equals(action, ignoreCase = true) && !TYPE_OPEN_OTHER_MICROAPP.equals((args?.opt(0) as? JSONObject)?.optString("type"), ignoreCase = true)) {
            val data = args?.get(0) as JSONObject
            val type = data.getString("type")
            // WEB_POST_CREATED posts WebPostCreatedEvent, and CONTENT_CREATION_APP_CLOSED posts
            // FlagEvent(false). Other types are ignored, and no result is sent.
            if (!TextUtils.isEmpty(type)) {
                if (WEB_POST_CREATED.equals(type, ignoreCase = true)) {
                    SharedComponentHolder.getComponent().post(WebPostCreatedEvent())
                } else if (CONTENT_CREATION_APP_CLOSED.equals(type, ignoreCase = true)) {
                    SharedComponentHolder.getComponent().post(FlagEvent(false))
                }
            }
        } else if ("postSponsorFeed".equals(action, ignoreCase = true)) {
            try {
                // Gson is built with DateTypeAdapter, so Date fields of PostObjForScHelper use
                // that adapter during parsing.
                val gson: Gson = GsonBuilder().registerTypeAdapter(Date::class.java, DateTypeAdapter()).create()
                try {
                    val sponsorFeed = gson.fromJson(
                            ((if (args != null) args[0] else null) as JSONObject).toString(),
                            PostObjForScHelper::class.java
                    )
                } catch (e: java.lang.Exception) {
                    SCLogsManager.getInstance().warnThrowable(e)
                }
                // The listener answers with the response parsed as a JSON object. If parsing
                // fails, the error is logged, no result is sent and the field keeps this listener.
                garrivikServiceListener = object : GarrivikServiceListener {
                    override fun success(data: String?) {
                        try {
                            val json = JSONObject(data)
                            sendResult(PluginResult(PluginResult.Status.OK, json), callbackId)
                            garrivikServiceListener = null
                        } catch (e: Exception) {
                            SCLogsManager.getInstance().errorThrowable(e)
                        }
                    }

                    override fun failure(data: String?) {
                        sendResult(PluginResult(PluginResult.Status.ERROR, data), callbackId)
                        garrivikServiceListener = null
                    }
                }
            } catch (e: Exception) {
                SCLogsManager.getInstance().errorThrowable(e)
            }
        } else if ("executeRequest".equals(action, ignoreCase = true)) {
            try {
                // Expects {path, data}. A missing key lands in the outer catch, which only logs,
                // so the web view gets no reply.
                val request = if (args != null) args[0] else null
                val jsonRequest = request as JSONObject
                val path = jsonRequest.getString("path")
                val data = jsonRequest.getJSONObject("data")
                try {
                    // Each context value is written under two names. For example, a spot id S1
                    // sets both _channel and channelId to S1; the user and app ids work the same
                    // way.
                    data.put("_channel", CyroToUtilsMemoryCache.getInstance().spotId)
                    data.put("channelId", CyroToUtilsMemoryCache.getInstance().spotId)
                    val userId = UserRepository.getInstance().userId
                    data.put("_user", userId)
                    data.put("userId", userId)
                    data.put("_app", AppSettings.getAppId())
                    data.put("appId", AppSettings.getAppId())
                } catch (e: Exception) {
                    SCLogsManager.getInstance().errorThrowable(e)
                }
                // A success whose body is not a JSON object is returned as an ERROR carrying the
                // raw body. Both outcomes clear the shared field.
                garrivikServiceListener = object : GarrivikServiceListener {
                    override fun success(data: String?) {
                        try {
                            val jsonResponse = JSONObject(data)
                            sendResult(PluginResult(PluginResult.Status.OK, jsonResponse), callbackId)
                            garrivikServiceListener = null
                        } catch (e: Exception) {
                            SCLogsManager.getInstance().warnThrowable(e)
                            sendResult(PluginResult(PluginResult.Status.ERROR, data), callbackId)
                            garrivikServiceListener = null
                        }
                    }

                    override fun failure(data: String?) {
                        sendResult(PluginResult(PluginResult.Status.ERROR, data), callbackId)
                        garrivikServiceListener = null
                    }
                }

                // The listener is passed directly and is also kept in the companion field. A later
                // postSponsorFeed or getAppInfo replaces the field but not the reference passed
                // here.
                GarrivikContentManager.getInstance().getRequestResponse(garrivikServiceListener, data, path)
            } catch (e: Exception) {
                SCLogsManager.getInstance().warnThrowable(e)
            }
        } else if ("getCurrentContext".equals(action, ignoreCase = true)) {
            try {
                val userId = UserRepository.getInstance().userId
                val userName = UserRepository.getInstance().userName
                val spotId = CyroToUtilsMemoryCache.getInstance().spotId
                val spotName = CyroToUtilsMemoryCache.getInstance().spotName
                // org.json's put removes the key when the value is null, so an unknown user or
                // spot leaves that field out of the reply.
                val data = JSONObject()
                data.put("userId", userId)
                data.put("userName", userName)
                data.put("spotId", spotId)
                data.put("spotName", spotName)
                data.put("spotName", spotName)
                // lat and lng are added only when a last location is stored.
                val location = AppSettings.getLastLocation()
                location?.let {
                    data.put("lat", it.latitude)
                    data.put("lng", it.longitude)
                }
                val result = PluginResult(PluginResult.Status.OK, data)
                sendResult(result, callbackId)
            } catch (e: Exception) {
                SCLogsManager.getInstance().errorThrowable(e)
            }
        } else if ("getValues".equals(action, ignoreCase = true)) {
            try {
                val data = JSONObject()
                // Each argument names one value to return. For example,
                // ["UserId","Foo","SpotName"] yields an object with UserId and SpotName. Unknown
                // names are skipped, and a repeated name writes the same key again.
                val count = args?.length()?: 0

                for (i in 0 until count) {
                    val type = args?.getString(i)
                    type?.let {
                        // Reply keys mirror the requested names, except CalrodexKey, whose fixed
                        // literal is stored under calrodexKey with a lowercase first letter.
                        when (it) {
                            "SpotId" ->
                                data.put("SpotId", CyroToUtilsMemoryCache.getInstance().spotId)
                            "SpotName" ->
                                data.put("SpotName", CyroToUtilsMemoryCache.getInstance().spotName)
                            "UserId" ->
                                data.put("UserId", UserRepository.getInstance().userId)
                            "VanityUrl" ->
                                data.put("VanityUrl", AppSettings.getVanityUrl())
                            "XSRFTokenValue" ->
                                data.put("XSRFTokenValue", AppSettings.getXsrfToken())
                            "UserName" ->
                                data.put("UserName", UserRepository.getInstance().userName)
                            "CalrodexKey" ->
                                data.put("calrodexKey", "5C42EC8184667D167391203C804C5F8D7A5952E7FB1B32FFEFC9C0F53F06FCC003ED0B573C4F3D3BC3882CA9C3A2665E")
                            "XSRFTokenName" ->
                                data.put("XSRFTokenName", AppSettings.getXsrfTokenName())
                        }
                    }
                }
                val result = PluginResult(PluginResult.Status.OK, data)
                sendResult(result, callbackId)
            } catch (e: Exception) {
                SCLogsManager.getInstance().errorThrowable(e)
            }
        } else if ("closeApplication".equals(action, ignoreCase = true)) {
            try {
                // When the application may close, CloseApplicationEvent is posted and the argument
                // is ignored. Otherwise, a first argument that is exactly the boolean true hides
                // the tab and posts FlagEvent(true). A missing, null, false or non-boolean
                // argument shows the tab and posts FlagEvent(false). No result is sent.
                if (BaseApplication.shouldCloseApplication()) {
                    SharedComponentHolder.getComponent().post(CloseApplicationEvent())
                } else {
                    if (args != null && args.length() > 0 && !args.isNull(0) && args[0] is Boolean && args.getBoolean(0)) {
                        AppSettings.setTabVisible(false)
                        SharedComponentHolder.getComponent().post(FlagEvent(true))
                    } else {
                        AppSettings.setTabVisible(true)
                        SharedComponentHolder.getComponent().post(FlagEvent(false))
                    }
                }
            } catch (e: Exception) {
                SCLogsManager.getInstance().errorThrowable(e)
            }
        } else if ("getAppInfo".equals(action, ignoreCase = true)) {
            // The first argument is the app id; getString needs it to be present.
            val appId = if (args != null) args.getString(0) else null
            val jsonResponse = JsonResponse()
            jsonResponse.put("appId", appId)

            val jsonRequest = JsonResponse()
            jsonRequest.put("appId", appId)

            // The reply is expected as a JSON array whose first element describes the app.
            garrivikServiceListener = object : GarrivikServiceListener {
                override fun success(data: String?) {
                    try {
                        val jsonResponse = JSONArray(data)
                        val app = jsonResponse.getJSONObject(0)
                        val data = JSONObject()
                        // Fields are copied in the order _id, modifiedAt, url, icon, image, tags,
                        // owner, description, name. If one is missing, copying stops there and the
                        // fields already copied are still returned as OK. For example, a missing
                        // icon leaves only _id, modifiedAt and url.
                        try {
                            data.put(_ID, app.getString(_ID))
                            data.put(MODIFIED_AT, app.getString(MODIFIED_AT))
                            data.put(URL, app.getString(URL))
                            data.put(ICON, app.getString(ICON))
                            data.put(IMAGE, app.getString(IMAGE))
                            data.put(TAGS, app.getJSONArray(TAGS))
                            data.put(OWNER, app.getString(OWNER))
                            data.put(DESCRIPTION, app.getString(DESCRIPTION))
                            data.put(NAME, app.getString(NAME))
                        } catch (e: Exception) {
                            SCLogsManager.getInstance().errorThrowable(e)
                        }
                        sendResult(PluginResult(PluginResult.Status.OK, data), callbackId)
                        garrivikServiceListener = null
                    } catch (e: Exception) {
                        // If the reply is not an array with an object first, nothing is sent and
                        // the listener stays in the field.
                        SCLogsManager.getInstance().errorThrowable(e)
                    }
                }

                override fun failure(data: String?) {
                    sendResult(PluginResult(PluginResult.Status.ERROR, data), callbackId)
                    garrivikServiceListener = null
                }
            }
            // The listener above is stored before the load begins, so it is in place when the
            // answer comes back.
            AppRepository.getInstance().loadAppInfo(jsonResponse.jsonObject)
        } else if ("refreshUserSession" == action) {
            // Reloads channel apps on the Cordova thread pool, off the calling thread, and sends
            // no result.
            cordovaInterface.threadPool.execute { AppRepository.getInstance().loadChannelApps() }
        } else if ("receiveMessageFromWebView".equals(action, ignoreCase = true)) {
            // Runs only when the first argument is a JSON object. OPEN_OTHER_MICRO_APP messages
            // arrive here because the earlier branch for this action skips them.
            if (args?.isNull(0) == false && !(args.get(0) !is JSONObject)) {
                try {
                    val data = args[0] as JSONObject
                    if (data.has("type")) {
                        val type = data.getString("type")
                        if (type != null && TYPE_OPEN_OTHER_MICROAPP.equals(type, ignoreCase = true) && data.has("data")) {
                            val postData = data.getJSONObject("data")
                            // Both name and url are required, and a missing url throws
                            // JSONException, which is caught below. The pair is posted as (name,
                            // url).
                            if (postData.has("name")) {
                                val appPath = postData.getString("url")
                                val appName = postData.getString("name")
                                SharedComponentHolder.getComponent().post(NullableStringPair(appName, appPath))
                            }
                        }
                    }
                } catch (e: JSONException) {
                    SCLogsManager.getInstance().errorThrowable(e)
                }
            }
        } else if ("logWebAppError" == action) {
            // Only an object argument with both tag and error is logged, at error level under the
            // given tag. Nothing is returned.
            if (args?.isNull(0) == false && !(args.get(0) !is JSONObject)) {
                val dataObject = args[0] as JSONObject
                if (dataObject.has("tag") && dataObject.has("error")) {
                    val tag = dataObject.getString("tag")
                    val error = dataObject.getString("error")
                    SCLogsManager.getInstance().error(tag, error)
                }
            }
        } else if ("launchAlerts".equals(action, ignoreCase = true)) {
            // Posts LaunchAlertsEvent without a reply.
            SharedComponentHolder.getComponent().post(LaunchAlertsEvent())
        } else if (ObjectHelper.isSame(action, "getFile")) {
            try {
                // Expects {type, source}. type becomes allowedSources and source becomes
                // configuredSources in GetFileEvent. getString throws when either is missing,
                // which ends in a logged warning with no reply.
                val data = if (args != null) args[0] else null
                val jsonData = data as JSONObject
                val allowedSources = jsonData.getString("type")
                val configuredSources = jsonData.getString("source")

                getFileListener = object : GarrivikServiceListener {
                    override fun success(data: String?) {
                        SCLogsManager.getInstance().debugCaller("success")
                        try {
                            val jsonResponse = JSONObject()
                            // The picker reports a cancel as the literal string "cancelled", which
                            // is answered as OK with result "cancelled". Any other value must be
                            // attachment JSON and is returned under "attachment" with result
                            // "success".
                            if (ObjectHelper.isSame("cancelled", data)) {
                                jsonResponse.put("result", "cancelled")
                            } else {
                                jsonResponse.put("result", "success")
                                jsonResponse.put("attachment", JSONObject(data))
                            }
                            sendResult(PluginResult(PluginResult.Status.OK, jsonResponse), callbackId)
                        } catch (e: Exception) {
                            SCLogsManager.getInstance().warnThrowable(e)
                        }
                        // Cleared even when building the reply fails, so a second callback finds
                        // no listener.
                        getFileListener = null
                    }

                    // Failure wraps the raw data under "response" with result "failure", sent as
                    // ERROR.
                    override fun failure(data: String?) {
                        SCLogsManager.getInstance().debugCaller("failure")
                        try {
                            val jsonResponse = JSONObject()
                            jsonResponse.put("result", "failure")
                            jsonResponse.put("response", data)
                            sendResult(PluginResult(PluginResult.Status.ERROR, jsonResponse), callbackId)
                        } catch (e: Exception) {
                            SCLogsManager.getInstance().warnThrowable(e)
                        }
                        getFileListener = null
                    }
                }

                SharedComponentHolder.getComponent().post(GetFileEvent(allowedSources, configuredSources))
            } catch (e: Exception) {
                SCLogsManager.getInstance().warnThrowable(e)
            }
        } else if (ObjectHelper.isSame(action, "watermarkText")) {
            try {
                // All options use opt accessors, so missing ones become empty strings or false.
                // Only a first argument that is not a JSON object fails here, and the catch then
                // clears getWaterTextListener.
                val data = args?.get(0) as JSONObject
                val allowedSources = data.optString("type")
                val configuredSources = data.optString("source")
                val isMultipleSelection = data.optBoolean("multipleSelection")
                val isCompress = data.optBoolean("compress")
                val embossText = data.optString("text")
                if (!ObjectHelper.isEmpty(allowedSources)) {
                    ObjectHelper.isEmpty(configuredSources)
                }

                SCLogsManager.getInstance().infoCaller("Water mark text is called")
                getWaterTextListener = object: GarrivikEmbossTextListener {
                    override fun success(asset: GalleryAsset?) {
                        SCLogsManager.getInstance().infoCaller("Water mark text success is called")
                        try {
                            val jsonResponse = JSONObject()
                            // A null asset is answered as ERROR with result "cancelled".
                            if (asset == null) {
                                jsonResponse.put("result", "cancelled")
                                sendResult(PluginResult(PluginResult.Status.ERROR, jsonResponse), callbackId)
                                SCLogsManager.getInstance().infoObject("Water mark text error response", jsonResponse) } else {
                                jsonResponse.put("result", "success")
                                var newFile: String? = asset.url
                                SCLogsManager.getInstance().info("Emboss Text", embossText)
                                // With emboss text, the text is drawn onto the image and the new
                                // file's path replaces the asset url; without it, the original
                                // file is returned. Either way, the file is Base64 encoded into
                                // imageData alongside filePath.
                                if (ObjectHelper.isNotEmpty(embossText)) {
                                    newFile = FileUtils.getInstance().drawMultilineTextToBitmap(asset, embossText)
                                }
                                val base64File = FileUtils.getInstance().encodeFileToBase64Binary(newFile)
                                jsonResponse.put("filePath", newFile)
                                jsonResponse.put("imageData", base64File)
                                SCLogsManager.getInstance().info("New File Path", newFile)
                                sendResult(PluginResult(PluginResult.Status.OK, jsonResponse), callbackId)
                            }
                        } catch (e: Exception) {
                            SCLogsManager.getInstance().warnThrowable(e)
                        }
                        getWaterTextListener = null
                    }
                    override fun failure(message: String?) {
                        SCLogsManager.getInstance().infoCaller("Water mark text failure is called")
                        try {
                            val jsonResponse = JSONObject()
                            jsonResponse.put("result", "failure")
                            jsonResponse.put("message", message)
                            sendResult(PluginResult(PluginResult.Status.ERROR, jsonResponse), callbackId)
                        } catch (e: Exception) {
                            SCLogsManager.getInstance().warnThrowable(e)
                        }
                        getWaterTextListener = null
                    }
                }
                SharedComponentHolder.getComponent().post(GetWaterTextEvent(allowedSources, configuredSources, isMultipleSelection, isCompress, embossText))
            } catch (e: Exception) {
                getWaterTextListener = null
                SCLogsManager.getInstance().errorThrowable(e)
            }
        } else if (ObjectHelper.isSame(action, "openSettings")) {
            try {
                // The permission value, empty when absent, is passed in OpenSettingsEvent. The
                // reply is only {result: success} or {result: failure}.
                val data = args?.get(0) as JSONObject
                val requiredSettings = data.optString("permission")
                ObjectHelper.isEmpty(requiredSettings)
                openSettingsListener = object: GarrivikServiceListener {
                    override fun success(data: String?) {
                        SCLogsManager.getInstance().debugCaller("success")
                        try {
                            val jsonResponse = JSONObject()
                            jsonResponse.put("result", "success")
                            sendResult(PluginResult(PluginResult.Status.OK, jsonResponse), callbackId)
                        } catch (e: Exception) {
                            SCLogsManager.getInstance().warnThrowable(e)
                        }
                        openSettingsListener = null
                    }

                    override fun failure(data: String?) {
                        SCLogsManager.getInstance().debugCaller("failure")
                        try {
                            val jsonResponse = JSONObject()
                            jsonResponse.put("result", "failure")
                            sendResult(PluginResult(PluginResult.Status.ERROR, jsonResponse), callbackId)
                        } catch (e: Exception) {
                            SCLogsManager.getInstance().warnThrowable(e)
                        }
                        openSettingsListener = null
                    }
                }
                SharedComponentHolder.getComponent().post(OpenSettingsEvent(requiredSettings))
            } catch (e: Exception) {
                SCLogsManager.getInstance().warnThrowable(e)
            }
        }
    }

    /**
     * Callback for request-style actions: success carries the body text and failure an error text.
     * postSponsorFeed, executeRequest and getAppInfo share one field of this type; getFile and
     * openSettings each have their own.
     */
    interface GarrivikServiceListener {
        fun success(data: String?)
        fun failure(data: String?)
    }
    /**
     * Receives the outcome of the location screen launched for getYourLocation.
     */
    interface MapsListener {
        fun success(data: String?)
        fun failure(message: String?)
    }
    /**
     * Receives socket messages for the web view. The first delegate that installs it keeps it
     * until clearInstance runs.
     */
    interface WorkFlowServiceListener {
        fun onMessage(message: String?)
    }
    /**
     * Reports readBarcode results as OK or ERROR with the given message.
     */
    interface WebScanningListener {
        fun onSuccess(message: String?)
        fun onFailure(message: String?)
    }

    /**
     * Reports readQRcode results; the handler clears its field after either call.
     */
    interface QrCodeScanningListener {
        fun onSuccess(message: String?)
        fun onFailure(message: String?)
    }

    /**
     * Reports the picked image for watermarkText; the handler treats a null asset as a cancel.
     */
    interface GarrivikEmbossTextListener {
        fun success(asset: GalleryAsset?)
        fun failure(message: String?)
    }
    /**
     * The listener fields are static, so outside code can invoke them without a reference to this
     * delegate. Through them, only one pending request of each kind can be answered at a time.
     */
    companion object {
        var garrivikServiceListener: GarrivikServiceListener? = null
        var getFileListener: GarrivikServiceListener? = null
        var workFlowServiceListener: WorkFlowServiceListener? = null
        var mapsListener: MapsListener? = null
        var webScanningListener: WebScanningListener? = null
        var qrCodeScanningListener: QrCodeScanningListener? = null
        var getWaterTextListener: GarrivikEmbossTextListener? = null
        var openSettingsListener: GarrivikServiceListener? = null

        /**
         * Holds every key written by setCache while the process runs, across delegate instances.
         */
        private var cacheKeys: MutableSet<String>? = null
        /**
         * Overwrites each remembered key with an empty string rather than removing it, and keeps
         * the set, so calling it again blanks the same keys. Before any setCache it does nothing.
         */
        fun clearCacheKeyData() {
            cacheKeys?.let {
                for (cacheKey in it) {
                    SecurePrefs.putString(cacheKey, "")
                }
            }
        }

        /**
         * Used by the earlier receiveMessageFromWebView branch; the later branch compares the same
         * name as a literal.
         */
        private const val ACTION_RECEIVE_MESSAGE_FROM_WEBVIEW = "receiveMessageFromWebView"

        /**
         * This message type routes a receiveMessageFromWebView call to the branch that posts
         * NullableStringPair.
         */
        private const val TYPE_OPEN_OTHER_MICROAPP = "OPEN_OTHER_MICRO_APP"

        /**
         * Message types handled by the earlier receiveMessageFromWebView branch.
         */
        private const val WEB_POST_CREATED = "WEB_POST_CREATED"
        private const val CONTENT_CREATION_APP_CLOSED = "CONTENT_CREATION_APP_CLOSED"

        // App Info keys
        private const val NAME = "name"
        private const val DESCRIPTION = "description"
        private const val OWNER = "owner"
        private const val TAGS = "tags"
        private const val IMAGE = "image"
        private const val ICON = "icon"
        private const val URL = "url"
        private const val MODIFIED_AT = "modifiedAt"
        /**
         * _id is copied first, so an app without it is answered with an empty object.
         */
        private const val _ID = "_id"
    }
}
