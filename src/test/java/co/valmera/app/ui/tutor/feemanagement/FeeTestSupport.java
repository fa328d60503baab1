package co.valmera.app.ui.tutor.feemanagement;


import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;


import java.util.List;
import java.util.function.BooleanSupplier;

import co.valmera.app.BackendRule;
import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.stub.backend.BackendServer;

/** What the fee tests share: the stub backend the app points at, waiting for calls, rows' texts. */
public final class FeeTestSupport {

    public static final String OVERDUE = "2024-03-05T10:00:00.000Z";
    public static final String LATER = "2099-01-10T10:00:00.000Z";

    private FeeTestSupport() {
    }

    public static BackendServer startBackend() throws Exception {
        return BackendRule.start();
    }

    /** The last request the fee endpoints had: path and query. */
    public static String lastRequest(BackendServer backend) {
        List<String> requests = backend.fees().requests();
        return requests.get(requests.size() - 1);
    }

    public static StudentBaseModel student(int id, String name) {
        return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"" + name + "\"}", StudentBaseModel.class);
    }

    /** Runs the main looper until the condition holds: calls run on io threads. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        BackendRule.idleUntil(condition);
    }

    /** Lays the list out on a phone-sized screen and returns its row at this position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
