package co.valmera.app.ui.common.videostore.editCourse

import co.valmera.app.data.model.videostore.categories.CategoryResponseModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.MvpView
import java.util.ArrayList

/** The course edit form, as its presenter fills it and tells it the outcome. */
interface EditCourseView : MvpView {

    fun onCourseSaved(message: String?)

    fun onCategoriesLoaded(categories: ArrayList<CategoryResponseModel.CategoryResponse>?)

    fun showOverview(overviewDetails: GetOverviewModel.OverViewModel?)

    fun openSubCategorySelection(categories: ArrayList<CategoryResponseModel.CategoryResponse>?)
}
