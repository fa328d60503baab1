/*
 * Shows an enquiry's activities as list rows. Each row's label, colour strip and icon come from
 * the follow-up that matches the activity type, and its date and time are formatted by the
 * presenter from the end time. A tap on a row's follow-up status view passes that row's activity
 * to the listener set with setListener. The adapter keeps the list it was given, and
 * updateActivities refills that same list and redraws every row.
 */
package co.valmera.app.ui.tutor.enquiry.details;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.valmera.app.data.model.enquiry.EnquiryActivity;
import co.valmera.app.data.model.enquiry.EnquiryFollowup;
import co.valmera.app.ui.base.BaseViewHolder;
import co.valmera.app.utils.LogUtils;
import co.valmera.gravity.R;

import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.ArrayList;

public class EnquiryActivitiesAdapter extends RecyclerView.Adapter<EnquiryActivitiesAdapter.EnquiryActivitiesViewHolder> {

    public Context context;
    /**
     * This is the caller's list itself, not a copy, so updateActivities also changes the caller's
     * list.
     */
    public ArrayList<EnquiryActivity> activities;
    /**
     * Used only to format the end date and time.
     */
    public EnquiryDetailsPresenter<EnquiryDetailsView> presenter;
    /**
     * May stay null; taps are then ignored.
     */
    public OnFollowupUpdateListener listener;

    public EnquiryActivitiesAdapter(Context context, ArrayList<EnquiryActivity> activities, EnquiryDetailsPresenter<EnquiryDetailsView> presenter) {
        this.context = context;
        this.activities = activities;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public EnquiryActivitiesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; the RecyclerView attaches
        // it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_enquiry_activity_list, parent, false);
        return new EnquiryActivitiesViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull EnquiryActivitiesViewHolder holder, int position) {

        EnquiryActivity enquiryActivity = activities.get(position);
        // An unknown type gives null. The label, colour and icon are cleared first, so the
        // recycled row shows none of them.
        holder.tv_activity.setText("");
        holder.view_activity_color.setBackground(null);
        holder.civ_activity.setImageDrawable(null);
        EnquiryFollowup followup = EnquiryFollowup.valueOfFollowupValue(enquiryActivity.getType());
        if (followup != null) {
            holder.tv_activity.setText(followup.getName());
            // Matching ignores case. A follow-up with any other value gets its name, but no
            // colour or icon.
            if (followup.getValue().equalsIgnoreCase("call")) {
                holder.view_activity_color.setBackground(LogUtils.getDrawable(R.drawable.shape_rectangle_filled_green_r10_bl_tl, context));
                holder.civ_activity.setImageDrawable(LogUtils.getDrawable(R.drawable.ic_call_green, context));
            } else if (followup.getValue().equalsIgnoreCase("demo")) {
                holder.view_activity_color.setBackground(LogUtils.getDrawable(R.drawable.shape_rectangle_filled_orange_r10_bl_tl, context));
                holder.civ_activity.setImageDrawable(LogUtils.getDrawable(R.drawable.ic_demo_class, context));
            } else if (followup.getValue().equalsIgnoreCase("counselling")) {
                holder.view_activity_color.setBackground(LogUtils.getDrawable(R.drawable.shape_rectangle_filled_blue_r10_bl_tl, context));
                holder.civ_activity.setImageDrawable(LogUtils.getDrawable(R.drawable.ic_counselling, context));
            }
        }

        // A null or empty end time leaves the date and time blank.
        if (!TextUtils.isEmpty(enquiryActivity.getEndTime())) {
            // Date and time come from the same end time and the same pattern resource; only the
            // presenter method differs.
            holder.tv_activity_date.setText(presenter.getFormattedDate(enquiryActivity.getEndTime(), context.getString(R.string.date_format_Z_gmt)));
            holder.tv_activity_time.setText(presenter.getFormattedTime(enquiryActivity.getEndTime(), context.getString(R.string.date_format_Z_gmt)));
        } else {
            holder.tv_activity_date.setText("");
            holder.tv_activity_time.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    /**
     * Inner rather than static, so taps can read the adapter's current listener and list.
     */
    public class EnquiryActivitiesViewHolder extends BaseViewHolder {

        @BindView(R.id.civ_activity)
        public CircularImageView civ_activity;
        @BindView(R.id.view_activity_color)
        public View view_activity_color;
        @BindView(R.id.tv_activity)
        public TextView tv_activity;
        @BindView(R.id.tv_activity_date)
        public TextView tv_activity_date;
        @BindView(R.id.tv_activity_time)
        public TextView tv_activity_time;
        @BindView(R.id.tv_followup_status_update)
        public TextView tv_followup_status_update;

        public EnquiryActivitiesViewHolder(Context context, View itemView) {
            super(context, itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.tv_followup_status_update)
        public void onFollowupStatusUpdateClicked() {
            // NO_POSITION means the row has no current adapter position, for example while it is
            // being removed or before the next layout after notifyDataSetChanged. Such taps are
            // dropped.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                listener.onFollowupStatusUpdate(activities.get(position));
            }
        }
    }

    public void setListener(OnFollowupUpdateListener listener) {
        // The listener is read at tap time, so setting it after rows exist still takes effect.
        this.listener = listener;
    }

    public interface OnFollowupUpdateListener {
        void onFollowupStatusUpdate(EnquiryActivity enquiryActivity);
    }

    public void updateActivities(ArrayList<EnquiryActivity> activities) {
        // Must not be called with the adapter's own list: clear runs first, so nothing would be
        // copied back.
        this.activities.clear();
        this.activities.addAll(activities);
        // Every row is redrawn, since no per-item changes are computed.
        notifyDataSetChanged();
    }
}
