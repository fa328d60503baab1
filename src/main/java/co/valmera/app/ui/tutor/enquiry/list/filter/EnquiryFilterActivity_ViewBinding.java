/*
 * Binds the filter screen's views. Each view is looked up by id in the source view and stored in a
 * field of the target activity, and three of them also get debounced click listeners that call the
 * target's handlers. References to those three views are kept so unbind can remove their
 * listeners. unbind nulls every bound field and works once; a second call throws
 * IllegalStateException.
 */
package co.valmera.app.ui.tutor.enquiry.list.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.valmera.gravity.R;

/**
 * Binds the filter screen's views and its three click handlers (view more for assignees and for
 * classes/subjects, and Apply). unbind reverses both.
 */
public class EnquiryFilterActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; that null is how a repeated unbind is detected.
     */
    private EnquiryFilterActivity target;
    private View viewMoreAssignView;
    private View viewMoreView;
    private View doneView;

    public EnquiryFilterActivity_ViewBinding(EnquiryFilterActivity target) {
        // Uses the window's decor view, so the activity's content view must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public EnquiryFilterActivity_ViewBinding(final EnquiryFilterActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, quoting the description string, if
        // the id is missing or the view is of another type.
        target.rv_sources = Utils.findRequiredViewAsType(source, R.id.rv_source, "field 'rv_sources'", RecyclerView.class);
        target.tv_sources = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_sources'", TextView.class);
        target.rv_assigned_to = Utils.findRequiredViewAsType(source, R.id.rv_assigned_to, "field 'rv_assigned_to'", RecyclerView.class);
        target.tv_assigned_to = Utils.findRequiredViewAsType(source, R.id.tv_assigned_to, "field 'tv_assigned_to'", TextView.class);
        // The view is first taken as a plain View so the same reference can hold the click
        // listener and be kept for unbind.
        View view = Utils.findRequiredView(source, R.id.tv_view_more_assign, "field 'tv_view_more_assigned' and method 'onAssignViewMoreCLicked'");
        target.tv_view_more_assigned = Utils.castView(view, R.id.tv_view_more_assign, "field 'tv_view_more_assigned'", TextView.class);
        viewMoreAssignView = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that come in quick succession, so a
        // double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAssignViewMoreCLicked();
            }
        });
        target.rv_class_sub = Utils.findRequiredViewAsType(source, R.id.rv_class_sub, "field 'rv_class_sub'", RecyclerView.class);
        target.tv_class_sub = Utils.findRequiredViewAsType(source, R.id.tv_class_sub, "field 'tv_class_sub'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_view_more, "field 'tv_view_more' and method 'onViewMoreCLicked'");
        target.tv_view_more = Utils.castView(view, R.id.tv_view_more, "field 'tv_view_more'", TextView.class);
        viewMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewMoreCLicked();
            }
        });
        // The Apply target is a LinearLayout that is made clickable through its listener.
        view = Utils.findRequiredView(source, R.id.ll_btn_done, "field 'll_btn_done' and method 'onDoneClicked'");
        target.ll_btn_done = Utils.castView(view, R.id.ll_btn_done, "field 'll_btn_done'", LinearLayout.class);
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoneClicked();
            }
        });
        target.rv_status = Utils.findRequiredViewAsType(source, R.id.rv_enquiry_status, "field 'rv_status'", RecyclerView.class);
        target.rv_followup = Utils.findRequiredViewAsType(source, R.id.rv_followup, "field 'rv_followup'", RecyclerView.class);
        target.rv_date = Utils.findRequiredViewAsType(source, R.id.rv_date, "field 'rv_date'", RecyclerView.class);
        target.rv_activity_status = Utils.findRequiredViewAsType(source, R.id.rv_activity_status, "field 'rv_activity_status'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        EnquiryFilterActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_sources = null;
        target.tv_sources = null;
        target.rv_assigned_to = null;
        target.tv_assigned_to = null;
        target.tv_view_more_assigned = null;
        target.rv_class_sub = null;
        target.tv_class_sub = null;
        target.tv_view_more = null;
        target.ll_btn_done = null;
        target.rv_status = null;
        target.rv_followup = null;
        target.rv_date = null;
        target.rv_activity_status = null;

        // The anonymous listeners capture target, so removing them stops the views from keeping
        // the activity reachable.
        viewMoreAssignView.setOnClickListener(null);
        viewMoreAssignView = null;
        viewMoreView.setOnClickListener(null);
        viewMoreView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
