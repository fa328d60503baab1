/*
 * Shows a bottom sheet where the user narrows a recipient choice by checking recipients, batches,
 * courses and app-download options, then hands the result to SelectRecipientActivity. The
 * constructor copies the option lists but keeps the caller's selection maps, so checks made here
 * change those maps directly. onCreateView binds views, builds the adapters in setupRecyclerViews
 * and only then runs updateSelectionState, which needs those adapters. Check events from
 * FilterCheckboxAdapter and AppDownloadsAdapter update maps keyed by UserType id, while the
 * enabled flags and layout alpha decide which sections stay usable. The view-all links open
 * ShowAllFiltersActivity, whose results replace the batch or course selection in onActivityResult.
 */
package app.filter.sheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import co.valmera.app.data.model.chatV2.filters.AppDownloads;
import co.valmera.app.data.model.chatV2.filters.UserType;
import co.valmera.app.ui.common.chat.chatwindow.FilterCheckboxAdapter;
import co.valmera.app.ui.common.chat.chatwindow.ShowAllFiltersActivity;
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity;
import co.valmera.gravity.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import co.valmera.app.ui.common.utils.BatchUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Both adapters receive this sheet as their listener, so every checkbox change and every enabled
 * or recipients query comes back to the methods below.
 */
public class FilterBottomSheetDialog  extends BottomSheetDialogFragment implements FilterCheckboxAdapter.OnCheckChangeListener,AppDownloadsAdapter.AppDownloadsListener{

    /**
     * Both keys are shared with ShowAllFiltersActivity: the selected map travels out and back
     * under EXTRA_SELECTED_IDS, and EXTRA_FILTER_TYPE carries 1 for batches or 2 for courses, the
     * same codes the adapters use.
     */
    public static String EXTRA_SELECTED_IDS = "SELECTED_IDS";
    public static String EXTRA_FILTER_TYPE = "EXTRA_TYPE";
    /**
     * onActivityResult compares against these codes to tell a batch result from a course result.
     */
    public static int REQUEST_BATCHES = 200;
    public static int REQUEST_COURSES = 201;


    public ImageView closeButton;
    public TextView clearFilters, batchesSelectedText,coursesSelectedText, viewAllBatches, viewAllCourses, appDownloadsFilterText;
    public LinearLayout recipientsLayout, appDownloadsLayout, batchesLayout, coursesLayout;
    public RecyclerView recipientsRecycler,  batchesRecycler,  coursesRecycler, appDownloadsRecycler;
    public Button applyButton;

    /**
     * Each option list is a new ArrayList filled by addAll, so reordering them in onActivityResult
     * leaves the caller's lists untouched.
     */
    public List<UserType> recipientList = new ArrayList<>();
    public List<UserType> batchList = new ArrayList<>();
    public List<UserType> courseList = new ArrayList<>();
    public List<UserType> appDownloadList = new ArrayList<>();
    /**
     * Maps from UserType id to the chosen item; a repeated id overwrites instead of duplicating,
     * and the map size is the count shown in the selected-count labels.
     */
    public HashMap<Integer, UserType> selectedRecipients;
    public HashMap<Integer, UserType> selectedBatches;
    public HashMap<Integer, UserType> selectedCourses ;
    /**
     * Only positions 0 and 1 of appDownloadList are tracked by these two flags;
     * updateSelectionState reads nothing else.
     */
    public Boolean isFirstAppDownloadSelected = false ;
    public Boolean isSecondAppDownloadSelected = false ;
    public Boolean hasAppDownloads = false ;
    public Dialog dialog;
    public FilterCheckboxAdapter recipientsAdapter;
    public FilterCheckboxAdapter batchesAdapter;
    public FilterCheckboxAdapter coursesAdapter;



    /**
     * True while no recipient is checked; it is only changed when an app-download section exists,
     * and AppDownloadsAdapter reads it through isNoRecipientsSelected.
     */
    public Boolean noRecipientsSelected = true;

    public HashMap<Integer, UserType> selectedAppDownloads;
    public AppDownloadsAdapter appDownloadsAdapter;
    public String appDownloadsSectionName;

