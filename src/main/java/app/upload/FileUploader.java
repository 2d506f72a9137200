/*
 * Uploads a local image file to a server as a multipart POST on a background thread and reports
 * the outcome through the file listener held by SCHelperDelegate. processImage checks the path and
 * schedules uploadFile. uploadFile skips network URIs, enforces a size limit, posts form fields
 * and the file, then parses the response. On success it reads the image dimensions with a
 * bounds-only decode, sets width, height and type on the returned attachment, and passes the
 * attachment as JSON to the listener. Call initialize first if the notification should be
 * cancelled when the upload finishes.
 */
package app.upload;

import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.network.ResponseUtils;
import app.prefs.AppSettings;

import app.config2.AppContext;

import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.response.FileUploadResponseModel;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadUtils;
import com.garrivik.milestone.utils.refactor.file_uploader.MultipartUtility;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.garrivik.plugins.SCHelperDelegate;

import java.io.File;
import java.io.IOException;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FileUploader {

    @NotNull public static final Companion Companion = new Companion(null);
    /**
     * Identifier of the notification that is cancelled on success and on reported failures. The
     * constructor fixes it per instance.
     */
    private final int notificationId;
    /**
     * Stays null until initialize is called. While it is null, notification cancellation is
     * skipped, but listener callbacks still fire.
     */
    @Nullable
    private NotificationManager notificationManager;

    public final void initialize(@NotNull NotificationManager manager) {
        Intrinsics.checkNotNullParameter(manager, "manager");
        this.notificationManager = manager;
        SCLogsManager.getInstance().infoCaller("initialization done");
    }

    /**
     * An empty path fails at once on the calling thread. Otherwise the upload runs as a
     * heavyweight background task, and the caller learns the result only through listener
     * callbacks.
     */
    public final void processImage(@NotNull final String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        if (ObjectHelper.isEmpty(filePath)) {
            notifyFailure("Unable to process image. File path is empty");
        } else {
            GarriVikBackgroundThread.runHeavyWeightTask(() -> uploadInBackground(this, filePath));
        }
    }

    /**
     * Background body for processImage. The outcome reaches callers only through the callbacks
     * made inside uploadFile.
     */
    private static final void uploadInBackground(FileUploader fileUploader, final String filePath) {
        Intrinsics.checkNotNullParameter(fileUploader, "this$0");
        Intrinsics.checkNotNullParameter(filePath, "$filePath");
        fileUploader.uploadFile(filePath);
    }

    public FileUploader(int notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * Shared failure path. It cancels the notification when a manager is set, then forwards the
     * message to the listener if one is registered. A null message is replaced with a generic
     * default.
     */
    private final void notifyFailure(String message) {
        NotificationManager notificationManager2 = this.notificationManager;
        if (notificationManager2 != null) {
            notificationManager2.cancel(this.notificationId);
        }
        SCHelperDelegate.GarrivikServiceListener getFileListener = SCHelperDelegate.Companion.getGetFileListener();
        if (getFileListener != null) {
            if (message == null) {
                message = "Error while processing video";
            }
            getFileListener.failure(message);
        }
    }

    /**
     * The limit is 419430400 bytes, which is 400 * 1024 * 1024. A 419430401-byte file fails and a
     * 419430400-byte file passes. A missing file reports length 0 and passes this check.
     */
    private final boolean isFileSizeAllowed(String filePath) {
        File file = new File(filePath);
        long length = file.length();
        if (length > 419430400L) {
            SCLogsManager.getInstance().debugCaller("Stopping upload for " + length + " bytes allowed size 419430400");
            notifyFailure("Error while uploading, Maximum 400MB allowed");
            return false;
        }
        return true;
    }

    /**
     * Returns true on success, or when the path is a network URI that needs no upload. Most
     * failures report through notifyFailure, but some false returns skip every callback.
     */
    private final boolean uploadFile(String filePath) {
        SCLogsManager.getInstance().debugCaller("Uploading " + filePath);
        // Network URIs count as already hosted and return true without any listener callback.
        if (NetworkUtils.Companion.getInstance().isNetworkUri(Uri.parse(filePath))) {
            SCLogsManager.getInstance().debugCaller("Skipping network uri upload");
            return true;
        }
        File file = new File(filePath);
        if (!isFileSizeAllowed(filePath)) {
            return false;
        }
        FileUploadUtils instance = FileUploadUtils.getInstance();
        MultipartUtility multipartUtility = new MultipartUtility();
        try {
            // The endpoint comes from app settings, with a built-in default URL used when the
            // setting is unset.
            multipartUtility.multipartPostUtility(AppSettings.getString("upload_url", "https://uploads.example/v2/upload"), "UTF-8");
            multipartUtility.addFormField("compress", "false");
            String spotId = CyroToUtilsMemoryCache.Companion.getInstance().getSpotId();
            multipartUtility.addFormField("userId", UserRepository.companion.getInstance().getUserId());
            multipartUtility.addFormField("channelId", spotId);
            // A new ObjectId string names the uploaded part, so repeated uploads of the same file
            // get distinct names.
            multipartUtility.addFilePart("fileUpload", file, new ObjectId().toString(), 1, 1, null, null);
            int uploadResponseCode = multipartUtility.getUploadResponseCode();
            // Only HTTP 200 leads to parsing. Any other code closes the connection and fails with
            // that code in the message.
            if (uploadResponseCode == 200) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decoding fills outWidth and outHeight without allocating pixel
                // memory. Those fields are later copied onto the attachment.
                options.inJustDecodeBounds = true;
                String responseMessage = multipartUtility.getResponseMessage();
                FileUploadResponseModel fileUploadModelFromResponse = instance.getFileUploadModelFromResponse(responseMessage);
                // Success needs a non-empty model, a true success flag and an attachment.
                // Otherwise a reported error is preferred over the raw response text.
                if (ObjectHelper.isNotEmpty(fileUploadModelFromResponse) && fileUploadModelFromResponse.getSuccess() && fileUploadModelFromResponse.getAttachment() != null) {
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    try {
                        BitmapFactory.decodeFile(filePath, options);
                    } catch (Exception unused) {
                        // Fall back to reading the image bounds through a content URI
                        Uri fileUri = FileUtils.Companion.getInstance().getFileUri(new File(filePath), null);
                        if (fileUri != null) {
                            // If opening the descriptor throws FileNotFoundException, an
                            // IOException, the outer catch handles it and the whole upload fails.
                            ParcelFileDescriptor openFileDescriptor = AppContext.getInstance().getContentResolver().openFileDescriptor(fileUri, "r");
                            parcelFileDescriptor = openFileDescriptor;
                            try {
                                if (parcelFileDescriptor != null) {
                                    BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
                                }
                            } catch (Throwable th) {
                                // Kotlin's closeFinally closes the descriptor, adding any close
                                // error to the original throwable, before the rethrow.
                                kotlin.io.CloseableKt.closeFinally(parcelFileDescriptor, th);
                                throw th;
                            }
                            // On the normal path the descriptor is closed once decoding finishes.
                            kotlin.io.CloseableKt.closeFinally(parcelFileDescriptor, null);
                        }
                    }
                    Attachment attachment = fileUploadModelFromResponse.getAttachment();
                    if (attachment == null) {
                        return false;
                    }
                    // Dimensions are stored as strings. For example, a 1920x1080 image gives width
                    // "1920" and height "1080".
                    attachment.setHeight(String.valueOf(options.outHeight));
                    attachment.setWidth(String.valueOf(options.outWidth));
                    attachment.setAttachmentType("image");
                    SCLogsManager.getInstance().infoObject("Attachment uploaded", attachment);
                    if (ObjectHelper.isEmpty(attachment)) {
                        return false;
                    }
                    // An attachment without a URL returns false without notifying the listener or
                    // cancelling the notification.
                    if (ObjectHelper.isEmpty(attachment.getAttachmentUrl())) {
                        return false;
                    }
                    // The JSON built here is exactly what the listener receives on success.
                    String t = ResponseUtils.getInstance().toJson(attachment);
                    NotificationManager notificationManager2 = this.notificationManager;
                    if (notificationManager2 != null) {
                        notificationManager2.cancel(this.notificationId);
                    }
                    SCHelperDelegate.GarrivikServiceListener getFileListener = SCHelperDelegate.Companion.getGetFileListener();
                    // With no listener registered, the upload still counts as successful.
                    if (getFileListener == null) {
                        return true;
                    }
                    getFileListener.success(t);
                    return true;
                } else if (ObjectHelper.isNotEmpty(fileUploadModelFromResponse) && fileUploadModelFromResponse.getError() != null) {
                    SCError error = fileUploadModelFromResponse.getError();
                    if (error == null) {
                        return false;
                    }
                    notifyFailure("Error while uploading " + error.getMessage());
                    return false;
                } else {
                    // Reached when the model is empty, or reports neither success with an
                    // attachment nor an error. The raw server response goes to the listener.
                    SCLogsManager.getInstance().infoCaller("Image upload is success but attachment is null. responseFromServer " + responseMessage);
                    notifyFailure("Response from server " + responseMessage);
                    return false;
                }
            } else {
                multipartUtility.killConnectionOnInvalidResponse();
                notifyFailure("Error while uploading. Error code " + uploadResponseCode);
                return false;
            }
        } catch (IOException e) {
            SCLogsManager.getInstance().warnThrowable(e);
            notifyFailure("Error while uploading: " + e.getMessage());
            return false;
        }
    }

    /**
     * Holds no members. Only the static Companion instance is created.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
