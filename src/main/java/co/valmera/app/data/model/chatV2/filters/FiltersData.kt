package co.valmera.app.data.model.chatV2.filters

/** The recipients' filters: kinds of user, batches, courses and app downloads. */
class FiltersData(val data: Data) {

    class Data(
        val userType: UserTypes?,
        val batchData: BatchData?,
        val courseData: CourseData?,
        val appDownloads: AppDownloads?
    )

    class UserTypes(val userTypeList: List<UserType>?)

    class BatchData(val batchesList: List<UserType>?)

    class CourseData(val coursesList: List<UserType>?)
}
