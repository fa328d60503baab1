package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/** The content carousel card (CONTENT_CAROUSEL): its title and lines. */
public class ContentCarouselViewHolder extends DynamicCardViewHolder {

    public ContentCarouselViewHolder(View itemView, int viewType, Context context) {
        super(itemView, viewType, context);
    }
}
