package co.valmera.app.ui.tutor.couponManagement.coupondetails

import co.valmera.app.ui.base.BaseActivity

/** A coupon's details: the least that the coupon screens need to open. */
class CouponDetails : BaseActivity()
