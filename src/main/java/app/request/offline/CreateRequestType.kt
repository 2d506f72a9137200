/*
 * Handles queued offline requests of type CREATE as a lazily created singleton. Creating the
 * instance registers it under priority 2 and type CREATE in the shared maps, and register() starts
 * replaying its queued requests. Each request is held back while its parent is still queued, and
 * otherwise goes through the base retry path.
 */
package app.request.offline

import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.logger.SCLogsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.gson.JsonObject

class CreateRequestType private constructor() : BaseRequestType() {

    companion object {
        private val TYPE = "CREATE"
        private const val INTERVAL: Int = 2

        // for guaranteeing thread safe singleton object creation using double checked locking mechanism
        @Volatile
        private var instance: CreateRequestType? = null

        @JvmStatic
        fun getRequestType(): String {
            return TYPE
        }

        @JvmStatic
        fun getInstance(): CreateRequestType? {
            if (instance == null) {
                synchronized(CreateRequestType::class.java) {
                    if (instance == null) {
                        instance = CreateRequestType()
                    }
                }
            }
            return instance
        }
    }

    init {
        putTypeName(INTERVAL, TYPE)
        putHandler(TYPE, this)
    }

    override fun register() {
        executeRequestsByType(TYPE)
    }

    /**
     * Works on the nested "d" object for the parent check but passes the full payload to
     * resendRequest. A null argument throws inside the coroutine and is logged by the catch.
     */
    override fun handleRequest(requestJsonObject: JsonObject?, offlineRequest: OfflineRequest?) {

        CoroutineScope(Dispatchers.IO).launch {

            try {

                val requestObject = requestJsonObject!!.optJsonObject("d")

                // Wait until the parent request has left the queue
                if (isParentRequestPresentInQueue(requestObject)) {
                    return@launch
                }

                resendRequest(requestJsonObject, offlineRequest!!)

            } catch (e: Exception) {
                SCLogsManager.getInstance().warnThrowable(e)
            }
        }
    }
}
