/*
 * Gives the staggered text card its own view holder type. It overrides nothing, so it binds as
 * DynamicCardViewHolder does.
 */
package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import app.wellenia.ui.DynamicCardViewHolder;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;

/** The staggered text card (STAGGERED_TEXT): its title and lines. */
public class StaggeredCardsViewHolder extends DynamicCardViewHolder {

    public StaggeredCardsViewHolder(View itemView, int viewType, Context context,
            ArrayList<WelleNiaModel> optionsList, String sourceKey) {
        // Only the view, view type and context reach the superclass.
        super(itemView, viewType, context);
    }
}
