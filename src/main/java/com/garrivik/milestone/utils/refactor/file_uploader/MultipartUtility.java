/*
 * Streams files to HTTP endpoints as multipart/form-data POST bodies or raw PUT bodies, and sends
 * JSON DELETE requests. The builder path must run in order on one instance: multipartPostUtility
 * opens the connection, addFormField and addFilePart append parts through the shared boundary,
 * writer and outputStream fields, and finish or getUploadResponseCode close the body. The other
 * upload entry points each write a whole single-file request on their own connection. After any
 * exception on the direct File attempt, file entry points retry from a cache copy of content-URI
 * data. Pause and cancel arrive as bus events that checkPauseWorkLock and the write loops obey.
 */
package com.garrivik.milestone.utils.refactor.file_uploader;

import android.net.Uri;
import android.provider.MediaStore;

import com.squareup.otto.Subscribe;

import com.garrivik.milestone.core.CoroutineDispatchers;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer;
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost;
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer;

import app.netstats.TrafficStats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.upload2.UploadCallback;

import app.events.MutableText;
import app.events.BotUploadResponseEvent;
import app.events.SharedComponentHolder;

import app.config2.AppContext;
import app.prefs.AppSettings;
import res.StringIds;

@ExcludeGenerated
public class MultipartUtility {

    private static volatile MultipartUtility mInstance;

    /**
     * Multipart separator, set to "===" plus the current milliseconds each time a POST connection
     * is opened; every part's opening line and the closing "--boundary--" line must use the same
     * value that went into the Content-Type header, so it must not change while a body is being
     * written.
     */
    private String boundary = null;
    private final String CONNECTION = "Connection";
    private final String KEEP_ALIVE = "Keep-Alive";
    private final String ENC_TYPE = "ENCTYPE";
    private final String MULTI_PART_FORM_DATA = "multipart/form-data";
    /**
     * Multipart framing needs CRLF line endings, so every header line, blank separator line and
     * part end uses this rather than a bare newline.
     */
    private static final String LINE_FEED = "\r\n";
    private final String POST = "POST";
    private final String PUT = "PUT";
    private final String DELETE = "DELETE";
    /**
     * Monitor shared by the upload thread waiting in checkPauseWorkLock and the bus callback
     * onCancelUploadToServer, which calls notifyAll on it to wake that thread.
     */
    private final Object pauseWorkerLock = new Object();

    /**
     * Connection of the builder-style POST opened by multipartUtility; finish,
     * getUploadResponseCode, getResponseMessage and killConnectionOnInvalidResponse read it, while
     * the single-request upload methods use local connections instead.
     */
    private HttpURLConnection httpConn;
    private String charset;
    /**
     * Request body stream of whichever upload last opened a connection; file bytes are written
     * here directly while header text goes through writer layered on top, so writer must be
     * flushed before raw writes to keep the order on the wire.
     */
    private OutputStream outputStream;
    private PrintWriter writer;
    /**
     * One progress event object reused for every file and posted again on each update; its feed id
     * or attachment id is what onCancelUploadToServer matches incoming events against, and its
     * percent is the baseline for the one-percent publish threshold.
     */
    private UploadProgressToServer uploadProgressToServer = new UploadProgressToServer();
    /**
     * Last pause/cancel event accepted for this upload; null until one arrives, and it is only
     * replaced by a later accepted event, never reset to null, so its flags carry over into later
     * calls on the same instance.
     */
    private CancelUploadToServer cancelUploadToServer;
    /**
     * Reused pair event: the first value holds the server's result field and the second the feed
     * id; posted only after a successful authorised POST.
     */
    private BotUploadResponseEvent botUploadResponseEvent = new BotUploadResponseEvent();
    /**
     * Carries the post id of a DELETE and is posted after every DELETE, whatever the response
     * code.
     */
    private MutableText botDeleteResponseEvent = new MutableText();


    /**
     * Writes one file part into the already open multipart body: boundary line, part headers,
     * blank line, raw bytes, then a trailing CRLF. It does not write the closing boundary, which
     * finish or getUploadResponseCode adds, and it needs multipartUtility to have set writer,
     * outputStream and boundary first.
     */
    private void addFilePartHelper(String fieldName, File uploadFile, String feedId, int totalFiles, int counter, UploadCallback onUploadProgress, FileInputStream inputStream) throws IOException {
        uploadProgressToServer.setFeedId(feedId);
        uploadProgressToServer.setErrorMessage(null);
        uploadProgressToServer.setUploadFinished(false);
        // Blocks before any header of this part is written when the feed is already paused.
        checkPauseWorkLock(feedId);
        String fileName = uploadFile.getName();
        // The URL-encoded name is used only for guessing the MIME type from its extension; the
        // filename attribute below gets the raw name.
        String encodedFileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8.name());
        writer.append("--" + boundary).append(LINE_FEED);
        writer.append(
                "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\""
                        + fileName + "\"")
                .append(LINE_FEED);
        writer.append(
                "Content-Type: "
                        + URLConnection.guessContentTypeFromName(encodedFileName))
                .append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        // Header text must reach the stream before the raw file bytes written to outputStream
        // underneath the writer, otherwise buffered text could land after the file content.
        writer.flush();

