package co.valmera.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.timetable.TimetableEvent;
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

    /** The signed-in tutor's id; -1 when none. */
    public int getTutorId() {
        return preferences.getInt("tutor_id", -1);
    }

    // Fees

    // Enquiries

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
                ids.add(student.getId());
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

    // Parents and co-owners

    // Home cards

    // Sign-up sheet and store screens
}
