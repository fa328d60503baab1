package co.valmera.app.data;

import app.main.core.ui.common.videostore.batchdetail.overview.AddressResponse;
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddShipmentAddressModel;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.base.OrganizationModel;
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings;
import co.valmera.app.data.model.bundlerecommendation.OrderIdModel;
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData;
import co.valmera.app.data.model.videostore.overview.GetOverviewModel;
import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel;
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings;
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails;
import co.valmera.app.data.model.wellenia.Feedback.FeedbackModel;
import co.valmera.app.data.model.wellenia.cards.CardContent;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackModel;
import co.valmera.app.data.model.wellenia.webview.WebViewModel;
import co.valmera.app.utils.AppConstants.WelleNia;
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
import co.valmera.app.data.model.videostore.content.ContentBaseModel;
import co.valmera.app.ui.common.filters.generic.GenericFiltersModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import co.valmera.app.ui.tutor.couponManagement.couponStudentSelection.CouponSelectionModel;
import co.valmera.app.data.model.enquiry.Enquiry;
import co.valmera.app.data.model.enquiry.EnquiryFilters;
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel;
import co.valmera.app.data.model.chatV2.RecipientsResponseModel;
import co.valmera.app.data.model.chatV2.filters.FiltersData;
import java.util.Collection;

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
                    // The session's token tells the backend whom a call acts for.
                    .client(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                            chain.request().newBuilder().header("token", getSessionToken()).build())).build())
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

    /** The signed-in user, as sign-in stored it (prefs user_id, user_name, user_type, user_email, user_mobile). */
    public UserBaseModel getCurrentUser() {
        return new UserBaseModel(preferences.getInt("user_id", 0), preferences.getString("user_name", null),
                preferences.getInt("user_type", 0), preferences.getString("user_email", null),
                preferences.getString("user_mobile", null));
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

    /** The signed-in user's hash, which the peer-challenge page takes (pref user_hash). */
    public String getUserHash() {
        return preferences.getString("user_hash", "");
    }

    /** Whether the institute has turned test reattempts off (pref reattempt_disabled). */
    public boolean isReattemptDisabled() {
        return preferences.getBoolean("reattempt_disabled", false);
    }

    /** The signed-in user's institute (prefs org_name, org_icon_url). */
    public co.valmera.app.data.model.common.OrgDetails getOrgDetails() {
        return new co.valmera.app.data.model.common.OrgDetails(preferences.getString("org_name", null),
                preferences.getString("org_icon_url", null));
    }

    /** Whether students may answer with voice memos (AppConstants.STATUS; pref voice_memo_status). */
    public int getVoiceMemoStatus() {
        return preferences.getInt("voice_memo_status", co.valmera.app.utils.AppConstants.STATUS.YES.getValue());
    }

    /** The signed-in user with their email and mobile (prefs user_email, user_mobile). */
    public UserBaseModel getUserWithContacts() {
        UserBaseModel user = getCurrentUser();
        return new UserBaseModel(user.getId(), user.getName(), user.getType(),
                preferences.getString("user_email", null), preferences.getString("user_mobile", null));
    }

    /** The signed-in user's institute (prefs org_id, org_code); null when none. */
    public OrganizationModel getOrganization() {
        if (!preferences.contains("org_code")) {
            return null;
        }
        OrganizationModel organization = new OrganizationModel();
        organization.orgId = preferences.getInt("org_id", 0);
        organization.orgCode = preferences.getString("org_code", null);
        return organization;
    }

    /** Whether the survey of this hash was shown already; marks it shown. */
    public boolean markSurveyShown(String hash) {
        boolean shown = preferences.getBoolean("survey_" + hash, false);
        preferences.edit().putBoolean("survey_" + hash, true).apply();
        return shown;
    }

    /** The signed-in tutor's id; -1 when none. */
    public int getTutorId() {
        return preferences.getInt("tutor_id", -1);
    }

    /** The signed-in user's organisation (prefs org_code, org_id). */
    public OrganizationDetails getOrganizationDetails() {
        return new OrganizationDetails(preferences.getString("org_code", null), preferences.getInt("org_id", 0));
    }

    /** Whether the signed-in tutor is premium, as sign-in stored it (pref tutor_premium). */
    public boolean isTutorPremium() {
        return preferences.getBoolean("tutor_premium", false);
    }

    /** Whether the organisation has the videos tab (pref resources_enabled). */
    public boolean isResourcesEnabled() {
        return preferences.getBoolean("resources_enabled", false);
    }

    public static final String PREF_EDIT_PERMISSION = "edit_permission";
    /** Whether the user may add co-owners and staff (an owner, not a co-owner without rights). */
    public boolean hasEditPermission() {
        return preferences.getBoolean(PREF_EDIT_PERMISSION, false);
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

    /** Records this instalment as paid: the amount, the mode and the date (GMT, as the backend writes dates). */
    public Completable recordFeePayment(int transactionId, double amount, String paymentMode, String paymentDate) {
        JsonObject payment = new JsonObject();
        payment.addProperty("amount", amount);
        payment.addProperty("paymentMode", paymentMode);
        payment.addProperty("paymentDate", paymentDate);
        return getApi().recordFeePayment(transactionId, payment);
    }

    // Enquiries
    /** Adds the enquiry, assigned to the tutor with this id, or with -1 to the signed-in user. */
    public Single<Enquiry> addEnquiry(Enquiry enquiry, int assigneeId) {
        return getApi().addEnquiry(enquiry, assigneeId);
    }

    /** Updates the enquiry whose "id" the request carries with the request's other fields. */
    public Single<Enquiry> updateEnquiry(JsonObject request) {
        return getApi().updateEnquiry(request);
    }

    public Single<List<NameId>> getEnquiryAssignees() {
        return getApi().getEnquiryAssignees();
    }

    public Single<List<NameId>> getEnquirySources() {
        return getApi().getEnquirySources();
    }

    public Single<List<NameId>> getEnquiryClassSubjects() {
        return getApi().getEnquiryClassSubjects();
    }

    public Single<EnquiryFilters> getEnquiryFilters() {
        return getApi().getEnquiryFilters();
    }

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

    /** The signed-in user's home cards: each one's type and the key its content is fetched by. */
    public Single<List<WelleNiaModel>> getHomeCards() {
        return getApi().getHomeCards();
    }

    /** The content of the home card that cacheKey names, in its type's model. */
    public Single<Object> getHomeCard(WelleNia type, String cacheKey) {
        Class<?> model = type == WelleNia.FEEDBACK_CONTENT_RATING ? CourseFeedbackModel.class
                : type == WelleNia.WEB_VIEW ? WebViewModel.class
                : type == WelleNia.FEEDBACK_STAR || type == WelleNia.FEEDBACK_OPTIONS || type == WelleNia.FEEDBACK_INPUT
                ? FeedbackModel.class : CardContent.class;
        return getApi().getHomeCard(cacheKey).map(content -> new Gson().fromJson(content, model));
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

    /** Rows in a page of the chat's lists (recipients, filters, participants). */
    public static final int CHAT_PAGE_SIZE = 20;

    /** A page of the users one may chat with, by a search and filters (ids: batches, courses, ...). */
    public Single<RecipientsResponseModel> getChatRecipients(String conversationId, int page, String search,
                                                             Collection<Integer> batches, Collection<Integer> courses,
                                                             Collection<Integer> appDownloads, Collection<Integer> userTypes) {
        return getApi().getChatRecipients(conversationId, page, search, ids(batches), ids(courses), ids(appDownloads),
                ids(userTypes));
    }

    /** Ids as a query value, "1,2"; null when none. */
    private static String ids(Collection<Integer> ids) {
        StringBuilder value = new StringBuilder();
        for (Integer id : ids) {
            value.append(value.length() > 0 ? "," : "").append(id);
        }
        return value.length() > 0 ? value.toString() : null;
    }

    /** The recipients' filters; with a type ("1" batches, "2" courses) a page of that one only. */
    public Single<FiltersData> getChatFilters(String type, int page, String search) {
        return getApi().getChatFilters(type, page, search);
    }

    /** Creates a group chat, the signed-in user its admin; gives its conversation id. */
    public Single<String> createGroup(int type, String name, List<Integer> participantIds) {
        return getApi().createGroup(getCurrentUser().getId(), body("type", type, "name", name, "participants", participantIds))
                .map(reply -> reply.get("conversationId"));
    }

    public Single<ParticipantsResponseModel> getGroupParticipants(String conversationId, int page, String search) {
        return getApi().getGroupParticipants(conversationId, page, search);
    }

    public Completable updateGroupName(String conversationId, String name) {
        return getApi().updateGroupName(conversationId, body("name", name));
    }

    public Completable addGroupParticipants(String conversationId, List<Integer> userIds, int forMoreUser) {
        return getApi().addGroupParticipants(conversationId, body("userIds", userIds, "forMoreUser", forMoreUser));
    }

    public Completable removeGroupParticipant(String conversationId, int userId) {
        return getApi().removeGroupParticipant(conversationId, body("userId", userId));
    }

    public Completable updateReplyPermission(String conversationId, int userId, int canReply) {
        return getApi().updateReplyPermission(conversationId, body("userId", userId, "canReply", canReply));
    }

    // Student homework and tests

    /** A student's assignments in a profile tab, narrowed by the filters given (null or empty: none). */
    public Single<List<co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel>> getStudentAssignments(
            int userId, Integer tabCategory, java.util.Collection<Integer> batchIds, java.util.Collection<Integer> courseIds,
            String startDate, String endDate, java.util.Collection<Integer> testTypes) {
        return getApi().getStudentAssignments(userId, tabCategory,
                profileFilters(batchIds, courseIds, startDate, endDate, testTypes));
    }

    public Single<List<co.valmera.app.data.model.studentprofile.batch.BatchProgressModel>> getStudentBatches(int userId, int type) {
        return getApi().getStudentBatches(userId, type);
    }

    public Single<List<co.valmera.app.data.model.studentprofile.course.CourseModel>> getStudentCourses(int userId, int type) {
        return getApi().getStudentCourses(userId, type);
    }

    /** A student's tests in a profile sub-tab, narrowed by the filters given (null or empty: none). */
    public Single<co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel> getStudentPerformance(
            int userId, Integer tabCategory, Integer subTabId, java.util.Collection<Integer> batchIds,
            java.util.Collection<Integer> courseIds, String startDate, String endDate, java.util.Collection<Integer> testTypes) {
        return getApi().getStudentPerformance(userId, tabCategory, subTabId,
                profileFilters(batchIds, courseIds, startDate, endDate, testTypes));
    }

    public Single<co.valmera.app.data.model.tests.student.StudentTestStatsv2> getStudentTestStats(int batchTestId, String batchCode) {
        return getApi().getStudentTestStats(batchTestId, batchCode);
    }

    public Single<co.valmera.app.data.model.student.TestLinkModel> reattemptTest(int batchTestId) {
        return getApi().reattemptTest(batchTestId);
    }

    public Single<co.valmera.app.data.model.homework.AssignmentStudentDetail> getStudentHomework(int homeworkId) {
        return getApi().getStudentHomework(homeworkId);
    }

    /** Sends the student's new answers (uploaded files) and, on a resubmission, the answers removed. */
    public Single<co.valmera.app.data.model.homework.AssignmentStudentDetail> submitHomework(int homeworkId,
            List<co.valmera.app.data.model.notices.history.Attachment> answers,
            List<co.valmera.app.data.model.notices.history.Attachment> removedAnswers) {
        JsonObject submission = new JsonObject();
        submission.add("answers", new Gson().toJsonTree(answers));
        JsonArray removed = new JsonArray();
        if (removedAnswers != null) {
            for (co.valmera.app.data.model.notices.history.Attachment answer : removedAnswers) {
                removed.add(answer.getId());
            }
        }
        submission.add("removedAnswerIds", removed);
        return removedAnswers == null ? getApi().submitHomework(homeworkId, submission)
                : getApi().resubmitHomework(homeworkId, submission);
    }

    /** Uploads a file; the answer is the attachment on the server (id, url, name, type). */
    public Single<co.valmera.app.data.model.notices.history.Attachment> uploadAttachment(java.io.File file, String mimeType) {
        okhttp3.RequestBody body = okhttp3.RequestBody.create(
                okhttp3.MediaType.parse(mimeType != null ? mimeType : "application/octet-stream"), file);
        return getApi().uploadAttachment(okhttp3.MultipartBody.Part.createFormData("file", file.getName(), body));
    }

    private static Map<String, String> profileFilters(java.util.Collection<Integer> batchIds, java.util.Collection<Integer> courseIds,
                                                      String startDate, String endDate, java.util.Collection<Integer> testTypes) {
        Map<String, String> filters = new HashMap<>();
        putIds(filters, "batchIds", batchIds);
        putIds(filters, "courseIds", courseIds);
        putIds(filters, "testTypes", testTypes);
        if (startDate != null) {
            filters.put("startDate", startDate);
        }
        if (endDate != null) {
            filters.put("endDate", endDate);
        }
        return filters;
    }

    private static void putIds(Map<String, String> filters, String name, java.util.Collection<Integer> ids) {
        if (ids != null && !ids.isEmpty()) {
            StringBuilder joined = new StringBuilder();
            for (Integer id : ids) {
                joined.append(joined.length() > 0 ? "," : "").append(id);
            }
            filters.put(name, joined.toString());
        }
    }

    // Batch details

    public Single<BatchList> getBatchDetails(String batchCode) {
        return getApi().getBatchDetails(batchCode);
    }

    /** Saves the edited batch over the one with this code; gives its details as saved. */
    public Single<BatchList> updateBatch(String batchCode, BatchBaseModel batch) {
        return getApi().updateBatch(batchCode, batch);
    }

    public Single<BatchTabsOrderSettings> getBatchTabsOrder(String batchCode) {
        return getApi().getBatchTabsOrder(batchCode);
    }

    /** The link to share the batch by; empty when the backend has none. */
    public Single<String> getBatchShareLink(String batchCode) {
        return getApi().getBatchShareLink(batchCode).map(answer -> answer.get("link").getAsString());
    }

    public Single<ResourceStatusResponseModel> getResourceStatus(String resourceId, String batchCode) {
        return getApi().getResourceStatus(batchCode, resourceId);
    }

    // Homework review and messages
    /** The tutor's batches, for a multi-batch announcement. */
    public Single<co.valmera.app.data.model.batch.list.GetBatchesModel> getBatchesModel() {
        return getApi().getTutorBatches().map(co.valmera.app.data.model.batch.list.GetBatchesModel::new);
    }

    /** An announcement to a batch (batchCode) or a course (courseId). */
    public Single<co.valmera.app.data.model.notices.history.NoticeHistoryItem> createAnnouncement(JsonObject announcement) {
        return getApi().createAnnouncement(announcement);
    }

    public Single<co.valmera.app.data.model.notices.history.NoticeHistoryItem> updateAnnouncement(int id, JsonObject announcement) {
        return getApi().updateAnnouncement(id, announcement);
    }

    /** Sends the message into each recipient's chat with the signed-in user. */
    public Single<JsonObject> sendBroadcast(List<? extends co.valmera.app.ui.base.Selectable> recipients,
                                            co.valmera.app.data.model.chat.Message message) {
        JsonObject broadcast = new Gson().toJsonTree(message).getAsJsonObject();
        JsonArray ids = new JsonArray();
        for (co.valmera.app.ui.base.Selectable recipient : recipients) {
            ids.add(Integer.parseInt(recipient.getItemId()));
        }
        broadcast.add("recipientIds", ids);
        return getApi().sendBroadcast(broadcast);
    }

    public Single<JsonObject> sendEnquirySms(int enquiryId, String message, String mobile, int caretakerTutorId) {
        JsonObject sms = new JsonObject();
        sms.addProperty("messageText", message);
        sms.addProperty("mobile", mobile);
        sms.addProperty("caretakerTutorId", caretakerTutorId);
        return getApi().sendEnquirySms(enquiryId, sms);
    }

    /** The request names the enquiries (enquiryIds) and carries the messageText. */
    public Single<JsonObject> sendBulkEnquirySms(JsonObject request) {
        return getApi().sendBulkEnquirySms(request);
    }

    /** One student's submission of a homework, as the tutor reviews it. */
    public Single<co.valmera.app.data.model.homework.AssignmentStudentDetail> getStudentSubmission(int hwId, int studentHwId) {
        return getApi().getStudentSubmission(hwId, studentHwId);
    }

    /** The tutor's review: status, remarks and their files, whether to notify the student. */
    public Completable updateStudentHomework(int hwId, int studentHwId, JsonObject review) {
        return getApi().updateStudentHomework(hwId, studentHwId, review);
    }

    public Completable remindToSubmit(int hwId, int studentHwId) {
        return getApi().remindToSubmit(hwId, studentHwId);
    }

    // Tests and notifications
    public Single<List<NameId>> getChapters(int subjectId) {
        return getApi().getChapters(subjectId);
    }

    public Single<List<co.valmera.app.data.model.tests.Topic>> getTopics(int chapterId) {
        return getApi().getTopics(chapterId);
    }

    /** The batch's owners and what the signed-in tutor may do in it as a co-owner. */
    public Single<co.valmera.app.data.model.batch.settings.BatchSettingsModel> getBatchSettings(int batchId, int courseId) {
        return getApi().getBatchSettings(batchId, courseId);
    }

    /** Whether the institute offers online tests (pref online_test_enabled). */
    public boolean isOnlineTestEnabled() {
        return preferences.getBoolean("online_test_enabled", true);
    }

    /** Assigns the test to its batch; the answer has the "test" as stored and may have "shareabilityData". */
    public Single<JsonObject> createTest(co.valmera.app.data.model.base.TestBaseModel test) {
        return getApi().createTest(new Gson().toJsonTree(test).getAsJsonObject());
    }

    /** Assigns a practice test with its uploaded paper; width and height (null if none) of the test pages it was set in. */
    public Single<JsonObject> createPracticeTest(List<co.valmera.app.data.model.notices.history.Attachment> paper,
                                                 co.valmera.app.data.model.base.TestBaseModel test, double totalMarks,
                                                 double negativeMarks, double passingMarks, int resultCheck,
                                                 Integer width, Integer height) {
        JsonObject body = new Gson().toJsonTree(test).getAsJsonObject();
        body.add("paper", new Gson().toJsonTree(paper));
        body.addProperty("totalMarks", totalMarks);
        body.addProperty("negativeMarks", negativeMarks);
        body.addProperty("passingMarks", passingMarks);
        body.addProperty("resultCheck", resultCheck);
        body.addProperty("width", width);
        body.addProperty("height", height);
        return getApi().createPracticeTest(body);
    }

    public Single<co.valmera.app.data.model.sms.SmsCountDetailModel> fetchSmsCount(String text, String type) {
        return getApi().fetchSmsCount(text, type);
    }

    public Single<JsonObject> createNotification(JsonObject body) {
        return getApi().createNotification(body);
    }

    public Single<JsonObject> updateNotification(int id, JsonObject body) {
        return getApi().updateNotification(id, body);
    }

    // Online courses and payments
    public Single<BatchTabsOrderSettings> getCourseTabs(int courseId) {
        return getApi().getCourseTabs(courseId);
    }

    /** The course's announcements, newest first. */
    public Single<List<co.valmera.app.data.model.notices.history.NoticeHistoryItem>> getCourseAnnouncements(int courseId) {
        return getApi().getCourseAnnouncements(courseId);
    }

    /** The items of a folder of the course's content (-1: its top). */
    public Single<List<ContentBaseModel>> getCourseContent(int courseId, int folderId) {
        return getApi().getCourseContent(courseId, folderId);
    }

    /** A store course's overview, with the options of this kind of user (AppConstants.ROLE_TYPE's value). */
    public Single<GetOverviewModel> getCourseOverview(int courseId, int userType) {
        return getApi().getCourseOverview(courseId, userType);
    }

    public Single<JsonObject> getCourseSurvey(int courseId) {
        return getApi().getCourseSurvey(courseId);
    }

    public Completable updateCourseStatus(int courseId, String flag, int status) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        return getApi().updateCourseStatus(courseId, flag, body);
    }

    public Completable removeCourse(int courseId) {
        return getApi().removeCourse(courseId);
    }

    public Completable updateResellPermissions(int courseId, List<?> permissions) {
        return getApi().updateResellPermissions(courseId, new Gson().toJsonTree(permissions).getAsJsonArray());
    }

    public Single<OrderIdModel> createCourseOrder(JsonObject order) {
        return getApi().createCourseOrder(order);
    }

    public Single<SignedPayloadData> buyCourse(String orderId, JsonObject purchase) {
        return getApi().buyCourse(orderId, purchase);
    }

    public Single<OrderIdModel> payInstallment(int courseId, int installmentId) {
        return getApi().payInstallment(installmentId, courseId);
    }

    public Completable verifyPayment(JsonObject payment) {
        return getApi().verifyPayment(payment);
    }

    // Course editing and addresses
    public Single<co.valmera.app.data.model.videostore.categories.CategoryResponseModel> getCourseCategories() {
        return getApi().getCourseCategories();
    }

    /** Saves the course edit form's request; the answer holds the backend's message. */
    public Single<JsonObject> saveCourse(int courseId, JsonObject course) {
        return getApi().saveCourse(courseId, course);
    }
    /** Adds a shipping address of the signed-in user. */
    public Single<AddressResponse> addAddress(AddShipmentAddressModel address) {
        return getApi().addAddress(address);
    }

    /** Updates the signed-in user's shipping address of this id. */
    public Single<AddressResponse> updateAddress(int addressId, AddShipmentAddressModel address) {
        return getApi().updateAddress(addressId, address);
    }


    // Sign-up sheet and store screens
    public Completable requestCallBack(CallBackRequest request) {
        return getApi().requestCallBack(request);
    }
}