    public FilterBottomSheetDialog(List<UserType> recipientList, List<UserType> batchList, List<UserType> courseList,
                                   AppDownloads appDownloads, HashMap<Integer, UserType> selectedRecipients,
                                   HashMap<Integer, UserType> selectedBatches, HashMap<Integer, UserType> selectedCourses, HashMap<Integer, UserType> selectedAppDownloads) {
        this.recipientList.addAll(recipientList);
        this.batchList.addAll(batchList);
        this.courseList.addAll(courseList);
        this.selectedRecipients = selectedRecipients;
        this.selectedBatches = selectedBatches;
        this.selectedCourses = selectedCourses;
        // A null AppDownloads leaves appDownloadList empty, which later hides that section and
        // keeps hasAppDownloads false.
        if(appDownloads!=null)
        {
            this.appDownloadList.addAll(appDownloads.getAppDownloadsList());
            this.appDownloadsSectionName = appDownloads.getSectionName();
        }
        this.selectedAppDownloads = selectedAppDownloads;
    }



    /** The one the system uses when it recreates the sheet; it has no lists, so it closes. */
    public FilterBottomSheetDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (selectedRecipients == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_filter_bottom_sheet, container, false);
        dialog = getDialog();

        closeButton = view.findViewById(R.id.close);
        clearFilters = view.findViewById(R.id.clear_filters);
        batchesSelectedText = view.findViewById(R.id.batches_selected);
        coursesSelectedText = view.findViewById(R.id.courses_selected);
        viewAllBatches = view.findViewById(R.id.view_all_batches);
        viewAllCourses = view.findViewById(R.id.view_all_courses);
        recipientsRecycler = view.findViewById(R.id.recipients_recyclerview);
        batchesRecycler = view.findViewById(R.id.batches_recyclerview);
        coursesRecycler = view.findViewById(R.id.courses_recyclerview);
        applyButton = view.findViewById(R.id.apply_button);
        recipientsLayout = view.findViewById(R.id.recipients_layout);
        batchesLayout = view.findViewById(R.id.batches_layout);
        coursesLayout = view.findViewById(R.id.courses_layout);
        appDownloadsLayout = view.findViewById(R.id.ll_appdownloads_filter);
        appDownloadsFilterText = view.findViewById(R.id.tv_appdownloads_filter);
        appDownloadsRecycler = view.findViewById(R.id.appdownloads_recyclerview);

        // A section is shown only when it has options; hasAppDownloads is fixed here and guards
        // every later use of appDownloadsAdapter and appDownloadsLayout.
        appDownloadsLayout.setVisibility(BatchUtils.getVisibility(!this.appDownloadList.isEmpty()));
        hasAppDownloads = !appDownloadList.isEmpty();
        coursesLayout.setVisibility(BatchUtils.getVisibility(!this.courseList.isEmpty()));
        batchesLayout.setVisibility(BatchUtils.getVisibility(!this.batchList.isEmpty()));
        setupRecyclerViews();
        setupClickListeners();



