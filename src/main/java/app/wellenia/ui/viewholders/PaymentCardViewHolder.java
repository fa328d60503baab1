/*
 * Gives the payment carousel card a view holder type of its own. It overrides nothing, so its
 * binding and other behaviour come entirely from DynamicCardViewHolder.
 */
package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import app.wellenia.ui.DynamicCardViewHolder;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;

/** The payment carousel card (PAYMENT_CAROUSEL_CARDS): its title and lines. */
public class PaymentCardViewHolder extends DynamicCardViewHolder {

    public PaymentCardViewHolder(View itemView, int viewType, Context context, ArrayList<WelleNiaModel> optionsList) {
        super(itemView, viewType, context);
    }
}
