/*
 * Flattens the passed batches into one list keyed by student id and feeds it to a shared
 * SelectableAdapter. On the button it returns the adapter's selection map as the result with
 * RESULT_OK. Leaving the screen any other way sets no result, so the caller gets no data back.
 */
package co.valmera.app.ui.tutor.composemessage.selectstudents;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.core.shared.ui.common.helpers.selection.SelectableAdapter;
import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.ui.base.Selectable;
import co.valmera.gravity.R;

/**
 * Picking students from batches: the students of the batches given
 * (param_batches_with_students, each once), ticked as in param_selected_students; Done hands the
 * ticked ones back under param_selected_students.
 */
public class SelectStudentFromBatchesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_selection);
        ArrayList<BatchList> batches = getIntent().getParcelableArrayListExtra("param_batches_with_students");
        // Keyed by student id so a student in two batches appears once. Given batches [A: 1, 2]
        // and [B: 2, 3], the rows are 1, 2, 3. The later batch's object for student 2 replaces the
        // earlier one but keeps its place.
        LinkedHashMap<Integer, Selectable> students = new LinkedHashMap<>();
        // A missing extra gives an empty list rather than a crash.
        for (BatchList batch : batches != null ? batches : new ArrayList<BatchList>()) {
            for (StudentBaseModel student : batch.getStudents()) {
                students.put(student.getStudentId(), student);
            }
        }
        SelectableAdapter adapter = new SelectableAdapter(new ArrayList<>(students.values()));
        // When this extra is absent, nothing starts ticked.
        ArrayList<Selectable> selected = getIntent().getParcelableArrayListExtra("param_selected_students");
        if (selected != null) {
            adapter.setSelectedItems(selected);
        }
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The shared layout's done bar is made visible for this screen.
        findViewById(R.id.ll_btn_done).setVisibility(View.VISIBLE);
        // This button from the shared layout acts as Done here.
        findViewById(R.id.btn_create_batch_announcement).setOnClickListener(v -> {
            // Copies the selection map's values into a new ArrayList, which the extra requires.
            // The order follows the map.
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("param_selected_students",
                    new ArrayList<>(adapter.getSelectedItemsMap().values())));
            finish();
        });
    }
}
