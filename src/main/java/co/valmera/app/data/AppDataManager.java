package co.valmera.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.wellenia.cards.CardContent;
import co.valmera.app.data.model.payments.studentpayments.StudentSummary;
import co.valmera.app.data.model.payments.transactions.FeeTransactionList;
import co.valmera.app.data.remote.ApiService;
import co.valmera.app.data.model.base.BaseResponseModel;
import co.valmera.app.data.model.chatV2.ChatMessagesPage;
import co.valmera.app.data.model.chatV2.ChatUser;
import co.valmera.app.data.model.chatV2.Conversation;
import co.valmera.app.data.model.chatV2.ReportAbusiveChat;
import co.valmera.app.data.model.chatV2.ReportChatModel;
import java.io.File;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import co.valmera.gravity.R;
import com.google.gson.JsonObject;
import io.reactivex.Completable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import io.reactivex.Completable;
import io.reactivex.Single;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import com.google.gson.JsonArray;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.timetable.TimetableEvent;
import co.valmera.app.data.model.common.signup.CallBackRequest;
import co.valmera.app.data.model.coupon.CouponCreateModel;
import co.valmera.app.data.model.videostore.course.CourseListModel;
import co.valmera.app.ui.common.filters.generic.GenericFiltersModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import co.valmera.app.ui.tutor.couponManagement.couponStudentSelection.CouponSelectionModel;

/**
 * The screens' one way to their data: the session in SharedPreferences and the backend's API.
 * The API's base URL is a setting ({@link #PREF_API_BASE_URL}), by default the stub backend on
 * this machine (R.string.api_base_url).
 */
@Singleton
public class AppDataManager {

    public static final String PREFS_NAME = "valmera_session";
    public static final String PREF_API_BASE_URL = "api_base_url";

    private final Context context;
    private final SharedPreferences preferences;
    private ApiService apiService;
    private String apiBaseUrl;

    @Inject
    public AppDataManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private synchronized ApiService getApi() {
        String url = preferences.getString(PREF_API_BASE_URL, context.getString(R.string.api_base_url));
        if (apiService == null || !url.equals(apiBaseUrl)) {
            apiService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            apiBaseUrl = url;
        }
        return apiService;
    }

    public Single<List<BatchList>> getBatches() {
        return getApi().getBatches();
    }

    // Session

    /** The signed-in user, as sign-in stored it (prefs user_id, user_name, user_type). */
    public UserBaseModel getCurrentUser() {
        return new UserBaseModel(preferences.getInt("user_id", 0), preferences.getString("user_name", null),
                preferences.getInt("user_type", 0));
    }

    /** The students the signed-in parent has linked (pref linked_students, JSON). */
    public ArrayList<StudentBaseModel> getLinkedStudents() {
        ArrayList<StudentBaseModel> students = new Gson().fromJson(preferences.getString("linked_students", "[]"),
                new TypeToken<ArrayList<StudentBaseModel>>() { }.getType());
        return students;
    }

    public void addLinkedStudent(StudentBaseModel student) {
        ArrayList<StudentBaseModel> students = getLinkedStudents();
        students.add(student);
        preferences.edit().putString("linked_students", new Gson().toJson(students)).apply();
    }

    /** The signed-in tutor's id; -1 when none. */
    public int getTutorId() {
        return preferences.getInt("tutor_id", -1);
    }

    // Fees

    /** Fee transactions of a type (AppConstants.FEE_TRANSACTION_TYPE; null: all), of one student or all. */
    public Single<FeeTransactionList> getFeeTransactions(Integer type, Integer studentId, String search) {
        return getApi().getFeeTransactions(type, studentId, search);
    }

    public Single<StudentSummary> getStudentFeeSummary(int studentId) {
        return getApi().getStudentFeeSummary(studentId);
    }

    /** Reminds the student to pay this instalment. */
    public Completable sendFeeReminder(int transactionId, int studentId) {
        JsonObject reminder = new JsonObject();
        reminder.addProperty("transactionId", transactionId);
        reminder.addProperty("studentId", studentId);
        return getApi().sendFeeReminder(reminder);
    }

