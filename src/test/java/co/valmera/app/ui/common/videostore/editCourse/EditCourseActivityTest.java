/*
 * Robolectric tests that drive the course-editing screen against the backend held by BackendRule.
 * Each test seeds a course owned by the signed-in tutor, opens the screen, and types and clicks
 * through the form. It then checks either the values the form shows or what the backend stored
 * once the screen finished. The view helpers act and then idle the main looper, so posted UI work
 * has run before any assertion. Fields are added to the object course(id) returns before the
 * screen opens. saved() reads back under the coupons store's monitor because server threads may
 * write the course at the same time.
 */
package co.valmera.app.ui.common.videostore.editCourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import co.valmera.app.BackendRule;
import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.videostore.overview.ResellPermissionModel;
import co.valmera.app.ui.common.utils.multiitemselector.SelectMultiItemActivity;
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity;
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CourseResellPermissionsActivity;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class EditCourseActivityTest {

    /**
     * Every helper seeds and reads through this rule's backend, and as a JUnit rule it wraps each
     * test.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** The tutor the tests sign in as: the owner of the courses they add. */
    private static final int TUTOR = 3;

    @Before
    public void signIn() {
        // Stores user type 1 and the token the backend issues for TUTOR. commit() writes
        // synchronously, so both values are in place before any activity in the test is built.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDataManager.PREFS_NAME, 0).edit()
                .putInt("user_type", 1).putString("token", backend.backend.signIn(TUTOR, 30, "Meera")).commit();
    }

    /** Adds a store course of the signed-in tutor's. */
    private int addCourse(String name, float price) {
        int id = backend.backend.coupons().addCourse(name, price);
        // Must follow addCourse, because it edits the course that call just registered.
        course(id).addProperty("ownerId", TUTOR);
        return id;
    }

    private JsonObject course(int id) {
        return backend.backend.coupons().course(id);
    }

    /** The course's field, read once while the server's threads may write the course. */
    private String saved(int id, String key) {
        // has() and get() run under one hold of the coupons store's monitor, so they see the same
        // state. The value comes back in JSON text form: strings keep their quotes
        // ("\"Physics\""), numbers keep their float form ("599.0"), and an absent key gives null.
        synchronized (backend.backend.coupons()) {
            JsonObject course = course(id);
            return course.has(key) ? course.get(key).toString() : null;
        }
    }

    private EditCourseActivity open(int courseId) throws InterruptedException {
        // setup() runs the activity through create, start and resume with the Intent built by
        // createIntent for this course id.
        EditCourseActivity activity = Robolectric.buildActivity(EditCourseActivity.class,
                EditCourseActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), courseId)).setup().get();
        EditText price = activity.findViewById(R.id.et_price);
        // An empty price field means the course has not reached the form yet. Waiting for text
        // makes every later read see the loaded course.
        BackendRule.idleUntil(() -> !price.getText().toString().isEmpty());
        return activity;
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs the work the click posted (dialogs, toasts, started activities) before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view's text; null while the screen hasn't shown that view yet. */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_cat_sub);
        // A RecyclerView with no window has no children. A fixed measure and a 1000x2000 layout
        // create the view holders, so findViewHolderForAdapterPosition can return one. A position
        // that is not laid out gives null, and itemView then throws.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theFormShowsTheCourseAsSaved() throws InterruptedException {
        int id = addCourse("Organic Chemistry", 999f);
        // Seeds saved settings that reach every part of the form checked below: fixed expiry,
        // delivery, video limits, tax, document download and one category entry.
        course(id).add("settings", JsonParser.parseString("{name:'Organic Chemistry',description:'Reactions',price:999,"
                + "discount:99,isExpiryFixed:1,fixedExpiryDate:'31/12/2030',lifetime:0,isPhysicalDeliveryEnabled:1,"
                + "tentativeDeliveryDays:7,isVideoRestricted:1,videoRestrictions:{maxCount:3,maxDuration:5400000},"
                + "isDocDownloadable:1,isTaxEnabled:1,categoryMap:{'2':[21]}}"));
        EditCourseActivity activity = open(id);

        assertEquals("Organic Chemistry", text(activity, R.id.et_course_name));
        assertEquals("Reactions", text(activity, R.id.et_course_description));
        // The stored price 999 comes back as a float, so the field shows "999.0".
        assertEquals("999.0", text(activity, R.id.et_price));
        assertEquals("99.0", text(activity, R.id.et_discount));
        // Internet charges are on the buyer: 5% on the selling price of 900.
        assertEquals("₹945.00", text(activity, R.id.tv_effective_selling_price));
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_expiry)).isChecked());
        assertEquals("31/12/2030", text(activity, R.id.tv_date_expiry));
        assertTrue(((SwitchCompat) activity.findViewById(R.id.sw_offline_shipment)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_tentative_delivery)).isChecked());
        // The selected spinner position is the one the screen derives from the seeded delivery
        // settings.
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spinner_offline_shipment)).getSelectedItemPosition());
        assertEquals("3", text(activity, R.id.et_no_of_views));
        // maxDuration 5400000 ms is 90 minutes, shown as 1 hour and 30 minutes.
        assertEquals("1 Hr :30 Min", text(activity, R.id.tv_max_views));
        assertTrue(((SwitchCompat) activity.findViewById(R.id.sw_tax_details)).isChecked());
        assertTrue(((SwitchCompat) activity.findViewById(R.id.sw_enable_pdf_download)).isChecked());
        // The ids in categoryMap {'2':[21]} appear by name on the first category row.
        assertEquals("Medical", ((TextView) row(activity, 0).findViewById(R.id.tv_category)).getText().toString());
        assertEquals("Biology", ((TextView) row(activity, 0).findViewById(R.id.tv_sub_categories)).getText().toString());
    }

    @Test
    public void doneSavesTheFormAndTheCourseScreenShowsIt() throws InterruptedException {
        int id = addCourse("Physics", 499f);
        OnlineBatchDetailActivity courseScreen = Robolectric.buildActivity(OnlineBatchDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnlineBatchDetailActivity.class)
                        .putExtra("PARAM_COURSE_ID", id).putExtra("PARAM_COURSE_NAME", "Physics")).setup().get();
        // The info icon only becomes visible once the course screen has loaded, so the click waits
        // for it.
        BackendRule.idleUntil(() -> courseScreen.findViewById(R.id.iv_info).getVisibility() == View.VISIBLE);
        click(courseScreen.findViewById(R.id.iv_info));
        // The first option of the info sheet starts the editor for a result, under request code
        // 1875.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_1));
        org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(courseScreen).getNextStartedActivityForResult();
        assertEquals(1875, edit.requestCode);

        // The editor is built from the Intent the course screen produced, so open() and its wait
        // are not used here.
        EditCourseActivity activity = Robolectric.buildActivity(EditCourseActivity.class, edit.intent).setup().get();
        BackendRule.idleUntil(() -> "499.0".equals(text(activity, R.id.et_price)));
        type(activity, R.id.et_course_name, "Physics for JEE");
        type(activity, R.id.et_price, "599");
        // Tapping the category cell opens a dialog listing categories. Its list is laid out by
        // hand, like row(), before the first entry is tapped.
        click(row(activity, 0).findViewById(R.id.tv_category));
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.rv_categories);
        categories.measure(0, 0);
        categories.layout(0, 0, 1000, 1000);
        click(categories.findViewHolderForAdapterPosition(0).itemView);
        click(activity.findViewById(R.id.b_done));
        // The screen finishes only after the save succeeds, so waiting for finishing also waits
        // for the request.
        BackendRule.idleUntil(activity::isFinishing);

        assertEquals("\"Physics for JEE\"", saved(id, "name"));
        assertEquals("599.0", saved(id, "price"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Course updated", ShadowToast.getTextOfLatestToast());
        // Returning RESULT_OK to the course screen makes it start a fresh copy of itself, which is
        // built next and must show the new name.
        shadowOf(courseScreen).receiveResult(edit.intent, Activity.RESULT_OK, new Intent());
        OnlineBatchDetailActivity reloaded = Robolectric.buildActivity(OnlineBatchDetailActivity.class,
                shadowOf(courseScreen).getNextStartedActivity()).setup().get();
        BackendRule.idleUntil(() -> "Physics for JEE".equals(text(reloaded, R.id.tv_course_name)));
        assertEquals("Physics for JEE", reloaded.getSupportActionBar().getTitle());
    }

    @Test
    public void priceBreakupSplitsAResoldCourseAndBlocksAPriceBelowTheMinimum() throws InterruptedException {
        int id = addCourse("Biology", 1000f);
        // Resale pricing gives the creator a 30% share with a floor of 300, and the reseller a
        // minimum selling price of 500.
        course(id).add("resalePricing", JsonParser.parseString("{priceShare:'30',minPrice:'300',resellerMinimumPrice:500}"));
        EditCourseActivity activity = open(id);
        // With a discount of 200, 1000 sells at 800.
        type(activity, R.id.et_discount, "200");
        // 800 to sell: the creator gets the larger of 30% (240) and 300.
        assertEquals("₹300.00 /-", text(activity, R.id.tv_content_creator_share));
        // The reseller keeps 800 minus the creator's 300, which is 500.
        assertEquals("₹500.00 /-", text(activity, R.id.tv_your_share));
        // The buyer pays 800 plus 5% internet charges (40), which is 840.
        assertEquals("₹840.00", text(activity, R.id.tv_effective_selling_price));
        // Toggling the internet-charges switch stops the 40 being added, so the buyer's price
        // equals the selling price of 800.
        click(activity.findViewById(R.id.sw_internet_charges));
        assertEquals("₹800.00", text(activity, R.id.tv_effective_selling_price));

        // A discount of 600 leaves 400, below the reseller minimum of 500, so the form shows that
        // minimum in a toast.
        type(activity, R.id.et_discount, "600");
        assertEquals(activity.getString(R.string.reseller_selling_price_should_be_greater_than) + " ₹500.0/-",
                ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.b_done));
        // A fixed pause then gives any save request time to arrive. The screen must still be open
        // afterwards, and the course must still have no settings.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(null, saved(id, "settings"));
    }

    private int categorisedCourse(String name) {
        // Gives a course whose settings already hold a name, price, lifetime flag and one category
        // entry, so saving tests change only the part they check.
        int id = addCourse(name, 500f);
        course(id).add("settings", JsonParser.parseString("{name:'" + name + "',price:500,lifetime:1,categoryMap:{'3':[31]}}"));
        return id;
    }

    /** Picks a 4:3 cover image through the cover's sheet and the phone's picker. */
    private static void pickCover(EditCourseActivity activity) throws java.io.IOException {
        // With camera and storage already granted, the sheet's first option goes straight to the
        // picker and does not stop at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity.findViewById(R.id.iv_edit_course_cover));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.tv_option_1));
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is started for a result under request code 233, and the same Intent carries
        // the result back below.
        assertEquals(233, picker.requestCode);

        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // Writes a 400x300 PNG, which is 4:3, then appends 2048 zero bytes after the image
            // data, making the file larger than the image alone.
            android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            out.write(new byte[2048]);
        }
        ArrayList<Uri> photos = new ArrayList<>();
        photos.add(Uri.fromFile(cover));
        // The chosen image comes back as a one-entry Uri list under SELECTED_PHOTOS, the key the
        // screen reads.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", photos));
    }

    @Test
    public void coverImageIsUploadedBeforeTheSaveAndCanBeDeleted() throws Exception {
        int id = categorisedCourse("Algebra");
        EditCourseActivity activity = open(id);
        pickCover(activity);
        click(activity.findViewById(R.id.b_done));
        BackendRule.idleUntil(activity::isFinishing);
        // The stored imageUrl is the address the backend gave for the upload. This shows the
        // upload finished before the settings were saved.
        assertEquals("\"https://files.example/cover.png\"", course(id).getAsJsonObject("settings").get("imageUrl").toString());

        EditCourseActivity again = open(id);
        click(again.findViewById(R.id.iv_edit_course_cover));
        // The cover sheet's second option removes the image. Saving then stores an empty imageUrl,
        // not a missing key.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_2));
        assertEquals(again.getString(R.string.image_removed_successfully), ShadowToast.getTextOfLatestToast());
        click(again.findViewById(R.id.b_done));
        BackendRule.idleUntil(again::isFinishing);
        assertEquals("\"\"", course(id).getAsJsonObject("settings").get("imageUrl").toString());
    }

    @Test
    public void aResoldCoursesSubCategoriesArePickedForTheCategoryAndSaved() throws InterruptedException {
        int id = categorisedCourse("Geometry");
        // Resale pricing on the course is what routes sub-category selection through the
        // multi-select screen.
        course(id).add("resalePricing", JsonParser.parseString("{priceShare:'30',minPrice:'100',resellerMinimumPrice:200}"));
        EditCourseActivity activity = open(id);
        click(row(activity, 0).findViewById(R.id.tv_category));
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.rv_categories);
        categories.measure(0, 0);
        categories.layout(0, 0, 1000, 1000);
        click(categories.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("Engineering", ((TextView) row(activity, 0).findViewById(R.id.tv_category)).getText().toString());

        click(row(activity, 0).findViewById(R.id.tv_sub_categories));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Tapping the sub-category cell starts the multi-select screen for a result under request
        // code 1235, offering the three sub-categories of the chosen category.
        assertEquals(1235, pick.requestCode);
        SelectMultiItemActivity selector = Robolectric.buildActivity(SelectMultiItemActivity.class, pick.intent).setup().get();
        ListView items = selector.findViewById(R.id.lv_items);
        assertEquals(3, items.getCount());
        // Checking positions 0 and 2 picks the first and third sub-categories, whose names the row
        // then joins with a comma.
        items.setItemChecked(0, true);
        items.setItemChecked(2, true);
        click(selector.findViewById(R.id.b_select_done));
        // The selector's own result Intent is passed back, so the test covers the format the
        // editor reads.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        assertEquals("Physics, Mathematics", ((TextView) row(activity, 0).findViewById(R.id.tv_sub_categories)).getText().toString());

        click(activity.findViewById(R.id.b_done));
        BackendRule.idleUntil(activity::isFinishing);
        // Only the new category and its two picked sub-categories remain: the seeded {'3':[31]}
        // entry is replaced, not merged.
        assertEquals("{\"1\":[11,13]}", course(id).getAsJsonObject("settings").get("categoryMap").toString());
    }

    @Test
    public void resellPermissionsAndAccessChangeSavedAfterTheInstalmentWarning() throws Exception {
        int id = categorisedCourse("Trigonometry");
        course(id).add("sharedPermissions", JsonParser.parseString(
                "[{key:'price',status:0,label:'Price'},{key:'content',status:1,label:'Content'}]"));
        // Active instalments on the course are what make a validity change need a warning before
        // saving.
        course(id).addProperty("isInstallmentEnabled", 1);
        course(id).addProperty("isInstallmentActive", 1);
        EditCourseActivity activity = open(id);

        View header = activity.findViewById(R.id.ll_header_course_sharing);
        click(header.findViewById(R.id.tv_section_edit_permission));
        org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        // The permissions list is sent under PARAM_PERMISSIONS_LIST to the permissions screen,
        // started with request code 12323. The test edits that list itself instead of running the
        // screen.
        assertEquals(12323, edit.requestCode);
        assertEquals(CourseResellPermissionsActivity.class.getName(), edit.intent.getComponent().getClassName());
        ArrayList<ResellPermissionModel> permissions = edit.intent.getParcelableArrayListExtra("PARAM_PERMISSIONS_LIST");
        assertEquals(2, permissions.size());
        // Turns the price permission on (status 0 to 1), so the save must carry the edited list.
        permissions.get(0).setStatus(1);
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("PARAM_PERMISSIONS_LIST", new ArrayList<>(permissions)));

        click(activity.findViewById(R.id.rb_validity));
        // Choosing a validity period while instalments are active shows the inline instalment
        // error at once.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.installment_error_msg).getVisibility());
        type(activity, R.id.et_value, "6");
        pickCover(activity);
        click(activity.findViewById(R.id.b_done));
        // Done with instalments active shows a warning dialog first, and nothing is saved until it
        // is accepted.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.instalments_will_be_removed), shadowOf(warning).getTitle().toString());
        assertEquals(null, course(id).getAsJsonObject("settings").get("dateValue"));
        click(warning.getButton(DialogInterface.BUTTON_POSITIVE));
        BackendRule.idleUntil(activity::isFinishing);

        // After the warning is accepted, one save stores the validity, the uploaded cover, the
        // instalment switch-off and the edited permissions together.
        assertTrue(saved(id, "settings").contains("\"dateValue\":6,\"dateType\":3"));
        assertTrue(saved(id, "settings").contains("\"imageUrl\":\"https://files.example/cover.png\""));
        assertEquals("0", saved(id, "isInstallmentEnabled"));
        assertEquals("[{\"key\":\"price\",\"status\":1,\"label\":\"Price\"},{\"key\":\"content\",\"status\":1,\"label\":\"Content\"}]",
                saved(id, "sharedPermissions"));
    }

    @Test
    public void aValidityOfTwoDigitYearsIsShownAsSaved() throws InterruptedException {
        int id = addCourse("Calculus", 500f);
        course(id).add("settings", JsonParser.parseString("{name:'Calculus',price:500,lifetime:0,dateValue:12,dateType:3}"));
        // A two-digit validity value with dateType 3 is shown in full, not cut to one digit.
        assertEquals("12", text(open(id), R.id.et_value));
    }

    @Test
    public void anEmptyNameDescriptionOrPriceIsRefusedAndAMissingCourseGoesBack() throws InterruptedException {
        int id = categorisedCourse("Statistics");
        EditCourseActivity activity = open(id);
        // Each check is met in turn, and the next field is then broken, so every toast comes from
        // a different rule.
        type(activity, R.id.et_course_name, "");
        click(activity.findViewById(R.id.b_done));
        assertEquals(activity.getString(R.string.name_cant_less_than_4_char), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_course_name, "Statistics II");
        type(activity, R.id.et_course_description, "");
        click(activity.findViewById(R.id.b_done));
        assertEquals(activity.getString(R.string.desc_cant_empty), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_course_description, "Probability");
        type(activity, R.id.et_price, "0");
        click(activity.findViewById(R.id.b_done));
        assertEquals(activity.getString(R.string.please_input_correct_price), ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the next assertion come from the empty-price case, not from
        // the zero-price toast just before it.
        ShadowToast.reset();
        type(activity, R.id.et_price, "");
        click(activity.findViewById(R.id.b_done));
        assertEquals(activity.getString(R.string.please_input_correct_price), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No failed check reached the backend: the stored name is still the seeded one.
        assertEquals("\"Statistics\"", saved(id, "name"));

        assertTrue(Robolectric.buildActivity(EditCourseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditCourseActivity.class)).setup().get().isFinishing());
    }
}
