/*
 * Keeps one shared handler that turns attachment scan socket responses into calls on a
 * ScanCallback. Callers get the instance through obtain, which delegates to the companion's
 * double-checked creation under the class lock, and the volatile field makes the published
 * instance visible to other threads. parseWithRequest reads the "result" array into a list of scan
 * responses using the inherited client and passes it to the callback with true. parse handles an
 * error response by reporting a null list with false and returning the extracted error.
 */
package app.attachment2;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import scan.api.ScanCallback;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SCError;

import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class AttachmentScanHandler extends BaseSocketHandler
        implements ResponseParser<ScanCallback> {

    /**
     * Null until getOrCreate first runs, or after setInstance(null); in the latter case the next
     * obtain builds a fresh instance.
     */
    @Nullable
    private static volatile AttachmentScanHandler instance;

    private AttachmentScanHandler() {
    }

    @Nullable
    public static AttachmentScanHandler getInstance() {
        return instance;
    }

    public static void setInstance(@Nullable AttachmentScanHandler instance) {
        AttachmentScanHandler.instance = instance;
    }

    @NotNull
    public static AttachmentScanHandler obtain() {
        return companion.getOrCreate();
    }

    public static final Companion companion = new Companion();

    public static final class Companion {
       private Companion() {
        }

        @NotNull
        public final AttachmentScanHandler getOrCreate() {
            // The outer check skips the lock once an instance exists. The inner check, made under
            // the lock, stops two threads that both saw null from each creating one.
            if (AttachmentScanHandler.getInstance() == null) {
                synchronized (AttachmentScanHandler.class) {
                    if (AttachmentScanHandler.getInstance() == null)  {
                        AttachmentScanHandler.setInstance(new AttachmentScanHandler());
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            AttachmentScanHandler instance = AttachmentScanHandler.getInstance();
            Intrinsics.checkNotNull(instance);
            return instance;
        }
    }

    @Override
    @NotNull
    public Object parse(@NotNull JsonObject responseObject, @NotNull ScanCallback iAttachmentService) {
        Intrinsics.checkNotNullParameter(responseObject, "responseObject");
        Intrinsics.checkNotNullParameter(iAttachmentService, "iAttachmentService");
        SCError error = ResponseUtils.getError(responseObject);
        iAttachmentService.onAttachmentScans(null, false);
        return error;
    }

    @Override
    @Nullable
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull ScanCallback service) {
        Intrinsics.checkNotNullParameter(responseObject, "responseObject");
        Intrinsics.checkNotNullParameter(service, "service");
        // If reading or converting the array throws, this stays null, the callback is skipped and
        // null is returned. If the callback itself throws, the exception is only logged and the
        // parsed list is still returned.
        List responseList = null;
        try {
            Type listType = (new AttachmentScanListType()).getType();
            responseList = (List)this.getClient().fromJson(ExtensionsKt.optJsonArray(responseObject, "result"), listType);
            Logger.debugCaller("AttachmentScanResponse " + responseObject);
            service.onAttachmentScans(responseList, true);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }

        return responseList;
    }

}
