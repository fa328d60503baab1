package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/** The carousel with text, second style, card (CAROUSEL_CARDS_WITH_TEXT_2): its title and lines. */
public class CarouselTextTwoViewHolder extends DynamicCardViewHolder {

    public CarouselTextTwoViewHolder(View itemView, int viewType, Context context) {
        super(itemView, viewType, context);
    }
}
