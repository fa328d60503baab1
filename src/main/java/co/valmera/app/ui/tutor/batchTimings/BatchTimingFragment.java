/*
 * Shows one weekday's classes of a batch as text lines of the form "hh:mm aa  name", fetched from
 * the backend. newInstance stores the day, batch and owner details as arguments. initViews binds
 * the text view, shows the edit button when the arguments allow it, and runs any load that
 * loadData put off. loadData waits when there is no view yet; otherwise it replaces any request
 * still running. The edit button asks the host activity, which must implement BatchTimingView, to
 * open EditBatchTimingActivity, and onDestroyView cancels the request and drops the view.
 */
package co.valmera.app.ui.tutor.batchTimings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.timetable.TimetableEvent;
import co.valmera.app.ui.base.BaseFragment;
import co.valmera.app.utils.DateUtils2;
import co.valmera.app.utils.rx.SchedulerProvider;
import co.valmera.gravity.R;
import io.reactivex.disposables.Disposable;

/**
 * One day's tab of a batch's timings: the batch's classes on that weekday, earliest first; with the
 * edit permission, an edit button.
 */
public class BatchTimingFragment extends BaseFragment {

    /** The host opens what a page asks for and reloads the days it gets back. */
    public interface BatchTimingView {
        /**
         * Receives the edit screen's intent, which carries the batch id and the day number, so the
         * host can start it for a result.
         */
        void openForResult(Intent intent);
    }

    @Inject
    AppDataManager dataManager;
    @Inject
    SchedulerProvider schedulerProvider;
    private TextView timings;
    private Disposable call;
    /**
     * Set when loadData ran while no view existed, so that initViews performs the load once the
     * text view is bound.
     */
    private boolean loadWhenShown;

    /**
     * All values go into the arguments Bundle, so they survive the fragment being recreated and
     * are read back with requireArguments.
     */
    public static BatchTimingFragment newInstance(int dayNumber, int batchId, int courseId, String batchCode,
                                                  int batchOwnerId, boolean hasEditPerm, String batchOwnerName,
                                                  int batchOwnerUid) {
        Bundle args = new Bundle();
        args.putInt("PARAM_DAY_NUMBER", dayNumber);
        args.putInt("PARAM_BATCH_ID", batchId);
        args.putInt("PARAM_COURSE_ID", courseId);
        args.putString("PARAM_BATCH_CODE", batchCode);
        args.putInt("PARAM_BATCH_OWNER_ID", batchOwnerId);
        args.putBoolean("PARAM_HAS_EDIT_PERM", hasEditPerm);
        args.putString("PARAM_BATCH_OWNER_NAME", batchOwnerName);
        args.putInt("PARAM_BATCH_OWNER_UID", batchOwnerUid);
        BatchTimingFragment fragment = new BatchTimingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens in onAttach, before any view exists, so dataManager and
        // schedulerProvider are set by the time loadData can reach the network.
        getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_batch_timing, container, false);
    }

    @Override
    protected void initViews(View view) {
        timings = view.findViewById(R.id.tv_timings);
        // With the edit permission the day's page offers its edit screen, which the host opens.
        if (requireArguments().getBoolean("PARAM_HAS_EDIT_PERM")) {
            View edit = view.findViewById(R.id.b_edit_timings);
            edit.setVisibility(View.VISIBLE);
            // The cast needs the host activity to implement BatchTimingView, or a tap throws
            // ClassCastException.
            edit.setOnClickListener(v -> ((BatchTimingView) requireActivity()).openForResult(
                    new Intent(getActivity(), EditBatchTimingActivity.class)
                            .putExtra("PARAM_BATCH_ID", requireArguments().getInt("PARAM_BATCH_ID"))
                            .putExtra("PARAM_DAY_NUMBER", requireArguments().getInt("PARAM_DAY_NUMBER"))));
        }
        if (loadWhenShown) {
            loadData();
        }
    }

    @Override
    public void loadData() {
        // timings is null before initViews and after onDestroyView; in that case the load is only
        // remembered and performed later.
        loadWhenShown = timings == null;
        if (loadWhenShown) {
            return;
        }
        // Cancelling the earlier request keeps an older, slower response from overwriting the
        // newer one.
        if (call != null) {
            call.dispose();
        }
        call = dataManager.getBatchTimings(requireArguments().getInt("PARAM_BATCH_ID"),
                requireArguments().getInt("PARAM_DAY_NUMBER"))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(events -> {
                    setDataLoaded(true);
                    StringBuilder text = new StringBuilder();
                    // A new formatter for each response parses the event dates with the app's date
                    // pattern.
                    SimpleDateFormat format = new SimpleDateFormat(getString(R.string.valmera_date_format), Locale.ENGLISH);
                    for (TimetableEvent event : events) {
                        // For example, a class at half past nine named Physics becomes "09:30 AM
                        // Physics", and each line after the first starts with a newline.
                        try {
                            text.append(text.length() > 0 ? "\n" : "")
                                    .append(DateUtils2.formatDate(format.parse(event.getDate()), "hh:mm aa"))
                                    .append("  ").append(event.getName());
                        } catch (ParseException e) {
                            // When the date cannot be parsed, only the name is shown, with no
                            // time.
                            text.append(event.getName());
                        }
                    }
                    // An empty list shows the "no classes" string instead of blank text.
                    timings.setText(events.isEmpty() ? getString(R.string.no_classes_on_this_day) : text);
                }, e -> onError(e.getMessage()));
    }

    @Override
    public void onDestroyView() {
        if (call != null) {
            call.dispose();
        }
        // Clearing the view reference makes a later loadData wait for the next initViews.
        timings = null;
        super.onDestroyView();
    }
}
