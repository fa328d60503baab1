/*
 * Declares the backend's HTTP endpoints for Retrofit, which builds the implementation: each
 * annotation gives the verb and a path resolved against the client's base URL, @Path fills a
 * {name} segment with the URL-encoded argument, @Query and @QueryMap add query parameters, and
 * @Body is converted to the request body. A Single delivers one parsed response or an error; a
 * Completable reports only success or failure. With the RxJava call adapter nothing is sent until
 * subscription, and each new subscription sends the request again.
 */
package co.valmera.app.data.remote;

import app.main.core.ui.common.videostore.batchdetail.overview.AddressResponse;
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddShipmentAddressModel;
import java.util.List;
import java.util.Map;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel;
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;
import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings;
import co.valmera.app.data.model.bundlerecommendation.OrderIdModel;
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData;
import co.valmera.app.data.model.videostore.overview.GetOverviewModel;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;
import co.valmera.app.data.model.payments.studentpayments.StudentSummary;
import co.valmera.app.data.model.payments.transactions.FeeTransactionList;
import com.google.gson.JsonObject;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.timetable.TimetableEvent;
import retrofit2.http.PUT;
import co.valmera.app.data.model.common.signup.CallBackRequest;
import co.valmera.app.data.model.coupon.CouponCreateModel;
import co.valmera.app.data.model.videostore.course.CourseListModel;
import co.valmera.app.ui.common.filters.generic.GenericFiltersModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import co.valmera.app.ui.tutor.couponManagement.couponStudentSelection.CouponSelectionModel;
import com.google.gson.JsonArray;
import retrofit2.http.QueryMap;
import co.valmera.app.data.model.enquiry.Enquiry;
import co.valmera.app.data.model.enquiry.EnquiryFilters;
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel;
import co.valmera.app.data.model.chatV2.RecipientsResponseModel;
import co.valmera.app.data.model.chatV2.filters.FiltersData;

/** The backend's HTTP API, one method a call, in area blocks. */
public interface ApiService {

    // Batches
    @GET("batches")
    Single<List<BatchList>> getBatches();

    // Fees
    @GET("fees/transactions")
    Single<FeeTransactionList> getFeeTransactions(@Query("type") Integer type, @Query("studentId") Integer studentId,
                                                  @Query("search") String search);

    /**
     * studentId is an int and always goes into the path; compare getFeeTransactions above, whose
     * Integer and String query values are left out of the URL when null.
     */
    @GET("fees/students/{studentId}/summary")
    Single<StudentSummary> getStudentFeeSummary(@Path("studentId") int studentId);

    /**
     * Completable, so any response body is ignored; the JsonObject is sent as built.
     */
    @POST("fees/reminders")
    Completable sendFeeReminder(@Body JsonObject reminder);

    /**
     * The transaction is named in the path and the payment details go in the body.
     */
    @POST("fees/transactions/{transactionId}/payments")
    Completable recordFeePayment(@Path("transactionId") int transactionId, @Body JsonObject payment);

    // Enquiries
    @POST("enquiries")
    Single<Enquiry> addEnquiry(@Body Enquiry enquiry, @Query("assignedTo") int assigneeId);

    /**
     * No id in the path, so the body itself must say which enquiry to change; the server's updated
     * Enquiry comes back.
     */
    @PUT("enquiries")
    Single<Enquiry> updateEnquiry(@Body JsonObject request);

    /**
     * Returns id and name pairs; the next two calls share this shape and differ only by path.
     */
    @GET("enquiries/assignees")
    Single<List<NameId>> getEnquiryAssignees();

    @GET("enquiries/sources")
    Single<List<NameId>> getEnquirySources();

    @GET("enquiries/class-subjects")
    Single<List<NameId>> getEnquiryClassSubjects();

    @GET("enquiries/filters")
    Single<EnquiryFilters> getEnquiryFilters();

    // Batch creation, timetable and batch timings
    @POST("batches")
    Single<BatchBaseModel> createBatch(@Body JsonObject batch);

