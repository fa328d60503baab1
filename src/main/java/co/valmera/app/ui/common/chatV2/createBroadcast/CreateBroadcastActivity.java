package co.valmera.app.ui.common.chatV2.createBroadcast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Writing a broadcast to the picked recipients, outside the first commit: the least the recipient
 * picker needs to open it.
 */
public class CreateBroadcastActivity extends AppCompatActivity {
}
