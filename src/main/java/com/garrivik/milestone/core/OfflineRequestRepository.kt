package com.garrivik.milestone.core

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.data.TalkDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class OfflineRequestRepository private constructor() {
    private val dao by lazy { TalkDatabase.getInstance().spotDao }

    /**
     * Only requests with a "d" payload get the raw JSON, ids, channel and parent fields filled in.
     * Without one, only the type and path are set.
     */
    fun buildRequest(
        requestObject: JsonObject,
        requestType: String?
    ): OfflineRequest {
        val internalRequest = OfflineRequest()
        internalRequest.requestType = requestType
        if (requestObject.has("d")) {
            if (requestObject.has("i")) {
                internalRequest.requestResponseId =
                    requestObject.optString("i")
            }
            val data = requestObject.get("d").asJsonObject
            internalRequest.request = requestObject.toString()
            if (data.has("_id")) {
                // toString() keeps the element's JSON text, unlike the optString reads used for
                // the other fields.
                internalRequest.requestId = data.get("_id").toString()
            }
            if (data.has("_channel")) {
                internalRequest.spotId =
                    data.optString("_channel")
            }
            if (data.has("parentIdToExecuteFirst")) {
                internalRequest.parentIdToExecuteFirst =
                    data.optString("parentIdToExecuteFirst")
            }
        }
        if (requestObject.has("p")) {
            internalRequest.path = requestObject.optString("p")
        }
        return internalRequest
    }

    suspend fun getOfflineRequestByRequestType(requestID: String?): List<OfflineRequest> {
        // A null key returns an empty list without querying, and so does a null DAO result.
        if (requestID == null) {
            return emptyList()
        }
        val requests: List<OfflineRequest>? = dao.getRequestsByType(requestID)
        return requests ?: emptyList()
    }

    suspend fun getOfflineRequestByRequestTypeSorted(requestType: String?): List<OfflineRequest> {
        if (requestType == null) {
            return emptyList()
        }
        val requests: List<OfflineRequest>? = dao.getRequestsByStatus(requestType)
        return requests ?: emptyList()
    }

    /**
     * A null parentId gives false, since getOfflineRequest skips the lookup and returns null.
     */
    fun shouldAddParentID(parentId: String?): Boolean {
        var offlineRequest: OfflineRequest? = null

        // Blocks the calling thread until the lookup has finished
        runBlocking(Dispatchers.IO) {
            offlineRequest = getOfflineRequest(parentId)
        }

        return offlineRequest != null
    }

    fun deleteOfflineRequest(requestID: String?) {
        requestID?.let {
            // This returns before the row is removed, and a null id launches nothing.
            CoroutineScope(Dispatchers.IO).launch {
                dao.cancelRequest(requestID)
            }
        }
    }

    fun deleteOfflineRequestByRequestResponseId(requestResponseID: String?) {
        requestResponseID?.let {
            CoroutineScope(Dispatchers.IO).launch {
                dao.deleteRequest(requestResponseID)
            }
        }
    }

    fun deleteOfflineRequestByRequestType(requestType: String?) {
        requestType?.let {
            CoroutineScope(Dispatchers.IO).launch {
                dao.retryRequest(requestType)
            }
        }
    }

    suspend fun getOfflineRequest(requestID: String?): OfflineRequest? {
        return requestID?.let { dao.getRequest(it) }
    }

    suspend fun getOfflineRequestById(requestID: String?): OfflineRequest? {
        return requestID?.let { dao.getRequestById(it) }
    }

    fun storeOfflineRequest(offlineRequest: OfflineRequest) {
        // This returns at once, so the save may not have finished when the caller next reads the
        // table.
        CoroutineScope(Dispatchers.IO).launch {
            dao.saveRequest(offlineRequest)
        }
    }

    companion object {
        /**
         * Volatile plus the second null check inside the lock means only one instance is built,
         * even when threads race on first access.
         */
        @Volatile
        private var instance: OfflineRequestRepository? = null

        @JvmStatic
        fun getInstance(): OfflineRequestRepository {
            if (instance == null) {
                synchronized(OfflineRequestRepository::class.java) {
                    if (instance == null) {
                        instance = OfflineRequestRepository()
                    }
                }
            }
            return instance!!
        }
    }
}
