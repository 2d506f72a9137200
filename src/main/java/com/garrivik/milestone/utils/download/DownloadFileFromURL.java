/*
 * Downloads a remote file and reports the outcome to a DownloadCallbacks listener. execute picks a
 * path by API level. On API 29 and above, Glide fetches the URL into a local File and saveFile
 * copies it into a MediaStore collection chosen by MIME type. Below 29, executePreQ streams the
 * URL straight to imagePath on a background task and reports progress as it goes. Both paths end
 * in downloadSuccess or downloadFailed through the shared downloadCallbacks field, and
 * downloadFuture is set only by the pre-Q path.
 */
package com.garrivik.milestone.utils.download;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.bumptech.glide.request.RequestListener;

import com.garrivik.locale.LocaleManager;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.BuildUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import com.bumptech.glide.request.target.Target;

import app.res.ResourceIdsL;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Future;

import com.bumptech.glide.load.engine.GlideException;

import app.extensions.StringUtilsKt;

import app.image.GlideApp;

import app.config2.AppContext;

import app.netstats.TrafficStats;

import com.bumptech.glide.load.DataSource;

public class DownloadFileFromURL {

    /**
     * Source URL; on API 29 and above its extension also decides the MIME type, and so the target
     * collection.
     */
    private String imageUrl;

    /**
     * Destination path, written only by executePreQ; the API 29 path names its own MediaStore
     * entry instead.
     */
    private String imagePath;

    /**
     * May be null; every use below checks it first.
     */
    private DownloadCallbacks downloadCallbacks;

    /**
     * Handle from the background runner for the pre-Q download; cancelTask interrupts it and
     * clears it.
     */
    private Future downloadFuture;

    public DownloadFileFromURL(String imageUrl, String imagePath,
                               DownloadCallbacks downloadCallbacks) {
        this.imageUrl = imageUrl;
        this.imagePath = imagePath;
        this.downloadCallbacks = downloadCallbacks;
    }

    /**
     * This method is to get the mimeTpe of the given URL
     */
    public static String getMimeType(String url) {
        // Stays null when MimeTypeMap has no type for the URL's extension; for example, a URL
        // ending in ".png" yields "image/png".
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public void cancelTask() {
        // cancel(true) asks for the running task to be interrupted, and clearing the field makes a
        // second call do nothing.
        if (downloadFuture != null) {
            downloadFuture.cancel(true);
            downloadFuture = null;
        }
    }

    public DownloadFileFromURL execute() {
        // Returns this so callers can keep the instance for cancelTask; the API 29 branch is
        // started by Glide's submit and is not tied to downloadFuture.
        if (BuildUtils.getInstance().is29AndAbove()) {
            executePostQ();
        } else {
            downloadFuture = GarriVikBackgroundThread.runHeavyWeightTask(this::executePreQ);
        }

        return this;
    }

    public void executePostQ() {

        // Computed before the request so the listener can capture it; a null type becomes
        // application/octet-stream, which sends the file to Documents with the cached file's own
        // extension.
        String mimeType = getMimeType(imageUrl);

        GlideApp
                .withContext(AppContext.getContext())
                .asFile()
                .load(imageUrl)
                .addListener(new RequestListener<File>() {
                    // Logs and reports Glide's failure; returning false leaves Glide to carry on
                    // with its normal failure handling.
                    @Override
                    public boolean onLoadFailed(
                            GlideException glideException,
                            Object model,
                            Target<File> target,
                            boolean isFirstResource) {
                        SCLogsManager.getInstance().warnThrowable(glideException);
                        if (downloadCallbacks != null) {
                            downloadCallbacks.downloadFailed(glideException.getMessage());
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(
                            File file,
                            Object model,
                            Target<File> target,
                            DataSource dataSource,
                            boolean isFirstResource) {
                        // The Uri saveFile returns is discarded, so success or failure reaches the
                        // caller only through the callbacks inside saveFile and saveFileToStream.
                        saveFile(AppContext.getContext(), file, mimeType != null ? mimeType : "application/octet-stream");
                        return false;
                    }
                })
                .submit();
    }

    /**
     * Pre-Q download run on the heavy-weight background task started by execute; any exception,
     * such as a malformed URL or an I/O error, ends in downloadFailed with its message.
     */
    public void executePreQ() {

        try {
            int count;

            URL url = new URL(imageUrl);
            URLConnection connection = url.openConnection();

            connection.connect();
            // this will be useful so that you can show a tipical 0-100%
            // progress bar
            int lenghtOfFile = connection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
            // Output stream
            try (InputStream in = input; OutputStream output = new FileOutputStream(imagePath)) {

                byte[] data = new byte[1024];

                long total = 0;

                // Each chunk is appended to imagePath as it arrives, so a failure partway leaves
                // the bytes already written in that file.
                while ((count = input.read(data)) != -1) {
                    total += count;

                    // writing data to file
                    output.write(data, 0, count);

                    // Every chunk is added to the app-wide received-bytes count as it arrives,
                    // even if the download later fails.
                    TrafficStats.getInstance().addReceivedBytes((long) count);
                    // Percent uses long arithmetic so total*100 cannot overflow int; e.g. 3000 of
                    // 12000 bytes gives 300000/12000 = 25. When the server sends no length,
                    // getContentLength returns -1 and no progress is reported.
                    if (downloadCallbacks != null && lenghtOfFile > 0) {
                        downloadCallbacks.downloadProgress((int) ((total * 100) / lenghtOfFile));
                    }
                }

                // flushing output
                output.flush();
            }
            // closing streams
            input.close();

            // The success text is read from the Context that LocaleManager returns for its current
            // language, so it follows the in-app language setting.
            if (downloadCallbacks != null) {
                Context ctx = LocaleManager
                        .getInstance()
                        .setNewLocale(
                                AppContext.getContext(),
                                LocaleManager.getInstance().getLanguage());

                downloadCallbacks.downloadSuccess(ctx.getString(ResourceIdsL.downloadSuccessMessage), imagePath);
            }

        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);

            if (downloadCallbacks != null) {
                downloadCallbacks.downloadFailed(e.getMessage());
            }
        } finally {
            // Runs after success and failure alike, so this instance reports at most once and
            // later calls on it deliver no callbacks.
            downloadCallbacks = null;
        }

    }

    /**
     * Copies the downloaded file into the public media collection matching its mime type
     */
    public Uri saveFile(Context context, File tempFile, String type) {

        // Default folder is Pictures/ followed by the capitalized user agent; only image types
        // keep it, and the other branches overwrite it.
        String directory = Environment.DIRECTORY_PICTURES + "/" + StringUtilsKt.capitalize(BaseApplication.userAgentProvider.getUserAgent());
        String extension;

        // The gif test comes first, so "image/gif" keeps ".gif". Any other image type, e.g.
        // "image/png", is named ".jpg" while its bytes are copied unchanged.
        if (type.endsWith("gif")) {
            extension = ".gif";

        } else if (type.startsWith("image/")) {
            extension = ".jpg";

        } else if (type.startsWith("video/")) {
            extension = ".mp4";
            directory = Environment.DIRECTORY_MOVIES;

        } else if (type.startsWith("audio/")) {
            extension = ".mp3";
            directory = Environment.DIRECTORY_MUSIC;

        } else {
            // Unknown types, including the octet-stream fallback, reuse the cached file's own
            // extension and go to Documents.
            extension = FileUtils.getInstance().getFileExtension(tempFile);
            directory = Environment.DIRECTORY_DOCUMENTS;
        }

        // Below API 29 this method writes nothing and returns null; the pre-Q path never calls it.
        if (BuildUtils.getInstance().is29AndAbove()) {

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, type);
            // DATE_ADDED is stored in seconds while DATE_TAKEN is in milliseconds, hence the
            // division by 1000 on this value only.
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.RELATIVE_PATH, directory);
            // A pending entry stays hidden from other apps until the flag is cleared after the
            // copy.
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, true);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "file_" + System.currentTimeMillis() + extension);

