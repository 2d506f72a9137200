/*
 * Downloads a file from a URL in stages driven by the CoroutinesTask lifecycle. onPreExecute posts
 * an ongoing progress notification. doInBackground settles the MIME type from the caller, the
 * URL's extension or the server's content type. onPostExecute has Glide fetch the resource as a
 * local File, and saveFile copies that File into the MediaStore collection matching the MIME type.
 * After the copy, the progress notification is replaced by a tappable "Downloaded" one and the
 * callback receives the new Uri. The notification id and builder are set in onPreExecute and used
 * by the later stages, and below API 29 nothing is written and saveFile returns null.
 */
package com.garrivik.milestone.utils.download;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationCompat;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.AppIconHelper;
import com.garrivik.milestone.utils.BuildUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.thread.CoroutinesTask;

import app.config2.AppContext;
import app.image.GlideApp;
import app.res.DrawableRes;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;

import org.jetbrains.annotations.Nullable;

/**
 * Description: class used to download any file type (image, pdf, audio, video etc..) from its url
 */

@SuppressLint("UnsafeOptInUsageWarning")
public class DownloadFileTaskNewAPi extends CoroutinesTask<Void, Integer, Boolean> {
    /**
     * Picked once per process in 0..999 and shared by every instance, so concurrent downloads post
     * under the same ids and replace each other's notifications; if nextInt gives 417, progress
     * uses 417 and the finished notification 418.
     */
    private static final int DOWNLOADING_NOTIFICATION_ID = new SecureRandom().nextInt(1000);
    private static final int DOWNLOADED_NOTIFICATION_ID = DOWNLOADING_NOTIFICATION_ID + 1;
    /**
     * mimeType stays null unless the four-argument constructor supplies it; doInBackground fills
     * it before onPostExecute reads it.
     */
    private String resourceUrl,fileName,mimeType;
    private NotificationCompat.Builder notificationBuilder;
    private final NotificationManager notificationManager;
    /**
     * Held weakly so a pending download does not keep the Context alive; saveFileToStream skips
     * the finished notification once it has been collected.
     */
    private WeakReference<Context> weakContext;
    /**
     * Assigned in onPreExecute; every later cancel and progress update targets this id.
     */
    private int notificationId;
    private final DownloadFileNewInterface downloadFileNewInterface;

    /**
     * constructor to initialize the parameters
     * @param context Context
     * @param url String
     */
    public DownloadFileTaskNewAPi(Context context,String url,DownloadFileNewInterface downloadFileNewInterface){
        this.weakContext =new WeakReference<>(context);
        resourceUrl= url;
        // Name is derived from the URL through FileUtils, since this constructor takes no explicit
        // name.
        fileName= FileUtils.getInstance().getFileName(url);
        // Fetched eagerly from the strong context, so notifications can still be cancelled after
        // weakContext is cleared.
        notificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.downloadFileNewInterface=downloadFileNewInterface;
    }

    /**
     * constructor to initialize the parameters
     * @param context Context
     * @param url String
     * @param fileName String
     */
    public DownloadFileTaskNewAPi(Context context,String url,String fileName, DownloadFileNewInterface downloadFileNewInterface){
        this.weakContext =new WeakReference<>(context);
        resourceUrl= url;
        this.fileName= fileName;
        notificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.downloadFileNewInterface=downloadFileNewInterface;
    }


    /**
     * Supplying mimeType here makes doInBackground skip both the extension lookup and the network
     * content-type query.
     */
    public DownloadFileTaskNewAPi(Context context, String url, String mimeType, String fileName,
                                  DownloadFileNewInterface downloadFileNewInterface) {
        this.weakContext =new WeakReference<>(context);
        resourceUrl= url;
        this.mimeType=mimeType;
        this.fileName= fileName;
        notificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.downloadFileNewInterface=downloadFileNewInterface;
    }


