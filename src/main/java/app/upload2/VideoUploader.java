/*
 * Turns a local video into an uploaded attachment. prepareAndUpload locates the video and
 * estimates a re-encoded size, then either transcodes to an H.264 copy with a 640-pixel long side
 * in the cache directory or keeps the original. startUpload enforces the size limit and asks
 * SignedUrlApi for signed URLs. The anonymous VideoUrlCallback receives them, builds an
 * ImageFilePaths with an Attachment (URLs, type, duration, thumbnail size) and calls uploadFiles,
 * which PUTs the thumbnail and then the video. Results reach the SCHelperDelegate file listener as
 * JSON or as a failure message, and the notification is cancelled; filePath, assetId and duration
 * hold only the latest upload's values.
 */
package app.upload2;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaFormat;
import android.net.Uri;
import android.provider.MediaStore;

import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.VideoSignedNoTranscodeUrl;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.utils.BuildUtils;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.file.FileOperationsKt;
import com.garrivik.milestone.utils.refactor.file_uploader.MultipartUtility;
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer;
import com.garrivik.plugins.SCHelperDelegate;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import org.bson.types.ObjectId;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.extensions.FileExtKt;
import app.media.sample.MediaExtractorSource;
import app.media.sample.SampleSource;
import app.network.ResponseUtils;
import app.media.sample.MediaSourceException;
import app.media.util.TrackUtils;
import scan.api.SignedUrlApi;
import kotlin.text.StringsKt;
import trackinfo.UploadedFile;
import transcoder.TranscodeRequest;
import transcoder.Transcoder;

@ExcludeGenerated
public final  class VideoUploader {

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    private final DateTimeUtils dateTimeUtils;
    @NotNull
    private final SCLogsManager logger;
    /**
     * Id of the notification cancelled when an upload succeeds, fails or has been handed to the
     * signed-URL request.
     */
    private final int notificationId;

    @NotNull
    private final Context context;

    @NotNull
    private final BuildUtils buildUtils;


    /**
     * Null until setNotificationManager is called; every cancel is skipped while it is null.
     */
    @Nullable
    private NotificationManager notificationManager;

    /**
     * MediaStore video id set by prepareAndUpload, looked up from the path when none is passed; on
     * API 29 and above the thumbnail is read through a content Uri built from it.
     */
    @Nullable
    private String assetId;
    /**
     * Length in milliseconds as given to prepareAndUpload, copied into the attachment.
     */
    private int duration;

    @NotNull
    private final SignedUrlApi attachmentService;

    /**
     * Path from the last startUpload call with a non-empty path, either the original or the
     * transcoded temp file; the signed-URL callback reads it to know which file to send.
     */
    @Nullable
    private String filePath;

    /**
     * One callback instance is shared by the signed-URL request and both multipart PUTs in
     * uploadFiles.
     */
    private VideoUrlCallback uploadListener;

