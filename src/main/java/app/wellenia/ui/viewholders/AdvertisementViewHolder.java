package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/** The banner card (BANNER_CAROUSEL): its title and lines. */
public class AdvertisementViewHolder extends DynamicCardViewHolder {

    public AdvertisementViewHolder(View itemView, int viewType, Context context, String sourceKey) {
        super(itemView, viewType, context);
    }
}
