package co.valmera.app.data.remote;

import java.util.List;

import com.google.gson.JsonObject;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.timetable.TimetableEvent;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The backend's HTTP API, one method a call, in area blocks. */
public interface ApiService {

    // Batches
    @GET("batches")
    Single<List<BatchList>> getBatches();

    // Fees

    // Enquiries

    // Batch creation, timetable and batch timings
    @POST("batches")
    Single<BatchBaseModel> createBatch(@Body JsonObject batch);

    @GET("batches/code-available")
    Single<JsonObject> checkBatchCode(@Query("code") String code);

    @GET("batches/{code}/students")
    Single<List<StudentBaseModel>> getBatchStudents(@Path("code") String batchCode);

    @GET("batches")
    Single<List<BatchBaseModel>> getTutorBatches();

    @GET("batches/courses")
    Single<List<NameId>> getCourses(@Query("categoryId") int categoryId);

    @GET("batches/subjects")
    Single<List<NameId>> getSubjects(@Query("courseId") int courseId);

    @POST("timetable")
    Single<TimetableEvent> createEvent(@Body JsonObject event);

    @PUT("timetable/{id}")
    Single<TimetableEvent> updateEvent(@Path("id") int eventId, @Body JsonObject event);

    @GET("timetable")
    Single<List<TimetableEvent>> getBatchTimings(@Query("batchId") int batchId, @Query("day") int day);

    // Coupons and course prices

    // Parents and co-owners

    // Home cards

    // Sign-up sheet and store screens
}
