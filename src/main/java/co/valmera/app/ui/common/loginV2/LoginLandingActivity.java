package co.valmera.app.ui.common.loginV2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import co.valmera.app.ui.base.BaseActivity;

/**
 * The sign-in landing (home) screen, outside the first commit: the least its callers need (it
 * opens); it shows the tab it was asked for (PARAM_TAB_NAME).
 */
public class LoginLandingActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginLandingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tab = new TextView(this);
        tab.setText(getIntent().getStringExtra("PARAM_TAB_NAME"));
        setContentView(tab);
    }
}
