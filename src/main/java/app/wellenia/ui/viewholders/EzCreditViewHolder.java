/*
 * Builds the EZ credit card's holder; with nothing overridden, the inherited bind fills the title
 * and one line per item from CardContent, or blanks otherwise.
 */
package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import app.wellenia.ui.DynamicCardViewHolder;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;

/** The EZ credit card (EZ_CREDIT): its title and lines. */
public class EzCreditViewHolder extends DynamicCardViewHolder {

    public EzCreditViewHolder(View itemView, int viewType, Context context, ArrayList<WelleNiaModel> optionsList) {
        super(itemView, viewType, context);
    }
}