    /**
     * The answer is left as a raw JsonObject, so callers read its fields themselves; a null code
     * drops the parameter.
     */
    @GET("batches/code-available")
    Single<JsonObject> checkBatchCode(@Query("code") String code);

    /**
     * Takes the batch's code, not a numeric id, URL-encoded into the path.
     */
    @GET("batches/{code}/students")
    Single<List<StudentBaseModel>> getBatchStudents(@Path("code") String batchCode);

    /**
     * Same verb and path as getBatches; only the type the reply is parsed into differs.
     */
    @GET("batches")
    Single<List<BatchBaseModel>> getTutorBatches();

    /**
     * categoryId is an int, so it is always sent, even as categoryId=0.
     */
    @GET("batches/courses")
    Single<List<NameId>> getCourses(@Query("categoryId") int categoryId);

    /**
     * courseId is likewise always sent.
     */
    @GET("batches/subjects")
    Single<List<NameId>> getSubjects(@Query("courseId") int courseId);

    @POST("timetable")
    Single<TimetableEvent> createEvent(@Body JsonObject event);

    /**
     * The event's id is in the path and its new fields in the body.
     */
    @PUT("timetable/{id}")
    Single<TimetableEvent> updateEvent(@Path("id") int eventId, @Body JsonObject event);

    /**
     * Both filters are ints, so both are always sent.
     */
    @GET("timetable")
    Single<List<TimetableEvent>> getBatchTimings(@Query("batchId") int batchId, @Query("day") int day);

    // Coupons and course prices
    @GET("coupons/courses")
    Single<CourseListModel> getCouponCourses(@Query("page") int page, @Query("search") String search,
                                             @QueryMap Map<String, String> filters);

    /**
     * tabCategoryId is always sent, being an int.
     */
    @GET("coupons/courses/filters")
    Single<GenericFiltersModel> getCouponCourseFilters(@Query("tabCategoryId") int tabCategoryId);

    /**
     * page and search are fixed query keys and every entry of filters is added beside them; a
     * filters key repeating one of them is not merged, so it would go out twice.
     */
    @GET("coupons/students")
    Single<CouponSelectionModel> getCouponStudents(@Query("page") int page, @Query("search") String search,
                                                   @QueryMap Map<String, String> filters);

    @GET("coupons/students/filters")
    Single<GenericFiltersModel> getCouponStudentFilters();

    /**
     * The CouponCreateModel is converted to the request body; the created coupon comes back.
     */
    @POST("coupons")
    Single<CouponBaseModel> createCoupon(@Body CouponCreateModel coupon);

    /**
     * The coupon code in the path picks the coupon; the body has the same type as for creation.
     */
    @PUT("coupons/{code}")
    Single<CouponBaseModel> editCoupon(@Path("code") String code, @Body CouponCreateModel coupon);

    /**
     * Sends a JsonArray the caller builds and gets the coupon back as updated.
     */
    @PUT("coupons/{code}/courses")
    Single<CouponBaseModel> updateCouponCourses(@Path("code") String code, @Body JsonArray eventLog);

    /**
     * Same shape as updateCouponCourses, for the coupon's students.
     */
    @PUT("coupons/{code}/students")
    Single<CouponBaseModel> updateCouponStudents(@Path("code") String code, @Body JsonArray eventLog);

    // Parents and co-owners
    @GET("parents/students/search")
    Single<List<StudentBaseModel>> searchStudents(@Query("query") String query);

    /**
     * Map bodies are converted like any other body, so keys and values must be types the converter
     * can write.
     */
    @POST("parents/otp")
    Completable sendOtp(@Body Map<String, Object> body);

    /**
     * The reply is read as a map of string keys to string values.
     */
    @POST("parents/otp/verify")
    Single<Map<String, String>> verifyOtp(@Body Map<String, Object> body);

    @POST("parents/students/link")
    Completable linkStudent(@Body Map<String, Object> body);

    /**
     * Returns the added co-owner as an id and name pair.
     */
    @POST("coowners")
    Single<NameId> addCoOwner(@Body Map<String, Object> body);

