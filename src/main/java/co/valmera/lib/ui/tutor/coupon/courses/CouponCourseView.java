package co.valmera.lib.ui.tutor.coupon.courses;

import co.valmera.app.data.model.videostore.course.CourseListModel;
import co.valmera.app.ui.base.MvpView;
import co.valmera.app.ui.common.filters.generic.GenericFiltersModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;

/** The coupon's course selection screen, as its presenter calls it back; a null coupon is a failure. */
public interface CouponCourseView extends MvpView {

    void onCoursesLoaded(boolean clear, CourseListModel courseListModel);

    void onFiltersLoaded(GenericFiltersModel filtersData);

    void onCouponCreated(CouponBaseModel couponModel);

    void onCouponUpdated(CouponBaseModel couponModel);
}
