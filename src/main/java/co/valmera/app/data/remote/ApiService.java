package co.valmera.app.data.remote;

import java.util.List;

import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.common.signup.CallBackRequest;
import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** The backend's HTTP API, one method a call, in area blocks. */
public interface ApiService {

    // Batches
    @GET("batches")
    Single<List<BatchList>> getBatches();

    // Fees

    // Enquiries

    // Batch creation, timetable and batch timings

    // Coupons and course prices

    // Parents and co-owners

    // Home cards

    // Sign-up sheet and store screens
    @POST("callback-requests")
    Completable requestCallBack(@Body CallBackRequest request);
}
