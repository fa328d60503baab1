/*
 * Runs a one- or two-step flow for creating a tutor batch in one frame layout. onCreate reads the
 * intent: a parcelable batch means duplicating, so the copy gets a suffixed name and an empty
 * code, and the source code is kept in batchCode; otherwise a blank model is used.
 * BatchInfoFragment reports through onBatchSubmit. A new batch is created there with no students,
 * while a duplicate moves on to SelectStudentsFragment and is created with the chosen students.
 * currentFragmentTag records which step is shown and drives back, up and menu handling, and
 * onBatchCreated logs analytics and then either opens batch details or returns the code to the
 * caller.
 */
package co.valmera.app.ui.tutor.createbatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import androidx.fragment.app.FragmentTransaction;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity;
import co.valmera.app.ui.tutor.createbatch.batchinfo.BatchInfoFragment;
import co.valmera.app.ui.tutor.createbatch.selectstudents.SelectStudentsFragment;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;

import co.valmera.app.data.analytics.AnalyticsTracker;
import co.valmera.app.data.analytics.events.EventTrackerWithId;
import co.valmera.app.ui.base.ActivityComponent;
import co.valmera.app.utils.Analytics;
import co.valmera.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

public class CreateBatchActivity extends BaseActivity implements CreateBatchView, BatchInfoFragment.BatchSaveListener, SelectStudentsFragment.SelectStudentsListener {

    @Inject
    public CreateBatchPresenter<CreateBatchView> presenter;

    /**
     * The batch being edited; it is replaced by the model that the info step submits, and
     * createBatch sends that submitted copy.
     */
    public BatchBaseModel batchModel;
    public FragmentTransaction fragmentTransaction;
    public Toolbar toolbar;
    /**
     * Set by both show methods and read with equals() in back, up and menu handling, so it must be
     * non-null before those run; initViews sets it during onCreate.
     */
    public String currentFragmentTag;
    /**
     * Only set when duplicating, to the source batch's code; it stays null for a new batch and is
     * handed to the presenter and the student-selection step.
     */
    public String batchCode;
    public boolean isDuplicate;
    /**
     * Defaults to -1 when the extra is missing, and the tracking methods treat -1 as "leave this
     * property out".
     */
    public int totalBatchCount;

    @Override
    public void trackScreenOpen() {
        Analytics.getInstance().track(this);
        AppConstants.logScreenName("Batch Create");
        if (isDuplicate) {
            AppConstants.logScreenName("Duplicate batch save created");
            AppConstants.logScreenEvent(this, "Duplicate batch save created");
        }
    }

    /**
     * Builds the event properties and leaves out a null code and a count of -1, so the back-press
     * call ("...", null, -1) sends only ACTION. Exceptions are logged rather than rethrown, so a
     * tracking failure does not stop navigation.
     */
    public final void trackBatchEvent(String action, String batchCode, int totalBatchCount) {
        try {
            HashMap<String, Object> props = new HashMap<>();
            props.put("ACTION", action);
            if (batchCode != null) {
                props.put("batchCode", batchCode);
            }
            if (totalBatchCount != -1) {
                props.put("totalBatchCount", totalBatchCount);
            }
            AnalyticsTracker.INSTANCE.trackEvent(props, this);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public final void showBatchInfoFragment() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        BatchInfoFragment batchInfoFragment = BatchInfoFragment.newInstance(batchModel, false, isDuplicate);
        // replace keeps a single step in the frame. Back is handled in onBackPressed by starting a
        // fresh transaction to the info step rather than by popping this back stack.
        fragmentTransaction.replace(R.id.frame_layout, batchInfoFragment, BatchInfoFragment.TAG).addToBackStack(BatchInfoFragment.TAG);
        fragmentTransaction.commit();
        currentFragmentTag = BatchInfoFragment.TAG;
    }

    public final void setupBatchToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        // The title depends on isDuplicate, which must already be set, so this only works after
        // the intent is read.
        getSupportActionBar().setTitle((isDuplicate) ? getString(R.string.duplicate_batch) : getString(R.string.create_new_batch));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public final void showSelectStudentsFragment() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The student step gets the source batch's code, not the cleared code on the copy.
        SelectStudentsFragment selectStudentsFragment = SelectStudentsFragment.newInstance(batchCode);
        fragmentTransaction.replace(R.id.frame_layout, selectStudentsFragment, SelectStudentsFragment.TAG).addToBackStack(SelectStudentsFragment.TAG);
        fragmentTransaction.commit();
        currentFragmentTag = SelectStudentsFragment.TAG;
    }

