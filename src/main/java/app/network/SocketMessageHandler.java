/*
 * Builds JSON requests, sends them over the socket or as REST calls, and routes replies to
 * registered listeners and parsers. Requests are shaped by buildRequest, buildEnvelope and
 * addCommonFields, then passed to dispatchRequest. When fallback is allowed and the socket is
 * down, dispatchRequest turns them into REST calls run on a background thread. A dispatched
 * request with an id is kept in the static pendingRequests map. onMessage looks it up by the
 * reply's id to pick the external, workflow, success or error route, then drops it. queueRequest
 * and saveFileUpload persist requests in the offline store.
 */
package app.network;

import app.socket.SocketManager;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.core.CoroutineDispatchers;
import com.garrivik.milestone.core.data.OfflineRequest;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.utils.StringUtils;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import app.events.WorkManagerLauncher;
import app.rest.RestClient;
import app.request.offline.ImageUploadHandler;
import app.config.BuildFlags;
import app.prefs.AppSettings;
import app.crypto.AesGcmDecryptor;
import app.errors.ApiException;
import app.workflow.WorkflowMessageHandler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SocketMessageHandler implements SocketResponseListener {

    /**
     * All the Handlers added by the Individual Action Handlers
     */
    protected static final Map<String, SocketResponseListener> handlers = new HashMap<>();

    /**
     * All the Parsers mapped by the Individual Action Handlers
     */
    private final Map<String, ResponseParser<? extends SocketResponseListener>> responseParsers = new HashMap<>();

    /**
     * Sent requests, keyed by their unique id, so that a response can be matched
     * against its request (retry count, external or workflow flags).
     */
    protected static final Map<String, JsonObject> pendingRequests = new ConcurrentHashMap<>();

    /**
     * Shallow copy of each top-level member of source into target. A key already in target is
     * replaced, and the element objects are shared rather than duplicated.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private void copyParams(JsonObject target, JsonObject source) {
        for (String key : source.keySet()) {
            target.add(key, source.get(key));
        }
    }

    /**
     * Builds a new object from the sources in order, so a later source wins on a duplicate key:
     * merging {a:1} with {a:2,b:3} gives {a:2,b:3}. A null source fails in copyParams.
     */
    protected JsonObject mergeParams(JsonObject... sources) {
        JsonObject request_params = new JsonObject();
        for (JsonObject source : sources) {
            copyParams(request_params, source);
        }
        return request_params;
    }

    /**
     * A type other than the four listed matches no case, so nothing is sent.
     */
    private static void dispatchRest(String restCallType, JsonObject request) {
        switch (restCallType) {
            case "POST" -> RestClient.INSTANCE.post(request);
            case "GET" -> RestClient.INSTANCE.get(request);
            case "DELETE" -> RestClient.INSTANCE.delete(request);
            case "POST_CLOUD" -> RestClient.INSTANCE.postToCloud(request);
        }
    }

    public void dispatchRequest(JsonObject request) {
        final boolean socketToRest = ExtensionsKt.optBoolean(request, "socket_to_rest_allowed");
        String type = ExtensionsKt.optString(request, "supported_rest_type", "POST");
        String uniqueId = ExtensionsKt.optString(request, "i", "");
        String requestType = ExtensionsKt.optString(request, "request_type", "SOCKET");

        // Fallback needs all three: the flag, a disconnected socket and a request still typed
        // SOCKET (the default when absent).
        if (socketToRest && !NetworkUtils.getInstance().isSocketConnected() && ObjectHelper.isExactlySame(requestType, "SOCKET")) {
            SCLogsManager.getInstance().debugCaller("Switching socket to rest api call");

            // The payload must be an object under d. If it is missing, this is null and
            // mergeParams throws, which nothing here catches.
            JsonObject data = request.getAsJsonObject("d");

            // Lifts payload members to the top level for the REST call. A payload key named like
            // an envelope key, such as p or i, replaces it, and d itself is kept.
            request = mergeParams(request, data);

            // For example, supported_rest_type GET sets request_type REST and REST_TYPE GET. An
            // unknown value sets nothing, so the request still takes the socket branch below.
            switch (type) {
                case "POST" -> setPostType(request);
                case "GET" -> setGetType(request);
                case "DELETE" -> setDeleteType(request);
                case "POST_CLOUD" -> setPostCloudType(request);
            }

            requestType = ExtensionsKt.optString(request, "request_type", "SOCKET");
        }

        String restCallType = ExtensionsKt.optString(request, "REST_TYPE", "");
        // pending request : helps in checking the parameters

        if (ObjectHelper.isNotEmpty(uniqueId) && (ObjectHelper.isExactlySame(requestType, "SOCKET") && NetworkUtils.getInstance().isSocketConnected() || ObjectHelper.isExactlySame(requestType, "REST"))) {
            // Stored only when the id is non-empty and the request will reach a connected socket
            // or go as REST, since && binds tighter than ||. A socket request sent while
            // disconnected is not tracked.
            pendingRequests.put(uniqueId, request);
        }
        // The REST branch needs both a non-empty REST_TYPE and request type REST; everything else
        // goes to SocketManager.
        if (ObjectHelper.isEmpty(restCallType) || !ObjectHelper.isSame(requestType, "REST")) {
            try {
                // SocketManager takes an org.json object, so the Gson tree is re-parsed from its
                // text. On a JSONException nothing is sent, a warning is logged, and any pending
                // entry stays.
                JSONObject requestObject = new JSONObject(request.toString());
                SocketManager.getInstance().sendRequest(requestObject);
            } catch (JSONException e) {
                SCLogsManager.getInstance().warnThrowable(e);
            }
        } else {
            // Only the path is logged, the request carries the token
            Logger.debugChunked("REST_REQUEST", "request: " + ExtensionsKt.optString(request, "p", ""));
            // Routing keys are dropped after restCallType has been read, so RestClient does not
            // receive them.
            request.remove("request_type");
            request.remove("REST_TYPE");
            // request was reassigned above and so is not effectively final. This alias lets the
            // lambda capture it, and it refers to the same object, not a copy.
            JsonObject requestClone = request;
            GarriVikBackgroundThread.runHeavyWeightTask(() -> dispatchRest(restCallType, requestClone));
        }
    }

    /**
     * Put channel id to all request.
     *
     * @param request   JsonObject
     * @param channelId channel id
     * @return JsonObject
     */
    @SuppressWarnings({"UnusedReturnValue", "SpellCheckingInspection"})
    protected JsonObject putChannel(final JsonObject request, final String channelId) {
        request.addProperty("_channel", channelId);
        request.addProperty("channelId", channelId);
        return request;
    }

    /**
     * Put user id to all request.
     *
     * @param request JsonObject
     * @return JsonObject
     */
    @SuppressWarnings("SpellCheckingInspection")
    protected JsonObject putUser(final JsonObject request) {

        // The user id is added only when user info exists and its id is non-empty; otherwise the
        // request is returned unchanged.
        if (null != UserRepository.getSharedInstance().getUserInfo() && ObjectHelper.isNotEmpty(UserRepository.getSharedInstance().getUserInfo().getId())) {
            request.addProperty("_user", UserRepository.getSharedInstance().getUserInfo().getId());
            request.addProperty("userId", UserRepository.getSharedInstance().getUserInfo().getId());
        }
        return request;
    }

    /**
     * The path picks the listener and parser, the id finds the sent request, and flags on that
     * request choose the route. Any exception is logged, not rethrown.
     */
    @Override
    public void onMessage(JsonObject object) {
        try {
            String path = ResponseUtils.getPath(object);
            String uniqueId = ResponseUtils.getUniqueId(object);
            JsonObject pendingRequest;
            ResponseParser parser;
            // A reply without a path is ignored, and its pending entry is left in place.
            if (!path.isEmpty()) {
                // The listener comes from the static map shared by all subclasses, but the parser
                // comes from this instance's map. A parser is found only if it was registered on
                // the instance receiving the reply.
                SocketResponseListener service = (SocketMessageHandler) handlers.get(path);
                parser = responseParsers.get(path);
                pendingRequest = pendingRequests.get(uniqueId);
                // With no matching pending request, both flags are false and the reply takes the
                // normal route.
                boolean isExternal = !ObjectHelper.isEmpty(pendingRequest) && ExtensionsKt.optBoolean(pendingRequest, "isExternal");
                boolean isFromWorkflow = !ObjectHelper.isEmpty(pendingRequest) && ExtensionsKt.optBoolean(pendingRequest, "isFromWorkflow");

                if (isExternal) {
                    if (null != service && null != parser) {
                        // External requests are parsed as success whatever the reply's status
                        // code.
                        Object value = service.parseSuccess(parser, object, pendingRequest);
                        SCLogsManager.getInstance().infoTagged("SOCKET_MESSAGE_PARSED", "Response : " + path, value);
                    } else {
                        SCLogsManager.getInstance().debug("SOCKET_MESSAGE_PARSED", "service or parser is null for external response " + path);
                    }
                } else if (isFromWorkflow) {
                    // Workflow replies go wholly to the workflow handler, bypassing the listener
                    // and parser.
                    WorkflowMessageHandler.getInstance().onMessage(object);
                } else {
                    if (ResponseUtils.isSuccessCode(object)) {
                        if (null != service && null != parser) {
                            Object value = service.parseSuccess(parser, object, pendingRequest);
                            SCLogsManager.getInstance().infoTagged("SOCKET_MESSAGE_PARSED", "Response : Success " + path, value);
                        } else {
                            SCLogsManager.getInstance().debug("SOCKET_MESSAGE_PARSED", "service or parser is null for success response " + path);
                        }
                    } else {
                        // A non-empty value marks a missing or invalid parameter and takes the
                        // last branch below.
                        String error = ResponseErrorUtils.getMissingParamError(object);
                        int retryCount = 0;
                        if (ObjectHelper.isNotEmpty(pendingRequest) && pendingRequest.has("retry")) {
                            retryCount = pendingRequest.get("retry").getAsInt();
                        }

                        // A request built with retry above zero has its error logged but not
                        // handled; for example, retry 2 skips handleError and parseError.
                        if (retryCount > 0) {
                            SCLogsManager.getInstance().errorCaller("Request Retry Count for Path : " + path + ", retryCount = " + retryCount + " ignoring the Error");
                        } else if (ObjectHelper.isEmpty(error)) {

                            // Common error handling runs first, even when no listener or parser is
                            // registered.
                            ResponseErrorUtils.handleError(object);
                            if (null != service && null != parser) {
                                Object value = service.parseError(parser, object);

                                SCLogsManager.getInstance().infoTagged("SOCKET_MESSAGE_PARSED", "Response : Error " + path, value);
                            } else {
                                SCLogsManager.getInstance().debugCaller("service or parser is null for failure response " + path);
                            }
                        }else {
                            // This method's own catch takes the ApiException. It ends as a logged
                            // error and skips the removal of the pending entry.
                            if(BaseApplication.userAgentProvider.shouldThrowOnInvalidParams()) {
                                throw new ApiException(error);
                            }else {
                                SCLogsManager.getInstance().error("MissingOrInvalidParam", error + " : " + "path : " + path);
                                if(ObjectHelper.isNotEmpty(object) && object.has("i")) {
                                    SCLogsManager.getInstance().error("Error Response", ExtensionsKt.optString(object, "i"));
                                }
                            }
                        }
                    }
                }
                // Reached only when nothing above threw; after an exception the entry stays until
                // clearPending.
                pendingRequests.remove(uniqueId);
            }
        } catch (Exception exception) {
            SCLogsManager.getInstance().errorThrowable(exception);
        }
    }

    /**
     * Persists the upload as an offline request keyed by its unique id and typed as an image
     * upload, then starts background work.
     */
    @Override
    public void saveFileUpload(FileUploaderModel object) {
        SCLogsManager.getInstance().infoCaller("uploadFile request getting saved to OfflineRequest");
        OfflineRequest offlineRequest = new OfflineRequest();
        offlineRequest.setRequestId(object.getUniqueId());
        offlineRequest.setRequest(ResponseUtils.getSerializer().toJson(object));
        offlineRequest.setRequestType(ImageUploadHandler.fetchType());
        CoroutineDispatchers.getInstance().saveRequest(offlineRequest);
        SCLogsManager.getInstance().infoCaller("uploadFile request inserted  to OfflineRequest");
        startOfflineService();
    }

    public void startOfflineService() {
        SCLogsManager.getInstance().infoCaller("startOfflineService after upload file to offline request");
       WorkManagerLauncher.startWorkManager(SCLogsManager.getInstance());
    }

    /**
     * Each setter writes both request_type REST and the matching REST_TYPE, which together select
     * the REST branch of dispatchRequest.
     */
    protected void setDeleteType(JsonObject request) {
        request.addProperty("request_type", "REST");
        request.addProperty("REST_TYPE", "DELETE");
    }

    protected void setGetType(JsonObject request) {
        request.addProperty("request_type", "REST");
        request.addProperty("REST_TYPE", "GET");
    }

    protected void setPostType(JsonObject request) {
        request.addProperty("request_type", "REST");
        request.addProperty("REST_TYPE", "POST");
    }

    protected void setPostCloudType(JsonObject request) {
        request.addProperty("request_type", "REST");
        request.addProperty("REST_TYPE", "POST_CLOUD");
    }

    /**
     * The offline record is always saved. The request is sent at once only when the network is up
     * and the record names no parent that must run first; otherwise it waits in the offline queue.
     */
    public void queueRequest(final JsonObject request, final String requestId) {

        OfflineRequest offlineRequest = CoroutineDispatchers.getInstance().createRequest(request, requestId);

        // Checking if request has no dependency and can be executed now
        if (NetworkUtils.getInstance().isNetworkConnected() && (null == offlineRequest.getParentIdToExecuteFirst() || offlineRequest.getParentIdToExecuteFirst().isEmpty())) {
            // The created time is set only on the immediate path, before saving, so the stored
            // record carries it.
            offlineRequest.setCreatedTime(DateTimeUtils.getInstance().getCurrentTimeInSeconds());
            saveOfflineRequest(offlineRequest);
            // Dispatch follows the save, so a sent request is also on record.
            dispatchRequest(request);
        } else {
            // Else storing in offline queue
            saveOfflineRequest(offlineRequest);
        }
    }

    protected JsonObject newRequest(final String channelId) {
        return addCommonFields(channelId, new JsonObject());
    }

    @SuppressWarnings("UnusedReturnValue")
    protected JsonObject addCommonFields(String channelId, JsonObject request) {
        request = putChannel(request, channelId);
        request = putUser(request);
        return request;
    }

    /**
     * Marks a request for the socket-to-REST fallback; a null or empty type leaves it untouched.
     * During fallback, dispatchRequest overwrites REST_TYPE from supported_rest_type, which
     * defaults to POST.
     */
    protected void addRestFlag(JsonObject request, String type) {
        if (ObjectHelper.isNotEmpty(type)) {
            SCLogsManager.getInstance().debugCaller("Adding rest flag " + type);

            request.addProperty("socket_to_rest_allowed", true);
            request.addProperty("REST_TYPE", type);
        }
    }

    /**
     * Wraps data as p, d, i, retry, time and user_agent, plus a top-level token when one is set.
     * Data that ObjectHelper counts as empty is replaced by a new object; otherwise the caller's
     * object is changed in place.
     */
    protected JsonObject buildEnvelope(String p, JsonObject data, int retry) {
        JsonObject r = new JsonObject();
        String uuid = StringUtils.getInstance().getUuid();
        if (ObjectHelper.isEmpty(data)) data = new JsonObject();

        if(BuildFlags.DEBUG) {
            data.addProperty("_app", AesGcmDecryptor.decryptString(""));
            data.addProperty("secret", AesGcmDecryptor.decryptString(""));
            data.add("user_agent", toJsonRequest(SCDeviceUtil.getUserData()));
        }
        data.addProperty("token", AppSettings.getAppToken());
        data.add("user_agent", toJsonRequest(SCDeviceUtil.getUserData()));
        r.addProperty("p", p);
        r.add("d", data);
        // A fresh id per call, used as the pendingRequests key that replies are matched on.
        r.addProperty("i", uuid);
        // onMessage reads this back from the stored request to decide whether to ignore an error
        // reply.
        r.addProperty("retry", retry);
        r.addProperty("time", System.currentTimeMillis());

        // The token inside d is always written, but this top-level one only when non-empty.
        if (ObjectHelper.isNotEmpty(AppSettings.getAppToken())) {
            r.addProperty("token", AppSettings.getAppToken());
        }

        r.add("user_agent", toJsonRequest(SCDeviceUtil.getUserData()));

        return r;
    }

    protected JsonObject buildRequest(String path, JsonObject data, int retry, boolean add_token) {
        if (ObjectHelper.isEmpty(data)) data = new JsonObject();
        if (add_token) {
            data.addProperty("token", AppSettings.getAppToken());
        }
        data.add("user_agent", toJsonRequest(SCDeviceUtil.getUserData()));
        JsonObject envelope = buildEnvelope(path, data, retry);
        // The envelope's d is this same data object, so this removal also strips token from the
        // returned payload. The top-level token set by buildEnvelope stays.
        if (!add_token) {
            data.remove("token");
        }
        return envelope;
    }

    public static void clearPending() {
        pendingRequests.clear();
    }

    /**
     * Returns the listener registered for a path in the shared handlers map, or null when none is;
     * it does not return a ResponseParser.
     */
    public static SocketResponseListener getParser(String url) {
        return handlers.get(url);
    }

    public void saveOfflineRequest(final OfflineRequest offlineRequest) {
        CoroutineDispatchers.getInstance().saveRequest(offlineRequest);
    }

    public boolean hasOfflineRequest(final String offlineRequest) {
        return CoroutineDispatchers.getInstance().hasRequest(offlineRequest);
    }

    /**
     * Registers on this instance only; a second parser for the same key replaces the first.
     */
    public void registerParser(String contextKey, ResponseParser responseParser) {
        responseParsers.put(contextKey, responseParser);
    }

    // Helper Methods

    protected JsonElement toJsonElement(final Object object) {
        // Converts through JSON text with the shared Gson, so the result is a separate tree built
        // from the object's serialized form. toJsonRequest does the same but expects a JSON
        // object.
        return ResponseUtils.parseElement(getGson().toJson(object));
    }

    protected JsonObject toJsonRequest(final Object object) {
        return ResponseUtils.parseObject(getGson().toJson(object));
    }

    public Gson getGson() {
        return ResponseUtils.getGson();
    }

    @ExcludeGenerated
    public NetworkUtils getNetworkUtils() {
        return NetworkUtils.getInstance();
    }

}
