package co.valmera.app.ui.common.loginV2;

import android.os.Bundle;
import android.widget.TextView;

import co.valmera.app.ui.base.BaseActivity;

/**
 * Stand-in for the app's landing (home) screen, outside the first commit: the least the chat needs
 * to return to; it shows the tab it was asked for (PARAM_TAB_NAME).
 */
public class LoginLandingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tab = new TextView(this);
        tab.setText(getIntent().getStringExtra("PARAM_TAB_NAME"));
        setContentView(tab);
    }
}