    // Enquiries

    // Batch creation, timetable and batch timings

    /** Creates a batch; a duplicate names its source batch and the students it takes. */
    public Single<BatchBaseModel> createBatch(BatchBaseModel batch, String sourceBatchCode, List<StudentBaseModel> students) {
        JsonObject body = new Gson().toJsonTree(batch).getAsJsonObject();
        if (sourceBatchCode != null) {
            body.addProperty("sourceBatchCode", sourceBatchCode);
        }
        if (students != null) {
            JsonArray ids = new JsonArray();
            for (StudentBaseModel student : students) {
                ids.add(student.getStudentId());
            }
            body.add("studentIds", ids);
        }
        return getApi().createBatch(body);
    }

    public Single<Boolean> isBatchCodeAvailable(String code) {
        return getApi().checkBatchCode(code).map(answer -> answer.get("available").getAsBoolean());
    }

    public Single<List<StudentBaseModel>> getBatchStudents(String batchCode) {
        return getApi().getBatchStudents(batchCode);
    }

    public Single<List<BatchBaseModel>> getTutorBatches() {
        return getApi().getTutorBatches();
    }

    public Single<List<NameId>> getCourses(int categoryId) {
        return getApi().getCourses(categoryId);
    }

    public Single<List<NameId>> getSubjects(int courseId) {
        return getApi().getSubjects(courseId);
    }

    public Single<TimetableEvent> createEvent(String name, List<Integer> batchIds, String date, boolean sendSms) {
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.add("batchIds", new Gson().toJsonTree(batchIds));
        body.addProperty("date", date);
        body.addProperty("sendSms", sendSms);
        return getApi().createEvent(body);
    }

    public Single<TimetableEvent> updateEvent(int eventId, String name, String date, boolean sendSms) {
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("date", date);
        body.addProperty("sendSms", sendSms);
        return getApi().updateEvent(eventId, body);
    }

    public Single<List<TimetableEvent>> getBatchTimings(int batchId, int dayNumber) {
        return getApi().getBatchTimings(batchId, dayNumber);
    }

    // Coupons and course prices
    public Single<CourseListModel> getCouponCourses(int page, String search, Map<String, String> filters) {
        return getApi().getCouponCourses(page, search, filters);
    }

    public Single<GenericFiltersModel> getCouponCourseFilters(int tabCategoryId) {
        return getApi().getCouponCourseFilters(tabCategoryId);
    }

    public Single<CouponSelectionModel> getCouponStudents(int page, String search, Map<String, String> filters) {
        return getApi().getCouponStudents(page, search, filters);
    }

    public Single<GenericFiltersModel> getCouponStudentFilters() {
        return getApi().getCouponStudentFilters();
    }

    /** Creates the coupon, or with edit saves the changes to the coupon of the same code. */
    public Single<CouponBaseModel> saveCoupon(CouponCreateModel coupon, boolean edit) {
        return edit ? getApi().editCoupon(coupon.getCode(), coupon) : getApi().createCoupon(coupon);
    }

    public Single<CouponBaseModel> updateCouponCourses(JsonArray eventLog, String code) {
        return getApi().updateCouponCourses(code, eventLog);
    }

    public Single<CouponBaseModel> updateCouponStudents(JsonArray eventLog, String code) {
        return getApi().updateCouponStudents(code, eventLog);
    }

    // Parents and co-owners

    public Single<List<StudentBaseModel>> searchStudents(String query) {
        return getApi().searchStudents(query);
    }

    /** Sends a one-time code to a mobile or email. */
    public Completable sendOtp(String target) {
        return getApi().sendOtp(body("target", target));
    }

    /** Checks the code sent to target; gives the token that proves it. */
    public Single<String> verifyOtp(String target, String otp) {
        return getApi().verifyOtp(body("target", target, "otp", otp)).map(reply -> reply.get("token"));
    }

    public Completable linkStudent(int studentId, String otpToken) {
        return getApi().linkStudent(body("studentId", studentId, "otpToken", otpToken));
    }

    public Single<NameId> addCoOwner(String batchCode, String name, String mobile) {
        return getApi().addCoOwner(body("batchCode", batchCode, "name", name, "mobile", mobile));
    }

