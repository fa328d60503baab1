/*
 * Shows the enquiry form, inflated from a layout and filled from the arguments Bundle, so the
 * values come back when the system recreates the fragment. The submit button's label depends on
 * whether the enquiry is new, and the button shows only when asked. Submit trims both fields,
 * flags the first empty one and otherwise passes a new Enquiry built from them to the hosting
 * activity.
 */
package co.valmera.app.ui.tutor.enquiry.enterdetails;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.valmera.app.data.model.enquiry.Enquiry;
import co.valmera.gravity.R;

/**
 * The enquiry form: the name and mobile of the person asking, both required. Submit hands the
 * enquiry to the hosting screen, which must be an {@link EnquiryDetailsListener}.
 */
public class EnquiryDetailsFragment extends Fragment {

    public static final String TAG = "EnquiryDetailsFragment";

    private static final String ARG_IS_NEW = "is_new";
    private static final String ARG_NAME = "name";
    private static final String ARG_MOBILE = "mobile";
    private static final String ARG_SHOW_SUBMIT = "show_submit";

    private EditText etName;
    private EditText etMobile;

    /**
     * The form filled in with the enquiry's name and mobile, or with the given ones when there is
     * no enquiry; a new enquiry's button reads "Add enquiry", an existing one's "Save".
     */
    public static EnquiryDetailsFragment newInstance(Enquiry enquiry, boolean isNew, String name, String mobile, boolean showSubmit) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_NEW, isNew);
        // A given enquiry takes precedence; the separate name and mobile are used only when the
        // enquiry is null.
        args.putString(ARG_NAME, enquiry != null ? enquiry.getName() : name);
        args.putString(ARG_MOBILE, enquiry != null ? enquiry.getMobile() : mobile);
        args.putBoolean(ARG_SHOW_SUBMIT, showSubmit);
        EnquiryDetailsFragment fragment = new EnquiryDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enquiry_details, container, false);
        // requireArguments throws IllegalStateException if the fragment was created without
        // newInstance.
        Bundle args = requireArguments();
        etName = view.findViewById(R.id.et_name);
        etMobile = view.findViewById(R.id.et_mobile);
        etName.setText(args.getString(ARG_NAME));
        etMobile.setText(args.getString(ARG_MOBILE));
        Button submit = view.findViewById(R.id.btn_submit);
        submit.setText(args.getBoolean(ARG_IS_NEW) ? R.string.add_enquiry : R.string.enquiry_save);
        // GONE also frees the button's space; with the button hidden, this fragment offers no way
        // to submit.
        submit.setVisibility(args.getBoolean(ARG_SHOW_SUBMIT) ? View.VISIBLE : View.GONE);
        submit.setOnClickListener(v -> submit());
        return view;
    }

    private void submit() {
        // Name is checked before mobile, so when both are empty only the name field shows an
        // error.
        String name = etName.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            etName.setError(getString(R.string.enquiry_enter_name));
        } else if (TextUtils.isEmpty(mobile)) {
            etMobile.setError(getString(R.string.enquiry_enter_mobile));
        } else {
            ((EnquiryDetailsListener) requireActivity()).onEnquirySelected(new Enquiry(name, mobile));
        }
    }

    /**
     * The hosting activity must implement this; the cast in submit throws ClassCastException at
     * tap time if it doesn't.
     */
    public interface EnquiryDetailsListener {
        void onEnquirySelected(Enquiry enquiry);
    }
}
