package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/** The new course image carousel card (COURSE_IMAGE_CAROUSEL_NEW): its title and lines. */
public class CourseImageCarouselViewHolder extends DynamicCardViewHolder {

    public CourseImageCarouselViewHolder(View itemView, int viewType, Context context, String sourceKey) {
        super(itemView, viewType, context);
    }
}
