package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;

/** The text list card (TEXT_LIST): its title and lines. */
public class TextListViewHolder extends DynamicCardViewHolder {

    public TextListViewHolder(View itemView, int viewType, Context context) {
        super(itemView, viewType, context);
    }
}