    /**
     * Removal goes through POST to a remove path with the details in the body, not through DELETE.
     */
    @POST("coowners/remove")
    Completable removeCoOwner(@Body Map<String, Object> body);

    /**
     * Caretakers follow the same add and remove pattern as co-owners, with no result body.
     */
    @POST("caretakers")
    Completable addCaretaker(@Body Map<String, Object> body);

    @POST("caretakers/remove")
    Completable removeCaretaker(@Body Map<String, Object> body);

    // Home cards
    @GET("home/cards")
    Single<List<WelleNiaModel>> getHomeCards();

    /**
     * The card's data comes back as a raw JsonObject, so turning it into a typed model is up to
     * the caller.
     */
    @GET("home/cards/{cacheKey}")
    Single<JsonObject> getHomeCard(@Path("cacheKey") String cacheKey);

    // Chat window
    @GET("chat/conversations/{id}/messages")
    Single<co.valmera.app.data.model.chatV2.ChatMessagesPage> getChatMessages(@Path("id") String conversationId, @Query("userId") int userId, @Query("lastMessageId") String lastMessageId);

    /**
     * Many chat calls send a userId query parameter beside the conversation id in the path.
     */
    @GET("chat/conversations/{id}")
    Single<co.valmera.app.data.model.chatV2.Conversation> getConversation(@Path("id") String conversationId, @Query("userId") int userId);

    /**
     * Looks a conversation up by the other user's id instead of by conversation id.
     */
    @GET("chat/conversations/with/{otherUserId}")
    Single<co.valmera.app.data.model.chatV2.Conversation> getConversationWithUser(@Path("otherUserId") int otherUserId, @Query("userId") int userId);

    /**
     * Sends the new conversation's details as a raw JsonObject.
     */
    @POST("chat/conversations")
    Single<co.valmera.app.data.model.chatV2.Conversation> createConversation(@Query("userId") int userId, @Body JsonObject body);

    /**
     * No userId here, unlike the neighbouring calls.
     */
    @GET("chat/conversations/{id}/users")
    Single<List<co.valmera.app.data.model.chatV2.ChatUser>> getConversationUsers(@Path("id") String conversationId);

    /**
     * Update, mute, leave and delete all reply with a BaseResponseModel rather than a Completable.
     */
    @POST("chat/conversations/{id}/update")
    Single<co.valmera.app.data.model.base.BaseResponseModel> updateConversation(@Path("id") String conversationId, @Query("userId") int userId, @Body JsonObject body);

    @POST("chat/conversations/{id}/mute")
    Single<co.valmera.app.data.model.base.BaseResponseModel> muteConversation(@Path("id") String conversationId, @Query("userId") int userId, @Body JsonObject body);

    /**
     * Has no body; the path and userId are all the request carries.
     */
    @POST("chat/conversations/{id}/leave")
    Single<co.valmera.app.data.model.base.BaseResponseModel> leaveConversation(@Path("id") String conversationId, @Query("userId") int userId);

    /**
     * Message ids go as a JSON array body.
     */
    @POST("chat/conversations/{id}/messages/delete")
    Single<co.valmera.app.data.model.base.BaseResponseModel> deleteMessages(@Path("id") String conversationId, @Query("userId") int userId, @Body JsonArray messageIds);

    @GET("chat/report-reasons")
    Single<co.valmera.app.data.model.chatV2.ReportChatModel> getReportReasons();

    @POST("chat/reports")
    Single<co.valmera.app.data.model.base.BaseResponseModel> reportChat(@Query("userId") int userId, @Body co.valmera.app.data.model.chatV2.ReportAbusiveChat report);

    @retrofit2.http.Multipart
    @POST("chat/attachments")
    Single<co.valmera.app.data.model.base.BaseResponseModel> uploadChatAttachment(@retrofit2.http.Part okhttp3.MultipartBody.Part file);

