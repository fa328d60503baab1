package co.valmera.app.ui.common.videostore.batchdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.valmera.app.ui.base.BaseFragment;
import co.valmera.gravity.R;

/**
 * A course tab whose own screen is outside this code (content, announcements, students, updates,
 * live classes): it shows that the tab has nothing yet.
 */
public class CourseTabFragment extends BaseFragment {

    protected static <T extends CourseTabFragment> T withArgs(T fragment, int courseId) {
        Bundle args = new Bundle();
        args.putInt("PARAM_COURSE_ID", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_tab, container, false);
    }

    @Override
    public void loadData() {
        setDataLoaded(true);
        View view = getView();
        if (view != null) {
            ((TextView) view.findViewById(R.id.tv_empty)).setText(R.string.course_tab_empty);
        }
    }
}
