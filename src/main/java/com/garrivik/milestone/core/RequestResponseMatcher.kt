package com.garrivik.milestone.core

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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
     * This blocks the calling thread until the lookup on an IO thread has finished, so the caller
     * reads the response with requestObject already added and no other thread changes it later.
     */
    fun isResponseHandled(response: JsonObject) {
        runBlocking(Dispatchers.IO) {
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
