package co.valmera.app.ui.common.notifications.create;

import co.valmera.app.data.model.sms.SmsCountDetailModel;
import co.valmera.app.ui.base.MvpView;

/** The notification composer. */
public interface NotificationsView extends MvpView {

    void showSmsCount(SmsCountDetailModel model);

    void onSmsUnitsClicked();

    /** The backend stored the notification: the form closes. */
    void onNotificationSaved();
}
