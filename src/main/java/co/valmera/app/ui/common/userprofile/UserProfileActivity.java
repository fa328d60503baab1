package co.valmera.app.ui.common.userprofile;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A user's profile: the least the chat screens need to open it; it
 * shows the user id it was opened with (extra EXTRA_USER_ID, a String).
 */
public class UserProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra("EXTRA_USER_ID"));
        setContentView(view);
    }
}