            // RELATIVE_PATH and IS_PENDING are introduced in API 29.

            Uri externalUri;
            // The collection follows the same MIME prefixes as the extension choice, so a GIF goes
            // to Images and unknown types go to the generic external Files table.
            if (type.startsWith("image/")) {
                externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if (type.startsWith("video/")) {
                externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if (type.startsWith("audio/")) {
                externalUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                externalUri = MediaStore.Files.getContentUri("external");
            }

            // Keep a handle to the images entry, in case we need to modify it
            // later.
            Uri imageUri = context.getContentResolver().insert(
                    externalUri, values);

            // insert returns null when the resolver refuses the row; that case falls through to
            // return null without any callback.
            if (imageUri != null) {
                try {
                    // Copy the file's content into the new media entry
                    try (InputStream inputStream = context.getContentResolver().openInputStream(Uri.fromFile(tempFile))) {
                        // saveFileToStream reports downloadSuccess as soon as the bytes are
                        // written, before the pending flag is cleared.
                        saveFileToStream(inputStream, context.getContentResolver().openOutputStream(imageUri), imageUri);

                        // Once we're done with the writing, we change the `IS_PENDING` back to 0
                        values.put(MediaStore.Images.ImageColumns.IS_PENDING, false);
                        // The whole values set is written again, with only the pending flag
                        // changed.
                        context.getContentResolver().update(imageUri, values, null, null);
                    }

                    // This is the same content Uri that saveFileToStream already passed to
                    // downloadSuccess as a string.
                    return imageUri;

                } catch (IOException e) {
                    // Only IOException is caught here; any other exception propagates to the
                    // caller.
                    SCLogsManager.getInstance().warnThrowable(e);

                    if (downloadCallbacks != null) {
                        downloadCallbacks.downloadFailed(e.getMessage());
                    }
                }
            }
        }

        return null;
    }

    /**
     * Closes both streams. An IOException during the copy is passed on to saveFile, which reports
     * it and leaves IS_PENDING set.
     */
    private void saveFileToStream(InputStream inputStream, OutputStream outputStream, Uri uri) throws IOException {

        try (OutputStream output = outputStream) {
            // The copy uses 4 KB chunks and runs until read returns -1.
            byte[] buffer = new byte[4096]; // or other buffer size
            int read;

            while ((read = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }

            output.flush();

            // Success carries the content Uri as a string rather than a file path; the message
            // comes from the language-specific Context, as in executePreQ.
            if (downloadCallbacks != null) {
                Context ctx = LocaleManager
                        .getInstance()
                        .setNewLocale(
                                AppContext.getContext(),
                                LocaleManager.getInstance().getLanguage());

                downloadCallbacks.downloadSuccess(ctx.getString(ResourceIdsL.downloadSuccessMessage), String.valueOf(uri));
            }

        } finally {
            inputStream.close();
        }
    }
}
