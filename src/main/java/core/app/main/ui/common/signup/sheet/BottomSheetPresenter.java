/*
 * Handles the sign-up sheet's close and call-back actions for its host activity, which is also
 * this presenter's view. It takes the data manager and schedulers from
 * BottomSheetBaseActivityViewModel and attaches to the activity in its constructor. Closing
 * finishes the activity straight away, while a call-back request finishes it only once the backend
 * accepts the request.
 */
package core.app.main.ui.common.signup.sheet;

import co.valmera.app.data.model.common.signup.CallBackRequest;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.gravity.R;
import core.app.main.ui.base.BottomSheetBaseActivityViewModel;

/**
 * Acts on the stand-alone sign-up sheet: closing it closes its host; a call-back request goes to
 * the backend, and the host closes once it is taken.
 */
public class BottomSheetPresenter extends BasePresenter<BaseActivity> {

    public BottomSheetPresenter(BaseActivity view, BottomSheetBaseActivityViewModel viewModel) {
        super(viewModel.getDataManager(), viewModel.getSchedulerProvider());
        // Attaching here means the presenter can be used as soon as it is constructed.
        onAttach(view);
    }

    public void onCloseClicked() {
        getMvpView().finish();
    }

    public void onCallRequested(String contactNo, String countryCode, long centerId) {
        // A number made only of spaces counts as empty, and the trimmed number is what gets sent.
        if (contactNo.trim().isEmpty()) {
            getMvpView().showError(R.string.signup_enter_contact_no);
            return;
        }
        getMvpView().showLoading();
        getCompositeDisposable().add(getDataManager()
                .requestCallBack(new CallBackRequest(contactNo.trim(), countryCode, centerId))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(() -> {
                    // The reply can arrive after the activity has detached, and in that case
                    // nothing is shown.
                    if (!isViewAttached()) return;
                    getMvpView().hideLoading();
                    getMvpView().showMessage(R.string.signup_call_back_requested);
                    getMvpView().finish();
                }, error -> {
                    if (!isViewAttached()) return;
                    getMvpView().hideLoading();
                    // On error the host stays open, so the visitor can correct the number and try
                    // again.
                    getMvpView().onError(error.getMessage());
                }));
    }
}
