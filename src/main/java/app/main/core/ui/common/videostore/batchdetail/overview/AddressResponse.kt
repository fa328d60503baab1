package app.main.core.ui.common.videostore.batchdetail.overview

/** The backend's answer to saving a shipping address: its message and the address's id. */
class AddressResponse(val message: String?, val data: Data?) {

    class Data(val id: Int)
}
