package co.valmera.app.ui.common.videostore.editCourse

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import co.valmera.app.data.AppDataManager
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.rx.SchedulerProvider
import com.google.gson.JsonObject
import javax.inject.Inject

/**
 * Loads the store's categories and then the course's overview into the edit form, and saves the
 * form's request.
 */
class Presenter<V : EditCourseView?> @Inject constructor(
    private val context: Context,
    dataManager: AppDataManager,
    schedulerProvider: SchedulerProvider
) : BasePresenter<V>(dataManager, schedulerProvider) {

    /** The store's categories, then the course's overview (the flag changes nothing here). */
    fun loadCategories(courseId: Int, refresh: Boolean) {
        mvpView?.showLoading()
        call(dataManager.courseCategories, { model ->
            mvpView?.onCategoriesLoaded(model.categories)
            call(dataManager.getCourseOverview(courseId, dataManager.currentUser.type), { overview ->
                mvpView?.hideLoading()
                mvpView?.showOverview(overview.overViewModel)
            }, ::showError)
        }, ::showError)
    }

    /** The third argument is not used here. */
    fun saveCourse(request: JsonObject, courseId: Int?, tag: Any?) {
        mvpView?.showLoading()
        call(dataManager.saveCourse(courseId ?: -1, request), { answer ->
            mvpView?.hideLoading()
            mvpView?.onCourseSaved(answer.get("message")?.asString)
        }, ::showError)
    }

    /** Those of the permissions the app doesn't hold yet. */
    fun getMissingPermissions(vararg permissions: String): Array<String> = permissions.filter {
        ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
    }.toTypedArray()

    /** The backend's message for a refused call, else the error's. */
    private fun showError(error: Throwable) {
        mvpView?.hideLoading()
        mvpView?.onError(BasePresenter.errorMessage(error) ?: error.message)
    }
}
