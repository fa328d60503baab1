/*
 * Wires the activity row holder to its layout. Each field is looked up by id, the follow-up status
 * view gets a debouncing click listener that calls onFollowupStatusUpdateClicked, and unbind
 * undoes both. The required lookups throw if an id is missing or a view has the wrong type, so the
 * source view must come from the matching row layout. unbind may run only once.
 */
package co.valmera.app.ui.tutor.enquiry.details;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.valmera.gravity.R;

import com.github.siyamed.shapeimageview.CircularImageView;

public class EnquiryActivitiesAdapter$EnquiryActivitiesViewHolder_ViewBinding implements Unbinder {
    public EnquiryActivitiesAdapter.EnquiryActivitiesViewHolder target;
    /**
     * Kept so unbind can remove the click listener after the holder's field is cleared.
     */
    public View followupUpdateView;

    public EnquiryActivitiesAdapter$EnquiryActivitiesViewHolder_ViewBinding(final EnquiryActivitiesAdapter.EnquiryActivitiesViewHolder
                                                                                    target, View source) {
        this.target = target;

        target.view_activity_color = Utils.findRequiredView(source, R.id.view_activity_color, "field 'view_activity_color'");
        target.civ_activity = Utils.findRequiredViewAsType(source, R.id.civ_activity, "field 'civ_activity'",
                CircularImageView.class);
        target.tv_activity = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'tv_activity'",
                TextView.class);
        target.tv_activity_date = Utils.findRequiredViewAsType(source, R.id.tv_activity_date, "field 'tv_activity_date'",
                TextView.class);
        target.tv_activity_time = Utils.findRequiredViewAsType(source, R.id.tv_activity_time, "field 'tv_activity_time'",
                TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_followup_status_update, "field " +
                "'tv_followup_status_update' and method 'onFollowupStatusUpdateClicked'");
        // Reuses the view found above, checked as a TextView, so one lookup serves both the field
        // and the listener.
        target.tv_followup_status_update = Utils.castView(view, R.id.tv_followup_status_update,
                "field 'tv_followup_status_update'", TextView.class);
        followupUpdateView = view;
        // The debouncing listener ignores repeat clicks that arrive before it re-enables.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFollowupStatusUpdateClicked();
            }
        });
    }

    @Override
    public void unbind() {
        EnquiryActivitiesAdapter.EnquiryActivitiesViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of running again.
        this.target = null;

        target.view_activity_color = null;
        target.civ_activity = null;
        target.tv_activity = null;
        target.tv_activity_date = null;
        target.tv_activity_time = null;
        target.tv_followup_status_update = null;

        // Removing the listener stops later clicks from reaching the released holder.
        followupUpdateView.setOnClickListener(null);
        followupUpdateView = null;
    }
}
