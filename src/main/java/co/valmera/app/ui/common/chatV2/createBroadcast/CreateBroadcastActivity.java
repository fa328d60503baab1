package co.valmera.app.ui.common.chatV2.createBroadcast;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Writing a broadcast to the picked recipients. Here the broadcast is
 * written on the composer that opened the recipient picker (CreateMessageActivity), so this step
 * hands straight back with extra_result_intent, and the picker returns its picks to the composer.
 */
public class CreateBroadcastActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("extra_result_intent", true));
        finish();
    }
}
