package co.valmera.app.ui.common.userprofile;

import android.os.Bundle;
import android.widget.TextView;

import co.valmera.app.ui.base.BaseActivity;

/**
 * Stand-in for a user's profile screen, outside the first commit: the least the chat needs to open
 * it; it shows whose profile it is (EXTRA_USER_ID).
 */
public class UserProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView user = new TextView(this);
        user.setText(getIntent().getStringExtra("EXTRA_USER_ID"));
        setContentView(user);
    }
}
