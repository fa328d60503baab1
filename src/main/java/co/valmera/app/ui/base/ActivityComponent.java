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

    AppDataManager dataManager();

    ViewModelFactory viewModelFactory();

    // One inject(...) per screen, in area blocks.

    // Fees

    // Enquiries

    // Batch creation, timetable and batch timings

    // Coupons and course prices
    void inject(co.valmera.app.ui.tutor.couponManagement.couponCourseDetails.CouponCourseDetails activity);

    void inject(co.valmera.app.ui.tutor.couponManagement.couponStudentSelection.CouponStudentSelection activity);

    // Parents and co-owners

    // Home cards

    // Sign-up sheet and store screens

    @Component.Factory
    interface Factory {
        ActivityComponent create(@BindsInstance Context context);
    }
}
