package co.valmera.app.ui.tutor.batchdetails.students;

import co.valmera.app.ui.base.BaseActivity;

/** The students asking to join a batch: the least that the batch screen needs to open it. */
public class RequestedStudentsActivity extends BaseActivity {
}
