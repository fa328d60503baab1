/*
 * Runs the notification composer's backend calls for a NotificationsView: counting the SMS units
 * of a text, and creating or updating a notification from its JSON form. Each call runs on the io
 * scheduler and is added to the presenter's composite disposable. It reports back on the ui
 * scheduler only while a view is attached, so a result that arrives after the view detaches is
 * dropped.
 */
package co.valmera.app.ui.common.notifications.create;

import com.google.gson.JsonObject;
import com.google.gson.Gson;

import java.util.Calendar;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.rx.SchedulerProvider;

/** Counts a text's SMS units and sends or changes a notification. */
public class Presenter<V extends NotificationsView> extends BasePresenter<V> {

    @Inject
    public Presenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public UserBaseModel getUser() {
        return getLoggedInUser();
    }

    public boolean isLoggedIn() {
        // A user id of 0 is taken to mean nobody is signed in.
        return getLoggedInUser().getId() != 0;
    }

    public boolean isBeforeCurrentTime(Calendar calendar) {
        // True only when the calendar's moment is strictly earlier than the current time, read at
        // the moment of the call.
        return calendar.before(Calendar.getInstance());
    }

    /** The backend's image library page, whose links are its images. */
    public String getLibraryUrl() {
        // The path is appended directly, so the socket address must end with a slash for a
        // well-formed link.
        return getDataManager().getSocketUrl() + "notifications/library";
    }

    public String[] getPermissions(String... permissions) {
        return permissions;
    }

    public void fetchSmsCount(String text, String type) {
        getCompositeDisposable().add(getDataManager().fetchSmsCount(text, type)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(model -> {
                    if (isViewAttached()) {
                        getMvpView().showSmsCount(model);
                    }
                }, error -> {
                    if (isViewAttached()) {
                        getMvpView().onError(error.getMessage());
                    }
                }));
    }

    public void createNotification(String json) {
        // The text must be JSON for an object. Malformed text makes Gson throw here, on the
        // calling thread, before any request starts.
        send(getDataManager().createNotification(new Gson().fromJson(json, JsonObject.class)));
    }

    public void updateNotification(String json, int id) {
        send(getDataManager().updateNotification(id, new Gson().fromJson(json, JsonObject.class)));
    }

    /**
     * Shared by create and update. On success the view first shows a confirmation and then closes
     * the form through onNotificationSaved; on failure it gets the error message.
     */
    private void send(io.reactivex.Single<JsonObject> call) {
        getCompositeDisposable().add(call
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(answer -> {
                    if (isViewAttached()) {
                        getMvpView().showMessage("Notification saved");
                        getMvpView().onNotificationSaved();
                    }
                }, error -> {
                    if (isViewAttached()) {
                        getMvpView().onError(error.getMessage());
                    }
                }));
    }
}
