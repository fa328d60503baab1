package co.valmera.app.ui.common.attachment;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.utils.LogUtils;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends a request built on a screen in the background (PARAM_BUNDLE: PARAM_API_TAG, PARAM_ID,
 * PARAM_JSON_OBJECT, PARAM_PHOTOS): API_CREATE_NEW_NOTIFICATION creates a notification,
 * API_CREATE_EDIT_NEW_NOTIFICATION changes notification PARAM_ID. The picked photo (PARAM_PHOTOS'
 * first) is uploaded first and the request carries its URL.
 */
public class AttachmentUploadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = intent == null ? null : intent.getBundleExtra("PARAM_BUNDLE");
        if (bundle == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        AppDataManager dataManager = ((ValmeraApplication) getApplication()).getComponent().dataManager();
        JsonObject body = new Gson().fromJson(bundle.getString("PARAM_JSON_OBJECT"), JsonObject.class);
        Single<JsonObject> request = Single.just(body);
        ArrayList<String> photos = bundle.getStringArrayList("PARAM_PHOTOS");
        if (photos != null && !photos.isEmpty()) {
            request = dataManager.uploadAttachment(new File(photos.get(0)), "image/*").map(attachment -> {
                body.addProperty("imageUrl", attachment.getUrl());
                return body;
            });
        }
        boolean edit = "API_CREATE_EDIT_NEW_NOTIFICATION".equals(bundle.getString("PARAM_API_TAG"));
        request.flatMap(json -> edit ? dataManager.updateNotification(bundle.getInt("PARAM_ID"), json)
                        : dataManager.createNotification(json)).subscribeOn(Schedulers.io())
                .subscribe(answer -> stopSelf(startId), error -> LogUtils.logException(new Exception(error)));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
