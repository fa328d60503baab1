/*
 * Shows a list of Selectable items passed in the intent, lets the user tick some of them with a
 * search filter, and returns the ticked items as the activity result. The intent supplies the full
 * list and an optional prior selection, and both are handed to SelectableAdapter. Search text goes
 * through a PublishSubject that is debounced and then filters the adapter on the main thread. A
 * selection listener switches between the header and the empty-state views. The done button copies
 * the adapter's selected map into selectedItems and finishes with RESULT_OK. The search
 * subscription is disposed in onDestroy.
 */
package co.valmera.app.ui.common.utils.multipleselection

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.base.ActivityComponent
import app.core.shared.ui.common.helpers.selection.SelectableAdapter
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.Selectable
import co.valmera.gravity.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class MultipleSelectionActivity : BaseActivity() {

    /**
     * This is the full list. It is returned unchanged in the result.
     */
    private var selectableItems = ArrayList<Selectable>()
    /**
     * This starts as the prior selection and is rebuilt from the adapter when the user taps done.
     */
    private var selectedItems = ArrayList<Selectable>()

    private var searchInput: EditText? = null
    private var searchSubject: PublishSubject<String>? = null
    private var searchDisposable: Disposable? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multiple_selection)

        // Without this extra the list stays empty and none of the visibility setup below runs, so
        // the layout's default visibility applies.
        if (intent.hasExtra(EXTRA_SELECTABLE_ITEMS)) {
            selectableItems = ArrayList(intent.getParcelableArrayListExtra(EXTRA_SELECTABLE_ITEMS))
            if (selectableItems.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_header).visibility = View.VISIBLE
                // At first the header counts all items. After the first selection change it counts
                // the selected items instead.
                findViewById<TextView>(R.id.tv_header).text = String.format(getString(R.string.batches_size, selectableItems.size))
                findViewById<LinearLayout>(R.id.ll_no_chat).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_btn_done).visibility = View.VISIBLE
                if (intent.hasExtra(EXTRA_TYPE)) { //to hide filters and change button name
                    val type = intent.getStringExtra(EXTRA_TYPE)
                    // Only TYPE_MULTI_ANNOUNCEMENT relabels the button and hides the filters. Any
                    // other type leaves the layout as it is.
                    if (type == TYPE_MULTI_ANNOUNCEMENT) {
                        findViewById<Button>(R.id.btn_create_batch_announcement).text = getString(R.string.done)
                        findViewById<LinearLayout>(R.id.filters_layout).visibility = View.GONE
                    }
                }
            } else{
                // An empty list shows the empty-state view and hides the done bar.
                findViewById<TextView>(R.id.tv_header).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_no_chat).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_btn_done).visibility = View.GONE
            }
        }

        if (intent.hasExtra(EXTRA_SELECTED_ITEMS)) {
            selectedItems = ArrayList(intent.getParcelableArrayListExtra(EXTRA_SELECTED_ITEMS))
        }

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            setTitle(getString(R.string.select_batches))
            setDisplayHomeAsUpEnabled(true)
        }

        val selectableAdapter = SelectableAdapter(selectableItems)
        selectableAdapter.setSelectedItems(selectedItems)
        selectableAdapter.setOnSelectionChangedListener(object : SelectableAdapter.OnSelectionChangedListener {
            // A count of zero hides the done button itself, while the setup above toggled its
            // container, so an empty selection cannot be submitted.
            override fun onSelectionChanged(selectedCount: Int) {
                if (selectedCount > 0) {
                    findViewById<TextView>(R.id.tv_header).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_header).text = String.format(getString(R.string.batches_size, selectedCount))
                    findViewById<LinearLayout>(R.id.ll_no_chat).visibility = View.GONE
                    findViewById<Button>(R.id.btn_create_batch_announcement).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_header).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_no_chat).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btn_create_batch_announcement).visibility = View.GONE
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv_list).adapter = selectableAdapter
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)

        searchInput = findViewById(R.id.et_search)
        searchInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text is emitted too, so clearing the field shows the whole list again.
                searchSubject?.onNext(s.toString().trim())
            }
        })
        searchSubject = PublishSubject.create()
        // Debounce passes on only the last text after 750 ms without new input: typing "ab" and
        // pausing runs one filter with "ab". observeOn keeps the adapter work on the main thread.
        searchDisposable = searchSubject
                ?.debounce(750L, TimeUnit.MILLISECONDS)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    selectableAdapter.filter(it)
                }, { it.printStackTrace() })

        findViewById<Button>(R.id.btn_create_batch_announcement).setOnClickListener {
            selectedItems.clear()
            // The order of selectedItems follows the map's iteration order, not necessarily the
            // list order.
            for (entry in selectableAdapter.getSelectedItemsMap()) {
                selectedItems.add(entry.value)
            }
            // This local intent hides the activity's intent inside the click handler.
            val intent = Intent()
            intent.putParcelableArrayListExtra(EXTRA_SELECTABLE_ITEMS, selectableItems)
            intent.putParcelableArrayListExtra(EXTRA_SELECTED_ITEMS, selectedItems)
            setResult(AppCompatActivity.RESULT_OK, intent)
            finish()
        }
        searchInput?.setOnClickListener{
            searchInput?.isEnabled = true
        }
    }

    override fun onDestroy() {
        // Disposing stops a pending debounced value from reaching the adapter after the activity
        // is destroyed.
        searchDisposable?.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow routes to onBackPressed, and no result is set on that path.
        if (item.itemId == android.R.id.home)
            onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun getActivityComponent(): ActivityComponent? = null

    companion object {

        const val EXTRA_SELECTABLE_ITEMS = "extra_selectable_items"
        const val EXTRA_SELECTED_ITEMS = "extra_selected_items"
        const val EXTRA_TYPE = "extra_type"

        const val TYPE_MULTI_ANNOUNCEMENT = "TYPE_MULTI_ANNOUNCEMENT"
    }
}
