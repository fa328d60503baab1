package co.valmera.app.ui.student.cms.instructions;

import androidx.appcompat.app.AppCompatActivity;

/** The screen of the app's own test's instructions: the least its callers need, that it opens. */
public class InstructionsActivity extends AppCompatActivity {
}
