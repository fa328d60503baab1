package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/** The empty resource card (EMPTY_RESOURCE): its title and lines. */
public class EmptyCardViewHolder extends DynamicCardViewHolder {

    public EmptyCardViewHolder(View itemView, int viewType, Context context) {
        super(itemView, viewType, context);
    }
}
