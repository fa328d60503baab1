/*
 * Shows one button per screen name. A tap returns a LandingModel with that name and a null second
 * value, then closes the screen. Leaving with Back sets no result, so the caller gets
 * RESULT_CANCELED.
 */
package co.valmera.app.ui.common.notifications.landing;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import co.valmera.app.ui.base.BaseActivity;

/** Picks the screen a notification opens: returns param_landing_model. */
public class LandingActivity extends BaseActivity {

    /**
     * These names set both the order of the buttons and the name that is returned.
     */
    private static final String[] SCREENS = {"Home", "Batches", "Courses"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (String screen : SCREENS) {
            Button button = new Button(this);
            button.setText(screen);
            button.setOnClickListener(v -> {
                setResult(RESULT_OK, new android.content.Intent().putExtra("param_landing_model", new LandingModel(screen, null)));
                finish();
            });
            list.addView(button);
        }
        setContentView(list);
    }
}
