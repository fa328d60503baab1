package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/** The stats card (STATS): its title and lines. */
public class StatCardViewHolder extends DynamicCardViewHolder {

    public StatCardViewHolder(View itemView, int viewType, Context context) {
        super(itemView, viewType, context);
    }
}
