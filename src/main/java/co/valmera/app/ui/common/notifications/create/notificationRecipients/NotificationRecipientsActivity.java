package co.valmera.app.ui.common.notifications.create.notificationRecipients;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import co.valmera.app.data.model.notifications.RecipientModel;
import co.valmera.app.ui.base.BaseActivity;

/** Picks who a notification goes to: all app downloads, or every batch. */
public class NotificationRecipientsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        Button downloads = new Button(this);
        downloads.setText("All app downloads");
        downloads.setOnClickListener(v -> finishWith(new Intent()
                .putExtra("PARAM_APP_DOWNLOADS_OBJECT", new RecipientModel(1, "All app downloads"))));
        list.addView(downloads);
        Button batches = new Button(this);
        batches.setText("All batches");
        batches.setOnClickListener(v -> {
            ArrayList<RecipientModel> all = new ArrayList<>();
            all.add(new RecipientModel(1, "All batches"));
            finishWith(new Intent().putExtra("PARAM_ALL_BATCHES_SELECTED", 1)
                    .putParcelableArrayListExtra("PARAM_SELECTED_BATCHES_ARRAY", all));
        });
        list.addView(batches);
        setContentView(list);
    }

    private void finishWith(Intent result) {
        setResult(RESULT_OK, result);
        finish();
    }
}
