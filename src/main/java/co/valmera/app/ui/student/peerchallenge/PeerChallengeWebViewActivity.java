package co.valmera.app.ui.student.peerchallenge;

import androidx.appcompat.app.AppCompatActivity;

/** The screen of the page to challenge friends on a test: the least its callers need, that it opens. */
public class PeerChallengeWebViewActivity extends AppCompatActivity {
}
