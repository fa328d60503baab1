package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/** The carousel with text, third style, card (CAROUSEL_CARDS_WITH_TEXT_3): its title and lines. */
public class CarouselTextThreeViewHolder extends DynamicCardViewHolder {

    public CarouselTextThreeViewHolder(View itemView, int viewType, Context context) {
        super(itemView, viewType, context);
    }
}
