package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/** The purchase course card (PURCHASE_COURSE_DESIGN_CARD): its title and lines. */
public class PurchaseCourseViewHolder extends DynamicCardViewHolder {

    public PurchaseCourseViewHolder(View itemView, int viewType, Context context) {
        super(itemView, viewType, context);
    }
}
