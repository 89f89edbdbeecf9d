/*
 * Queues video downloads into the app's Video/VideoStatus folder and mirrors their progress in a
 * status-bar notification and an optional shared listener. getInstance creates the singleton
 * together with the static ThinDownloadManager and retry policy, so it must run before
 * callDownload or the cancel methods use them. callDownload makes the folders, builds a request
 * through the inner DownloadFile class, queues it and saves the returned id with Preferance under
 * the caller's key. The request's listener updates the notification during progress. On completion
 * it swaps in one that opens VideoViewActivity, and on failure it removes it. Every notification
 * id is the video model's id parsed as an int.
 */
package daily.updated.video.status.videostatus.documentscanner.support;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.RetryPolicy;
import com.thin.downloadmanager.ThinDownloadManager;

import daily.updated.video.status.videostatus.documentscanner.R;
import daily.updated.video.status.videostatus.documentscanner.VideoViewActivity;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;

import java.io.File;

public class ManagerDW {
    /**
     * Volatile so that the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile ManagerDW Instance;
    public static ThinDownloadManager downloadManager;
    public static RetryPolicy retryPolicy;
    public int downloadId1;
    /**
     * Static, so a single listener serves every download; each set replaces the previous one, and
     * null is allowed because callers check for it.
     */
    public static DownloadStatusIndication downloadStatusIndicationInterface;

    public static ManagerDW getInstance() {
        ManagerDW localInstance = Instance;
        if (localInstance == null) {
            synchronized (ManagerDW.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new ManagerDW();
                    // Created only on the first getInstance call, so these static fields stay null
                    // until then; the cancel methods check for that case.
                    downloadManager = new ThinDownloadManager(10);
                    retryPolicy = new DefaultRetryPolicy();
                }
            }
        }
        return localInstance;
    }

    public static void setDownloadStatusIndicationInterface(DownloadStatusIndication dstInerface) {
        downloadStatusIndicationInterface = dstInerface;
    }

    public class DownloadFile {

        /**
         * download is the caller's key, passed back to the status listener and appended to the
         * download context; name is the notification title and the source of the file name.
         * data.getId() must parse as an int, or each notification call throws
         * NumberFormatException.
         */
        public DownloadRequest DownloadFile(final Context context, final String download, String url, final String name, final ModelVideoList data) {
            final NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,"1");

                // Channels are required from API 26 on. The id "1" matches the one given to every
                // builder here, and sound and vibration are off so that frequent progress updates
                // stay silent.
                if  ( Build.VERSION.SDK_INT >= 26 ) {
                    String CHANNEL_ID = "1";
                    final NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                            context.getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_HIGH);
                    channel.setSound(null,null);
                    channel.enableVibration(false);
                    mNotifyManager.createNotificationChannel(channel);
                }


            mBuilder.setContentTitle(name)
                    .setSound(null)
                    .setVibrate(null)
                    .setContentText("Download in progress")
                    .setSmallIcon(R.drawable.image_roteate);
            String sdPath = Environment.getExternalStorageDirectory().getPath();
            File folder = new File(sdPath + "/Video/VideoStatus/");
            Uri downloadUri = Uri.parse(url);
            // getName keeps only the last path segment, so "a/b/clip.mp4" is saved as
            // Video/VideoStatus/clip.mp4.
            Uri destinationUri = Uri.fromFile(new File(folder, new File(name).getName()));
            DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                    .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.LOW)
                    .setRetryPolicy(retryPolicy)
                    .setDownloadContext("Download1" + download)
                    .setDownloadListener(new DownloadStatusListener() {
                        @Override
                        @SuppressLint("WrongConstant")
                        public void onDownloadComplete(int id) {
                            if (downloadStatusIndicationInterface != null) {
                                // The same key is passed as both arguments, so listeners get
                                // identical download and id values.
                                downloadStatusIndicationInterface.onDownloadComplete(download, download);
                            }
                            long requestCode = System.currentTimeMillis();
                            Intent intent = new Intent(context, VideoViewActivity.class);
                            // A data URI and request code taken from the current time make each
                            // PendingIntent distinct, so FLAG_UPDATE_CURRENT does not replace the
                            // extras of an earlier completed download.
                            intent.setData(Uri.parse("mystring" + requestCode));
                            intent.putExtra("data", data);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Removes the progress notification before posting the completion one
                            // under the same id.
                            mNotifyManager.cancel(Integer.parseInt(data.getId()));
                            PendingIntent pendingIntent =
                                    PendingIntent.getActivity(context, (int) requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,"1");
                            mBuilder.setContentTitle("" + (name)).setContentText("Download complete")
                                    .setSound(null)
                                    .setVibrate(null)
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                                    .setContentIntent(pendingIntent)
                                    .setProgress(0, 0, false).setAutoCancel(true);
                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.notify(Integer.parseInt(data.getId()), mBuilder.build());
                        }

                        @Override
                        public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                            mNotifyManager.cancel(Integer.parseInt(data.getId()));

                        }

                        @Override
                        public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
                            if (downloadStatusIndicationInterface != null) {
                                downloadStatusIndicationInterface.onDownloadUpdate(download, download, progress);
                            }
                            // Uses a fixed maximum of 100 with the library's progress value. The
                            // shared builder is rebuilt and reposted under the same id on each
                            // callback, so one notification updates in place.
                            mBuilder.setProgress(100, progress, false);
                            mNotifyManager.notify(Integer.parseInt(data.getId()), mBuilder.build());
                        }
                    });
            return downloadRequest;
        }

    }

    public void callDownload(Context context, String id, String video_url, String name, ModelVideoList modelVideoList) {
        ImageStorage.createDir();
            // The id returned by the manager is stored under the caller's key so it can later be
            // passed to cancleSpecifiedFile.
            int dId = downloadManager.add(new DownloadFile().DownloadFile(context, id, video_url, name, modelVideoList));
            Preferance.saveDownloadFileValue(context, id, dId);
    }


    public void cancelAllDownloadProcess() {
        if (downloadManager != null) {
            downloadManager.cancelAll();
        }
    }

    public void cancleSpecifiedFile(int downloadId) {
        if (downloadManager != null) {
            downloadManager.cancel(downloadId);
        }
    }

    /**
     * Both callbacks receive the key given to callDownload, in both string parameters.
     */
    public interface DownloadStatusIndication {
        void onDownloadUpdate(String download, String id, int progress);

        void onDownloadComplete(String download, String id);
    }


}
