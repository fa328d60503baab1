/*
 * Binds the item_student_batch_list layout: a LinearLayout root with a card, an included footer, a
 * circular tutor image from the shapeimageview library and three text views. inflate() builds the
 * row and hands its root to bind(). bind() resolves the ids in a fixed order, wraps the footer
 * include in its own binding, and throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import co.valmera.gravity.R;

import com.github.siyamed.shapeimageview.CircularImageView;

public final class StudentBatchItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final CommonFooterBinding commonLayoutFooter;

    @NonNull
    public final CircularImageView ivTutor;

    @NonNull
    public final TextView tvBatchName;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final TextView tvTutorName;

    public StudentBatchItemBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
            @NonNull CommonFooterBinding commonLayoutFooter, @NonNull CircularImageView ivTutor,
            @NonNull TextView tvBatchName, @NonNull TextView tvLabel,
            @NonNull TextView tvTutorName) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.commonLayoutFooter = commonLayoutFooter;
        this.ivTutor = ivTutor;
        this.tvBatchName = tvBatchName;
        this.tvLabel = tvLabel;
        this.tvTutorName = tvTutorName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StudentBatchItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the row root, which bind() casts to
        // LinearLayout; the manual addView afterwards requires a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_student_batch_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StudentBatchItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.card_view;
            CardView cardView = (CardView) rootView.findViewById(id);
            if (cardView == null) {
                break missingId;
            }
            id = R.id.common_layout_footer;
            // The footer include is only null-checked here; its inner views are resolved by
            // CommonFooterBinding.bind(), and the resulting binding, not the raw view, is stored
            // in commonLayoutFooter.
            View commonLayoutFooter = rootView.findViewById(id);
            if (commonLayoutFooter == null) {
                break missingId;
            }
            CommonFooterBinding binding_commonLayoutFooter = CommonFooterBinding.bind(commonLayoutFooter);
            id = R.id.iv_tutor;
            // The cast to CircularImageView succeeds only if the view under iv_tutor is that class
            // or a subclass; otherwise a ClassCastException is raised instead of the missing-id
            // error.
            CircularImageView ivTutor = (CircularImageView) rootView.findViewById(id);
            if (ivTutor == null) {
                break missingId;
            }
            id = R.id.tv_batch_name;
            TextView tvBatchName = (TextView) rootView.findViewById(id);
            if (tvBatchName == null) {
                break missingId;
            }
            id = R.id.tv_label;
            TextView tvLabel = (TextView) rootView.findViewById(id);
            if (tvLabel == null) {
                break missingId;
            }
            id = R.id.tv_tutor_name;
            TextView tvTutorName = (TextView) rootView.findViewById(id);
            if (tvTutorName == null) {
                break missingId;
            }
            return new StudentBatchItemBinding((LinearLayout) rootView, cardView,
                binding_commonLayoutFooter, ivTutor, tvBatchName, tvLabel, tvTutorName);
        }
        // Control gets here only via break. For example, when tv_label is missing, id equals
        // R.id.tv_label and tv_tutor_name is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
