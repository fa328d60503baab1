package co.valmera.app.ui.tutor.batchdetails.attendance;

import android.os.Bundle;

import co.valmera.app.data.model.batch.list.BatchCoownerSettings;
import co.valmera.app.ui.base.BaseFragment;

/**
 * A batch's attendance tab; only what the batch screen calls: the
 * co-owner's settings and whether it is the tab on screen.
 */
public class AttendanceFragment extends BaseFragment {

    private boolean tabSelected;

    public static AttendanceFragment newInstance(BatchCoownerSettings coownerSettings) {
        AttendanceFragment fragment = new AttendanceFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_coowner_settings", coownerSettings);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isTabSelected() {
        return tabSelected;
    }

    public void setTabSelected(boolean tabSelected) {
        this.tabSelected = tabSelected;
    }

    public void updateCoownerSettings(BatchCoownerSettings coownerSettings) {
        requireArguments().putParcelable("param_coowner_settings", coownerSettings);
    }

    /** What the attendance tab asks of the batch screen. */
    public interface AttendanceListener {
    }
}
