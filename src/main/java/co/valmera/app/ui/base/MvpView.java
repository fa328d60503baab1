package co.valmera.app.ui.base;

import androidx.annotation.Nullable;

/** What every presenter may ask of its screen; BaseActivity gives it. */
public interface MvpView {

    void showLoading();

    void hideLoading();

    void onError(@Nullable String message);

    void showMessage(String message);
}