    // Chat groups and recipients
    @GET("chat/recipients")
    Single<RecipientsResponseModel> getChatRecipients(@Query("conversationId") String conversationId, @Query("page") int page,
                                                      @Query("search") String search, @Query("batches") String batches,
                                                      @Query("courses") String courses, @Query("appDownloads") String appDownloads,
                                                      @Query("userTypes") String userTypes);

    /**
     * type and search are Strings and are dropped from the URL when null.
     */
    @GET("chat/filters")
    Single<FiltersData> getChatFilters(@Query("type") String type, @Query("page") int page, @Query("search") String search);

    @POST("chat/groups")
    Single<Map<String, String>> createGroup(@Query("userId") int userId, @Body Map<String, Object> body);

    /**
     * Participants are read a page at a time by page number, with an optional search.
     */
    @GET("chat/groups/{id}/participants")
    Single<ParticipantsResponseModel> getGroupParticipants(@Path("id") String conversationId, @Query("page") int page,
                                                           @Query("search") String search);

    /**
     * Group changes return Completable, so callers learn only success or failure.
     */
    @PUT("chat/groups/{id}/name")
    Completable updateGroupName(@Path("id") String conversationId, @Body Map<String, Object> body);

    @POST("chat/groups/{id}/participants")
    Completable addGroupParticipants(@Path("id") String conversationId, @Body Map<String, Object> body);

    /**
     * Removal is a POST to a remove path with the details in the body.
     */
    @POST("chat/groups/{id}/participants/remove")
    Completable removeGroupParticipant(@Path("id") String conversationId, @Body Map<String, Object> body);

    @PUT("chat/groups/{id}/participants/reply")
    Completable updateReplyPermission(@Path("id") String conversationId, @Body Map<String, Object> body);

    // Student homework and tests
    @GET("students/{userId}/assignments")
    Single<List<co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel>> getStudentAssignments(
            @Path("userId") int userId, @Query("tabCategory") Integer tabCategory, @QueryMap Map<String, String> filters);

    /**
     * type is an int and always sent.
     */
    @GET("students/{userId}/batches")
    Single<List<co.valmera.app.data.model.studentprofile.batch.BatchProgressModel>> getStudentBatches(
            @Path("userId") int userId, @Query("type") int type);

    @GET("students/{userId}/courses")
    Single<List<co.valmera.app.data.model.studentprofile.course.CourseModel>> getStudentCourses(
            @Path("userId") int userId, @Query("type") int type);

    /**
     * tabCategory and subTabId are Integer, so null leaves them out of the URL; the reply's
     * PerformanceResponseModel defaults to an empty Data holding an empty list.
     */
    @GET("students/{userId}/performance")
    Single<co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel> getStudentPerformance(
            @Path("userId") int userId, @Query("tabCategory") Integer tabCategory, @Query("subTabId") Integer subTabId,
            @QueryMap Map<String, String> filters);

    /**
     * The batch test id goes in the path and the batch code as a query parameter.
     */
    @GET("student-tests/{batchTestId}/stats")
    Single<co.valmera.app.data.model.tests.student.StudentTestStatsv2> getStudentTestStats(
            @Path("batchTestId") int batchTestId, @Query("batchCode") String batchCode);

    @GET("student-homework/{id}")
    Single<co.valmera.app.data.model.homework.AssignmentStudentDetail> getStudentHomework(@Path("id") int homeworkId);

    /**
     * First submission is a POST; resubmitHomework below uses PUT on the same path, and both
     * return the updated detail.
     */
    @POST("student-homework/{id}/submission")
    Single<co.valmera.app.data.model.homework.AssignmentStudentDetail> submitHomework(@Path("id") int homeworkId,
                                                                                       @Body JsonObject submission);

    @PUT("student-homework/{id}/submission")
    Single<co.valmera.app.data.model.homework.AssignmentStudentDetail> resubmitHomework(@Path("id") int homeworkId,
                                                                                         @Body JsonObject submission);

