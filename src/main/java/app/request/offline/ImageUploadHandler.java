/*
 * Lazily creates one shared IMAGE handler, registered with BaseRequestType under type id 3 when it
 * is constructed. When a stored response reaches handleRequest, it asks FileUploadUtils whether
 * the request id is already executing. If not, it calls executeRquest with that id, parses the
 * response JSON into a FileUploaderModel with the shared Gson and passes the model to
 * FileUploadManager for upload. register replays stored IMAGE requests.
 */
package app.request.offline;

import app.network.ResponseUtils;

import com.garrivik.milestone.core.data.OfflineRequest;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadManager;
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadUtils;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;

import com.google.gson.JsonObject;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ImageUploadHandler extends BaseRequestType {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @Nullable private static volatile ImageUploadHandler instance;

    @NotNull private static final String type;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Nullable
        public final ImageUploadHandler getInstance() {
            // Double-checked locking keeps concurrent first calls from constructing and
            // registering two handlers.
            if (ImageUploadHandler.getInstance() == null) {
                synchronized (ImageUploadHandler.class) {
                    if (ImageUploadHandler.getInstance() == null) {
                        ImageUploadHandler.setInstance(new ImageUploadHandler(null));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            return ImageUploadHandler.getInstance();
        }

        @NotNull
        public final String getType() {
            return ImageUploadHandler.getType();
        }
    }

    static {
        type = "IMAGE";
    }

    private ImageUploadHandler() {
        BaseRequestType.Companion companion = BaseRequestType.Companion;
        // Id 3 pairs with IMAGE, while BOOTUP and GET use 0 and 1.
        Integer i = 3;
        String typeName = type;
        companion.putTypeName(i, typeName);
        companion.putHandler(typeName, this);
    }

    @Override
    public void handleRequest(@Nullable JsonObject jsonResponse, @Nullable OfflineRequest offlineRequest) {
        FileUploadUtils fileUploadUtils = FileUploadUtils.getInstance();
        // Only the request is null-checked; a null jsonResponse reaches the parse below as the
        // text null.
        Intrinsics.checkNotNull(offlineRequest);
        boolean isExecutingRequest = fileUploadUtils.isExecutingRequest(offlineRequest.getRequestId());
        Logger.debugCaller(" handleRequest isRequestInProgress" + isExecutingRequest);
        // An id that is already executing is skipped, so a repeated call for the same request does
        // not start a second upload.
        if (!isExecutingRequest) {
            FileUploadUtils.getInstance().executeRquest(offlineRequest.getRequestId());
            // The response goes through its JSON text into a FileUploaderModel, whose fields Gson
            // fills from the matching keys.
            FileUploaderModel fileUploaderModel = ResponseUtils.getGson().fromJson(String.valueOf(jsonResponse), FileUploaderModel.class);
            FileUploadManager.getInstance().uploadFileToServer(fileUploaderModel);
        }
    }

    public ImageUploadHandler(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final ImageUploadHandler getInstance() {
        return instance;
    }

    public static final String getType() {
        return type;
    }

    public static final void setInstance(ImageUploadHandler imageUploadHandler) {
        instance = imageUploadHandler;
    }

    @Nullable
    public static final ImageUploadHandler obtainInstance() {
        return Companion.getInstance();
    }

    @NotNull
    public static final String fetchType() {
        return Companion.getType();
    }

    @Override
    public void register() {
        executeRequestsByType(type);
    }
}
