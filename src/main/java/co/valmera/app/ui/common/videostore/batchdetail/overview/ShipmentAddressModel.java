/*
 * Carries a saved shipping address between screens as a Parcelable. The parcel constructor reads
 * the fields in exactly the order writeToParcel writes them. CREATOR rebuilds single instances and
 * arrays from that layout.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview;

import android.os.Parcel;
import android.os.Parcelable;

/** A buyer's saved shipping address, as the address screen edits it; isDefault is an AppConstants.STATUS value. */
public class ShipmentAddressModel implements Parcelable {

    /**
     * id is the only primitive field; pincode and isDefault are Integer and may be null.
     */
    public int id;
    public String name;
    public String addressLine1;
    public String addressLine2;
    public String landmark;
    public String city;
    public Integer pincode;
    public String mobile;
    public String state;
    public Integer isDefault;

    public ShipmentAddressModel() {
    }

    protected ShipmentAddressModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        landmark = in.readString();
        city = in.readString();
        // readValue pairs with writeValue, which records a null so that it reads back as null;
        // readInt could not carry a null.
        pincode = (Integer) in.readValue(Integer.class.getClassLoader());
        mobile = in.readString();
        state = in.readString();
        isDefault = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here and read in the constructor at the same position.
        // Otherwise every later field reads the wrong data.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(addressLine1);
        dest.writeString(addressLine2);
        dest.writeString(landmark);
        dest.writeString(city);
        dest.writeValue(pincode);
        dest.writeString(mobile);
        dest.writeString(state);
        dest.writeValue(isDefault);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShipmentAddressModel> CREATOR = new Creator<ShipmentAddressModel>() {
        @Override
        public ShipmentAddressModel createFromParcel(Parcel in) {
            return new ShipmentAddressModel(in);
        }

        @Override
        public ShipmentAddressModel[] newArray(int size) {
            return new ShipmentAddressModel[size];
        }
    };
}
