package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/** The inline video list card (JW_INLINE_LIST): its title and lines. */
public class ContentCarouselInlineJwViewHolder extends DynamicCardViewHolder {

    public ContentCarouselInlineJwViewHolder(View itemView, int viewType, Context context) {
        super(itemView, viewType, context);
    }
}
