package co.valmera.app.ui.base;

/** A screen's presenter: attached to its view while the screen lives. */
public interface MvpPresenter<V extends MvpView> {

    void onAttach(V mvpView);

    void onDetach();

    /** The fee tax percentage in force, which fee lists apply to unpaid amounts; none elsewhere. */
    default double getTaxValue() {
        return 0;
    }
}
