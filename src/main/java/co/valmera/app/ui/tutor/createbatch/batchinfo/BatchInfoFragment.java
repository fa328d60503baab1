/*
 * Collects a batch's name, code and start date, plus a category, course and subjects in edit mode,
 * and hands the result to the hosting activity as a BatchBaseModel. The arguments from newInstance
 * seed the presenter. initViews then builds a category spinner whose first entry is a placeholder,
 * attaches the text watchers and fills the fields from the existing batch. Edits to the batch code
 * are debounced on a Timer and posted back through the handler. There they are checked locally
 * before the presenter checks them, and the result shows through setBatchCodeStatus. Courses and
 * subjects are picked in SelectActivity under request code 1234. onSubmitClicked validates the
 * form, records analytics and calls listener.onBatchSubmit, sometimes only after a confirmation
 * dialog.
 */
package co.valmera.app.ui.tutor.createbatch.batchinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.core.content.ContextCompat;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.ui.tutor.createbatch.selectitem.SelectActivity;
import co.valmera.app.utils.AppConstants;
import co.valmera.gravity.R;

import co.valmera.app.data.analytics.AnalyticsTracker;
import co.valmera.app.data.analytics.events.EventTrackerWithId;
import co.valmera.app.ui.base.BaseFragment;
import co.valmera.app.ui.common.utils.dialogs.ConfirmationDialog;
import co.valmera.app.ui.common.utils.dialogs.DatePickerFragment;
import co.valmera.app.ui.common.utils.listeners.DatePickerListener;
import co.valmera.app.utils.DateUtils2;
import co.valmera.app.utils.LogUtils;

import org.apache.commons.lang3.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Serves as its own spinner selection listener and as the batch-name TextWatcher, though that
 * watcher is attached only outside edit mode. The host context must implement BatchSaveListener,
 * or onAttach throws.
 */
public class BatchInfoFragment extends BaseFragment implements BatchInfoView, AdapterView.OnItemSelectedListener, TextWatcher {

