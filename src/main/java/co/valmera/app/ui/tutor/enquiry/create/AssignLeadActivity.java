/*
 * Lets the user pick one assignee from a SelectSingleItemFragment list, which the presenter
 * fetches and delivers to onItemsLoaded. With PARAM_TYPE 2, the chosen item's id is written as
 * assignedTo into the JSON from param_send_json, and the presenter updates the enquiry. With any
 * other type, the item goes back to the caller in the result. Users with edit permission get an
 * add-new menu entry that opens CownerDetailsActivity, and a successful return from it refetches
 * the list. Back and the toolbar arrow finish with RESULT_OK but no selected item.
 */
package co.valmera.app.ui.tutor.enquiry.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import co.valmera.app.ui.base.ActivityComponent;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.base.Selectable;
import co.valmera.app.ui.common.utils.singleitemselector.SelectSingleItemFragment;
import co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails.CownerDetailsActivity;
import co.valmera.gravity.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import javax.inject.Inject;

public class AssignLeadActivity extends BaseActivity implements CreateEnquiryView {

    @Inject
    public CreateEnquiryPresenter<CreateEnquiryView> presenter;

    /**
     * Created in showSelectorFragment. onItemsLoaded writes to it, so it must exist before the
     * first list arrives.
     */
    public SelectSingleItemFragment itemFragment;
    /**
     * Starts as an empty list handed to the fragment and is replaced by each loaded list.
     */
    public ArrayList<? extends Selectable> items;
    /**
     * Preselection read from param_selected_item and reapplied after every load.
     */
    public Selectable selectedItem;
    /**
     * Base JSON object text for the PARAM_TYPE 2 update request.
     */
    public String sendJson = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_lead);

        setupPresenter();
        if (getIntent().hasExtra("PARAM_TYPE")) {
            items = new ArrayList<>();
            presenter.fetchAssignees();
            selectedItem = getIntent().getParcelableExtra("param_selected_item");
            if (getIntent().hasExtra("param_send_json")) {
                sendJson = getIntent().getStringExtra("param_send_json");
            }
        } else {
            // finish() does not end onCreate, so the selector fragment below is still set up.
            showToast(getString(R.string.error_in_selection));
            finish();
        }
        showSelectorFragment();
    }

    public final void setupPresenter() {
        getComponent().inject(this);
        presenter.onAttach(this);
    }

    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.assign_lead);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(presenter!= null && presenter.hasEditPermission()){
            getMenuInflater().inflate(R.menu.menu_single_option, menu);
            menu.findItem(R.id.option_1).setTitle(R.string.add_new);
        }
        // Returning true shows the menu even when nothing was inflated.
        return true;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDetach();
        }
        super.onDestroy();
    }

    @Override
    public ActivityComponent getActivityComponent() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishWithResult();
                return true;
            case R.id.option_1:
                // Permission is checked again at click time. Request code 435 is the one
                // onActivityResult matches.
                if(presenter!= null && presenter.hasEditPermission()) {
                    Intent intent = new Intent(this, CownerDetailsActivity.class);
                    intent.putExtra("param_cowner_type", 84);
                    startActivityForResult(intent, 435);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showSelectorFragment() {
        setupToolbar();

        FragmentTransaction fragmentTransactionCompat = getSupportFragmentManager().beginTransaction();
        itemFragment = SelectSingleItemFragment.newInstance(true, items, false, true);
        itemFragment.setSelectionListener(this::assignCurrentSelection);
        // The entry goes on the back stack, but onBackPressed is overridden, so the back key
        // finishes the activity instead of popping it.
        fragmentTransactionCompat.replace(R.id.frame_layout, itemFragment, SelectSingleItemFragment.TAG).addToBackStack(SelectSingleItemFragment.TAG);
        fragmentTransactionCompat.commit();

    }

    @Override
    public void onItemsLoaded(ArrayList<? extends Selectable> items) {
        this.items = items;
        // The cast is unchecked. This runs on every load, including the refetch after a co-owner
        // is added, and reapplies the preselected item each time.
        itemFragment.setItems((ArrayList<Selectable>) items);
        if (selectedItem != null && this.items != null) {
            itemFragment.setSelectedItem(selectedItem);
        }
    }

    private void assignCurrentSelection() {
        // A selection callback that arrives with no selected item does nothing.
        if (itemFragment.getSelectedItem() != null) {
            returnOrAssign(itemFragment.getSelectedItem());
        }
    }

    public final void returnOrAssign(Selectable item) {
        // Type 2 updates the enquiry directly; otherwise the selection is returned to the caller
        if (getIntent().getIntExtra("PARAM_TYPE", -1) == 2) {
            // The JSON text must parse as an object, or the cast fails. addProperty adds
            // assignedTo or replaces an existing one. This branch does not finish the activity.
            JsonObject request = (JsonObject) new JsonParser().parse(sendJson);
            request.addProperty("assignedTo", item.getItemId());
            presenter.updateEnquiry(request);
        } else {
            Intent intent = new Intent();
            // Returned under the same key the preselection was read from.
            intent.putExtra("param_selected_item", item);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void finishWithResult() {
        // The empty intent carries no param_selected_item, so callers must handle RESULT_OK
        // without a selection.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add-co-owner request is handled. A cancelled return leaves the list as it is.
        if (requestCode == 435) {
            if (resultCode == Activity.RESULT_OK && presenter != null) {
                presenter.fetchAssignees();
            }
        }
    }
}
