/*
 * Caches a form input row's views. bind finds the value field, heading and rule by id, and the
 * constructor keeps them with the root ConstraintLayout. A missing id is reported by name in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

public final class ItemTemplateFormInputFieldBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    /**
     * Although named like an edit field, it is typed and looked up as a TextView, so any TextView
     * under R.id.et_field_value satisfies bind.
     */
    public final TextView etFieldValue;

    public final TextView fieldHeading;

    public final View hr1;


    /**
     * The rootView parameter is stored in the field rootLayout, which getRoot returns.
     */
    public ItemTemplateFormInputFieldBinding(ConstraintLayout rootView, TextView etFieldValue, TextView fieldHeading, View hr1) {
        this.rootLayout = rootView;
        this.etFieldValue = etFieldValue;
        this.fieldHeading = fieldHeading;
        this.hr1 = hr1;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ItemTemplateFormInputFieldBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_template_form_input_field, parent, false);
        // With attachToParent true, parent must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemTemplateFormInputFieldBinding bind(View rootView) {

        int id;
        missingId:
        {
            id = R.id.et_field_value;
            TextView etFieldValue = rootView.findViewById(id);
            if (etFieldValue != null) {
                id = R.id.fieldHeading;
                TextView fieldHeading = rootView.findViewById(id);
                if (fieldHeading != null) {
                    id = R.id.hr_1;
                    // Declared as View, so the layout may use any view type under R.id.hr_1.
                    View hr1 = rootView.findViewById(id);
                    if (hr1 != null) {
                        // The root cast to ConstraintLayout happens only after all three lookups
                        // succeed.
                        return new ItemTemplateFormInputFieldBinding((ConstraintLayout) rootView, etFieldValue, fieldHeading, hr1);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
