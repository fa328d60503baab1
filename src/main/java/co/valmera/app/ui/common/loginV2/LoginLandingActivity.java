package co.valmera.app.ui.common.loginV2;

import android.content.Context;
import android.content.Intent;

import co.valmera.app.ui.base.BaseActivity;

/** The sign-in landing screen, outside the first commit: the least its callers need (it opens). */
public class LoginLandingActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginLandingActivity.class);
    }
}
