package co.valmera.app.ui.tutor.batchdetails.students.addstudent;

import co.valmera.app.ui.base.BaseActivity;

/** Adding students to a batch: the least that the batch screen needs to open it (extras PARAM_BATCH_ID, PARAM_BATCH_CODE, param_add_type). */
public class AddStudentsActivity extends BaseActivity {
}