    /**
     * Uploads one file as a multipart part and returns it as an Attachment.
     */
    @retrofit2.http.Multipart
    @POST("student-homework/uploads")
    Single<co.valmera.app.data.model.notices.history.Attachment> uploadAttachment(@retrofit2.http.Part okhttp3.MultipartBody.Part file);

    /**
     * POST with no body; the test is named only in the path.
     */
    @POST("student-tests/{batchTestId}/attempts")
    Single<co.valmera.app.data.model.student.TestLinkModel> reattemptTest(@Path("batchTestId") int batchTestId);

    // Batch details
    @GET("batches/{code}")
    Single<BatchList> getBatchDetails(@Path("code") String batchCode);

    /**
     * getCourseTabs parses its reply into the same BatchTabsOrderSettings type.
     */
    @GET("batches/{code}/tabs")
    Single<BatchTabsOrderSettings> getBatchTabsOrder(@Path("code") String batchCode);

    @GET("batches/{code}/share-link")
    Single<JsonObject> getBatchShareLink(@Path("code") String batchCode);

    /**
     * Two path values, the batch code and the resource id, both Strings.
     */
    @GET("batches/{code}/resources/{id}/status")
    Single<ResourceStatusResponseModel> getResourceStatus(@Path("code") String batchCode, @Path("id") String resourceId);

    /**
     * Sends a whole BatchBaseModel as the body and returns the batch as a BatchList.
     */
    @PUT("batches/{code}")
    Single<BatchList> updateBatch(@Path("code") String batchCode, @Body BatchBaseModel batch);

    // Homework review and messages
    @GET("homework/{hwId}/students/{studentHwId}")
    Single<co.valmera.app.data.model.homework.AssignmentStudentDetail> getStudentSubmission(@Path("hwId") int hwId, @Path("studentHwId") int studentHwId);

    /**
     * Two path ids pick the homework and the student's submission of it.
     */
    @PUT("homework/{hwId}/students/{studentHwId}")
    Completable updateStudentHomework(@Path("hwId") int hwId, @Path("studentHwId") int studentHwId, @Body JsonObject review);

    /**
     * No body; both ids are in the path.
     */
    @POST("homework/{hwId}/students/{studentHwId}/reminders")
    Completable remindToSubmit(@Path("hwId") int hwId, @Path("studentHwId") int studentHwId);

    /**
     * Create and update both return the announcement as a NoticeHistoryItem.
     */
    @POST("announcements")
    Single<co.valmera.app.data.model.notices.history.NoticeHistoryItem> createAnnouncement(@Body JsonObject announcement);

    @PUT("announcements/{id}")
    Single<co.valmera.app.data.model.notices.history.NoticeHistoryItem> updateAnnouncement(@Path("id") int id, @Body JsonObject announcement);

    @POST("chat/broadcasts")
    Single<JsonObject> sendBroadcast(@Body JsonObject broadcast);

    /**
     * One enquiry by id in the path; sendBulkEnquirySms below has no id in its path.
     */
    @POST("sms/enquiries/{id}")
    Single<JsonObject> sendEnquirySms(@Path("id") int enquiryId, @Body JsonObject sms);

    @POST("sms/enquiries")
    Single<JsonObject> sendBulkEnquirySms(@Body JsonObject request);

    // Tests and notifications
    @GET("tests/chapters")
    Single<List<NameId>> getChapters(@Query("subjectId") int subjectId);

    /**
     * Topic.getTests gives an empty list when a topic came without tests.
     */
    @GET("tests/topics")
    Single<List<co.valmera.app.data.model.tests.Topic>> getTopics(@Query("chapterId") int chapterId);

    /**
     * Both ids are ints and always sent.
     */
    @GET("tests/batch-settings/{batchId}")
    Single<co.valmera.app.data.model.batch.settings.BatchSettingsModel> getBatchSettings(
            @Path("batchId") int batchId, @Query("courseId") int courseId);

    @POST("tests")
    Single<JsonObject> createTest(@Body JsonObject test);

    /**
     * Same body and reply shape as createTest, on a separate path.
     */
    @POST("tests/practice")
    Single<JsonObject> createPracticeTest(@Body JsonObject test);

