package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/** The image carousel with title tags card (IMAGE_CAROUSEL_TITLE_TAG): its title and lines. */
public class ContentCarouselTitleTagViewHolder extends DynamicCardViewHolder {

    public ContentCarouselTitleTagViewHolder(View itemView, int viewType, Context context, String sourceKey) {
        super(itemView, viewType, context);
    }
}
