/*
 * Builds a scrolling list with the app-downloads box and a Done button. It then loads the tutor's
 * batches and every page of coupon courses, waits for both, and inserts one box per batch and per
 * course above Done, ticking those whose value matches a recipient passed in. Each box carries its
 * RecipientModel as its tag, and that tag is what Done collects. The result holds the ticked
 * batches and courses under the same keys the caller used, plus the downloads recipient only when
 * its box is ticked.
 */
package co.valmera.app.ui.common.notifications.create.notificationRecipients;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.notifications.RecipientModel;
import co.valmera.app.data.model.videostore.course.CourseBaseModel;
import co.valmera.app.ui.base.BaseActivity;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Picks who a notification goes to: all app downloads, and the tutor's batches and courses as the
 * backend lists them (those chosen before come ticked). Done returns the ones ticked.
 */
public class NotificationRecipientsActivity extends BaseActivity {

    private final ArrayList<CheckBox> batchBoxes = new ArrayList<>();
    private final ArrayList<CheckBox> courseBoxes = new ArrayList<>();
    private CheckBox downloads;
    private Disposable loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        downloads = new CheckBox(this);
        downloads.setText("All app downloads");
        // The downloads box starts ticked if the caller passed that extra at all, whatever its
        // value.
        downloads.setChecked(getIntent().hasExtra("PARAM_APP_DOWNLOADS_OBJECT"));
        list.addView(downloads);
        Button done = new Button(this);
        done.setText("Done");
        // Done can be tapped before the lists arrive. It then returns empty batch and course
        // lists, because no boxes exist yet.
        done.setOnClickListener(v -> finishWithChoice());
        list.addView(done);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);

        AppDataManager dataManager = getComponent().dataManager();
        // zip emits only after both requests succeed. If either fails, onError shows the message
        // and no boxes are added.
        loading = Single.zip(dataManager.getTutorBatches(),
                allCourses(dataManager, 1, new ArrayList<>()), (batches, courses) -> {
                    ArrayList<RecipientModel> batchList = new ArrayList<>();
                    for (BatchBaseModel batch : batches) {
                        batchList.add(new RecipientModel(batch.getBatchId(), batch.getName()));
                    }
                    ArrayList<RecipientModel> courseList = new ArrayList<>();
                    for (CourseBaseModel course : courses) {
                        courseList.add(new RecipientModel(course.getId(), course.getName()));
                    }
                    // Index 0 holds the batches and index 1 the courses, and the subscriber below
                    // reads them by those indexes.
                    return Arrays.asList(batchList, courseList);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> {
                    addBoxes(list, found.get(0), batchBoxes, "PARAM_SELECTED_BATCHES_ARRAY");
                    addBoxes(list, found.get(1), courseBoxes, "PARAM_SELECTED_COURSES_ARRAY");
                }, error -> onError(error.getMessage()));
    }

    /** The courses of this page and every page after it, added to found. */
    private static Single<ArrayList<CourseBaseModel>> allCourses(AppDataManager dataManager, int page, ArrayList<CourseBaseModel> found) {
        // Fetches page after page into the same found list until its size reaches the backend's
        // total count. For example, with a total of 45 and 20 courses per page, found holds 20
        // after page 1, 40 after page 2 and 45 after page 3, and then the list is emitted.
        return dataManager.getCouponCourses(page, "", Collections.emptyMap()).flatMap(courses -> {
            found.addAll(courses.getCourseList().getCourses());
            return found.size() < courses.getCourseList().getTotalCount() ? allCourses(dataManager, page + 1, found) : Single.just(found);
        });
    }

    /** A box a recipient, above Done, ticked if the form had chosen it (its list under chosenKey). */
    private void addBoxes(LinearLayout list, ArrayList<RecipientModel> recipients, ArrayList<CheckBox> boxes, String chosenKey) {
        ArrayList<RecipientModel> chosen = getIntent().getParcelableArrayListExtra(chosenKey);
        for (RecipientModel recipient : recipients) {
            CheckBox box = new CheckBox(this);
            box.setText(recipient.getName());
            box.setTag(recipient);
            // A box is ticked when any chosen recipient has an equal value; the OR keeps it ticked
            // once a match is found. With no list under chosenKey, nothing is ticked.
            for (RecipientModel model : chosen != null ? chosen : new ArrayList<RecipientModel>()) {
                box.setChecked(box.isChecked() || recipient.getValue().equals(model.getValue()));
            }
            boxes.add(box);
            // Inserting at childCount - 1 places each new box just before Done, so Done stays
            // last. Batches come first because they are added first.
            list.addView(box, list.getChildCount() - 1);
        }
    }

    private static ArrayList<RecipientModel> ticked(ArrayList<CheckBox> boxes) {
        ArrayList<RecipientModel> ticked = new ArrayList<>();
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                // The tag set in addBoxes is the recipient itself, so the result returns the
                // models as the backend listed them.
                ticked.add((RecipientModel) box.getTag());
            }
        }
        return ticked;
    }

    private void finishWithChoice() {
        Intent result = new Intent()
                .putParcelableArrayListExtra("PARAM_SELECTED_BATCHES_ARRAY", ticked(batchBoxes))
                .putParcelableArrayListExtra("PARAM_SELECTED_COURSES_ARRAY", ticked(courseBoxes));
        if (downloads.isChecked()) {
            // The downloads recipient is always built fresh with value 1 and this label, not taken
            // from the extra passed in.
            result.putExtra("PARAM_APP_DOWNLOADS_OBJECT", new RecipientModel(1, "All app downloads"));
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels the batch and course load if it is still running, so its callback cannot add
        // boxes to a destroyed screen.
        loading.dispose();
        super.onDestroy();
    }
}
