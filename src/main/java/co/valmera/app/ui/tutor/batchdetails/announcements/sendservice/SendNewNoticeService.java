/*
 * Sends a composed announcement without a screen. Each start reads the bundle, collects the local
 * files in docs, photos, audios order and uploads them one at a time, then puts the kept
 * attachments in front of them and builds one JSON body. That body either updates one announcement
 * or creates one for each target. Every created item is broadcast locally, and the start stops
 * itself when the stream completes or fails.
 */
package co.valmera.app.ui.tutor.batchdetails.announcements.sendservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.data.model.notices.history.NoticeHistoryItem;
import co.valmera.app.utils.FileUtils;
import co.valmera.app.utils.LogUtils;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends an announcement written on the composer in the background (param_bundle: param_message,
 * PARAM_SEND_SMS, the local files param_docs/param_photos/param_audios, and the target: a batch
 * PARAM_BATCH_CODE, the batches param_batches, or the course PARAM_COURSE_ID; for an edit
 * PARAM_EDIT_ANNOUNCEMENT, PARAM_ANNOUNCEMENT_ID and the kept PARAM_PREFILLED_ATTACHMENTS). The
 * files are uploaded first; each new announcement is announced as "announcement_broadcast_event".
 */
public class SendNewNoticeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing intent or bundle ends this start at once.
        Bundle data = intent == null ? null : intent.getBundleExtra("param_bundle");
        if (data == null) {
            // stopSelf(startId) stops the service only if no later start has come in, so sends
            // that are still running keep going.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        AppDataManager dataManager = ((ValmeraApplication) getApplication()).getComponent().dataManager();
        ArrayList<String> paths = new ArrayList<>();
        for (String key : new String[]{"param_docs", "param_photos", "param_audios"}) {
            if (data.getStringArrayList(key) != null) {
                paths.addAll(data.getStringArrayList(key));
            }
        }
        ArrayList<Attachment> kept = data.getParcelableArrayList("PARAM_PREFILLED_ATTACHMENTS");
        // Uploads run in sequence, and any failed upload aborts the send before anything is
        // created; with no files the list is simply empty.
        Observable.fromIterable(paths)
                .concatMapSingle(path -> dataManager.uploadAttachment(new File(path), FileUtils.getMimeType(path)))
                .toList()
                .flatMapObservable(uploaded -> {
                    if (kept != null) {
                        // The kept attachments come first, followed by the new uploads in upload
                        // order.
                        uploaded.addAll(0, kept);
                    }
                    JsonObject body = new JsonObject();
                    body.addProperty("description", data.getString("param_message"));
                    body.addProperty("sendSms", data.getBoolean("PARAM_SEND_SMS"));
                    body.add("attachments", new Gson().toJsonTree(uploaded));
                    if (data.getBoolean("PARAM_EDIT_ANNOUNCEMENT")) {
                        // An edit emits no item, so nothing is broadcast; the stream just
                        // completes and stops the service.
                        return dataManager.updateAnnouncement(data.getInt("PARAM_ANNOUNCEMENT_ID"), body).toObservable()
                                .ignoreElements().<NoticeHistoryItem>toObservable();
                    }
                    ArrayList<BatchBaseModel> batches = data.getParcelableArrayList("param_batches");
                    if (batches != null) {
                        // Creates one announcement per batch, in order, each broadcast as it
                        // arrives; a failure stops the later batches, while earlier ones stay
                        // created.
                        return Observable.fromIterable(batches).concatMapSingle(batch -> create(dataManager, body, batch.getBatchCode(), null));
                    }
                    // When a course id is present the announcement goes to the course; otherwise
                    // it goes to the batch code.
                    return create(dataManager, body, data.getString("PARAM_BATCH_CODE"),
                            data.containsKey("PARAM_COURSE_ID") ? data.getInt("PARAM_COURSE_ID") : null).toObservable();
                })
                .subscribeOn(Schedulers.io())
                .subscribe(item -> LocalBroadcastManager.getInstance(this).sendBroadcast(
                        new Intent("announcement_broadcast_event").putExtra("param_new_announcement", item)),
                        error -> {
                            LogUtils.logException(new Exception(error));
                            stopSelf(startId);
                        }, () -> stopSelf(startId));
        return START_NOT_STICKY;
    }

    /** The announcement for a course when given one, else for the batch. */
    private static Single<NoticeHistoryItem> create(AppDataManager dataManager, JsonObject body, String batchCode, Integer courseId) {
        // Each target gets its own copy, so a batchCode added for one batch never carries over
        // into the next batch's body.
        JsonObject announcement = body.deepCopy();
        if (courseId != null) {
            announcement.addProperty("courseId", courseId);
        } else {
            announcement.addProperty("batchCode", batchCode);
        }
        return dataManager.createAnnouncement(announcement);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
