/*
 * Drives the course detail screen by running data-manager requests off the main thread and passing
 * their results back to the BatchView. Every request goes through the two private call helpers.
 * They add the subscription to the base presenter's composite disposable, subscribe on the io
 * scheduler and deliver on the ui scheduler. They drop results when no view is attached and send
 * every failure to showError. The course id saved by fetchCourseTabs is shared state that
 * loadInitialData, verifyPayment and the owner actions' refreshes read, so the tabs must be
 * fetched first. Orders, purchases and payment checks all build one JSON body with order.
 */
package co.valmera.app.ui.common.videostore.batchdetail;

import android.content.Context;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.OrganizationModel;
import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.utils.AppConstants;
import co.valmera.app.utils.rx.SchedulerProvider;
import co.valmera.app.ui.base.BasePresenter;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

/**
 * The course detail screen's presenter: the course's tabs and overview, its orders and payments
 * through the backend, and the owner's publish, feature, remove and permission changes.
 */
public class BatchPresenter<V extends BatchView> extends BasePresenter<V> {

    /**
     * The course whose tabs were last fetched. It stays -1 until fetchCourseTabs runs, and an
     * overview or payment check sent before then carries -1.
     */
    private int courseId = -1;

    @Inject
    public BatchPresenter(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    /**
     * Runs a single-value request. The attach check keeps a late answer from reaching a screen
     * that has gone, and any error goes to showError instead of onSuccess.
     */
    private <T> void call(Single<T> single, Consumer<T> onSuccess) {
        getCompositeDisposable().add(single.subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        onSuccess.accept(result);
                    }
                }, this::showError));
    }

    /**
     * The same as the single-value helper, for requests that only complete. onDone runs on the ui
     * scheduler and only while a view is attached.
     */
    private void call(Completable completable, Runnable onDone) {
        getCompositeDisposable().add(completable.subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(() -> {
                    if (isViewAttached()) {
                        onDone.run();
                    }
                }, this::showError));
    }

    /**
     * Hides the loading indicator before reporting, so a failed verifyPayment does not leave its
     * spinner showing.
     */
    private void showError(Throwable error) {
        if (isViewAttached()) {
            getMvpView().hideLoading();
            getMvpView().onError(message(error));
        }
    }

    /** The backend's message for a refused call, else the error's. */
    private static String message(Throwable error) {
        // When errorMessage yields null, the throwable's own message is used, and that can be null
        // too.
        String message = errorMessage(error);
        return message != null ? message : error.getMessage();
    }

    public boolean isStudent() {
        return getDataManager().getCurrentUser().getType() == AppConstants.ROLE_TYPE.STUDENT.getValue();
    }

    public boolean isTutor() {
        return getDataManager().getCurrentUser().getType() == AppConstants.ROLE_TYPE.TUTOR.getValue();
    }

    /** The backend answers no premium here. */
    public boolean isTutorPremium() {
        return false;
    }

    public UserBaseModel getValmeraUser() {
        return getDataManager().getUserWithContacts();
    }

    public OrganizationModel getOrganizationDetails() {
        return getDataManager().getOrganization();
    }

    public void fetchCourseTabs(int courseId) {
        // Saved before the request, so later calls use this course even if the tabs request fails.
        this.courseId = courseId;
        call(getDataManager().getCourseTabs(courseId), tabs -> getMvpView().onBatchTabsLoaded(tabs));
    }

    /** The overview of the course whose tabs were fetched. */
    public void loadInitialData() {
        // Sends the current user's type so the backend answers for that role. The view receives
        // the overview's metadata and its model as two arguments.
        call(getDataManager().getCourseOverview(courseId, getDataManager().getCurrentUser().getType()),
                overview -> getMvpView().onOverviewLoaded(overview.metaData, overview.overViewModel));
    }

    public void fetchSurvey(Context context, String courseId) {
        // The id arrives as text and is parsed before any request is made. A non-numeric id
        // therefore throws NumberFormatException here instead of reaching onError. A survey
        // without a hash gives an empty string.
        call(getDataManager().getCourseSurvey(Integer.parseInt(courseId)),
                survey -> getMvpView().onSurveyHash(survey.has("hash") ? survey.get("hash").getAsString() : ""));
    }

    /** A survey is shown once. */
    public boolean shouldShowSurvey(String hash) {
        return !getDataManager().markSurveyShown(hash);
    }

    /**
     * Builds the body shared by order creation, buying and payment checks. Gson's addProperty
     * stores a null argument as JSON null, so an absent coupon, discount or installment is sent as
     * null rather than left out.
     */
    private JsonObject order(int courseId, String redemptionId, Long amount, String couponCode, int couponApplied,
                             String orderId, Integer discountId, Integer installmentId) {
        JsonObject order = new JsonObject();
        order.addProperty("courseId", courseId);
        order.addProperty("redemptionId", redemptionId);
        order.addProperty("amount", amount);
        order.addProperty("couponCode", couponCode);
        order.addProperty("isCouponApplied", couponApplied);
        order.addProperty("orderId", orderId);
        order.addProperty("discountId", discountId);
        order.addProperty("installmentId", installmentId);
        return order;
    }

    public void createOrder(int courseId, String redemptionId, Long amount, String couponCode, int couponApplied, String orderId) {
        createOrder(courseId, redemptionId, amount, couponCode, couponApplied, orderId, null);
    }

    public void createOrder(int courseId, String redemptionId, Long amount, String couponCode, int couponApplied,
                            String orderId, Integer discountId) {
        // Without an installment the body's installmentId is null. The view gets the created
        // order's id back, which it later passes to buyCourse and verifyPayment.
        call(getDataManager().createCourseOrder(order(courseId, redemptionId, amount, couponCode, couponApplied, orderId, discountId, null)),
                created -> getMvpView().onOrderIdReceived(created.orderId));
    }

    public void createInstallmentOrder(int courseId, String redemptionId, Long amount, String couponCode, int couponApplied,
                                       String orderId, Integer discountId, Integer installmentId) {
        call(getDataManager().createCourseOrder(order(courseId, redemptionId, amount, couponCode, couponApplied, orderId, discountId, installmentId)),
                created -> getMvpView().onOrderIdReceived(created.orderId));
    }

    public void payActiveInstallment(int courseId, int installmentId) {
        // Pays the active installment of an existing purchase. The new order id comes back through
        // the same callback as createOrder.
        call(getDataManager().payInstallment(courseId, installmentId), created -> getMvpView().onOrderIdReceived(created.orderId));
    }

    /** Asks the backend how to pay for the order: a gateway's payload, or none for Razorpay. */
    public void buyCourse(int courseId, String redemptionId, Long amount, String couponCode, int couponApplied,
                          String orderId, Integer discountId, int installmentId) {
        // The order id goes both as the call's first argument and inside the body. installmentId
        // is an int here, so it is never sent as null.
        call(getDataManager().buyCourse(orderId, order(courseId, redemptionId, amount, couponCode, couponApplied, orderId, discountId, installmentId)),
                payload -> getMvpView().onPaymentPayloadReceived(payload));
    }

    public void verifyPayment(String orderId, String paymentId, long amount, boolean saveAsDefault, String stateName,
                              String stateKey, int couponApplied, String redemptionId, String couponCode) {
        verifyPayment(orderId, paymentId, amount, saveAsDefault, stateName, stateKey, couponApplied, redemptionId, couponCode, null, null);
    }

    /** The backend checks the payment with the gateway; the course is reloaded as bought once it holds. */
    public void verifyPayment(String orderId, String paymentId, long amount, boolean saveAsDefault, String stateName,
                              String stateKey, int couponApplied, String redemptionId, String couponCode,
                              Integer installmentId, ArrayList<Integer> installmentNumbers) {
        // Reuses the order body with the saved course id instead of an argument and with no
        // discount id, then adds the payment fields on top.
        JsonObject payment = order(courseId, redemptionId, amount, couponCode, couponApplied, orderId, null, installmentId);
        payment.addProperty("paymentId", paymentId);
        payment.addProperty("saveAsDefault", saveAsDefault);
        payment.addProperty("state", stateName);
        payment.addProperty("stateKey", stateKey);
        // toJsonTree of a null list gives JSON null, so the shorter overload sends
        // installmentNumbers as null.
        payment.add("installmentNumbers", new Gson().toJsonTree(installmentNumbers));
        // Shown before the request starts. Success hides it in the callback, and failure hides it
        // through showError.
        getMvpView().showLoading();
        call(getDataManager().verifyPayment(payment), () -> {
            getMvpView().hideLoading();
            getMvpView().reloadAsPurchased();
        });
    }

    /** The gateway reported the order paid: the backend checks it as for any payment. */
    public void handlePaymentSuccess(String orderId) {
        // Sends an empty payment id, a zero amount, and no state, coupon or installment, so the
        // order is identified by its id alone.
        verifyPayment(orderId, "", 0, false, null, null, 0, null, null);
    }

    public void updatePublishStatus(int courseId, int status) {
        // The refresh loads the saved course id, not this argument, so the two must be the same
        // course.
        call(getDataManager().updateCourseStatus(courseId, "publish", status), this::loadInitialData);
    }

    public void updateFeaturedStatus(int courseId, int status) {
        call(getDataManager().updateCourseStatus(courseId, "featured", status), this::loadInitialData);
    }

    public void removeCourse(int courseId) {
        // On success the screen only closes; nothing is reloaded.
        call(getDataManager().removeCourse(courseId), () -> getMvpView().closeActivity());
    }

    public void updateResellPermissions(int courseId, ArrayList<Parcelable> permissions) {
        call(getDataManager().updateResellPermissions(courseId, permissions), this::loadInitialData);
    }
}
