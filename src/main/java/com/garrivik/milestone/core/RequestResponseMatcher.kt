package com.garrivik.milestone.core

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.ResponseUtils

object RequestResponseMatcher {
    private fun putRequestObject(response: JsonObject, data: String) {
        if (response.has("i")) {
            response.addProperty("requestObject", data)
        }
    }

    private fun getRequestData(request: String): String {
        return ResponseUtils.parseJson(request).optJsonObject("d").toString()
    }

    /**
     * This returns at once, and the response is changed later on an IO thread. A caller that reads
     * it straight away may not see requestObject.
     */
    fun isResponseHandled(response: JsonObject) {
        CoroutineScope(Dispatchers.IO).launch {
            val id = ResponseUtils.getResponseId(response)
            val request = CoroutineDispatchers.getInstance().getOfflineRequestById(id)
            val requestText = request?.request
            // The stored record is deleted only when it held request text. Otherwise it stays.
            if (!requestText.isNullOrEmpty()) {
                val requestData = getRequestData(requestText)
                putRequestObject(response, requestData)
                CoroutineDispatchers.getInstance().deleteOfflineRequestByRequestResponseId(id)
            }
        }
    }
}
