package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/** The stats tiles card (STATS_TILES_CARD): its title and lines. */
public class StatsTilesViewHolder extends DynamicCardViewHolder {

    public StatsTilesViewHolder(View itemView, int viewType, Context context) {
        super(itemView, viewType, context);
    }
}
