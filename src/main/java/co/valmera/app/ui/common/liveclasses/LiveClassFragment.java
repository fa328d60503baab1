package co.valmera.app.ui.common.liveclasses;

import android.os.Bundle;

import co.valmera.app.ui.base.BaseFragment;

/**
 * A batch's live-classes tab; only what the batch screen calls: a
 * refresh marks its list to load again.
 */
public class LiveClassFragment extends BaseFragment {

    public static LiveClassFragment newInstance(int entityId, int entityType, String entityName,
                                                boolean canManageStudents, Integer studentsCount) {
        LiveClassFragment fragment = new LiveClassFragment();
        Bundle args = new Bundle();
        args.putInt("param_entity_id", entityId);
        args.putInt("param_entity_type", entityType);
        args.putString("param_entity_name", entityName);
        args.putBoolean("param_can_manage_students", canManageStudents);
        args.putInt("param_students_count", studentsCount != null ? studentsCount : 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        setDataLoaded(true);
    }

    public void refreshData() {
        setDataLoaded(false);
    }

    /** What the live-classes tab asks of the batch screen. */
    public interface LiveClassesListener {
    }
}
