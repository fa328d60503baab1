/*
 * Shows a web page in a bottom sheet. newInstance stores the deep link in the fragment's
 * arguments, and onCreateView loads its paramOne into a web view. Both the back button and a
 * cancel of the dialog call the host activity's onBackClicked, so the host must implement
 * UtilBrowserView.
 */
package core.app.main.ui.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import co.valmera.app.data.model.common.deeplink.DeeplinkModel;
import co.valmera.gravity.R;

/** A sheet that shows the deep link's page (paramOne) in a web view; back hands over to the host. */
public class UtilBrowserBottomSheet extends BottomSheetDialogFragment {

    /**
     * The key the deep link is stored under in the arguments, so it comes back when the fragment
     * is recreated.
     */
    private static final String ARG_DEEPLINK = "arg_deeplink";

    /** What the sheet's host does for it. */
    public interface UtilBrowserView {
        void onBackClicked();
    }

    public static UtilBrowserBottomSheet newInstance(DeeplinkModel deeplinkModel) {
        UtilBrowserBottomSheet sheet = new UtilBrowserBottomSheet();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DEEPLINK, deeplinkModel);
        sheet.setArguments(args);
        return sheet;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_util_browser, container, false);
        // Dismisses first, then tells the host. dismiss does not go through onCancel, so the host
        // hears about it once.
        view.findViewById(R.id.btn_util_browser_back).setOnClickListener(v -> {
            dismiss();
            host().onBackClicked();
        });
        DeeplinkModel deeplinkModel = requireArguments().getParcelable(ARG_DEEPLINK);
        WebView webView = view.findViewById(R.id.wv_util_browser);
        // A plain WebViewClient keeps link taps inside this web view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // With no deep link or no URL in it, the sheet opens on an empty web view.
        if (deeplinkModel != null && deeplinkModel.getParamOne() != null) {
            webView.loadUrl(deeplinkModel.getParamOne());
        }
        return view;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        host().onBackClicked();
    }

    private UtilBrowserView host() {
        // Throws ClassCastException if the activity does not implement UtilBrowserView, and
        // IllegalStateException if the sheet is no longer attached.
        return (UtilBrowserView) requireActivity();
    }
}
