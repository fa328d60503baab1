package app.wellenia.ui.viewholders;

import android.content.Context;
import android.view.View;

import app.wellenia.ui.DynamicCardViewHolder;
import app.wellenia.ui.WelleNiaView;

/** The live classes card (LIVE): its title and lines. */
public class LiveClassesViewHolder extends DynamicCardViewHolder {

    public LiveClassesViewHolder(View itemView, int viewType, Context context, WelleNiaView welleNiaView) {
        super(itemView, viewType, context);
    }
}
