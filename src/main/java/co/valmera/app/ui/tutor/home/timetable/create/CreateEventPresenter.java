/*
 * Drives the create-event screen. Every server request goes through call, which shows loading and
 * runs the request on the io scheduler. It then hides loading before passing the result on or
 * showing the error. createEvent first narrows the batches to those ticked and stops with an error
 * when none are. isBeforeCurrentTime and getBatchNames work only on their arguments.
 */
package co.valmera.app.ui.tutor.home.timetable.create;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

/**
 * Creates an event for the batches ticked, or changes an event; fetches the tutor's batches to
 * pick from, and checks that a time is not past.
 */
public class CreateEventPresenter<V extends CreateEventView> extends BasePresenter<V> {

    @Inject
    public CreateEventPresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public void fetchBatches() {
        // Hands the view a fresh ArrayList copy of the batches.
        call(getDataManager().getTutorBatches(), batches -> getMvpView().onBatchesSelected(new ArrayList<>(batches)));
    }

    public void createEvent(String name, ArrayList<BatchBaseModel> batches, String date, boolean sendSms) {
        List<Integer> batchIds = new ArrayList<>();
        for (BatchBaseModel batch : batches) {
            if (batch.isSelected()) {
                batchIds.add(batch.getBatchId());
            }
        }
        // No request is made when nothing is ticked.
        if (batchIds.isEmpty()) {
            getMvpView().showSelectBatchError();
            return;
        }
        // Tracked before the request, so an attempt counts even if the server call fails.
        getMvpView().trackEventCreate();
        // The view learns whether SMS was asked for and whether more than one batch was chosen;
        // for example, two ticked ids give true.
        call(getDataManager().createEvent(name, batchIds, date, sendSms),
                event -> getMvpView().onEventCreated(sendSms, batchIds.size() > 1));
    }

    public void updateEvent(int eventId, String date, String name, boolean sendSms) {
        call(getDataManager().updateEvent(eventId, name, date, sendSms), event -> getMvpView().onEventUpdated());
    }

    private <T> void call(Single<T> single, Consumer<T> then) {
        getMvpView().showLoading();
        getCompositeDisposable().add(single
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(result -> {
                    getMvpView().hideLoading();
                    // Loading is hidden before the caller's step runs, and also on error.
                    then.accept(result);
                }, e -> {
                    getMvpView().hideLoading();
                    getMvpView().onError(e.getMessage());
                }));
    }

    /** Whether that hour and minute on the calendar's day is already past. */
    public boolean isBeforeCurrentTime(Calendar day, int hour, int minute) {
        // Works on a clone so the caller's calendar keeps its own time.
        Calendar time = (Calendar) day.clone();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        // Zeroing seconds and milliseconds makes the comparison minute-exact: with now at
        // 10:00:30, 10:00 today is past and 10:01 is not.
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.before(Calendar.getInstance());
    }

    /** The names of the batches ticked, joined with commas. */
    public String getBatchNames(ArrayList<BatchBaseModel> batches) {
        StringBuilder names = new StringBuilder();
        for (BatchBaseModel batch : batches) {
            if (batch.isSelected()) {
                // A separator goes only between names: ticked A and B give A, B, and none ticked
                // gives an empty string.
                names.append(names.length() > 0 ? ", " : "").append(batch.getName());
            }
        }
        return names.toString();
    }
}
