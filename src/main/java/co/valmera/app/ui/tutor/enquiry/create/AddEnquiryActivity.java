/*
 * Hosts the enquiry details form for adding a new enquiry. onCreate sets the layout, binds views,
 * and injects and attaches the presenter. It then sets up the toolbar and puts an
 * EnquiryDetailsFragment into the frame, seeded with the name and mobile extras. When
 * onEnquirySelected delivers an enquiry, the presenter's addEnquiry takes it, and finishWithResult
 * closes the screen with RESULT_OK. The presenter is detached in onDestroy.
 */
package co.valmera.app.ui.tutor.enquiry.create;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import co.valmera.app.data.model.enquiry.Enquiry;
import co.valmera.app.ui.base.ActivityComponent;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.base.Selectable;
import co.valmera.app.ui.tutor.enquiry.enterdetails.EnquiryDetailsFragment;
import co.valmera.app.utils.Analytics;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;

import java.util.ArrayList;

import javax.inject.Inject;

public class AddEnquiryActivity extends BaseActivity implements CreateEnquiryView, EnquiryDetailsFragment.EnquiryDetailsListener {

    @Inject
    public CreateEnquiryPresenter<CreateEnquiryView> presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before showDetailsFragment, which looks up the toolbar and the
        // frame_layout container inside it.
        setContentView(R.layout.activity_create_batch);
        setupPresenter();
        showDetailsFragment();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDetach();
        }
        super.onDestroy();
    }

    @Override
    public void trackScreenOpen() {
        Analytics.getInstance().track(this);
        AppConstants.logScreen("Enquiry Add");
    }

    public final void setupPresenter() {
        setUnBinder(ButterKnife.bind(this));
        // The presenter field is null until inject runs, so onAttach has to come after it.
        getComponent().inject(this);
        presenter.onAttach(this);
    }

    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close_cross);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.add_enquiry);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public ActivityComponent getActivityComponent() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar close icon finishes without calling setResult, so the caller gets
                // the default cancelled result.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showDetailsFragment() {
        setupToolbar();
        FragmentTransaction fragmentTransactionCompat = getSupportFragmentManager().beginTransaction();
        // A missing PARAM_NAME or PARAM_MOBILE extra reaches the fragment as null.
        EnquiryDetailsFragment fragment = EnquiryDetailsFragment.newInstance(null, true, getIntent().getStringExtra("PARAM_NAME"), getIntent().getStringExtra("PARAM_MOBILE"), true);
        fragmentTransactionCompat.replace(R.id.frame_layout, fragment, EnquiryDetailsFragment.TAG);
        fragmentTransactionCompat.commit();
    }

    @Override
    public void onItemsLoaded(ArrayList<? extends Selectable> listItems) {

    }

    @Override
    public void onEnquirySelected(Enquiry enquiry) {
        // An assignee equal to the current user is sent as -1. With user 7 and assignee 7 the call
        // gets -1; with assignee 9 it gets 9.
        presenter.addEnquiry(enquiry, presenter.getAssigneeId() == presenter.getUserId() ? -1 : presenter.getAssigneeId());
    }

    @Override
    public void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back also closes without a result, the same as the toolbar close icon.
        finish();
    }
}
