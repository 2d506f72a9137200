/*
 * Sends REST calls described by JSON objects through Retrofit and hands each reply, as a JSON
 * object, to SocketResponseHandler. A public verb method resolves the URL, sets the
 * "extra_"-prefixed fields aside, builds Cookie and XSRF headers from stored tokens, and enqueues
 * the call with a ResponseCallback that carries the id and those extra fields. Replies are
 * processed on a background task. Bodies get "p", "i" and the extra fields added before dispatch,
 * while error replies become events or dispatched error objects. Token cookies read from flagged
 * replies are saved by extractCsrfTokens, and buildHeaders reads them back on later calls.
 */
package app.rest

import app.events.ClearEvent
import app.events.CsrfTokenFetchFailedEvent
import app.events.SharedComponentHolder
import app.events.UnauthorizedAccess
import app.network.ResponseUtils.getGson
import app.network.ResponseUtils.getPath
import app.network.ResponseUtils.parseObject as toJsonObject
import app.notifications.settings.NotificationSettingsFetchEvent
import app.notifications.settings.NotificationSettingsUpdateEvent
import app.prefs.AppSettings
import app.prefs.SecurePrefs
import app.socket.SocketResponseHandler
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.garrivik.core.extensions.isValidJsonElement
import com.garrivik.core.extensions.optBoolean
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SCError
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.GarrivikManager
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import okhttp3.Cookie
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Client class for making generic REST calls. The path of the API and its request params are
 * part of the JSON request. This is a versatile class that helps making any API call using
 * json-based request params and gets result parsed into json-based response.
 */
object RestClient {
    /**
     * The id read here is written back as "i" on the reply or error object so listeners can match
     * it to the request; "--" is used when the request has none.
     */
    private fun getRequestId(request: JsonObject) =
        request.optString("i", "--")

    /**
     * Throws IllegalArgumentException when the path is empty, so no call is built or enqueued for
     * such a request.
     */
    private fun buildUrl(request: JsonObject): String {
        val path = getPath(request)
        if (ObjectHelper.isEmpty(path)) {
            throw IllegalArgumentException("Path parameter is missing from request $request")
        }

        // This mutates the caller's object, so the body copied later in the verb methods no longer
        // carries "p".
        request.remove("p")

        // A path such as "/v2/x" becomes the vanity path plus "/core-svc/v2/x", while one starting
        // with "http" is used unchanged as a full URL.
        return if (path.startsWith("http")) {
            path
        } else {
            "${AppSettings.getVanityPath()}/core-svc${path}"
        }
    }

    /**
     * Rebuilds a cookie from the "name;value;expiresAt" string that extractCsrfTokens stores. It
     * returns an empty string when the token id, the stored string or the value is empty, and
     * buildHeaders then omits the Cookie header.
     */
    private fun buildCookieHeader(): String {
        val cookieKey = SecurePrefs.getString("CSRF_TOKEN_ID", "")
        if (ObjectHelper.isEmpty(cookieKey)) return ""

        val cookieRaw = AppSettings.getCsrfToken()
        if (ObjectHelper.isEmpty(cookieRaw)) return ""

        val segments = Regex(";")
            .split(cookieRaw, 0)
            .toTypedArray()

        // With fewer than three segments the stored string is unusable. With more, only the first
        // three are read, so a stored "A;B;N" yields "A=B; expires=" followed by N formatted as a
        // UTC date.
        if (segments.size < 3) return ""

        val key =
            segments[0]
        val value =
            segments[1]
        // A non-numeric third field throws NumberFormatException, which propagates out of
        // buildHeaders to the verb method.
        val maxAge = segments[2].toLong()

        if (value.isEmpty()) return ""

        // The third field is the cookie's absolute expiry time in epoch milliseconds.
        val expiresAt = maxAge
        // A new formatter is created on each call, since SimpleDateFormat instances are not safe
        // to share across threads.
        val formatter = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        return "$key=$value; expires=${formatter.format(Date(expiresAt))}"
    }

