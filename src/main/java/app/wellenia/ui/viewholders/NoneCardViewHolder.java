package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel;

/** A card of a type the app doesn't know: it shows nothing. */
public class NoneCardViewHolder extends DynamicCardViewHolder {

    public NoneCardViewHolder(View itemView, int viewType, Context context) {
        super(itemView, viewType, context);
    }

    @Override
    public void bind(WelleNiaModel model) {
    }
}
