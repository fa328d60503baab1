package co.valmera.app.ui.tutor.couponManagement.couponStudentSelection;

import co.valmera.app.ui.base.MvpView;
import co.valmera.app.ui.common.filters.generic.GenericFiltersModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;

/** The coupon's student selection screen, as its presenter calls it back; a null coupon is a failure. */
public interface CouponStudentContract extends MvpView {

    void onStudentsLoaded(boolean refresh, CouponSelectionModel couponSelectionModel);

    void onFiltersLoaded(GenericFiltersModel genericFiltersModel);

    void onCouponSaved(CouponBaseModel createCouponModel);

    void onCouponUpdated(CouponBaseModel couponBaseModel);
}
