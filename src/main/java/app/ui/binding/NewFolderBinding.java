/*
 * Binds the activity_new_folder layout: a LinearLayout root holding a folder-name EditText, a
 * category row, a Toolbar and a categories TextView. inflate() builds the tree from the layout and
 * passes its root to bind(), which looks up the four children in declaration order and returns the
 * binding only when all are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class NewFolderBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final EditText etFolderName;

    @NonNull
    public final LinearLayout llSelectCategory;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvCategories;

    public NewFolderBinding(@NonNull LinearLayout rootView,
            @NonNull EditText etFolderName, @NonNull LinearLayout llSelectCategory,
            @NonNull Toolbar toolbar, @NonNull TextView tvCategories) {
        this.rootView = rootView;
        this.etFolderName = etFolderName;
        this.llSelectCategory = llSelectCategory;
        this.toolbar = toolbar;
        this.tvCategories = tvCategories;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewFolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewFolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The tree is inflated unattached and then added by hand when asked, so bind() receives
        // the layout root instead of the parent that inflate(..., true) would return.
        View root = inflater.inflate(R.layout.activity_new_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewFolderBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before calling findViewById, and a null result breaks out with
        // that id still set. For example, if et_folder_name and ll_select_category are found but
        // toolbar is not, id holds R.id.toolbar when control reaches the throw.
        missingId: {
            id = R.id.et_folder_name;
            EditText etFolderName = (EditText) rootView.findViewById(id);
            if (etFolderName == null) {
                break missingId;
            }
            id = R.id.ll_select_category;
            LinearLayout llSelectCategory = (LinearLayout) rootView.findViewById(id);
            if (llSelectCategory == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.tv_categories;
            TextView tvCategories = (TextView) rootView.findViewById(id);
            if (tvCategories == null) {
                break missingId;
            }
            return new NewFolderBinding((LinearLayout) rootView, etFolderName, llSelectCategory,
                toolbar, tvCategories);
        }
        // getResourceName converts the numeric id into its package:type/entry name for the
        // message; the failure surfaces as a NullPointerException, not an inflation error.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
