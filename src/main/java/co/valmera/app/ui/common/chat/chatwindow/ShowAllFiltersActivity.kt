/*
 * Lets the user pick batches or courses from a paged, searchable checkbox list, starting from a
 * selection passed in the intent and returning the edited selection with RESULT_OK. The injected
 * presenter loads pages through fetchFilters and reports back through onFiltersLoaded, which fills
 * the recipients list that the adapter shows. selectedUsers, keyed by item id, is shared by the
 * adapter, the check callback, the count label and the result. setupRecyclerView runs before the
 * first fetch, so the adapter exists when onFiltersLoaded dereferences it.
 */
package co.valmera.app.ui.common.chat.chatwindow

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.filters.FiltersData
import co.valmera.app.data.model.chatV2.filters.UserType
import co.valmera.app.ui.base.BaseActivity
import co.valmera.gravity.R
import co.valmera.app.ui.base.ActivityComponent
import app.filter.sheet.FilterBottomSheetDialog
import app.shared.core.ui.common.chat.recipients.Presenter
import app.shared.core.ui.common.chat.recipients.ShowAllFiltersView
import java.util.HashMap
import javax.inject.Inject

class ShowAllFiltersActivity :BaseActivity(),FilterCheckboxAdapter.OnCheckChangeListener,ShowAllFiltersView{
    @Inject
    lateinit var presenter: Presenter<ShowAllFiltersView?>
    /**
     * Maps item id to item. It may hold items not yet loaded into the list, which are kept and
     * returned unchanged.
     */
    private var selectedUsers = hashMapOf<Int,UserType>()
    /**
     * 1 selects batches, and any other value selects courses. It is sent to the presenter as a
     * string, so 1 becomes "1".
     */
    private var batchType : Int?= null
    /**
     * The adapter holds this same list instance, so it is changed in place and never reassigned.
     */
    private var recipients: ArrayList<UserType> = ArrayList()
    private var adapter: FilterCheckboxAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_all_filters)

        batchType = intent.getIntExtra(FilterBottomSheetDialog.EXTRA_FILTER_TYPE, 0)
        // The caller must supply this extra, because a missing value makes the cast to a non-null
        // map throw.
        selectedUsers = intent.getSerializableExtra(FilterBottomSheetDialog.EXTRA_SELECTED_IDS) as HashMap<Int, UserType>

        injectPresenter()

        setupToolbar()
        setupRecyclerView()
        // The first page loads with refresh set and no search text.
        presenter.fetchFilters(true,batchType.toString(),null)
        setupSearchView()
        setupDoneButton()
        findViewById<TextView>(R.id.tv_batches_label).text= getString(R.string.batches_selected,selectedUsers.size)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    private fun injectPresenter() {
        getComponent().inject(this)
        presenter.onAttach(this)
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }
    override fun onEmptyState() {

    }

    override fun getActivityComponent(): ActivityComponent? {
        return null
    }

    /**
     * A refresh clears the list first, and otherwise the page is appended after the earlier ones.
     * A null batch or course list adds nothing. The selection is applied again so that items
     * loaded later show as checked.
     */
    override fun onFiltersLoaded(refresh: Boolean, data: FiltersData) {
        if(refresh){
            recipients.clear()
        }
        val combinedData = data.data
        if(batchType == 1){
            if(combinedData.batchData?.batchesList != null){
                recipients.addAll(combinedData.batchData.batchesList)
            }
        }else{
            if(combinedData.courseData?.coursesList != null){
                recipients.addAll(combinedData.courseData.coursesList)
            }
        }
        adapter!!.setSelectedItems(selectedUsers)
        adapter!!.notifyDataSetChanged()
    }

    private fun setupRecyclerView() {
        val recipientsRecyclerView = findViewById<RecyclerView>(R.id.recipients_recyclerview)
        val layoutManager = LinearLayoutManager(this)
        recipientsRecyclerView.layoutManager = layoutManager
        adapter = FilterCheckboxAdapter(this, recipients, 0, true, this) { true }
        recipientsRecyclerView.adapter = adapter

        recipientsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This holds the last visible position, not a count. With 20 items, position 19
                // gives 19 + 1 == 20, which requests the next page if the presenter is idle and
                // has more.
                val visibleItemCount = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (visibleItemCount + 1 == recyclerView.adapter?.itemCount &&
                    !presenter.isLoading() &&
                    presenter.hasMore()
                ) {
                    // The current search text is passed so that further pages continue the
                    // filtered results.
                    presenter.fetchFilters(false,batchType.toString(),findViewById<SearchView>(R.id.search_view).query.toString())
                }
            }
        })
    }

    /**
     * Returns the whole map, including items selected before this screen opened.
     */
    private fun setupDoneButton() {
        findViewById<Button>(R.id.done_button).setOnClickListener {
            val output = Intent()
            output.putExtra(
                FilterBottomSheetDialog.EXTRA_SELECTED_IDS, selectedUsers
            )
            setResult(Activity.RESULT_OK, output)
            finish()
        }
    }

    override fun onUsersLoaded(
        refresh: Boolean,
        users: ArrayList<ChatUser>,
        offset: Int,
        limit: Int,
        hasMore: Boolean
    ) {

    }
    /**
     * position indexes recipients, and the item's own id is the key, so checking the same item
     * twice keeps a single entry.
     */
    override fun onItemCheckChanged(position: Int, itemId: Int, isChecked: Boolean) {
        if (isChecked) {
            selectedUsers[recipients[position].id] = recipients[position]
        } else {
            selectedUsers.remove(recipients[position].id)
        }
        findViewById<TextView>(R.id.tv_batches_label).text= getString(R.string.batches_selected,selectedUsers.size)
    }
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.title = getString(R.string.select_batches)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupSearchView() {
        findViewById<SearchView>(R.id.search_view).apply {
            findViewById<View>(R.id.search_plate)
                .setBackgroundColor(resources.getColor(R.color.white))
            setOnSearchClickListener {
                this@ShowAllFiltersActivity.findViewById<TextView>(R.id.tv_search).visibility = View.GONE
            }
            // Returning false lets SearchView run its default close handling after the hint label
            // is shown again.
            setOnCloseListener {
                this@ShowAllFiltersActivity.findViewById<TextView>(R.id.tv_search).visibility = View.VISIBLE
                false
            }
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }

                // Every change restarts from a refreshed first page. Empty text reloads the
                // unfiltered list, and any other text filters by that text.
                override fun onQueryTextChange(newText: String): Boolean {
                    if (TextUtils.isEmpty(newText)) {
                        if (adapter != null) {
                           presenter.fetchFilters(true,batchType.toString(),null)
                        }
                    } else {
                        presenter.fetchFilters(true,batchType.toString(),newText)
                    }
                    return true
                }
            })
        }
    }

}
