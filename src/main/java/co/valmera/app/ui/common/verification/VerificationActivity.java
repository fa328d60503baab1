/*
 * Sends a one-time code to the target taken from the intent's deep link, then checks the typed
 * code and returns the token the backend gives back. Both network calls run on the io scheduler
 * and deliver results on the main thread. Both subscriptions go into one CompositeDisposable that
 * onDestroy clears, so no result reaches a destroyed activity. Sending runs in every onCreate, so
 * a recreated screen sends a new code.
 */
package co.valmera.app.ui.common.verification;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.common.deeplink.DeeplinkModel;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.utils.DeepLinkHelper;
import co.valmera.gravity.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The login/registration screen's verification-only mode: the least that
 * linking a student needs. It sends a code to the mobile or email in the deep link's paramTwo,
 * checks the code typed, and returns the backend's token in "param_otp_token".
 */
public class VerificationActivity extends BaseActivity {

    private final CompositeDisposable calls = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        DeeplinkModel link = getIntent().getParcelableExtra(DeepLinkHelper.PARAM_DEEPLINK_MODEL);
        // The deep link extra is required: without it, link is null and this line throws a
        // NullPointerException.
        String target = link.getParamTwo();
        ((TextView) findViewById(R.id.tv_target)).setText(getString(R.string.verification_code_sent_to, target));
        AppDataManager data = getComponent().dataManager();
        calls.add(data.sendOtp(target).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> { }, error -> onError(error.getMessage())));
        findViewById(R.id.btn_verify).setOnClickListener(v -> {
            // The code is sent as typed, without trimming.
            String otp = ((EditText) findViewById(R.id.et_otp)).getText().toString();
            // Each tap starts a new check without cancelling an earlier one, so several taps run
            // several checks. Any failure shows the same wrong-code message, whatever the error.
            calls.add(data.verifyOtp(target, otp).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(token -> {
                        setResult(RESULT_OK, new Intent().putExtra("param_otp_token", token));
                        finish();
                    }, error -> showError(R.string.verification_wrong_code)));
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes the pending calls but keeps the container usable. It runs before
        // super.onDestroy.
        calls.clear();
        super.onDestroy();
    }
}
