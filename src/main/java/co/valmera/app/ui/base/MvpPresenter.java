package co.valmera.app.ui.base;

/** A screen's presenter: attached to its view while the screen lives. */
public interface MvpPresenter<V extends MvpView> {

    void onAttach(V mvpView);

    void onDetach();
}
