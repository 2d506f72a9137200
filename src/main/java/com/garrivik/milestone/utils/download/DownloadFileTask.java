/*
 * Downloads a URL into the public Downloads folder while showing progress in a notification, then
 * posts a second notification that opens the finished file. The overridden task hooks split the
 * work. onPreExecute posts an ongoing notification with a 0–100 bar, and doInBackground streams
 * the bytes into a ".part" file and publishes percentages that onProgressUpdate pushes into the
 * same builder. onPostExecute then removes the progress entry and, on success, posts the
 * "Downloaded" notification and calls DownloadFileInterface. Partial data is renamed to the final
 * name only after a complete copy.
 */
package com.garrivik.milestone.utils.download;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.core.app.NotificationCompat;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.AppIconHelper;
import com.garrivik.milestone.utils.BuildUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.ObjectUtils;
import com.garrivik.milestone.utils.thread.CoroutinesTask;

import app.res.DrawableRes;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

@SuppressLint("UnsafeOptInUsageWarning")
public class DownloadFileTask extends CoroutinesTask<Void, Integer, Boolean> {

    /**
     * Chosen once when the class loads, in the range 0–999, so all instances share one pair of
     * IDs, with DOWNLOADED always one higher (e.g. 417 and 418); a later download's notifications
     * replace earlier ones.
     */
    private static final int DOWNLOADING_NOTIFICATION_ID = new SecureRandom().nextInt(1000);
    private static final int DOWNLOADED_NOTIFICATION_ID = DOWNLOADING_NOTIFICATION_ID + 1;

    private final String fileName;
    /**
     * Held weakly so the task does not keep the Context alive; onPostExecute skips the finished
     * notification if the Context has been collected.
     */
    private final WeakReference<Context> weakContext;
    private final String filePath;
    private final NotificationManager notificationManager;
    private final DownloadFileInterface downloadFileInterface;
    private String resourceUrl = "";
    private int notificationId;
    /**
     * Built in onPreExecute and reused by onProgressUpdate, which changes only the bar before
     * posting it again.
     */
    private NotificationCompat.Builder notificationBuilder;

