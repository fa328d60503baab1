/*
 * Exercises the create-event screen against the backend from BackendScreenTest: creating an event
 * for ticked batches, the order of its input checks, editing an event passed in through intent
 * extras, and confirming a date or time picker after the screen is recreated. The helpers tap a
 * view and then drain the main looper, so dialogs, fragment transactions and toasts posted by a
 * tap are in place before the next lookup or assertion. Saves are checked through the records the
 * backend holds, the latest toast and the activity's result.
 */
package co.valmera.app.ui.tutor.home.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.ui.common.utils.dialogs.DatePickerFragment;
import co.valmera.app.ui.common.utils.dialogs.TimePickerFragment;
import co.valmera.app.ui.common.utils.multiitemselector.SelectMultiItemActivity;
import co.valmera.app.ui.tutor.BackendScreenTest;
import co.valmera.app.ui.tutor.home.timetable.create.CreateEventActivity;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class CreateEventActivityTest extends BackendScreenTest {

    /**
     * Idling after the tap matters because the screen's reactions, such as showing a picker
     * fragment, are posted to the main looper rather than run inside performClick.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Follows the screen's two-step pick: tapping tv_select_time shows DatePickerFragment, and
     * confirming it leads to TimePickerFragment. Each dialog is driven with updateDate or
     * updateTime plus a positive onClick rather than through its widgets.
     */
    private static void pickDateAndTime(CreateEventActivity activity, Calendar day, int hour, int minute) {
        click(activity.tv_select_time);
        DatePickerDialog date = (DatePickerDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DatePickerFragment.TAG)).getDialog();
        // Calendar.MONTH is zero-based, which is what DatePickerDialog.updateDate takes, so it is
        // passed without adjustment.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
        // The time picker is looked up by its tag only after the date's confirmation has been
        // idled through.
        TimePickerDialog time = (TimePickerDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TimePickerFragment.TAG)).getDialog();
        time.updateTime(hour, minute);
        time.onClick(time, DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createsAnEventForTheBatchesTicked() throws Exception {
        // The signed-in tutor's batches.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putString("token", backend.signIn(1, 1, "Meera")).commit();
        // Both batches are owned by 1 and get ids 1 and 2 in that order, which the saved event's
        // batchIds later shows as [1,2].
        backend.batches().findById(backend.batches().add("Physics XI")).addProperty("ownerId", 1);
        backend.batches().findById(backend.batches().add("Maths XII")).addProperty("ownerId", 1);
        CreateEventActivity activity = Robolectric.buildActivity(CreateEventActivity.class).setup().get();
        activity.et_event_name.setText("Unit test");

        click(activity.tv_select_batch);
        ShadowActivity shadow = shadowOf(activity);
        // The selector starts only after the batch list comes back from the backend, so the test
        // polls for it instead of reading it straight after the click.
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult selector = shadow.getNextStartedActivityForResult();
        assertEquals(SelectMultiItemActivity.class.getName(), selector.intent.getComponent().getClassName());
        ArrayList<BatchBaseModel> batches = selector.intent.getParcelableArrayListExtra("param_selectable_list");
        assertEquals(2, batches.size());
        batches.forEach(batch -> batch.setSelected(true));
        // Hands back every batch ticked under PARAM_ITEMS, as the selector would; the screen joins
        // their names with a comma and a space.
        shadow.receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("PARAM_ITEMS", batches));
        assertEquals("Physics XI, Maths XII", activity.tv_select_batch.getText().toString());

        // Choosing tomorrow keeps the picked 10:30 later than now whenever the test runs, so the
        // screen's past-time check passes.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDateAndTime(activity, tomorrow, 10, 30);
        activity.cb_send_sms_event.setChecked(true);
        // Done saves in the background and then finishes, so idleUntil waits on isFinishing.
        click(activity.findViewById(R.id.b_done));
        idleUntil(activity::isFinishing);

        JsonObject event = backend.timetable().events().get(0);
        assertEquals("Unit test", event.get("name").getAsString());
        assertEquals("[1,2]", event.get("batchIds").toString());
        // %tF formats the calendar as year-month-day, so the stored date is that day followed by
        // the picked time in 24-hour form.
        assertEquals(String.format("%tF 10:30", tomorrow), event.get("date").getAsString());
        assertTrue(event.get("sendSms").getAsBoolean());
        assertEquals("Event created", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void checksTheNameThenTheBatchThenTheTime() throws Exception {
        CreateEventActivity activity = Robolectric.buildActivity(CreateEventActivity.class).setup().get();
        // The checks run one at a time, and each refused tap leaves only its own toast; an empty
        // name is refused first.
        click(activity.findViewById(R.id.b_done));
        assertEquals("The name cannot be empty", ShadowToast.getTextOfLatestToast());
        activity.et_event_name.setText("Revision");
        click(activity.findViewById(R.id.b_done));
        assertEquals("Select a batch!", ShadowToast.getTextOfLatestToast());
        // A null selection fails the batch check; an empty list gets past it while no time is set
        // and reaches the time check.
        activity.selectedBatches = new ArrayList<>();
        click(activity.findViewById(R.id.b_done));
        assertEquals("Select the event time", ShadowToast.getTextOfLatestToast());

        // A time already past today is refused and asked again; an empty batch choice is refused.
        pickDateAndTime(activity, Calendar.getInstance(), 0, 0);
        // Midnight today has already passed, so the pick is refused and the label goes back to
        // Select time.
        assertEquals("The event time must be later than now", ShadowToast.getTextOfLatestToast());
        assertEquals("Select time", activity.tv_select_time.getText().toString());
        // Writing the label directly supplies a time without the picker; with a time present, the
        // empty batch list is now refused.
        activity.tv_select_time.setText("10:30 AM");
        click(activity.findViewById(R.id.b_done));
        assertEquals("Select a batch!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // None of the refused taps reached the backend's event list.
        assertTrue(backend.timetable().events().isEmpty());
    }

    @Test
    public void editsAnEventFromItsExtras() throws Exception {
        // Seeds the event the extras describe; its returned id is passed as PARAM_EVENT_ID.
        int id = backend.timetable().add("Algebra", 1, "2030-01-07 09:00");
        Intent edit = new Intent().putExtra("PARAM_IS_UPDATING", true).putExtra("PARAM_BATCH_NAME", "Maths XII")
                .putExtra("PARAM_EVENT_NAME", "Algebra").putExtra("PARAM_EVENT_DATE", "2030-01-07")
                .putExtra("PARAM_EVENT_TIME", "09:00").putExtra("PARAM_EVENT_ID", id);
        // With PARAM_IS_UPDATING the screen fills itself from the extras: the batch name as given,
        // and the date and time reformatted as hour:minute AM/PM followed by month, day and year.
        CreateEventActivity activity = Robolectric.buildActivity(CreateEventActivity.class, edit).setup().get();
        assertEquals("Maths XII", activity.tv_select_batch.getText().toString());
        assertEquals("09:00 AM Jan 07, 2030", activity.tv_select_time.getText().toString());

        activity.et_event_name.setText("Algebra test");
        click(activity.findViewById(R.id.b_done));
        idleUntil(activity::isFinishing);
        // Only the name changed: the date sent back is the one from the extras, because no new
        // time was picked.
        assertEquals("Algebra test", backend.timetable().events().get(0).get("name").getAsString());
        assertEquals("2030-01-07 09:00", backend.timetable().events().get(0).get("date").getAsString());
        assertEquals("Event updated", ShadowToast.getTextOfLatestToast());

        // The same intent without the event id is refused on open with a toast.
        edit.removeExtra("PARAM_EVENT_ID");
        Robolectric.buildActivity(CreateEventActivity.class, edit).setup();
        assertEquals("This event cannot be edited", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTimeSetAfterTheScreenIsRecreatedDoesNotCrashIt() {
        // Confirms the date, then recreates the screen while the time picker is open.
        ActivityController<CreateEventActivity> controller = Robolectric.buildActivity(CreateEventActivity.class).setup();
        click(controller.get().tv_select_time);
        DatePickerDialog date = (DatePickerDialog) ((DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(DatePickerFragment.TAG)).getDialog();
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate returns a new activity whose fragment manager has restored the time picker, so
        // the dialog is looked up there and not in the old instance.
        CreateEventActivity activity = controller.recreate().get();
        TimePickerDialog time = (TimePickerDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TimePickerFragment.TAG)).getDialog();
        time.onClick(time, DialogInterface.BUTTON_POSITIVE);
        // The test expects confirming the restored picker to leave the new screen showing Select
        // time.
        assertEquals("Select time", activity.tv_select_time.getText().toString());
    }

    @Test
    public void aDateSetAfterTheScreenIsRecreatedDoesNotCrashIt() {
        ActivityController<CreateEventActivity> controller = Robolectric.buildActivity(CreateEventActivity.class).setup();
        click(controller.get().tv_select_time);
        // Here the screen is recreated while the date picker is still open; the dialog is fetched
        // from the new activity, which controller.get() also returns afterwards.
        DatePickerDialog date = (DatePickerDialog) ((DialogFragment) controller.recreate().get().getSupportFragmentManager()
                .findFragmentByTag(DatePickerFragment.TAG)).getDialog();
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        // Confirming the restored date picker is expected to run without an exception and to leave
        // the label at Select time.
        assertEquals("Select time", controller.get().tv_select_time.getText().toString());
    }
}
