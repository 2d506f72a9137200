/*
 * Turns signed URL socket responses into callbacks through one shared handler. obtain builds the
 * instance once under the class lock and replaces its listener on every call. parseWithRequest
 * deserializes the "result" object into a SignedUrl and notifies the ScanCallback with the request
 * id and the URL, even when parsing failed and the URL is null. It then notifies the
 * SignedUrlCallback listener only when both the listener and the URL are non-null. parse only
 * extracts and returns the error, without notifying anyone.
 */
package app.attachment2;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import scan.api.ScanCallback;

import app.upload2.SignedUrlCallback;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SignedUrl;

import com.google.gson.JsonObject;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class SignedUrlHandler extends BaseSocketHandler implements ResponseParser<ScanCallback> {

    /**
     * Overwritten by each obtain call; while it is null, only the ScanCallback learns of results.
     */
    @Nullable
    private SignedUrlCallback listener;


    @Nullable
    private static volatile SignedUrlHandler instance;

    private SignedUrlHandler() {
    }

    @Nullable
    public static SignedUrlHandler getInstance() {
        return instance;
    }

    public static void setInstance(@Nullable SignedUrlHandler signedUrlHandler) {
        instance = signedUrlHandler;
    }

    @NotNull
    public static SignedUrlHandler obtain(@Nullable SignedUrlCallback listener) {
        return companion.getOrCreate(listener);
    }

    public static final Factory companion = new Factory();

    public static final class Factory {
        private Factory() {
        }

        @NotNull
        public final SignedUrlHandler getOrCreate(@Nullable SignedUrlCallback listener) {
            if (SignedUrlHandler.getInstance() == null) {
                synchronized (SignedUrlHandler.class) {
                    // The second null check, made under the lock, keeps concurrent first callers
                    // from building two instances.
                    if (SignedUrlHandler.getInstance() == null)  {
                        SignedUrlHandler.setInstance(new SignedUrlHandler());
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            SignedUrlHandler instance = SignedUrlHandler.getInstance();
            Intrinsics.checkNotNull(instance);
            instance.listener = listener;

            SignedUrlHandler instanceWithListener = SignedUrlHandler.getInstance();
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


        // Read outside the try, so both callbacks get the id even when the result cannot be
        // parsed.
        String requestId = ResponseUtils.getRequestId(responseObject);
        SignedUrl signedUrl = null;
        try {
            signedUrl = this.getClient().fromJson(ExtensionsKt.optJsonObject(responseObject, "result"), SignedUrl.class);
        } catch (Exception ex) {
            SCLogsManager.getInstance().warnThrowable(ex);
        }
        SCLogsManager.getInstance().debugObject("SignedUrl", signedUrl);
        service.onSignedUrl(requestId,signedUrl);

        SignedUrlCallback listener = this.listener;
        // Unlike the ScanCallback, the listener never receives a null URL.
        if (listener != null && signedUrl != null) {
            Intrinsics.checkNotNull(signedUrl);
            listener.onSignedUrl(signedUrl, requestId);
        }

        // Returns null when deserialization threw; parse is not consulted in that case.
        return signedUrl;
    }


}
