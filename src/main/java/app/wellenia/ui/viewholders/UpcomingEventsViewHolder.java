package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/** The upcoming events card (CAROUSEL_EVENTS): its title and lines. */
public class UpcomingEventsViewHolder extends DynamicCardViewHolder {

    public UpcomingEventsViewHolder(View itemView, int viewType, Context context) {
        super(itemView, viewType, context);
    }
}
