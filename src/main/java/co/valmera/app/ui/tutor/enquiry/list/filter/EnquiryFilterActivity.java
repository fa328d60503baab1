package co.valmera.app.ui.tutor.enquiry.list.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.core.view.ViewCompat;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.enquiry.EnquiryDate;
import co.valmera.app.data.model.enquiry.EnquiryFollowup;
import co.valmera.app.data.model.enquiry.EnquiryStatus;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.base.Selectable;
import co.valmera.gravity.R;

import co.valmera.app.ui.base.ActivityComponent;
import co.valmera.app.ui.common.utils.dialogs.DatePickerFragment;
import co.valmera.app.ui.tutor.enquiry.list.filter.EnquiryFilterPresenter;
import co.valmera.app.ui.tutor.enquiry.list.filter.EnquiryFilterView;
import co.valmera.app.analytics.tracking.CleverTapLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

public class EnquiryFilterActivity extends BaseActivity implements EnquiryFilterView, EnquiryFilterAdapter.OnFilterChangeListener {

    /**
     * These three lists start empty rather than null, so the size checks in setupRecyclerViews and
     * hideEmptySections work before any data arrives. They are replaced by intent extras in
     * onCreate or by the presenter's show* callbacks.
     */
    public ArrayList<NameId> sources = new ArrayList<>();
    public ArrayList<NameId> assignees = new ArrayList<>();
    public ArrayList<NameId> classSubjects = new ArrayList<>();
    /**
     * Replaced in onCreate by either the intent extra or createActivityStatuses, so the adapter
     * never receives this initial empty list.
     */
    public ArrayList<EnquiryDate> activityStatuses = new ArrayList<>();
    /**
     * statuses, followups and dates have no initializer, but onCreate assigns all three on every
     * path before setupRecyclerViews hands them to adapters.
     */
    public ArrayList<EnquiryStatus> statuses;
    public ArrayList<EnquiryFollowup> followups;
    public ArrayList<EnquiryDate> dates;
    public EnquiryFilterAdapter activityStatusAdapter;
    public EnquiryFilterAdapter followupAdapter;
    public EnquiryFilterAdapter dateAdapter;
    /**
     * Formatted with dateFormat and sent back as param_start_date/param_end_date. null means no
     * date bound, which is what "alldays" and the Clear option set.
     */
    public String startDate = null, endDate = null;
    /**
     * Created in setupRecyclerViews and shared between the preset ranges and the custom pickers.
     * setStartDate writes startCalendar, and showEndDatePicker then reads it as the earliest
     * allowed end date.
     */
    public Calendar startCalendar, endCalendar;
    public SimpleDateFormat dateFormat;
    /**
     * The *Loaded flags record that a list came in with the intent, so requestFilterData skips
     * fetching it. ShowMore is true when a list has more than five items, and Expanded tracks the
     * current state of the view-more toggle.
     */
    public boolean sourcesLoaded = false, assigneesLoaded = false, classSubjectsLoaded = false, classSubShowMore = false, classSubExpanded = false;

    @BindView(R.id.rv_source)
    public RecyclerView rv_sources;
    public EnquiryFilterAdapter sourceAdapter;

    @BindView(R.id.tv_source)
    public TextView tv_sources;

    @BindView(R.id.rv_assigned_to)
    public RecyclerView rv_assigned_to;
    public boolean assigneeShowMore = false, assigneeExpanded = false;
    public EnquiryFilterAdapter assigneeAdapter;

    @BindView(R.id.tv_assigned_to)
    public TextView tv_assigned_to;

    @BindView(R.id.tv_view_more_assign)
    public TextView tv_view_more_assigned;

    @BindView(R.id.rv_class_sub)
    public RecyclerView rv_class_sub;
    public EnquiryFilterAdapter classSubAdapter;

    @BindView(R.id.tv_class_sub)
    public TextView tv_class_sub;

    @BindView(R.id.tv_view_more)
    public TextView tv_view_more;

    @BindView(R.id.ll_btn_done)
    public LinearLayout ll_btn_done;

    /**
     * filterCount is the total number of selections shown in the toolbar title; classSubCount and
     * assigneeCount feed their section headers. Each is decremented only while above zero, so none
     * goes negative.
     */
    public int classSubCount = 0;
    public int filterCount = 0;
    public int assigneeCount = 0;

