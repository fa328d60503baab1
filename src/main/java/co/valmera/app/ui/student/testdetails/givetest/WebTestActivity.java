package co.valmera.app.ui.student.testdetails.givetest;

import androidx.appcompat.app.AppCompatActivity;

/** The screen of an outside site's test: the least its callers need, that it opens. */
public class WebTestActivity extends AppCompatActivity {
}
