package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/** The major actions card (ACTION_CAROUSEL): its title and lines. */
public class MajorActionsViewHolder extends DynamicCardViewHolder {

    public MajorActionsViewHolder(View itemView, int viewType, Context context, String sourceKey) {
        super(itemView, viewType, context);
    }
}
