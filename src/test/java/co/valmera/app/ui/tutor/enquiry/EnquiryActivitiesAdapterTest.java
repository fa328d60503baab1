/*
 * A Robolectric test binds the enquiry activities adapter into a RecyclerView on a plain activity.
 * It checks each row's label, icon and local date and time for known types, and that a status tap
 * reaches the listener with the row's own object. It then checks that rebinding with an empty end
 * or an unknown type leaves the date, time, label and icon empty. Server times are built in GMT
 * with the app's own pattern resource and shown in the default zone, which the test sets and later
 * restores.
 */
package co.valmera.app.ui.tutor.enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import co.valmera.app.data.model.enquiry.EnquiryActivity;
import co.valmera.app.ui.tutor.enquiry.details.EnquiryActivitiesAdapter;
import co.valmera.app.ui.tutor.enquiry.details.EnquiryActivitiesAdapter.EnquiryActivitiesViewHolder;
import co.valmera.app.ui.tutor.enquiry.details.EnquiryDetailsPresenter;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class EnquiryActivitiesAdapterTest {

    /**
     * Captured when the test instance is built so restoreZone can put it back. TimeZone.setDefault
     * changes a JVM-wide default that later tests would otherwise inherit.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** A GMT time as the server writes it, in the app's date_format_Z_gmt. */
    private static String server(AppCompatActivity activity, int day, int hour, int minute) {
        // Both the formatter and the calendar below use GMT, so the day, hour and minute set here
        // come out unchanged whatever the default zone is.
        SimpleDateFormat format = new SimpleDateFormat(activity.getString(R.string.date_format_Z_gmt), Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.set(2024, Calendar.MARCH, day, hour, minute, 0);
        return format.format(calendar.getTime());
    }

    @Test
    public void showsEachActivityByTypeWithItsLocalEndAndReportsStatusTaps() {
        // Kolkata is GMT+5:30. 5 March 11:00 GMT shows as 04:30 PM on 05 Mar, and 6 March 20:15
        // GMT shows as 01:45 AM on 07 Mar, crossing midnight into the next day.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<EnquiryActivity> activities = new ArrayList<>(Arrays.asList(
                new EnquiryActivity("call", server(activity, 5, 11, 0)),
                new EnquiryActivity("DEMO", server(activity, 6, 20, 15)),
                new EnquiryActivity("counselling", "not a date")));
        // The presenter gets nulls; only binding and the status listener are exercised here.
        EnquiryActivitiesAdapter adapter = new EnquiryActivitiesAdapter(activity, activities, new EnquiryDetailsPresenter<>(null, null));
        ArrayList<EnquiryActivity> tapped = new ArrayList<>();
        // tapped::add records each activity the listener reports, in order.
        adapter.setListener(tapped::add);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling lets the RecyclerView lay out, so findViewHolderForAdapterPosition returns bound
        // rows.
        shadowOf(Looper.getMainLooper()).idle();

        int[] icons = {R.drawable.ic_call_green, R.drawable.ic_demo_class, R.drawable.ic_counselling};
        String[][] shown = {{"Call", "05 Mar 2024", "04:30 PM"}, {"Demo class", "07 Mar 2024", "01:45 AM"},
                {"Counselling", "not a date", "not a date"}};
        for (int i = 0; i < shown.length; i++) {
            EnquiryActivitiesViewHolder row = (EnquiryActivitiesViewHolder) list.findViewHolderForAdapterPosition(i);
            assertEquals(shown[i][0], row.tv_activity.getText().toString());
            assertEquals(shown[i][1], row.tv_activity_date.getText().toString());
            assertEquals(shown[i][2], row.tv_activity_time.getText().toString());
            // getCreatedFromResId tells which drawable resource the icon was loaded from: call,
            // demo class or counselling, in row order.
            assertEquals(icons[i], shadowOf(row.civ_activity.getDrawable()).getCreatedFromResId());
        }

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_followup_status_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame checks that the listener receives the very EnquiryActivity object of row 1,
        // not a copy.
        assertSame(activities.get(1), tapped.get(0));

        adapter.updateActivities(new ArrayList<>(Arrays.asList(new EnquiryActivity("call", ""))));
        // updateActivities swaps the list, so the count drops from 3 to 1 before any layout runs.
        assertEquals(1, adapter.getItemCount());

        // A rebound row keeps nothing of what it showed: no date without an end time, no label or
        // icon for a type the app doesn't know, such as an SMS sent to the enquiry.
        shadowOf(Looper.getMainLooper()).idle();
        EnquiryActivitiesViewHolder row = (EnquiryActivitiesViewHolder) list.findViewHolderForAdapterPosition(0);
        // The date and time texts are joined so that one assertion proves both are empty.
        assertEquals("", row.tv_activity_date.getText().toString() + row.tv_activity_time.getText());
        adapter.updateActivities(new ArrayList<>(Arrays.asList(new EnquiryActivity("SMS", ""))));
        shadowOf(Looper.getMainLooper()).idle();
        row = (EnquiryActivitiesViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("", row.tv_activity.getText().toString());
        assertNull(row.civ_activity.getDrawable());
    }
}
