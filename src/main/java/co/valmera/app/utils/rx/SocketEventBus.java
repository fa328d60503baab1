package co.valmera.app.utils.rx;

import co.valmera.app.data.model.chatV2.events.BaseSocketEvent;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** The chat socket's events, from the socket to the screens listening. */
public class SocketEventBus {

    private final PublishSubject<BaseSocketEvent> bus = PublishSubject.create();

    public void send(BaseSocketEvent event) {
        bus.onNext(event);
    }

    public Observable<BaseSocketEvent> toObservable() {
        return bus;
    }
}
