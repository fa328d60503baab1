/*
 * Shows a course's name and star rating and sends each rating the user sets to onEdit with the
 * card's adapter position. The new rating is written into the CourseFeedbackModel read from
 * optionsList at that position, and that model is what onEdit receives.
 */
package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import app.wellenia.ui.DynamicCardViewHolder;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackModel;
import co.valmera.gravity.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The course-rating card (FEEDBACK_CONTENT_RATING): a course; the stars given go to onEdit. */
public class FeedbackContentRatingViewHolder extends DynamicCardViewHolder {

    private final RatingBar ratingBar;

    public FeedbackContentRatingViewHolder(View itemView, int viewType, Context context,
            ArrayList<WelleNiaModel> optionsList, Function2<Integer, CourseFeedbackModel, Unit> onEdit) {
        super(itemView, viewType, context);
        ratingBar = itemView.findViewById(R.id.feedback_rating);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // setRating in bind also fires this listener; only user touches go on, so binding
            // never reports an edit.
            if (!fromUser) {
                return;
            }
            int position = getAdapterPosition();
            // A negative position means the holder is no longer tied to an adapter item, so the
            // rating is dropped.
            if (position < 0) {
                return;
            }
            CourseFeedbackModel feedback = (CourseFeedbackModel) optionsList.get(position).getData().getData();
            // The bar's float is truncated: 3.5 stars are stored as 3.
            feedback.setRating((int) rating);
            onEdit.invoke(position, feedback);
        });
    }

    @Override
    public void bind(WelleNiaModel model) {
        if (model.getData() == null) {
            return; // still loading: the adapter shows its shimmer
        }
        CourseFeedbackModel feedback = (CourseFeedbackModel) model.getData().getData();
        ((TextView) itemView.findViewById(R.id.card_title)).setText(feedback.getCourseName());
        ratingBar.setRating(feedback.getRating());
    }
}
