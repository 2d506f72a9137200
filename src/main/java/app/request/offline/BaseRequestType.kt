/*
 * Replays queued offline requests of one type through a shared handler registry and a retry path.
 * Subclasses register a priority-to-type name and a type-to-handler entry in the maps on
 * RequestHandler, then call executeRequestsByType. That method loads the stored requests of that
 * type, parses each one and passes it to handleRequest. A subclass typically checks whether a
 * parent request is still queued before calling resendRequest. resendRequest applies a 30-unit
 * wait window, bumps a retry counter, saves the row and dispatches it through AlertsApi only if
 * the row still exists.
 */
package app.request.offline

import app.alerts2.AlertsApi
import app.network.ResponseUtils
import com.garrivik.core.extensions.getString
import com.garrivik.core.extensions.optInt
import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.DateTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.gson.JsonObject
import org.json.JSONException

abstract class BaseRequestType : RequestHandler {

    companion object {
        /**
         * The first registration for a priority wins, and later calls with the same key are
         * ignored, so re-creating a handler cannot overwrite an existing name.
         */
        fun putTypeName(priority: Int?, type: String?) {
            if (RequestHandler.typeNames.containsKey(priority)) return
            RequestHandler.typeNames[priority] = type
        }

        /**
         * As with putTypeName, a duplicate type keeps the handler stored first.
         */
        fun putHandler(type: String?, handler: RequestHandler?) {

            if (RequestHandler.handlersByName.containsKey(type)) return
            RequestHandler.handlersByName[type] = handler
        }
    }

    /**
     * Returns true only when the payload names a non-empty parentIdToExecuteFirst that still
     * matches a stored request; a missing key or a JSON error counts as no parent.
     */
    suspend fun isParentRequestPresentInQueue(requestJsonObject: JsonObject?): Boolean {
        return try {
            if (requestJsonObject != null && requestJsonObject.has("parentIdToExecuteFirst")) {
                val parentIdToExecuteFirst = requestJsonObject.getString("parentIdToExecuteFirst")
                isParentIdPresentInQueue(parentIdToExecuteFirst)
            } else {
                false
            }
        } catch (e2: JSONException) {
            SCLogsManager.getInstance().warnThrowable(e2)
            false
        }
    }

    private suspend fun isParentIdPresentInQueue(parentIdToExecuteFirst: String?): Boolean {
        if (parentIdToExecuteFirst == null || parentIdToExecuteFirst.isEmpty()) {
            return false
        }
        val offlineRequestByParentId =
            CoroutineDispatchers.instance.findByParentId(parentIdToExecuteFirst)
        return offlineRequestByParentId != null
    }

    /**
     * Runs asynchronously on the IO dispatcher. A request whose window is still closed is left
     * unchanged for a later pass. Otherwise the retry count and createdTime are rewritten before
     * the lookup, so the saved row restarts its window.
     */
    fun resendRequest(requestJsonObject: JsonObject, offlineRequest: OfflineRequest) {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                if (!isRetryWindowOpen(offlineRequest.createdTime)) return@launch
                requestJsonObject.addProperty("retry", requestJsonObject.optInt("retry") + 1)
                offlineRequest.apply {
                    request = requestJsonObject.toString()
                    createdTime = DateTimeUtils.instance.getCurrentTimeInSeconds()
                }
                // Re-reads the row by requestResponseId, so a request removed from the queue
                // meanwhile is neither written back nor dispatched.
                val offlineRequestFromId =
                    CoroutineDispatchers.instance.findByRequestResponseId(offlineRequest.requestResponseId)
                if (offlineRequestFromId != null) {
                    CoroutineDispatchers.instance.updateOfflineRequest(offlineRequest)
                    dispatchRequest(requestJsonObject)
                }
            }
        } catch (e: JSONException) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }

    /**
     * Each stored request is handed to handleRequest in list order. A JSONException stops the
     * remaining items of this pass.
     */
    fun executeRequestsByType(type: String) {
        CoroutineScope(Dispatchers.IO).launch {

            SCLogsManager.getInstance().debugCaller("Executing for type $type")

            // Get all pending offline requests
            val offlineRequestList = CoroutineDispatchers.instance.getOfflineRequestsByType(type)

            if (offlineRequestList.isEmpty()) {
                Logger.debugCaller("offlineRequestList is null$offlineRequestList")
                SCLogsManager.getInstance().debugCaller("offlineRequestList is null$offlineRequestList")
                return@launch
            }

            try {
                val length = offlineRequestList.size
                Logger.debugCaller(
                    " offlineRequestList is " + offlineRequestList.size
                )
                SCLogsManager.getInstance().debugCaller(
                    " offlineRequestList is " + offlineRequestList.size
                )
                for (i in 0 until length) {

                    // Rows with a null request body are skipped by continue rather than aborting
                    // the loop.
                    val requestJsonObject = ResponseUtils.toJsonResponse(
                        offlineRequestList[i].request ?: continue
                    )

                    SCLogsManager.getInstance().debugCaller (
                        " offlineRequestList path  " + offlineRequestList[i].path
                    )

                    handleRequest(requestJsonObject, offlineRequestList[i])
                }
            } catch (e: JSONException) {
                SCLogsManager.getInstance().warnThrowable(e)
            }
        }
    }

    /**
     * Subtracts the stored value from the current time in seconds.
     */
    private fun secondsSince(epochMs: Long): Long {
        return DateTimeUtils.instance.getCurrentTimeInSeconds() - epochMs
    }

    private fun isExpired(epochMs: Long): Boolean {
        return secondsSince(epochMs) >= 30
    }

    /**
     * A value of 0 or less, meaning never stamped, is always open. Otherwise at least 30 must have
     * elapsed: stored 100, now 130 gives 30, so the window is open, while now 129 keeps it closed.
     */
    fun isRetryWindowOpen(epochMs: Long): Boolean {
        return if (epochMs <= 0L) true else isExpired(epochMs)
    }

    protected fun dispatchRequest(requestToSend: JsonObject?) {

        AlertsApi.getInstance().dispatchRequest(requestToSend)
    }

    abstract fun handleRequest(requestJsonObject: JsonObject?, offlineRequest: OfflineRequest?)
}
