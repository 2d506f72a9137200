/*
 * Sends scan and signed-URL requests through the socket message handler and turns the parsed
 * replies into events. A lazily created singleton registers itself as the listener for each
 * endpoint path and pairs the path with a parser. The parsers call back into the ScanCallback
 * methods, which post events on the shared component bus. Each request method builds a JSON
 * request with the spot id, merges in an envelope for its path, marks the transport and dispatches
 * it.
 */
package scan.api;

import app.network.ResponseParser;
import app.network.SocketMessageHandler;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.AttachmentScanResponse;
import com.garrivik.milestone.models.SignedUrl;
import com.garrivik.milestone.models.VideoSignedNoTranscodeUrl;

import com.google.gson.JsonObject;

import java.util.List;

import app.upload2.AttachmentUrlCallback;
import app.upload2.SignedUrlCallback;
import app.upload2.VideoUrlCallback;

import app.attachment2.AttachmentScanHandler;
import app.attachment2.AttachmentSignedUrlHandler;
import app.attachment2.SignedUrlHandler;
import app.attachment2.VideoSignedUrlHandler;

import app.events.AttachmentScanResponsesEvent;
import app.events.AttachmentScanResultsEvent;
import app.events.SharedComponentHolder;
import app.events.VideoSignedNoTranscodeUrlEvent;
import app.events.VideoSignedUrlEvent;

public class SignedUrlApi extends SocketMessageHandler implements ScanCallback {

    /**
     * Volatile, so the unsynchronized first read in getInstance never sees a partly constructed
     * object.
     */
    private static volatile SignedUrlApi instance = null;

    private SignedUrlApi() {
        // Wires "/v1/scan" to this instance and to the scan parser at construction. Any later
        // registerEndpoint call for that path is therefore a no-op.
        register();
    }

    private void register() {
        registerEndpoint("/v1/scan", this);
        registerParser("/v1/scan", AttachmentScanHandler.obtain());
    }

    public static SignedUrlApi getInstance() {
        if (instance == null) {
            synchronized (SignedUrlApi.class) {
                if (instance == null) {
                    instance = new SignedUrlApi();
                }
            }
        }

        return instance;
    }

    /**
     * Registers the listener for the endpoint unless one is already registered.
     */
    public void registerEndpoint(String endpoint, ScanCallback listener) {
        // The first registration wins, so repeated calls from the request methods, which all pass
        // the singleton, leave the map unchanged.
        if (!handlers.containsKey(endpoint))
            handlers.put(endpoint, listener);
    }

    public String requestSignedUrlV4(String hash, String objectType, AttachmentUrlCallback callback) {
        JsonObject r = newRequest(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
        r.addProperty("key", hash);

        // The envelope is built before "i" is added, so buildEnvelope runs on a request holding only
        // the spot id and "key".
        r = mergeParams(r, buildEnvelope("/v4/signedurl", r, 0));
        r.addProperty("i", objectType);
        // A parser bound to this call's callback is registered on every request, while the
        // endpoint listener is set only once.
        registerParser("/v4/signedurl", AttachmentSignedUrlHandler.obtain(callback));
        registerEndpoint("/v4/signedurl", SignedUrlApi.getInstance());
        addRestFlag(r, "POST");
        dispatchRequest(r);
        // Reads "i" back from the dispatched request. It was set to objectType after the merge, so
        // any "i" supplied by the envelope is overwritten.
        return ExtensionsKt.optString(r, "i");
    }

    public String requestSignedUrlV3(String hash, String objectType, VideoUrlCallback callback) {
        JsonObject r = newRequest(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
        r.addProperty("key", hash);

        // Follows the same sequence as requestSignedUrlV4, with the "/v3/signedurl" path and a
        // video URL parser.
        r = mergeParams(r, buildEnvelope("/v3/signedurl", r, 0));
        r.addProperty("i", objectType);
        registerParser("/v3/signedurl", VideoSignedUrlHandler.obtain(callback));
        registerEndpoint("/v3/signedurl", SignedUrlApi.getInstance());
        addRestFlag(r, "POST");
        dispatchRequest(r);
        return ExtensionsKt.optString(r, "i");
    }

    public String requestSignedUrlV2(String hash, String objectType, SignedUrlCallback callback) {
        JsonObject r = newRequest(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
        r.addProperty("key", hash);

        // The same sequence again, for "/v2/signedurl" with the plain signed URL parser.
        r = mergeParams(r, buildEnvelope("/v2/signedurl", r, 0));
        r.addProperty("i", objectType);
        registerParser("/v2/signedurl", SignedUrlHandler.obtain(callback));
        registerEndpoint("/v2/signedurl", SignedUrlApi.getInstance());
        addRestFlag(r, "POST");
        dispatchRequest(r);
        return ExtensionsKt.optString(r, "i");
    }

    /**
     * Submits the given files for scanning.
     *
     * @param files List of files to be scanned.
     */
    public void submitFilesForScan(List<String> files) {
        JsonObject r = newRequest(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
        // Unlike the signed URL requests, the files are added before buildEnvelope runs, so the
        // envelope sees them.
        r.add("files", toJsonElement(files));
        r = mergeParams(r, buildEnvelope("/v1/scan", r, 0));

        registerParser("/v1/scan", AttachmentScanHandler.obtain());
        registerEndpoint("/v1/scan", SignedUrlApi.getInstance());
        // Passes null here, where the signed URL requests pass "POST".
        addRestFlag(r, null);
        dispatchRequest(r);
    }

    @Override
    public Object parseSuccess(ResponseParser parser, JsonObject request, JsonObject response) {
        // Passes the original request along with the reply, and this instance as the callback that
        // the parser reports to.
        return parser.parseWithRequest(response, request, this);
    }

    @Override
    public void onSignedUrl(String inquiryId, SignedUrl response) {
        // Relays the reply as an event on the shared bus, tagged with the inquiry id.
        SharedComponentHolder.getComponent().post(new VideoSignedUrlEvent(inquiryId, response));
    }

    @Override
    public void onVideoSignedUrl(String inquiryId, VideoSignedNoTranscodeUrl response) {
        SharedComponentHolder.getComponent().post(new VideoSignedNoTranscodeUrlEvent(inquiryId, response));
    }

    @Override
    public Object parseError(ResponseParser parser, JsonObject response) {
        // Error replies are parsed without the request.
        return parser.parse(response, this);
    }

    @Override
    public void onAttachmentScans(List<AttachmentScanResponse> responses, boolean isFinal) {
        // isFinal selects the event type: AttachmentScanResponsesEvent for the final batch and
        // AttachmentScanResultsEvent for an intermediate one.
        if (isFinal)
            SharedComponentHolder.getComponent().post(new AttachmentScanResponsesEvent(responses));
        else
            SharedComponentHolder.getComponent().post(new AttachmentScanResultsEvent(responses));
    }
}
