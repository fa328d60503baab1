package co.valmera.app.data.remote;

import java.util.List;

import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.wellenia.cards.CardContent;
import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Path;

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
    @GET("home/cards/{cacheKey}")
    Single<CardContent> getHomeCard(@Path("cacheKey") String cacheKey);

    // Sign-up sheet and store screens
}