    public static final String TAG = BatchInfoFragment.class.getSimpleName();
    @Inject
    public BatchInfoPresenter<BatchInfoView> presenter;
    @BindView(R.id.et_batch_name)
    public EditText et_batch_name;
    @BindView(R.id.ll_categories)
    public LinearLayout ll_categories;
    @BindView(R.id.ll_course)
    public LinearLayout ll_course;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.spinner_categories)
    public Spinner spinner_categories;
    @BindView(R.id.tv_batch_create_date)
    public TextView tv_batch_create_date;
    @BindView(R.id.tv_select_course)
    public TextView tv_select_course;
    @BindView(R.id.tv_select_subject)
    public TextView tv_select_subject;
    @BindView(R.id.ll_subjects)
    public LinearLayout ll_subjects;
    @BindView(R.id.b_done)
    public Button b_done;
    @BindView(R.id.et_batch_code)
    public EditText et_batch_code;
    @BindView(R.id.rl_progress_bar_batch_code)
    public RelativeLayout rl_progress_bar_batch_code;
    @BindView(R.id.iv_tick)
    public ImageView iv_tick;
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment. Timer tasks post validation through it so that the views are touched on that
     * thread.
     */
    public final Handler handler = new Handler();
    /**
     * Replaced on every batch-code edit, because a cancelled Timer cannot schedule again.
     * Cancelling the old one drops any validation still waiting.
     */
    private Timer timer = new Timer();
    public BatchSaveListener listener;
    /**
     * Read from the arguments. When true, populateBatchData gives the batch today's date instead
     * of its stored created date.
     */
    public boolean isDuplicate = false;
    /**
     * Snapshot of the create date taken in populateBatchData. In edit mode onSubmitClicked
     * compares it with today and with the changed date to decide whether to ask for confirmation.
     */
    public Date selectedDate = Calendar.getInstance().getTime();
    /**
     * The first onItemSelected callback is swallowed. This keeps the selection made while
     * populating from clearing the loaded course and subjects.
     */
    public boolean isFirstSelection = false;
    /**
     * Becomes true the first time the batch-code field gains focus and is never set back to false.
     */
    public boolean hasBatchCodeFocus = false;

    public BatchInfoFragment() {
        // Required empty public constructor
    }

    /**
     * The keys written here are read back in initViews. isDuplicate is unboxed by putBoolean, so
     * it must not be null.
     */
    public static BatchInfoFragment newInstance(BatchBaseModel batch, boolean isUpdate, Boolean isDuplicate) {
        Bundle args = new Bundle();
        args.putParcelable("param_batch", batch);
        args.putBoolean("param_is_update", isUpdate);
        args.putBoolean("param_is_duplicate", isDuplicate);
        BatchInfoFragment fragment = new BatchInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance. The batch and update mode must reach the presenter before populateBatchData
        // reads them.
        isDuplicate = getArguments().getBoolean("param_is_duplicate", false);
        presenter.setBatch(getArguments().getParcelable("param_batch"));
        presenter.setUpdateMode(getArguments().getBoolean("param_is_update"));
        presenter.setCategories(AppConstants.getCategoryList());
        // The placeholder has id 0 and sits at position 0. getSelectedCategory treats that
        // position as no selection, and getCategoryPosition falls back to it.
        presenter.getCategories().add(0, new NameId("Select Category", 0));
        ArrayAdapter<NameId> adapter =
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, presenter.getCategories());
        spinner_categories.setAdapter(adapter);
        spinner_categories.setOnItemSelectedListener(this);
        // Watchers are attached before populateBatchData sets any text, so populating fires them.
        // Outside edit mode, setting the name regenerates the code first, and the stored code set
        // right after overwrites it. Setting the code also starts a debounced validation.
        setupTextWatchers();
        populateBatchData();
        // Outside edit mode only the name, code and date rows stay visible.
        if (!presenter.isEditMode()) {
            ll_categories.setVisibility(View.GONE);
            ll_course.setVisibility(View.GONE);
            ll_subjects.setVisibility(View.GONE);
        }
    }

    public final void setupTextWatchers() {
        // Outside edit mode, edits to the name regenerate the code. In edit mode the name and code
        // are independent.
        if (!presenter.isEditMode()) {
            et_batch_name.addTextChangedListener(this);
            et_batch_code.setOnFocusChangeListener(this::onBatchCodeFocusChanged);
        }
        et_batch_code.addTextChangedListener(new TextWatcher() {
            // Validation runs only once the text has stayed unchanged this long.
            private final long delay = 500; // milliseconds after user stops typing

            @Override
            public void afterTextChanged(final Editable s) {
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // The task runs on the Timer's own thread, and validate touches
                                // views, so it is posted to the handler. s is the live Editable,
                                // so validate sees the text as it is when it runs.
                                handler.post(() -> validate(s));
                            }

                            private void validate(Editable s) {
                                // Spaces are stripped. If any were present, setText fires this
                                // watcher again and restarts the 500 ms wait. Example: "ab c1"
                                // becomes "abc1", and "abc1" is then validated.
                                String valid = String.valueOf(s).replace(" ", "");
                                if (!String.valueOf(s).equals(valid)) {
                                    et_batch_code.setText(valid);
                                    et_batch_code.setSelection(et_batch_code.getText().length());
                                } else if (!DateUtils2.isAlphaNumeric(valid)) {
                                    showMessage(getString(R.string.batch_code_only_alpha_numeric));
                                    setBatchCodeStatus(false, true);
                                } else if (!(presenter.getBatch() != null && presenter.getBatch().getBatchCode() != null && presenter.getBatch().getBatchCode().toLowerCase().equals(valid.toLowerCase()) && presenter.isEditMode())) {
                                    // Only codes longer than three characters go to the presenter.
                                    // For example, "abc" is marked unavailable and "abcd" is
                                    // checked.
                                    if (valid.length() > 3) {
                                        presenter.checkBatchCode(valid);
                                    } else {
                                        setBatchCodeStatus(false, true);
                                    }
                                } else {
                                    setBatchCodeStatus(false, false);
                                }
                            }
                        },
                        delay
                );
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Registered only outside edit mode.
     */
    private void onBatchCodeFocusChanged(View view, boolean hasFocus) {
        if (hasFocus && !hasBatchCodeFocus) {
            hasBatchCodeFocus = true;
        }
    }

    /**
     * Views are bound, the presenter is injected, and only then attached. The presenter field is
     * null until inject runs.
     */
    public final void bindViews(View view) {
        setUnBinder(ButterKnife.bind(this, view));
        getComponent().inject(this);
        presenter.onAttach(this);
    }

    /**
     * Subjects are cleared along with the course because the subject list depends on the chosen
     * course.
     */
    @Override
    public void resetSelections() {
        resetSubjects();
        resetCourse();
    }

    /**
     * Both branches launch the picker under request code 1234 even when the guard fails. In that
     * case only the selectable list is sent. The subject branch reads presenter.getBatch(), so a
     * batch must be set whenever a course is selected.
     */
    public final void openSelectActivity(ArrayList<NameId> selectables, AppConstants.ADD_OPTION_TYPE addOptionType) {
        Intent selectIntent = new Intent(getActivity(), SelectActivity.class);
        selectIntent.putParcelableArrayListExtra("param_selectable_list", selectables);
        if (addOptionType == AppConstants.ADD_OPTION_TYPE.Course) {
            if (getSelectedCategory() != null) {
                selectIntent.putExtra("param_selected_item", presenter.getSelectedCourse());
                selectIntent.putExtra("param_add_option_type", addOptionType);
                selectIntent.putExtra("param_add_option_id", getSelectedCategory().getId());
            }

            // Matched in onActivityResult to route the returned lists back into the presenter.
            startActivityForResult(selectIntent, 1234);
        } else if (addOptionType == AppConstants.ADD_OPTION_TYPE.Subject) {
            if (presenter.getSelectedCourse() != null) {
                selectIntent.putExtra("param_selected_item", presenter.getSelectedSubjects());
                selectIntent.putExtra("PARAM_MULTI_SELECTED", true);
                selectIntent.putExtra("param_add_option_type", addOptionType);
                selectIntent.putExtra("param_add_option_id", presenter.getSelectedCourse().getId());
                selectIntent.putExtra("param_batch_id", presenter.getBatch().getBatchId());
                selectIntent.putExtra("PARAM_TOP_TEXT", getResources().getString(R.string.label_multi_subject_info));

            }
            startActivityForResult(selectIntent, 1234);
        }
    }

    /**
     * Progress visibility and error state are set independently. onSubmitClicked reads both the
     * progress row's visibility and isBatchCodeAvailable. An error turns the text red, hides the
     * tick and shows the not-available error. Otherwise the text turns green and the tick shows.
     */
    @Override
    public void setBatchCodeStatus(boolean showProgress, boolean showError) {
        if (showProgress) {
            rl_progress_bar_batch_code.setVisibility(View.VISIBLE);
        } else {
            rl_progress_bar_batch_code.setVisibility(View.GONE);
        }
        if (showError) {
            isBatchCodeAvailable = false;
            et_batch_code.setTextColor(ContextCompat.getColor(getActivity(), R.color.red3));
            Drawable d = getResources().getDrawable(R.drawable.ic_close_cross_red);
            iv_tick.setVisibility(View.GONE);
            et_batch_code.setError(getString(R.string.batch_code_not_avaialble), d);
        } else {
            isBatchCodeAvailable = true;
            et_batch_code.setTextColor(ContextCompat.getColor(getActivity(), R.color.ForestGreen));
            iv_tick.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Starts false, so submit stays blocked until a status call marks the code available.
     */
    public boolean isBatchCodeAvailable;

    /**
     * Linear search by id. If nothing matches, it returns 0, the placeholder, which also matches
     * an id of 0 directly.
     */
    public final int getCategoryPosition(int categoryId) {
        ArrayList<NameId> categories = presenter.getCategories();
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == categoryId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns null while the placeholder at position 0 is selected, and otherwise the matching
     * entry of the presenter's list.
     */
    public final NameId getSelectedCategory() {
        int pos = spinner_categories.getSelectedItemPosition();
        NameId nameId = null;
        if (pos != 0) {
            nameId = presenter.getCategories().get(pos);
        }
        return nameId;
    }

    @Override
    public void resetCategorySpinner() {
        spinner_categories.setSelection(0);
    }

    /**
     * Batch-name watcher, attached outside edit mode only. A blank or whitespace-only name shows a
     * message and clears the code. Any other name replaces the code with one generated from it, so
     * a hand-edited code is overwritten by the next name edit. Either way the code watcher runs
     * its debounced validation.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString().trim())) {
            showMessage(getString(R.string.batch_name_cannot_empty));
            et_batch_code.setText("");
        } else
            et_batch_code.setText(DateUtils2.generateBatchCode(s.toString()));

    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * data is dereferenced before resultCode is checked, so every 1234 result must carry an
     * Intent. On OK for a course, the returned course list is stored. Subjects are cleared only if
     * a different course was chosen before. The new course is then shown and its subjects fetched
     * with false, whereas the click handlers pass true when they fetch before opening a picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1234) {
            AppConstants.ADD_OPTION_TYPE addOptionType =
                    (AppConstants.ADD_OPTION_TYPE) data.getSerializableExtra("param_add_option_type");
            if (resultCode == Activity.RESULT_OK) {
                if (addOptionType == AppConstants.ADD_OPTION_TYPE.Course) {
                    presenter.setCourses(data.getParcelableArrayListExtra("param_selectable_list"));
                    // With no previous course the comparison is skipped, so a first pick leaves
                    // the subjects untouched.
                    if (presenter.getSelectedCourse() != null && !presenter.getSelectedCourse().equals(data.getParcelableExtra("param_selected_item"))) {
                        resetSubjects();
                    }
                    presenter.setSelectedCourse(data.getParcelableExtra("param_selected_item"));
                    tv_select_course.setText(presenter.getSelectedCourse().getName());
                    tv_select_course.setTextColor(getContext().getResources().getColor(R.color.color_DE000000));
                    presenter.fetchSubjects(presenter.getSelectedCourse(), false);

                } else if (addOptionType == AppConstants.ADD_OPTION_TYPE.Subject) {
                    presenter.setSubjects(data.getParcelableArrayListExtra("param_selectable_list"));
                    presenter.setSelectedSubjects(data.getParcelableArrayListExtra("param_selected_item"));
                    // Joining a one-element list yields the selected list's toString with the
                    // brackets stripped. For example, a list printing "[A, B]" becomes "A, B".
                    // Brackets inside item text are removed as well.
                    tv_select_subject.setText(StringUtils.join(Collections.singletonList(presenter.getSelectedSubjects()), ", ")
                            .replace("[","")
                            .replace("]",""));
                    tv_select_subject.setTextColor(getContext().getResources().getColor(R.color.color_DE000000));
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (addOptionType == AppConstants.ADD_OPTION_TYPE.Course) {
                    presenter.setCourses(data.getParcelableArrayListExtra("param_selectable_list"));
                } else if (addOptionType == AppConstants.ADD_OPTION_TYPE.Subject) {
                    presenter.setSubjects(data.getParcelableArrayListExtra("param_selectable_list"));
                }
            }

        }
    }

    /**
     * Fails fast when the host cannot receive onBatchSubmit.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BatchSaveListener) {
            listener = (BatchSaveListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_batch_info, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Cancelling the Timer and clearing the handler queue keeps a pending validation from touching
     * views after destruction. The presenter is detached and the host reference dropped.
     */
    @Override
    public void onDestroy() {
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.onDetach();
        }

        listener = null;
        super.onDestroy();
    }

    /**
     * Hides the keyboard, then moves focus into the batch-code field.
     */
    @OnClick()
    public void onEnterBatchCodeClicked() {
        hideKeyboard();
        et_batch_code.requestFocus();
    }

    @OnClick()
    public void onEnterBatchNameClicked() {
        hideKeyboard();
        et_batch_name.requestFocus();
    }

    /**
     * After the swallowed first call, any pick clears focus, hides the keyboard and resets the
     * course and subjects. The placeholder drops the cached courses and greys the closed spinner's
     * text. A real category fetches its courses with false and darkens the text.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        if (!isFirstSelection) {
            isFirstSelection = true;
            return;
        }
        et_batch_code.clearFocus();
        et_batch_name.clearFocus();
        hideKeyboard();
        if (position == 0) {
            presenter.setCourses(null);
            ((CheckedTextView) parent.getChildAt(0)).setTextColor(getContext().getResources().getColor(R.color.color_666666));
        } else {
            presenter.fetchCourses(getSelectedCategory(), false);
            ((CheckedTextView) parent.getChildAt(0)).setTextColor(getContext().getResources().getColor(R.color.color_DE000000));
        }
        resetSubjects();
        resetCourse();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * In edit mode the minimum date is the earlier of the stored date and now, so a past start
     * date stays selectable. For example, a start 10 days ago keeps that day as the minimum, while
     * a start next week uses today. A new batch cannot start before now.
     */
    @OnClick()
    public void onSelectBatchCreationClicked() {
        hideKeyboard();
        DatePickerFragment date = new DatePickerFragment();
        Long currentMillis = Calendar.getInstance().getTimeInMillis();
        if (presenter.isEditMode()) {
            Long createdMillis = presenter.getCreateDate().getTimeInMillis();
            Long isCreateValid = Calendar.getInstance().getTimeInMillis();
            isCreateValid = createdMillis <= currentMillis ? createdMillis : currentMillis;
            date.setMinDate(isCreateValid);
        } else date.setMinDate(currentMillis);
        date.setDate(presenter.getCreateDate().get(Calendar.YEAR),
                presenter.getCreateDate().get(Calendar.MONTH),
                presenter.getCreateDate().get(Calendar.DAY_OF_MONTH));
        // Changes the presenter's Calendar in place, keeping its time of day, and then refreshes
        // the label.
        date.setOnDateSetListener(new DatePickerListener() {
            @Override
            public void onDateSet(int year, int month, int day) {
                presenter.getCreateDate().set(Calendar.YEAR, year);
                presenter.getCreateDate().set(Calendar.MONTH, month);
                presenter.getCreateDate().set(Calendar.DAY_OF_MONTH, day);
                updateDateText();
            }
        });
        date.show(getChildFragmentManager(), DatePickerFragment.TAG);
    }

    /**
     * Blocked while the placeholder is selected. Otherwise the picker opens with the cached
     * courses, or the courses are fetched with true when none are cached.
     */
    @OnClick()
    public void onSelectCourseClicked() {
        if (spinner_categories.getSelectedItemPosition() == 0)
            showMessage(getString(R.string.please_select_category));
        else {
            et_batch_code.clearFocus();
            et_batch_name.clearFocus();
            if (presenter.getCourses() != null) {
                openSelectActivity(presenter.getCourses(), AppConstants.ADD_OPTION_TYPE.Course);
            } else {
                presenter.fetchCourses(getSelectedCategory(), true);
            }
        }
    }


    /**
     * The course label is compared with the text resetCourse writes. While it matches, every
     * branch only shows a message. Otherwise the picker opens with the cached subjects, or they
     * are fetched with true.
     */
    @OnClick()
    public void onSelectSubjectClicked() {
        if (tv_select_course.getText().equals("Select Course")) {
            if (getSelectedCategory() == null) {
                showMessage(getString(R.string.please_select_category_and_course));
            } else if (presenter.getSelectedCourse() == null) {
                showMessage(getString(R.string.please_select_course));
            } else {
                showMessage(getString(R.string.please_select_course));
            }
        } else {
            et_batch_code.clearFocus();
            et_batch_name.clearFocus();
            if (presenter.getSubjects() != null) {
                openSelectActivity(presenter.getSubjects(), AppConstants.ADD_OPTION_TYPE.Subject);
            } else {
                presenter.fetchSubjects(presenter.getSelectedCourse(), true);

            }
        }
    }

    /**
     * Checks run in order: blank name, length under 5, code check still running, code unavailable,
     * and empty date label. length() counts untrimmed text, so "  ab  " passes with length 6 but
     * is saved as "ab".
     */
    @OnClick()
    public void onSubmitClicked() {
        if (TextUtils.isEmpty(String.valueOf(et_batch_name.getText()).trim()))
            showMessage(getString(R.string.enter_batch_name));
        else if (et_batch_name.length() < 5) {
            showMessage(getString(R.string.batch_name_min_5));
        } else if (rl_progress_bar_batch_code.getVisibility() == View.VISIBLE) {
            showMessage(getString(R.string.checking_batch_code));
        } else if (!isBatchCodeAvailable) {
            showMessage(getString(R.string.batch_code_not_avaialbe));
        } else if (TextUtils.isEmpty(tv_batch_create_date.getText()))
            showMessage(getString(R.string.select_batch_start_date));
        else {
            final BatchBaseModel batch = new BatchBaseModel();
            batch.setName(String.valueOf(et_batch_name.getText()).trim());
            // Saved in lower case, consistent with the case-insensitive comparison against the
            // existing code.
            batch.setBatchCode(String.valueOf(et_batch_code.getText()).toLowerCase());
            // Sent as a GMT string in the resource format, taken from the presenter's Calendar.
            batch.setCreatedDate(DateUtils2.formatDateToGmt(presenter.getCreateDate().getTimeInMillis(),
                    getString(R.string.date_format_Z_gmt)));
            // In edit mode, category, course and subjects are attached only when a category or
            // course is chosen. In that case all three are required. With neither chosen, the
            // batch is saved without them.
            if (presenter.isEditMode() && (getSelectedCategory() != null || presenter.getSelectedCourse() != null)) {
                if (getSelectedCategory() == null || presenter.getSelectedCourse() == null
                        || presenter.getSelectedSubjects() == null) {
                    if (getSelectedCategory() == null)
                        showMessage(getString(R.string.please_select_category));
                    else if (presenter.getSelectedCourse() == null)
                        showMessage(getString(R.string.please_select_course_subject));
                    else
                        showMessage(getString(R.string.please_select_subject));
                    return;
                }
                batch.setSubjects(presenter.getSelectedSubjects());
                batch.setCategoryName(getSelectedCategory().getName());
                batch.setCategoryId(getSelectedCategory().getId());
                batch.setCourseName(presenter.getSelectedCourse().getName());
                batch.setCourseId(presenter.getSelectedCourse().getId());
            }
            // An exception while building or sending the analytics events is only logged, and the
            // save continues.
            try {
                if (presenter.isEditMode() && presenter.isNewBatch()) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    AnalyticsTracker analyticsTracker = AnalyticsTracker.INSTANCE;
                    hashMap.put("ACTION", "Batch edit saved");
                    hashMap.put("batchId", batch.getBatchId());
                    hashMap.put("batchCode", batch.getBatchCode());
                    hashMap.put("batchName", batch.getName());
                    hashMap.put("batchCategory", batch.getSubjects().toString());
                    hashMap.put("batchCourse", batch.getCourseName());
                    analyticsTracker.trackEvent(hashMap, requireContext());
                    // Added after the first event is sent, so only the second event carries the
                    // tutor id.
                    hashMap.put("tutorId", presenter.getDataManager().getTutorId());
                    EventTrackerWithId.INSTANCE.trackEvent("BatchDetails_Batch edit saved", hashMap, requireContext());
                } else if (presenter.isNewBatch()) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    AnalyticsTracker analyticsTracker = AnalyticsTracker.INSTANCE;
                    hashMap.put("ACTION", "Batch create");
                    hashMap.put("batchCode", batch.getBatchCode());
                    hashMap.put("batchName", batch.getName());
                    analyticsTracker.trackEvent(hashMap, requireContext());
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }

            // Asks for confirmation only in edit mode, when the original start is before now and
            // the new date is after it. Example: original 1 Mar, today 10 Mar, new 5 Mar shows the
            // dialog, while a new date of 28 Feb submits directly. Cancelling the dialog submits
            // nothing.
            if (presenter.isEditMode()) {
                Date now = selectedDate;
                Date today = Calendar.getInstance().getTime();
                Date updatedCratedDate = presenter.getCreateDate().getTime();
                if (now.before(today)) {
                    SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd");
                    if (updatedCratedDate.after(now)) {
                        new ConfirmationDialog(requireContext(), 4, R.drawable.ic_delete_dialog,
                                getString(R.string.alert), getString(R.string.you_will_lose_all_attendance),
                                getString(R.string.confirm_caps),
                                new ConfirmationDialog.ConfirmationDialogListener() {
                                    @Override
                                    public void onConfirm(int tag) {
                                        listener.onBatchSubmit(batch);
                                    }

                                    @Override
                                    public void onCancel(int tag) {

                                    }
                                }, true, getString(R.string.cancel), true).show();
                    } else listener.onBatchSubmit(batch);
                } else listener.onBatchSubmit(batch);
            } else listener.onBatchSubmit(batch);
        }
    }

    /**
     * Copies the name and code into the fields. In edit mode it also restores the category, course
     * and subjects. Its create date is replaced by today for a duplicate, or by the parsed stored
     * date. With no batch or no stored date, the presenter's existing create date is used, which
     * must be non-null.
     */
    public final void populateBatchData() {
        if (presenter.getBatch() != null) {
            BatchBaseModel batchData = presenter.getBatch();
            if (batchData.getName() != null && !TextUtils.isEmpty(batchData.getName())) {
                et_batch_name.setText(batchData.getName());
            }
            if (batchData.getBatchCode() != null && !TextUtils.isEmpty(batchData.getBatchCode())) {
                et_batch_code.setText(batchData.getBatchCode());
            }
            if (presenter.isEditMode()) {
                if (batchData.getCategoryName() != null && batchData.getCategoryId() != 0) {
                    // This selection fires onItemSelected later, and that callback is swallowed by
                    // isFirstSelection.
                    spinner_categories.setSelection(getCategoryPosition(batchData.getCategoryId()));
                } else {
                    spinner_categories.setSelection(getCategoryPosition(0));
                    // Posted because the spinner's selected view exists only after layout.
                    spinner_categories.post(() -> {
                        applyDefaultSpinnerColor();
                    });
                }
                if (batchData.getCourseName() != null && batchData.getCourseId() != 0) {
                    // Only the chosen course is restored, with no subject list. Opening the
                    // subject picker later therefore fetches the subjects first.
                    presenter.setSelectedCourse(new NameId(batchData.getCourseName(), batchData.getCourseId()));
                    tv_select_course.setText(presenter.getSelectedCourse().getName());
                } else {
                    tv_select_course.setTextColor(getContext().getResources().getColor(R.color.color_666666));
                }
                if (batchData.getSubjects() != null && batchData.getSubjects().size() > 0) {
                    presenter.setSelectedSubjects(batchData.getSubjects());
                    tv_select_subject.setText(StringUtils.join(Collections.singletonList(batchData.getSubjects()), ", ")
                            .replace("[","")
                            .replace("]",""));
                } else {
                    tv_select_subject.setTextColor(getContext().getResources().getColor(R.color.color_666666));
                }
            }
            if (!TextUtils.isEmpty(batchData.getCreatedDate())) {
                if (isDuplicate) {
                    Calendar calendar = Calendar.getInstance();
                    presenter.setCreateDate(calendar);
                } else {
                    Calendar calendar = DateUtils2.parseGmtDate(batchData.getCreatedDate(), getString(R.string.date_format_Z_gmt));
                    presenter.setCreateDate(calendar);
                }
            }
        } else {
            spinner_categories.setSelection(0);
        }
        // Taken after any date change above, so the edit-mode comparison on submit uses the loaded
        // start date.
        selectedDate = presenter.getCreateDate().getTime();
        updateDateText();
    }

    /**
     * The cast relies on the spinner's selected view being a CheckedTextView.
     */
    private void applyDefaultSpinnerColor() {
        ((CheckedTextView) spinner_categories.getSelectedView())
                .setTextColor(getContext().getResources().getColor(R.color.color_666666));
    }

    /**
     * Opens the picker with the subjects the presenter currently holds.
     */
    @Override
    public void openSubjectSelection() {
        openSelectActivity(presenter.getSubjects(), AppConstants.ADD_OPTION_TYPE.Subject);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The cached course list is kept for reopening the picker. The label text set here is what
     * onSelectSubjectClicked checks.
     */
    public final void resetCourse() {
        presenter.setSelectedCourse(null);
        tv_select_course.setText("Select Course");
        tv_select_course.setTextColor(getContext().getResources().getColor(R.color.color_666666));
    }

    /**
     * Both the list and the selection are cleared, so the next subject pick fetches subjects
     * again.
     */
    public final void resetSubjects() {
        presenter.setSubjects(null);
        presenter.setSelectedSubjects(null);
        tv_select_subject.setText("Select Subjects");
        tv_select_subject.setTextColor(getContext().getResources().getColor(R.color.color_666666));
    }

    /**
     * Opens the picker with the courses the presenter currently holds.
     */
    @Override
    public void openCourseSelection() {
        openSelectActivity(presenter.getCourses(), AppConstants.ADD_OPTION_TYPE.Course);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the presenter's create date in day, short month and year form.
     */
    public final void updateDateText() {
        tv_batch_create_date.setText(DateUtils2.formatDate(presenter.getCreateDate().getTime(), "dd MMM yyyy"));
    }

    /**
     * Receives the built batch once submit passes validation and any confirmation.
     */
    public interface BatchSaveListener {
        void onBatchSubmit(BatchBaseModel batch);
    }

}