    @BindView(R.id.rv_enquiry_status)
    public RecyclerView rv_status;

    public EnquiryFilterAdapter statusAdapter;

    @BindView(R.id.rv_followup)
    public RecyclerView rv_followup;

    @BindView(R.id.rv_date)
    public RecyclerView rv_date;

    @BindView(R.id.rv_activity_status)
    public RecyclerView rv_activity_status;


    /**
     * Attached to this view in injectDependencies and detached in onDestroy.
     */
    @Inject
    public EnquiryFilterPresenter<EnquiryFilterView> presenter;

    /**
     * Runs when the user picks a date in the end picker. Only year, month and day change, so
     * endCalendar keeps the time-of-day it already held. Both strings are formatted here, which is
     * the point where the start date chosen earlier in setStartDate finally reaches startDate.
     */
    private void setEndDate(int year, int month, int day) {
        endCalendar.set(Calendar.YEAR, year);
        endCalendar.set(Calendar.MONTH, month);
        endCalendar.set(Calendar.DAY_OF_MONTH, day);
        startDate = dateFormat.format(startCalendar.getTime());

        endDate = dateFormat.format(endCalendar.getTime());

    }

    /**
     * Only the calendar changes here; startDate stays as it was until setEndDate runs. The end
     * picker opens next, bounded below by this date.
     */
    private void setStartDate(int year, int month, int day) {
        startCalendar.set(Calendar.YEAR, year);
        startCalendar.set(Calendar.MONTH, month);
        startCalendar.set(Calendar.DAY_OF_MONTH, day);
        showEndDatePicker();
    }

    /**
     * Adapter selection callback. Every filter type moves the total, and type 23 also moves the
     * assignee header. For example, two selections followed by one deselection leave filterCount
     * at 1, so the title is filters_no formatted with 1. When the count drops back to 0, the plain
     * filters title returns.
     */
    @Override
    public void updateFilterCount(boolean increase, int filterType, String memberId) {

        if (increase) {
            filterCount++;
        } else {
            if (filterCount != 0) {
                filterCount--;
            }
        }

        if (filterCount != 0) {
            getSupportActionBar().setTitle(String.format(getString(R.string.filters_no), filterCount));
        } else {
            getSupportActionBar().setTitle(getString(R.string.filters));
        }

        // 23 is the assignee filter type
        if (filterType == 23) {
            if (increase) {
                assigneeCount++;
            } else {
                if (assigneeCount != 0) {
                    assigneeCount--;
                }
            }
            // Header mirrors the title logic: it shows a count while any assignee is selected, and
            // the bare label otherwise.
            if (assigneeCount != 0) {
                tv_assigned_to.setText(String.format(getString(R.string.assigned_to_count), assigneeCount));
            }else {
                tv_assigned_to.setText(getString(R.string.assigned_to));
            }

        }

    }

