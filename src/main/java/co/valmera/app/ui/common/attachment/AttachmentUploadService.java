/*
 * Turns the request a screen packed into PARAM_BUNDLE into one asynchronous chain. The chain
 * parses the JSON body, optionally uploads the first photo and writes its URL into the body as
 * imageUrl, then creates or updates the notification. It finally posts a system notification with
 * the outcome and stops for that start id. onStartCommand returns at once, and the subscription
 * carries the work to its end.
 */
package co.valmera.app.ui.common.attachment;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.utils.LogUtils;
import co.valmera.gravity.R;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends a request built on a screen in the background (PARAM_BUNDLE: PARAM_API_TAG, PARAM_ID,
 * PARAM_JSON_OBJECT, PARAM_PHOTOS): API_CREATE_NEW_NOTIFICATION creates a notification,
 * API_CREATE_EDIT_NEW_NOTIFICATION changes notification PARAM_ID. The picked photo (PARAM_PHOTOS'
 * first) is uploaded first and the request carries its URL. A notification under PARAM_NOTIF_TITLE
 * then says whether the sending succeeded or failed.
 */
public class AttachmentUploadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing bundle leaves nothing to send, so this start is stopped right
        // away.
        Bundle bundle = intent == null ? null : intent.getBundleExtra("PARAM_BUNDLE");
        if (bundle == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        AppDataManager dataManager = ((ValmeraApplication) getApplication()).getComponent().dataManager();
        JsonObject body = new Gson().fromJson(bundle.getString("PARAM_JSON_OBJECT"), JsonObject.class);
        // Without a photo the body is sent unchanged.
        Single<JsonObject> request = Single.just(body);
        ArrayList<String> photos = bundle.getStringArrayList("PARAM_PHOTOS");
        if (photos != null && !photos.isEmpty()) {
            // The upload runs first, and map writes the returned URL into the same body object
            // that the send step then receives.
            request = dataManager.uploadAttachment(new File(photos.get(0)), "image/*").map(attachment -> {
                body.addProperty("imageUrl", attachment.getUrl());
                return body;
            });
        }
        // Any tag other than the edit one, including null, creates a new notification.
        boolean edit = "API_CREATE_EDIT_NEW_NOTIFICATION".equals(bundle.getString("PARAM_API_TAG"));
        // subscribeOn puts the upload and the send on the io scheduler. There is no observeOn, so
        // the success and error callbacks, and therefore finish, also run there.
        request.flatMap(json -> edit ? dataManager.updateNotification(bundle.getInt("PARAM_ID"), json)
                        : dataManager.createNotification(json)).subscribeOn(Schedulers.io())
                .subscribe(answer -> finish(bundle, R.string.notification_sent, startId), error -> {
                    LogUtils.logException(new Exception(error));
                    finish(bundle, R.string.notification_not_sent, startId);
                });
        // NOT_STICKY means that if the process dies mid-request, the system does not restart the
        // service to retry.
        return START_NOT_STICKY;
    }

    /** Posts the outcome under the screen's title (on the app's default channel), then stops. */
    private void finish(Bundle bundle, int outcome, int startId) {
        String channel = "co.valmera.gravity.notifications_default";
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O on. Creating a channel that already exists does
            // not reset it, so repeating this on every finish changes nothing.
            manager.createNotificationChannel(new NotificationChannel(channel, "Default", NotificationManager.IMPORTANCE_HIGH));
        }
        // The start id serves as the notification id, so two requests in flight post two separate
        // notifications instead of replacing each other.
        manager.notify(startId, new NotificationCompat.Builder(this, channel)
                .setSmallIcon(outcome == R.string.notification_sent ? android.R.drawable.stat_sys_upload_done : android.R.drawable.stat_notify_error)
                .setContentTitle(bundle.getString("PARAM_NOTIF_TITLE"))
                .setContentText(getString(outcome))
                .setAutoCancel(true)
                .build());
        // stopSelf(startId) stops the service only if startId is the most recent start.
        stopSelf(startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
