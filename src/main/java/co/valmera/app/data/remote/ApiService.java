package co.valmera.app.data.remote;

import java.util.List;
import java.util.Map;

import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.coupon.CouponCreateModel;
import co.valmera.app.data.model.videostore.course.CourseListModel;
import co.valmera.app.ui.common.filters.generic.GenericFiltersModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import co.valmera.app.ui.tutor.couponManagement.couponStudentSelection.CouponSelectionModel;
import com.google.gson.JsonArray;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/** The backend's HTTP API, one method a call, in area blocks. */
public interface ApiService {

    // Batches
    @GET("batches")
    Single<List<BatchList>> getBatches();

    // Fees

    // Enquiries

    // Batch creation, timetable and batch timings

    // Coupons and course prices
    @GET("coupons/courses")
    Single<CourseListModel> getCouponCourses(@Query("page") int page, @Query("search") String search,
                                             @QueryMap Map<String, String> filters);

    @GET("coupons/courses/filters")
    Single<GenericFiltersModel> getCouponCourseFilters(@Query("tabCategoryId") int tabCategoryId);

    @GET("coupons/students")
    Single<CouponSelectionModel> getCouponStudents(@Query("page") int page, @Query("search") String search,
                                                   @QueryMap Map<String, String> filters);

    @GET("coupons/students/filters")
    Single<GenericFiltersModel> getCouponStudentFilters();

    @POST("coupons")
    Single<CouponBaseModel> createCoupon(@Body CouponCreateModel coupon);

    @PUT("coupons/{code}")
    Single<CouponBaseModel> editCoupon(@Path("code") String code, @Body CouponCreateModel coupon);

    @PUT("coupons/{code}/courses")
    Single<CouponBaseModel> updateCouponCourses(@Path("code") String code, @Body JsonArray eventLog);

    @PUT("coupons/{code}/students")
    Single<CouponBaseModel> updateCouponStudents(@Path("code") String code, @Body JsonArray eventLog);

    // Parents and co-owners

    // Home cards

    // Sign-up sheet and store screens
}
