package co.valmera.app.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import co.valmera.app.ValmeraApplication;
import butterknife.Unbinder;
import co.valmera.gravity.R;

/**
 * The base of every screen. A screen may hand in its own component through the hook
 * {@link #getActivityComponent()}; {@link #getComponent()} is what screens inject from.
 */
public abstract class BaseActivity extends AppCompatActivity implements MvpView {

    protected ViewModelProvider.Factory vmFactory;
    private ProgressDialog progressDialog;
    private Unbinder unBinder;
    private final java.util.Map<Integer, co.valmera.app.utils.PermissionResult> askedPermissions = new java.util.HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vmFactory = ((ValmeraApplication) getApplication()).getComponent().viewModelFactory();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        trackScreenOpen();
        handleAppLinkRedirect();
    }

    /** The hook for a screen's analytics, once the screen is set up. */
    public void trackScreenOpen() {
    }

    /** The hook: a screen's own component, or null for the application's. */
    @Nullable
    public ActivityComponent getActivityComponent() {
        return null;
    }

    /** The accessor: the screen's own component where it gives one, else the application's. */
    public ActivityComponent getComponent() {
        ActivityComponent component = getActivityComponent();
        return component != null ? component : ((ValmeraApplication) getApplication()).getComponent();
    }

    public void showLoading() {
        hideLoading();
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true, false);
    }

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public boolean isLoading() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void onError(@Nullable String message) {
        showMessage(message != null ? message : getString(R.string.something_went_wrong));
    }

    public void showError(@Nullable String message) {
        onError(message);
    }

    public void showError(@StringRes int message) {
        onError(getString(message));
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(@StringRes int message) {
        showMessage(getString(message));
    }

    public void showToast(String message) {
        showMessage(message);
    }

    public void showToast(@StringRes int message) {
        showMessage(getString(message));
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Whether a user action must wait: while a call is under way. */
    public boolean isActionBlocked() {
        return isLoading();
    }

    /** Records the screen in analytics each time it shows; a screen that tracks overrides it. */
    public void trackScreen() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen();
    }

    /** Keeps a screen's ButterKnife binding, to unbind when the screen goes. */
    public void setUnBinder(Unbinder unBinder) {
        this.unBinder = unBinder;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions; the answer comes to {@link #onPermissionResult} with this id. */
    public void askPermissions(int requestId, String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, requestId);
    }

    /** Asks for the request's permissions; the answer comes to {@link #onPermissionResult(co.valmera.app.utils.PermissionResult)}. */
    public void askPermission(co.valmera.app.utils.PermissionResult request) {
        askedPermissions.put(request.getRequestCode(), request);
        askPermissions(request.getRequestCode(), request.getPermissions());
    }

    /** Told the answer to a request made with {@link #askPermission}. */
    public void onPermissionResult(co.valmera.app.utils.PermissionResult result) {
    }

    /** Told whether every permission asked for under this id was granted. */
    public void onPermissionResult(int requestId, boolean isGranted) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        onPermissionResult(requestCode, granted);
        co.valmera.app.utils.PermissionResult asked = askedPermissions.remove(requestCode);
        if (asked != null) {
            asked.setGranted(granted);
            onPermissionResult(asked);
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (unBinder != null) {
            unBinder.unbind();
        }
        super.onDestroy();
    }

    /** The chat screen's name for {@link #askPermission}. */
    public void requestPermissionsFor(co.valmera.app.utils.PermissionResult result) {
        askPermission(result);
    }

    /** Whether the phone has a network connection now. */
    public boolean isNetworkConnected() {
        android.net.NetworkInfo network = ((android.net.ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** The hook for a screen opened from an app link that must send the user elsewhere first. */
    public void handleAppLinkRedirect() {
    }
}
