/*
 * Shows a feedback question with a comment box, and on Submit stores the trimmed text in the model
 * kept from the last bind and passes that model to onEdit with the card's position.
 */
package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.wellenia.ui.DynamicCardViewHolder;
import app.wellenia.ui.WelleNiaView;
import co.valmera.app.data.model.wellenia.Feedback.FeedbackModel;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;
import co.valmera.gravity.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The written feedback card (FEEDBACK_INPUT): a question; Submit sends the comment to onEdit. */
public class FeedbackInputViewHolder extends DynamicCardViewHolder {

    private final EditText comment;
    /**
     * Set only by bind when data is present; Submit edits this object, so the card must have been
     * bound with data first.
     */
    private FeedbackModel feedback;

    public FeedbackInputViewHolder(View itemView, int viewType, Context context, WelleNiaView welleNiaView,
            Function2<Integer, FeedbackModel, Unit> onEdit) {
        super(itemView, viewType, context);
        comment = itemView.findViewById(R.id.feedback_comment);
        itemView.findViewById(R.id.feedback_submit).setOnClickListener(v -> {
            if (getAdapterPosition() < 0) {
                return;
            }
            // Surrounding spaces are dropped: "  fine " is stored as "fine".
            feedback.setComment(comment.getText().toString().trim());
            onEdit.invoke(getAdapterPosition(), feedback);
        });
    }

    @Override
    public void bind(WelleNiaModel model) {
        if (model.getData() == null) {
            return; // still loading: the adapter shows its shimmer
        }
        feedback = (FeedbackModel) model.getData().getData();
        ((TextView) itemView.findViewById(R.id.card_title)).setText(feedback.getQuestion());
        // Puts back a comment the model already holds, so a recycled card shows this question's
        // own text.
        comment.setText(feedback.getComment());
    }
}