    /**
     * method to create and send notification when the file is downloaded
     * @param context Context
     */
    private void createFileDownloadedNotification(Context context, Uri uri,String fileName){
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // FileUtils is handed both the Uri and the intent to prepare the view action for the saved
        // file.
        FileUtils.getInstance().openFile(uri,intent);
        // Needed because the activity is started from a notification, outside any existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // With FLAG_UPDATE_CURRENT and a shared request code, a later download's intent replaces
        // the extras of an earlier one, so only the newest file opens; FLAG_IMMUTABLE is required
        // from API 31.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, DOWNLOADED_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap appIcon= AppIconHelper.getAppIcon(context.getPackageManager(),context.getPackageName());
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(DrawableRes.ic_notification)
                .setContentTitle(getApplicationName(context))
                .setContentText( fileName +" Downloaded")
                .setLargeIcon(appIcon)
                .setContentIntent(pendingIntent).setOnlyAlertOnce(true)
                .setAutoCancel(true);

        // Channels exist only from Android 8.0; creating one that already exists keeps its
        // user-chosen importance and sound, and null sound keeps it silent.
        if(BuildUtils.getInstance().is26AndAbove()) {
            CharSequence name = "Talk";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel("channel-01", name, importance);
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);
        }
        // Uses a different id from the progress notification, which saveFileToStream cancels
        // separately just before this call.
        notificationManager.notify(DOWNLOADED_NOTIFICATION_ID, notificationBuilder.build());

