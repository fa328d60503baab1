package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/**
 * The featured courses card (COURSE_LISTING_FILTER_SORT_1): its title and lines. Its layout has the
 * error view the adapter shows for the co-owner's courses.
 */
public class CarouselFeaturedViewHolder extends DynamicCardViewHolder {

    public CarouselFeaturedViewHolder(View itemView, int viewType, Context context, String sourceKey) {
        super(itemView, viewType, context);
    }
}
