/*
 * Holder for the games listing card, relying wholly on the inherited bind: CardContent's title,
 * then each item on its own line.
 */
package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import app.wellenia.ui.DynamicCardViewHolder;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;

/** The games listing card (GAMES_LISTING): its title and lines. */
public class GamesViewHolder extends DynamicCardViewHolder {

    public GamesViewHolder(View itemView, int viewType, Context context, ArrayList<WelleNiaModel> optionsList) {
        super(itemView, viewType, context);
    }
}
