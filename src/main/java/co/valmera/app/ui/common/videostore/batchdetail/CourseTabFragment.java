package co.valmera.app.ui.common.videostore.batchdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.function.IntConsumer;

import co.valmera.app.ui.base.BaseFragment;
import co.valmera.gravity.R;

/**
 * A course tab whose own screen is outside this code (content, announcements, students, updates,
 * live classes): it shows that the tab has nothing yet, or the items a tab lists.
 */
public class CourseTabFragment extends BaseFragment {

    protected static <T extends CourseTabFragment> T withArgs(T fragment, int courseId) {
        Bundle args = new Bundle();
        args.putInt("PARAM_COURSE_ID", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    /** Lists the items by name in a tab's view (its empty text while none); a tap gives the item's position. */
    public static void showItems(@Nullable View view, List<String> names, IntConsumer onTap) {
        if (view != null) {
            ListView list = view.findViewById(R.id.lv_items);
            list.setEmptyView(view.findViewById(R.id.tv_empty));
            list.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, names));
            list.setOnItemClickListener((parent, item, position, id) -> onTap.accept(position));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_tab, container, false);
    }

    /** The tab shown (the pager resumes only its current page) loads its data the first time. */
    @Override
    public void onResume() {
        super.onResume();
        if (!isDataLoaded()) {
            loadData();
        }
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
