/*
 * Prepares a video attachment and uploads it: an optional trim with MediaExtractor and MediaMuxer,
 * an optional downscaling transcode, a signed-URL request, and then a multipart PUT of the file,
 * plus a thumbnail when the video was transcoded. Each ImageFilePaths entry of fileUploaderModel
 * records its progress in a numeric fileState, and startUpload acts on it: 301 goes to
 * trimAndTranscode, 303 to signed-URL requests, 304 to upload and 306 to a scan reset. Every
 * transcode outcome ends in handleCompressedVideo, which moves video entries to 303 and requests
 * signed URLs. The two listeners then set 304 and call startUpload again once areAllFilesUploaded
 * holds. isCompressSuccess chooses between the V2 and V3 URL request and between the plain and the
 * thumbnail upload, and most stages check isCancelled2 first.
 */
package app.upload2

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import com.garrivik.milestone.R
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.SignedUrl
import com.garrivik.milestone.models.VideoSignedNoTranscodeUrl
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.file.getVideoContentUri
import com.garrivik.milestone.utils.refactor.file_uploader.MultipartUtility
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer
import com.garrivik.milestone.utils.uploadProgress.UploadSizeExceedEvent
import app.events.SharedComponentHolder
import app.extensions.FileExtKt
import app.media.sample.MediaExtractorSource
import app.media.sample.SampleSource
import transcoder.TranscodeRequest
import transcoder.Transcoder
import trackinfo.UploadedFile
import app.media.util.TrackUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import scan.api.SignedUrlApi
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.math.abs

