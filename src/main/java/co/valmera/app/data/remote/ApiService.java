package co.valmera.app.data.remote;

import java.util.List;

import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.payments.studentpayments.StudentSummary;
import co.valmera.app.data.model.payments.transactions.FeeTransactionList;
import com.google.gson.JsonObject;
import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The backend's HTTP API, one method a call, in area blocks. */
public interface ApiService {

    // Batches
    @GET("batches")
    Single<List<BatchList>> getBatches();

    // Fees
    @GET("fees/transactions")
    Single<FeeTransactionList> getFeeTransactions(@Query("type") Integer type, @Query("studentId") Integer studentId,
                                                  @Query("search") String search);

    @GET("fees/students/{studentId}/summary")
    Single<StudentSummary> getStudentFeeSummary(@Path("studentId") int studentId);

    @POST("fees/reminders")
    Completable sendFeeReminder(@Body JsonObject reminder);

    // Enquiries

    // Batch creation, timetable and batch timings

    // Coupons and course prices

    // Parents and co-owners

    // Home cards

    // Sign-up sheet and store screens
}
