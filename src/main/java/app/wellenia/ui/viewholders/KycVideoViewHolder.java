/*
 * Holder for the video listing card; like the other plain cards it shows CardContent's title and
 * items through the inherited bind.
 */
package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import app.wellenia.ui.DynamicCardViewHolder;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;

/** The video listing card (LISTING_VIDEOS): its title and lines. */
public class KycVideoViewHolder extends DynamicCardViewHolder {

    public KycVideoViewHolder(View itemView, int viewType, Context context, ArrayList<WelleNiaModel> optionsList) {
        super(itemView, viewType, context);
    }
}
