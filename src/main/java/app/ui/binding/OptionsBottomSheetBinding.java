/*
 * Binds the fragment_options_bottom_sheet layout, rooted in a RelativeLayout, to typed fields for
 * its header, back icon, titles, progress bar, category list and the apply button with its card.
 * inflate() produces the tree and hands its root to bind(). bind() resolves nine child ids one
 * after another and builds the binding only if every lookup succeeds; otherwise it throws with the
 * name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class OptionsBottomSheetBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button btnApplyFilter;

    @NonNull
    public final CardView buttonCardview;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final LinearLayout llHeader;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView rvCategories;

    @NonNull
    public final TextView subTitle;

    @NonNull
    public final TextView title;

    /**
     * The constructor stores the views as given and checks nothing; callers other than bind() must
     * supply non-null views themselves, as the annotations state.
     */
    public OptionsBottomSheetBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btnApplyFilter, @NonNull CardView buttonCardview,
            @NonNull ImageView ivBack, @NonNull LinearLayout llContent,
            @NonNull LinearLayout llHeader, @NonNull ProgressBar progressBar,
            @NonNull RecyclerView rvCategories, @NonNull TextView subTitle,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.btnApplyFilter = btnApplyFilter;
        this.buttonCardview = buttonCardview;
        this.ivBack = ivBack;
        this.llContent = llContent;
        this.llHeader = llHeader;
        this.progressBar = progressBar;
        this.rvCategories = rvCategories;
        this.subTitle = subTitle;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OptionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflated RelativeLayout, not the parent, is what bind()
        // receives; with attachToParent true the parent must be non-null because addView is called
        // on it.
        View root = inflater.inflate(R.layout.fragment_options_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptionsBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in field order and stop at the first miss. For example, with
        // btn_apply_filter and button_cardview present but ivBack absent, the break leaves id
        // equal to R.id.ivBack and the later six ids are never looked up.
        missingId: {
            id = R.id.btn_apply_filter;
            Button btnApplyFilter = (Button) rootView.findViewById(id);
            if (btnApplyFilter == null) {
                break missingId;
            }
            id = R.id.button_cardview;
            CardView buttonCardview = (CardView) rootView.findViewById(id);
            if (buttonCardview == null) {
                break missingId;
            }
            id = R.id.ivBack;
            ImageView ivBack = (ImageView) rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.llContent;
            LinearLayout llContent = (LinearLayout) rootView.findViewById(id);
            if (llContent == null) {
                break missingId;
            }
            id = R.id.llHeader;
            LinearLayout llHeader = (LinearLayout) rootView.findViewById(id);
            if (llHeader == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.rvCategories;
            RecyclerView rvCategories = (RecyclerView) rootView.findViewById(id);
            if (rvCategories == null) {
                break missingId;
            }
            id = R.id.subTitle;
            TextView subTitle = (TextView) rootView.findViewById(id);
            if (subTitle == null) {
                break missingId;
            }
            // This id is read from a different R class than the others, and findViewById matches
            // whatever numeric value that class holds.
            id = com.visa.R.id.title;
            TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            return new OptionsBottomSheetBinding((RelativeLayout) rootView, btnApplyFilter,
                buttonCardview, ivBack, llContent, llHeader, progressBar, rvCategories, subTitle,
                title);
        }
        // The casts in each lookup are checked only at runtime: a view found under the right id
        // but of another type fails with ClassCastException, not with this message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
