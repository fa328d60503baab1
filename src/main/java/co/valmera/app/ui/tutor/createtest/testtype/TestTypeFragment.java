/*
 * Collects the test's name and type. The name field starts with the test's name. A radio group
 * offers three types, and each button's id is its type's value, so the group's checked id is the
 * type value itself. Changes of type go to the hosting activity's Listener as they happen. Next
 * checks the test's type and the trimmed name, then hands the same test object back with that
 * name. The activity must implement Listener.
 */
package co.valmera.app.ui.tutor.createtest.testtype;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.ui.base.BaseFragment;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;

/** The composer's first step: the test's name and its type (offline, online or practice). */
public class TestTypeFragment extends BaseFragment {

    public static final String TAG = "TestTypeFragment";

    public interface Listener {
        void onTestTypeSelected(int value);

        void onTestTypeSubmitted(TestBaseModel test);

        void onBatchSelected(BatchBaseModel selectedBatch);
    }

    private TestBaseModel test;
    public EditText etTestName;
    public RadioGroup rgTestType;
    public Button bNext;

    /** The test is the composer's own; the batch list and flags are its caller's, for a batch choice this step does not offer. */
    public static TestTypeFragment newInstance(TestBaseModel test, ArrayList<BatchBaseModel> batches,
                                               BatchBaseModel selectedBatch, boolean showBatches, int position) {
        TestTypeFragment fragment = new TestTypeFragment();
        // onCreateView reads this test without a null check, so it must be non-null.
        fragment.test = test;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Listener listener = (Listener) requireActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        etTestName = new EditText(context);
        etTestName.setHint(R.string.test_name);
        etTestName.setText(test.getTestName());
        layout.addView(etTestName);
        rgTestType = new RadioGroup(context);
        int[][] types = {{AppConstants.TEST_TYPE.Offline.getValue(), R.string.offline},
                {AppConstants.TEST_TYPE.Online.getValue(), R.string.online},
                {AppConstants.TEST_TYPE.Practice.getValue(), R.string.practice}};
        for (int[] type : types) {
            RadioButton button = new RadioButton(context);
            // Using the type value as the view id lets check(test.getTestType()) and checkedId map
            // straight to types; a type of 0 means no type has been chosen yet.
            button.setId(type[0]);
            button.setText(type[1]);
            rgTestType.addView(button);
        }
        if (test.getTestType() != 0) {
            rgTestType.check(test.getTestType());
        }
        // The listener is set after check(), so pre-checking a saved type is not reported back as
        // a new choice.
        rgTestType.setOnCheckedChangeListener((group, checkedId) -> listener.onTestTypeSelected(checkedId));
        layout.addView(rgTestType);
        bNext = new Button(context);
        bNext.setText(R.string.next);
        bNext.setOnClickListener(v -> {
            String name = etTestName.getText().toString().trim();
            // An online test takes the name of the test chosen later.
            if (test.getTestType() == 0) {
                showMessage(getString(R.string.select_test_type));
            } else if (name.isEmpty() && test.getTestType() != AppConstants.TEST_TYPE.Online.getValue()) {
                etTestName.setError(getString(R.string.enter_test_name));
            } else {
                // An online test that passes with a blank name is stored with the name "".
                test.setTestName(name);
                listener.onTestTypeSubmitted(test);
            }
        });
        layout.addView(bNext);
        return layout;
    }
}
