/*
 * Checks how RecommendPriceAdapter lays out price rows from CouponPriceDetail items, each holding
 * a title, an amount and three style keys for weight, size and divider line. Four details are
 * bound in turn into one view holder. For each, the test checks the text, the amount's bold or
 * normal style, the title's size in sp, and which of the dotted and solid dividers shows.
 */
package co.valmera.app.ui.common.recommendcourse.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import co.valmera.app.data.model.videostore.overview.CouponPriceDetail;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class RecommendPriceAdapterTest {

    /** Each row: weight, size, line; then bold?, text size in sp, dotted and solid visibility. */
    @Test
    public void styleFollowsTheServersKeysAndNullKeysKeepThePreviousStyle() {
        // The second row expects the first row's style because its keys are null and it is bound
        // into the same holder right after the first.
        Object[][] rows = {
                {"bold", "large", "doted", Typeface.BOLD, 16f, View.VISIBLE, View.GONE},
                {null, null, null, Typeface.BOLD, 16f, View.VISIBLE, View.GONE},
                {"normal", "small", "solid", Typeface.NORMAL, 12f, View.GONE, View.VISIBLE},
                {"bold", "medium", "none", Typeface.BOLD, 14f, View.GONE, View.GONE},
        };
        ArrayList<CouponPriceDetail> details = new ArrayList<>();
        for (Object[] row : rows) {
            details.add(new CouponPriceDetail("Course fee", "₹500", (String) row[0], (String) row[1], (String) row[2]));
        }
        RecommendPriceAdapter adapter = new RecommendPriceAdapter();
        adapter.setDetails(details);
        // A null list leaves the four details already set, as the count check below shows.
        adapter.setDetails(null);
        assertEquals(4, adapter.getItemCount());

        RecommendPriceAdapter.PriceViewHolder holder =
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        for (int i = 0; i < rows.length; i++) {
            adapter.onBindViewHolder(holder, i);
            TextView title = holder.itemView.findViewById(R.id.tvTitle);
            TextView amount = holder.itemView.findViewById(R.id.tvAmount);
            assertEquals("Course fee", title.getText().toString());
            assertEquals("₹500", amount.getText().toString());
            // A TextView with no typeface set returns null, which is counted here as normal.
            assertEquals(rows[i][3], amount.getTypeface() == null ? Typeface.NORMAL : amount.getTypeface().getStyle());
            // getTextSize is in pixels, so dividing by scaledDensity turns it back into sp: for
            // example 32 px at a scaledDensity of 2 gives 16 sp, and the 0.01 tolerance absorbs
            // float rounding.
            assertEquals((float) rows[i][4], title.getTextSize() / title.getResources().getDisplayMetrics().scaledDensity, 0.01f);
            assertEquals(rows[i][5], holder.itemView.findViewById(R.id.dotted_division).getVisibility());
            assertEquals(rows[i][6], holder.itemView.findViewById(R.id.division).getVisibility());
        }
    }
}
