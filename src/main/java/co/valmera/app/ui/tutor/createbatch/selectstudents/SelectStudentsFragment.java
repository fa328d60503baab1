/*
 * Fetches a batch's students using the code stored in its arguments and shows their names in a
 * multi-choice list. On Done it collects the students whose rows are still checked and passes them
 * to the host activity through SelectStudentsListener. The students list and the adapter rows are
 * filled together, so a row's position indexes the student.
 */
package co.valmera.app.ui.tutor.createbatch.selectstudents;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import javax.inject.Inject;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.ui.base.BaseFragment;
import co.valmera.app.utils.rx.SchedulerProvider;
import co.valmera.gravity.R;
import io.reactivex.disposables.Disposable;

/**
 * The duplicate flow's second step: lists the source batch's students, all ticked, and hands
 * those still ticked to the host on Done.
 */
public class SelectStudentsFragment extends BaseFragment {

    public static final String TAG = SelectStudentsFragment.class.getSimpleName();

    /**
     * The host activity must implement this. Done casts requireActivity() to it, so any other host
     * throws ClassCastException.
     */
    public interface SelectStudentsListener {
        void onStudentsSelected(ArrayList<StudentBaseModel> studentsList);
    }

    @Inject
    AppDataManager dataManager;
    @Inject
    SchedulerProvider schedulerProvider;
    /**
     * Parallel to the adapter rows: row i shows students.get(i).getName().
     */
    private final ArrayList<StudentBaseModel> students = new ArrayList<>();
    /**
     * Held so a load still in flight can be disposed when the view goes away.
     */
    private Disposable call;

    /**
     * The code goes into the arguments Bundle, so it survives the fragment being recreated.
     */
    public static SelectStudentsFragment newInstance(String batchCode) {
        Bundle args = new Bundle();
        args.putString("param_batch_code", batchCode);
        SelectStudentsFragment fragment = new SelectStudentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens on attach, before the view is built, so dataManager and
        // schedulerProvider are set when initViews subscribes.
        getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the item picker's layout, which supplies lv_items and b_select_done.
        return inflater.inflate(R.layout.activity_select_items, container, false);
    }

    @Override
    protected void initViews(View view) {
        ListView list = view.findViewById(R.id.lv_items);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_multiple_choice);
        list.setAdapter(adapter);
        showLoading();
        call = dataManager.getBatchStudents(requireArguments().getString("param_batch_code"))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(result -> {
                    hideLoading();
                    // students and the adapter are appended in the same order, so checks map by
                    // index. For example, a result [S0, S1] gives rows 0 and 1, both checked.
                    students.addAll(result);
                    for (int i = 0; i < result.size(); i++) {
                        adapter.add(result.get(i).getName());
                        // Every loaded row starts checked, so the tutor unticks only the students
                        // to leave out.
                        list.setItemChecked(i, true);
                    }
                }, e -> {
                    hideLoading();
                    onError(e.getMessage());
                });
        view.findViewById(R.id.b_select_done).setOnClickListener(v -> {
            ArrayList<StudentBaseModel> chosen = new ArrayList<>();
            // If Done is tapped before the load returns, students is empty and an empty list is
            // handed on.
            for (int i = 0; i < students.size(); i++) {
                if (list.isItemChecked(i)) {
                    chosen.add(students.get(i));
                }
            }
            ((SelectStudentsListener) requireActivity()).onStudentsSelected(chosen);
        });
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a pending load from writing into the adapter of a destroyed view.
        if (call != null) {
            call.dispose();
        }
        super.onDestroyView();
    }
}
