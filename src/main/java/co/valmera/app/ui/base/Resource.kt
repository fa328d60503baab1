package co.valmera.app.ui.base

/** A call's state with its data or error, as a view model hands it to its screen. */
data class Resource<out T>(val status: Status, val data: T?, val error: Throwable?) {
    companion object {
        @JvmStatic
        fun <T> loading(): Resource<T> = Resource(Status.LOADING, null, null)
        @JvmStatic
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)
        @JvmStatic
        fun <T> error(error: Throwable): Resource<T> = Resource(Status.ERROR, null, error)
    }
}
