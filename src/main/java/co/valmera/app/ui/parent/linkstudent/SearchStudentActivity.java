/*
 * A screen where a parent searches for students and links one. Typed text is debounced for 500 ms
 * on a Timer and then posted to the main thread. Queries of three or more characters go to
 * presenter.fetchStudents, which answers through onStudentsFound to fill the adapter. Tapping a
 * result runs a duplicate check, then a confirmation dialog, then a verification screen opened
 * with request code 1354. On RESULT_OK, the OTP token and selectedStudent's id go to
 * presenter.linkStudent. The presenter's onStudentLinked callback then records the link and
 * returns to ParentHomeActivity.
 */
package co.valmera.app.ui.parent.linkstudent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.data.model.common.deeplink.DeeplinkModel;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.parent.home.ParentHomeActivity;
import co.valmera.app.utils.Utility;
import co.valmera.gravity.R;

import co.valmera.app.ui.common.dialogs.confirmation.ConfirmationDialog;
import co.valmera.app.ui.common.dialogs.listeners.ConfirmationListener;
import co.valmera.app.ui.base.ActivityComponent;
import lib.app.core.ui.parent.search.SearchStudentPresenter;
import lib.app.core.ui.parent.search.SearchStudentView;
import lib.app.core.ui.search.student.callbacks.StudentClickListener;
import co.valmera.app.utils.Analytics;
import co.valmera.app.utils.DeepLinkHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class SearchStudentActivity extends BaseActivity implements SearchStudentView, StudentClickListener {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.sv_search)
    public SearchView sv_search;

    @BindView(R.id.tv_search)
    public TextView tv_search;

    @BindView(R.id.rv_search_results)
    public RecyclerView rv_search_results;

    @BindView(R.id.ll_no_results)
    public View ll_no_results;

    @Inject
    public SearchStudentPresenter<SearchStudentView> presenter;

    public ConfirmationDialog confirmDialog;
    public SearchStudentAdapter adapter;
    public StudentBaseModel selectedStudent;
    public ArrayList<StudentBaseModel> linkedStudents;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * Timer's background thread run on the main thread.
     */
    public final Handler handler = new Handler();
    public boolean canGoBack;
    /**
     * Replaced on each keystroke, because a cancelled Timer cannot schedule new tasks.
     */
    private Timer queryTimer = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_student);
        // Must run before setupViews, which touches bound views and calls the presenter.
        setupInjection();
        setupViews();
        // Restoring the student matters because onActivityResult links selectedStudent's id, and
        // the activity may be recreated while the verification screen is open.
        if (savedInstanceState != null) {
            selectedStudent = savedInstanceState.getParcelable("selected_student");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("selected_student", selectedStudent);
    }

    /**
     * Order matters: views are bound first, then the presenter is injected, and it is attached
     * only after injection has set the field.
     */
    public final void setupInjection() {
        setUnBinder(ButterKnife.bind(this));
        getComponent().inject(this);
        presenter.onAttach(this);
    }

    public final void setupViews() {
        setupToolbar();
        adapter = new SearchStudentAdapter(new ArrayList<>(), this, this);
        rv_search_results.setLayoutManager(new LinearLayoutManager(this));
        rv_search_results.setAdapter(adapter);
        setupSearchListeners();
        // Fetched once at creation; onStudentClicked checks taps against this snapshot to reject
        // students already linked.
        linkedStudents = presenter.getLinkedStudents();
        if (getIntent() != null && getIntent().hasExtra("param_can_go_back")) {
            canGoBack = getIntent().getBooleanExtra("param_can_go_back", false);
        }
    }

    public final void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_close_cross);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.label_add_students);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public final void setupSearchListeners() {
        // Replaces the SearchView's inner search plate background with plain white.
        View searchPlate = sv_search.findViewById(com.visa.R.id.search_plate);
        searchPlate.setBackgroundColor(getResources().getColor(in.juspay.hypersdk.R.color.white));
        sv_search.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tv_search acts as a label shown only while the SearchView is collapsed; it is
                // hidden on expand and shown again on close.
                tv_search.setVisibility(View.GONE);
            }
        });
        sv_search.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                tv_search.setVisibility(View.VISIBLE);
                // Returning false keeps the SearchView's default close behavior.
                return false;
            }
        });
        sv_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            private final long delay = 500;

            @Override
            public boolean onQueryTextChange(String newText) {
                // Debounce: typing "a", "an", "ann" quickly cancels the first two tasks, so only
                // "ann" is searched, 500 ms after the last keystroke.
                queryTimer.cancel();
                queryTimer = new Timer();
                queryTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer's own thread, so the search is posted to
                        // the handler to touch the presenter and adapter on the main thread.
                        handler.post(() -> searchStudents(newText));
                    }
                }, delay);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is left to the default handling, since searching is driven by text
                // changes.
                return false;
            }

            private void searchStudents(String query) {
                // Queries shorter than three characters (e.g. "an"), or any query while actions
                // are blocked, clear the list instead of fetching.
                if(query.length() >= 3 && !isActionBlocked()) {
                    presenter.fetchStudents(query);
                } else {
                    adapter.updateStudents(new ArrayList<>());
                }
            }
        });
    }

    @OnClick(R.id.ll_search)
    public void onSearchClicked() {
        // A tap on the surrounding row expands the SearchView only when it is collapsed, hiding
        // the label first.
        if (sv_search.isIconified()) {
            tv_search.setVisibility(View.GONE);
            sv_search.setIconified(false);
        }
    }

    @Override
    public void onStudentsFound(ArrayList<StudentBaseModel> studentList) {
        adapter.updateStudents(studentList);
        // The empty-state view tracks the adapter's count after each update.
        if (adapter.getItemCount() < 1) {
            ll_no_results.setVisibility(View.VISIBLE);
        } else {
            ll_no_results.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen, including for the verification screen, resets the search to an
        // empty, collapsed state.
        clearSearch();
    }

    public final void clearSearch() {
        sv_search.setQuery("", false);
        sv_search.clearFocus();
        sv_search.setIconified(true);
    }

    @Override
    public void onStudentClicked(StudentBaseModel model) {
        if(isActionBlocked()) {
            return;
        }
        if (linkedStudents != null) {
            for (StudentBaseModel linkedStudent : linkedStudents) {
                // A match on student id means the student is already linked, so the dialog is not
                // shown.
                if (linkedStudent.getStudentId() == model.getStudentId()) {
                    showToast(R.string.label_student_already_added);
                    return;
                }
            }
        }
        // Stored so the dialog, the verification step and onActivityResult all refer to the same
        // student.
        selectedStudent = model;
        showConfirmDialog();
    }

    public final void showConfirmDialog() {
        if (selectedStudent == null) {
            return;
        }
        confirmDialog = ConfirmationDialog.newInstance(getString(R.string.cancel), getString(R.string.add),
                getString(R.string.label_add_x_ad_your_ward, selectedStudent.getName()),
                getString(R.string.add_student_otp_info)
        );
        confirmDialog.setListener(new ConfirmationListener() {
            @Override
            public void onPositiveClick() {
                confirmDialog.dismiss();
                // A valid mobile, formatted by the presenter, is preferred as the contact to
                // verify; otherwise the email is used.
                if (Utility.Companion.getInstance().isValidMobile(selectedStudent.getMobile())) {
                    startVerification(presenter.formatMobile(selectedStudent.getMobile()));
                } else {
                    startVerification(selectedStudent.getEmail());
                }
            }

            @Override
            public void onNegativeClick() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show(getSupportFragmentManager(), ConfirmationDialog.TAG);
    }

    /**
     * Builds a deep link into the login/registration flow in verification-only mode, passing the
     * contact and this screen's tag; 1354 must match the check in onActivityResult.
     */
    public final void startVerification(String updateData) {
        DeeplinkModel deeplinkModel = new DeeplinkModel();
        deeplinkModel.setScreen("UTIL_LOGIN_REGISTRATION");
        deeplinkModel.setParamOne("verification_only");
        deeplinkModel.setParamTwo(updateData);
        deeplinkModel.setParamThree("search_student_screen");
        Intent intent = DeepLinkHelper.DeeplinkRouterCompanion.createIntent(this, deeplinkModel, presenter.getCurrentUser().getType());
        startActivityForResult(intent, 1354);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result for this request proceeds; the dialog is dismissed in case it
        // is still showing.
        if (requestCode == 1354 && resultCode == Activity.RESULT_OK) {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
            String otpToken = intent.getStringExtra("param_otp_token");
            // Needs selectedStudent, which onCreate restores from saved state if the activity was
            // recreated.
            presenter.linkStudent(selectedStudent.getStudentId(), otpToken);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ParentHomeActivity.class);
        // CLEAR_TOP returns to an existing home instance and removes the activities above it,
        // rather than going back to the previous screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onStudentLinked() {
        // Adding the student to the presenter's linked list lets later duplicate checks see it.
        presenter.addLinkedStudent(selectedStudent);
        showToast(R.string.label_child_linked_success);
        Intent intent = new Intent(this, ParentHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's close icon raises android.R.id.home, handled the same way as back.
            case android.R.id.home:
                Intent intent = new Intent(this, ParentHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public ActivityComponent getActivityComponent() {
        // No component is returned here; injection goes through getComponent() in setupInjection.
        return null;
    }

    @Override
    public void trackScreen() {
        Analytics.getInstance().track(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer and pending posts stops a queued search from reaching the presenter
        // after it is detached.
        queryTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.onDetach();
        }
        super.onDestroy();
    }
}