    /**
     * Presenter callback. It replaces both the field and the adapter contents, then makes the
     * section visible, undoing any earlier hideSources.
     */
    @Override
    public void showSources(ArrayList<NameId> sources) {
        this.sources = sources;
        sourceAdapter.updateList(sources);
        tv_sources.setVisibility(View.VISIBLE);
        rv_sources.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAssignedTo() {
        tv_assigned_to.setVisibility(View.GONE);
        rv_assigned_to.setVisibility(View.GONE);
        tv_view_more_assigned.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptySections() {
        if (assignees.size() <= 0) hideAssignedTo();
        if (classSubjects.size() <= 0) hideClassSub();
        if (sources.size() <= 0) hideSources();
    }

    @Override
    public void hideClassSub() {
        tv_class_sub.setVisibility(View.GONE);
        tv_view_more.setVisibility(View.GONE);
        rv_class_sub.setVisibility(View.GONE);
    }

    /**
     * Sources have no header count, so only the total and the toolbar title change.
     */
    @Override
    public void updateSourceCount(boolean increase, String memberId) {
        if (increase) {
            filterCount++;
        } else {
            if (filterCount != 0)
                filterCount--;
        }

        if (filterCount != 0)
            getSupportActionBar().setTitle(String.format(getString(R.string.filters_no), filterCount));
        else getSupportActionBar().setTitle(getString(R.string.filters));
    }


    /**
     * Threshold is five: six assignees start collapsed with the view-more link showing, while five
     * or fewer are listed in full with the link hidden. The list goes into the adapter before
     * setCollapsed is applied.
     */
    @Override
    public void showAssignees(ArrayList<NameId> assignees) {
        this.assignees = assignees;
        if (this.assignees.size() > 5) {
            assigneeShowMore = true;
            tv_view_more_assigned.setVisibility(View.VISIBLE);
            assigneeAdapter.updateList(this.assignees);
            assigneeAdapter.setCollapsed(true);
        } else {
            assigneeAdapter.updateList(this.assignees);
            assigneeShowMore = false;
            tv_view_more_assigned.setVisibility(View.GONE);
            assigneeAdapter.setCollapsed(false);

        }
        tv_assigned_to.setVisibility(View.VISIBLE);
        rv_assigned_to.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSources() {
        tv_sources.setVisibility(View.GONE);
        rv_sources.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_view_more_assign)
    public void onAssignViewMoreCLicked() {
        // Clicks do nothing unless the list was long enough to get the toggle.
        if (assigneeShowMore) {
            if (!assigneeExpanded) {
                trackEvent("view more assigned");
                tv_view_more_assigned.setText(getString(R.string.view_less_non_caps));
                // Passes the old flag value. When not yet expanded this is false, so the list
                // expands and the flag becomes true. On the next click it passes true, so the list
                // collapses and the flag goes back to false.
                assigneeAdapter.setCollapsed(assigneeExpanded);
                assigneeExpanded = !assigneeExpanded;
            } else {
                trackEvent("view less assigned");
                tv_view_more_assigned.setText(getString(R.string.view_more_non_caps));
                assigneeAdapter.setCollapsed(assigneeExpanded);
                assigneeExpanded = !assigneeExpanded;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before anything else because it binds the views that setupRecyclerViews
        // uses and attaches the presenter that requestFilterData calls.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_filter);

        injectDependencies();
        // Each extra is used only when present and non-empty; otherwise the model class supplies
        // its default list.
        if (getIntent() != null && getIntent().getParcelableArrayListExtra("param_statuses") != null && getIntent().getParcelableArrayListExtra("param_statuses").size() > 0) {
            statuses = getIntent().getParcelableArrayListExtra("param_statuses");
        } else {
            statuses = EnquiryStatus.getEnquiryStatuses();
        }

        if (getIntent() != null && getIntent().getParcelableArrayListExtra("param_followups") != null && getIntent().getParcelableArrayListExtra("param_followups").size() > 0) {
            followups = getIntent().getParcelableArrayListExtra("param_followups");
        } else {
            followups = EnquiryFollowup.getEnquiryFollowups();
        }

        if (getIntent() != null && getIntent().getParcelableArrayListExtra("param_date") != null && getIntent().getParcelableArrayListExtra("param_date").size() > 0) {
            dates = getIntent().getParcelableArrayListExtra("param_date");
        } else {
            dates = EnquiryDate.getEnquiryDates();
            // The first default date option starts selected. This does not call onDateSelected, so
            // startDate and endDate stay null.
            dates.get(0).setIsSelected(true);
        }
        if (getIntent() != null && getIntent().getParcelableArrayListExtra("param_activity_status") != null && getIntent().getParcelableArrayListExtra("param_activity_status").size() > 0) {
            activityStatuses = getIntent().getParcelableArrayListExtra("param_activity_status");
        } else {
            activityStatuses = createActivityStatuses();

        }

        // Sources, assignees and class/subjects have no local defaults. When an extra is missing,
        // the list stays empty and its Loaded flag stays false, so requestFilterData fetches it.
        if (getIntent() != null && getIntent().getParcelableArrayListExtra("param_sources") != null && getIntent().getParcelableArrayListExtra("param_sources").size() > 0) {
            sources = getIntent().getParcelableArrayListExtra("param_sources");
            sourcesLoaded = true;
        }

        if (getIntent() != null && getIntent().getParcelableArrayListExtra("param_assignee") != null && getIntent().getParcelableArrayListExtra("param_assignee").size() > 0) {
            assignees = getIntent().getParcelableArrayListExtra("param_assignee");
            assigneesLoaded = true;
        }

        if (getIntent() != null && getIntent().getParcelableArrayListExtra("param_class_sub") != null && getIntent().getParcelableArrayListExtra("param_class_sub").size() > 0) {
            classSubjects = getIntent().getParcelableArrayListExtra("param_class_sub");
            classSubjectsLoaded = true;
        }


        // Adapters must exist before the fetch, because the presenter's show* callbacks call
        // updateList on them.
        setupRecyclerViews();
        requestFilterData();
    }

    /**
     * Builds the three default activity-status options, reusing EnquiryDate for its value, label
     * and icon. The values are "done", "missed" and "created".
     */
    public ArrayList<EnquiryDate> createActivityStatuses() {

        ArrayList<EnquiryDate> enquiryDates = new ArrayList<>();
        enquiryDates.add(new EnquiryDate("done", getString(R.string.event_completed), R.drawable.ic_done_tick_green));
        enquiryDates.add(new EnquiryDate("missed", getString(R.string.missed), R.drawable.ic_close_cross_red));
        enquiryDates.add(new EnquiryDate("created", getString(R.string.upcoming), R.drawable.ic_clock_time_blue));
        return enquiryDates;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The single menu option is relabelled as Clear and is handled under option_1 in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_single_option, menu);
        MenuItem item = menu.findItem(R.id.option_1);
        item.setTitle(R.string.clear_non_caps);
        return true;
    }

    @OnClick(R.id.tv_view_more)
    public void onViewMoreCLicked() {

        // Same toggle logic as onAssignViewMoreCLicked, applied to the class/subject list and its
        // header.
        if (classSubShowMore) {
            if (!classSubExpanded) {
                trackEvent("view more subject");
                tv_view_more.setText(getString(R.string.view_less_non_caps));
                classSubAdapter.setCollapsed(classSubExpanded);
                classSubExpanded = !classSubExpanded;
            } else {
                trackEvent("view less subject");
                tv_view_more.setText(getString(R.string.view_more_non_caps));
                classSubAdapter.setCollapsed(classSubExpanded);
                classSubExpanded = !classSubExpanded;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detaches before super.onDestroy; the null check covers a presenter field that was never
        // injected.
        if (presenter != null) {
            presenter.onDetach();
        }
        super.onDestroy();
    }

    /**
     * Event text is upper-cased and logged under the "filterValue" key; for example "Date-Last7"
     * becomes "DATE-LAST7". Any exception is printed and swallowed, so logging never interrupts
     * the filter flow.
     */
    public void trackFilterEvent(String event) {
        try {
            event = event.toUpperCase();
            HashMap<String, Object> props = new HashMap<>();
            props.put("filterValue", event);
            CleverTapLogger.INSTANCE.logFilterValueEvent(this, props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every adapter's full list with its selection flags under the same keys onCreate
     * reads. Passing these extras back in on the next launch therefore restores the same
     * selections without a refetch.
     */
    @OnClick(R.id.ll_btn_done)
    public void onDoneClicked() {
        trackEvent("Apply Filter");
        Intent data = new Intent();
        data.putParcelableArrayListExtra("param_statuses", statusAdapter.getList());
        data.putParcelableArrayListExtra("param_followups", followupAdapter.getList());
        data.putParcelableArrayListExtra("param_date", dateAdapter.getList());
        data.putParcelableArrayListExtra("param_activity_status", activityStatusAdapter.getList());
        data.putParcelableArrayListExtra("param_assignee", assigneeAdapter.getList());
        data.putParcelableArrayListExtra("param_sources", sourceAdapter.getList());
        data.putParcelableArrayListExtra("param_class_sub", classSubAdapter.getList());
        data.putExtra("param_start_date", startDate);
        data.putExtra("param_end_date", endDate);
        // Summarises whether anything at all is selected, using a first-hit scan of all seven
        // adapters.
        data.putExtra("param_is_any_set", hasAnySelection());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar navigation (the close icon) behaves as back. This path never calls setResult, so
        // Android reports RESULT_CANCELED to the caller.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.option_1) {
            // Clear resets selections, date strings, counters, headers and the title but keeps the
            // screen open; the cleared state is returned only if Done is then tapped. Clearing the
            // date adapter also removes the default date selection made in onCreate.
            statusAdapter.clearSelection();
            followupAdapter.clearSelection();
            dateAdapter.clearSelection();
            startDate = null;
            endDate = null;
            activityStatusAdapter.clearSelection();
            if (classSubAdapter != null) {
                classSubAdapter.clearSelection();
                classSubCount = 0;
                tv_class_sub.setText(getString(R.string.class_and_subject));
            }
            if (sourceAdapter != null) {
                sourceAdapter.clearSelection();
            }
            if (assigneeAdapter != null) {
                assigneeAdapter.clearSelection();
                assigneeCount = 0;
                tv_assigned_to.setText(getString(R.string.assigned_to));
            }
            filterCount = 0;
            trackEvent("clear");
            getSupportActionBar().setTitle(getString(R.string.filters));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same five-item threshold and collapse handling as showAssignees, applied to the
     * class/subject list.
     */
    @Override
    public void showClassSubjects(ArrayList<NameId> classSubjects) {
        this.classSubjects = classSubjects;
        if (classSubjects.size() > 5) {
            classSubShowMore = true;
            tv_view_more.setVisibility(View.VISIBLE);
            classSubAdapter.updateList(this.classSubjects);
            classSubAdapter.setCollapsed(true);
        } else {
            classSubAdapter.updateList(this.classSubjects);
            classSubShowMore = false;
            tv_view_more.setVisibility(View.GONE);
            classSubAdapter.setCollapsed(false);
        }
        tv_class_sub.setVisibility(View.VISIBLE);
        rv_class_sub.setVisibility(View.VISIBLE);
    }

    @Override
    public ActivityComponent getActivityComponent() {
        return null;
    }

    public void injectDependencies() {
        // Fills the presenter, attaches this view to it, then binds the @BindView fields. The
        // binder is handed to the base class through setUnBinder.
        getComponent().inject(this);
        presenter.onAttach(this);
        setUnBinder(ButterKnife.bind(this));
    }

    public void setupToolbar() {
        // Uses the close icon as the navigation icon and enables it as home, which
        // onOptionsItemSelected treats as back.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close_cross);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.filters));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    // Fetches only the filter lists that were not passed in with the intent
    public void requestFilterData() {
        // When none of the three lists came with the intent, one fetchAllFilters call replaces
        // three separate fetches, and setting the flags makes the checks below skip. Otherwise
        // only the missing lists are fetched; for example, if only sources were passed in,
        // fetchClassSubjects and fetchAssignees run.
        if (!classSubjectsLoaded && !sourcesLoaded && !assigneesLoaded) {
            presenter.fetchAllFilters();
            classSubjectsLoaded = true;
            assigneesLoaded = true;
            sourcesLoaded = true;
        }
        if (!classSubjectsLoaded) {
            presenter.fetchClassSubjects();
        }
        if (!sourcesLoaded) {
            presenter.fetchSources();
        }
        if (!assigneesLoaded) {
            presenter.fetchAssignees();
        }
    }


    public void setupRecyclerViews() {
        // The toolbar is set up here, so it exists before the counters later change its title.
        setupToolbar();
        // Turning off nested scrolling makes these lists scroll with their enclosing container
        // instead of independently.
        ViewCompat.setNestedScrollingEnabled(rv_followup, false);
        ViewCompat.setNestedScrollingEnabled(rv_status, false);
        ViewCompat.setNestedScrollingEnabled(rv_date, false);
        ViewCompat.setNestedScrollingEnabled(rv_sources, false);
        ViewCompat.setNestedScrollingEnabled(rv_assigned_to, false);
        ViewCompat.setNestedScrollingEnabled(rv_class_sub, false);
        ViewCompat.setNestedScrollingEnabled(ll_btn_done, false);
        // Format pattern comes from a string resource. Locale.ENGLISH keeps the formatted strings
        // independent of the device language.
        dateFormat = new SimpleDateFormat(getString(R.string.date_format), Locale.ENGLISH);
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();

        rv_status.setHasFixedSize(true);
        rv_status.setLayoutManager(new LinearLayoutManager(this));
        // Each adapter gets its list, a filter-type constant that comes back in callbacks such as
        // updateFilterCount, and this activity as listener.
        statusAdapter = new EnquiryFilterAdapter(this, statuses, 15, this);
        rv_status.setAdapter(statusAdapter);

        // Follow-up options are laid out in a three-column grid; the other sections use
        // single-column lists.
        rv_followup.setLayoutManager(new GridLayoutManager(this, 3));
        followupAdapter = new EnquiryFilterAdapter(this, followups, 12, this);
        rv_followup.setAdapter(followupAdapter);

        rv_date.setHasFixedSize(true);
        rv_date.setLayoutManager(new LinearLayoutManager(this));
        dateAdapter = new EnquiryFilterAdapter(this, dates, 18, this);
        rv_date.setAdapter(dateAdapter);

        rv_activity_status.setHasFixedSize(true);
        rv_activity_status.setLayoutManager(new LinearLayoutManager(this));
        activityStatusAdapter = new EnquiryFilterAdapter(this, activityStatuses, 19,this);
        rv_activity_status.setAdapter(activityStatusAdapter);


        rv_sources.setLayoutManager(new LinearLayoutManager(this));
        sourceAdapter = new EnquiryFilterAdapter(this, sources, 24, this);
        rv_sources.setAdapter(sourceAdapter);

        rv_assigned_to.setLayoutManager(new LinearLayoutManager(this));
        assigneeAdapter = new EnquiryFilterAdapter(this, assignees, 23, this);
        rv_assigned_to.setAdapter(assigneeAdapter);

        rv_class_sub.setLayoutManager(new LinearLayoutManager(this));
        classSubAdapter = new EnquiryFilterAdapter(this, classSubjects, 22, this);
        rv_class_sub.setAdapter(classSubAdapter);

        // Long lists start collapsed with a "view more" toggle
        if (classSubjects.size() > 5) {
            classSubShowMore = true;
            tv_view_more.setVisibility(View.VISIBLE);
            classSubAdapter.setCollapsed(true);
        } else {
            classSubShowMore = false;
            tv_view_more.setVisibility(View.GONE);
            classSubAdapter.setCollapsed(false);
        }

        // Same five-item rule as the class/subject block above, applied to assignees that arrived
        // with the intent.
        if (assignees.size() > 5) {
            assigneeShowMore = true;
            tv_view_more_assigned.setVisibility(View.VISIBLE);
            assigneeAdapter.setCollapsed(true);
        } else {
            assigneeShowMore = false;
            tv_view_more_assigned.setVisibility(View.GONE);
            assigneeAdapter.setCollapsed(false);

        }
    }

    public void showEndDatePicker() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setTitle(getString(R.string.end_date));
        // The picker opens on today's date, read fresh from a new Calendar rather than from
        // endCalendar.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        datePickerFragment.setDate(year, month, day);
        // The lower bound comes from startCalendar as set by setStartDate just before this picker
        // opens.
        datePickerFragment.setMinDate(startCalendar.getTimeInMillis());
        // The user can pick from the chosen start date up to now. Future dates are not offered, and the picker
        // opens on today.
        datePickerFragment.setMaxDate(System.currentTimeMillis());
        datePickerFragment.setOnDateSetListener((year1, month1, day1) -> setEndDate(year1, month1, day1));
        datePickerFragment.show(getSupportFragmentManager(), DatePickerFragment.TAG);
    }

    public void showStartDatePicker() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setTitle(getString(R.string.start_date));
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        datePickerFragment.setDate(year, month, day);
        // A minimum of 0 (epoch milliseconds) leaves the past effectively unbounded, while the
        // maximum stops at now.
        datePickerFragment.setMinDate(0);
        datePickerFragment.setMaxDate(System.currentTimeMillis());
        // Picking a start date chains straight into showEndDatePicker through setStartDate.
        datePickerFragment.setOnDateSetListener((year1, month1, day1) -> setStartDate(year1, month1, day1));
        datePickerFragment.show(getSupportFragmentManager(), DatePickerFragment.TAG);
    }

    /**
     * Preset ranges are counted back from the current time: the start is now minus N days and the
     * end is now. "lastmonth" subtracts 30 days, not a calendar month. "custom" only opens the
     * pickers, so the strings change after both dates are picked. Unknown values leave the dates
     * untouched.
     */
    public void onDateSelected(EnquiryDate enquiryDate) {

        switch (enquiryDate.getValue()) {
            case "alldays":
                trackFilterEvent("Date-All");
                startDate = null;
                endDate = null;
                break;

            case "last7days":
                trackFilterEvent("Date-Last7");
                startCalendar.setTimeInMillis(System.currentTimeMillis());
                startCalendar.add(Calendar.DAY_OF_YEAR, -7);
                endCalendar.setTimeInMillis(System.currentTimeMillis());
                startDate = dateFormat.format(startCalendar.getTime());
                endDate = dateFormat.format(endCalendar.getTime());
                break;

            case "last14days":
                trackFilterEvent("Date-Last14");
                startCalendar.setTimeInMillis(System.currentTimeMillis());
                startCalendar.add(Calendar.DAY_OF_YEAR, -14);
                endCalendar.setTimeInMillis(System.currentTimeMillis());
                startDate = dateFormat.format(startCalendar.getTime());
                endDate = dateFormat.format(endCalendar.getTime());
                break;
            case "lastmonth":
                trackFilterEvent("Date-LastMonth");
                startCalendar.setTimeInMillis(System.currentTimeMillis());
                startCalendar.add(Calendar.DAY_OF_YEAR, -30);
                endCalendar.setTimeInMillis(System.currentTimeMillis());
                startDate = dateFormat.format(startCalendar.getTime());
                endDate = dateFormat.format(endCalendar.getTime());
                break;

            case "custom":
                trackFilterEvent("Date-Custom");
                showStartDatePicker();
                break;

            default:
                break;
        }
    }

    /**
     * Scans the adapters in a fixed order and returns on the first selected item, so later lists
     * are skipped once a match is found. A date option left selected since onCreate counts as a
     * selection.
     */
    public boolean hasAnySelection() {


        for (Selectable selectable : statusAdapter.getList()) {
            if (selectable.isSelected()) {
                return true;
            }
        }
        for (Selectable selectable : followupAdapter.getList()) {
            if (selectable.isSelected()) {
                return true;
            }

        }

        for (Selectable selectable : dateAdapter.getList()) {
            if (selectable.isSelected()) {
                return true;
            }

        }

        for (Selectable selectable : activityStatusAdapter.getList()) {
            if (selectable.isSelected()) {
                return true;
            }

        }

        for (Selectable selectable : assigneeAdapter.getList()) {
            if (selectable.isSelected()) {
                return true;
            }

        }

        for (Selectable selectable : sourceAdapter.getList()) {
            if (selectable.isSelected()) {
                return true;
            }

        }

        for (Selectable selectable : classSubAdapter.getList()) {
            if (selectable.isSelected()) {
                return true;
            }

        }

        return false;
    }


    /**
     * Class/subject selections move both the section count and the total. For example, two
     * selections then one deselection leave classSubCount at 1 and filterCount at 1, so both the
     * title and the header show 1.
     */
    @Override
    public void updateClassSubCount(boolean increase, String memberId) {

        if (increase) {
            classSubCount++;
            filterCount++;
        } else {
            if (classSubCount != 0)
                classSubCount--;
            if (filterCount != 0)
                filterCount--;
        }

        if (filterCount != 0)
            getSupportActionBar().setTitle(String.format(getString(R.string.filters_no), filterCount));
        else getSupportActionBar().setTitle(getString(R.string.filters));

        if (classSubCount != 0) {
            tv_class_sub.setText(String.format(getString(R.string.class_subject_count), classSubCount));
        } else
            tv_class_sub.setText(getString(R.string.class_and_subject));

    }

    /**
     * Works like trackFilterEvent but logs under the "filterUtils" key through
     * logFilterUtilsEvent; for example "Apply Filter" becomes "APPLY FILTER".
     */
    public void trackEvent(String event) {
        try {
            event = event.toUpperCase();
            HashMap<String, Object> props = new HashMap<>();
            props.put("filterUtils", event);
            CleverTapLogger.INSTANCE.logFilterUtilsEvent(this, props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
