package core.app.main.ui.common.signup.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.valmera.app.data.model.common.deeplink.DeeplinkModel;
import co.valmera.app.ui.base.BaseFragment;
import co.valmera.gravity.R;

/**
 * The stand-alone sign-up sheet: the visitor leaves a contact number for the centre named in the
 * deep link (paramTwo) to call back. The host, a {@link SignUpView}, acts on it.
 */
public class SignUpFragment extends BaseFragment {

    private static final String ARG_DEEPLINK = "arg_deeplink";

    /** What the sheet's host does for it. */
    public interface SignUpView {
        void onCloseClicked();

        void onCallRequested(String contactNo, @Nullable String countryCode, long centerId);
    }

    public static SignUpFragment newInstance(@Nullable DeeplinkModel deeplinkModel) {
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DEEPLINK, deeplinkModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_up_sheet, container, false);
    }

    @Override
    protected void initViews(View view) {
        EditText countryCode = view.findViewById(R.id.et_signup_country_code);
        EditText contactNo = view.findViewById(R.id.et_signup_contact_no);
        view.findViewById(R.id.btn_signup_close).setOnClickListener(v -> host().onCloseClicked());
        view.findViewById(R.id.btn_signup_request_call).setOnClickListener(v -> {
            String code = countryCode.getText().toString().trim();
            host().onCallRequested(contactNo.getText().toString(), code.isEmpty() ? null : code, centerId());
        });
    }

    private SignUpView host() {
        return (SignUpView) requireActivity();
    }

    /** The centre from the deep link; 0 where it names none. */
    private long centerId() {
        DeeplinkModel deeplinkModel = getArguments() != null ? getArguments().getParcelable(ARG_DEEPLINK) : null;
        try {
            return deeplinkModel != null && deeplinkModel.getParamTwo() != null ? Long.parseLong(deeplinkModel.getParamTwo()) : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
