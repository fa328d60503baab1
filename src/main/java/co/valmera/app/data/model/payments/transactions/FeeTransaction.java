/*
 * Moves one fee instalment between screens as a Parcelable. writeToParcel writes sixteen fields in
 * a fixed order, and the protected constructor reads them back in the same order, so any new field
 * must go at the same position in both methods. Only isSelected can change after construction,
 * through setIsSelected. The other fields are read-only, either filled from a parcel or left at
 * their defaults by the no-argument constructor.
 */
package co.valmera.app.data.model.payments.transactions;

import android.os.Parcel;
import android.os.Parcelable;

import co.valmera.app.data.model.base.StudentBaseModel;

/**
 * One instalment of a student's fee: its amount after discount, its tax, when it is due, and once
 * paid, when and how it was paid and where its receipt is. Flags (isActive, isPaid, ezEMIActive)
 * are AppConstants.STATUS values. isSelected is the lists' own selection state.
 */
public class FeeTransaction implements Parcelable {

    private int id;
    private int userFeeId;
    private String transactionName;
    private StudentBaseModel student;
    private double discountedAmount;
    private int taxType;
    private double taxValue;
    private int instalmentNumber;
    private int isActive;
    private int isPaid;
    private String dueDate;
    private String receiptDate;
    private String paymentMode;
    private String receiptUrl;
    private int ezEMIActive;
    /**
     * Written into the parcel, so a transaction's selection survives being passed to another
     * screen.
     */
    private boolean isSelected;

    public FeeTransaction() {
    }

    protected FeeTransaction(Parcel in) {
        id = in.readInt();
        userFeeId = in.readInt();
        transactionName = in.readString();
        // The nested student is read with StudentBaseModel's class loader, matching
        // writeParcelable, which records the concrete class so the right creator is found. A
        // student written as null comes back as null.
        student = in.readParcelable(StudentBaseModel.class.getClassLoader());
        discountedAmount = in.readDouble();
        taxType = in.readInt();
        taxValue = in.readDouble();
        instalmentNumber = in.readInt();
        isActive = in.readInt();
        isPaid = in.readInt();
        dueDate = in.readString();
        receiptDate = in.readString();
        paymentMode = in.readString();
        receiptUrl = in.readString();
        ezEMIActive = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as selected.
        isSelected = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public int getUserFeeId() {
        return userFeeId;
    }

    public String getTransactionName() {
        return transactionName;
    }

    public StudentBaseModel getStudent() {
        return student;
    }

    public double getDiscountedAmount() {
        return discountedAmount;
    }

    public int getTaxType() {
        return taxType;
    }

    public double getTaxValue() {
        return taxValue;
    }

    public int getInstalmentNumber() {
        return instalmentNumber;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getReceiptUrl() {
        return receiptUrl;
    }

    public int getEzEMIActive() {
        return ezEMIActive;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The only setter. It changes this object alone, so a copy already unparcelled elsewhere keeps
     * the value it had when it was written.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userFeeId);
        dest.writeString(transactionName);
        // The flags are passed on so that the student's own writeToParcel sees the same write
        // flags.
        dest.writeParcelable(student, flags);
        dest.writeDouble(discountedAmount);
        dest.writeInt(taxType);
        dest.writeDouble(taxValue);
        dest.writeInt(instalmentNumber);
        dest.writeInt(isActive);
        dest.writeInt(isPaid);
        dest.writeString(dueDate);
        dest.writeString(receiptDate);
        dest.writeString(paymentMode);
        dest.writeString(receiptUrl);
        dest.writeInt(ezEMIActive);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero, because no field is a file descriptor.
        return 0;
    }

    public static final Creator<FeeTransaction> CREATOR = new Creator<FeeTransaction>() {
        @Override
        public FeeTransaction createFromParcel(Parcel in) {
            return new FeeTransaction(in);
        }

        @Override
        public FeeTransaction[] newArray(int size) {
            return new FeeTransaction[size];
        }
    };
}
