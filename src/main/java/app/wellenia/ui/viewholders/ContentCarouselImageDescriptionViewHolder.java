package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/** The course carousel with descriptions card (COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG): its title and lines. */
public class ContentCarouselImageDescriptionViewHolder extends DynamicCardViewHolder {

    public ContentCarouselImageDescriptionViewHolder(View itemView, int viewType, Context context, String sourceKey) {
        super(itemView, viewType, context);
    }
}
