package co.valmera.app.ui.common.leaderboard;

import androidx.appcompat.app.AppCompatActivity;

/** The screen of a test's leaderboard: the least its callers need, that it opens. */
public class LeaderBoardActivity extends AppCompatActivity {
}
