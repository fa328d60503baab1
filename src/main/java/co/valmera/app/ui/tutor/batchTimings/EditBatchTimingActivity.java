/*
 * Edits one day's classes of a batch: it loads them and adds a row for each, holding a name field
 * and a time field. The time shown is the event date without its first 11 characters. Row i of the
 * classes layout always belongs to events.get(i), which is how save matches edited text to its
 * event. save checks every row first, then sends updates only for changed rows, one after another,
 * and answers with the day as a one-item DayV2 list. All subscriptions live in calls, which
 * onDestroy disposes.
 */
package co.valmera.app.ui.tutor.batchTimings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.days.DayV2;
import co.valmera.app.data.model.timetable.TimetableEvent;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.utils.AppConstants;
import co.valmera.app.utils.rx.SchedulerProvider;
import co.valmera.gravity.R;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Edits one day's classes of a batch (extras PARAM_BATCH_ID, PARAM_DAY_NUMBER): each class's name
 * and time of day. Saving changes them on the backend and answers RESULT_OK with PARAM_DAYS, that day.
 */
public class EditBatchTimingActivity extends BaseActivity {

    @Inject
    AppDataManager dataManager;
    @Inject
    SchedulerProvider schedulerProvider;
    private final CompositeDisposable calls = new CompositeDisposable();
    /**
     * Filled in the same order as the rows added to classes; text(i, column) depends on that
     * order.
     */
    private final List<TimetableEvent> events = new ArrayList<>();
    private LinearLayout classes;
    private int dayNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_batch_timing);
        getComponent().inject(this);
        classes = findViewById(R.id.ll_classes);
        // Defaults to 1 when the extra is missing; save later uses dayNumber - 1 as an index into
        // DAY_TEXT, so the value must start at 1.
        dayNumber = getIntent().getIntExtra("PARAM_DAY_NUMBER", 1);
        findViewById(R.id.b_save).setOnClickListener(v -> save());
        showLoading();
        calls.add(dataManager.getBatchTimings(getIntent().getIntExtra("PARAM_BATCH_ID", -1), dayNumber)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(list -> {
                    hideLoading();
                    for (TimetableEvent event : list) {
                        events.add(event);
                        LinearLayout row = new LinearLayout(this);
                        // A width of 0 with weight 2, against weight 1 for the time, gives the
                        // name two thirds of the row; -2 is WRAP_CONTENT height.
                        row.addView(field(event.getName()), new LinearLayout.LayoutParams(0, -2, 2));
                        // Shows the part after the first 11 characters; save rebuilds the date as
                        // those 11 characters followed by the edited time.
                        row.addView(field(event.getDate().substring(11)), new LinearLayout.LayoutParams(0, -2, 1));
                        classes.addView(row);
                    }
                }, e -> {
                    hideLoading();
                    onError(e.getMessage());
                }));
    }

    private EditText field(String text) {
        EditText field = new EditText(this);
        field.setText(text);
        return field;
    }

    /**
     * Reads the trimmed text of a row, where column 0 is the name and column 1 is the time.
     */
    private String text(int row, int column) {
        return ((EditText) ((LinearLayout) classes.getChildAt(row)).getChildAt(column)).getText().toString().trim();
    }

    /** Saves the changed classes, keeping each one's date and SMS setting; refuses an empty name or a time not HH:mm. */
    private void save() {
        List<Single<TimetableEvent>> changes = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            TimetableEvent event = events.get(i);
            String name = text(i, 0);
            String time = text(i, 1);
            // Accepts 00:00 through 23:59 with two-digit hours, so "09:30" passes and "9:30" or
            // "24:00" fails; one bad row stops the whole save before any request goes out.
            if (name.isEmpty() || !time.matches("([01][0-9]|2[0-3]):[0-5][0-9]")) {
                showMessage(R.string.enter_class_time);
                return;
            }
            // A row is sent only if its name changed or its date no longer ends with the entered
            // time; an untouched row causes no request.
            if (!name.equals(event.getName()) || !event.getDate().endsWith(time)) {
                changes.add(dataManager.updateEvent(event.getId(), name, event.getDate().substring(0, 11) + time,
                        event.isSendSms()));
            }
        }
        showLoading();
        // The updates run one at a time and the stream completes after the last one; the first
        // error stops the rest. With no changes it completes at once and still returns RESULT_OK.
        calls.add(Observable.fromIterable(changes)
                .concatMapSingle(call -> call)
                .ignoreElements()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(() -> {
                    hideLoading();
                    // For example, dayNumber 3 takes DAY_TEXT.values()[2] for the day's name.
                    DayV2 day = new DayV2(AppConstants.DAY_TEXT.values()[dayNumber - 1].getDayString(), dayNumber);
                    setResult(RESULT_OK, new Intent().putExtra("PARAM_DAYS", new ArrayList<>(Collections.singletonList(day))));
                    finish();
                }, e -> {
                    hideLoading();
                    onError(e.getMessage());
                }));
    }

    @Override
    protected void onDestroy() {
        calls.dispose();
        super.onDestroy();
    }
}