        /* Need to reset all upload data for each file
         * */
        uploadProgressToServer.setFeedId(feedId);
        uploadProgressToServer.setErrorMessage(null);
        uploadProgressToServer.setUploadFinished(false);

        // Buffer is sized to available() capped at 1 MiB (1048576 bytes), or the full 1 MiB when
        // available() reports 0; for example a 300 KB file gets a 300 KB buffer.
        byte[] buffer = new byte[inputStream.available() > 0 ? Math.min(inputStream.available(), 1048576) : 1048576];
        int bytesRead = -1;

        int totalPercentage = 90;
        // Progress for all files shares the 0–90 range and each file gets an equal slice after the
        // earlier files' slices. 90 / totalFiles is int division before the float widening, so 4
        // files give slices of 22 and counter 3 spans 44 to 66. counter is 1-based, and a
        // totalFiles of 0 throws ArithmeticException.
        float filePercentage = totalPercentage / totalFiles;
        float currentPercentage = filePercentage * (counter - 1);

        // Per chunk: wait while paused, stop on a cancel from either the bus event or the
        // callback, otherwise write, count the bytes in TrafficStats and report progress. After a
        // cancel the part is still closed with its CRLF below.
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            checkPauseWorkLock(feedId);
            if ((cancelUploadToServer != null && cancelUploadToServer.isCancelUpload()) ||
                    (onUploadProgress != null && onUploadProgress.isCancelled())) {
                SCLogsManager.getInstance().debugCaller("Upload cancelled");
                break;
            }
            outputStream.write(buffer, 0, bytesRead);
            TrafficStats.getInstance().addSentBytes(bytesRead);
            // available() stands for the bytes still to send and uploadFile.length() for the
            // total; the long length is cast to int, which wraps for files of 2 GiB or more.
            calculateUploadPercent(inputStream.available(), (int) uploadFile.length(), currentPercentage, currentPercentage + filePercentage, onUploadProgress, feedId);
        }
        outputStream.flush();
        // Closes the stream the caller opened in try-with-resources; the caller's later close has
        // no further effect on an already closed FileInputStream.
        inputStream.close();

        // CRLF ends the part's content before the next boundary line.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Maps the share of the current file already sent onto the file's slice of the overall bar.
     * Example: 1000-byte file, 250 bytes still available, slice 22 to 44: 100 - 25 = 75, 75 * 22 /
     * 100 = 16.5, plus 22 gives 38.5, posted as 38. A total size of 0 yields NaN or -Infinity,
     * which never passes the threshold, so nothing is posted.
     */
    private void calculateUploadPercent(int bytesToUploadInCurrentSegment, int currentFileTotalBytes,
                                        float currentPercentageinTotal, float fileUploadBarLength,
                                        UploadCallback onUploadProgress, String feedId) {
        SCLogsManager.getInstance().debugCaller("calculateUploadPercent() called with: bytesToUpload = [" + bytesToUploadInCurrentSegment + "], fileSize = [" + currentFileTotalBytes + "], startPercent = [" + currentPercentageinTotal + "], endPercent = [" + fileUploadBarLength + "], onUploadProgress = [" + onUploadProgress + "]");
        float currentPercentage = 100 - ((bytesToUploadInCurrentSegment * 100f) / (currentFileTotalBytes));
        currentPercentage = (currentPercentage * (fileUploadBarLength - currentPercentageinTotal)) / 100;
        currentPercentage = currentPercentageinTotal + currentPercentage;

        //Only publish progress once it has moved by more than one percent.
        if (currentPercentage - uploadProgressToServer.getPercent() > 1.0F) {
            // Publishes unless a cancel accepted for this same feed is in force; a stored pause
            // does not stop progress being posted.
            if (cancelUploadToServer == null || !cancelUploadToServer.getPostId().equalsIgnoreCase(feedId) || !cancelUploadToServer.isCancelUpload()) {
                int percentage = (int) currentPercentage;
                uploadProgressToServer.setPercent(percentage);
                SCLogsManager.getInstance().debugCaller("upload percent: " + currentPercentage + " : " + this);
                // Goes to the shared bus for any subscriber and, separately, to the direct
                // callback when one was given.
                SharedComponentHolder.getComponent().post(uploadProgressToServer);
                if (onUploadProgress != null) {
                    onUploadProgress.onProgress(uploadProgressToServer);
                }
            }
        }
    }


    /**
     * Blocks the calling upload thread while the latest accepted event for this feed (compared
     * case-insensitively) has its pause flag set and is not a cancel. Events for other feeds, or
     * no event at all, return at once. An interrupt ends the wait, restores the interrupt flag and
     * lets the upload continue.
     */
    private void checkPauseWorkLock(String feedId) {

        if (cancelUploadToServer == null || !cancelUploadToServer.getPostId().equalsIgnoreCase(feedId)) {
            return;
        }

        synchronized (pauseWorkerLock) {
            try {
                SCLogsManager.getInstance().infoCaller("feed id: " + feedId + " : isPauseUpload" + cancelUploadToServer.isPauseUpload());
                // The loop re-checks the flags after each wakeup, so notifyAll only resumes the
                // thread when the pause flag is clear or the upload is cancelled.
                while (cancelUploadToServer.isPauseUpload() && !cancelUploadToServer.isCancelUpload()) {
                    SCLogsManager.getInstance().infoCaller("-");
                    pauseWorkerLock.wait();
                }
            } catch (InterruptedException e) {
                Logger.errorThrowable(e);
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Sends one file as a complete multipart POST on its own connection with the caller's
     * Authorization value, then parses the reply into a string map. Returns true only for HTTP 200
     * with success true and a non-empty result; a cancel, an unsuccessful reply or an exception
     * while parsing returns false, and the latter two post ShowRetryUploadPost for the feed. It
     * overwrites the shared boundary, outputStream and writer fields, so it must not overlap a
     * builder-style POST on the same instance.
     */
    private boolean multipartPostUtilitywithAuthorisationHelper(String requestURL, File uploadFile, String feedId, int totalFiles, int counter, String sAuthorization, String fieldName, FileInputStream inputStream) throws IOException {
        // Registering before writing lets pause and cancel events posted during the transfer reach
        // onCancelUploadToServer; the instance unregisters once the body is written, before the
        // response is read.
        registerBusEvent();
        SCLogsManager.getInstance().infoCaller("uploadFile: " + uploadFile);
        HttpURLConnection httpConn;
        String spotId = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        String userId = UserRepository.getSharedInstance().getUserId();
        boundary = "===" + System.currentTimeMillis() + "===";
        // Channel and user ids are appended as they are, while the file name is URL-encoded; for
        // example "my pic.jpg" becomes filename=my+pic.jpg.
        String requestUrlWithParams = requestURL + "?_channel=" + spotId + "&_user=" + userId + "&filename=" + URLEncoder.encode(uploadFile.getName(), StandardCharsets.UTF_8.name());
        URL url = new URL(requestUrlWithParams);
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod(POST);
        httpConn.setRequestProperty(CONNECTION, KEEP_ALIVE);
        httpConn.addRequestProperty("Authorization", sAuthorization);
        httpConn.setRequestProperty(ENC_TYPE, MULTI_PART_FORM_DATA);
        httpConn.setRequestProperty("Content-Type", MULTI_PART_FORM_DATA + "; boundary=" + boundary);
        httpConn.setConnectTimeout(2000);
        int bufferSize = 1024;
        // Chunked mode with 1024-byte chunks lets the body stream out without a known length,
        // instead of the connection buffering the whole file to compute one.
        httpConn.setChunkedStreamingMode(bufferSize);


        outputStream = httpConn.getOutputStream();
        writer = new PrintWriter(new OutputStreamWriter(outputStream, "UTF-8"), true);

        writer.append("--" + boundary).append(LINE_FEED);
        writer.append(
                "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\""
                        + uploadFile.getName() + "\"")
                .append(LINE_FEED);
        writer.append(
                "Content-Type: "
                        + URLConnection.guessContentTypeFromName(
                        URLEncoder.encode(uploadFile.getName(), StandardCharsets.UTF_8.name())))
                .append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.flush();


        /* Need to reset all upload data for each file
         * */
        uploadProgressToServer.setAttachmentId(feedId);
        uploadProgressToServer.setErrorMessage(null);
        uploadProgressToServer.setUploadFinished(false);

        checkPauseWorkLock(feedId);

        byte[] buffer = new byte[inputStream.available() > 0 ? Math.min(inputStream.available(), 1048576) : 1048576];
        int bytesRead;


        int totalPercentage = 90;
        float filePercentage = totalPercentage / totalFiles;
        float currentPercentage = filePercentage * (counter - 1);

        while ((bytesRead = inputStream.read(buffer)) != -1) {
            checkPauseWorkLock(feedId);
            outputStream.write(buffer, 0, bytesRead);
            TrafficStats.getInstance().addSentBytes(bytesRead);

            // No callback is passed, so progress only goes to the bus. Unlike the other loops, the
            // cancel check comes after the write, so the chunk read when a cancel is seen is still
            // sent.
            calculateUploadPercent(inputStream.available(), (int) uploadFile.length(), currentPercentage, currentPercentage + filePercentage, null, feedId);
            if (cancelUploadToServer != null && cancelUploadToServer.isCancelUpload()) {
                SCLogsManager.getInstance().infoCaller("Upload cancelled");
                break;
            }
        }
        outputStream.flush();
        inputStream.close();

        writer.append(LINE_FEED);


        // The closing boundary is written even when the loop stopped on a cancel.
        writer.append("--" + boundary + "--").append(LINE_FEED);
        writer.flush();

        unRegisterBusEvent();


        SCLogsManager.getInstance().infoCaller("" + cancelUploadToServer);
        // A cancel skips the response entirely and asks CoroutineDispatchers to cancel the upload
        // for the event's post id.
        if (cancelUploadToServer != null && cancelUploadToServer.isCancelUpload()) {
            SCLogsManager.getInstance().infoCaller("Upload cancelled, returning");
            CoroutineDispatchers.getInstance().cancelUpload(cancelUploadToServer.getPostId());
            return false;
        }

        SCLogsManager.getInstance().debugCaller("Waiting for response code");
        // Asking for the response message makes the connection wait for the server's reply, so
        // this is where the upload result is awaited.
        String responseMessage = httpConn.getResponseMessage();
        StringBuilder response = new StringBuilder();

        int responseCode = httpConn.getResponseCode();
        // The body is read only for 200; any other code leaves responseString empty for the parse
        // below.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
            String line;

            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
        }
        SCLogsManager.getInstance().infoCaller(String.format(Locale.ENGLISH, "File upload to %s response: %d : %s", requestUrlWithParams, responseCode, responseMessage));
        String responseString = response.toString();

        try {
            Map<String, String> mapBotResponse = AppSettings.parseStringMap(responseString);
            // Boolean.parseBoolean gives false for null or any text other than "true" in any case,
            // so a missing success field counts as failure.
            Boolean result = Boolean.parseBoolean(mapBotResponse.get("success"));
            if (!result) {
                // The error field is parsed as a nested map, and its msg replaces the default text
                // when that map is non-null.
                Map<String, String> error = AppSettings.parseStringMap(mapBotResponse.get("error"));
                String strError = "Some error occurred";
                if (error != null) {
                    strError = error.get("msg");
                }
                Logger.debugCaller(strError);
                SCLogsManager.getInstance().debugCaller("MultipartUtility : Pausing upload | Some error: " + strError);
                SharedComponentHolder.getComponent().post(new ShowRetryUploadPost(feedId, true, strError));
                return false;
            }
            //storing response result
            botUploadResponseEvent.setFirst(mapBotResponse.get("result"));
            //setting feed id
            botUploadResponseEvent.setSecond(feedId);
            //posting result
            SharedComponentHolder.getComponent().post(botUploadResponseEvent);
        } catch (Exception e) {
            // Any exception while parsing or posting is reported as a retryable failure carrying
            // the localized upload error text.
            SCLogsManager.getInstance().errorThrowable(e);
            SCLogsManager.getInstance().debugCaller("MultipartUtility : Pausing upload | exception");
            SharedComponentHolder.getComponent().post(new ShowRetryUploadPost(feedId, true, AppContext.getInstance().getString(StringIds.uploadErrorMessage)));
            return false;
        }

        // A 200 with success true but an empty result still returns false, even though the result
        // event has already been posted.
        return responseCode == HttpURLConnection.HTTP_OK && !ObjectHelper.isEmpty(botUploadResponseEvent.getFirst());
    }

    /**
     * Uploads the file's raw bytes as the entire PUT body, with no multipart framing and no
     * Authorization header, reporting progress to the bus and the callback. Returns true only for
     * HTTP 200; a cancel from the bus event returns false before any response is read.
     */
    private boolean multipartPutUtilityHelper(String requestURL, File uploadFile, String feedId, int totalFiles, int counter, UploadCallback onUploadProgress, FileInputStream inputStream) throws IOException {
        registerBusEvent();
        // The File's path string is parsed as a Uri for the MIME lookup; a null file gives no
        // content type.
        String contentType = uploadFile != null ? FileUtils.getInstance().getMimeType(Uri.parse(uploadFile.toString())) : null;

        SCLogsManager.getInstance().infoCaller("uploadFile: " + uploadFile);
        URL url = new URL(requestURL);
        HttpURLConnection httpCon = (HttpURLConnection) url.openConnection();
        httpCon.setDoOutput(true);
        httpCon.setRequestMethod(PUT);
        // Content-Type is sent only when a type was found and it is not the generic
        // application/octet-stream.
        if (ObjectHelper.isNotEmpty(contentType) && !contentType.equals("application/octet-stream")) {
            httpCon.setRequestProperty("Content-Type", contentType);
        }
        // Fixed-length mode declares available() as the Content-Length before any byte is sent,
        // and the bytes written must total exactly that count.
        httpCon.setFixedLengthStreamingMode(inputStream.available());
        outputStream = httpCon.getOutputStream();

        /* Need to reset all upload data for each file
         * */
        uploadProgressToServer.setFeedId(feedId);
        uploadProgressToServer.setErrorMessage(null);
        uploadProgressToServer.setUploadFinished(false);

        checkPauseWorkLock(feedId);

        byte[] buffer = new byte[inputStream.available() > 0 ? Math.min(inputStream.available(), 1048576) : 1048576];
        int bytesRead = -1;

        // The total is taken before any read, so later available() values measure what is left
        // against the full size; here available() rather than File.length() is the denominator.
        int totalBytes = inputStream.available();
        float totalPercentage = 90;
        float filePercentage = totalPercentage / totalFiles;
        float currentPercentage = filePercentage * (counter - 1);

        while ((bytesRead = inputStream.read(buffer)) != -1) {
            checkPauseWorkLock(feedId);
            if ((cancelUploadToServer != null && cancelUploadToServer.isCancelUpload()) ||
                    (onUploadProgress != null && onUploadProgress.isCancelled())) {
                SCLogsManager.getInstance().debugCaller("Upload cancelled");
                break;
            }

            outputStream.write(buffer, 0, bytesRead);
            calculateUploadPercent(inputStream.available(), totalBytes, currentPercentage, currentPercentage + filePercentage, onUploadProgress, feedId);
        }

        outputStream.flush();
        inputStream.close();

        unRegisterBusEvent();

        SCLogsManager.getInstance().infoCaller("cancelUploadToServer: " + cancelUploadToServer);
        // Only a bus cancel returns early here; a cancel reported by the callback alone falls
        // through and reads the response.
        if (cancelUploadToServer != null && cancelUploadToServer.isCancelUpload()) {
            SCLogsManager.getInstance().infoCaller("Upload cancelled, returning");
            return false;
        }

        SCLogsManager.getInstance().debugCaller("Getting response message after upload");
        String responseMessage = httpCon.getResponseMessage();

        int responseCode = httpCon.getResponseCode();
        SCLogsManager.getInstance().infoCaller(String.format(Locale.ENGLISH, "File upload to signedUrl response: %d : %s", responseCode, responseMessage));

        return responseCode == HttpURLConnection.HTTP_OK;
    }

    /**
     * Same as the PUT above, except that no progress is reported and no Content-Type header is
     * set. The declared length comes from the stream's available().
     */
    private boolean multipartPutUtilityWithNoProgressHelper(String requestURL, File uploadFile, String feedId, int totalFiles, int counter, UploadCallback onUploadProgress, InputStream inputStream) throws IOException {
        registerBusEvent();
        SCLogsManager.getInstance().infoCaller("uploadFile: " + uploadFile);
        URL url = new URL(requestURL);
        HttpURLConnection httpCon = (HttpURLConnection) url.openConnection();
        httpCon.setDoOutput(true);
        httpCon.setRequestMethod(PUT);
        httpCon.setFixedLengthStreamingMode(inputStream.available());
        outputStream = httpCon.getOutputStream();

        /* Need to reset all upload data for each file
         * */
        uploadProgressToServer.setFeedId(feedId);
        uploadProgressToServer.setErrorMessage(null);
        uploadProgressToServer.setUploadFinished(false);

        checkPauseWorkLock(feedId);

        byte[] buffer = new byte[inputStream.available() > 0 ? Math.min(inputStream.available(), 1048576) : 1048576];
        int bytesRead = -1;

        while ((bytesRead = inputStream.read(buffer)) != -1) {
            checkPauseWorkLock(feedId);
            // As in the progress PUT, a cancel reported by the callback alone ends the loop but
            // still reaches the response read below, since only the bus event is checked after the
            // loop.
            if ((cancelUploadToServer != null && cancelUploadToServer.isCancelUpload()) ||
                    (onUploadProgress != null && onUploadProgress.isCancelled())) {
                SCLogsManager.getInstance().debugCaller("Upload cancelled");
                break;
            }

            outputStream.write(buffer, 0, bytesRead);
        }

        outputStream.flush();
        inputStream.close();

        unRegisterBusEvent();

        SCLogsManager.getInstance().infoCaller("cancelUploadToServer: " + cancelUploadToServer);
        if (cancelUploadToServer != null && cancelUploadToServer.isCancelUpload()) {
            SCLogsManager.getInstance().infoCaller("Upload cancelled, returning");
            return false;
        }

        SCLogsManager.getInstance().debugCaller("Getting response message after upload");
        String responseMessage = httpCon.getResponseMessage();

        int responseCode = httpCon.getResponseCode();
        SCLogsManager.getInstance().infoCaller(String.format(Locale.ENGLISH, "File upload to signedUrl response: %d : %s", responseCode, responseMessage));

        return responseCode == HttpURLConnection.HTTP_OK;
    }

    /**
     * Opens the builder-style POST: new boundary, bearer app token, an optional CDN cookie and
     * XSRF header, multipart content type, then the body stream and a writer in the caller's
     * charset. Obtaining the output stream ends header setup, so every request property has to be
     * set before that call.
     */
    private void multipartUtility(String requestURL, String charset, String type) throws IOException {
        this.charset = charset;
        boundary = "===" + System.currentTimeMillis() + "===";
        URL url = new URL(requestURL);
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod(type);
        String accessToken = "Bearer " + AppSettings.getAppToken();
        httpConn.addRequestProperty("Authorization", accessToken);
        if (ObjectHelper.isNotEmpty(AppSettings.getCloudCdnCookie())) {
            httpConn.addRequestProperty("Cookie", "Cloud-CDN-Cookie=" + AppSettings.getCloudCdnCookie());
        }
        // The XSRF header is added only when both its name and its value are non-empty.
        if (ObjectHelper.isNotEmpty(AppSettings.getXsrfTokenName()) && ObjectHelper.isNotEmpty(AppSettings.getXsrfToken())) {
            httpConn.addRequestProperty(AppSettings.getXsrfTokenName(), AppSettings.getXsrfToken());
        }
        httpConn.setRequestProperty(CONNECTION, KEEP_ALIVE);
        httpConn.setRequestProperty(ENC_TYPE, MULTI_PART_FORM_DATA);
        httpConn.setRequestProperty("Content-Type", MULTI_PART_FORM_DATA + "; boundary=" + boundary);
        httpConn.setRequestProperty("User-Agent", "Android");
        httpConn.setConnectTimeout(2000);
        int bufferSize = 1024;
        httpConn.setChunkedStreamingMode(bufferSize);

        outputStream = httpConn.getOutputStream();
        // Autoflush on PrintWriter only acts on println, printf and format, not append, so the
        // part-writing methods flush explicitly.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    /**
     * Any exception from the bus is logged and swallowed, so the upload goes on even when
     * registration fails.
     */
    private void registerBusEvent() {
        try {
            SharedComponentHolder.getComponent().register(this);
            SCLogsManager.getInstance().infoCaller("register bus success" + this);
        } catch (Exception e) {
            SCLogsManager.getInstance().infoCaller("register bus failed");
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    /**
     * May run more than once for one upload, from the cancel handler and again at the end of the
     * upload; any exception is logged and ignored.
     */
    private void unRegisterBusEvent() {
        try {
            SharedComponentHolder.getComponent().unregister(this);
            SCLogsManager.getInstance().infoCaller("unregister bus success" + this);
        } catch (Exception e) {
            SCLogsManager.getInstance().infoCaller("unregister bus failed");
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }


    /**
     * Appends one file part to the builder-style POST. If anything throws while using the File
     * directly, the content is opened through the ContentResolver from the attachment's document
     * URI or a URI from FileUtils, copied into a cache file and sent from that copy; a null URI
     * skips the part with a warning.
     */
    public void addFilePart(String fieldName, File uploadFile, String feedId, int totalFiles, int counter, UploadCallback onUploadProgress, ImageFilePaths filePaths)
            throws IOException {
        try (FileInputStream inputStream = new FileInputStream(uploadFile)) {
            addFilePartHelper(fieldName, uploadFile, feedId, totalFiles, counter, onUploadProgress, inputStream);
        } catch (Exception e) {
            Uri uri;
            if (filePaths.getAttachment() != null && filePaths.getAttachment().getDocumentUri() != null) {
                uri = Uri.parse(filePaths.getAttachment().getDocumentUri());
            } else {
                uri = FileUtils.getInstance().getFileUri(uploadFile, filePaths.getAttachment());
            }
            if (uri != null) {
                // The copy gives the helper, which takes a FileInputStream, a real file to read
                // from when the content only exists behind a content URI.
                try (FileInputStream fileInputStream = (FileInputStream) AppContext.getInstance().getContentResolver().openInputStream(uri)) {
                    File cacheDir = AppContext.getInstance().getCacheDir();
                    final File attachment = new File(cacheDir.getPath(), String.valueOf(System.currentTimeMillis()));
                    boolean bResult = FileUtils.getInstance().copyFile(fileInputStream, attachment);
                    // A failed copy only skips the log line; the upload still runs from the
                    // attachment file.
                    if (bResult) {
                        Logger.infoCaller("Copy File Success");
                    }
                    try (FileInputStream inputStream = new FileInputStream(attachment)) {
                        addFilePartHelper(fieldName, uploadFile, feedId, totalFiles, counter, onUploadProgress, inputStream);
                    } finally {
                        // The cache copy is deleted in finally, whether the part was written or an
                        // exception was thrown.
                        attachment.delete();
                    }
                }
            } else {
                SCLogsManager.getInstance().warnCaller("uri is null cannot add");
            }
        }

    }

    /**
     * Adds a text part using the current boundary and charset, so it must come after
     * multipartPostUtility and before finish. Framing: the --boundary line, Content-Disposition
     * with the name, Content-Type text/plain with the charset, a blank line, then the value, each
     * ending in CRLF.
     */
    public void addFormField(String name, String value) {
        writer.append("--" + boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"")
                .append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=" + charset).append(
                LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value).append(LINE_FEED);
        writer.flush();
    }


    /**
     * Closes the multipart body with the final boundary, closes the writer and with it the request
     * stream, then reads the reply. Only status 200 returns lines; any other status, 201 included,
     * throws IOException.
     */
    public List<String> finish() throws IOException {
        List<String> response = new ArrayList<>();

        writer.flush();
        writer.append("--" + boundary + "--").append(LINE_FEED);
        writer.close();
        unRegisterBusEvent();

        // checks server's status code first
        int status = httpConn.getResponseCode();
        if (status == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    httpConn.getInputStream()));
            String line = null;
            // Each line of the body becomes one list entry, without its line terminator.
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
            reader.close();
            httpConn.disconnect();
        } else {
            throw new IOException("Server returned non-OK status: " + status);
        }

        return response;
    }

    /**
     * Returns the concatenated response body of the builder-style POST, not the HTTP reason
     * phrase, then disconnects and unregisters from the bus. The body must already be complete, as
     * after getUploadResponseCode; HttpURLConnection.getInputStream throws IOException for error
     * status codes.
     */
    public String getResponseMessage() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                httpConn.getInputStream()));
        String line = null;
        String responseMessage = "";
        while ((line = reader.readLine()) != null) {
            // Line terminators are dropped, so a multi-line body comes back joined into one
            // string.
            responseMessage += line;
        }
        reader.close();
        httpConn.disconnect();
        unRegisterBusEvent();
        SCLogsManager.getInstance().debugCaller("response received after file upload");

        return responseMessage;
    }


    /**
     * Writes the closing boundary, closes the writer and request stream, and returns the status
     * code without reading the body or unregistering from the bus; getResponseMessage and
     * killConnectionOnInvalidResponse are the methods here that then unregister.
     */
    public int getUploadResponseCode() throws IOException {
        SCLogsManager.getInstance().debugCaller("getting response code");
        writer.flush();
        writer.append("--" + boundary + "--").append(LINE_FEED);
        writer.close();
        int status = httpConn.getResponseCode();
        SCLogsManager.getInstance().debugCaller("response code: " + status);
        return status;
    }

    /**
     * Each step runs only if the previous one did not throw, because the first IOException skips
     * the rest; the connection is then still disconnected. Bus unregistration happens in every case.
     */
    public void killConnectionOnInvalidResponse() {
        try {
            if (httpConn != null) {
                // For an error status, getInputStream throws, which sends control to the catch and
                // its disconnect.
                httpConn.getInputStream().close();
            }
            if (writer != null) {
                // PrintWriter never throws from flush, even on a writer already closed by finish
                // or getUploadResponseCode; errors only show through checkError.
                writer.flush();
            }
            if (httpConn != null) {
                httpConn.disconnect();
            }
        } catch (IOException e) {
            SCLogsManager.getInstance().warnThrowable(e);
            // Within the try only getInputStream can throw IOException, so httpConn is non-null
            // when this runs.
            httpConn.disconnect();
        }
        unRegisterBusEvent();
    }


    /**
     * Sends finalPost as the UTF-8 JSON body of a DELETE, with channel and user query parameters
     * and the caller's Authorization value. The reply body is read and logged only for 200, the
     * post-id event is posted for any status, and the return value says whether the status was
     * 200.
     */
    boolean multipartDeleteUtility(String requestURL, String finalPost, String sAuthorization, String postId) throws IOException {
        HttpURLConnection httpConn;
        String spotId = CyroToUtilsMemoryCache.getInstanceSafe().getSpotId();
        String userId = UserRepository.getSharedInstance().getUserId();
        String requestUrlWithParams = requestURL + "?_channel=" + spotId + "&_user=" + userId;

        URL url = new URL(requestUrlWithParams);
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod(DELETE);
        httpConn.addRequestProperty("Authorization", sAuthorization);
        httpConn.setRequestProperty("content-type", "application/json;  charset=utf-8");


        // Opening the output stream sends the request headers; closing the writer completes the
        // request body before the response is requested.
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(httpConn.getOutputStream(), StandardCharsets.UTF_8));
        out.write(finalPost);
        out.flush();
        out.close();

        String responseMessage = httpConn.getResponseMessage();
        StringBuilder response = new StringBuilder();

        int responseCode = httpConn.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
            String line;

            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
        }
        SCLogsManager.getInstance().infoCaller(String.format(Locale.ENGLISH, "File upload to %s response: %d : %s", requestUrlWithParams, responseCode, responseMessage));
        SCLogsManager.getInstance().infoCaller(String.format(Locale.ENGLISH, "File upload to %s response: %d : %s", requestUrlWithParams, responseCode, responseMessage));
        String responseString = response.toString();
        SCLogsManager.getInstance().infoCaller(responseString);
        // The reused text event carries only the post id and is posted even for a non-200 status,
        // so it alone does not signal success.
        botDeleteResponseEvent.setText(postId);
        SharedComponentHolder.getComponent().post(botDeleteResponseEvent);

        return responseCode == HttpURLConnection.HTTP_OK;
    }

    /**
     * Starts the builder-style POST: registers for pause and cancel events, then opens the
     * connection. Follow with addFormField and addFilePart calls and end with finish or
     * getUploadResponseCode.
     */
    public void multipartPostUtility(String requestURL, String charset) throws IOException {
        registerBusEvent();
        multipartUtility(requestURL, charset, POST);
    }

    /**
     * Entry point for the single-file authorised POST. An exception thrown by the helper itself,
     * not only by opening the File, also leads into the fallback, which then builds a fresh
     * request from a cache copy of the content.
     */
    boolean multipartPostUtilitywithAuthorisation(String requestURL, File uploadFile, String feedId, int totalFiles, int counter, String sAuthorization, String fieldName, ImageFilePaths filePaths)
            throws IOException {
        try (FileInputStream inputStream = new FileInputStream(uploadFile)) {
            return multipartPostUtilitywithAuthorisationHelper(requestURL, uploadFile, feedId, totalFiles, counter, sAuthorization, fieldName, inputStream);
        } catch (Exception e) {
            Uri uri;
            if (filePaths.getAttachment() != null && filePaths.getAttachment().getDocumentUri() != null) {
                uri = Uri.parse(filePaths.getAttachment().getDocumentUri());
            } else if (filePaths.getAttachment() != null && filePaths.getAttachment().getAssetId() != null && filePaths.getAttachment().getAttachmentType().equals("video")) {
                Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                uri = Uri.withAppendedPath(contentUri, filePaths.getAttachment().getAssetId());
            } else if (filePaths.getAttachment() != null && filePaths.getAttachment().getAssetId() != null && filePaths.getAttachment().getAttachmentType().equals("image")) {
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                uri = Uri.withAppendedPath(contentUri, filePaths.getAttachment().getAssetId());
            } else {
                uri = FileUtils.getInstance().getFileUri(uploadFile, filePaths.getAttachment());
            }
            try (FileInputStream fileInputStream = (FileInputStream) AppContext.getInstance().getContentResolver().openInputStream(uri)) {
                File cacheDir = AppContext.getInstance().getCacheDir();
                final File attachment = new File(cacheDir.getPath(), String.valueOf(System.currentTimeMillis()));
                boolean bResult = FileUtils.getInstance().copyFile(fileInputStream, attachment);
                if (bResult) {
                    Logger.infoCaller("Copy File Success");
                }
                try (FileInputStream inputStream = new FileInputStream(attachment)) {
                    return multipartPostUtilitywithAuthorisationHelper(requestURL, uploadFile, feedId, totalFiles, counter, sAuthorization, fieldName, inputStream);
                } finally {
                    attachment.delete();
                }
            }
        }
    }

    /**
     * Public entry for the raw PUT with progress; it uses the same File-then-content-URI fallback
     * as the authorised POST, without the MediaStore branches, and returns the helper's result
     * from whichever attempt completes.
     */
    public boolean multipartPutUtility(String requestURL, File uploadFile, String feedId, int totalFiles, int counter, UploadCallback onUploadProgress, ImageFilePaths filePaths)
            throws IOException {
        try (FileInputStream inputStream = new FileInputStream(uploadFile)) {
            return multipartPutUtilityHelper(requestURL, uploadFile, feedId, totalFiles, counter, onUploadProgress, inputStream);
        } catch (Exception e) {
            Uri uri;
            if (filePaths.getAttachment() != null && filePaths.getAttachment().getDocumentUri() != null) {
                uri = Uri.parse(filePaths.getAttachment().getDocumentUri());
            } else {
                uri = FileUtils.getInstance().getFileUri(uploadFile, filePaths.getAttachment());
            }
            try (FileInputStream fileInputStream = (FileInputStream) AppContext.getInstance().getContentResolver().openInputStream(uri)) {
                File cacheDir = AppContext.getInstance().getCacheDir();
                final File attachment = new File(cacheDir.getPath(), String.valueOf(System.currentTimeMillis()));
                boolean bResult = FileUtils.getInstance().copyFile(fileInputStream, attachment);
                if (bResult) {
                    Logger.infoCaller("Copy File Success");
                }
                try (FileInputStream inputStream = new FileInputStream(attachment)) {
                    return multipartPutUtilityHelper(requestURL, uploadFile, feedId, totalFiles, counter, onUploadProgress, inputStream);
                } finally {
                    attachment.delete();
                }
            }
        }
    }

    /**
     * Same fallback as multipartPutUtility, but each attempt delegates to the helper that reports
     * no progress.
     */
    public boolean multipartPutUtilityWithNoProgress(String requestURL, File uploadFile, String feedId, int totalFiles, int counter, UploadCallback onUploadProgress, ImageFilePaths filePaths)
            throws IOException {
        try (FileInputStream inputStream = new FileInputStream(uploadFile)) {
            return multipartPutUtilityWithNoProgressHelper(requestURL, uploadFile, feedId, totalFiles, counter, onUploadProgress, inputStream);
        } catch (Exception e) {
            Uri uri;
            if (filePaths.getAttachment() != null && filePaths.getAttachment().getDocumentUri() != null) {
                uri = Uri.parse(filePaths.getAttachment().getDocumentUri());
            } else {
                uri = FileUtils.getInstance().getFileUri(uploadFile, filePaths.getAttachment());
            }
            try (FileInputStream fileInputStream = (FileInputStream) AppContext.getInstance().getContentResolver().openInputStream(uri)) {
                File cacheDir = AppContext.getInstance().getCacheDir();
                final File attachment = new File(cacheDir.getPath(), String.valueOf(System.currentTimeMillis()));
                boolean bResult = FileUtils.getInstance().copyFile(fileInputStream, attachment);
                if (bResult) {
                    Logger.infoCaller("Copy File Success");
                }
                try (FileInputStream inputStream = new FileInputStream(attachment)) {
                    return multipartPutUtilityWithNoProgressHelper(requestURL, uploadFile, feedId, totalFiles, counter, onUploadProgress, inputStream);
                } finally {
                    attachment.delete();
                }
            }
        }

    }

    /**
     * Accepts an event only when its post id exactly matches the current feed id or attachment id.
     * The feed id is read from its field: it is null while no file has been started yet.
     * A cancel unregisters the instance, wakes the thread waiting in checkPauseWorkLock, and the
     * upload loops stop at their next check. A pause is only stored. An event that is neither
     * cancel nor pause resumes the thread waiting in checkPauseWorkLock.
     */
    @Subscribe
    public void onCancelUploadToServer(CancelUploadToServer cancelUploadToServer) {
        SCLogsManager.getInstance().infoCaller("cancel upload: " + cancelUploadToServer);
        if (cancelUploadToServer == null || uploadProgressToServer == null ||
                (!ObjectHelper.isExactlySame(uploadProgressToServer.feedId, cancelUploadToServer.getPostId()) &&
                        !ObjectHelper.isExactlySame(uploadProgressToServer.getAttachmentId(), cancelUploadToServer.getPostId()))) {
            return;
        }
        this.cancelUploadToServer = cancelUploadToServer;
        if (this.cancelUploadToServer.isCancelUpload()) {
            unRegisterBusEvent();
            synchronized (pauseWorkerLock) {
                pauseWorkerLock.notifyAll();
            }
        } else if (!this.cancelUploadToServer.isPauseUpload()) {
            synchronized (pauseWorkerLock) {
                pauseWorkerLock.notifyAll();
            }
        }
    }
}
