/*
 * Runs a batch's overview tab and keeps its state in the fragment's argument bundle. newInstance
 * writes the batch and co-owner settings there, and the update and setTimings methods overwrite
 * the same keys later. Its view wires three buttons straight to the hosting activity, which must
 * implement BatchOverviewListener. loadData and refresh only flip the base fragment's loaded flag.
 */
package co.valmera.app.ui.tutor.batchdetails.overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import co.valmera.app.data.model.batch.list.BatchCoownerSettings;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.days.Day;
import co.valmera.app.ui.base.BaseFragment;
import co.valmera.gravity.R;

/**
 * A batch's overview tab; only what the batch screen calls: it keeps
 * the batch, the co-owner's settings and the timings it is given; a refresh marks it to load again;
 * it offers the batch screen's timings, edit and add-students actions.
 */
public class BatchOverviewFragment extends BaseFragment {

    public static final String TAG = "BatchOverviewFragment";

    public static BatchOverviewFragment newInstance(BatchList batch, BatchCoownerSettings coownerSettings) {
        BatchOverviewFragment fragment = new BatchOverviewFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_batch_details", batch);
        args.putParcelable("param_coowner_settings", coownerSettings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_batch_overview, container, false);
        // The cast throws ClassCastException when the host activity does not implement
        // BatchOverviewListener. The listener is fetched once here and captured by all three click
        // handlers.
        BatchOverviewListener listener = (BatchOverviewListener) requireActivity();
        view.findViewById(R.id.b_batch_timings).setOnClickListener(v -> listener.openBatchTimings());
        // Edit opens the batch update screen with openForTiming 0 and openFromSettings false.
        view.findViewById(R.id.b_edit_batch).setOnClickListener(v -> listener.openUpdateBatch(0, false));
        view.findViewById(R.id.b_add_students).setOnClickListener(v -> listener.openAddStudents());
        return view;
    }

    @Override
    public void loadData() {
        setDataLoaded(true);
    }

    public void refresh() {
        setDataLoaded(false);
    }

    /**
     * requireArguments throws IllegalStateException when the fragment has no arguments; a fragment
     * made through newInstance has them.
     */
    public void updateBatch(BatchList batch) {
        requireArguments().putParcelable("param_batch_details", batch);
    }

    public void updateViews() {
    }

    public void updateCoownerSettings(BatchCoownerSettings coownerSettings) {
        requireArguments().putParcelable("param_coowner_settings", coownerSettings);
    }

    /**
     * Stored under param_timings, a key newInstance does not set, so it is absent until this is
     * first called.
     */
    public void setTimings(String timings) {
        requireArguments().putString("param_timings", timings);
    }

    /** What the overview asks of the batch screen. */
    public interface BatchOverviewListener {

        boolean checkPremiumAccess();

        void openBatchTimings();

        void openBatchSettings();

        void openUpdateBatch(int openForTiming, boolean openFromSettings);

        void openStudentsTab(boolean isRequestedStudent);

        void openAddStudents();

        void openAnnouncementsTab();

        void openAttendanceTab();

        void setArchived(boolean isArchived);

        boolean isBatchArchived();

        void onOverviewUpdated();

        void onDaysUpdated(ArrayList<Day> days, boolean changeDateValue);

        BatchList getBatchDetails();
    }
}
