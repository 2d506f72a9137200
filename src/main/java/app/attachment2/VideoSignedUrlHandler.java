package app.attachment2;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import scan.api.ScanCallback;

import app.upload2.VideoUrlCallback;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.VideoSignedNoTranscodeUrl;

import hc.k_2;
import hc.n_2;

import jm.v_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.l_2;

/**
 * Shared handler for video signed URLs. Each obtain call overwrites the single listener slot, and
 * null clears it.
 */
public final class VideoSignedUrlHandler extends BaseSocketHandler implements ResponseParser<ScanCallback> {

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
                    v_2 unit = v_2.a;
                }
            }
            VideoSignedUrlHandler instance = VideoSignedUrlHandler.getInstance();
            l_2.c(instance);
            instance.listener = listener;

            VideoSignedUrlHandler instanceWithListener = VideoSignedUrlHandler.getInstance();
            l_2.c(instanceWithListener);
            return instanceWithListener;
        }
    }

    @Override
    @NotNull
    public Object parse(@NotNull n_2 responseObject, @NotNull ScanCallback service) {
        l_2.f(responseObject, "responseObject");
        l_2.f(service, "service");
        // Error responses only return the SCError; neither the service nor the listener is told.
        return ResponseUtils.getError(responseObject);
    }


    @Override
    @Nullable
    public Object parseWithRequest(@Nullable n_2 request, @NotNull n_2 responseObject, @NotNull ScanCallback service) {
        l_2.f(responseObject, "responseObject");
        l_2.f(service, "service");


        // Read before parsing, so the id is still passed on when parsing fails.
        String requestId = ResponseUtils.getRequestId(responseObject);
        VideoSignedNoTranscodeUrl signedUrl = null;
        try {
            k_2 srcObject = ExtensionsKt.optJsonObject(responseObject, "result");
            signedUrl = (VideoSignedNoTranscodeUrl)this.getClient().j(srcObject.toString(), VideoSignedNoTranscodeUrl.class);
        } catch (Exception ex) {
            SCLogsManager.getInstance().warnThrowable(ex);
        }
        SCLogsManager.getInstance().debugObject("SignedUrl", signedUrl);
        service.onVideoSignedUrl(requestId,signedUrl);

        // Local copy so the null check and the call use the same listener if obtain swaps it
        // concurrently.
        VideoUrlCallback listener = this.listener;
        if (listener != null) {
            l_2.c(signedUrl);
            listener.onVideoSignedUrl(signedUrl, requestId);
        }

        // Returns the parsed object, or null when parsing failed.
        return signedUrl;
    }
}
