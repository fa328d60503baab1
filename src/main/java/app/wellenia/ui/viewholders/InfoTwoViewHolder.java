/*
 * Holder for the second info card; the inherited bind sets its title and its lines, one per
 * CardContent item, or clears both without CardContent.
 */
package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import app.wellenia.ui.DynamicCardViewHolder;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;

/** The second info card (INFO_2): its title and lines. */
public class InfoTwoViewHolder extends DynamicCardViewHolder {

    public InfoTwoViewHolder(View itemView, int viewType, Context context, ArrayList<WelleNiaModel> optionsList) {
        super(itemView, viewType, context);
    }
}