        // Recipients chosen before the sheet opened dim the app-download section at once, matching
        // what onItemCheckChanged does for a later check.
        if(hasAppDownloads && !selectedRecipients.isEmpty())
        {
            noRecipientsSelected = false;
            appDownloadsLayout.setAlpha(disabledAlpha);

        }
        // Has to follow setupRecyclerViews because it calls setSelectedItems on the batch and
        // course adapters. The flags are taken from the app-download options already selected.
        if(hasAppDownloads)
        {
            // get(0) cannot fail because hasAppDownloads means the list is non-empty; the second
            // flag checks size first, so a one-option list leaves it false.
            isFirstAppDownloadSelected = selectedAppDownloads.containsKey(appDownloadList.get(0).getId());
            isSecondAppDownloadSelected = appDownloadList.size() > 1 && selectedAppDownloads.containsKey(appDownloadList.get(1).getId());
        }
        updateSelectionState(isFirstAppDownloadSelected, isSecondAppDownloadSelected);
        // Opens the sheet fully expanded each time the dialog is shown, instead of at its
        // collapsed peek height.
        getDialog().setOnShowListener(dialog -> {
            com.google.android.material.bottomsheet.BottomSheetDialog d = (com.google.android.material.bottomsheet.BottomSheetDialog) dialog;

            FrameLayout bottomSheet = d.findViewById(in.juspay.hypersdk.R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        return view;
    }

    /**
     * The int passed to each FilterCheckboxAdapter (0 recipients, 1 batches, 2 courses) is the
     * adapterType that onItemCheckChanged switches on. The method reference is stored, so the
     * adapter reads the current enabled flag rather than a copy.
     */
    public final void setupRecyclerViews() {

        recipientsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recipientsAdapter = new FilterCheckboxAdapter(getActivity(), recipientList, 0, true, this,this::isRecipientsEnabled);
        recipientsAdapter.setSelectedItems(selectedRecipients);
        recipientsRecycler.setAdapter(recipientsAdapter);


        batchesRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        batchesAdapter = new FilterCheckboxAdapter(getActivity(), batchList, 1, false, this,this::isBatchesEnabled);
        batchesAdapter.setSelectedItems(selectedBatches);
        batchesRecycler.setAdapter(batchesAdapter);


        coursesRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        coursesAdapter = new FilterCheckboxAdapter(getActivity(), courseList, 2, false, this,this::isCoursesEnabled);
        coursesAdapter.setSelectedItems(selectedCourses);
        coursesRecycler.setAdapter(coursesAdapter);

        if(hasAppDownloads)
        {
            // Two rows that scroll sideways, which lays out the app-download options as a
            // horizontal grid.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, LinearLayout.HORIZONTAL);
            appDownloadsRecycler.setLayoutManager(layoutManager);
            appDownloadsAdapter = new AppDownloadsAdapter(getActivity(),appDownloadList,this);
            appDownloadsRecycler.setAdapter(appDownloadsAdapter);
            appDownloadsFilterText.setText(appDownloadsSectionName);
        }


        // The labels show the size of the passed-in maps, so a sheet reopened with three batches
        // already chosen starts at 3.
        this.batchesSelectedText.setText(getString(R.string.batches_selected, this.selectedBatches.size()));
        coursesSelectedText.setText(getString(R.string.courses_selected, this.selectedCourses.size()));

    }

    /**
     * Does nothing while batches are disabled by an app-download choice. startActivityForResult is
     * called on the host activity, so the result is delivered to that activity's onActivityResult
     * and reaches this sheet only if the activity passes it on.
     */
    private void openBatchesFilter(View v) {

        if (batchesAdapter.enabledChecker.isEnabled()) {
            Intent intent = new Intent(getActivity(), ShowAllFiltersActivity.class);
            intent.putExtra(EXTRA_FILTER_TYPE, 1);
            intent.putExtra(EXTRA_SELECTED_IDS, this.selectedBatches);
            getActivity().startActivityForResult(intent, REQUEST_BATCHES);
        }
    }

    private void openCoursesFilter(View v) {

        if (coursesAdapter.enabledChecker.isEnabled()) {
            Intent intent = new Intent(getActivity(), ShowAllFiltersActivity.class);
            intent.putExtra(EXTRA_FILTER_TYPE, 2);
            intent.putExtra(EXTRA_SELECTED_IDS, this.selectedCourses);
            getActivity().startActivityForResult(intent, REQUEST_COURSES);
        }
    }

    /**
     * Clears the maps in place, so the caller's maps are emptied too, and pushes each empty map to
     * its adapter so the checkboxes redraw unchecked.
     */
    private void clearAllFilters(View v) {
        this.selectedRecipients.clear();
        this.recipientsAdapter.setSelectedItems(this.selectedRecipients);
        this.selectedBatches.clear();
        this.batchesAdapter.setSelectedItems(this.selectedBatches);
        this.selectedCourses.clear();
        this.coursesAdapter.setSelectedItems(this.selectedCourses);
        if(hasAppDownloads) {
            isFirstAppDownloadSelected = false;
            isSecondAppDownloadSelected = false;
            // Calling updateSelectionState with both flags false re-enables every section and
            // restores full alpha.
            noRecipientsSelected = true;
            appDownloadsLayout.setAlpha(enabledAlpha);
            selectedAppDownloads.clear();
            appDownloadsAdapter.notifyDataSetChanged();
            updateSelectionState(isFirstAppDownloadSelected, isSecondAppDownloadSelected);
        }

        this.batchesSelectedText.setText(getString(R.string.batches_selected, this.selectedBatches.size()));
        this.coursesSelectedText.setText(getString(R.string.courses_selected, this.selectedCourses.size()));
    }

    /**
     * The host must be a SelectRecipientActivity, since the cast fails otherwise; it receives the
     * possibly reordered lists and all four selection maps before the dialog closes.
     */
    private void applyFilters(View v) {
        SelectRecipientActivity activity = (SelectRecipientActivity)getActivity();
        activity.updateRecipientLists(this.recipientList, this.batchList, this.courseList, this.appDownloadList, this.selectedRecipients, this.selectedBatches, this.selectedCourses, this.selectedAppDownloads);
        dialog.dismiss();
    }

    /**
     * Read by the adapters through the method references given in setupRecyclerViews;
     * updateSelectionState and setAllFiltersEnabled set the underlying flags.
     */
    private boolean isRecipientsEnabled()
    {
        return recipientsEnabled;
    }
    private boolean isBatchesEnabled()
    {
        return batchesEnabled;
    }
    private boolean isCoursesEnabled()
    {
        return coursesEnabled;
    }

    private void dismissDialog(View v) {
        dialog.dismiss();
    }

    /**
     * position indexes the list that belongs to adapterType, so the item's id is looked up here
     * rather than passed in by the adapter.
     */
    @Override
    public void onItemCheckChanged(int position, int adapterType, boolean isChecked) {
        switch (adapterType) {
            case 0:
                // Any checked recipient turns noRecipientsSelected false and dims the app-download
                // section.
                if (isChecked) {
                    if(hasAppDownloads)
                    {
                        noRecipientsSelected = false;
                        appDownloadsLayout.setAlpha(disabledAlpha);
                    }
                    this.selectedRecipients.put(this.recipientList.get(position).getId(), this.recipientList.get(position));
                }
                else {
                    this.selectedRecipients.remove(this.recipientList.get(position).getId());
                    if(hasAppDownloads)
                    {
                        // Unchecking restores the app-download section only when the last
                        // recipient is removed; with two checked, removing one keeps it dimmed.
                        noRecipientsSelected = selectedRecipients.isEmpty();
                        if(selectedRecipients.isEmpty())
                            appDownloadsLayout.setAlpha(enabledAlpha);
                    }
                }
                break;
            case 1:
                if (isChecked) {
                    this.selectedBatches.put(this.batchList.get(position).getId(), this.batchList.get(position));
                }
                else {
                    this.selectedBatches.remove(this.batchList.get(position).getId());
                }
                // The count label is refreshed after every batch or course change so it always
                // equals the map size.
                this.batchesSelectedText.setText(getString(R.string.batches_selected, this.selectedBatches.size()));

                break;
            case 2:
                if (isChecked) {
                    this.selectedCourses.put(this.courseList.get(position).getId(), this.courseList.get(position));
                }
                else {
                    this.selectedCourses.remove(this.courseList.get(position).getId());
                }
                coursesSelectedText.setText(getString(R.string.courses_selected, this.selectedCourses.size()));
                break;
            default:
                break;
        }
    }
    @Override
    public boolean isNoRecipientsSelected() {
        return noRecipientsSelected;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK, such as a cancel, leaves the current selection and list
        // order as they were.
        if (requestCode == REQUEST_BATCHES) {
            if (resultCode == Activity.RESULT_OK)
            {
                // The returned map replaces the field, so from here on the sheet works on that map
                // rather than the one the caller passed in.
                this.selectedBatches = ((HashMap<Integer, UserType>)data.getSerializableExtra(EXTRA_SELECTED_IDS));
                this.batchesSelectedText.setText(getString(R.string.batches_selected, this.selectedBatches.size()));
                if (this.selectedBatches.size()>0) {
                    // Each selected batch is removed from batchList by id and reinserted at index
                    // 0, moving chosen items to the top; for batchList [A, B, C] with only C
                    // chosen, the result is [C, A, B].
                    for (Integer i : this.selectedBatches.keySet())
                    {
                        List<UserType> items = new ArrayList<>();
                        for (UserType tempItem : this.batchList)
                        {
                            if (tempItem.getId() == i) {
                                items.add(tempItem);
                            }
                        }
                        this.batchList.removeAll(items);
                        this.batchList.add(0, this.selectedBatches.get(i));
                    }
                }
                this.batchesAdapter.setSelectedItems(this.selectedBatches);
            }
        } else if (requestCode == REQUEST_COURSES) {
            if (resultCode == Activity.RESULT_OK)
            {
                this.selectedCourses = ((HashMap<Integer, UserType>)data.getSerializableExtra(EXTRA_SELECTED_IDS));
                coursesSelectedText.setText(getString(R.string.courses_selected, this.selectedCourses.size()));
                if (selectedCourses.size()>0) {
                    // Each chosen course is removed if present and appended at the end, so chosen
                    // courses end up after the others.
                    for (Integer i : this.selectedCourses.keySet()) {
                        if (this.courseList.contains(this.selectedCourses.get(i)))
                            this.courseList.remove(selectedCourses.get(i));
                        this.courseList.add(this.selectedCourses.get(i));
                    }
                }
                coursesAdapter.setSelectedItems(selectedCourses);
            }
        }
    }
    /**
     * Buttons are wired only after onCreateView has bound them; every handler is a method
     * reference taking the clicked View.
     */
    public final void setupClickListeners() {

        closeButton.setOnClickListener(this::dismissDialog);
        viewAllBatches.setOnClickListener(this::openBatchesFilter);
        viewAllCourses.setOnClickListener(this::openCoursesFilter);
        clearFilters.setOnClickListener(this::clearAllFilters);
        applyButton.setOnClickListener(this::applyFilters);
    }

    @Override
    public HashMap<Integer, UserType> getSelectedAppDownloads() {
        return selectedAppDownloads;
    }

    /**
     * The item is added to or removed from selectedAppDownloads by id at any position, but only
     * positions 0 and 1 change the flags; checking position 2 updates the map while
     * updateSelectionState sees the same flags as before.
     */
    @Override
    public void onAppDownloadChecked(int position, boolean isChecked) {
        if(isChecked)
        {
            this.selectedAppDownloads.put(this.appDownloadList.get(position).getId(), this.appDownloadList.get(position));
            switch (position)
            {
                case 0:
                    isFirstAppDownloadSelected = true;
                    break;
                case 1:
                    isSecondAppDownloadSelected = true;
                    break;
            }

        }
        else
        {
            switch (position)
            {
                case 0:
                    isFirstAppDownloadSelected = false;
                    break;
                case 1:
                    isSecondAppDownloadSelected = false;
                    break;
            }
            this.selectedAppDownloads.remove(this.appDownloadList.get(position).getId());
        }
        updateSelectionState(isFirstAppDownloadSelected, isSecondAppDownloadSelected);
    }
    /**
     * Alpha is the only visual sign that a section is disabled; the enabled flags below are what
     * actually block the adapters and view-all links.
     */
    public final float enabledAlpha = 1.0f;
    public final float disabledAlpha = 0.4f;
    public Boolean recipientsEnabled = true;
    public Boolean batchesEnabled = true;
    public Boolean coursesEnabled = true;

    // The chosen app-download options decide which of the other filters stay usable
    public final void updateSelectionState(boolean isFirstAppDownloadSelected, boolean isSecondAppDownloadSelected) {
        // Starting from everything enabled makes the result depend only on the two flags, not on
        // earlier calls. Both options: all three sections disabled and batches and courses
        // cleared. First only: recipients and batches disabled, batches cleared. Second only:
        // recipients and courses disabled, courses cleared. Neither: all enabled.
        setAllFiltersEnabled(true);
        if (isFirstAppDownloadSelected) {
            if (isSecondAppDownloadSelected) {
                setAllFiltersEnabled(false);
                selectedBatches.clear();
                batchesAdapter.setSelectedItems(selectedBatches);
                selectedCourses.clear();
                coursesAdapter.setSelectedItems(selectedCourses);
            } else {
                batchesLayout.setAlpha(disabledAlpha);
                recipientsLayout.setAlpha(disabledAlpha);
                selectedBatches.clear();
                batchesAdapter.setSelectedItems(selectedBatches);


                // These flags are set after the alphas because the adapters and view-all links
                // read the flags, not the alpha.
                recipientsEnabled = false;
                batchesEnabled = false;
            }
        } else {
            if (isSecondAppDownloadSelected) {
                coursesLayout.setAlpha(disabledAlpha);
                recipientsLayout.setAlpha(disabledAlpha);
                selectedCourses.clear();
                coursesAdapter.setSelectedItems(selectedCourses);

                coursesEnabled = false;
                recipientsEnabled = false;
            }
        }

        // Labels are rewritten because the branches above may have cleared batches or courses.
        batchesSelectedText.setText(getString(R.string.batches_selected, selectedBatches.size()));
        coursesSelectedText.setText(getString(R.string.courses_selected, selectedCourses.size()));
    }

    /**
     * Sets the three flags and the three section alphas together so that the looks and the enabled
     * state of a section match.
     */
    public final void setAllFiltersEnabled(boolean enabled) {
        float alpha = enabled ? enabledAlpha : disabledAlpha;
        recipientsEnabled = enabled;
        batchesEnabled = enabled;
        coursesEnabled = enabled;
        batchesLayout.setAlpha(alpha);
        coursesLayout.setAlpha(alpha);
        recipientsLayout.setAlpha(alpha);
    }

}
