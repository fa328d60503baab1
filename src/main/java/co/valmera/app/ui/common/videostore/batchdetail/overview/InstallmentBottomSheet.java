package co.valmera.app.ui.common.videostore.batchdetail.overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import co.valmera.app.data.model.videostore.overview.GetOverviewModel;
import co.valmera.gravity.R;

/** Reminds the buyer of an installment due, and pays it: one order, in the flow the alert's state takes. */
public class InstallmentBottomSheet extends BottomSheetDialogFragment {

    public interface InstallmentSheetListener {
        void proceedToPayment();

        void purchaseInstallment();

        void setPaymentSheetShown(boolean isPaymentSheetShown);

        /** Whether the alert is for the active instalment (state 3), which purchaseInstallment pays. */
        boolean isActiveInstallmentDue();
    }

    private GetOverviewModel.InstallmentAlert alert;
    private InstallmentSheetListener listener;

    public static InstallmentBottomSheet newInstance(GetOverviewModel.InstallmentAlert alert, InstallmentSheetListener listener) {
        InstallmentBottomSheet sheet = new InstallmentBottomSheet();
        sheet.alert = alert;
        sheet.listener = listener;
        return sheet;
    }

    /** Recreated by the system, the sheet has no alert and closes; the screen shows it again when due. */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (alert == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_bottom_sheet_installment, container, false);
        ((TextView) view.findViewById(R.id.tv_installment_heading)).setText(alert.heading);
        ((TextView) view.findViewById(R.id.tv_installment_text)).setText(alert.subText);
        Button pay = view.findViewById(R.id.btn_pay_installment);
        pay.setText(alert.buttonText);
        pay.setOnClickListener(v -> {
            listener.setPaymentSheetShown(true);
            if (listener.isActiveInstallmentDue()) {
                listener.purchaseInstallment();
            } else {
                listener.proceedToPayment();
            }
            dismiss();
        });
        return view;
    }
}
