package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/** The continue learning card (CONTINUE): its title and lines. */
public class ContinueLearningViewHolder extends DynamicCardViewHolder {

    public ContinueLearningViewHolder(View itemView, int viewType, Context context) {
        super(itemView, viewType, context);
    }
}
