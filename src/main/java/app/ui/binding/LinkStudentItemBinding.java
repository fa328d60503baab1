/*
 * Holds typed references to the views of the item_link_student layout. inflate() builds the view
 * tree and hands its root to bind(), which looks up the one required child by id and either
 * returns a binding holding the root and that child or throws naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class LinkStudentItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout llLinkStudent;

    public LinkStudentItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llLinkStudent) {
        this.rootView = rootView;
        this.llLinkStudent = llLinkStudent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinkStudentItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // so bind() gets the view it expects; parent still supplies layout params, and a true
        // attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.item_link_student, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinkStudentItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ll_link_student;
            LinearLayout llLinkStudent = (LinearLayout) rootView.findViewById(id);
            if (llLinkStudent == null) {
                break missingId;
            }
            return new LinkStudentItemBinding((LinearLayout) rootView, llLinkStudent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
