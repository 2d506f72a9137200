/*
 * Keeps requests that wait for the network as OfflineRequest rows in TalkDatabase through spotDao,
 * behind one process-wide instance. buildRequest turns a socket envelope into a row, and
 * storeOfflineRequest or updateOfflineRequest writes it. The lookups suspend and give an empty
 * list or null for a null key. The deletes and storeOfflineRequest start their own coroutine on
 * Dispatchers.IO and return before the database changes. Most of the other members are second
 * names that forward to these few.
 */
package com.garrivik.milestone.core

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.data.TalkDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The offline request queue: requests and uploads waiting for the network, kept in the
 * OfflineRequest table.
 */
class CoroutineDispatchers private constructor() {
    /**
     * The database is first reached on the first queue call, not when the singleton is built.
     */
    private val dao by lazy { TalkDatabase.getInstance().spotDao }

    /** The id of the upload the uploaders started last. */
    var activeId: String? = null

    /**
     * For example, {"p":"post/add","i":"r1","d":{"_id":"c9","_channel":"s2"}} gives path post/add,
     * requestResponseId r1, requestId c9 and spotId s2. An envelope without "d" fills only
     * requestType and path, and the "i" id is not read.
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
            // asJsonObject throws when "d" is not a JSON object.
            val data = requestObject.get("d").asJsonObject
            // The whole envelope, path and id included, is kept as text, not just "d".
            internalRequest.request = requestObject.toString()
            if (data.has("_id")) {
                internalRequest.requestId = data.optString("_id")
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

    /**
     * A null type returns an empty list without a query, and so does a null result from the dao.
     * This queries getRequestsByType, while the Sorted variant below queries getRequestsByStatus.
     */
    suspend fun getOfflineRequestByRequestType(requestID: String?): List<OfflineRequest> {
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
     * Returns true only when getOfflineRequest finds a row for the id, so a null id gives false.
     */
    fun shouldAddParentID(parentId: String?): Boolean {
        var offlineRequest: OfflineRequest? = null

        // Blocks the calling thread until the lookup has finished
        runBlocking(Dispatchers.IO) {
            offlineRequest = getOfflineRequest(parentId)
        }

        return offlineRequest != null
    }

    /**
     * The delete runs in a new coroutine, so a read right after this call may still see the row. A
     * null id does nothing.
     */
    fun deleteOfflineRequest(requestID: String?) {
        requestID?.let {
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

    /**
     * The type goes to the dao's retryRequest on the IO dispatcher. A null type does nothing.
     */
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

    fun createRequest(requestObject: JsonObject, requestType: String?): OfflineRequest =
        buildRequest(requestObject, requestType)

    fun hasRequest(requestID: String?): Boolean = shouldAddParentID(requestID)

    suspend fun findByParentId(parentId: String?): OfflineRequest? = getOfflineRequest(parentId)

    suspend fun findByRequestResponseId(requestResponseId: String?): OfflineRequest? =
        getOfflineRequestById(requestResponseId)

    suspend fun getOfflineRequestsByType(requestType: String?): List<OfflineRequest> =
        getOfflineRequestByRequestTypeSorted(requestType)

    suspend fun getOfflineRequestByType(requestType: String?): List<OfflineRequest> =
        getOfflineRequestByRequestType(requestType)

    /**
     * Suspends until the row is saved, unlike storeOfflineRequest, which returns at once.
     */
    suspend fun updateOfflineRequest(offlineRequest: OfflineRequest) {
        dao.saveRequest(offlineRequest)
    }

    fun enqueue(offlineRequest: OfflineRequest) = storeOfflineRequest(offlineRequest)

    fun saveRequest(offlineRequest: OfflineRequest) = storeOfflineRequest(offlineRequest)

    fun insertOfflineRequest(offlineRequest: OfflineRequest) = storeOfflineRequest(offlineRequest)

    /** Drops every queued request of the type (a CacheQueueType). */
    fun clearQueue(requestType: String?) = deleteOfflineRequestByRequestType(requestType)

    // A cancelled or finished upload or pending send leaves the queue under its id
    fun deleteOfflineRequests(requestID: String?) = deleteOfflineRequest(requestID)

    fun cancelUpload(requestID: String?) = deleteOfflineRequest(requestID)

    fun removeUpload(requestID: String?) = deleteOfflineRequest(requestID)

    fun removeFromCache(requestID: String?) = deleteOfflineRequest(requestID)

    fun removeUploadCache(requestID: String?) = deleteOfflineRequest(requestID)

    fun clearUploadCache(requestID: String?) = deleteOfflineRequest(requestID)

    fun removeFromQueue(requestID: String?) = deleteOfflineRequest(requestID)

    fun cancelPendingChat(requestID: String?) = deleteOfflineRequest(requestID)

    /**
     * Each call starts its own coroutine, so two stores made back to back may reach the database
     * in either order.
     */
    fun storeOfflineRequest(offlineRequest: OfflineRequest) {
        CoroutineScope(Dispatchers.IO).launch {
            dao.saveRequest(offlineRequest)
        }
    }

    companion object {
        @Volatile
        private var sharedInstance: CoroutineDispatchers? = null

        @JvmStatic
        @get:JvmName("getInstance")
        val instance: CoroutineDispatchers
            get() {
                // Double-checked locking: the volatile field lets the unlocked read skip the lock
                // once the instance exists. The second check stops two threads that both saw null
                // from each building one.
                if (sharedInstance == null) {
                    synchronized(CoroutineDispatchers::class.java) {
                        if (sharedInstance == null) {
                            sharedInstance = CoroutineDispatchers()
                        }
                    }
                }
                return sharedInstance!!
            }

        // The other names the callers reach the one queue by
        @JvmName("instanceOf")
        fun getInstance(): CoroutineDispatchers = instance

        /**
         * Returns the same queue as instance, not a dispatcher.
         */
        val io: CoroutineDispatchers
            get() = instance

        fun get(): CoroutineDispatchers = instance

        fun getDispatchers(): CoroutineDispatchers = instance

        fun getLow(): CoroutineDispatchers = instance
    }
}
