/*
 * Shows a faculty permission model passed in by intent: its line1 text above a vertical list of
 * permission rows. onCreate sets the layout, adds a back-arrow toolbar, reads the parcelable, and
 * then builds the list. The model must be read before the list is built, because both the header
 * text and the rows come from it.
 */
package co.valmera.app.ui.common.videostore.batchdetail.faculties.permissions

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.videostore.overview.faculty.FacultyPermissionModel
import co.valmera.app.data.model.videostore.overview.faculty.FacultyPermissionTextModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.gravity.R

import co.valmera.app.ui.base.ActivityComponent
import app.main.core.ui.common.videostore.batchdetail.faculties.permissions.FacultyPermissionAdapter

class StoreFacultyPermissionActivity : BaseActivity() {

    /**
     * Set once in onCreate from the "param_faculty_permission" extra. The screen needs that extra,
     * along with non-null doList and dontList, because the code dereferences them with !!.
     */
    private var facultyPermissionModel: FacultyPermissionModel? = null
    private var permissionTexts = arrayListOf<FacultyPermissionTextModel>()
    private lateinit var adapter: FacultyPermissionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_faculty_permission)
        setupToolbar()
        facultyPermissionModel = intent.getParcelableExtra("param_faculty_permission")
        findViewById<TextView>(R.id.tv_faculty_permission_text).text = facultyPermissionModel!!.line1
        setupPermissionList()
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar_faculty_permission).setNavigationIcon(R.drawable.ic_arrow_back)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_faculty_permission))
        supportActionBar?.title = getString(R.string.store_faculty_permission)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Builds the rows from all doList entries flagged true, followed by all dontList entries
     * flagged false. For example, two dos and one don't give three rows flagged true, true, false.
     * permissionTexts is never cleared, so this relies on running only once, from onCreate.
     */
    private fun setupPermissionList() {
        facultyPermissionModel?.doList!!.forEach { permission ->
            permissionTexts.add(
                FacultyPermissionTextModel(permission, true)
            )
        }
        facultyPermissionModel?.dontList!!.forEach { permission ->
            permissionTexts.add(
                FacultyPermissionTextModel(permission, false)
            )
        }

        findViewById<RecyclerView>(R.id.rv_faculty_permission).apply {
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@StoreFacultyPermissionActivity)
            addItemDecoration(DividerItemDecoration(this@StoreFacultyPermissionActivity, DividerItemDecoration.VERTICAL))
        }

        adapter = FacultyPermissionAdapter(
            this@StoreFacultyPermissionActivity,
            permissionTexts
        )

        findViewById<RecyclerView>(R.id.rv_faculty_permission)?.adapter = adapter
    }

    /**
     * The toolbar up arrow arrives as android.R.id.home and closes the screen. The item is still
     * passed on to the base handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            finish()
        return super.onOptionsItemSelected(item)
    }

    override fun getActivityComponent(): ActivityComponent? {
        return null
    }
}
