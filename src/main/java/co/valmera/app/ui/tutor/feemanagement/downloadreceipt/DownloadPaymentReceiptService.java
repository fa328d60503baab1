/*
 * Downloads payment receipts in the background and reports their progress through notifications.
 * Each start command sends the intent's "param_bundle" and its start id in a Message to a new
 * DownloadReceiptTask on the thread-pool executor. The task calls back into the service for the
 * target file and for notifications, and onDownloadFinished stops the service for that start id.
 * On API 26 and later the notification channel is created before any task starts.
 */
package co.valmera.app.ui.tutor.feemanagement.downloadreceipt;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import co.valmera.app.ValmeraApplication;
import co.valmera.gravity.R;

import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadReceiptTask;
import co.valmera.app.utils.AudioFileHelper;
import co.valmera.app.utils.FileUtils;

import java.io.File;

public class DownloadPaymentReceiptService extends Service implements DownloadReceiptTask.Callback {

    public static final String TAG = DownloadPaymentReceiptService.class.getSimpleName();

    public DownloadPaymentReceiptService() {
    }

    /**
     * stopSelf with an id stops the service only if that id is the latest start, so an earlier
     * download finishing does not end one still running.
     */
    @Override
    public void onDownloadFinished(int serviceId) {
        stopSelf(serviceId);
    }

    @Override
    public File getDownloadFile(String fileName) {
        return AudioFileHelper.INSTANCE.getFileFromName(this, fileName);
    }

    // subServiceId: 1 downloading, 2 downloaded, 3 error
    @Override
    public void showDownloadNotification(int subServiceId, int receiptId, File file, long receivedLength, long contentLength) {
        // Any failure while building or posting is printed and swallowed, so a notification
        // problem never interrupts the download.
        try {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The channel id must match the one created in createDefaultNotificationChannel.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "co.valmera.gravity.notifications_default");
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            if (subServiceId == 1) {
                if (file != null)
                    bigTextStyle.bigText(getString(R.string.txt_downloading) + " \"" + file.getName() + "\"");
                else
                    bigTextStyle.bigText(getString(R.string.txt_downloading));

                // -1 marks an unknown length and gives an indeterminate bar; otherwise e.g. 512 of
                // 2048 bytes shows a quarter-full bar.
                if (receivedLength != -1 && contentLength != -1)
                    builder.setProgress((int) contentLength, (int) receivedLength, false);
                else
                    builder.setProgress(0, 0, true);
                builder.setSmallIcon(android.R.drawable.stat_sys_download);
                builder.setAutoCancel(false);
            } else if (subServiceId == 2) {
                if (file != null)
                    bigTextStyle.bigText(getString(R.string.txt_downloaded) + " \"" + file.getName() + "\"");
                else
                    bigTextStyle.bigText(getString(R.string.txt_downloaded));
                builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
                // Finished and failed notifications dismiss on tap, while the downloading one
                // stays.
                builder.setAutoCancel(true);
                if (file != null) {
                    Intent intent = FileUtils.getViewFileIntent(this, file);
                    if (intent != null) {
                        // A time-based request code gives each pending intent its own request
                        // code; FLAG_IMMUTABLE is required for pending intents on newer Android
                        // versions.
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis() /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        builder.setContentIntent(pendingIntent);
                    }
                }
            } else if (subServiceId == 3) {
                if (file != null)
                    bigTextStyle.bigText(getString(R.string.txt_downloading_error) + " \"" + file.getName() + "\"");
                else
                    bigTextStyle.bigText(getString(R.string.txt_downloading_error));
                builder.setSmallIcon(android.R.drawable.stat_notify_error);
                builder.setAutoCancel(true);
            }
            builder.setColor(ContextCompat.getColor(this, in.juspay.hypersdk.R.color.colorPrimary));
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
            builder.setContentTitle(ValmeraApplication.context.getString(R.string.drawer_option_payments));
            builder.setStyle(bigTextStyle);
            // receiptId is the notification id, so each receipt's progress, done and error updates
            // replace its own notification.
            mNotificationManager.notify(receiptId, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public final void createDefaultNotificationChannel() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel mNotificationChannel = new NotificationChannel("co.valmera.gravity.notifications_default", "Default", NotificationManager.IMPORTANCE_HIGH);
        mNotificationChannel.enableLights(true);
        mNotificationChannel.setLightColor(Color.BLUE);
        mNotificationChannel.enableVibration(true);
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
        // The sound is a raw resource in this package, addressed by its numeric resource id.
        mNotificationChannel.setSound(Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/2131820560"),
                audioAttributes);
        // Vibrates for 100 ms with no initial delay.
        mNotificationChannel.setVibrationPattern(new long[]{0, 100});
        mNotificationManager.createNotificationChannel(mNotificationChannel);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int serviceId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createDefaultNotificationChannel();
        }

        // A sticky service restarted by the system gets a null intent, which has nothing to
        // download, so that start is stopped at once.
        if (intent == null) {
            stopSelf(serviceId);
            return START_NOT_STICKY;
        }

        Message message = new Message();
        // The start id travels with the message so the task can hand it back to
        // onDownloadFinished.
        message.arg1 = serviceId;
        Bundle bundle = intent.getBundleExtra("param_bundle");
        message.setData(bundle);
        DownloadReceiptTask mDownloadPaymentReceiptTask = new DownloadReceiptTask();
        mDownloadPaymentReceiptTask.setCallback(DownloadPaymentReceiptService.this);
        mDownloadPaymentReceiptTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, message);
        // Lets the system restart the service after killing it; the restart arrives with a null
        // intent, handled above.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
