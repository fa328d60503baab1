/*
 * Declares the Dagger component that builds the app's object graph and fills the injected fields
 * of the screens listed here. It is created through the nested factory, with the Android Context
 * bound into the graph, and it hands out the data manager and the view models' factory. Screens
 * inject from BaseActivity.getComponent, which returns this application component unless a screen
 * supplies its own. Because the component is @Singleton, each Singleton-scoped object is shared by
 * every screen injected from the same instance. A screen with no inject method here cannot have
 * its @Inject fields filled by this component.
 */
package co.valmera.app.ui.base;

import android.content.Context;

import javax.inject.Singleton;

import co.valmera.app.data.AppDataManager;
import dagger.BindsInstance;
import dagger.Component;

/** The object graph: the data manager and the view models' factory, one per application. */
@Singleton
@Component
public interface ActivityComponent {

    /**
     * BaseFragment.showAddButton reads this to compare a batch's owner id with the signed-in
     * tutor's id.
     */
    AppDataManager dataManager();

    /**
     * BaseActivity.onCreate reads this into vmFactory, so every screen builds its view models with
     * the application component's factory.
     */
    ViewModelFactory viewModelFactory();

    // One inject(...) per screen, in area blocks.

    // Fees
    void inject(co.valmera.app.ui.tutor.feemanagement.students.paymentdetails.StudentPaymentDetailsActivity activity);

    void inject(co.valmera.app.ui.tutor.feemanagement.unpaid.UnpaidFragment fragment);

    // Enquiries
    void inject(co.valmera.app.ui.tutor.enquiry.create.AddEnquiryActivity activity);

    void inject(co.valmera.app.ui.tutor.enquiry.create.AssignLeadActivity activity);

    void inject(co.valmera.app.ui.tutor.enquiry.list.filter.EnquiryFilterActivity activity);

    // Batch creation, timetable and batch timings
    void inject(co.valmera.app.ui.tutor.createbatch.CreateBatchActivity activity);

    /**
     * Fragments inject through BaseFragment.getComponent, which casts getActivity() to
     * BaseActivity. The call must therefore come while the fragment is attached to such an
     * activity.
     */
    void inject(co.valmera.app.ui.tutor.createbatch.batchinfo.BatchInfoFragment fragment);

    void inject(co.valmera.app.ui.tutor.createbatch.selectstudents.SelectStudentsFragment fragment);

    void inject(co.valmera.app.ui.tutor.home.timetable.create.CreateEventActivity activity);

    void inject(co.valmera.app.ui.tutor.batchTimings.BatchTimingActivity activity);

    void inject(co.valmera.app.ui.tutor.batchTimings.BatchTimingFragment fragment);

    void inject(co.valmera.app.ui.tutor.batchTimings.EditBatchTimingActivity activity);

    // Coupons and course prices
    void inject(co.valmera.app.ui.tutor.couponManagement.couponCourseDetails.CouponCourseDetails activity);

    void inject(co.valmera.app.ui.tutor.couponManagement.couponStudentSelection.CouponStudentSelection activity);

    // Parents and co-owners
    void inject(co.valmera.app.ui.parent.linkstudent.SearchStudentActivity activity);

    void inject(co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails.CownerDetailsActivity activity);

    // Home cards

    // Chat window
    void inject(co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity activity);

    // Chat groups and recipients
    void inject(co.valmera.app.ui.common.chat.chatwindow.ShowAllFiltersActivity activity);

    void inject(co.valmera.app.ui.common.chatV2.createGroup.CreateGroupActivity activity);

    void inject(co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity activity);

    // Student homework and tests
    void inject(app.ui.student.assignment.AssignmentFragment fragment);

    void inject(app.performance.filter.PerformanceFilterFragment fragment);

    void inject(co.valmera.app.ui.student.testdetails.StudentTestPerformanceActivity activity);

    void inject(co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity activity);

    // Batch details
    void inject(co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity activity);

    void inject(co.valmera.app.ui.tutor.createbatch.batchupdate.UpdateBatchActivity activity);

    // Homework review and messages
    void inject(co.valmera.app.ui.tutor.batchdetails.homework.studenthw.StudentHwActivity activity);
    void inject(co.valmera.app.ui.tutor.composemessage.CreateMessageActivity activity);

    // Tests and notifications
    void inject(co.valmera.app.ui.tutor.createtest.CreateTestActivity activity);

    void inject(co.valmera.app.ui.common.notifications.create.CreateNotificationsActivity activity);

    // Online courses and payments
    void inject(co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity activity);

    void inject(co.valmera.app.ui.common.utils.CommonOnlinePayActivity activity);

    // Course editing and addresses
    void inject(co.valmera.app.ui.common.videostore.editCourse.EditCourseActivity activity);

    // Sign-up sheet and store screens

    @Component.Factory
    interface Factory {
        /**
         * The Context given here becomes a binding that any injected constructor can take without
         * a module providing it. BaseActivity reaches the built component through the
         * application's getComponent.
         */
        ActivityComponent create(@BindsInstance Context context);
    }
}
