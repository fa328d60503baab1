/*
 * Drives MViewModel as a test screen: the fetch starts once in onCreate, and onResume observes the
 * resulting state, mapping loading, error and success onto the loading indicator, an error
 * message, or a toast with the item count.
 */
package co.valmera.app.ui.base.viewModelTest

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.Status
import co.valmera.gravity.R
import co.valmera.app.ui.base.ActivityComponent
import core.app.main.ui.base.viewmodel.MViewModel
import logging.util.Logger

class VMTestActivity : BaseActivity() {
    lateinit var viewModel: MViewModel

    override fun getActivityComponent(): ActivityComponent? {
        return viewModel.getActivityComponent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_v_m_test)

        viewModel = ViewModelProvider(this, vmFactory)[MViewModel::class.java]

        viewModel.fetchData()
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the foreground, so old observers are dropped first.
        // Without this, each resume would add another observer and every state change would be
        // handled several times.
        viewModel.getDataState().removeObservers(this)
        viewModel.getDataState().observe(this) {
            when (it.status) {
                Status.LOADING -> showLoading()
                Status.ERROR -> {
                    hideLoading()
                    onError(it.error?.localizedMessage)
                }
                Status.SUCCESS -> {
                    hideLoading()
                    // A null data list shows as "#null", because the size is read through a safe
                    // call.
                    showToast("Data Received: #" + it.data?.size)
                    Logger.debug("Call Success:\n${it.data}")
                }
                else -> {}
            }
        }
    }
}