    /**
     * The name comes from the URL through FileUtils; the path is always Downloads/<name>, and
     * doInBackground later checks that it still resolves inside Downloads.
     */
    public DownloadFileTask(Context context, String url, DownloadFileInterface downloadFileInterface) {
        weakContext = new WeakReference<>(context);
        resourceUrl = url;
        fileName = FileUtils.getInstance().getFileName(resourceUrl);
        filePath = android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS) + "/" + fileName;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.downloadFileInterface = downloadFileInterface;
    }

    /**
     * The name comes from the caller unchecked; a name such as "../x" resolves outside Downloads
     * and is refused in doInBackground.
     */
    public DownloadFileTask(Context context, String url, String mFileName,
                            DownloadFileInterface downloadFileInterface) {
        weakContext = new WeakReference<>(context);
        resourceUrl = url;
        fileName = mFileName;
        filePath = android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS) + "/" + fileName;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.downloadFileInterface = downloadFileInterface;
    }

    private void createFileDownloadedNotification(Context context, String filePath, String fileName) {
        Intent intentOpenFile = new Intent();
        intentOpenFile.setAction(Intent.ACTION_VIEW);
        // The intent's target for the file is set by FileUtils.openFile; only the action and the
        // new-task flag are set here.
        FileUtils.getInstance().openFile(new File(filePath), intentOpenFile);
        intentOpenFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // FLAG_IMMUTABLE is required for PendingIntents from API 31. Because the request code is
        // the shared ID, FLAG_UPDATE_CURRENT makes a later download replace the stored intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, DOWNLOADED_NOTIFICATION_ID,
                intentOpenFile, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap notificationLargeIcon = AppIconHelper.getAppIcon(context.getPackageManager(), context.getPackageName());
        NotificationCompat.Builder notificationBuilderDownLoaded = new NotificationCompat.Builder(context,
                "channel-01")
                .setSmallIcon(DrawableRes.notificationIcon)
                .setContentTitle(ObjectUtils.getInstance().getApplicationName(context))
                .setContentText(fileName + " Downloaded")
                .setLargeIcon(notificationLargeIcon)
                .setContentIntent(pendingIntent)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);

        // Channels are required from API 26; creating "channel-01" again does not duplicate it,
        // and low importance with a null sound keeps it silent.
        if (BuildUtils.getInstance().is26AndAbove()) {
            CharSequence name = "Talk";
            NotificationChannel mChannel = new NotificationChannel("channel-01", name,
                    NotificationManager.IMPORTANCE_LOW);
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);
        }

        // Posted under the second ID, so cancelling the progress notification leaves this one in
        // place.
        notificationManager.notify(DOWNLOADED_NOTIFICATION_ID, notificationBuilderDownLoaded.build());

        // Reached only from onPostExecute after a true result, so the listener hears only of
        // completed downloads.
        if (this.downloadFileInterface != null) {
            this.downloadFileInterface.fileDownloaded(filePath);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Stored so that onProgressUpdate and onPostExecute address the same notification.
        notificationId = DOWNLOADING_NOTIFICATION_ID;
        Context context = weakContext.get();
        Bitmap notificationLargeIcon = AppIconHelper.getAppIcon(context.getPackageManager(), context.getPackageName());
        // Ongoing so it cannot be swiped away mid-download; setOnlyAlertOnce stops each progress
        // update from alerting again.
        notificationBuilder = new NotificationCompat.Builder(context, "channel-01")
                .setOngoing(true)
                .setSmallIcon(DrawableRes.notificationIcon)
                .setContentTitle(ObjectUtils.getInstance().getApplicationName(context))
                .setContentText(fileName + " Downloading")
                .setLargeIcon(notificationLargeIcon)
                .setOnlyAlertOnce(true)
                .setCategory("progress")
                .setProgress(100, 0, false)
                .setAutoCancel(true);

        // Same channel setup as for the finished notification; the channel must exist before the
        // first notify on API 26 and above.
        if (BuildUtils.getInstance().is26AndAbove()) {
            CharSequence name = "Talk";
            NotificationChannel mChannel = new NotificationChannel("channel-01", name,
                    NotificationManager.IMPORTANCE_LOW);
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);
        }
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        int count;
        boolean downloaded = false;
        InputStream input = null;
        File partFile = null;
        String state = android.os.Environment.getExternalStorageState();
        try {
            // Nothing is fetched unless external storage is mounted and the path stays inside
            // Downloads; otherwise the result is false and no part file is created.
            if (android.os.Environment.MEDIA_MOUNTED.equalsIgnoreCase(state) && isInsideDownloads(filePath)) {

                URL url = new URL(resourceUrl);
                URLConnection connection = url.openConnection();
                connection.connect();

                // Returns -1 when the server sends no length; progress is then never published,
                // but the download still completes.
                int lengthOfFile = connection.getContentLength();
                // download the file
                input = new BufferedInputStream(connection.getInputStream());

                // Output stream
                partFile = new File(filePath + ".part");
                // Bytes go to "<name>.part", so a file under the final name appears only after the
                // full copy.
                try (OutputStream output = new FileOutputStream(partFile)) {

                    byte[] data = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;

                        // writing data to file
                        output.write(data, 0, count);

                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        if (lengthOfFile > 0) {
                            // Long arithmetic avoids overflow; e.g. 262144 of 1048576 bytes gives
                            // 26214400/1048576 = 25.
                            publishProgress((int) ((total * 100) / lengthOfFile));
                        }
                    }
                    // flushing output
                    output.flush();
                }
                // renameTo signals failure by returning false, so that case becomes an exception
                // and is handled like any other failed download.
                if (!partFile.renameTo(new File(filePath))) {
                    throw new IOException("Could not move downloaded file into place");
                }
                downloaded = true;
            }
        } catch (Exception e) {
            // Every error is logged and ends as a false result; the caller sees only the boolean.
            SCLogsManager.getInstance().warnThrowable(e);
        } finally {
            // Removes the part file whenever the download did not finish, including after a failed
            // rename; a failed delete is only logged.
            if (!downloaded && partFile != null && partFile.exists() && !partFile.delete()) {
                SCLogsManager.getInstance().warnThrowable(new IOException("Could not delete partial file"));
            }
            // The input stream sits outside the try-with-resources, so it is closed here; a close
            // failure is logged and does not change the result.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    SCLogsManager.getInstance().errorThrowable(e);
                }
            }
        }
        return downloaded;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * trailing separator means neither the Downloads folder itself nor a sibling such as
     * "Downloads2" matches; e.g. Downloads/../x.pdf resolves outside and returns false.
     */
    private static boolean isInsideDownloads(String path) throws IOException {
        File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getCanonicalFile();
        File target = new File(path).getCanonicalFile();
        return target.getPath().startsWith(base.getPath() + File.separator);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // The progress notification is removed after both success and failure; a failed download
        // posts nothing more and does not call the listener.
        notificationManager.cancel(notificationId);
        Context context = weakContext.get();
        if (aBoolean && context != null) {
            createFileDownloadedNotification(context, filePath, fileName);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the latest percentage; posting again under the same ID updates the existing
        // notification in place.
        notificationBuilder.setProgress(100, values[0], false);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Receives the absolute path under Downloads after the file is in place and the finished
     * notification is posted.
     */
    public interface DownloadFileInterface {
        void fileDownloaded(String filePath);
    }
}
