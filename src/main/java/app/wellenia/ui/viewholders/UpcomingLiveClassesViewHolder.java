package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/** The upcoming live classes card (UPCOMING_LIVE_CLASSES): its title and lines. */
public class UpcomingLiveClassesViewHolder extends DynamicCardViewHolder {

    public UpcomingLiveClassesViewHolder(View itemView, int viewType, Context context) {
        super(itemView, viewType, context);
    }
}
