/*
 * Turns signed attachment URL socket responses into calls on an AttachmentUrlCallback held by one
 * shared handler. obtain creates the instance once under the class lock and then overwrites its
 * listener on every call, so the most recent caller's listener receives all later results, and
 * passing null silences them. parseWithRequest deserializes the "result" object and forwards it
 * with the response's request id. If anything on that path throws, it falls back to parse, which
 * extracts the error, reports its code and message to the listener and returns it. The
 * ScanCallback argument is only null-checked here.
 */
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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class AttachmentSignedUrlHandler extends BaseSocketHandler
        implements ResponseParser<ScanCallback> {

    /**
     * Replaced on each obtain call and shared by every user of the single instance.
     */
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
                    Unit unit = Unit.INSTANCE;
                }
            }
            AttachmentSignedUrlHandler instance = AttachmentSignedUrlHandler.getInstance();
            Intrinsics.checkNotNull(instance);
            // Assigned on every call, not only when the instance is created; with concurrent
            // callers, the last assignment is the one kept.
            instance.listener = listener;

            AttachmentSignedUrlHandler instanceWithListener = AttachmentSignedUrlHandler.getInstance();
            Intrinsics.checkNotNull(instanceWithListener);
            return instanceWithListener;
        }
    }

    @Override
    @NotNull
    public Object parse(@NotNull JsonObject responseObject, @NotNull ScanCallback service) {
        Intrinsics.checkNotNullParameter(responseObject, "responseObject");
        Intrinsics.checkNotNullParameter(service, "service");
        SCError error = ResponseUtils.getError(responseObject);
        AttachmentUrlCallback listener = this.listener;

        if (listener != null) {
            listener.onError(error.getCode(),error.getMessage());
        }
        return error;
    }

    @Override
    @Nullable
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull ScanCallback service) {
        Intrinsics.checkNotNullParameter(responseObject, "responseObject");
        Intrinsics.checkNotNullParameter(service, "service");
        Object result;

        try {
            // Any exception from here on, including one thrown by the listener, sends control to
            // the catch, which reports the response through parse instead.
            JsonElement resultJson = ExtensionsKt.optJsonObject(responseObject, "result");
            AttachmentSignedUrl signedUrl = this.getClient().fromJson(resultJson.toString(), AttachmentSignedUrl.class);
            result = signedUrl;
            String requestId = ResponseUtils.getRequestId(responseObject);

            SCLogsManager.getInstance().debugObject("SignedUrl", result);

            AttachmentUrlCallback listener = this.listener;
            if (listener != null) {
                Intrinsics.checkNotNull(signedUrl);
                listener.onAttachmentSignedUrl(signedUrl, requestId);
            }
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
            String exMsg = e.getMessage();

            // The result then becomes the SCError from parse, so callers get either an
            // AttachmentSignedUrl or an SCError. A listener that throws inside
            // onAttachmentSignedUrl therefore also receives onError.
            result = this.parse(responseObject, service);
        }

        return result;
    }

}
