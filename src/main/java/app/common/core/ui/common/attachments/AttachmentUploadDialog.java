/*
 * A progress dialog that uploads the given files when it is shown, on the io scheduler, and then
 * dismisses itself on the ui scheduler and passes the results to its listener. The Rx subscription
 * is created only in show() and kept in upload. Both the Cancel button and the cancel listener
 * dispose it before calling onUploadCancelled, and both rely on show() having set it. Disposing
 * stops the remaining uploads, so onUploadComplete does not follow a cancel.
 */
package app.common.core.ui.common.attachments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.utils.FileUtils;
import co.valmera.app.utils.rx.SchedulerProvider;
import co.valmera.gravity.R;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Uploads local files one after another while showing progress; tells its listener the
 * attachments (a failed one marked with upload state 2, keeping its local path), or that the user
 * cancelled.
 */
public class AttachmentUploadDialog extends ProgressDialog {

    public interface AttachmentUploadListener {
        void onUploadCancelled();

        void onUploadComplete(ArrayList<Attachment> attachments);
    }

    private final ArrayList<String> paths;
    private final AppDataManager uploader;
    private final AttachmentUploadListener listener;
    /**
     * Holds the show() subscription so that either cancel path can stop the uploads still pending.
     */
    private Disposable upload;

    public AttachmentUploadDialog(Context context, ArrayList<String> paths, AppDataManager uploader,
                                  AttachmentUploadListener listener, boolean cancelable) {
        super(context);
        this.paths = paths;
        this.uploader = uploader;
        this.listener = listener;
        // The count is the number of paths, so three paths format uploading_x_files with 3.
        setMessage(context.getString(R.string.uploading_x_files, paths.size()));
        setCancelable(cancelable);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), (dialog, which) -> {
            upload.dispose();
            listener.onUploadCancelled();
        });
        // Back or a touch outside, when cancelable, stops the uploads the same way.
        setOnCancelListener(dialog -> {
            upload.dispose();
            listener.onUploadCancelled();
        });
    }

    @Override
    public void show() {
        super.show();
        SchedulerProvider schedulers = new SchedulerProvider();
        // concatMapSingle starts each upload only after the previous one ends, so results keep
        // path order. onErrorReturn turns a failed file into a placeholder, so one failure does
        // not fail the whole list. toList emits once, after every path is done. With no paths, an
        // empty list is emitted and the dialog still dismisses and reports.
        upload = Observable.fromIterable(paths)
                .concatMapSingle(path -> uploader.uploadAttachment(new File(path), FileUtils.getMimeType(path))
                        .map(uploaded -> {
                            uploaded.setLocalPath(path);
                            // 1 marks a successful upload; a failed file gets UPLOAD_FAILED in its
                            // place.
                            uploaded.setIsUploaded(1);
                            return uploaded;
                        })
                        .onErrorReturn(error -> {
                            Attachment failed = new Attachment();
                            failed.setLocalPath(path);
                            failed.setIsUploaded(Attachment.UPLOAD_FAILED);
                            return failed;
                        }))
                .toList()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(attachments -> {
                    dismiss();
                    // The dialog is dismissed before the listener runs. The emitted list is copied
                    // into the ArrayList type that the listener takes.
                    listener.onUploadComplete(new ArrayList<>(attachments));
                });
    }
}