@ExcludeGenerated
class VideoUploadHelper(
        fileUploaderModel: FileUploaderModel,
        type: Int,
        scope: CoroutineScope,
        val mContext: Context,
        scLogger: SCLogsManager,
        private val dateTimeUtils: DateTimeUtils,
        private val buildUtils: BuildUtils,
        private val fileUtils: FileUtils
) : UploadHelper(
        fileUploaderModel,
        type,
        scope,
        scLogger
) {

    /**
     * Target length of the long edge in getTargetFormat, used for either orientation: 1920x1080
     * becomes 640x360 and 1080x1920 becomes 360x640.
     */
    private val maxWidth = 640
    /**
     * Short-edge limit in getTargetFormat: a video whose shorter side is at most 480 is not
     * transcoded, e.g. 854x480.
     */
    private val maxHeight = 480
    /**
     * Sample buffer size used when trimming if no selected track reports KEY_MAX_INPUT_SIZE:
     * 1,048,576 bytes.
     */
    private val defaultInputSize = 1024 * 1024
    /**
     * Smallest size change, in bytes (524,288), that makes a transcode worthwhile; transcodeVideo
     * compares it with the absolute difference between the estimated length and the original
     * length.
     */
    private val sizeThreshold = 512 * 1024.0

    /**
     * Signed-URL listener for entries that were not transcoded (requested through
     * requestSignedUrlV2); it is also the progress listener passed to uploadVideoFile.
     */
    private val imageUploadListener: SignedUrlCallback = object : SignedUrlCallback {
        override fun onProgress(uploadProgressToServer: UploadProgressToServer) {
            showProgressNotification(mContext.getString(R.string.state_video_uploading), 100, uploadProgressToServer.percent)
        }

        override fun onSignedUrl(signedUrl: SignedUrl, reqId: String) {
            Logger.debugCaller("received: ${signedUrl.key} ")
            val imageFilePathsList = fileUploaderModel.imageFilePathsList
            if (!ObjectHelper.isEmpty(imageFilePathsList)) {
                // Only the entry whose attachment id equals reqId is updated; first() throws if no
                // entry matches, and any later entries with the same id are left as they are.
                val filesToUpload = imageFilePathsList!!.filter { it.attachment?.id == reqId }
//              mapping signed url with the file path
                val imageFilePaths: ImageFilePaths = filesToUpload.first()
                scLogger.infoCaller("mapping: ${signedUrl.key} : ${imageFilePaths.url}")
                imageFilePaths.signedUrl = signedUrl.putSignedUrl
                imageFilePaths.fileNameBucket = signedUrl.key
                // For an untranscoded upload, the bucket key is also stored as the attachment's
                // transcodeKey.
                if (!imageFilePaths.isCompressSuccess) {
                    imageFilePaths.attachment?.transcodeKey = signedUrl.key
                }
                imageFilePaths.attachment?.attachmentUrl = signedUrl.getSignedUrl
                // 304 means the entry has its URL and is ready; startUpload hands entries in state
                // 304 to uploadPaths.
                imageFilePaths.fileState = 304
                imageFilePaths.attachment?.fileState = 304
            }
            // startUpload is run from this callback only when areAllFilesUploaded returns true;
            // otherwise the URL is just recorded on the entry.
            if (areAllFilesUploaded()) {
                startUpload()
            }
        }

        // Lets the signed-URL and upload code poll the helper's cancel flag.
        override fun isCancelled(): Boolean {
            return isCancelled2
        }
    }

    /**
     * Listener for transcoded videos (requestSignedUrlV3 and uploadVideoWithThumbnail); besides
     * the video URLs it maps a thumbnail PUT URL, key and read URL onto the entry.
     */
    private val videoUploadListener: VideoUrlCallback = object : VideoUrlCallback {
        override fun onVideoSignedUrl(videoSignedNoTranscodeUrl: VideoSignedNoTranscodeUrl, reqId: String) {
            Logger.debugCaller("received: ${videoSignedNoTranscodeUrl.key}")
            val imageFilePathsList = fileUploaderModel.imageFilePathsList
            if (!ObjectHelper.isEmpty(imageFilePathsList)) {
                val filesToUpload = imageFilePathsList!!.filter { it.attachment?.id == reqId }
//              mapping signed url with the file path
                val imageFilePaths: ImageFilePaths = filesToUpload.first()
                scLogger.infoCaller("mapping: ${videoSignedNoTranscodeUrl.key} : ${imageFilePaths.url}")
                imageFilePaths.signedUrl = videoSignedNoTranscodeUrl.putVideoSignedUrl
                imageFilePaths.fileNameBucket = videoSignedNoTranscodeUrl.key
                imageFilePaths.attachment?.attachmentUrl = videoSignedNoTranscodeUrl.videoSignedUrl
                // The thumbnail's read URL becomes the attachment's snapshotUrl, while its PUT URL
                // stays on the entry for uploadVideoWithThumbnail.
                imageFilePaths.attachment?.snapshotUrl = videoSignedNoTranscodeUrl.thumbnailSignedUrl
                imageFilePaths.thumbnailSignedUrl = videoSignedNoTranscodeUrl.putThumbnailSignedUrl
                imageFilePaths.thumbnailFileNameBucket = videoSignedNoTranscodeUrl.thumbnailKey
                imageFilePaths.fileState = 304
                imageFilePaths.attachment?.fileState = 304
                // The thumbnail states move to 304 together with the video, so both count as ready
                // at the same time.
                imageFilePaths.thumbnailFileState = 304
                imageFilePaths.attachment?.thumbnailFileState = 304
            }
            if (areAllFilesUploaded()) {
                startUpload()
            }
        }

        override fun onProgress(uploadProgressToServer: UploadProgressToServer) {
            showProgressNotification(mContext.getString(R.string.state_video_uploading), 100, uploadProgressToServer.percent)
        }

        override fun isCancelled(): Boolean {
            return isCancelled2
        }
    }

    /**
     * Copies the selected audio and/or video tracks from the source to outputPath without
     * re-encoding, between startUs and endUs. Both values are multiplied by 1000 before use, so
     * 1500 and 4000 cover extractor times 1,500,000 to 4,000,000. A start of 0 or less skips the
     * seek, and an end of 0 or less copies to the end. On API 29+ the source is read from
     * MediaStore by assetId; below that it is read from inputPath.
     */
    @SuppressLint("NewApi", "WrongConstant")
    @Throws(IOException::class)
    private fun trimVideo(
        inputPath: String?, assetId: String?, outputPath: String?,
        startUs: Int, endUs: Int, trimAudio: Boolean, trimVideo: Boolean
    ) {
        val extractor = newExtractor()
        val videoSrc: FileInputStream? = openExtractorSource(assetId, extractor, inputPath)
        // Set up MediaExtractor to read from the source.
        val trackCount: Int = extractor.trackCount
        // Set up MediaMuxer for the destination.
        val muxer = newMuxer(outputPath)

        // Set up the tracks and retrieve the max buffer size for selected
        // tracks.
        val indexMap: HashMap<Int, Int> = HashMap<Int, Int>(trackCount)
        // The buffer takes the largest KEY_MAX_INPUT_SIZE among the selected tracks: audio 8,192
        // and video 200,000 give 200,000. It starts at -1 so the default applies when no track
        // sets the key.
        var bufferSize = -1
        for (i in 0 until trackCount) {
            val format: MediaFormat = extractor.getTrackFormat(i)
            val mime: String? = format.getString(MediaFormat.KEY_MIME)
            var selectCurrentTrack = false
            // A track is selected only if its MIME type matches a requested kind; the extractor
            // never returns samples from unselected tracks.
            if (mime != null && mime.startsWith("audio/") && trimAudio) {
                selectCurrentTrack = true
            } else if (mime != null && mime.startsWith("video/") && trimVideo) {
                selectCurrentTrack = true
            }
            if (selectCurrentTrack) {
                extractor.selectTrack(i)
                // addTrack must be called before muxer.start(); indexMap records which muxer track
                // receives each extractor track's samples.
                val dstIndex = muxer.addTrack(format)
                indexMap[i] = dstIndex
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    val newSize: Int = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
                    bufferSize = if (newSize > bufferSize) newSize else bufferSize
                }
            }
        }
        if (bufferSize < 0) {
            bufferSize = defaultInputSize
        }

        // Set up the orientation and starting time for extractor.
        val retrieverSrc = newRetriever()
        // On API 29+ this opens a second stream for the retriever and returns it; below 29 it
        // returns the videoSrc passed in.
        val orientationSrc: FileInputStream? = setRetrieverSource(assetId, videoSrc, retrieverSrc, inputPath)
        val degreesString: String? = retrieverSrc.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
        )
        if (degreesString != null) {
            // The rotation is given to the muxer as an orientation hint, which MediaMuxer accepts
            // only before start(). A negative value is skipped, and a non-numeric string makes
            // toInt throw out of trimVideo.
            val degrees = degreesString.toInt()
            if (degrees >= 0) {
                muxer.setOrientationHint(degrees)
            }
        }
        if (startUs > 0) {
            // SEEK_TO_CLOSEST_SYNC lands on the nearest sync sample, which can be before or after
            // the requested time, so the trimmed file may not begin exactly at startUs × 1000.
            extractor.seekTo(startUs.toLong() * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
        }

        muxer.start()
        // Copy the samples from MediaExtractor to MediaMuxer until the end of the
        // source file or the end time of the trimming is reached.
        copyTrimmedSamples(extractor, bufferSize, endUs, muxer, indexMap)
        // stop() finalizes the MP4 at outputPath; the extractor and the retriever's stream are
        // released only after that.
        muxer.stop()
        muxer.release()

        extractor.release()
        // Only the stream returned by setRetrieverSource is closed here; a failure to close is
        // logged, not thrown.
        if (orientationSrc != null) {
            try {
                orientationSrc.close()
            } catch (e: Exception) {
                scLogger.warnThrowable(e)
            }
        }
    }

    /**
     * Requests signed url
     *
     * @param paths Video or image file paths which needs to be uploaded
     */
    private fun requestSignedUrl(paths: ImageFilePaths) {
        // A cancelled run removes the notification and requests nothing.
        if (isCancelled2) {
            scLogger.debugCaller("Process cancelled")
            removeNotification()
            return
        }
        scLogger.infoCaller("Signed url not present, getting signed url")
        // Without a network connection nothing is requested; a retry event with the upload's
        // uniqueId is posted and an error notification is shown.
        if (!NetworkUtils.getInstance().isNetworkConnected()) {
            scLogger.debugCaller("Attachment : Pausing upload | No Network")
            SharedComponentHolder.getComponent().post(ShowRetryUploadPost(fileUploaderModel.uniqueId, true, null))
            showErrorNotification("Network disconnected", null, false)
        } else {
            // Requesting signed urls. Sync state will be updated when we get the signed urls
            if (!paths.isCompressSuccess)
                // isCompressSuccess, set in handleCompressedVideo, picks the API and the listener:
                // V2 with imageUploadListener for the original file, or V3 with
                // videoUploadListener, which also receives thumbnail URLs, for a transcoded file.
                // The name sent is the last path segment of paths.url.
                SignedUrlApi.getInstance().requestSignedUrlV2(File(paths.url).name, paths.attachment?.id, imageUploadListener)
            else
                SignedUrlApi.getInstance().requestSignedUrlV3(File(paths.url).name, paths.attachment?.id, videoUploadListener)
            showProgressNotification(mContext.getString(R.string.state_getting_info), 100, 0, null, true)
        }
    }

    /**
     * Handles the upload result after uploading a file.
     */
    @ExcludeGenerated
    private fun handleUploadResult(isUploaded: Boolean, paths: ImageFilePaths, utility: MultipartUtility) {
        // On success the video and thumbnail states become 305 and the attachment is appended to
        // the model's attachmentList. On failure the utility's connection is dropped and the
        // states stay as they were.
        if (isUploaded) {
//          performing various operations on uploaded state change
            paths.fileState = 305
            paths.thumbnailFileState = 305
            paths.attachment?.fileState = 305
            paths.attachment?.thumbnailFileState = 305
            showProgressNotification(mContext.getString(R.string.state_creating_post))
            paths.isUploaded = true
            // An exception while building or appending to attachmentList is only logged, so the
            // entry stays marked uploaded even if the list was not updated.
            try {
                if (paths.attachment != null) {
                    val attachment: Attachment = paths.attachment!!
                    attachment.attachmentType = paths.attachment!!.attachmentType
                    val attachmentList: MutableList<Attachment> =
                            (fileUploaderModel.attachmentList as MutableList<Attachment>?) ?: ArrayList()
                    attachmentList.add(attachment)
                    fileUploaderModel.attachmentList = attachmentList
                }
            } catch (e: Exception) {
                scLogger.errorThrowable(e)
            }
        } else {
            scLogger.infoCaller("killing connection on invalid response")
            utility.killConnectionOnInvalidResponse()
        }
    }

    /**
     * It will handle the compressed or trimmed file
     */
    @ExcludeGenerated
    private fun handleCompressedVideo(targetVideoPath: String, compressSuccess: Boolean, size: Long) {
        // 400 MB upload limit
        if (size > 419430400L) {
            // 419,430,400 is 400 × 1,048,576 bytes. An oversize file gets an error notification
            // and an UploadSizeExceedEvent; no state changes and no signed URL is requested.
            scLogger.debugCaller("Stopping upload for $size bytes allowed size 419430400")
            showErrorNotification("Error while uploading", "Maximum 400MB allowed")
            SharedComponentHolder.getComponent().post(UploadSizeExceedEvent(fileUploaderModel.uniqueId))
        } else {
            // The list update and the signed-URL requests run on a heavy-weight background thread,
            // not on the caller's thread.
            GarriVikBackgroundThread.runHeavyWeightTask {
                val imageFilePathsList = fileUploaderModel.imageFilePathsList
                val len = ObjectHelper.getSize(imageFilePathsList)
                if (len > 0) {
                    for (p in 0 until len) {
                        val paths = imageFilePathsList!![p]
                        if (paths.attachment != null) {
                            // Only video entries get the new path, state 303 and the compression
                            // flag; that flag later picks the V2 or V3 request and the upload
                            // method.
                            if (ObjectHelper.isExactlySame(paths.attachment!!.attachmentType, "video")) {
                                paths.url = targetVideoPath
                                paths.fileState = 303
                                paths.attachment!!.fileState = 303
                                paths.isCompressSuccess = compressSuccess
                                paths.isTrimCompleted = true
                            }
                        }
                        // These steps run for every entry, video or not, so each entry gets its
                        // own signed-URL request here unless the run is cancelled.
                        if (getNotificationManagerValue != null)
                            showProgressNotification(mContext.getString(R.string.state_completed))
                        if (!isCancelled2) {
                            requestSignedUrl(paths)
                        }
                    }
                }
            }
        }
    }

    /**
     * Startes the transcoding process of a video
     *
     * @param path The video path
     */
    private fun transcodeVideo(path: String, assetId: String?) {
        if (isCancelled2) {
            scLogger.debugCaller("Process cancelled")
            removeNotification()
            return
        }
        // The transcode output goes to cacheDir as VID-<timestamp>.mp4; mkdirs returns false when
        // the directory already exists.
        val directory = mContext.cacheDir
        val created = directory.mkdirs()
        if (created) {
            scLogger.infoCaller("Directory created: $directory")
        } else {
            scLogger.infoCaller("Directory already exists: $directory")
        }
        val timeStamp = dateTimeUtils.currentDateTime
        val compressedFilePath = "VID-$timeStamp.mp4"
        val path1 = directory.path + File.separator + compressedFilePath

        // Choice of input URI: on API 29+, cache files use a file URI; files without an assetId
        // are looked up with getVideoContentUri, whose !! throws before the try below if nothing
        // is found; the rest use the MediaStore id. Below 29 a file URI is always used.
        val uri = if (buildUtils.is29AndAbove) {
            if (fileUtils.isCacheFile(File(path))) {
                Uri.fromFile(File(path))
            } else if (assetId == null) {
                getVideoContentUri(mContext, File(path))!!
            } else {
                Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, assetId)
            }
        } else {
            Uri.fromFile(File(path))
        }
        // Length of the original file, or 0 if it cannot be read; every fallback to the original
        // file reports this size.
        val fileLengthOrZero: Long = FileExtKt.getFileLengthOrZero(File(path))
        try {
            val transcoder = Transcoder(mContext)
            val quality = 100
            val transcodeRequest: TranscodeRequest = TranscodeRequest.Builder()
                    .setQuality(quality)
                    .setPreset(null)
                    .build()
            // This is null when there is no video track or the short edge is at most 480, and the
            // code below then uploads the original.
            val formatStrategy = getVideoTrackFormat(uri)
            val sessionId = fileUploaderModel.uniqueId
            val uploadState = UploadState()
            uploadState.id = sessionId

            // The synchronous transcode result is used as the expected output size. It is compared
            // with the original length.
            val resultSize =
                if (formatStrategy != null)
                    transcoder.estimateSize(uri, formatStrategy, null, transcodeRequest)
                else
                    null
            scLogger.infoCaller("size of result $resultSize")

            if (resultSize == null) { // this happens if resolution of original video is below or equal to 640
                handleCompressedVideo(path, false, fileLengthOrZero)
            } else if (abs(resultSize - fileLengthOrZero) < sizeThreshold) { // this happens if compression barely changes the size.
                handleCompressedVideo(path, false, fileLengthOrZero)
            } else {
                if (formatStrategy != null) {
                    // prepare gives this thread a Looper, and loop() then blocks the thread while
                    // it processes messages until the Looper quits. prepare throws if the thread
                    // already has a Looper, and the catch below then falls back to the original
                    // file.
                    Looper.prepare()
                    transcoder.transcode(
                        sessionId,
                        uri, path1, formatStrategy, null,
                        TranscodeCallback(sessionId, uploadState, this, path1, resultSize, path, fileLengthOrZero, mContext), transcodeRequest
                    )
                    Looper.loop()
                } else {
                    handleCompressedVideo(path, false, fileLengthOrZero)
                    return
                }
            }


        } catch (e: Exception) {
            // Any exception while estimating or starting the transcode falls back to the original
            // file with compressSuccess false.
            scLogger.warnThrowable(e)
            handleCompressedVideo(path, false, fileLengthOrZero)
        }
    }

    /**
     * Uploads the file to its signed url
     */
    private fun uploadPaths(paths: ImageFilePaths, totalCount: Int, index: Int): Boolean {
        // When the run is cancelled this returns false, so startUpload does not reset the scan
        // state.
        if (isCancelled2) {
            scLogger.debugCaller("Process cancelled")
            removeNotification()
            return false
        }
        // isCompressSuccess picks the upload: the original file alone, or the transcoded file plus
        // a thumbnail.
        return if (!paths.isCompressSuccess) uploadVideoFile(paths, totalCount, index) else uploadVideoWithThumbnail(paths, totalCount, index)
    }

    /**
     * Performs the file upload
     */
    @ExcludeGenerated
    private fun uploadVideoFile(paths: ImageFilePaths, totalCount: Int, index: Int): Boolean {
        val isFileUploadSuccess: Boolean
        try {
            val utility = MultipartUtility()
            scLogger.infoCaller("uploading to : ${paths.fileNameBucket}")
            scLogger.infoCaller("uploading file : ${paths.url}")
            showProgressNotification(mContext.getString(R.string.state_video_uploading), 100)
            // A blocking multipart PUT to the entry's signed URL; totalCount, the 1-based index
            // from startUpload and imageUploadListener are passed along with the file.
            isFileUploadSuccess = utility.multipartPutUtility(paths.signedUrl, File(paths.url),
                    fileUploaderModel.uniqueId, totalCount, index, imageUploadListener, paths)
            scLogger.infoCaller("isFileUploadSuccess: $isFileUploadSuccess")
            handleUploadResult(isFileUploadSuccess, paths, utility)
            return isFileUploadSuccess
        } catch (e: IOException) {
            scLogger.debugCaller("Upload : Pausing upload | Exception occurred " + e.message)
            SharedComponentHolder.getComponent().post(ShowRetryUploadPost(fileUploaderModel.uniqueId, true, mContext.getString(R.string.upload_error_retry)))
            scLogger.errorThrowable(e)
            showErrorNotification()
        }
        return false
    }

    /**
     * Performs upload of compressed video and its thumbnail
     */
    @ExcludeGenerated
    private fun uploadVideoWithThumbnail(paths: ImageFilePaths, totalCount: Int, index: Int): Boolean {
        val isFileUploadSuccess: Boolean
        try {
            val utility = MultipartUtility()
            scLogger.infoCaller("uploading to : ${paths.fileNameBucket}")
            scLogger.infoCaller("uploading thumbnail to : ${paths.thumbnailFileNameBucket}")
            scLogger.infoCaller("uploading file : ${paths.url}")
            showProgressNotification(mContext.getString(R.string.state_video_uploading), 100)

            // Capturing the thumbnail for a video.
            val thumbnail = if (buildUtils.is29AndAbove) {
                // On API 29+ the thumbnail comes from the MediaStore item for assetId, not from
                // paths.url, which may point to the transcoded cache file; below 29 it comes from
                // paths.url.
                fileUtils.getThumbnailForVideo(
                        Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                paths.attachment?.assetId).toString()
                )
            } else {
                fileUtils.getThumbnailForVideo(paths.url!!)
            }
            // The thumbnail is uploaded first and without progress; its return value is not
            // checked, so the result below reflects only the video upload.
            utility.multipartPutUtilityWithNoProgress(paths.thumbnailSignedUrl, File(thumbnail),
                    fileUploaderModel.uniqueId, totalCount, index, videoUploadListener, paths)

            isFileUploadSuccess = utility.multipartPutUtility(paths.signedUrl, File(paths.url!!),
                    fileUploaderModel.uniqueId, totalCount, index, videoUploadListener, paths)

            scLogger.infoCaller("isFileUploadSuccess: $isFileUploadSuccess")
            handleUploadResult(isFileUploadSuccess, paths, utility)
            return isFileUploadSuccess
        } catch (e: IOException) {
            scLogger.debugCaller("Upload : Pausing upload | Exception occurred " + e.message)
            SharedComponentHolder.getComponent().post(ShowRetryUploadPost(fileUploaderModel.uniqueId, true, mContext.getString(R.string.upload_error_retry)))
            scLogger.errorThrowable(e)
            showErrorNotification()
        }
        return false
    }

    /**
     * Hands the transcoded video, or the original one if transcoding failed,
     * on to [handleCompressedVideo].
     *
     * @param targetPath Path of transcoded file
     */
    class TranscodeCallback internal constructor(sessionId: String, uploadState: UploadState,
                                                 private val videoUploader: VideoUploadHelper, private val targetPath: String, private val resultSize: Long,
                                                 private val originalPath: String, private val originalSize: Long, context: Context)
        : CompressionUploadListener(context, sessionId, uploadState) {

        /**
         * Calls the base listener first, then falls back to the untranscoded file and its original
         * length, so the 400 MB check in handleCompressedVideo still applies to it.
         */
        override fun onError(id: String, error: Throwable?, list: List<UploadedFile>?) {
            super.onError(id, error, list)
            videoUploader.handleCompressedVideo(originalPath, false, originalSize)
        }

        override fun onCompleted(id: String, list: List<UploadedFile>?) {
            super.onCompleted(id, list)
            // Passes the measured length of the file at targetPath, not the estimate resultSize.
            videoUploader.handleCompressedVideo(targetPath, true, FileExtKt.getFileLengthOrZero(File(targetPath)))
        }
    }

    /**
     * Returns the AVC output format for transcoding, or null to skip transcoding. The long edge
     * becomes 640 and the short edge is scaled with integer division: 1280x720 gives 640x360, and
     * 1000x700 gives 640x448.
     */
    fun getTargetFormat(inputMediaFormat: MediaFormat, bitrate: Int): MediaFormat? {
        val inputWidth = inputMediaFormat.getInteger(MediaFormat.KEY_WIDTH)
        val inputHeight = inputMediaFormat.getInteger(MediaFormat.KEY_HEIGHT)

        val outWidth: Int
        var outHeight: Int
        if (inputWidth >= inputHeight) {
            outWidth = maxWidth
            outHeight = outWidth * inputHeight / inputWidth
        } else {
            outHeight = maxWidth
            outWidth = outHeight * inputWidth / inputHeight
        }

        // The output size is computed first, but the pass-through test uses only the source's
        // short edge; 854x480 returns null.
        val shortEdge = Math.min(inputWidth, inputHeight)
        if (shortEdge <= maxHeight) {
            scLogger.infoCaller("This video is less or equal to 640p, pass-through. (${inputWidth}x$inputHeight)")
            return null
        }

        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, outWidth, outHeight)

        // The source bitrate is kept but capped at 2,000,000: 8,000,000 becomes 2,000,000, while
        // 1,500,000 stays as it is.
        if (bitrate < 2000000) {
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
        } else {
            format.setInteger(MediaFormat.KEY_BIT_RATE, 2 * 1000 * 1000)
        }

        // A key frame every 3 seconds at 30 frames per second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30)


        return format
    }

    /**
     * On API 29+ this opens the MediaStore item for assetId, gives its file descriptor to the
     * extractor and returns the stream. Below 29 it uses inputPath directly and returns null. The
     * cast needs the resolver to return a FileInputStream.
     */
    @ExcludeGenerated
    fun openExtractorSource(assetId: String?, extractor: MediaExtractor, inputPath: String?): FileInputStream? {
        var videoSrc: FileInputStream? = null
        if (buildUtils.is29AndAbove) {
            val uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, assetId)
            videoSrc = mContext.contentResolver.openInputStream(uri) as FileInputStream
            extractor.setDataSource(videoSrc.fd)
        } else {
            extractor.setDataSource(inputPath!!)
        }
        return videoSrc
    }

    /**
     * Makes the same source choice for the metadata retriever; on API 29+ it opens a new stream
     * and returns that instead of videoSrc, and below 29 it returns videoSrc unchanged.
     */
    @ExcludeGenerated
    fun setRetrieverSource(
        assetId: String?, videoSrc: FileInputStream?,
        retrieverSrc: MediaMetadataRetriever, inputPath: String?
    ): FileInputStream? {
        var videoSrc = videoSrc
        if (buildUtils.is29AndAbove) {
            val uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, assetId)
            videoSrc = mContext.contentResolver.openInputStream(uri) as FileInputStream
            retrieverSrc.setDataSource(videoSrc.fd)
        } else {
            retrieverSrc.setDataSource(inputPath)
        }
        return videoSrc
    }

    /**
     * Builds the transcode format from the first video track of contentUri, using the bitrate from
     * TrackUtils; tracks without a MIME type are logged and skipped. The sample source is released
     * in finally even if reading throws, and null means there is no video track or the video
     * passes through.
     */
    fun getVideoTrackFormat(contentUri: Uri): MediaFormat? {
        var outFormat: MediaFormat? = null
        val mediaSource: SampleSource = MediaExtractorSource(mContext, contentUri)
        try {
        for (i in 0 until mediaSource.trackCount) {
            val format: MediaFormat = mediaSource.getTrackFormat(i)

            var mime: String? = null
            if (format.containsKey(MediaFormat.KEY_MIME)) {
                mime = format.getString(MediaFormat.KEY_MIME)
            }

            if (mime == null) {
                scLogger.debugCaller("Mime type is null for track $i")
            } else if (mime.startsWith("video")) {
                // Only the first video track is considered
                outFormat = getTargetFormat(format, TrackUtils.getTrackBitrate(mediaSource, i))
                break
            }
        }
        } finally {
            mediaSource.release()
        }
        return outFormat
    }

    /**
     * Reads each sample of the selected tracks into one reused buffer and writes it to the muxer
     * track mapped in indexMap. It stops when readSampleData returns a negative size at the end of
     * input, or when a sample's time passes endUs × 1000. The offset stays 0, so every sample is
     * read to the start of the buffer.
     */
    @ExcludeGenerated
    fun copyTrimmedSamples(extractor: MediaExtractor, bufferSize: Int, endUs: Int,
                           muxer: MediaMuxer, indexMap: HashMap<Int, Int>) {
        var offset = 0
        var trackIndex: Int
        val dstByteBuffer: ByteBuffer? = ByteBuffer.allocate(bufferSize)
        val bufferInfo: MediaCodec.BufferInfo = MediaCodec.BufferInfo()
        while (true) {
            bufferInfo.offset = offset
            bufferInfo.size = extractor.readSampleData(dstByteBuffer!!, offset)
            if (bufferInfo.size >= 0) {
                bufferInfo.presentationTimeUs = extractor.sampleTime
                // Example: with endUs 4000 the copy stops at the first sample after time
                // 4,000,000, and a sample exactly at that time is kept; with endUs 0 the rest of
                // the file is copied.
                if (endUs > 0 && bufferInfo.presentationTimeUs > endUs.toLong() * 1000) {
                    scLogger.debugCaller("The current sample is over the trim end time.")
                    break
                }
                bufferInfo.flags = extractor.sampleFlags
                trackIndex = extractor.sampleTrackIndex
                // The extractor returns samples only from the tracks selected in trimVideo, and
                // those tracks are exactly the keys of indexMap.
                muxer.writeSampleData(
                    indexMap[trackIndex]!!, dstByteBuffer,
                    bufferInfo
                )
                extractor.advance()
            } else {
                scLogger.debugCaller("Saw input EOS.")
                bufferInfo.size = 0
                break
            }
        }
    }

    /**
     * Trims the attachment unless isSkipVideoTrim is set, then always transcodes whatever
     * attachmentUrl points to. After a successful trim, attachmentUrl is replaced by the trimmed
     * file in cacheDir; after a failure the untrimmed original is transcoded instead.
     */
    fun trimAndTranscode(videoAttachment: Attachment) {
        if (isCancelled2) {
            scLogger.debugCaller("Process cancelled")
            removeNotification()
            return
        }
        try {
            val trimStartTime = videoAttachment.videoTrimStartTime
            val trimEndTime = videoAttachment.videoTrimEndTime
            scLogger.debugCaller("trim start: $trimStartTime trim end: $trimEndTime")
            val isSkipTrim = videoAttachment.isSkipVideoTrim
            scLogger.infoCaller("Skip trimming: $isSkipTrim")
            if (!isSkipTrim) {
                val timeStamp = dateTimeUtils.currentDateTime
                val directory = mContext.cacheDir
                val outputTrimmedName = createTempOutputFile(timeStamp, directory).absolutePath
                trimVideo(
                    videoAttachment.attachmentUrl, videoAttachment.assetId, outputTrimmedName,
                    trimStartTime, trimEndTime, true, true
                )
                scLogger.infoCaller("Trim completed")
                videoAttachment.attachmentUrl = outputTrimmedName
            }
        } catch (e: Exception) {
            scLogger.warnThrowable(e)
            scLogger.infoCaller("since trim failed. just try to compress the entire video.")
            // The toast is posted to the main looper so it is shown from the main thread, whatever
            // thread this code runs on.
            Handler(Looper.getMainLooper()).post(Runnable { Toast.makeText(mContext, mContext.getString(R.string.video_trim_failed), Toast.LENGTH_LONG).show() })
        } finally {
            // finally runs after a trim succeeds, is skipped or fails; the !! throws if the
            // attachment has no URL.
            transcodeVideo(videoAttachment.attachmentUrl!!, videoAttachment.assetId)
        }
    }

    /**
     * Sends request to upload file one by one if signed url is present. Else requests for signed url
     */
    override fun startUpload() {
        // Runs in the helper's coroutine scope and visits the entries in order, acting on
        // fileState: 304 uploads, 306 resets the scan state, 301 trims and transcodes videos, and
        // 303 requests signed URLs. Any other state is only logged.
        scope.launch {
            if (ObjectHelper.isNotEmpty(fileUploaderModel.imageFilePathsList)) {
                val imageFilePathsList = fileUploaderModel.imageFilePathsList!!
                for ((p, paths) in imageFilePathsList.withIndex()) {
                    when (paths.fileState) {
                        304 -> {
                            scLogger.debugCaller("${paths.attachment?.fileName} is not uploaded")
                            // totalCount is the list size and the index is 1-based, so the first
                            // of three entries uploads as 1 of 3; resetScanState runs only after a
                            // successful upload.
                            if (uploadPaths(paths, fileUploaderModel.imageFilePathsList!!.size, p + 1)) {
                                scLogger.debugCaller("${paths.attachment?.fileName} is uploaded")
                                resetScanState(paths)
                            }
                        }
                        306 -> {
                            scLogger.debugCaller("${paths.attachment?.fileName} scan req sent")
                            resetScanState(paths)
                        }
                        301 -> {
                            scLogger.debugCaller("${paths.attachment?.fileName} is trim not completed")
                            if (paths.attachment?.attachmentType.equals("video")) {
                                // The trim and transcode run inside this coroutine, so the loop
                                // moves on only after trimAndTranscode returns; on the transcoding
                                // path that includes Looper.loop().
                                trimAndTranscode(paths.attachment!!)
                            }
                        }
                        303 -> {
                            scLogger.debugCaller("${paths.attachment?.fileName} is not having signed url")
                            // Handles the whole list at once: every entry with no signed URL and a
                            // non-zero state is either marked 307, with onAllScansChecked called,
                            // if it is already uploaded, or given a new signed-URL request.
                            // return@launch then ends this pass, so the outer loop does not visit
                            // the later entries.
                            for (imageFilePaths in imageFilePathsList) {
                                if (ObjectHelper.isEmpty(imageFilePaths.signedUrl) && imageFilePaths.fileState != 0) {
                                    if (imageFilePaths.isUploaded) {
                                        scLogger.debugCaller("${paths.attachment?.fileName} is already uploaded. No need to upload again")
                                        imageFilePaths.fileState = 307
                                        imageFilePaths.attachment?.fileState = 307
                                        imageFilePaths.thumbnailFileState = 307
                                        imageFilePaths.attachment?.thumbnailFileState = 307
                                        onAllScansChecked()
                                    } else {
                                        requestSignedUrl(imageFilePaths)
                                    }
                                }
                            }
                            return@launch
                        }
                        else -> scLogger.debugCaller("${paths.attachment?.fileName} invalid")
                    }
                }
            }
        }
    }

    @ExcludeGenerated
    fun newExtractor(): MediaExtractor {
        return MediaExtractor()
    }

    @ExcludeGenerated
    fun newRetriever(): MediaMetadataRetriever {
        return MediaMetadataRetriever()
    }

    /**
     * Creates an MP4 muxer at outputPath; the !! throws on a null path.
     */
    @ExcludeGenerated
    fun newMuxer(outputPath: String?): MediaMuxer {
        return MediaMuxer(outputPath!!, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    }

    /**
     * createTempFile inserts a generated part between the prefix and the suffix, so two trims with
     * the same timestamp still get separate files in outputDir.
     */
    @ExcludeGenerated
    fun createTempOutputFile(timeStamp: String, outputDir: File): File {
        return File.createTempFile("trim_video$timeStamp", ".mp4", outputDir)
    }
}
