/*
 * Shows chapters in a single-choice list built in code. When none were passed, it loads them by
 * the test's subject id and reports the loaded list to the host. A tap records the chapter,
 * reports it, and hands the host a copy of the test that carries that chapter's id and name.
 */
package co.valmera.app.ui.tutor.createtest.selectchapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.ArrayList;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.ui.base.BaseFragment;
import co.valmera.app.ui.base.Selectable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** The online test's chapter, from the chapters of the test's subject (loaded once, then kept by the composer). */
public class SelectChapterFragment extends BaseFragment {

    public static final String TAG = "SelectChapterFragment";

    /**
     * The host activity implements this; onCreateView casts requireActivity() to it.
     */
    public interface Listener {
        void onChaptersUpdated(ArrayList<NameId> chapters);

        void onChapterSelectionChanged(Selectable selectable);

        void onChapterSelected(TestBaseModel test);
    }

    /**
     * test, chapters and selectedChapter are set directly by newInstance rather than through
     * arguments.
     */
    private TestBaseModel test;
    private ArrayList<NameId> chapters;
    private Selectable selectedChapter;
    private Disposable load;
    /**
     * Built in code with no layout, and replaced on each onCreateView.
     */
    public ListView lvChapters;

    public static SelectChapterFragment newInstance(TestBaseModel test, ArrayList<NameId> chapters, Selectable selectedChapter) {
        SelectChapterFragment fragment = new SelectChapterFragment();
        fragment.test = test;
        fragment.chapters = chapters;
        fragment.selectedChapter = selectedChapter;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Listener listener = (Listener) requireActivity();
        lvChapters = new ListView(inflater.getContext());
        lvChapters.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvChapters.setOnItemClickListener((parent, view, position, id) -> {
            // Stored so a later showChapters checks the same row again.
            selectedChapter = chapters.get(position);
            listener.onChapterSelectionChanged(selectedChapter);
            Gson gson = new Gson();
            // A Gson round trip deep-copies the test, so setting the chapter on the copy leaves
            // this fragment's test as it was. Each tap yields a fresh copy.
            TestBaseModel chosen = gson.fromJson(gson.toJson(test), TestBaseModel.class);
            chosen.setChapterId(chapters.get(position).getId());
            chosen.setChapterName(chapters.get(position).getName());
            listener.onChapterSelected(chosen);
        });
        // null means the chapters are not loaded yet. An empty list that is passed in counts as
        // loaded and is shown without a fetch.
        if (chapters == null) {
            load = getComponent().dataManager().getChapters(test.getSubjectId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        // The result is copied into a new ArrayList, which the fragment and the
                        // host then share.
                        chapters = new ArrayList<>(list);
                        listener.onChaptersUpdated(chapters);
                        showChapters();
                    }, error -> onError(error.getMessage()));
        } else {
            showChapters();
        }
        return lvChapters;
    }

    private void showChapters() {
        // ArrayAdapter shows each item through its toString.
        lvChapters.setAdapter(new ArrayAdapter<>(lvChapters.getContext(), android.R.layout.simple_list_item_single_choice, chapters));
        if (selectedChapter != null) {
            // The row is found by indexOf, which relies on equals between the stored selection and
            // the list's items.
            lvChapters.setItemChecked(chapters.indexOf(selectedChapter), true);
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a pending load from filling a list view that is no longer shown.
        if (load != null) {
            load.dispose();
        }
        super.onDestroyView();
    }
}
