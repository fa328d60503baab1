package co.valmera.app.ui.common.videostore.batchdetail.overview

/** A shipping address as the address screen sends it to the backend; isDefault is an AppConstants.STATUS value. */
data class AddShipmentAddressModel(
    val name: String,
    val addressLine1: String,
    val addressLine2: String,
    val landmark: String,
    val city: String,
    val state: String,
    val pincode: Int,
    val mobile: String,
    val isDefault: Int
)