        // Runs after the notification, so the caller learns of the Uri only once the file is fully
        // written.
        if(downloadFileNewInterface!=null)downloadFileNewInterface.fileDownloaded(uri);
    }


    /**
     * method to get the name of the application
     * @param context Context
     * @return String name of the application
     */
    private String getApplicationName(Context context){
        ApplicationInfo applicationInfo = context.getApplicationContext().getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // labelRes is 0 when the manifest label is a literal string rather than a resource, in
        // which case nonLocalizedLabel holds it.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * method to get the mime type from the file url
     * @param url downloadable file url
     * @return String mime type
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * method to write the file to the system and show the notification once the file downloaded
     * @param inputStream InputStream
     * @param outputStream OutputStream
     */
    private void saveFileToStream(InputStream inputStream, OutputStream outputStream, Uri uri) throws IOException {
        // Both streams are closed even when copying fails. A read or write error reaches the
        // caller, which leaves the entry pending.
        try (InputStream in = inputStream) {
            try (OutputStream out = outputStream){
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
                // The progress notification is swapped for the finished one only after every byte
                // is flushed, and still before the streams close.
                notificationManager.cancel(notificationId);
                Context context = weakContext.get();
                if (context != null) createFileDownloadedNotification(context,uri,fileName);
            }
        }
    }


    @Override
    protected void onPreExecute() {
        // Fixed here rather than in the constructor, so no id exists until the task starts.
        notificationId=DOWNLOADING_NOTIFICATION_ID;
        Context context = weakContext.get();
        Bitmap appIcon= AppIconHelper.getAppIcon(context.getPackageManager(),context.getPackageName());
        notificationBuilder = new NotificationCompat.Builder(context, "channel-01")
                .setOngoing(true)
                .setSmallIcon(DrawableRes.ic_notification)
                .setContentTitle(getApplicationName(context))
                .setContentText(fileName+ " Downloading")
                .setLargeIcon(appIcon)
                .setOnlyAlertOnce(true)
                .setCategory("progress")
                .setProgress(100, 0, false)
                .setAutoCancel(true);

        if(BuildUtils.getInstance().is26AndAbove()) {
            CharSequence name = "Talk";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel("channel-01", name, importance);
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);
        }
        notificationManager.notify(notificationId,notificationBuilder.build());
    }

    /**
     * method to copy the downloaded file into the media store (API 29 and above)
     * @return Uri of the saved file, or null if it could not be saved
     */
    public Uri saveFile(Context context, File file,String mimeType) {
        String extension;
        String path;
        // Checked before the generic image branch, or "image/gif" would be saved as ".jpg";
        // "image/png" still becomes ".jpg" in Pictures, and "application/pdf" keeps the cached
        // file's own extension in Downloads.
        if (mimeType.endsWith("gif")) {
            extension = ".gif";
            path = Environment.DIRECTORY_PICTURES;
        } else if (mimeType.startsWith("image/")) {
            extension = ".jpg";
            path = Environment.DIRECTORY_PICTURES;
        } else if (mimeType.startsWith("video/")) {
            extension = ".mp4";
            path = Environment.DIRECTORY_MOVIES;
        } else if (mimeType.startsWith("audio/")) {
            extension = ".mp3";
            path = Environment.DIRECTORY_MUSIC;
        } else {
            extension = FileUtils.getInstance().getFileExtension(file);
            path = Environment.DIRECTORY_DOWNLOADS;
        }

        Uri collection;
        // RELATIVE_PATH and IS_PENDING exist only from API 29, so older devices fall through to
        // the null return.
        if (BuildUtils.getInstance().is29AndAbove()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            // DATE_ADDED is stored in seconds while DATE_TAKEN is in milliseconds, matching the
            // MediaStore column units.
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.RELATIVE_PATH, path);
            // Hides the entry from other apps until the copy finishes and the flag is cleared
            // below.
            values.put(MediaStore.Images.Media.IS_PENDING, true);
            values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, "file_" +
                    System.currentTimeMillis() + extension);
            // Both keys are the same "_display_name" column, so this put overwrites the generated
            // name; with an empty fileName the result is "file_<millis>" plus the chosen
            // extension.
            if(ObjectHelper.isNotEmpty(fileName))
                values.put("_display_name",fileName);
            else
                values.put("_display_name", "file_" + System.currentTimeMillis() + extension);
            // The collection follows the MIME prefix, so a gif goes into Images; anything
            // unmatched goes into Downloads.
            if (mimeType.startsWith("image/"))
                collection = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            else if (mimeType.startsWith("video/"))
                collection = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            else if (mimeType.startsWith("audio/"))
                collection = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            else
                collection = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);

            if (collection != null) {
                // Reads the Glide-provided file through a file Uri, and the output stream opened
                // for the new entry is closed inside saveFileToStream.
                try (InputStream inputStream = context.getContentResolver().openInputStream(Uri.fromFile(file))) {
                    saveFileToStream(inputStream, context.getContentResolver().openOutputStream(collection),collection);
                    // Reuses the same values, so this update rewrites every column as well as
                    // clearing the pending flag.
                    values.put(MediaStore.Images.Media.IS_PENDING, false);
                    context.getContentResolver().update(collection, values, null, null);
                    return collection;
                } catch (IOException e) {
                    SCLogsManager.getInstance().warnThrowable(e);
                    notificationManager.cancel(notificationId);
                }
            }
        }
        return null;
    }


    @Override
    protected Boolean doInBackground(@Nullable Void... voids) {
       mimeType=ObjectHelper.isNotEmpty(mimeType) ? mimeType : getMimeType(resourceUrl);
        if(ObjectHelper.isEmpty(mimeType)){
            // fall back to the content type reported by the server
            try {
                // getContentType performs the connection request and may return null; any
                // IOException is ignored, leaving mimeType empty.
                URL url = new URL(resourceUrl);
                URLConnection yc = url.openConnection();
                mimeType = yc.getContentType();
            } catch (IOException e) {
            }
        }
        // The Boolean result carries nothing, since onPostExecute does not read it.
        return null;
    }


    @Override
    protected void onPostExecute(@Nullable Boolean result) {
        super.onPostExecute(result);

        // Glide stores the download in its disk cache and hands back a File; submit() starts the
        // request without any view target.
        GlideApp.withContext(AppContext.getContext())
                .asFile()
                .load(resourceUrl)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        SCLogsManager.getInstance().warnThrowable(e);
                        notificationManager.cancel(notificationId);
                        // Returning false lets Glide carry on with its default failure handling
                        // after the notification is cleared.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // A still-unknown type falls back to octet-stream, which saveFile routes
                        // to Downloads with the file's own extension.
                        saveFile(AppContext.getContext(),resource,mimeType != null ? mimeType : "application/octet-stream");
                        return false;
                    }
                }).submit();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Expects values[0] as a percentage from 0 to 100, matching the bar's maximum set in
        // onPreExecute.
        notificationBuilder.setProgress(100, values[0], false);
        notificationManager.notify(notificationId,notificationBuilder.build());
    }


    /**
     * Called once a file has been stored, with its MediaStore Uri.
     */
    public interface DownloadFileNewInterface{
        void fileDownloaded(Uri uri);
    }

}