    /**
     * Moves every field whose key starts with "extra_" into a new object, with its value as a
     * string. These fields are not sent to the server; they ride along in ResponseCallback and are
     * copied onto the reply.
     */
    private fun extractExtraParams(request: JsonObject): JsonObject {
        val extraParams = JsonObject()

        try {
            val iterator = request.keySet().iterator()
            // Keys are collected and removed after the loop, because removing from the key set
            // while iterating it would throw ConcurrentModificationException.
            val toRemove = mutableListOf<String>()

            while (iterator.hasNext()) {
                val key = iterator.next()
                val prefix = "extra_"
                if (key.startsWith(prefix)) {
                    // asString throws for a value that is a JSON object or array, which lands in
                    // the catch below.
                    val value = request[key].asString
                    extraParams.addProperty(key, value)
                    toRemove.add(key)
                }
            }

            toRemove.forEach { request.remove(it) }
        } catch (e: Exception) {
            // If the loop throws, the fields copied so far are still returned, but none are
            // removed from the request, so they are also sent in the body.
            SCLogsManager.getInstance().warnThrowable(e)
        }

        return extraParams
    }

    /**
     * Builds a fresh map per call from whatever tokens are stored at that moment. It is empty
     * before any flagged reply has saved tokens.
     */
    private fun buildHeaders(): MutableMap<String, String> {
        val xsrfTokenId = SecurePrefs.getString("XSRF_TOKEN_ID", "")
        val headers = HashMap<String, String>()
        val cookie = buildCookieHeader()
        if (!ObjectHelper.isEmpty(cookie)) {
            headers["Cookie"] = cookie
        }
        if (!ObjectHelper.isEmpty(xsrfTokenId)) {
            // The stored XSRF id is used as the header name itself, with the stored token as its
            // value.
            headers[xsrfTokenId] = AppSettings.getXSRFToken()
        }
        return headers
    }

    /**
     * Marks channel data outdated and posts UnauthorizedAccess. The message is "Unauthorized
     * Access" when the parsed error code is 0, as with the default error, and otherwise uses the
     * server's message.
     */
    private fun handleUnauthorized(errorString: String?, error: SCError) {
        AppSettings.setChannelDataOutdated(true)
        SCLogsManager.getInstance().debugCaller("error body: $errorString")
        val message =
            if (error.code == 0) {
                "Unauthorized Access"
            } else {
                error.message
            }
        SharedComponentHolder.getComponent().post(UnauthorizedAccess(message))
    }