    public Completable removeCoOwner(int batchId, int tutorId) {
        return getApi().removeCoOwner(body("batchId", batchId, "tutorId", tutorId));
    }

    /** Adds a caretaker of a role: enquiry, payment or (enquiry) assignee. */
    public Completable addCaretaker(String role, String name, String mobile) {
        return getApi().addCaretaker(body("role", role, "name", name, "mobile", mobile));
    }

    public Completable removeCaretaker(String role, int tutorId) {
        return getApi().removeCaretaker(body("role", role, "tutorId", tutorId));
    }

    /** A JSON body from name, value pairs. */
    private static Map<String, Object> body(Object... pairs) {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            body.put((String) pairs[i], pairs[i + 1]);
        }
        return body;
    }

    // Home cards

    /** The content of the home card that cacheKey names. */
    public Single<CardContent> getHomeCard(String cacheKey) {
        return getApi().getHomeCard(cacheKey);
    }

    // Chat window

    /** Where the chat socket connects: the backend's own address. */
    public String getSocketUrl() {
        return preferences.getString(PREF_API_BASE_URL, context.getString(R.string.api_base_url));
    }

    /** The signed-in user's token (pref token), which the chat socket presents. */
    public String getSessionToken() {
        return preferences.getString("token", "");
    }

    public Single<ChatMessagesPage> getChatMessages(String conversationId, int userId, String lastMessageId) {
        return getApi().getChatMessages(conversationId, userId, lastMessageId);
    }

    public Single<Conversation> getConversation(String conversationId, int userId) {
        return getApi().getConversation(conversationId, userId);
    }

    /** The one-to-one conversation with that user; an empty one (no id) when there is none yet. */
    public Single<Conversation> getConversationWithUser(int otherUserId, int userId) {
        return getApi().getConversationWithUser(otherUserId, userId);
    }

    public Single<Conversation> createConversation(int userId, JsonObject body) {
        return getApi().createConversation(userId, body);
    }

    public Single<List<ChatUser>> getConversationUsers(String conversationId) {
        return getApi().getConversationUsers(conversationId);
    }

    /** action: 1 delete, 3 clear, 5 replies off (value 1) or on (0). */
    public Single<BaseResponseModel> updateConversation(String conversationId, int userId, int value, int action) {
        JsonObject body = new JsonObject();
        body.addProperty("value", value);
        body.addProperty("action", action);
        return getApi().updateConversation(conversationId, userId, body);
    }

    public Single<BaseResponseModel> muteConversation(String conversationId, int userId, int value) {
        JsonObject body = new JsonObject();
        body.addProperty("value", value);
        return getApi().muteConversation(conversationId, userId, body);
    }

    public Single<BaseResponseModel> leaveConversation(String conversationId, int userId) {
        return getApi().leaveConversation(conversationId, userId);
    }

    public Single<BaseResponseModel> deleteMessages(String conversationId, int userId, List<String> messageIds) {
        return getApi().deleteMessages(conversationId, userId, new Gson().toJsonTree(messageIds).getAsJsonArray());
    }

    public Single<ReportChatModel> getReportReasons() {
        return getApi().getReportReasons();
    }

    public Single<BaseResponseModel> reportChat(int userId, ReportAbusiveChat report) {
        return getApi().reportChat(userId, report);
    }

    /** Uploads a chat attachment; the answer's message is its URL. */
    public Single<BaseResponseModel> uploadChatAttachment(File file) {
        return getApi().uploadChatAttachment(MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file)));
    }

    /** Keeps where a sent attachment is on the phone, by its message id. */
    public void saveChatAttachmentPath(String messageId, String path) {
        preferences.edit().putString("chat_attachment_" + messageId, path).apply();
    }

    // Chat groups and recipients

    // Student homework and tests

    // Batch details

    // Homework review and messages

    // Tests and notifications

    // Online courses and payments

    // Course editing and addresses

    // Sign-up sheet and store screens
    public Completable requestCallBack(CallBackRequest request) {
        return getApi().requestCallBack(request);
    }
}