    /**
     * The message text travels URL-encoded in the query string rather than in a body.
     */
    @GET("sms/count")
    Single<co.valmera.app.data.model.sms.SmsCountDetailModel> fetchSmsCount(@Query("text") String text, @Query("type") String type);

    @POST("notifications")
    Single<JsonObject> createNotification(@Body JsonObject body);

    @PUT("notifications/{id}")
    Single<JsonObject> updateNotification(@Path("id") int id, @Body JsonObject body);

    // Online courses and payments
    @GET("store/courses/{courseId}/tabs")
    Single<BatchTabsOrderSettings> getCourseTabs(@Path("courseId") int courseId);

    /**
     * Shares the NoticeHistoryItem model with createAnnouncement.
     */
    @GET("store/announcements/{courseId}")
    Single<List<co.valmera.app.data.model.notices.history.NoticeHistoryItem>> getCourseAnnouncements(@Path("courseId") int courseId);

    /**
     * folderId is an int and always sent; items in the reply mark folders with isFolder.
     */
    @GET("store/content/{courseId}")
    Single<List<co.valmera.app.data.model.videostore.content.ContentBaseModel>> getCourseContent(@Path("courseId") int courseId,
                                                                                                 @Query("folderId") int folderId);

    /**
     * userType is sent as an int query parameter; the whole reply fills GetOverviewModel.
     */
    @GET("store/courses/{courseId}/overview")
    Single<GetOverviewModel> getCourseOverview(@Path("courseId") int courseId, @Query("userType") int userType);

    @GET("store/courses/{courseId}/survey")
    Single<JsonObject> getCourseSurvey(@Path("courseId") int courseId);

    /** flag: "publish" or "featured". */
    @PUT("store/courses/{courseId}/{flag}")
    Completable updateCourseStatus(@Path("courseId") int courseId, @Path("flag") String flag, @Body JsonObject status);

    /**
     * DELETE with no body.
     */
    @DELETE("store/courses/{courseId}")
    Completable removeCourse(@Path("courseId") int courseId);

    /**
     * Permissions go as a raw JsonArray that the caller builds, not as ResellPermissionModel
     * objects.
     */
    @PUT("store/courses/{courseId}/permissions")
    Completable updateResellPermissions(@Path("courseId") int courseId, @Body JsonArray permissions);

    @POST("payments/orders")
    Single<OrderIdModel> createCourseOrder(@Body JsonObject order);

    /**
     * The order id here is a String in the path; the reply is a SignedPayloadData.
     */
    @POST("payments/orders/{orderId}/pay")
    Single<SignedPayloadData> buyCourse(@Path("orderId") String orderId, @Body JsonObject purchase);

    /**
     * Pays by installment id in the path with the course id as a query parameter; returns an
     * OrderIdModel like createCourseOrder.
     */
    @POST("payments/installments/{installmentId}/pay")
    Single<OrderIdModel> payInstallment(@Path("installmentId") int installmentId, @Query("courseId") int courseId);

    /**
     * Completable, so only success or failure comes back.
     */
    @POST("payments/verify")
    Completable verifyPayment(@Body JsonObject payment);

    // Course editing and addresses
    @GET("store/edit/categories")
    Single<co.valmera.app.data.model.videostore.categories.CategoryResponseModel> getCourseCategories();

    /**
     * Returns the server's reply as a raw JsonObject.
     */
    @PUT("store/edit/courses/{courseId}")
    Single<JsonObject> saveCourse(@Path("courseId") int courseId, @Body JsonObject course);
    @POST("addresses")
    Single<AddressResponse> addAddress(@Body AddShipmentAddressModel address);

    /**
     * Same body type as addAddress, with the address id in the path.
     */
    @PUT("addresses/{addressId}")
    Single<AddressResponse> updateAddress(@Path("addressId") int addressId, @Body AddShipmentAddressModel address);

    // Sign-up sheet and store screens
    @POST("callback-requests")
    Completable requestCallBack(@Body CallBackRequest request);
}
