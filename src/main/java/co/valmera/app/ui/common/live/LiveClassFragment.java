package co.valmera.app.ui.common.live;

import co.valmera.app.ui.common.videostore.batchdetail.CourseTabFragment;

/** The live classes of a batch or course (entity type: AppConstants.ENTITY_TYPE's value). */
public class LiveClassFragment extends CourseTabFragment {

    public static LiveClassFragment newInstance(int entityId, int entityType) {
        LiveClassFragment fragment = withArgs(new LiveClassFragment(), entityId);
        fragment.requireArguments().putInt("PARAM_ENTITY_TYPE", entityType);
        return fragment;
    }
}
