/*
 * Uploads the file at a message's local path on the io scheduler and reports back through the
 * ResultReceiver the caller packed. The answer is code 1 with the message, its attachment URL now
 * set from the response, or code 2 with an empty bundle. Each outcome stops the service for its
 * own start id.
 */
package co.valmera.app.ui.common.chat;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import java.io.File;

import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.chatV2.MessageV2;
import io.reactivex.schedulers.Schedulers;

/**
 * Uploads a chat attachment (param_bundle: param_message with its local path,
 * param_result_receiver) and answers through the receiver: 1 with the message, now carrying the
 * file's URL, under "message"; 2 when the upload failed.
 */
public class SendChatMessageService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without the bundle there is no receiver to answer, so the start simply ends.
        Bundle bundle = intent != null ? intent.getBundleExtra("param_bundle") : null;
        if (bundle == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        ResultReceiver receiver = bundle.getParcelable("param_result_receiver");
        MessageV2 message = bundle.getParcelable("param_message");
        ((ValmeraApplication) getApplication()).getComponent().dataManager()
                .uploadChatAttachment(new File(message.getMessageAttachmentLocalPath()))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    // The response's message field is taken as the uploaded file's URL.
                    message.setMessageAttachmentUrl(response.getMessage());
                    Bundle result = new Bundle();
                    result.putParcelable("message", message);
                    receiver.send(1, result);
                    stopSelf(startId);
                }, error -> {
                    receiver.send(2, new Bundle());
                    stopSelf(startId);
                });
        // The upload carries on after this returns, and the service is not restarted if it is
        // killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
