/*
 * Turns video signed URL socket responses into callbacks through one shared handler. obtain
 * creates the instance once under the class lock and replaces its VideoUrlCallback listener on
 * every call. parseWithRequest converts the "result" object to a VideoSignedNoTranscodeUrl and
 * passes the request id and the URL to the ScanCallback, even when parsing failed and the URL is
 * null. It then tells the listener only when both the listener and the URL are non-null. parse
 * just returns the error extracted from the response.
 */
package app.attachment2;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import scan.api.ScanCallback;

import app.upload2.VideoUrlCallback;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.VideoSignedNoTranscodeUrl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class VideoSignedUrlHandler extends BaseSocketHandler implements ResponseParser<ScanCallback> {

    /**
     * The last listener passed to obtain, shared by every holder of the instance.
     */
    @Nullable
    private VideoUrlCallback listener;


    @Nullable
    private static volatile VideoSignedUrlHandler instance;

    private VideoSignedUrlHandler() {
    }

    @Nullable
    public static VideoSignedUrlHandler getInstance() {
        return instance;
    }

    public static void setInstance(@Nullable VideoSignedUrlHandler signedUrlHandler) {
        instance = signedUrlHandler;
    }

    @NotNull
    public static VideoSignedUrlHandler obtain(@Nullable VideoUrlCallback listener) {
        return companion.getOrCreate(listener);
    }

    public static final Factory companion = new Factory();

    public static final class Factory {
        private Factory() {
        }

        @NotNull
        public final VideoSignedUrlHandler getOrCreate(@Nullable VideoUrlCallback listener) {
            if (VideoSignedUrlHandler.getInstance() == null) {
                synchronized (VideoSignedUrlHandler.class) {
                    if (VideoSignedUrlHandler.getInstance() == null)  {
                        VideoSignedUrlHandler.setInstance(new VideoSignedUrlHandler());
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            VideoSignedUrlHandler instance = VideoSignedUrlHandler.getInstance();
            Intrinsics.checkNotNull(instance);
            // Assigned whether the instance was just built or already existed, so a later
            // obtain(null) detaches an earlier listener.
            instance.listener = listener;

            VideoSignedUrlHandler instanceWithListener = VideoSignedUrlHandler.getInstance();
            Intrinsics.checkNotNull(instanceWithListener);
            return instanceWithListener;
        }
    }

    @Override
    @NotNull
    public Object parse(@NotNull JsonObject responseObject, @NotNull ScanCallback service) {
        Intrinsics.checkNotNullParameter(responseObject, "responseObject");
        Intrinsics.checkNotNullParameter(service, "service");
        return ResponseUtils.getError(responseObject);
    }


    @Override
    @Nullable
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull ScanCallback service) {
        Intrinsics.checkNotNullParameter(responseObject, "responseObject");
        Intrinsics.checkNotNullParameter(service, "service");


        String requestId = ResponseUtils.getRequestId(responseObject);
        VideoSignedNoTranscodeUrl signedUrl = null;
        try {
            // The object is turned back into text before fromJson parses it. Any failure while
            // reading or converting the result is logged and leaves signedUrl null.
            JsonElement srcObject = ExtensionsKt.optJsonObject(responseObject, "result");
            signedUrl = this.getClient().fromJson(srcObject.toString(), VideoSignedNoTranscodeUrl.class);
        } catch (Exception ex) {
            SCLogsManager.getInstance().warnThrowable(ex);
        }
        SCLogsManager.getInstance().debugObject("SignedUrl", signedUrl);
        // Called even with a null URL, so the ScanCallback must accept null.
        service.onVideoSignedUrl(requestId,signedUrl);

        VideoUrlCallback listener = this.listener;
        // The listener only ever sees a parsed URL; after a parse failure it gets no call at all.
        if (listener != null && signedUrl != null) {
            Intrinsics.checkNotNull(signedUrl);
            listener.onVideoSignedUrl(signedUrl, requestId);
        }

        return signedUrl;
    }
}
