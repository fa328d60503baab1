/*
 * Holder for the first info card; the inherited bind sets its title and its lines, one per
 * CardContent item, or clears both without CardContent.
 */
package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import app.wellenia.ui.DynamicCardViewHolder;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;

/** The first info card (INFO_1): its title and lines. */
public class InfoOneViewHolder extends DynamicCardViewHolder {

    public InfoOneViewHolder(View itemView, int viewType, Context context, ArrayList<WelleNiaModel> optionsList) {
        super(itemView, viewType, context);
    }
}
