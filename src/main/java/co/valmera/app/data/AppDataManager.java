package co.valmera.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.coupon.CouponCreateModel;
import co.valmera.app.data.model.videostore.course.CourseListModel;
import co.valmera.app.ui.common.filters.generic.GenericFiltersModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import co.valmera.app.ui.tutor.couponManagement.couponStudentSelection.CouponSelectionModel;
import com.google.gson.JsonArray;
import co.valmera.app.data.remote.ApiService;
import co.valmera.gravity.R;
import io.reactivex.Single;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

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

    // Fees

    // Enquiries

    // Batch creation, timetable and batch timings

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

    // Home cards

    // Sign-up sheet and store screens
}