    public VideoUploader(int notificationId, @NotNull DateTimeUtils dateTimeUtils, @NotNull SCLogsManager logger, @NotNull Context mContext, @NotNull BuildUtils buildUtils, @NotNull SignedUrlApi attachmentService) {
        this.notificationId = notificationId;
        this.dateTimeUtils = dateTimeUtils;
        this.logger = logger;
        this.context = mContext;
        this.buildUtils = buildUtils;
        this.attachmentService = attachmentService;
        // When the signed URLs arrive, builds the upload descriptor from them and from the stored
        // path, duration and thumbnail size, then starts the file transfer.
        this.uploadListener = new VideoUrlCallback() {
            @Override
            public void onVideoSignedUrl(@NotNull VideoSignedNoTranscodeUrl videoSignedNoTranscodeUrl, @NotNull String reqId) {
                Logger.debugCaller("received: " + videoSignedNoTranscodeUrl);
                // The local name shadows the field, so the stored path is read as
                // VideoUploader.this.filePath.
                ImageFilePaths filePath = new ImageFilePaths();
                filePath.setUrl(VideoUploader.this.filePath);
                filePath.setFileState(303);
                filePath.setFileNameBucket(videoSignedNoTranscodeUrl.getKey());
                filePath.setSignedUrl(videoSignedNoTranscodeUrl.getPutVideoSignedUrl());
                filePath.setThumbnailSignedUrl(videoSignedNoTranscodeUrl.getPutThumbnailSignedUrl());
                filePath.setAttachment(new Attachment());
                Attachment attach = filePath.getAttachment();
                Objects.requireNonNull(attach);
                attach.setAttachmentUrl(videoSignedNoTranscodeUrl.getVideoSignedUrl());
                Attachment attach1 = filePath.getAttachment();
                Objects.requireNonNull(attach1);
                attach1.setAttachmentType("video");
                Attachment attach2 = filePath.getAttachment();
                Objects.requireNonNull(attach2);
                String thumbnailSignedUrl = videoSignedNoTranscodeUrl.getThumbnailSignedUrl();
                attach2.setSnapshotUrl(thumbnailSignedUrl);
                Attachment attach3 = filePath.getAttachment();
                Objects.requireNonNull(attach3);
                attach3.setDuration(duration);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Thumbnail source: on API 29 and above it comes from the MediaStore content Uri
                // for assetId, below that from the file path; uploadFiles makes the same choice
                // for the thumbnail it sends.
                String resourceFile = "";
                if (getBuildUtils().is29AndAbove()) {
                    resourceFile = FileUtils.Companion.getInstance().getThumbnailForVideo(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, assetId).toString());
                } else {
                    resourceFile = FileUtils.Companion.getInstance().getThumbnailForVideo(Objects.requireNonNull(filePath.getUrl()));
                }
                // Decoding fills options.outWidth and outHeight, which become the attachment's
                // width and height as strings.
                BitmapFactory.decodeFile(resourceFile, options);
                Attachment attachment = filePath.getAttachment();
                if (attachment != null) {
                    attachment.setWidth(String.valueOf(options.outWidth));
                }
                Attachment attachment1 = filePath.getAttachment();
                if (attachment1 != null) {
                    attachment1.setHeight(String.valueOf(options.outHeight));
                }
                // The transfer starts only when ObjectHelper reports the response as non-empty;
                // otherwise nothing more happens for this upload.
                if (ObjectHelper.isNotEmpty(videoSignedNoTranscodeUrl)) {
                    VideoUploader.this.uploadFiles(filePath);
                }
            }

            @Override
            public void onProgress(@NotNull UploadProgressToServer uploadProgressToServer) {
            }

            @Override
            public boolean isCancelled() {
                return false;
            }
        };

    }



    /**
     * Returns a target AVC format whose longer side is 640 with the aspect ratio kept, or null
     * when the shorter side is 480 or less, meaning no transcode. For example, 1920x1080 gives
     * 640x(1080*640/1920) = 640x360, 720x1280 gives (720*640/1280)x640 = 360x640, and 854x480
     * returns null. The second argument receives the track bitrate from findVideoFormat.
     */
    private final MediaFormat createScaledFormat(MediaFormat currentFormat, int rotation) {
        int w = currentFormat.getInteger(MediaFormat.KEY_WIDTH);
        int h = currentFormat.getInteger(MediaFormat.KEY_HEIGHT);

        int shortSide = w >= h? h: w;
        int newWidth;
        int newHeight;

        if (w >= h) {
            newWidth = 640;
            newHeight = h * 640 / w;
        } else {
            newWidth = w * 640 / h;
            newHeight = 640;
        }

        if (shortSide <= 480) {
            logger.infoCaller("This video is less or equal to 640p, pass-through. (" + w + "x" + h + ")");
            return null;
        }

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, newWidth, newHeight);
        // The source bitrate is kept when below 2,000,000 and capped otherwise, so 1,500,000 stays
        // and 8,000,000 becomes 2,000,000.
        int bitrate = 2000000;
        if (rotation < bitrate) {
            format.setInteger(MediaFormat.KEY_BIT_RATE, rotation);
        } else {
            format.setInteger(MediaFormat.KEY_BIT_RATE, 2000000);
        }
        // A key frame every 3 seconds at 30 frames per second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);

        return format;
    }


    /**
     * Starts the signed-URL request for path; the result arrives in
     * uploadListener.onVideoSignedUrl, which performs the upload.
     */
    private final void uploadVideoFile(String path) {
        logger.infoCaller("Processing video upload " + path);
        try {
            logger.infoCaller("Getting signed url");
            // Signed URLs are requested only while connected; otherwise failure is reported at
            // once. Exceptions in this method are logged and reported as a failure.
            if (NetworkUtils.Companion.getInstance().isNetworkConnected()) {
                // Only the file name is sent, together with the literal request id "id".
                attachmentService.requestSignedUrlV3(new File(path).getName(), "id", uploadListener);
            } else {
                logger.debugCaller("Network disconnected");
                notifyFailure("Network disconnected");
            }
        } catch (Exception e) {
            logger.errorThrowable(e);
            notifyFailure(e.getMessage());
        }
    }

    /**
     * Scans the tracks in order and returns the scaled format for the first track whose MIME type
     * contains "video" (case-sensitive). It returns null when no such track exists or the video is
     * small enough to pass through. Extraction errors propagate to prepareAndUpload, which then
     * uploads the original.
     */
    private final MediaFormat findVideoFormat(Uri fileContent) throws MediaSourceException, IOException {
        SampleSource mediaSource = new MediaExtractorSource(context, fileContent);
        MediaFormat videoFormat = null;
        try {
        int numberOfTracks = mediaSource.getTrackCount();
        for (int track = 0; track < numberOfTracks; ++track) {
            MediaFormat format = mediaSource.getTrackFormat(track);
            String mimeType = format.containsKey(MediaFormat.KEY_MIME)
                    ? format.getString(MediaFormat.KEY_MIME)
                    : null;
            if (mimeType == null) {
                // Tracks without a MIME key are logged and skipped.
                logger.debugCaller("Mime type is null for track " + track);
            } else if (StringsKt.contains(mimeType, "video", false)) {
                videoFormat = this.createScaledFormat(format, TrackUtils.getTrackBitrate(mediaSource, track));
                break;
            }
        }
        } finally {
            // The extractor is released even when reading a track throws.
            mediaSource.release();
        }
        return videoFormat;
    }

    /**
     * Cancels the notification and passes msg to the SCHelperDelegate file listener; when no
     * listener is registered, only the notification is cancelled.
     */
    private final void notifyFailure(String msg) {
        String DEFAULT_UPLOAD_ERROR = "Error while processing video";
        if(this.notificationManager != null) {
            this.notificationManager.cancel(notificationId);
        }
        SCHelperDelegate.GarrivikServiceListener getFileListener = SCHelperDelegate.Companion.getGetFileListener();
        if (getFileListener != null) {
            // A null message, such as one from an exception without a message, becomes the default
            // text.
            if(msg == null) msg = DEFAULT_UPLOAD_ERROR;
            getFileListener.failure(msg);
        }
    }

    /**
     * Checks before the signed-URL request. Files over 419,430,400 bytes (400 x 1024 x 1024) and
     * empty paths go to notifyFailure; otherwise the path is recorded for the callback and URLs
     * are requested. For transcoded output, originalSize is the temp file's size, so the limit
     * applies to the file actually sent.
     */
    private final void startUpload(String path, long originalSize) {
        if (originalSize > 419430400) {
            logger.debugCaller("Stopping upload for " + originalSize + " bytes allowed size " + 419430400);
            notifyFailure("Error while uploading, Maximum 400MB allowed");
        } else if (ObjectHelper.isNotEmpty(path)) {
            // Must be set before uploadVideoFile, because the callback reads this field to build
            // the upload.
            this.filePath = path;
            this.uploadVideoFile(path);
            // The notification is cancelled as soon as the request call returns, without waiting
            // for the transfer.
            if (this.notificationManager != null) {
                this.notificationManager.cancel(notificationId);
            }
        } else {
            notifyFailure("File path is empty");
        }
    }

    /**
     * PUTs the thumbnail, then the video, to their signed URLs and reports the attachment JSON on
     * success. Only the video PUT's boolean result decides between success and failure. An
     * IOException from either transfer is logged and reported through notifyFailure.
     */
    private final void uploadFiles(ImageFilePaths filePath) {
        try {
            MultipartUtility multipartUtility = new MultipartUtility();
            logger.infoCaller("uploading to : " + filePath.getSignedUrl());
            logger.infoCaller("uploading thumbnail to : " + filePath.getThumbnailSignedUrl());
            logger.infoCaller("uploading file : " + filePath.getUrl());

            String thumbPath = "";
            if (buildUtils.is29AndAbove()) {
                thumbPath = FileUtils.Companion.getInstance().getThumbnailForVideo(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, assetId).toString());
            } else {
                thumbPath = FileUtils.Companion.getInstance().getThumbnailForVideo(Objects.requireNonNull(filePath.getUrl()));
            }

            // The same ObjectId string is passed to both PUTs.
            String uuid = new ObjectId().toString();
            multipartUtility.multipartPutUtilityWithNoProgress(filePath.getThumbnailSignedUrl(), new File(thumbPath), uuid, 1, 1, uploadListener, filePath);
            boolean isFileUploadSuccess = multipartUtility.multipartPutUtility(filePath.getSignedUrl(), new File(filePath.getUrl()), uuid, 1, 1, uploadListener, filePath);
            logger.infoCaller("isFileUploadSuccess: " + isFileUploadSuccess);

            if (isFileUploadSuccess) {
                logger.infoCaller("sending request to create post with video attachment");
                // The success payload is the Attachment filled in by the callback, serialized to
                // JSON.
                String response = ResponseUtils.getInstance().toJson(filePath.getAttachment());

                SCHelperDelegate.GarrivikServiceListener getFileListener = SCHelperDelegate.Companion.getGetFileListener();
                if (getFileListener != null) {
                    getFileListener.success(response);
                }

                if (notificationManager != null) {
                    notificationManager.cancel(notificationId);
                }
            } else {
                logger.infoCaller("killing connection on invalid response");
                // A false result from the video PUT closes the connection before the failure is
                // reported.
                multipartUtility.killConnectionOnInvalidResponse();
                notifyFailure("Upload failed");
            }
        } catch (IOException e) {
            logger.debugCaller("Upload : Pausing upload | Exception occurred " + e.getMessage());
            logger.warnThrowable(e);
            notifyFailure(e.getMessage());

        }
    }

    /**
     * Cancels take effect only after this is called; earlier ones are skipped.
     */
    public final void setNotificationManager(@NotNull  NotificationManager manager) {
        this.notificationManager = manager;
        logger.infoCaller("initialization done");
    }

    /**
     * Entry point. It resolves the video's Uri, estimates a re-encoded size and chooses between
     * uploading the original and transcoding to a cache file first. The original is uploaded when
     * no target format exists, no estimate is returned, the estimate is within 0.5 MiB of the
     * original, or preparation throws.
     */
    public final void prepareAndUpload(@NotNull String path, @Nullable String inputAssetId, int durationInMillis) {
        assetId = inputAssetId;
        duration = durationInMillis;
        Uri fileContent;
        File dir = this.context.getCacheDir();
        // mkdirs only reports whether it created the directory; the temp path below is built
        // either way.
        if (dir.mkdirs()) {
            logger.infoCaller("Directory created: " + dir);
        } else {
            logger.infoCaller("Directory already exists: " + dir);
        }

        // Transcode output is named VID-<current date-time>.mp4 inside the cache directory.
        String mTempPhotoPath = "VID-" + dateTimeUtils.getCurrentDateTime() + ".mp4";

        String tempPhotoPath = dir.getPath() + File.separator + mTempPhotoPath;
        // On API 29 and above a MediaStore content Uri is used, taken from inputAssetId when given
        // and otherwise looked up from the path, with its last segment becoming assetId for
        // thumbnail lookups. Below API 29 a plain file Uri is used.
        if (buildUtils.is29AndAbove()) {
            if (inputAssetId == null) {
                fileContent = FileOperationsKt.getVideoContentUri(context, new File(path));
                // If the lookup returns null this throws, and since it sits outside the try below,
                // the exception leaves prepareAndUpload.
                Objects.requireNonNull(fileContent);
                assetId = fileContent.getLastPathSegment();
            } else {
                fileContent = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, inputAssetId);
            }
        } else {
            fileContent = Uri.fromFile(new File(path));
        }
        // Original size in bytes, compared with the estimate and checked against the upload limit.
        long originalSize = FileExtKt.getFileLengthOrZero(new File(path));

        try {
            Transcoder transcoder = new Transcoder(this.context);

            // The same request is given to the size estimate and to the transcode, so the estimate
            // reflects the quality that is actually used.
            final TranscodeRequest transcodeRequest = new TranscodeRequest.Builder()
                .setQuality(100)
                .setPreset(null)
                .build();

            // Null here means pass-through: there is no video track or the short side is 480 or
            // less.
            MediaFormat videoFormat = this.findVideoFormat(fileContent);
            // The same id goes to the transcoder and to the listener, whose callbacks ignore
            // events that carry any other id.
            String mId  = new ObjectId().toString();

            UploadState uploadState = new UploadState();
            uploadState.id = mId;

            // The estimate runs only when a target format exists; otherwise size stays null.
            Long size = videoFormat != null ? transcoder.estimateSize(fileContent, videoFormat, null, transcodeRequest) : null;
            logger.infoCaller("size of result " + size);

            if (size == null ) {
                this.startUpload(path, originalSize);
            } else if (Math.abs(size - originalSize) < 0.5 * 1024 * 1024) {
                this.startUpload(path, originalSize);
            } else if (videoFormat != null) {
                // A transcode error falls back to uploading the original. Completion uploads the
                // temp file and checks the size limit against its real output size. A cancelled
                // transcode starts no upload here.
                transcoder.transcode(mId,fileContent, tempPhotoPath, videoFormat, null, new CompressionUploadListener(context, mId, uploadState) {
                    @Override
                    public void onError(@NotNull String id, @Nullable Throwable throwable, @Nullable List<UploadedFile> uploadedFiles) {
                        super.onError(id, throwable, uploadedFiles);
                        startUpload(path, originalSize);
                    }



                    @Override
                    public void onCompleted(@NotNull String id, @Nullable List<UploadedFile> uploadedFiles) {
                        super.onCompleted(id, uploadedFiles);
                        startUpload(tempPhotoPath, FileExtKt.getFileLengthOrZero(new File(tempPhotoPath)));
                    }
                }, transcodeRequest);
            } else {
                startUpload(path, originalSize);
            }

        } catch (Exception e) {
            logger.warnThrowable(e);
            startUpload(path, originalSize);
        }
    }

    /**
     * Exposes the build helper that the signed-URL callback uses for its API-level check.
     */
    public final @NotNull BuildUtils getBuildUtils() {
        return buildUtils;
    }

    public static final class Companion {
        private Companion() {
        }

    }
}
