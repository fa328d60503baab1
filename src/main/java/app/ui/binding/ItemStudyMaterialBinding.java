/*
 * Caches a study-material list item's views. inflate builds the layout and calls bind, which finds
 * five child views by id in a fixed order; the constructor then stores them with the root
 * LinearLayout. The first id that finds no view is reported by its resource name in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class ItemStudyMaterialBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final ImageView ivOptions;

    public final LinearLayout llFolder;

    public final TextView tvFolderName;

    public final TextView tvFolderOwner;

    public final TextView tvTags;


    public ItemStudyMaterialBinding(LinearLayout rootView, ImageView ivOptions, LinearLayout llFolder, TextView tvFolderName, TextView tvFolderOwner, TextView tvTags) {
        this.rootView = rootView;
        this.ivOptions = ivOptions;
        this.llFolder = llFolder;
        this.tvFolderName = tvFolderName;
        this.tvFolderOwner = tvFolderOwner;
        this.tvTags = tvTags;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemStudyMaterialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding afterwards returns the item's own root, not the parent.
        // With attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.item_study_material, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemStudyMaterialBinding bind(View rootView) {

        int id;
        missingId:
        {
            // The checks run in constructor order, so if both iv_options and tv_tags are missing,
            // only iv_options is named.
            id = R.id.iv_options;
            ImageView ivOptions = rootView.findViewById(id);
            if (ivOptions != null) {
                id = R.id.ll_folder;
                LinearLayout llFolder = rootView.findViewById(id);
                if (llFolder != null) {
                    id = R.id.tv_folder_name;
                    TextView tvFolderName = rootView.findViewById(id);
                    if (tvFolderName != null) {
                        id = R.id.tv_folder_owner;
                        TextView tvFolderOwner = rootView.findViewById(id);
                        if (tvFolderOwner != null) {
                            id = R.id.tv_tags;
                            TextView tvTags = rootView.findViewById(id);
                            if (tvTags != null) {
                                // The root is cast to LinearLayout only after all five lookups
                                // succeed; a root of another type throws ClassCastException here.
                                return new ItemStudyMaterialBinding((LinearLayout) rootView, ivOptions, llFolder, tvFolderName, tvFolderOwner, tvTags);
                            }
                        }
                    }
                }
            }
        }
        // id still holds the lookup that failed; getResourceName throws
        // Resources.NotFoundException if that id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