    /**
     * Parses a JSON error body, tags it with the relative path, the id and the extra fields, and
     * dispatches it like a normal reply. Bodies that are empty or not valid JSON are only logged.
     */
    private fun handleErrorBody(
        errorString: String,
        path: String,
        responseId: String,
        request: JsonObject
    ) {
        Logger.debugCaller("error body: $errorString")
        try {
            if (ObjectHelper.isNotEmpty(errorString) && errorString.isValidJsonElement()) {
                val errJsonObject = toJsonObject(errorString)
                Logger.debugCaller("errBody: $errJsonObject")
                // The vanity prefix is stripped so "p" matches the relative path used for the
                // request, e.g. "/v2/x".
                errJsonObject.addProperty("p", path.removePrefix("${AppSettings.getVanityPath()}/core-svc"))
                errJsonObject.addProperty("i", responseId)
                // The request here is the extra-params object passed through enqueueCall, not the
                // original request body.
                request.keySet().forEach { key ->
                    errJsonObject.addProperty(key, request[key].asString)
                }
                Logger.debugChunked("REST_CALL", "Parsed Error Response: $errJsonObject")
                SocketResponseHandler.dispatchInBackground(errJsonObject)
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnThrowable(e)
            // Flagged requests get CsrfTokenFetchFailedEvent on failure, as in onFailure, so a listener
            // waiting on them still gets an event.
            if (request.optBoolean("extra_parse_headers")) {
                SharedComponentHolder.getComponent().post(CsrfTokenFetchFailedEvent())
            }
        }
    }

    /**
     * The extra-params object, not the sent body, is what the callback keeps as its request.
     */
    private fun enqueueCall(
        path: String,
        responseId: String,
        request: JsonObject,
        call: Call<JsonObject>
    ) {
        SCLogsManager.getInstance()
            .debugCaller("Sending REST API call for $path with id $responseId")
        call.enqueue(ResponseCallback(path, responseId, request))
    }

    /**
     * Adds the relative path, the id and every extra field to the reply body, saves token cookies
     * for flagged requests, then dispatches a re-parsed copy of the body.
     */
    private fun handleSuccessResponse(
        path: String,
        response: Response<JsonObject>,
        responseId: String,
        request: JsonObject
    ) {
        var modifiedPath = path
        val segment = "${AppSettings.getVanityPath()}/core-svc"
        
        // For a vanity path V, the path "V/core-svc/v2/x" gives "/v2/x"; an absolute URL without
        // that prefix is kept whole.
        if (path.startsWith(segment)) {
            modifiedPath = path.substring(segment.length)
        }

        response.body()?.addProperty("p", modifiedPath)
        response.body()?.addProperty("i", responseId)

        // The extra keys all start with "extra_", so they do not overwrite "p" or "i".
        request.keySet().forEach { key ->
            response.body()?.addProperty(key, request[key].asString)
        }

        // Requests flagged with extra_parse_headers expect token cookies in the response
        if (request.optBoolean("extra_parse_headers")) {
            // Parse the cookie headers from the response
            extractCsrfTokens(response)
        }

        Logger.debugChunked("REST_CALL", "Response: ${response.body()}")
        // The body is serialized to a string and parsed again, so the dispatched object is a
        // separate copy of the body.
        SocketResponseHandler.dispatchInBackground(toJsonObject("${response.body()}"))
    }

    /**
     * Acts only when "success" is true. Cookie names are matched case-insensitively against
     * result.csrf, result.xsrf and the CDN cookie's name.
     */
    private fun extractCsrfTokens(response: Response<JsonObject>) {
        // A missing "success" field, or any value other than true, skips token handling and the
        // ClearEvent.
        val isValid =
            response.body()?.get("success") != null && response.body()?.get("success")?.asBoolean == true

        if (isValid) {
            val csrfKey = response.body()?.getAsJsonObject("result")?.get("csrf")?.asString
            val xsrfKey = response.body()?.getAsJsonObject("result")?.get("xsrf")?.asString
            // Set-Cookie headers are parsed against the URL that was actually requested.
            val cookies = Cookie.parseAll(response.raw().request.url, response.headers())
            for (cookie in cookies) {
                if (cookie.name.equals(csrfKey, ignoreCase = true)) {
                    val expiresAt = cookie.expiresAt
                    val name = cookie.name
                    val value = cookie.value
                    // Stored as "name;value;expiresAt" so that buildCookieHeader can split it back
                    // into three fields.
                    val format = "$name;$value;$expiresAt"
                    SecurePrefs.putString("CSRF_TOKEN_ID", csrfKey)
                    AppSettings.setCsrfToken(format)
                    SCLogsManager.getInstance().info("CSRF_TOKEN_ID", csrfKey)
                    SCLogsManager.getInstance().info("CSRF_TOKEN", format)
                } else if (cookie.name.equals(xsrfKey, ignoreCase = true)) {
                    SecurePrefs.putString("XSRF_TOKEN_ID", xsrfKey)
                    AppSettings.setXSRFToken(cookie.value)
                    AppSettings.setXSRFTokenName(cookie.name)
                    SCLogsManager.getInstance().info("XSRF_TOKEN_ID", xsrfKey)
                    SCLogsManager.getInstance().info("XSRF_TOKEN", cookie.value)
                } else if (cookie.name.equals("Cloud-CDN-Cookie", ignoreCase = true)) {
                    AppSettings.setCloudCdnCookie(cookie.value)
                }
            }

            // ClearEvent is posted after any successful flagged reply, even when no cookie
            // matched.
            SharedComponentHolder.getComponent().post(ClearEvent())
        }
    }

    /**
     * Builds an SCError from the error body's "error" field, falling back to the default error,
     * and then picks one outcome by path or status code.
     */
    private fun handleErrorResponse(
        path: String,
        response: Response<JsonObject>,
        responseId: String,
        request: JsonObject
    ) {
        var error = SCError.getDefaultError()
        val errorBody = response.errorBody()
        // The error body can be read only once, so its text is kept for every use below
        val errorString = errorBody?.string()
        Logger.debugCaller("error body: $errorString")
        if (errorString != null) {
            try {
                if (ObjectHelper.isNotEmpty(errorString) && errorString.isValidJsonElement()) {
                    error = getGson()
                        .fromJson(
                            toJsonObject(errorString).get("error"),
                            SCError::class.java
                        )
                } else {
                    SCLogsManager.getInstance().warnCaller("Invalid error response: $errorString")
                }
            } catch (e: Exception) {
                SCLogsManager.getInstance().errorThrowable(e)
            }
        }

        // The notification-settings paths are checked before the status code, so a 401 on them
        // posts a settings event instead of UnauthorizedAccess.
        if (path.endsWith("/v2/user/notification/settings")) {
            SharedComponentHolder.getComponent()
                .post(NotificationSettingsFetchEvent(null, error))
        } else if (path.endsWith("/v2/user/notification/settings/update")) {
            SharedComponentHolder.getComponent().post(NotificationSettingsUpdateEvent(false))
        } else if (response.code() == 401) {
            handleUnauthorized(errorString, error)
        } else if (response.code() >= 400 && errorString != null) {
            handleErrorBody(errorString, path, responseId, request)
        }
    }

    /**
     * Holds the path, the id and the extra fields of one call, so the reply can be tagged after
     * the call returns.
     */
    private class ResponseCallback(
        private val path: String,
        private val responseId: String,
        private val request: JsonObject
    ) : Callback<JsonObject> {

        override fun onResponse(
            call: Call<JsonObject>,
            response: Response<JsonObject>
        ) {
            // Reply handling is moved off Retrofit's callback thread onto a background task.
            GarriVikBackgroundThread.runHeavyWeightTask {
                processResponse(response, path, responseId, request)
            }
        }

        /**
         * Network-level failures post nothing except CsrfTokenFetchFailedEvent for flagged
         * requests, so other listeners get no reply for that id.
         */
        override fun onFailure(call: Call<JsonObject>, throwable: Throwable) {
            SCLogsManager.getInstance()
                .debugCaller("Failed REST API response for $path with id $responseId")
            SCLogsManager.getInstance().warnThrowable(throwable)
            if (request.optBoolean("extra_parse_headers")) {
                SharedComponentHolder.getComponent().post(CsrfTokenFetchFailedEvent())
            }
        }

        private fun processResponse(
            response: Response<JsonObject>,
            path: String,
            responseId: String,
            request: JsonObject
        ) {
            SCLogsManager.getInstance()
                .debugCaller("Received REST_API response code ${response.raw().code} message ${response.raw().message}")
            SCLogsManager.getInstance()
                .debugCaller("Received REST API response for $path with id $responseId")

            Logger.debugChunked("REST_CALL", "Response actual: ${response.body()}")
            // Retrofit leaves body null for unsuccessful responses, so those go to error handling.
            // A successful reply with an empty body also takes that path.
            if (response.body() == null) {
                // NOTE: runs on a background worker thread
                handleErrorResponse(path, response, responseId, request)
            } else {
                // NOTE: runs on a background worker thread
                handleSuccessResponse(path, response, responseId, request)
            }
        }
    }

    /**
     * Sends the remaining fields as a JSON body with the stored headers. When the device is
     * offline, nothing is sent and no event is posted.
     */
    fun post(request: JsonObject) {
        val path = buildUrl(request)

        val reqId = getRequestId(request)
        val extraParams = extractExtraParams(request)
        Logger.debugCaller("extraParams: $extraParams")
        // The string round trip makes a separate copy of the request, which by now has no "p" or
        // "extra_" fields.
        val requestJson = JsonParser.parseString(request.toString()).asJsonObject
        Logger.debugChunked("REST_CALL", "Request POST: $path $requestJson")

        val isNetworkConnected: Boolean = NetworkUtils.instance.isNetworkConnected()
        SCLogsManager.getInstance()
            .debugCaller("Request POST API call for $path with id $reqId | isNetworkConnected $isNetworkConnected")
        if (isNetworkConnected) {
            // headers
            val headers = buildHeaders()
            val call =
                GarrivikManager.getService().callPostApi(path, headers, requestJson)
            // enqueue api call
            enqueueCall(path, reqId, extraParams, call)
        }
    }

    /**
     * Unlike the other verbs, this enqueues the call whatever isNetworkConnected returns; the flag
     * is only logged. The request body is built for logging only.
     */
    fun get(request: JsonObject) {
        val path = buildUrl(request)

        val reqId = getRequestId(request)
        val extraParams = extractExtraParams(request)
        Logger.debugCaller("extraParams: $extraParams")
        val requestJson = JsonParser.parseString(request.toString()).asJsonObject
        Logger.debugChunked("REST_CALL", "Request GET: $path $requestJson")

        val isNetworkConnected: Boolean = NetworkUtils.instance.isNetworkConnected()
        SCLogsManager.getInstance()
            .debugCaller("Request GET API call for $path with id $reqId | isNetworkConnected $isNetworkConnected")

        // headers
        val headers = buildHeaders()
        val call =
            GarrivikManager.getService().callGetApi(path, headers)
        // enqueue api call
        enqueueCall(path, reqId, extraParams, call)
    }

    /**
     * Posts without the stored Cookie and XSRF headers, passing the request's "key" field to the
     * service instead.
     */
    fun postToCloud(request: JsonObject) {
        val path = buildUrl(request)

        val reqId = getRequestId(request)
        val extraParams = extractExtraParams(request)
        Logger.debugCaller("extraParams: $extraParams")
        val requestJson = JsonParser.parseString(request.toString()).asJsonObject
        Logger.debugChunked("REST_CALL", "Request POST: $path $requestJson")

        val isNetworkConnected: Boolean = NetworkUtils.instance.isNetworkConnected()
        SCLogsManager.getInstance()
            .debugCaller("Request POST API call for $path with id $reqId | isNetworkConnected $isNetworkConnected")
        if (isNetworkConnected) {
            // Reading a missing "key" field throws here, before any call is made. The field also
            // stays in the sent body.
            val apiKey = request["key"].asString
            val call =
                GarrivikManager.getService().callPostCloudApi(path, requestJson, apiKey)
            // enqueue api call
            enqueueCall(path, reqId, extraParams, call)
        }
    }

    /**
     * Same flow as post, using the service's delete call with headers and a body.
     */
    fun delete(request: JsonObject) {
        val path = buildUrl(request)

        val reqId = getRequestId(request)
        val extraParams = extractExtraParams(request)
        Logger.debugCaller("extraParams: $extraParams")
        val requestJson = JsonParser.parseString(request.toString()).asJsonObject
        Logger.debugChunked("REST_CALL", "Request DELETE: $path $requestJson")

        val isNetworkConnected: Boolean = NetworkUtils.instance.isNetworkConnected()
        SCLogsManager.getInstance()
            .debugCaller("Request DELETE API call for $path with id $reqId | isNetworkConnected $isNetworkConnected")
        if (isNetworkConnected) {
            // headers
            val headers = buildHeaders()
            val call =
                GarrivikManager.getService().callDeleteApi(path, headers, requestJson)
            // enqueue api call
            enqueueCall(path, reqId, extraParams, call)
        }
    }
}
