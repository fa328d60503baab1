/*
 * Rebuilds one radio button per option on each bind of a feedback question and checks the one
 * equal to the stored selection. A click writes that option into the model read from optionsList
 * at the card's current position and passes that model to onEdit.
 */
package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.wellenia.ui.DynamicCardViewHolder;
import co.valmera.app.data.model.wellenia.Feedback.FeedbackModel;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;
import co.valmera.gravity.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The feedback card with options (FEEDBACK_OPTIONS): a question; the option picked goes to onEdit. */
public class FeedbackOptionsViewHolder extends DynamicCardViewHolder {

    private final Function2<Integer, FeedbackModel, Unit> onEdit;
    private final ArrayList<WelleNiaModel> optionsList;
    private final RadioGroup options;

    public FeedbackOptionsViewHolder(View itemView, int viewType, Context context,
            Function2<Integer, FeedbackModel, Unit> onEdit, ArrayList<WelleNiaModel> optionsList) {
        super(itemView, viewType, context);
        this.onEdit = onEdit;
        this.optionsList = optionsList;
        options = itemView.findViewById(R.id.feedback_options);
    }

    @Override
    public void bind(WelleNiaModel model) {
        if (model.getData() == null) {
            return; // still loading: the adapter shows its shimmer
        }
        FeedbackModel feedback = (FeedbackModel) model.getData().getData();
        ((TextView) itemView.findViewById(R.id.card_title)).setText(feedback.getQuestion());
        // The holder is recycled, so buttons from the previous question are removed before the new
        // ones are added.
        options.removeAllViews();
        for (String option : feedback.getOptions()) {
            RadioButton button = new RadioButton(context);
            button.setText(option);
            // With no stored selection, or one matching no option, no button starts checked.
            button.setChecked(option.equals(feedback.getSelectedOption()));
            button.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position < 0) {
                    return;
                }
                // The model is looked up by position at click time, not taken from bind, so the
                // edit goes to the item the card stands for now.
                FeedbackModel edited = (FeedbackModel) optionsList.get(position).getData().getData();
                edited.setSelectedOption(option);
                onEdit.invoke(position, edited);
            });
            options.addView(button);
        }
    }
}