    public final void setupStudentsToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.text_select_student);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_batch);
        // If there is no intent, batchModel stays null and isDuplicate stays false.
        if (getIntent() != null) {
            totalBatchCount = getIntent().getIntExtra("TOTAL_BATCH_COUNT", -1);
            if (getIntent().getParcelableExtra("param_batch_details") != null) {
                // Duplicating: remember the source batch code and clear it on the copy
                batchModel = getIntent().getParcelableExtra("param_batch_details");
                batchCode = batchModel.getBatchCode();
                // The duplicate string resource is appended to the existing name, so a null name
                // on the parcel would throw here.
                batchModel.setName(batchModel.getName().concat(getString(R.string.duplicate)));
                batchModel.setBatchCode("");
                isDuplicate = true;
            } else {
                batchModel = new BatchBaseModel();
                isDuplicate = false;
            }
        }
        // Injection must come before initViews, because initViews calls the presenter, which is
        // null until getComponent().inject runs.
        injectDependencies();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_option, menu);
        MenuItem menuItem = menu.findItem(R.id.option_1);
        // Step labels appear only in the two-step duplicate flow: 1/2 on the info step and 2/2 on
        // student selection, based on the tag when the menu is built.
        if (isDuplicate) {
            if (currentFragmentTag.equals(BatchInfoFragment.TAG)) {
                menuItem.setTitle(R.string.step_1_2);
            } else if (currentFragmentTag.equals(SelectStudentsFragment.TAG)) {
                menuItem.setTitle(R.string.step_2_2);
            }
        } else {
            menuItem.setTitle("");
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // The null check covers an activity destroyed before injection attached the presenter.
        if (presenter != null)
            presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow repeats the back-press navigation but sends no tracking
                // event.
                if (currentFragmentTag.equals(BatchInfoFragment.TAG)) {
                    finish();
                } else if (currentFragmentTag.equals(SelectStudentsFragment.TAG)) {
                    showBatchInfoFragment();
                    currentFragmentTag = BatchInfoFragment.TAG;
                    setupBatchToolbar();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void injectDependencies() {
        setUnBinder(ButterKnife.bind(this));
        getComponent().inject(this);
        // The view is attached here, so presenter callbacks such as onBatchCreated can reach this
        // activity.
        presenter.onAttach(this);
    }

    public final void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setupBatchToolbar();
        showBatchInfoFragment();
        presenter.setBatchCode(batchCode);
        presenter.setDuplicate(isDuplicate);
    }

    @Override
    public ActivityComponent getActivityComponent() {
        return null;
    }

    @Override
    public void onBatchSubmit(BatchBaseModel batchModel) {
        // The model from the info step is stored first, so the later student-step call creates the
        // batch from the edited details.
        this.batchModel = batchModel;
        if (isDuplicate) {
            setupStudentsToolbar();
            showSelectStudentsFragment();
        } else {
            // A new batch skips student selection and is created with a null student list.
            presenter.createBatch(batchModel, null);
        }
    }

    @Override
    public void onStudentsSelected(ArrayList<StudentBaseModel> studentsList) {
        presenter.createBatch(batchModel, studentsList);
    }

    @Override
    public void onBackPressed() {
        // From the first step back closes the activity; from student selection it returns to the
        // info step. super.onBackPressed is never called, and the tracking event is sent in both
        // cases.
        if (currentFragmentTag.equals(BatchInfoFragment.TAG)) {
            finish();
        } else if (currentFragmentTag.equals(SelectStudentsFragment.TAG)) {
            showBatchInfoFragment();
            currentFragmentTag = BatchInfoFragment.TAG;
            setupBatchToolbar();
        }
        trackBatchEvent("Add batch back button click", null, -1);
    }

    @Override
    public void onBatchCreated(String batchCode, boolean newBatchCreated) {
        // "Batch create" is sent only when the presenter allows tracking; the count-based event
        // below is always attempted.
        if (presenter.isTrackingEnabled()) {
            trackBatchEvent("Batch create", batchCode, totalBatchCount);
        }
        trackBatchEventWithCount("BatchListing_Batch created", batchCode,
                presenter.getDataManager().getTutorId(), totalBatchCount);
        showToast(getString(R.string.batch_created_successfully));
        // When newBatchCreated is false, batch details open with batchModel's own code, not the
        // callback's code, and this screen finishes first so it leaves the task.
        if (!newBatchCreated) {
            Intent intent = new Intent(this, BatchDetailsActivity.class);
            intent.putExtra("PARAM_BATCH_CODE", batchModel.getBatchCode());
            finish();
            startActivity(intent);
        } else {
            // When newBatchCreated is true, the code from the callback goes back to the caller as
            // RESULT_OK data instead of opening another screen.
            trackBatchEvent("Duplicate batch save created", batchCode, -1);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("PARAM_BATCH_CODE", batchCode);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Works like trackBatchEvent but takes the event name directly and also drops a tutorId of -1.
     * For example, a code with tutorId 7 and count -1 yields only batchCode and tutorId.
     */
    public final void trackBatchEventWithCount(String eventName, String batchCode, int tutorId, int totalBatchCount) {
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            if (batchCode != null) {
                hashMap.put("batchCode", batchCode);
            }
            if (totalBatchCount != -1) {
                hashMap.put("totalBatchCount", totalBatchCount);
            }
            if (tutorId != -1) {
                hashMap.put("tutorId", tutorId);
            }
            EventTrackerWithId.INSTANCE.trackEvent(eventName, hashMap, this);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
