package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/** The subscription end card (FIXED): its title and lines. */
public class SubscriptionEndViewHolder extends DynamicCardViewHolder {

    public SubscriptionEndViewHolder(View itemView, int viewType, Context context) {
        super(itemView, viewType, context);
    }
}
