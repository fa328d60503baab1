package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/** The carousel with text, first style, card (CAROUSEL_CARDS_WITH_TEXT_1): its title and lines. */
public class CarouselTextOneViewHolder extends DynamicCardViewHolder {

    public CarouselTextOneViewHolder(View itemView, int viewType, Context context) {
        super(itemView, viewType, context);
    }
}
