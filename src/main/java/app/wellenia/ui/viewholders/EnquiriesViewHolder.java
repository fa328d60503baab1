/*
 * Builds the holder for the listing card; it adds nothing to DynamicCardViewHolder, so the
 * inherited bind shows CardContent's title and its items one per line.
 */
package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import app.wellenia.ui.DynamicCardViewHolder;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;

/** The listing card (LISTING_WITHOUT_FILTER_SORT): its title and lines. */
public class EnquiriesViewHolder extends DynamicCardViewHolder {

    public EnquiriesViewHolder(View itemView, int viewType, Context context, ArrayList<WelleNiaModel> optionsList) {
        super(itemView, viewType, context);
    }
}
