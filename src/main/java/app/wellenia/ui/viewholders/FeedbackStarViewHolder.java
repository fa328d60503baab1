/*
 * Shows a feedback question with a star bar and reports each user rating to onEdit with the card's
 * adapter position, after writing it as a whole number into the FeedbackModel read from
 * optionsList at that position.
 */
package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import app.wellenia.ui.DynamicCardViewHolder;
import co.valmera.app.data.model.wellenia.Feedback.FeedbackModel;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;
import co.valmera.gravity.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The star-rating feedback card (FEEDBACK_STAR): a question; the stars given go to onEdit. */
public class FeedbackStarViewHolder extends DynamicCardViewHolder {

    private final RatingBar ratingBar;

    public FeedbackStarViewHolder(View itemView, int viewType, Context context,
            Function2<Integer, FeedbackModel, Unit> onEdit, ArrayList<WelleNiaModel> optionsList) {
        super(itemView, viewType, context);
        ratingBar = itemView.findViewById(R.id.feedback_rating);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // bind's setRating fires this listener too; checking fromUser keeps binding from being
            // sent as an edit.
            if (!fromUser) {
                return;
            }
            int position = getAdapterPosition();
            // NO_POSITION is -1: the card is detached or being removed, so nothing is stored.
            if (position < 0) {
                return;
            }
            FeedbackModel feedback = (FeedbackModel) optionsList.get(position).getData().getData();
            // The cast truncates half stars: 4.5 becomes 4.
            feedback.setRating((int) rating);
            onEdit.invoke(position, feedback);
        });
    }

    @Override
    public void bind(WelleNiaModel model) {
        if (model.getData() == null) {
            return; // still loading: the adapter shows its shimmer
        }
        FeedbackModel feedback = (FeedbackModel) model.getData().getData();
        ((TextView) itemView.findViewById(R.id.card_title)).setText(feedback.getQuestion());
        ratingBar.setRating(feedback.getRating());
    }
}
