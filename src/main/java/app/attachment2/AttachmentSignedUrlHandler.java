package app.attachment2;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import scan.api.ScanCallback;

import app.upload2.AttachmentUrlCallback;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.AttachmentSignedUrl;
import com.garrivik.milestone.models.SCError;

import hc.k_2;
import hc.n_2;

import jm.v_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.l_2;

/**
 * Shared handler for signed attachment URLs. The listener is a single slot that every obtain call
 * overwrites, so the last caller receives results and passing null clears it.
 */
public final class AttachmentSignedUrlHandler extends BaseSocketHandler
        implements ResponseParser<ScanCallback> {

    @Nullable
    private AttachmentUrlCallback listener;


    @Nullable
    private static volatile AttachmentSignedUrlHandler instance;

    private AttachmentSignedUrlHandler() {
    }

    @Nullable
    public static AttachmentSignedUrlHandler getInstance() {
        return instance;
    }

    public static void setInstance(@Nullable AttachmentSignedUrlHandler signedUrlHandler) {
        instance = signedUrlHandler;
    }

    @NotNull
    public static AttachmentSignedUrlHandler obtain(@Nullable AttachmentUrlCallback listener) {
        return companion.getOrCreate(listener);
    }

    public static final Factory companion = new Factory();

    public static final class Factory {
        private Factory() {
        }

        @NotNull
        public final AttachmentSignedUrlHandler getOrCreate(@Nullable AttachmentUrlCallback listener) {
            if (AttachmentSignedUrlHandler.getInstance() == null) {
                synchronized (AttachmentSignedUrlHandler.class) {
                    if (AttachmentSignedUrlHandler.getInstance() == null)  {
                        AttachmentSignedUrlHandler.setInstance(new AttachmentSignedUrlHandler());
                    }
                    v_2 unit = v_2.a;
                }
            }
            AttachmentSignedUrlHandler instance = AttachmentSignedUrlHandler.getInstance();
            l_2.c(instance);
            // Assigned outside the lock, so with concurrent obtain calls the later write wins.
            instance.listener = listener;

            AttachmentSignedUrlHandler instanceWithListener = AttachmentSignedUrlHandler.getInstance();
            l_2.c(instanceWithListener);
            return instanceWithListener;
        }
    }

    @Override
    @NotNull
    public Object parse(@NotNull n_2 responseObject, @NotNull ScanCallback service) {
        l_2.f(responseObject, "responseObject");
        l_2.f(service, "service");
        SCError error = ResponseUtils.getError(responseObject);
        // Read once into a local so the null check and the call see the same listener even if
        // obtain replaces it meanwhile.
        AttachmentUrlCallback listener = this.listener;

        if (listener != null) {
            listener.onError(error.getCode(),error.getMessage());
        }
        return error;
    }

    @Override
    @Nullable
    public Object parseWithRequest(@Nullable n_2 request, @NotNull n_2 responseObject, @NotNull ScanCallback service) {
        l_2.f(responseObject, "responseObject");
        l_2.f(service, "service");
        Object result;

        try {
            k_2 resultJson = ExtensionsKt.optJsonObject(responseObject, "result");
            // The result object is passed on as text, so the parsed type must match its JSON
            // fields.
            AttachmentSignedUrl signedUrl = (AttachmentSignedUrl)this.getClient().j(resultJson.toString(), AttachmentSignedUrl.class);
            result = signedUrl;
            String requestId = ResponseUtils.getRequestId(responseObject);

            SCLogsManager.getInstance().debugObject("SignedUrl", result);

            AttachmentUrlCallback listener = this.listener;
            if (listener != null) {
                l_2.c(signedUrl);
                listener.onAttachmentSignedUrl(signedUrl, requestId);
            }
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
            String exMsg = e.getMessage();

            result = exMsg;
        }

        return result;
    }

}
