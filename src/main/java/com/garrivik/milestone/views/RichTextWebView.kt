package com.garrivik.milestone.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garrivik.milestone.utils.WebAppUtils
import org.json.JSONObject
import java.io.File

/**
 * Web view that hosts the rich text editor bundle. The editor asks native code for its data
 * through the "native" JavaScript interface ({method, data, payload}); each answer goes back
 * through the editor's JavaScript function with the method and data of the request.
 */
class RichTextWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    /**
     * Answers the editor's requests.
     */
    interface Callback {
        fun sendPreferences(data: Any?, method: String)
        fun onNativeResponse(json: JSONObject?, data: Any?, method: String)
        fun sendContent(data: Any?, method: String)
        fun sendAppInfo(data: Any?, method: String)
        fun sendToken(data: Any?, method: String)
    }

    private var callback: Callback? = null

    @Volatile
    private var onEditorPage = false

    constructor(context: Context) : this(context, null)

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * Loads the editor page, served from the app's editor folder under the local bundle domain.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadEditor(url: String, userAgent: String?) {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        if (userAgent != null) settings.userAgentString = userAgent
        val assetLoader = WebAppUtils.instance.createWebViewAssetLoader(File(context.filesDir, "/editor/"), "/editor/")
        fun isEditorPage(uri: Uri?): Boolean =
            uri != null && assetLoader.shouldInterceptRequest(uri)?.also { it.data?.close() } != null
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return !isEditorPage(request?.url)
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return !isEditorPage(url?.let { Uri.parse(it) })
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                onEditorPage = isEditorPage(url?.let { Uri.parse(it) })
                super.onPageStarted(view, url, favicon)
            }
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                return request?.url?.let { assetLoader.shouldInterceptRequest(it) }
            }

            @Deprecated("Deprecated in Java")
            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                return url?.let { assetLoader.shouldInterceptRequest(Uri.parse(it)) }
            }
        }
        addJavascriptInterface(this, "native")
        onEditorPage = isEditorPage(Uri.parse(url))
        loadUrl(url)
    }

    /**
     * Calls the editor's [function] with {method, data, response}.
     */
    fun callJsFunction(response: JSONObject?, function: String, data: Any?, method: String) {
        val message = JSONObject()
        message.put("method", method)
        message.put("data", data)
        message.put("response", response)
        post { evaluateJavascript("$function($message)", null) }
    }

    fun sendResponse(response: JSONObject?, method: String, data: Any?) {
        callJsFunction(response, "receivedResponseFromNative", data, method)
    }

    fun sendXsrfToken(token: String?, method: String, data: Any?) {
        val json = JSONObject()
        json.put("XSRFToken", token)
        sendResponse(json, method, data)
    }

    /**
     * Entry point of the editor: getPreferences, getContent, getAppInfo and getToken ask for data;
     * any other method hands its payload (the editor's text and rich text) on.
     */
    @JavascriptInterface
    fun postMessage(message: String?) {
        if (!onEditorPage) return
        val json = JSONObject(message ?: "{}")
        val method = json.optString("method")
        val data = json.opt("data")
        val callback = callback ?: return
        when (method) {
            "getPreferences" -> callback.sendPreferences(data, method)
            "getContent" -> callback.sendContent(data, method)
            "getAppInfo" -> callback.sendAppInfo(data, method)
            "getToken" -> callback.sendToken(data, method)
            else -> callback.onNativeResponse(json.optJSONObject("payload"), data, method)
        }
    }
}
