/*
 * Builds a search box, a multi-choice topic list and a plain list of tests in code; topics are
 * loaded by the test's chapter id when none were passed. The query filters topics into
 * shownTopics, while ticks live in selectedTopics and survive filtering. The tests list is rebuilt
 * from the ticked topics after every filter or tick, and each change is reported to the host
 * through Listener.
 */
package co.valmera.app.ui.tutor.createtest.selecttopic;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.data.model.tests.Topic;
import co.valmera.app.ui.base.BaseFragment;
import co.valmera.app.ui.base.Selectable;
import co.valmera.gravity.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The online test's topics and test: the chapter's topics (searchable by name), the tutor ticks
 * topics, their online tests are listed below, and picking one chooses the test.
 */
public class SelectTopicFragment extends BaseFragment {

    public static final String TAG = "SelectTopicFragment";

    /**
     * The host activity implements this; onCreateView casts requireActivity() to it.
     */
    public interface Listener {
        void onTopicsUpdated(ArrayList<Topic> topics);

        void onTopicSelectionChanged(Selectable selectable);

        void onSelectedTopicsChanged(ArrayList<Topic> list);

        void onTopicQueryChanged(String query);

        void onOnlineTestSelected(TestBaseModel test);
    }

    private TestBaseModel test;
    /**
     * null means not loaded yet, which triggers the fetch in onCreateView.
     */
    private ArrayList<Topic> topics;
    /**
     * Independent of the filter: a topic ticked and then hidden by the query stays ticked.
     */
    private ArrayList<Topic> selectedTopics;
    private String query;
    /**
     * Mirrors the rows of lvTopics, so position p is shownTopics.get(p). tests mirrors lvTests in
     * the same way.
     */
    private final ArrayList<Topic> shownTopics = new ArrayList<>();
    private final ArrayList<TestBaseModel> tests = new ArrayList<>();
    private Disposable load;
    public EditText etSearch;
    public ListView lvTopics;
    public ListView lvTests;

    public static SelectTopicFragment newInstance(TestBaseModel test, ArrayList<Topic> topics, ArrayList<Topic> selectedTopics,
                                                  Selectable selectedTopic, String query) {
        SelectTopicFragment fragment = new SelectTopicFragment();
        fragment.test = test;
        fragment.topics = topics;
        // A null selection becomes a fresh list, so remove, contains and iteration work from the
        // start.
        fragment.selectedTopics = selectedTopics != null ? selectedTopics : new ArrayList<>();
        fragment.query = query;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Listener listener = (Listener) requireActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        etSearch = new EditText(context);
        etSearch.setHint(R.string.search_topics);
        // The text is set before the watcher is added, so restoring the query does not report it
        // back or refilter early.
        etSearch.setText(query);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit stores the query, reports it, and refilters.
                query = s.toString();
                listener.onTopicQueryChanged(query);
                showTopics();
            }
        });
        layout.addView(etSearch);
        lvTopics = new ListView(context);
        lvTopics.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lvTopics.setOnItemClickListener((parent, view, position, id) -> {
            // The position is mapped through shownTopics, not topics, because the list is
            // filtered. For example, topics [Algebra, Geometry] with query "geo" shows [Geometry],
            // and tapping row 0 toggles Geometry.
            Topic topic = shownTopics.get(position);
            // Toggles by equals: remove returns true when the topic was ticked; otherwise it is
            // added. This keeps each topic in the list at most once.
            if (!selectedTopics.remove(topic)) {
                selectedTopics.add(topic);
            }
            listener.onTopicSelectionChanged(topic);
            // The host receives the fragment's own list object.
            listener.onSelectedTopicsChanged(selectedTopics);
            showTests();
        });
        // Both lists use height 0 with weight 1, so they split the height below the search box
        // equally.
        layout.addView(lvTopics, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        lvTests = new ListView(context);
        lvTests.setOnItemClickListener((parent, view, position, id) -> {
            Gson gson = new Gson();
            // A Gson round trip copies the composed test. Only the tapped online test's id, name
            // and type are written onto the copy, and the rest of the test is kept.
            TestBaseModel chosen = gson.fromJson(gson.toJson(test), TestBaseModel.class);
            chosen.setTestId(tests.get(position).getTestId());
            chosen.setTestName(tests.get(position).getTestName());
            chosen.setOnlineTestType(tests.get(position).getOnlineTestType());
            listener.onOnlineTestSelected(chosen);
        });
        layout.addView(lvTests, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Topics are fetched only when none were passed; a passed empty list is shown as it is.
        if (topics == null) {
            load = getComponent().dataManager().getTopics(test.getChapterId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        topics = new ArrayList<>(list);
                        listener.onTopicsUpdated(topics);
                        showTopics();
                    }, error -> onError(error.getMessage()));
        } else {
            showTopics();
        }
        return layout;
    }

    /** The topics whose name holds the query, the ticked ones ticked. */
    private void showTopics() {
        shownTopics.clear();
        // A null or blank query becomes "", which every name contains. Locale.ENGLISH keeps case
        // folding the same whatever the device locale.
        String match = query == null ? "" : query.trim().toLowerCase(Locale.ENGLISH);
        for (Topic topic : topics == null ? new ArrayList<Topic>() : topics) {
            if (topic.getName().toLowerCase(Locale.ENGLISH).contains(match)) {
                shownTopics.add(topic);
            }
        }
        // A new adapter is set on each filter, and each shown row's check is reapplied from
        // selectedTopics.
        lvTopics.setAdapter(new ArrayAdapter<>(lvTopics.getContext(), android.R.layout.simple_list_item_multiple_choice, shownTopics));
        for (int i = 0; i < shownTopics.size(); i++) {
            lvTopics.setItemChecked(i, selectedTopics.contains(shownTopics.get(i)));
        }
        // The tests list is refreshed after every filter as well as after every tick.
        showTests();
    }

    /** The online tests of the ticked topics. */
    private void showTests() {
        tests.clear();
        ArrayList<String> names = new ArrayList<>();
        // Tests follow the order in which topics were ticked, then each topic's own order. A test
        // under two ticked topics appears twice.
        for (Topic topic : selectedTopics) {
            for (TestBaseModel online : topic.getTests()) {
                tests.add(online);
                names.add(online.getTestName());
            }
        }
        // Only names are shown; row i corresponds to tests.get(i).
        lvTests.setAdapter(new ArrayAdapter<>(lvTests.getContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a pending topic load from updating views that are no longer shown.
        if (load != null) {
            load.dispose();
        }
        super.onDestroyView();
    }
}
