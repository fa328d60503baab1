package co.valmera.app.utils.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** The application's event bus: what one screen sends, the screens listening receive. */
public class RxBus {

    private final PublishSubject<Object> bus = PublishSubject.create();

    public void send(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }
}
