package app.wellenia.ui;

/** The screen that hosts WelleNiaAdapter: it fetches a loading card's data and redraws a card. */
public interface WelleNiaView {

    void onLoading(int position);

    void notifyItemChanged(int position);
}
