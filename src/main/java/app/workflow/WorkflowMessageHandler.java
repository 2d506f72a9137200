/*
 * Handles socket traffic for workflow requests through a single lazily created instance. Outgoing
 * requests are tagged with an isFromWorkflow flag before dispatch. Each incoming message that
 * carries a path is logged and forwarded as raw JSON text to the workflow listener registered with
 * SCHelperDelegate, if there is one. The parser hooks return null, so results reach callers only
 * through that listener.
 */
package app.workflow;

import app.feed5.PostService;
import app.network.ResponseErrorUtils;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import app.network.SocketMessageHandler;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.plugins.SCHelperDelegate;

import com.google.gson.JsonObject;

public class WorkflowMessageHandler extends SocketMessageHandler {
    private WorkflowMessageHandler() {
        super();
    }

    private static volatile WorkflowMessageHandler instance;

    /**
     * Double-checked locking over the volatile field, with the lock taken on PostService.class.
     */
    public static WorkflowMessageHandler getInstance() {
        if (instance == null) {
            synchronized (PostService.class) {
                if (instance == null) {
                    instance = new WorkflowMessageHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public Object parseSuccess(ResponseParser parser, JsonObject request, JsonObject response) {
        return null;
    }


    @Override
    public Object parseError(ResponseParser parser, JsonObject response) {
        return null;
    }

    public void sendFromWorkflow(String path, JsonObject request) {
        // This mutates the caller's JsonObject, so the flag stays on it after dispatch.
        request.addProperty("isFromWorkflow", true);
        dispatchRequest(request);
    }

    @Override
    public void onMessage(JsonObject message) {
        String cid = ResponseUtils.getMessageId(message);
        String path = ResponseUtils.getPath(message);
        // Messages without a path are ignored entirely, and their pending entry is not removed.
        if (ObjectHelper.isNotEmpty(path)) {
            if (ResponseUtils.isSuccess(message)) {
                SCLogsManager.getInstance().infoTagged("SOCKET_MESSAGE_PARSED", "Response : " + "Success " + path, message);
                SCHelperDelegate.WorkFlowServiceListener listener = SCHelperDelegate.Companion.getWorkFlowServiceListener();
                if (listener != null) {
                    listener.onMessage(message.toString());
                }
            } else {
                String errorMsg = ResponseErrorUtils.getMissingParamError(message);
                // A missing or invalid parameter error is only logged, and the listener is not
                // notified.
                if (ObjectHelper.isEmpty(errorMsg)) {
                    // Other errors go through the shared error handling and are still forwarded to
                    // the listener as raw text.
                    ResponseErrorUtils.handleError(message);
                    SCHelperDelegate.WorkFlowServiceListener listener = SCHelperDelegate.Companion.getWorkFlowServiceListener();
                    if (listener != null) {
                        listener.onMessage(message.toString());
                    }
                    SCLogsManager.getInstance().infoTagged("SOCKET_MESSAGE_PARSED", "Response : " + "Error " + path, message);
                } else {
                    SCLogsManager.getInstance().error("MissingOrInvalidParam", errorMsg + " : " + "path : " + path);
                }
            }

            // the message is handled, so drop its pending entry
            pendingRequests.remove(cid);
        }
    }


}
